/*
 * Lists a seller's orders in a pull-to-refresh RecyclerView, fetching them page by page from the
 * company order list endpoint. initView builds the adapter over the shared orders list and creates
 * the Handler that receives network results, and only then issues the first request, because each
 * request object is given the handler field when it is built. The handler treats message -1 as a
 * page of orders under "list", which replaces the list on the first page and is appended after
 * that, and -2 as an error text under "err". A broadcast of the update-order action clears the
 * list and reloads from the first page. Taps on a row or its buttons open the detail, tracking or
 * shipping screens.
 */
package top.norlerex.factory.Order;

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

import interfaceBase.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import model.ShopOrder;

import mybroadcast.ChangerTabReceiver;

import net.MyPage;
import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.factory.ExpressQueryActivity;
import top.norlerex.factory.ExpressSendActivity;
import top.norlerex.factory.Order.adapter.SellerOrderMenuRecyclerAdapter;

public class SellerOrderActivityMenuFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerOnItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    /**
     * Shared with the adapter, which is built over this same list in initView, so every change
     * here must be followed by notifyDataSetChanged.
     */
    private List<ShopOrder> orders = new ArrayList<>();
    private SellerOrderMenuRecyclerAdapter adapter;
    /**
     * Paging state handed to each request; iniPage resets it, and the handler clears the
     * first-loading flag and ends loading after each response.
     */
    private MyPage page = new MyPage();
    private ChangerTabReceiver tabReceiver;
    /**
     * Created in initView and passed to every request, so requestOrders must not run before
     * initView.
     */
    public Handler handler;
    /**
     * Optional filters, added to the request body only when they are non-empty.
     */
    String state;
    String keyword;

    /**
     * Shows the empty placeholder when size is 0 and hides it otherwise, and sets the placeholder
     * text and hides its return button each time. It does nothing when the fragment has no view,
     * so a late handler message does not touch released views.
     */
    private void updateEmptyView(int size) {
        if (getView() != null) {
            LinearLayout ll_empty = (LinearLayout) getView().findViewById(R.id.ll_empty);
            TextView tx = (TextView) getView().findViewById(R.id.tv_empty);
            tx.setText("你还没有相关的订单哦~");
            TextView tv = (TextView) getView().findViewById(R.id.btn_empty_return);
            tv.setVisibility(View.GONE);
            if (size > 0) {
                ll_empty.setVisibility(View.GONE);
            } else {
                ll_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onOrderAction(ShopOrder order) {

    }


    private void openExpressQuery(ShopOrder order) {
        Intent intent = new Intent(getActivity(), ExpressQueryActivity.class);
        intent.putExtra("orderId", order.getOrderId());
        startActivity(intent);
    }


    private void bindAdapterListener() {
        adapter.setOnItemClickListener(this);
    }

    /**
     * Listens for the update-order broadcast, which the detail screen sends before it closes on
     * its -3 message, and reloads from the first page; onDestroy unregisters the receiver.
     */
    private void registerTabReceiver() {
        tabReceiver = new ChangerTabReceiver();
        IntentFilter intentFilter = new IntentFilter(MyConstant.updateOrderAction);
        getActivity().registerReceiver(tabReceiver, intentFilter);
        tabReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                // Clearing and notifying before the reload keeps the adapter from showing stale
                // rows while the spinner runs; any exception is printed and not rethrown.
                try {
                    orders.clear();
                    adapter.notifyDataSetChanged();
                    swipe.setRefreshing(true);
                    page.iniPage();
                    requestOrders();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a new request on each call, using the shared page and converting the response into a
     * list of ShopOrder. Example: with state "2" and an empty keyword, the body holds only state.
     */
    private void requestOrders() {
        OkHttpCommon_impl<ShopOrder> OkHttp = new OkHttpCommon_impl<>(getActivity(), getClass(), handler,
                -2, -1, null);
        OkHttp.cacheName = null;
        OkHttp.clz = ShopOrder.class;
        OkHttp.myPage = page;
        OkHttp.isConvertToList = true;
        OkHttp.TAG = getClass().getSimpleName() + "订单列表：\t";
        ArrayMap<String, String> requestBody = new ArrayMap<>();
        if (!TextUtils.isEmpty(state)) {
            requestBody.put("state", state);
        }
        if (keyword != null && keyword.length() > 0) {
            requestBody.put("keyword", keyword);
        }
        OkHttp.request(requestBody, "http://api.shop.example/shop-app/phone/company/orderList.action");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        MyUtil.setupSwipeRefresh(getActivity(), swipe, true, this);
        adapter = new SellerOrderMenuRecyclerAdapter(getActivity(), orders);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setAdapter(adapter);
        updateEmptyView(orders.size());
        // Runs on the main thread; every response stops the spinner, refreshes the empty view and
        // ends the page's loading, which lets onRefresh start another load.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                swipe.setRefreshing(false);
                if (msg.what == -1) {
                    // The first page replaces the list; later pages are appended.
                    if (page.isFirstLoading()) {
                        page.setFirstLoading(false);
                        orders.clear();
                    }
                    // The payload is read from the "list" key and appended after any clearing done
                    // above.
                    orders.addAll((List<ShopOrder>) msg.getData().getSerializable("list"));
                    adapter.notifyDataSetChanged();
                } else if (msg.what == -2) {
                    MessageBox.showShort(getActivity(), msg.getData().getString("err"));
                }
                updateEmptyView(orders.size());
                page.endBlnLoading();
            }
        };
        // The request is sent before the item listener and the receiver are attached; its result
        // still reaches the handler created above.
        requestOrders();
        bindAdapterListener();
        registerTabReceiver();
    }

    @Override
    protected void initTop() {

    }

    @Override
    protected String getUmengTitle() {
        return "厂家订单管理";
    }

    @Override
    public void onItemClick2(View view, final int i) {
        // i indexes orders directly, which holds because the adapter is built over the same list.
        final ShopOrder order = orders.get(i);
        int state;
        switch (view.getId()) {
            case R.id.listView: //点击去详情
            case R.id.ll_info:
                Intent intent;
                // State 4 opens the detail with a plain start. Any other state is started for
                // result through the host activity when it is a SellerOrderActivity, so that
                // activity, not this fragment, gets the result with request code 1.
                state = order.getState();
                if (state == 4) {
                    intent = new Intent(getActivity(), SellerOrderDetailActivity.class);
                    intent.putExtra("userId", BaseActivity.getMyUser().getUserId());
                    intent.putExtra("id", order.getOrderId());
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), SellerOrderDetailActivity.class);
                    intent.putExtra("userId", BaseActivity.getMyUser().getUserId());
                    intent.putExtra("id", order.getOrderId());
                    if (getActivity() instanceof SellerOrderActivity) {
                        ((SellerOrderActivity) getActivity()).startActivityForResult(intent, 1);
                    } else
                        startActivity(intent);
                }
                break;

            case R.id.tv_sure: {
                onOrderAction(order);
                break;

            }
            case R.id.tv_logistics:
                openExpressQuery(order);
                break;
            case R.id.tv_send: {
                // Shipping is started for result from the fragment with request code 1, and the
                // same value is also passed as an extra.
                Intent intent2 = new Intent(getActivity(), ExpressSendActivity.class);
                intent2.putExtra("requestCode", 1);
                intent2.putExtra("orderId", order.getOrderId());
                startActivityForResult(intent2, 1);
                break;
            }
        }
    }


    @Override
    public void onItemChildClick(View v, int id, int recyclerViewItemPosition) {

    }

    @Override
    public void onItemChildLongClick(View v, int id, int recyclerViewItemPosition, int action) {

    }

    /**
     * Unregisters the receiver and drops pending messages so that no callback reaches the fragment
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabReceiver != null) {
            getActivity().unregisterReceiver(tabReceiver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onRefresh() {
        // Reloads only when no load is running, so a pull during a load is ignored. The list is
        // not cleared here; it is replaced when the handler sees page.isFirstLoading().
        if (page.isEndLoading()) {
            MyUtil.logInfo("刷新---------------------");
            page.iniPage();
            requestOrders();
        }
    }
}
