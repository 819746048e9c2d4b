/*
 * Shows a screen after payment: a header with two navigation links above a two-column grid of
 * recommended goods that loads page by page. initView wires scroll-to-bottom and pull-to-refresh
 * to loadGoods. loadGoods posts a request whose results and errors come back to handler. handler
 * appends each page to goodsList, which the adapter renders by reference, and ends the shared
 * MyPage's loading state so a later load can start. onRefresh resets that page state before
 * reloading.
 */
package top.norlerex.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.ExitApplication;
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
import top.norlerex.login.MainActivityWholesaler;
import top.norlerex.shoppingCart.ShopCartOrderDetailActivity;
import top.norlerex.shoppingCart.ShopOrderActivity;

import widget.LoadMoreRecyclerView;

/**
 * 支付成功后的页面,期望可以看到更多好物
 */
public class PaySuccessActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    /**
     * Paging state shared by the scroll listener, onRefresh, handler and each request built in
     * loadGoods; its flags decide whether another load may start.
     */
    private MyPage page = new MyPage();
    /**
     * Backing list the adapter was built on; handler changes it in place and then notifies, so it
     * must stay the same list object.
     */
    private List<SearchGoods> goodsList = new ArrayList<>();
    private BaseRecyclerAdapter<SearchGoods> adapter;

    @Override
    protected int setLayout() {
        return R.layout.m_pay_success;
    }

    @Override
    protected String setUmengTitle() {
        return "支付订单";
    }

    @Override
    public void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showLoading();
        recyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onReachBottom() {
                // Loads the next page only when page.isBlnLoading() allows it and the network
                // check passes, so hitting the bottom again during a load does not stack requests.
                if (page.isBlnLoading() && MyUtil.checkNetwork((Activity) mActivity, (TextView) null)) {
                    loadGoods();
                }
            }
        });
        MyUtil.setupSwipeRefresh(this, swipe, false, this);
        // Returning false hides the keyboard without consuming the touch, so scrolling and clicks
        // still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MyUtil.hideKeyboard(mActivity, mContext);
                return false;
            }
        });
        initAdapter();
        loadGoods();
    }

    /**
     * Builds the header, adapter and grid once; later calls, made by handler after each batch,
     * only refresh the rows that already point at goodsList.
     */
    private void initAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
        else {
            // Each card gets 10dp on its outer edge and 5dp on its inner edge, so the gap between
            // the two columns (5 + 5) matches the 10dp screen edges.
            final int edgeMargin = MyUtil.dpToPx(mActivity, 10);
            final int centerMargin = MyUtil.dpToPx(this.mActivity, 5);
            View header = LayoutInflater.from(mContext)
                    .inflate(R.layout.m_pay_success_header, null, false);
            TextView norlerex = header.findViewById(R.id.go_norlerex);
            TextView order = header.findViewById(R.id.go_order);
            norlerex.setOnClickListener(this);
            order.setOnClickListener(this);
            recyclerView.addHeaderView(header);

            adapter = new BaseRecyclerAdapter<SearchGoods>(mActivity,
                    goodsList, R.layout.m_goods_2_grid) {
                // Position parity picks the column in the two-span grid: even positions get 10dp
                // left and 5dp right, odd ones the reverse; e.g. position 3 gets 5dp left, 10dp
                // right, and 10dp on top either way.
                @Override
                public void convert(BaseRecyclerHolder holder, final SearchGoods bean, final int position, boolean isScroll) {
                    //设置左右margin
                   if (position % 2 == 0)
                       ((GridLayoutManager.LayoutParams) holder.findView(R.id.card).getLayoutParams())
                               .setMargins(edgeMargin, edgeMargin, centerMargin, 0);
                   else
                       ((GridLayoutManager.LayoutParams) holder.findView(R.id.card).getLayoutParams())
                            .setMargins(centerMargin, edgeMargin, edgeMargin, 0);
                    //添加item监听
                    holder.findView(R.id.card).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail screen for the tapped item, passing its
                            // groupBuyProductId as the only extra.
                            Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                            intent.putExtra("groupBuyProductId", goodsList.get(position).getGroupBuyProductId());
                            startActivity(intent);
                        }
                    });

                    //填充数据
                    holder.loadImage(R.id.image, bean.getCovers().get(0).getSmallPath());
                    holder.setText2(R.id.goods_name, bean.getTitle());
                    holder.setText2(R.id.goods_money, MyUtil.formatCurrency(bean.getPrice()));
                }
            };
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
            recyclerView.setAdapter(adapter);
            // Puts the list in its normal load-more state once the adapter is set; handler calls
            // it again with a text when the first page comes back empty.
            recyclerView.setLoadMoreData();
        }
    }

    /**
     * Receives the outcomes of loadGoods: what 1 carries a page under "list", what -2 an error
     * text under "err", matching the codes passed to the request.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    List<SearchGoods> list = (List<SearchGoods>) (bundle.getSerializable("list"));
                    // On the first result, old items are dropped here rather than in onRefresh, so
                    // the grid keeps showing them until new data arrives.
                    if (page.isFirstLoading()) {
                        page.setFirstLoading(false);
                        goodsList.clear();
                        if (list == null || list.size() < 1) {
                            recyclerView.setLoadMoreData("没搜索到商品哦~");
                        } else {
                            MyUtil.hideKeyboard(mActivity, mContext);
                            recyclerView.setLoadMoreData();
                        }
                    }
                    // A null list adds nothing; the adapter is still refreshed so a cleared list
                    // is redrawn.
                    if (list != null) goodsList.addAll(list);
                    initAdapter();
                    if (goodsList.size() > 0) {
                        hideLoading();
                        // The "no more" footer is shown only when there are items and the page
                        // reports its last page complete.
                        if (page.isLastPageComplete()) recyclerView.showNoMore();
                    } else showNone();
                    break;
                case -2://网路请求的错误，吐司提示
                    MessageBox.showShort(mActivity, bundle.getString("err"));
                    // An error swaps in the empty state only when nothing is shown yet; with items
                    // on screen the toast alone appears.
                    if (goodsList.size() < 1) {
                        showNone(bundle.getString("err"));
                        recyclerView.setLoadMoreData("");
                    }
                    break;
            }
            // Runs after both cases, so the refresh spinner stops and the paging flags checked
            // before the next load are reset after every response.
            swipe.setRefreshing(false);
            page.endBlnLoading();
            super.handleMessage(msg);

        }
    };

    /**
     * 加载商品
     */
    private void loadGoods() {
        // The codes -2 and 1 are the what values handler switches on; no progress dialog is
        // passed, as this screen uses showLoading.
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl<SearchGoods>(mContext,
                getClass(), handler, -2, 1, null);
        okHttpCommon.cacheName = null;
        okHttpCommon.clz = SearchGoods.class;
        // Hands the shared page to the request, so the request and handler work from the same
        // paging state.
        okHttpCommon.myPage = page;
        // Results are converted to a list of SearchGoods, which handler reads back from the "list"
        // entry.
        okHttpCommon.isConvertToList = true;
        okHttpCommon.TAG = getClass() + "猜你喜欢\t";
        ArrayMap<String, String> params = new ArrayMap<>();
        String url = "https://api.shop.example/shop-app/app/groupBuyProduct/likeV2";
        okHttpCommon.request(params, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending result messages so handler does not touch the views after the activity is
        // destroyed.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRefresh() {
        // Refresh takes effect only when no load is running; page.iniPage() resets paging before
        // refetching.
        if (page.isEndLoading()) {
            page.iniPage();
            loadGoods();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_norlerex:
                startActivity(new Intent(mActivity, MainActivityWholesaler.class));
                break;
            // Going to orders also closes any open ShopCartOrderDetailActivity and this screen;
            // going home leaves this screen open.
            case R.id.go_order:
                startActivity(new Intent(mActivity, ShopOrderActivity.class));
                ExitApplication.getInstance().finishActivitiesNamed(ShopCartOrderDetailActivity.class.getSimpleName());
                finish();
            break;
        }
    }
}
