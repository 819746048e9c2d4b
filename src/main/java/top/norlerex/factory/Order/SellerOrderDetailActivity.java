/*
 * Shows one seller order's detail, loaded by the id passed in the intent, with its product in a
 * list and actions to copy the order number, track it and ship it. initTop reads the id and the
 * refund id before initView runs. initView builds the adapter, hides the content until data
 * arrives, then loads either the order detail or, when a refund id is present, the refund detail.
 * Order results come back through messageHandler: -1 puts the order's single product in the
 * adapter, -2 shows an error, -3 broadcasts the update-order action and closes, and -4 reloads.
 * Returning from shipping with result code 1 also reloads the order.
 */
package top.norlerex.factory.Order;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import common.MessageBox;
import common.MyConstant;

import model.ShopOrder;

import net.IHttpURLs;
import net.MyPage;
import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.factory.ExpressQueryActivity;
import top.norlerex.factory.ExpressSendActivity;
import top.norlerex.index.GoodsDetailActivity;
import top.norlerex.shoppingCart.ShopCartOrderDetailItemActivityAdapter;

import widget.NoScrollListView;

public class SellerOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;//手机号
    @BindView(R.id.address_content)
    TextView address_content;//地址
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.iv_state)
    ImageView iv_state;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    @BindView(R.id.iv_company)
    ImageView iv_company;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.companyName)
    TextView companyName;
    @BindView(R.id.tv_all_goods)
    TextView tv_all_goods;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.llCompany)
    LinearLayout llCompany;
    @BindView(R.id.addressView)
    LinearLayout addressView;
    @BindView(R.id.inputDesc)
    EditText inputDesc;

    @BindView(R.id.listView)
    NoScrollListView listView;

    /**
     * Set only by the -1 message, so it stays null until a detail load succeeds.
     */
    private ShopOrder order;

    /**
     * Not attached to any request here; messageHandler ends its loading after each message.
     */
    private MyPage page = new MyPage();
    private String orderId = null;
    /**
     * Read from the intent in initTop; when it is null or empty, initView loads the order detail
     * instead of the refund detail.
     */
    private String refundId = ""; //退款单号

    private ShopCartOrderDetailItemActivityAdapter adapter;

    /**
     * Each message that gets past the switch ends page loading, whatever its code.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    Bundle bd = msg.getData();
                    order = (ShopOrder) bd.getSerializable("value");
                    // A null value means no order came back. A toast is shown, and the early
                    // return skips both the empty-view update and endBlnLoading.
                    if (order == null) {
                        MessageBox.showShort(SellerOrderDetailActivity.this, "该订单已被删除");
                        return;
                    }
                    adapter.order = order;
                    // The adapter shows exactly one row, the order's product, and each load
                    // replaces it.
                    adapter.items.clear();
                    adapter.items.add(order.getProduct());
                    adapter.notifyDataSetChanged();
                    updateEmptyView(adapter.items.size());
                    break;
                case -2:
                    updateEmptyView(adapter.items.size());
                    MessageBox.showShort(SellerOrderDetailActivity.this, msg.getData().getString("err"));
                    break;
                case -3:
                    // Tells the order list fragment to reload before this screen closes.
                    Intent intent0 = new Intent(MyConstant.updateOrderAction);
                    sendBroadcast(intent0);
                    finish();
                    break;
                case -4:
                    loadOrderDetail();
                    break;
            }
            page.endBlnLoading();
            super.handleMessage(msg);
        }
    };


    /**
     * tv_delete is registered as well, but onClick handles only copy, logistics and send.
     */
    private void bindClickListeners() {
        tv_copy.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_logistics.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    /**
     * Switches between the content (scroll view and bottom bar) and the empty placeholder; a size
     * of 0 shows only the placeholder. initView calls it while the adapter is still empty, so the
     * content stays hidden until the first load.
     */
    private void updateEmptyView(int size) {
        LinearLayout ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        TextView tx = (TextView) findViewById(R.id.tv_empty);
        tx.setText("没查到数据哦~");
        if (size > 0) {
            llBottom.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

    }

    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_logistics)
    TextView tv_logistics;
    @BindView(R.id.tv_send)
    TextView tv_send;

    /**
     * Reports through callbacks rather than messageHandler. On success it dismisses the progress
     * dialog and parses the response text as JSON; on error it dismisses the dialog and posts the
     * text to messageHandler as -2 under "err".
     */
    private void loadRefundDetail(String refundId) {
        OkHttpCommon_impl<ShopOrder> OkHttp = new OkHttpCommon_impl<>(this, getClass(),
                new IHttpURLs() {
                    @Override
                    public void despatch(Object order) {
                        myProgressDialog.dismissAll();
                        if (order != null) {
                            JSON.parseObject(order.toString());
                        }
                    }

                    @Override
                    public void despatch(Object order, Object item) {

                    }

                    @Override
                    public void handleErrorInfo(String resultStr) {
                        myProgressDialog.dismissAll();
                        Message msg = new Message();
                        msg.what = -2;
                        msg.getData().putString("err", resultStr);
                        messageHandler.sendMessage(msg);
                    }
                });
        OkHttp.cacheName = null;
        OkHttp.clz = null;
        OkHttp.myPage = null;
        OkHttp.isConvertToList = false;
        OkHttp.TAG = getClass().getSimpleName() + "获得退款详情\t";
        ArrayMap<String, String> requestBody = new ArrayMap<>();
        requestBody.put("refundId", refundId);
        OkHttp.request(requestBody, "http://api.shop.example/shop-app/phone/refund/get.action");

    }

    /**
     * Shows a loading dialog, which is also passed to the request, and asks for the order by
     * orderId. The result reaches messageHandler as -1 with the order under "value", or as -2.
     */
    private void loadOrderDetail() {
        myProgressDialog.showLoading("正在查询订单...");
        OkHttpCommon_impl<ShopOrder> OkHttp = new OkHttpCommon_impl<>(this, getClass(), messageHandler,
                -2, -1, myProgressDialog);
        OkHttp.cacheName = null;
        OkHttp.clz = ShopOrder.class;
        OkHttp.myPage = null;
        OkHttp.isConvertToList = false;
        OkHttp.TAG = getClass().getSimpleName() + "订单详情\t";
        ArrayMap<String, String> requestBody = new ArrayMap<>();
        requestBody.put("orderId", orderId);
        OkHttp.request(requestBody, "http://api.shop.example/shop-app/phone/company/orderDetail.action");
    }


    /**
     * Needs only orderId, so tracking opens even if the detail has not loaded.
     */
    private void openExpressQuery() {
        Intent intent = new Intent(mContext, ExpressQueryActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * Started for result; a result code of 1 makes onActivityResult reload the detail.
     */
    private void openExpressSend() {
        Intent intent2 = new Intent(SellerOrderDetailActivity.this, ExpressSendActivity.class);
        intent2.putExtra("requestCode", 1);
        intent2.putExtra("orderId", orderId);
        startActivityForResult(intent2, 1);
    }

    @Override
    protected void initTop() {
        setTitle("订单详情");
        // Both extras are read here, before initView uses them to choose which detail to load.
        orderId = getIntent().getStringExtra("id");
        refundId = getIntent().getStringExtra("refundId");
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_seller_order_detail;
    }

    @Override
    protected String setUmengTitle() {
        return "卖家订单详情";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The evaluate action is hidden, and the description is read-only and shows one to five
        // lines.
        findViewById(R.id.tv_evaluating).setVisibility(View.GONE);
        inputDesc.setEnabled(false);
        inputDesc.setMinLines(1);
        inputDesc.setMaxLines(5);
        adapter = new ShopCartOrderDetailItemActivityAdapter(this, true);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                // position indexes adapter.items, which holds the single product after a load.
                intent.putExtra("commodityId", adapter.items.get(position).getProductId());
                startActivity(intent);
            }
        });
        updateEmptyView(adapter.items.size());
        bindClickListeners();

        if (refundId == null || refundId.equals("")) {
            loadOrderDetail();
        } else {
            loadRefundDetail(refundId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch uses the result code, not the request code, so any child screen that returns
        // 1 triggers a reload.
        switch (resultCode) {
            case 1: {
                loadOrderDetail();
                break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy: {
                // android.content.ClipboardManager needs API 11, which the TargetApi annotation on
                // this method marks.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(order.getOrderNo());
                MessageBox.showLong(this, "复制订单号成功");
                break;
            }

            case R.id.tv_logistics: {
                openExpressQuery();
                break;
            }
            case R.id.tv_send:
                openExpressSend();
                break;
        }

    }
}
