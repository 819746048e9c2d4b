/*
 * Shows the user's paged purchase order list, which can be filtered by order state and keyword,
 * and lets the user pay for one or several unpaid orders. Each request is built by loadOrders from
 * the shared page, state and keyword fields. Its result comes back through handler, which fills
 * orders, refreshes the adapter and recomputes the payment bar. Pull-to-refresh, reaching the list
 * bottom, the filter dialog and two broadcasts (payment done, order update) all restart or extend
 * loading through that same path. Checked orders in state 0 feed both the total shown in
 * tv_all_money and the comma-joined id list sent to PayUtil.
 */
package top.norlerex.shoppingCart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.MessageBox;
import common.MyConstant;
import common.MyUtil;
import common.recycleview.OnRcvScrollListener;

import interfaceBase.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import model.OrderSelect;
import model.ShopOrder;

import mybroadcast.ChangerTabReceiver;

import net.MyPage;
import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.factory.ExpressQueryActivity;
import top.norlerex.factory.ExpressSendActivity;
import top.norlerex.pay.PayUtil;
import top.norlerex.search.SearchByProducersActivity;
import top.norlerex.shoppingCart.adapter.ShopOrderRecyclerAdapter;

import widget.LoadMoreRecyclerView;
import widget.NoScrollGridView;

/**
 * 全部采购订单
 */
public class ShopOrderActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerOnItemClickListener {

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView listView;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.tv_all_money)
    TextView tv_all_money;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    /**
     * Created in initView and emptied or filled only by the handler and the reload receiver.
     */
    private List<ShopOrder> orders;
    private MyPage page = new MyPage();
    private ShopOrderRecyclerAdapter adapter;
    /**
     * Current server-side state filter; empty means no "state" parameter is sent, so all orders
     * are listed.
     */
    private String state = "";
    private String keyword = "";
    /**
     * Sum recomputed by calculateTotal; onClick reads it as the amount for a combined payment.
     */
    private double totalMoney = 0;
    private ChangerTabReceiver reloadReceiver, changerTabReceiver;

    private void initListeners() {
        btn_right.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
    }

    //打开物流信息查看界面
    private void openExpressQuery(ShopOrder model) {
        Intent intent = new Intent(mContext, ExpressQueryActivity.class);
        intent.putExtra("orderId", model.getOrderId());
        intent.putExtra("orderNo", model.getOrderNo());
        startActivity(intent);
    }

    /**
     * 动态显示列表时，从新计算总金额
     *
     * @return 是否有选中项目，至少为1
     */
    private boolean calculateTotal() {
        // Reset first so the sum is rebuilt from scratch on every call, not added onto the
        // previous total.
        totalMoney = 0.0;
        boolean checkState = false;
        for (int i = 0; i < orders.size(); i++) {
            ShopOrder order = orders.get(i);
            //只统计待付款且已勾选的订单
            if (order.getState() == 0 && order.isCheck()) {
                checkState = true;
                totalMoney += order.getTotalPrice();
            }
        }
        // With no qualifying order the label keeps its old text, but the caller hides ll_bottom in
        // that case, so it isn't seen.
        if (totalMoney > 0) {
            tv_all_money.setText(MyUtil.formatCurrency(totalMoney));
        }
        // Example: checked orders in state 0 at 12.5 and 7.5 give a total of 20.0 and return true.
        // A checked order in any other state adds nothing.
        return checkState;
    }

    /**
     * Uses the same filter as calculateTotal, so the ids always match the summed orders. Example:
     * checked unpaid ids "a1" and "b2" give "a1,b2". Returns "" when none qualifies.
     */
    private String getCheckedOrderIds() {
        String idStr = "";
        for (int i = 0; i < orders.size(); i++) {
            ShopOrder order = orders.get(i);
            if (order.getState() == 0 && order.isCheck()) {
                idStr = TextUtils.isEmpty(idStr) ? order.getOrderId() : idStr + "," + order.getOrderId();
            }
        }
        return idStr;
    }

    /**
     * 根据订单类型筛选
     * 获取到上一级菜单传递过来的值
     */
    private void showFilterDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_filter, null);
        final EditText et_title = (EditText) view.findViewById(R.id.et_title);
        NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
        // Sets the et_title cursor drawable and a limit of 16; the -1 arguments leave the other
        // options at their defaults.
        MyUtil.initEditText(this, et_title, R.drawable.cursor, -1, 16, -1);
        et_title.setText(TextUtils.isEmpty(keyword) ? "" : keyword);
        // getStringExtra in initView returns null when the extra is absent, and setSelectedState
        // calls state.equals, so null must become "" before that call.
        state = state == null ? "" : state;
        //选择框列表
        final OrderSelectAdapter selectAdapter = new OrderSelectAdapter();
        selectAdapter.setSelectedState(state);
        gridView.setAdapter(selectAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection must be stored before getSelectedState is read, so the new state,
                // not the previous one, is sent.
                selectAdapter.setSelectedPosition(position);
                setTitle(((OrderSelect) selectAdapter.getItem(position)).getName());
                state = selectAdapter.getSelectedState();
                keyword = et_title.getText().toString();
                // Both handlers close the dialog, show the spinner and reset paging, so the
                // filtered result replaces the list instead of being appended.
                myProgressDialog.dismissAll();
                swipe.setRefreshing(true);
                page.iniPage();
                loadOrders();
            }
        });
        //键盘搜索监听
        et_title.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key code is checked. Returning false lets the edit text still process
                // the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    keyword = et_title.getText().toString();
                    state = selectAdapter.getSelectedState();
                    myProgressDialog.dismissAll();
                    swipe.setRefreshing(true);
                    page.iniPage();
                    loadOrders();
                }
                return false;
            }
        });
        myProgressDialog.showRightDialog(this, view);
    }

    /**
     * 注册完成支付broadcast（收到刷新列表）
     */
    private void registerReceivers() {
        changerTabReceiver = new ChangerTabReceiver();
        IntentFilter filter = new IntentFilter(MyConstant.payAction);
        registerReceiver(changerTabReceiver, filter);
        changerTabReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            // Refreshes on every payAction. Unlike the reload receiver, it neither
            // checks isEndLoading nor clears the list first.
            @Override
            public void onChanged(Intent intent) {
                page.iniPage();
                loadOrders();
            }
        });
        /*
		 * 接收需要重新加载列表的广播
		 */
        reloadReceiver = new ChangerTabReceiver();
        IntentFilter filter2 = new IntentFilter(MyConstant.updateOrderAction);
        registerReceiver(reloadReceiver, filter2);
        reloadReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {

            @Override
            public void onChanged(Intent intent) {
                try {
                    // A broadcast that arrives while a request is running is ignored. Otherwise
                    // the list is emptied at once, so stale rows are not shown during the reload.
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
        // -2 and 1 are the failure and success codes that handler switches on. myProgressDialog is
        // passed along with the request.
        OkHttpCommon_impl<ShopOrder> okHttpCommon = new OkHttpCommon_impl<>(this, getClass(), handler, -2, 1, myProgressDialog);
        okHttpCommon.cacheName = null;
        okHttpCommon.clz = ShopOrder.class;
        // Sharing page lets the request use and update the current paging position. iniPage before
        // a call restarts from the first page.
        okHttpCommon.myPage = page;
        okHttpCommon.isConvertToList = true;
        okHttpCommon.TAG = getClass().getSimpleName() + "刷新订单\t";
        ArrayMap<String, String> params = new ArrayMap<>();
        //订单状态筛选
        if (!TextUtils.isEmpty(state)) {
            params.put("state", state);
        }
        //关键字筛选
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        okHttpCommon.request(params, "https://api.shop.example/shop-app/app/orderInfo/list");
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs first for every message, so the spinner and the dialog never stay up after a
            // reply, whatever its code.
            swipe.setRefreshing(false);
            myProgressDialog.dismissAll();
            switch (msg.what) {
                case -2://请求失败
                    // The login error gets its own hint even when orders are already listed. Other
                    // errors show the empty hint only when nothing is loaded. The error text is
                    // shown as a toast in both cases.
                    if (msg.getData().getString("err").equals("没有登录")) {
                        showNone("你还没有登录哦~");
                    } else if (orders.size() <= 0) {
                        showNone("你还没有相关的订单哦...");
                    }
                    MessageBox.showShort(ShopOrderActivity.this, msg.getData().getString("err"));
                    break;
                case 1://加载成功
                    List<ShopOrder> list = (List<ShopOrder>) msg.getData().getSerializable("list");
                    // The first page after iniPage replaces the old rows; later pages are appended
                    // below them.
                    if (page.isFirstLoading()) {
                        page.setFirstLoading(false);
                        orders.clear();
                    }
                    if (page.isLastPageComplete()) {
                        listView.setNoMoreData();
                    }
                    orders.addAll(list);
                    adapter.notifyDataSetChanged();
                    // The bar is shown only while at least one unpaid order is checked. Any checks
                    // on rows that were dropped no longer count.
                    ll_bottom.setVisibility(calculateTotal() ? View.VISIBLE : View.GONE);
                    if (orders.size() <= 0) {
                        showNone("你还没有相关的订单哦...");
                    } else {
                        hideLoading();
                    }
                    break;
                // Code 2 restarts paging and reloads from the first page.
                case 2://重新加载
                    page.iniPage();
                    loadOrders();
                    break;
                default:
                    break;
            }
            // Called after every message code, including unknown ones, so the loading flags on
            // page are updated after each reply.
            page.endBlnLoading();
            super.handleMessage(msg);
        }
    };

    @Override
    public void onItemClick2(View view, int i) {
        switch (view.getId()) {
            case R.id.order_list_refund:
                // Passes the refund id of the row's refund info instead of an order id.
                startActivity(new Intent(this, ExpressQueryActivity.class).putExtra("refundId", orders.get(i).getRefundInfo().getRefundId()));
                break;
            case R.id.order_list_items:
                Intent intent = new Intent(this, ShopCartOrderDetailActivity.class);
                intent.putExtra("orderId", orders.get(i).getOrderId());
                startActivity(intent);
                break;
            case R.id.order_list_pay_button:
                ShopOrder order = orders.get(i);
                // Pays this single order at its own total, separately from the checked-order sum.
                PayUtil.startPayActivity(order.getOrderId(), order.getTotalPrice(), mContext);
                break;
            case R.id.order_list_pay_layout:
                // Toggles the row's check, redraws only that row, and then recomputes the total
                // and bar visibility just as a fresh load does.
                orders.get(i).setCheck(!orders.get(i).isCheck());
                adapter.notifyItemChanged(i);
                ll_bottom.setVisibility(calculateTotal() ? View.VISIBLE : View.GONE);
                break;
            case R.id.order_list_buyer_layout:
                startActivity(new Intent(mContext, SearchByProducersActivity.class).putExtra("factoryId", orders.get(i).getFactoryId()));
                break;
            case R.id.order_list_operate_button:
                MyUtil.showCallDialog(this);
                break;
            case R.id.order_list_confirm_button:
                openExpressQuery(orders.get(i));
                break;
            case R.id.order_list_refund_button:
                startActivity(new Intent(this, ExpressSendActivity.class).putExtra("orderId", orders.get(i).getOrderId()));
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
    protected void initTop() {
        String title = getIntent().getStringExtra("orderTitle");
        // Falls back to "All orders" when the caller gives no title or an empty one.
        setTitle(TextUtils.isEmpty(title) ? "全部订单" : title);
        //右键订单筛选按钮
        btn_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.list);
    }

    @Override
    protected int setLayout() {
        return R.layout.ac_order_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The state filter must be read before the first loadOrders at the end of this method, so
        // the initial list is already filtered.
        state = getIntent().getStringExtra("state");
        // The list is created here, before the adapter is built from it, because the handler and
        // calculateTotal read this field.
        orders = new ArrayList<>();
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopOrderRecyclerAdapter(this, orders, R.layout.ac_shoppping_order_item);
        adapter.setOnItemClickListener3(this);
        listView.setAdapter(adapter);
        listView.setLoadMoreData();
        listView.addOnScrollListener(new OnRcvScrollListener() {

            @Override
            public void onReachBottom() {
                // More data is requested only when page.isBlnLoading() is true and the network
                // check passes.
                if (page.isBlnLoading() && MyUtil.checkNetwork((Activity) mActivity, null)) {
                    loadOrders();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        MyUtil.setupSwipeRefresh(this, swipe, true, this);
        initListeners();
        // The receivers are registered before the first load. onDestroy unregisters them.
        registerReceivers();
        loadOrders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right:
                showFilterDialog();
                break;
            case R.id.tv_pay:
                String ids = getCheckedOrderIds();
                // Both checks are needed: the amount must be positive and at least one unpaid
                // order must be checked.
                if (totalMoney <= 0 || TextUtils.isEmpty(ids)) {
                    MessageBox.showShort(this, "请选择要支付的订单");
                    return;
                }
                // Several orders are paid at once by passing the comma-joined ids with the
                // combined total.
                PayUtil.startPayActivity(ids, totalMoney, mContext);
                break;
        }
    }

    @Override
    protected String setUmengTitle() {
        return "采购订单";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver registered in registerReceivers is unregistered here.
        if (reloadReceiver != null) {
            unregisterReceiver(reloadReceiver);
        }
        if (changerTabReceiver != null) {
            unregisterReceiver(changerTabReceiver);
        }
        if (handler != null) {
            // Drops pending messages so no reply reaches the handler, and touches the views, after
            // the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRefresh() {
        // Unlike the reload receiver, this restarts loading even while a request is running.
        page.iniPage();
        loadOrders();
    }

    /**
     * 筛选订单类型适配器
     */
    private class OrderSelectAdapter extends BaseAdapter {
        private List<OrderSelect> items = new ArrayList<>();
        private Context context;

        public OrderSelectAdapter() {
            super();
            context = ShopOrderActivity.this;
            // The empty state means "all orders". Some entries send several comma-separated codes,
            // for example "2,3" for awaiting shipment and "5,6,9" for completed.
            items.add(new OrderSelect("全部订单", ""));
            items.add(new OrderSelect("待付款", "0"));
            items.add(new OrderSelect("拼单中", "1"));
            items.add(new OrderSelect("待发货", "2,3"));
            items.add(new OrderSelect("已发货", "4"));
            items.add(new OrderSelect("售后", "7"));
            items.add(new OrderSelect("已取消", "-1"));
            items.add(new OrderSelect("已完成", "5,6,9"));
        }

        /**
         * Returns the state of the first selected entry, or "" if none is selected, which loads
         * all orders.
         */
        public String getSelectedState() {
            String selectedState = "";
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelect()) {
                    selectedState = items.get(i).getState();
                    break;
                }
            }
            return selectedState;
        }

        /**
         * Leaves exactly one entry selected. A position outside 0..7 clears every entry.
         */
        public void setSelectedPosition(int position) {
            for (int i = 0; i < items.size(); i++) {
                if (position == i) {
                    items.get(i).setSelect(true);
                    continue;
                }
                items.get(i).setSelect(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Matches by exact string. A state that equals no entry, for example "2" alone, leaves
         * nothing selected.
         */
        public void setSelectedState(String state) {
            for (int i = 0; i < items.size(); i++) {
                if (state.equals(items.get(i).getState())) {
                    items.get(i).setSelect(true);
                    continue;
                }
                items.get(i).setSelect(false);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on each call, without reusing convertView. The selected
            // entry is marked through setSelected.
            View view = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            OrderSelect model = (OrderSelect) getItem(position);
            textView.setText(model.getName());
            textView.setSelected(model.isSelect());
            return view;
        }
    }

}
