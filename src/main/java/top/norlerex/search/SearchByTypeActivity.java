/*
 * Shows a two-column grid of group-buy products for one type, paging in results as the list
 * reaches its bottom and restarting on pull-to-refresh. Each request goes through the HTTP helper,
 * which posts its outcome to the handler. The handler merges pages into the shared goods list,
 * switches between list, empty and error views, then ends the loading state. The adapter is built
 * once over that same list, so later pages only need a data-changed notice.
 */
package top.norlerex.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import base.BaseActivity;

import butterknife.BindView;

import common.MessageBox;
import common.MyUtil;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;
import common.recycleview.OnRcvScrollListener;

import java.util.ArrayList;
import java.util.List;

import model.SearchGoods;

import net.MyPage;
import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.index.GoodsDetailActivity;

import widget.LoadMoreRecyclerView;

public class SearchByTypeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private String typeId;
    private String title;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    private MyPage page = new MyPage();
    private List<SearchGoods> goods = new ArrayList<>();
    private BaseRecyclerAdapter<SearchGoods> adapter;

    @Override
    protected String setUmengTitle() {return "拼单分类搜索";}

    @Override
    protected void initTop() {

    }
    @Override
    protected int setLayout() {
        return R.layout.activity_searchproducts;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showLoading();
        // The launching Intent must carry extras; a missing "title" or "typeId" key falls back to
        // an empty string.
        title= getIntent().getExtras().getString("title","");
        tv_msg.setText(title);
        typeId= getIntent().getExtras().getString("typeId","");
        recyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onReachBottom() {
                // A further page is requested only when the page object reports isBlnLoading() and
                // the network check passes.
                if(page.isBlnLoading() && MyUtil.checkNetwork(mActivity,recyclerView.loadMoreFooter))
                {
                    recyclerView.setLoadMoreData("正在加载...");
                    requestGoods();
                }
            }
        });
        MyUtil.setupSwipeRefresh(this,swipe,false,this);
        // Paging state is reset before the first request, so its reply takes the first-load branch
        // in the handler.
        page.iniPage();
        requestGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so a late response cannot touch views after the activity is gone.
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
    }

    private void requestGoods()
    {
        // The handler gets the reply: case 1 carries the parsed list, case -1 the error text.
        OkHttpCommon_impl impl=new OkHttpCommon_impl<>(mContext,getClass(),handler, -1,1,null);
        impl.cacheName=null;
        impl.clz=SearchGoods.class;
        // Sharing the page object lets the request and the handler work from the same paging
        // state.
        impl.myPage=page;
        impl.isConvertToList=true;
        impl.TAG=String.valueOf(getClass())+"分类搜索商品\t";
        ArrayMap<String,String> p=new ArrayMap<>();
        p.put("type",typeId);
        impl.request(p,"http://api.shop.example/shop-app/app/groupBuyProduct/moreProduct");
    }

    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1:
                    List<SearchGoods> list= (List<SearchGoods>) msg.getData().getSerializable("list");
                    // On the first page the old items are cleared, so a refresh replaces the list
                    // instead of appending to it.
                    if(page.isFirstLoading())
                    {
                        page.setFirstLoading(false);
                        goods.clear();
                        recyclerView.setLoadMoreData();
                    }
                    goods.addAll(list);
                    setupAdapter();
                    // The size is checked after merging, so the empty view appears only when no
                    // page has returned any item.
                    if(goods.size()>0)
                    {
                        hideLoading();
                        if(page.isLastPageComplete())
                            recyclerView.showNoMoreData();
                    }
                    else
                    {
                        showNone();
                        recyclerView.setLoadMoreData("");
                    }
                    break;
                case -1:
                    MessageBox.showShort(mActivity,msg.getData().getString("err"));
                    // A failed later page keeps the items already shown and only shows the
                    // message.
                    if(goods.size()<1)
                    {
                        showNone(msg.getData().getString("err"));
                        recyclerView.setLoadMoreData("");
                    }
                    break;
            }
            // Runs after every message, success or error, so the refresh spinner stops and the
            // next load can start.
            swipe.setRefreshing(false);
            page.endBlnLoading();
            super.handleMessage(msg);
        }
    };

    private void setupAdapter()
    {
        final int outerMargin=MyUtil.dpToPx(mActivity,10.0F);
        final int innerMargin=MyUtil.dpToPx(mActivity,5.0F);
        // The adapter wraps the goods list itself, so appended items need only a notify.
        if(adapter!=null)
        {
            adapter.notifyDataSetChanged();
        }
        else {
            // Worked margins: position 0 gets left 10dp and right 5dp, position 1 gets left 5dp
            // and right 10dp, so the two inner 5dp margins add up to a 10dp gap, matching the
            // outer edges.
            adapter=new BaseRecyclerAdapter<SearchGoods>(mActivity,goods,R.layout.item_searchgoods_bytypeandshow) {
                @Override
                public void convert(BaseRecyclerHolder holder, SearchGoods item, final int position, boolean isScrolling) {
                    // Two-column grid: the wider margin goes on each column's outer edge
                    if(position%2==0)
                        ((GridLayoutManager.LayoutParams)holder.findView(R.id.llItem).getLayoutParams()).setMargins(outerMargin,outerMargin,innerMargin,0);
                    else
                        ((GridLayoutManager.LayoutParams)holder.findView(R.id.llItem).getLayoutParams()).setMargins(innerMargin,outerMargin,outerMargin,0);
                    holder.findView(R.id.llItem).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mActivity, GoodsDetailActivity.class);
                            // Opens the detail screen for the product at the bound position,
                            // passing its group-buy product id.
                            intent.putExtra("groupBuyProductId",goods.get(position).getGroupBuyProductId());
                            startActivity(intent);
                        }
                    });
                    // The cover is loaded only when the product has at least one image, using the
                    // first image's small path.
                    if(item.getCovers().size()>0)
                        holder.loadImage(R.id.ivCover,item.getCovers().get(0).getSmallPath());
                    holder.setText2(R.id.tvTitle,item.getTitle());
                    holder.setText2(R.id.tvPrice,MyUtil.formatCurrency(item.getPrice()));
                }
            };
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity,2));
            recyclerView.setAdapter(adapter);
            recyclerView.setLoadMoreData();
        }
    }

    @Override
    public void onRefresh() {
        // A pull is acted on only when the page object reports isEndLoading(); otherwise the
        // spinner stays until the pending reply reaches the handler.
        if(page.isEndLoading())
        {
            page.iniPage();
            requestGoods();
        }
    }
}
