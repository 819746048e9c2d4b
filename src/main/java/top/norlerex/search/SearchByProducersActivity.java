/*
 * Lists one manufacturer's goods in a two-column grid under a header showing its name, intro and
 * brand logos, optionally filtered by a keyword. initTop takes a FactoryInfo or a factory id from
 * the intent. When only the id is known, initView fetches the factory record first, and the
 * handler's code 2 then starts the goods request. Code 1 appends a page of goods and builds the
 * header and adapter once, while code -1 reports failure for both requests. MyPage carries paging
 * state across the handler, scroll loading, keyword search and pull-to-refresh.
 */
package top.norlerex.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import common.MessageBox;
import common.MyUtil;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;
import common.recycleview.OnRcvScrollListener;
import common.recycleview.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import model.Brand;
import model.FactoryInfo;
import model.SearchGoods;

import net.MyPage;
import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.index.GoodsDetailActivity;

import widget.LoadMoreRecyclerView;

public class SearchByProducersActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.swipe) SwipeRefreshLayout swipe;
    @BindView(R.id.recycleView) LoadMoreRecyclerView recyclerView;

    @BindView(R.id.ll_search) LinearLayout llSearch;
    @BindView(R.id.et_search) EditText et_search;

    /**
     * Shared paging state; iniPage resets it on each new search or refresh, and the handler calls
     * endBlnLoading after every reply.
     */
    private MyPage page = new MyPage();
    /**
     * Factory id from the intent, used to fetch the record and as the fallback id for goods.
     */
    private String factoryId = "";
    private String keyword;
    /**
     * Header and request source; null when neither passed in nor fetched yet.
     */
    private FactoryInfo factoryInfo;

    /**
     * The grid adapter renders this same list instance, so it is mutated in place.
     */
    private List<SearchGoods> goodsList = new ArrayList<>();
    private BaseRecyclerAdapter<SearchGoods> adapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case -1:
                    //请求失败处理
                    MessageBox.showShort(mActivity, msg.getData().getString("err"));
                    // Only an empty screen switches to the error state; goods already shown stay
                    // visible.
                    if (goodsList.size() < 1){
                        showNone(msg.getData().getString("err"));
                        recyclerView.setLoadMoreData("");
                    }
                    break;
                case 1:
                    //请求成功处理
                    List<SearchGoods> list = (List<SearchGoods>) msg.getData().getSerializable("list");
                    // Clears old results on the first page of a search; doing this after addAll
                    // would drop the new page.
                    doFirstLoading(list);
                    goodsList.addAll(list);
                    setupAdapter();

                    if (goodsList.size() > 0){
                        hideLoading();
                        // Marks the list as having no more data once the last page has arrived.
                        if (page.isLastPageComplete()) recyclerView.setNoMoreData();
                    } else {
                        showNone();
                    }
                    break;

                case 2 :
                    // Factory record received; the goods request now uses its factoryId, and the
                    // header will list its brands.
                    factoryInfo  = (FactoryInfo)msg.getData().getSerializable("value");
                    requestProductList();
                    break;

                default:break;
            }
            swipe.setRefreshing(false);
            page.endBlnLoading();
            super.handleMessage(msg);
        }
    };

    private void requestFactoryInfo(){
        // Failure uses code -1, the same code as the goods request, so a failed factory lookup
        // shows the error state and no goods request follows.
        OkHttpCommon_impl<FactoryInfo> http = new OkHttpCommon_impl<FactoryInfo>(mContext, SearchByProducersActivity.this.getClass(), handler, -1, 2, null);
        http.cacheName = null;
        http.clz = FactoryInfo.class;
        http.myPage = null;
        http.isConvertToList = false;

        http.TAG = this.getClass() + "制作商基础信息"  + "\t";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("factoryId", factoryId);
        http.request(map, "http://api.shop.example/shop-app/app/factoryInfo/info");
    }

    /**
     * 第一次加载
     * @param list 本次请求返回的商品
     */
    private void doFirstLoading(List<SearchGoods> list){
        //第一次加载时清空旧数据
        if (page.isFirstLoading()) {
            // From here on replies are appended, until iniPage starts over.
            page.setFirstLoading(false);
            goodsList.clear();
            // An empty first page shows a "no goods found" load-more text; otherwise the keyboard
            // is hidden.
            if (list == null || list.size() < 1){
                recyclerView.setLoadMoreData("没搜索到商品哦~");
            } else {
                MyUtil.hideKeyboard(mActivity, mContext);
                recyclerView.setLoadMoreData();
            }
        }
    }

    /**
     * 第一次创建列表头和商品适配器，之后只刷新数据
     */
    private void setupAdapter() {
        int outMargin = MyUtil.dpToPx(mActivity, 10.0F);
        int innerMargin = MyUtil.dpToPx(mActivity, 5.0F);

        // Later pages only refresh the existing adapter; the header is built once from whatever
        // factoryInfo holds at the first successful load.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        } else {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_header_buyer, null,false);
            TextView tvName = headerView.findViewById(R.id.producer_name);
            tvName.setText(factoryInfo != null ? factoryInfo.getName(): "");

            TextView producer_info = headerView.findViewById(R.id.producer_info);
            producer_info.setText(factoryInfo != null ? factoryInfo.getIntro(): "");

            TextView tvBrand = headerView.findViewById(R.id.factory_brand);
            RelativeLayout rlBrand = headerView.findViewById(R.id.rl_brand);
            // The brand strip appears only when the record lists at least one brand; otherwise
            // both brand views are hidden.
            if (factoryInfo != null && factoryInfo.getBrands().size() >= 1){
                List<Brand> brandList = factoryInfo.getBrands();
                RecyclerView rvBrand = headerView.findViewById(R.id.rv_brand);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvBrand.setLayoutManager(mLayoutManager);
                // Horizontal list of brand logos separated by a spacing decoration of 2.
                rvBrand.addItemDecoration(new SpacesItemDecoration(2));
                BaseRecyclerAdapter<Brand> adapter2 = new BaseRecyclerAdapter<Brand>(mActivity, brandList, R.layout.item_brand_goods_detail) {
                    @Override
                    public void convert(final BaseRecyclerHolder holder, Brand item, int position, boolean isScrolling) {
                        // Each logo is loaded through a Glide SimpleTarget and set on the holder's
                        // image view once the drawable is ready.
                        Glide.with((Activity) mActivity).load(item.getPic()).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                ImageView view = (ImageView) holder.findView(R.id.brand_pic);
                                view.setImageDrawable(resource);
                            }
                        });
                    }
                };
                rvBrand.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
            } else {
                rlBrand.setVisibility(View.GONE);
                tvBrand.setVisibility(View.GONE);
            }

            recyclerView.addHeaderView(headerView);

            adapter = new BaseRecyclerAdapter<SearchGoods>(mActivity, goodsList, R.layout.item_goods) {
                @Override
                public void convert(final BaseRecyclerHolder holder, final SearchGoods item, final int position, boolean isScrolling) {
                    //给每个Item做数据的赋值及点击事件监听
                    if (position % 2 == 0){
                        GridLayoutManager.LayoutParams params =
                                (GridLayoutManager.LayoutParams) holder.findView(R.id.rl_goods).getLayoutParams();
                        params.setMargins(outMargin, outMargin,innerMargin, 0);
                    } else {
                        GridLayoutManager.LayoutParams params =
                                (GridLayoutManager.LayoutParams) holder.findView(R.id.rl_goods).getLayoutParams();
                        params.setMargins(innerMargin, outMargin,outMargin, 0);
                    }

                    holder.findView(R.id.rl_goods).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                            // Opens the detail screen with the item's group-buy product id.
                            intent.putExtra("groupBuyProductId", goodsList.get(position).getGroupBuyProductId());
                            startActivity(intent);
                        }
                    });

                    // Items without covers skip the image load.
                    if (item.getCovers().size() > 0) {
                        holder.loadImage(R.id.goods_pic, item.getCovers().get(0).getSmallPath());
                    }

                    // With a keyword, each match in the title is wrapped in a coloured font tag
                    // and rendered as HTML; e.g. "mug" in "red mug" becomes "red <font
                    // color='…'>mug</font>".
                    if (TextUtils.isEmpty(keyword)) {
                        holder.setText2(R.id.tv_name, item.getTitle());
                    } else {
                        holder.setText2(R.id.tv_name, Html.fromHtml(item.getTitle().replace(keyword,
                                "<font color='"+getResources().getString(2131689741)+"'>"+ keyword + "</font>")));
                    }

                    double price = item.getPrice();
                    holder.setText2(R.id.tv_price, (CharSequence) MyUtil.formatPrice(price));
                }
            };
            // Two columns, the layout the even/odd margins assume.
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
            recyclerView.setAdapter(adapter);
            recyclerView.setLoadMoreData();
        }
    }

    /**
     * Requests one page of the factory's goods, reporting code 1 on success and -1 on failure,
     * with paging taken from page.
     */
    private void requestProductList(){
        OkHttpCommon_impl<SearchGoods> http = new OkHttpCommon_impl<SearchGoods>(mContext, SearchByProducersActivity.this.getClass(), handler, -1, 1, null);
        http.cacheName = null;
        http.clz = SearchGoods.class;
        http.myPage = page;
        http.isConvertToList = true;

        http.TAG = this.getClass() + "搜索制造商的商品"  + "\t";
        ArrayMap<String, String> map = new ArrayMap<>();
        if (!TextUtils.isEmpty(keyword)) map.put("keyword", keyword.trim());
        // Uses the id from the loaded record when present, and otherwise the intent's factoryId.
        map.put("factoryId", factoryInfo == null ? factoryId: factoryInfo.getFactoryId());
        http.request(map, "http://api.shop.example/shop-app/app/factoryInfo/productList");
    }

    @Override
    protected String setUmengTitle() {
        return "制造商内搜索";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_search_producer;
    }

    @Override
    protected void initTop() {
        // Either extra may be absent and is then null.
        factoryInfo = (FactoryInfo)getIntent().getSerializableExtra("factoryInfo");
        factoryId = getIntent().getStringExtra("factoryId");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A keyword passed in pre-fills the search box and filters the first request.
        if (getIntent().hasExtra("keyword")) {
            keyword = getIntent().getExtras().getString("keyword", "");
            et_search.setText(keyword);
        }

        // With only an id, the record is fetched first and its reply triggers the goods request;
        // otherwise goods load at once from a reset page.
        if (factoryInfo == null && !TextUtils.isEmpty(factoryId)) {
            requestFactoryInfo();
        } else {
            page.iniPage();
            requestProductList();
        }
        showLoading();

        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // The search action and Enter both restart from page one with the trimmed text,
                // showing the spinner until the handler replies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    page.iniPage();
                    keyword = et_search.getText().toString().trim();
                    swipe.setRefreshing(true);
                    requestProductList();
                    handled = true;
                }
                return handled;
            }
        });

        //设置加载监听
        recyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onReachBottom() {
                // Loads the next page only while the paging state allows it and the network is
                // available.
                if (page.isBlnLoading()){
                    if (MyUtil.checkNetwork(mActivity, null)) {
                        requestProductList();
                    }
                }
            }
        });

        MyUtil.setupSwipeRefresh(this, swipe, false, this);

        // The search bar opens the keyword search screen.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchKeywordActivity.class);
                startActivity(intent);
            }
        });
        // Touching the list hides the keyboard; returning false keeps the touch going to scrolling
        // and item clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MyUtil.hideKeyboard(mActivity, mContext);
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarts only after the previous load has ended; a pull made during loading sends
        // nothing.
        if (page.isEndLoading()) {
            //正常结束后，可以使用下拉刷新
            page.iniPage();
            requestProductList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null){
            // Clears queued replies so none reach the views after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
