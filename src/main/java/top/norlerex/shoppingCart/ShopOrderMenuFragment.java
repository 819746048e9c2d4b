/*
 * Shows a paged list of the user's orders inside a fragment, reloading them on resume when logged
 * in and otherwise showing a login hint. loadOrders sends the state and keyword filters together
 * with the shared page. Its results reach handler, which is built in initView and uses -1 for
 * success and -2 for failure. Two broadcast receivers reload the list: one after a payment that
 * reports code 0, one on order updates. Both act only when no request is running. Item clicks
 * start payment, express lookup or the order detail screen for the clicked order.
 */
package top.norlerex.shoppingCart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.BaseFragment;

import butterknife.BindView;

import common.MessageBox;
import common.MyConstant;
import common.MyUtil;
import common.OnRcvScrollListener;

import interfaceBase.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import model.ShopOrder;

import mybroadcast.ChangerTabReceiver;

import net.MyPage;
import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.factory.ExpressQueryActivity;
import top.norlerex.pay.PayUtil;
import top.norlerex.shoppingCart.adapter.ShopOrderMenuRecyclerAdapter;

@SuppressLint("ValidFragment")
public class ShopOrderMenuFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, RecyclerOnItemClickListener {

    /**
     * Both filters are sent only when non-empty. Nothing in this fragment assigns them, so they
     * stay null unless set from outside.
     */
    String keyword;//搜索关键字
    String state;//订单状态，用于筛选
    /**
     * Set from the clicked row on every item click, before the click is dispatched.
     */
    ShopOrder selectedOrder;//当前选中的订单
    @SuppressLint("HandlerLeak")
    public Handler handler;
    //刷新用的recyrecyclerView
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    //刷新组件
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    //适配器
    private ShopOrderMenuRecyclerAdapter adapter;
    //数据源
    private List<ShopOrder> orders = new ArrayList<>();
    //记录当前页数需要的分页数据model
    private MyPage page = new MyPage();
    //支付成功广播接受和订单刷新广播接受
    private ChangerTabReceiver payResultReceiver, reloadReceiver;

    /**
     * 显示提示信息
     */
    private void showEmptyView(int size, String hint) {
        // Does nothing while the fragment has no view. Otherwise the hint text is updated, iv_none
        // is always hidden, and the empty panel is shown only when size is 0 or less.
        if (getView() != null) {
            LinearLayout ll_none = (LinearLayout) getView().findViewById(R.id.ll_none);
            TextView tv_none_hint = (TextView) getView().findViewById(R.id.tv_none_hint);
            tv_none_hint.setText(hint);
            ((TextView) getView().findViewById(R.id.iv_none)).setVisibility(View.GONE);
            if (size > 0) {
                ll_none.setVisibility(View.GONE);
            } else {
                ll_none.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openExpressQuery(ShopOrder model) {
        startActivity(new Intent(context, ExpressQueryActivity.class).putExtra("orderId", model.getOrderId())
                .putExtra("orderNo", model.getOrderNo()));
    }

    private void onOrderAction(ShopOrder model) {
    }

    private void initListeners() {
        adapter.setOnItemClickListener(this);
        recycler_view.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested only when page.isBlnLoading() is true and the network
                // check passes.
                if (page.isBlnLoading() && MyUtil.checkNetwork(getActivity(), null)) {
                    loadOrders();
                }
            }
        });
    }

    private void registerReceivers() {
        payResultReceiver = new ChangerTabReceiver();
        IntentFilter filter = new IntentFilter(MyConstant.payAction);
        getActivity().registerReceiver(payResultReceiver, filter);
        payResultReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                try {
                    // A missing "code" extra reads as 0, so it is treated the same as code 0 and
                    // triggers a reload.
                    int code = intent.getIntExtra("code", 0);
                    MyUtil.logInfo("最后支付：" + code);
                    if (code == 0) {
                        // Broadcasts that arrive during a request are dropped. Otherwise the list
                        // is emptied and reloaded from the first page.
                        if (page.isEndLoading()) {
                            orders.clear();
                            adapter.notifyDataSetChanged();
                            page.iniPage();
                            swipe.setRefreshing(true);
                            loadOrders();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

		/*
         * 接收需要重新加载列表的广播
		 */
        reloadReceiver = new ChangerTabReceiver();
        IntentFilter filter2 = new IntentFilter(MyConstant.updateOrderAction);
        getActivity().registerReceiver(reloadReceiver, filter2);
        reloadReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                try {
                    MyUtil.logInfo("难道进来了这个地方了吗？");
                    // Same reload rule as the payment receiver, but with no check of the intent's
                    // content.
                    if (page.isEndLoading()) {
                        orders.clear();
                        adapter.notifyDataSetChanged();
                        swipe.setRefreshing(true);
                        page.iniPage();
                        loadOrders();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载订单数据
     */
    private void loadOrders() {
        // -2 and -1 are the failure and success codes that handler checks.
        OkHttpCommon_impl<ShopOrder> okHttpCommon = new OkHttpCommon_impl<>(getActivity(), getClass(), handler, -2,
                -1, progressDialog);
        okHttpCommon.cacheName = null;
        okHttpCommon.clz = ShopOrder.class;
        okHttpCommon.myPage = page;
        okHttpCommon.isConvertToList = true;
        okHttpCommon.TAG = getClass().getSimpleName() + "刷新订单\t";
        ArrayMap<String, String> params = new ArrayMap<>();
        if (!TextUtils.isEmpty(state)) {
            params.put("state", state);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        okHttpCommon.request(params, "https://api.shop.example/shop-app/app/orderInfo/list");
    }

    @Override
    public void onItemClick2(View view, int i) {
        selectedOrder = orders.get(i);
        switch (view.getId()) {
            case R.id.tv_pay:
                // Pays the single clicked order for the amount from getPrice.
                PayUtil.startPayActivity(selectedOrder.getOrderId(), selectedOrder.getPrice(), context);
                break;
            case R.id.tv_device2:
                onOrderAction(selectedOrder);
                break;
            case R.id.tv_s_order_query:
                openExpressQuery(selectedOrder);
                break;
            // Both ids open the same order detail screen.
            case R.id.recycler_view:
            case R.id.ll_item:
                startActivity(new Intent(getActivity(), ShopCartOrderDetailActivity.class)
                        .putExtra("orderId", selectedOrder.getOrderId()));
                break;

        }
    }

    @Override
    public void onItemChildClick(View v, int position, int childPosition) {

    }

    @Override
    public void onItemChildLongClick(View v, int position, int childPosition, int longPosition) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // No request is started here; the first load comes from onResume. handler is created here
        // so it exists before any loadOrders call.
        MyUtil.setupSwipeRefresh(getActivity(), swipe, true, this);
        adapter = new ShopOrderMenuRecyclerAdapter(getActivity(), orders);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);
        showEmptyView(orders.size(), "你还没有相关的订单哦...");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every reply stops the spinner, updates the empty view from the current list
                // size, and ends the loading state on page.
                swipe.setRefreshing(false);
                if (msg.what == -1) {
                    // The first page replaces the list; later pages are appended.
                    if (page.isFirstLoading()) {
                        page.setFirstLoading(false);
                        orders.clear();
                    }
                    orders.addAll((List<ShopOrder>) msg.getData().getSerializable("list"));
                    adapter.notifyDataSetChanged();
                } else if (msg.what == -2) {
                    // A failure keeps the rows already loaded and only shows the error as a toast.
                    MessageBox.showShort(getActivity(), msg.getData().getString("err"));
                }
                showEmptyView(orders.size(), "你还没有相关的订单哦...");
                page.endBlnLoading();
            }
        };
        initListeners();
        registerReceivers();
    }

    @Override
    protected void initTop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 restarts paging and reloads.
        if (resultCode == 1) {
            page.iniPage();
            loadOrders();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered from the activity it was registered with, and pending
        // handler messages are removed.
        if (payResultReceiver != null) {
            getActivity().unregisterReceiver(payResultReceiver);
        }
        if (reloadReceiver != null) {
            getActivity().unregisterReceiver(reloadReceiver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //发个广播通知页面标题更新
        if (getActivity() != null) {
            // Sends updateUserAction each time the fragment pauses, as long as it is still
            // attached.
            Intent intent = new Intent(MyConstant.updateUserAction);
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh started during a running request is ignored. The spinner is stopped by the
        // handler when that request returns.
        if (page.isEndLoading()) {
            MyUtil.logInfo("刷新---------------------");
            page.iniPage();
            loadOrders();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume while the static login flag is set.
        // Otherwise the rows are cleared and the login hint is shown with size 0.
        if (BaseActivity.isLoginStatus) {
            page.iniPage();
            loadOrders();
        } else {
            showEmptyView(0, "你还没有登录哦~");
            orders.clear();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected String getUmengTitle() {
        // Returns null as the title.
        return null;
    }
}
