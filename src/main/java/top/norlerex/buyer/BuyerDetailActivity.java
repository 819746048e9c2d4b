/*
 * Shows one buyer's profile header above a paged, pull-to-refresh list of that buyer's group-buy
 * products. initView fires two GET requests, and a single Handler applies every response on the
 * main thread. Message 1 fills the shared products list that the adapter renders through bindItem.
 * Message 2 stores buyerInfo and draws the header, and message 3 flips the follow state. Scrolling
 * fades the top bar in, tapping it scrolls back to the top, and pausing or pressing back hands
 * control to the video player first.
 */
package top.norlerex.buyer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.GlideUtil;
import common.ImagePicAdapter;
import common.MessageBox;
import common.MyUtil;
import common.ShowPicture;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;
import common.recycleview.OnRcvScrollListener;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import interfaceBase.RecyclerOnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.BuyerInfo;
import model.ImagesBean;
import model.IndexHome;

import net.MyPage;
import net.OkHttpCommon_impl;

import pic.UploadPicItem;

import top.norlerex.R;
import top.norlerex.index.GoodsDetailActivity;

import widget.LoadMoreRecyclerView;
import widget.NoScrollGridView;
import widget.RiicyProgressView;

/**
 * Each row gets one full-width column because the GridLayoutManager made in setupAdapter has a
 * span count of 1.
 */
public class BuyerDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerOnItemClickListener {

    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;

    @BindView(R.id.linear_top)
    LinearLayout linear_top;

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    /**
     * Read once from the launching Intent's "buyerId" extra and sent as "id" or "buyerId" in every
     * request, so a missing extra sends nulls.
     */
    private String buyerId;

    /**
     * Paging state shared with the product-list request (as its myPage) and with the handler,
     * which uses it to decide between replacing and appending.
     */
    private MyPage page = new MyPage();

    /**
     * This same list instance is handed to the adapter, so it must be mutated in place
     * (clear/addAll) and never reassigned.
     */
    private List<IndexHome> products;

    private BaseRecyclerAdapter<IndexHome> adapter;

    /**
     * Assigned only in setupAdapter's first branch; onScrolled reads it.
     */
    private GridLayoutManager layoutManager;

    //头部
    private ImageView bgImage;

    private CircleImageView avatarImage;

    private TextView nameText, attentionText, introText;

    @Override
    protected String setUmengTitle() {
        return "买手页面";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_buyer_detail;
    }

    @Override
    protected void initTop() {
        // The bar and its title start fully transparent; onScrolled raises the alpha as the list
        // moves. mutate() keeps the change on this view's drawable only.
        linear_top.getBackground().mutate().setAlpha(0);
        linear_top.setOnClickListener(this);
        tv_msg.setTextColor(tv_msg.getTextColors().withAlpha(0));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The requests below start before the header and adapter exist, but their replies arrive
        // as Handler messages. Those messages run on the main thread after initView returns, when
        // both views are ready.
        buyerId = getIntent().getStringExtra("buyerId");

        //swipe
        MyUtil.setupSwipeRefresh(this, swipe, true, this);

        products = new ArrayList<>();

        requestProductList();

        requestBuyerInfo();

        //初始化列表
        setupAdapter();

        initHeader();

        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onReachBottom() {
                // A next page is requested only when page.isBlnLoading() returns true and a
                // network check passes; the handler calls endBlnLoading after every message.
                if (page.isBlnLoading() && MyUtil.checkNetwork((Activity) mActivity, (TextView) null)) {
                    requestProductList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = layoutManager.findFirstVisibleItemPosition();
                View view= layoutManager.findViewByPosition(position);
                // Scrolled pixels are estimated as rows above times the first visible row's
                // height, plus how far that row is cut off at the top. The header counts as
                // position 0.
                final int scroll_height = position * view.getHeight() - view.getTop();
                // Between 301 and 400 px the alpha grows linearly toward 200, for example 350 →
                // 350/400*200 = 175. Beyond 400 it jumps to 255, and under 300 it resets to 0. At
                // exactly 300 no branch runs, so the alpha stays where it was.
                if (scroll_height>300&&scroll_height<=400) {
                    int alpha=(int) ((scroll_height/400.0)*200);
                    linear_top.getBackground().mutate().setAlpha(alpha);
                    tv_msg.setTextColor(tv_msg.getTextColors().withAlpha(alpha));
                } else if (scroll_height>400) {
                    linear_top.getBackground().mutate().setAlpha(255);
                    tv_msg.setTextColor(tv_msg.getTextColors().withAlpha(255));
                }else if (scroll_height<300){
                    linear_top.getBackground().mutate().setAlpha(0);
                    tv_msg.setTextColor(tv_msg.getTextColors().withAlpha(0));
                }
            }
        });
    }

    /**
     * Created as a field initializer on the activity's thread, so every reply is handled on the
     * main looper. The what codes (-2 error, 1 list, 2 buyer, 3 follow) are the ones passed to
     * each OkHttpCommon_impl.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Any failed request lands here. The list footer shows a retry message only while
                // nothing has loaded, and the error text under "err" is always toasted.
                case -2:
                    if (products.size() < 1)
                        recyclerView.setLoadMoreData("加载失败请重试~");
                    MessageBox.showShort(mActivity, msg.getData().getString("err"));
                    break;

                case 1:
                    //商品列表
                    List<IndexHome> array = (List<IndexHome>) msg.getData().getSerializable("list");
                    // After the first page (or a refresh) the old rows are dropped and the footer
                    // reset; later pages are appended.
                    if (page.isFirstLoading()) {
                        page.setFirstLoading(false);
                        products.clear();
                        recyclerView.setLoadMoreData();
                    }
                    products.addAll(array);
                    setupAdapter();

                    //没有更多页面加载
                    if (page.isLastPageComplete())
                        recyclerView.showNoMoreData();

                    if (products.size() < 1) {
                        recyclerView.setLoadMoreData("还没有信息哦~");
                    }
                    break;

                case 2:
                    //买手信息
                    buyerInfo = (BuyerInfo) msg.getData().getSerializable("value");
                    showBuyerInfo(buyerInfo);
                    break;

                case 3:
                    //取消/添加关注
                    int state = buyerInfo.getIsAttention() == 1 ? 0 : 1;
                    buyerInfo.setIsAttention(state);
                    showBuyerInfo(buyerInfo);
                    MessageBox.showShort(mActivity, buyerInfo.getIsAttention() == 1 ? "关注成功" : "取消关注成功");
                    break;
            }
            // Loading and refresh flags are cleared after every message, including errors, so a
            // new page or refresh can start.
            page.endBlnLoading();
            swipe.setRefreshing(false);
            super.handleMessage(msg);
        }
    };

    /**
     * Each URL fills all three path fields of a new ImagesBean; an empty list gives an empty
     * result.
     */
    private List<ImagesBean> toImageBeans(List<String> listUrl) {
        List<ImagesBean> list=new ArrayList<>();
        for (int i = 0; i < listUrl.size(); i++) {
            ImagesBean imagesBean=new ImagesBean();
            imagesBean.setPath(listUrl.get(i));
            imagesBean.setBigPath(listUrl.get(i));
            imagesBean.setSmallPath(listUrl.get(i));
            list.add(imagesBean);
        }
        return list;
    }

    /**
     * Builds the profile header once and adds it as the RecyclerView's header view. The follow
     * button stays invisible until showBuyerInfo has data, so onClick can assume buyerInfo is set.
     */
    private void initHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.rcv_header_buyer, null);

        avatarImage = (CircleImageView) view.findViewById(R.id.buyer_img);

        nameText = (TextView) view.findViewById(R.id.buyer_name);

        introText = (TextView) view.findViewById(R.id.buyer_intro);

        attentionText = (TextView) view.findViewById(R.id.attentionText);

        bgImage = (ImageView) view.findViewById(R.id.bgImage);

        attentionText.setVisibility(View.INVISIBLE);
        attentionText.setOnClickListener(this);

        recyclerView.addHeaderView(view);

    }

    /**
     * 按进度动态计算文字位置
     */
    private void alignTextByProgress(TextView textView, IndexHome bean) {

        Paint p =new Paint();
        //测量字体宽度
        p.setTextSize(textView.getTextSize());
        float width = p.measureText(textView.getText().toString());

        // The right margin puts the label's centre at the unfilled fraction of the row width,
        // where the row width is the screen width minus 20dp. For example, groupCount 10, payCount
        // 4, 1000px row, 100px text gives 0.6*1000 - 50 = 550.
        int paddingRight = (int) ((((double) (bean.getGroupCount() - bean.getPayCount()) / bean.getGroupCount())) * (MyUtil.getScreenWidth(this)-MyUtil.dpToPx(this,20)) - width / 2);

        //限制最小
        if (paddingRight<0)
            paddingRight=0;

        //限制最大
        if (paddingRight>MyUtil.getScreenWidth(this)-MyUtil.dpToPx(this,20)-width )
            paddingRight= (int) (MyUtil.getScreenWidth(this)-MyUtil.dpToPx(this,22)-width);

        // This cast requires the status label's parent in rcv_item to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.rightMargin = paddingRight;
        textView.setLayoutParams(params);
    }

    /**
     * 绑定item
     */
    private void bindItem(BaseRecyclerHolder holder, final IndexHome bean, int position) {

        holder.findView(R.id.goodList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the product detail page with this row's groupBuyProductId.
                startActivity(new Intent(BuyerDetailActivity.this,GoodsDetailActivity.class)
                        .putExtra("groupBuyProductId",bean.getGroupBuyProductId()));
            }
        });

        //图片
        GlideUtil.loadUrlWithPlaceholder(this, (CircleImageView) holder.findView(R.id.buyer_img), bean.getBuyerPhoto(), R.mipmap.load);

        //关注
        holder.findView(R.id.attentionText).setVisibility(getClass().getName().equals("top.norlerex.buyer.BuyerDetailActivity")?View.GONE:View.VISIBLE);

        //视频
        final JCVideoPlayerStandard videoPlayer= (JCVideoPlayerStandard)holder.findView(R.id.videoplayer);
        //九方格图
        final NoScrollGridView gridView=(NoScrollGridView)holder.findView(R.id.noScrollgridview);

        //是否已关注
        holder.setTextView(R.id.attentionText, bean.getIsAttention() == 1 ? "已关注" : "+ 关注 ");

        holder.setTextView(R.id.item_buyer_name, bean.getBuyerName());

        holder.setTextView(R.id.goods_introduce, bean.getDescription());

        if (bean.getIsNew() == 1) {
            holder.findView(R.id.goods_newFlag).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.goods_newFlag).setVisibility(View.GONE);
        }

        TextView goods_shortTitle = (TextView) holder.findView(R.id.goods_shortTitle);

        if(bean.getIsRecommend()==1)
        {
            MyUtil.setTextWithImage(this,goods_shortTitle,bean.getTitle(),26,R.mipmap.recommend);
        }
        else {
            goods_shortTitle.setText(bean.getTitle());
        }

        holder.setText2(R.id.goods_price, MyUtil.formatCurrency(bean.getPrice()).replaceAll(" ",""));

        // Price and the "tt" view switch on the logged-in user's state: state 1 shows the price,
        // and any other state shows "tt" and leaves the price space empty (INVISIBLE).
        holder.findView(R.id.tt).setVisibility(BaseActivity.getMyUser().getState() == 1 ? View.GONE : View.VISIBLE);

        holder.findView(R.id.goods_price).setVisibility(BaseActivity.getMyUser().getState() == 1 ? View.VISIBLE : View.INVISIBLE);

        // A non-empty video URL shows the player with its thumbnail; otherwise the nine-grid of
        // images is shown.
        if(!TextUtils.isEmpty(bean.getVedioUrl()))
        {
            gridView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setUp(bean.getVedioUrl(),0,"");
            GlideUtil.loadUrlOrDefault(this,bean.getVedioImgUrl(),videoPlayer.thumbImageView);
        }
        else
        {
            gridView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE  );
            final List<ImagesBean> list= toImageBeans(bean.getImages());
            ImagePicAdapter imagePicAdapter=new ImagePicAdapter(this);
            imagePicAdapter.images = list;
            gridView.setAdapter(imagePicAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The viewer receives every image's large path plus the tapped position as
                    // "index", so it opens on the image the user touched.
                    List<UploadPicItem> pics = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        UploadPicItem item = new UploadPicItem();
                        item.setUrl(list.get(i).getBigPath());
                        pics.add(item);
                    }

                    Intent intent = new Intent(BuyerDetailActivity.this, ShowPicture.class);
                    Bundle bundle= new Bundle();
                    bundle.putSerializable("list", (Serializable) pics);
                    intent.putExtras(bundle);
                    intent.putExtra("index",position);
                    startActivity(intent);
                }
            });
        }

        // The overlay image and team view are hidden by default, so only states 1 and 2 can make
        // them visible.
        ImageView overImg=(ImageView)holder.findView(R.id.overImg);

        overImg.setVisibility(View.GONE);

        holder.findView(R.id.myTeam).setVisibility(View.GONE);

        TextView state=(TextView)holder.findView(R.id.groupCount);

        //状态（0:待拼单 1:拼单中 2:拼单成功 3:拼单失败 4:已下架）
        state.setTextColor(getResources().getColor(R.color.color_text_grey));

        // In states 1 and 2, a payCount that has reached getAmount() overrides the label with the
        // highlighted "ended" text and the amount_over overlay. The other states only change the
        // text.
        if (bean.getState() == 0 ) {
            state.setText("待拼单(" + bean.getPayCount() + "/" + bean.getGroupCount() + ")");
        } else if (bean.getState() == 1) {
            if(bean.getPayCount() >= bean.getAmount())
            {
                state.setTextColor(getResources().getColor(R.color.color_bg_btn));
                state.setText("拼单结束(" + bean.getPayCount() + "/" + bean.getGroupCount() + ")");
                overImg.setVisibility(View.VISIBLE);
                GlideUtil.loadUrlDirect(this,"",overImg,R.mipmap.amount_over);
            }
            else
            {
                holder.findView(R.id.myTeam).setVisibility(View.VISIBLE);
                state.setText("拼单中(" + bean.getPayCount() + "/" + bean.getGroupCount() + ")");
            }
        } else if (bean.getState() == 2) {
            if(bean.getPayCount() >= bean.getAmount())
            {
                state.setTextColor(getResources().getColor(R.color.color_bg_btn));
                state.setText("拼单结束(" + bean.getPayCount() + "/" + bean.getGroupCount() + ")");
                overImg.setVisibility(View.VISIBLE);
                GlideUtil.loadUrlDirect(this,"",overImg,R.mipmap.amount_over);
            }
            else
            {
                state.setText("拼单成功(" + bean.getPayCount() + "/" + bean.getGroupCount() + ")");
                overImg.setVisibility(View.VISIBLE);
                GlideUtil.loadUrlDirect(this,"",overImg,R.mipmap.success);
                holder.findView(R.id.myTeam).setVisibility(View.VISIBLE);
            }
        } else if (bean.getState() == 3) {
            state.setText("拼单失败(" + bean.getPayCount() + "/" + bean.getGroupCount() + ")");
        }else if (bean.getState() == 4) {
            state.setText("已下架(" + bean.getPayCount() + "/" + bean.getGroupCount() + ")");
        }

        // Run after the text is set so the measured width matches the label that will be shown.
        alignTextByProgress(state, bean);

        if (bean.getGroupCount() > 0) {
            RiicyProgressView progressView = (RiicyProgressView) holder.findView(R.id.groupProgress);
            progressView.setMaxCount(bean.getGroupCount());
            // Small non-zero counts are raised to 2% of the group size so the bar stays visible.
            // For example, groupCount 200 gives minCount 4, so payCount 1 to 3 draws as 4. Below
            // 50, minCount is 0 and no bump happens.
            int minCount=(int)(bean.getGroupCount()*0.02);
            if(bean.getPayCount()>0 && bean.getPayCount()<minCount)
            {
                progressView.setCurrentCount(minCount);
            }
            else{
                progressView.setCurrentCount(bean.getPayCount());
            }
        } else {
            ((RiicyProgressView) holder.findView(R.id.groupProgress)).setCurrentCount(0);
        }
    }

    /**
     * 关注买手
     */
    private void requestAddAttention(String buyerId) {

        // Error replies use code -2 and success uses code 3, so the handler's toggle runs on
        // success. No model class or paging is set because the reply body is not parsed into data.
        OkHttpCommon_impl impl = new OkHttpCommon_impl<>(mContext, getClass(), handler, -2, 3, null);
        impl.cacheName = null;
        impl.clz = null;
        impl.myPage = null;
        impl.isConvertToList = false;
        impl.TAG = getClass() + " 关注买手";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("buyerId", buyerId);
        impl.request(map, "http://api.shop.example/shop-app/app/buyer/addAttention");
    }

    /**
     * 取消关注
     */
    private void requestCancelAttention(String buyerId) {

        // Same setup as requestAddAttention; both replies share code 3, which simply inverts the
        // current state.
        OkHttpCommon_impl impl = new OkHttpCommon_impl<>(mContext, getClass(), handler, -2, 3, null);
        impl.cacheName = null;
        impl.clz = null;
        impl.myPage = null;
        impl.isConvertToList = false;
        impl.TAG = getClass() + " 取消关注买手";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("buyerId", buyerId);
        impl.request(map, "http://api.shop.example/shop-app/app/buyer/cancelAttention");
    }

    /**
     * Set by handler message 2 and read by onClick and message 3; it stays null until the first
     * buyer-info reply arrives.
     */
    private BuyerInfo buyerInfo;

    /**
     * 买手信息
     */
    private void showBuyerInfo(BuyerInfo buyerInfo) {
        // The same "name · province city" string is used for the header text and the window title.
        nameText.setText(buyerInfo.getName()+" · "+buyerInfo.getProvince()+" "+buyerInfo.getCity());
        GlideUtil.loadUrlWithPlaceholder(this, avatarImage, buyerInfo.getPhoto(), R.mipmap.load);
        GlideUtil.loadUrlWithPlaceholder(this, bgImage, buyerInfo.getBgImage(), R.color.bg_gray);

        // The follow button is revealed only here, once buyer data exists. Its label reflects
        // getIsAttention() == 1.
        attentionText.setVisibility(View.VISIBLE);
        attentionText.setText(buyerInfo.getIsAttention() == 1 ? " 取消关注 " : "+ 关注 ");

        setTitle(buyerInfo.getName()+" · "+buyerInfo.getProvince()+" "+buyerInfo.getCity());

        MyUtil.setTextWithImage(this,introText,buyerInfo.getIntro(),30,R.mipmap.ic_buyer);
    }

    /**
     * 加载适配器
     */
    private void setupAdapter() {
        // The first call creates the adapter, layout manager and empty-state footer. Later calls
        // only notify, because products is the same list the adapter already holds.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new BaseRecyclerAdapter<IndexHome>(mActivity, products, R.layout.rcv_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, IndexHome item, int position, boolean isScrolling) {
                    bindItem(holder,item,position);
                }
            };
            layoutManager = new GridLayoutManager(mActivity, 1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            //没有更多页面加载
            if (page.isLastPageComplete())
                recyclerView.showNoMoreData();

            if (products.size() < 1) {
                recyclerView.setLoadMoreData("还没有数据哦~");
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging before re-requesting both the list and the header. Message 1 then replaces
        // the rows when the page reports first loading.
        page.iniPage();
        requestProductList();
        requestBuyerInfo();
    }

    /**
     * 获取买手的商品列表
     */
    private void requestProductList() {

        // List request: replies are converted to a List of IndexHome under code 1 and paged
        // through the shared page object.
        OkHttpCommon_impl common_impl = new OkHttpCommon_impl<>(this, getClass(), handler, -2, 1, null);
        common_impl.cacheName = null;
        common_impl.clz = IndexHome.class;
        common_impl.myPage = page;
        common_impl.isConvertToList = true;
        common_impl.TAG = getClass() + " 买手商品列表	";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("id", buyerId);
        common_impl.requestGET(map, "http://api.shop.example/shop-app/app/buyer/productListV2");
    }

    /**
     * 获取买手信息
     */
    private void requestBuyerInfo() {

        // Header request: the reply is converted to one BuyerInfo object (not a list) and
        // delivered as code 2.
        OkHttpCommon_impl impl = new OkHttpCommon_impl<>(this, getClass(), handler, -2, 2, null);
        impl.cacheName = null;
        impl.clz = BuyerInfo.class;
        impl.myPage = null;
        impl.isConvertToList = false;
        impl.TAG = getClass() + " 买手信息	";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("id", buyerId);
        impl.requestGET(map, "http://api.shop.example/shop-app/app/buyer/info");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.attentionText:
                // buyerInfo is only read when a buyerId is present. The button is clickable only
                // after showBuyerInfo has made it visible.
                if (!TextUtils.isEmpty(buyerId)) {
                    if (buyerInfo.getIsAttention() == 1) {
                        requestCancelAttention(buyerId);
                    } else {
                        requestAddAttention(buyerId);
                    }
                }
                break;

            // Tapping the top bar scrolls smoothly back to the header.
            case R.id.linear_top:
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void onItemClick2(View view, int position) {

        switch (view.getId()) {
            case R.id.goodList:
                Intent intent = new Intent(this, GoodsDetailActivity.class);
                // position indexes products directly, so a caller must pass a position that
                // excludes the header row.
                intent.putExtra("groupBuyProductId", products.get(position).getGroupBuyProductId());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemChildClick(View view, int position, int groupPosition) {

    }

    @Override
    public void onItemChildLongClick(View view, int groupPosition, int childPostion, int longPosition) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player when the page leaves the foreground so no video keeps playing.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first; the activity closes only when the player
        // returns false.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

}
