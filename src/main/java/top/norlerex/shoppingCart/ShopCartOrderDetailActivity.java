/*
 * Shows one shop order, fetched by the id passed in the launching intent, and offers the actions
 * its state allows. Network calls go through OkHttpCommon_impl, which is given this activity's
 * handler plus a failure and a success message code; the handler turns those codes into a redraw,
 * a refresh, a toast or closing the screen. A successful order reply is stored in the order field
 * and drawn by refreshView, which first hides every action button through resetButtons and then
 * lets showOrderDetail, updateState and showRefundButtons reveal only what the order and refund
 * state call for. The MyConstant.payAction receiver and results from started activities both lead
 * back to requestOrderInfo, so the screen is redrawn from fresh server data rather than patched
 * locally.
 */
package top.norlerex.shoppingCart;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.R;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import common.GlideUtil;
import common.ImagePicAdapter;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;

import interfaceBase.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import model.AddressNew;
import model.GroupBuyBasicsBean;
import model.RefundConsult;
import model.RefundDetail;
import model.RefundSkus;
import model.ShopOrder;
import model.ShopOrderInfo;

import mybroadcast.ChangerTabReceiver;

import net.OkHttpCommon_impl;

import top.norlerex.factory.ExpressQueryActivity;
import top.norlerex.factory.ExpressSendActivity;
import top.norlerex.index.GoodsDetailActivity;
import top.norlerex.pay.PayUtil;
import top.norlerex.shoppingCart.refund.RefundApplyActivity;

import widget.NoScrollGridView;
import widget.NoScrollListView;

/**
 * 订单详情
 */
public class ShopCartOrderDetailActivity extends BaseActivity implements View.OnClickListener, RecyclerOnItemClickListener {

    /**
     * Order id read from the launching intent in initTop; getStringExtra returns null when no
     * orderId extra was passed, replacing this empty default. requestOrderInfo and deleteRefund
     * send it as the orderId parameter.
     */
    private String orderId = "";
    @BindView(R.id.name)
    TextView name;//联系人姓名
    @BindView(R.id.phone)
    TextView phone;//联系人电话
    @BindView(R.id.address_content)
    TextView address_content;//地址

    @BindView(R.id.ll_payment)
    LinearLayout ll_payment;//在线支付
    @BindView(R.id.tv_payment)
    TextView tv_payment;//在线支付金额

    @BindView(R.id.tv_NO)
    TextView tv_NO;//订单信息
    @BindView(R.id.iv_state)
    ImageView iv_state;//订单状态图片
    @BindView(R.id.tv_state)
    TextView tv_state;//订单状态文字
    @BindView(R.id.tv_time)
    TextView tv_time;//订单状态详情
    @BindView(R.id.tv_money)
    TextView tv_money;//订单状态详情中的提示语--金额
    @BindView(R.id.tv_all_goods)
    TextView tv_all_goods;

    @BindView(R.id.listView)
    NoScrollListView listView;//订单的商品列表
    /**
     * Adapter for the product list; showProduct fills it with exactly one item, and its item count
     * decides through updateContentVisibility whether the content or the empty hint is shown.
     */
    private ShopCartOrderDetailItemActivityAdapter adapter;
    /**
     * Last order parsed from the detail reply in handler case -1; it stays null until that reply
     * arrives, and updateState, showOrderDetail, showRefundDetail and the click actions all read
     * from it.
     */
    private ShopOrder order;

    @BindView(R.id.tv_chat)
    TextView tv_chat;
    @BindView(R.id.companyName)
    TextView companyName;//买家姓名
    @BindView(R.id.tv_returns)
    TextView tv_returns;

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.lladress)
    LinearLayout lladress;
    @BindView(R.id.ll_logistics)
    LinearLayout ll_logistics;//物流信息

    @BindView(R.id.llCompany)
    LinearLayout llCompany;
    @BindView(R.id.tv_delete)
    TextView tv_delete;


    @BindView(R.id.ll_chat)
    LinearLayout ll_chat;//联系客服
    @BindView(R.id.tv_pay)
    TextView tv_pay;//立即付款
    @BindView(R.id.tv_receipt)
    TextView tv_receipt;//确认收货
    @BindView(R.id.ll_order_button)
    LinearLayout ll_order_button;//订单底部按钮
    @BindView(R.id.tv_delete1)
    TextView tv_delete1;

    @BindView(R.id.tv_copy)
    TextView tv_copy;
    /**
     * Registered in initView for MyConstant.payAction and unregistered in onDestroy.
     */
    private ChangerTabReceiver tabReceiver;


    @BindView(R.id.tv_refund_again)
    TextView tv_refund_again;//再次申请退货
    @BindView(R.id.tv_refund_logistics)
    TextView tv_refund_logistics;//退货物流信息
    /**
     * Root of the refund section; null until showRefundDetail first inflates the ViewStub, then
     * reused and only toggled, because a ViewStub can be inflated only once and leaves the view
     * tree after inflation.
     */
    private View refundLayout;

    @BindView(R.id.inputDesc)
    EditText inputDesc;// 备注信息
    @BindView(R.id.view_chat)
    View view_chat;
    @BindView(R.id.tv_consult)
    TextView tv_consult;

    @BindView(R.id.tv_consult1)
    TextView tv_consult1;//查看协商详情

    @Override
    protected int setLayout() {
        return 2131427666;
    }

    @Override
    protected String setUmengTitle() {
        return "订单详情";
    }

    @Override
    protected void initTop() {
        orderId = getIntent().getStringExtra("orderId");
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(2131296616).setVisibility(View.GONE);

        // The adapter's item list is what updateContentVisibility and refreshView count, so it has
        // to exist before those calls.
        adapter = new ShopCartOrderDetailItemActivityAdapter(this, false);
        adapter.hideActions = false;
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setItemClickListener(this);

        // Runs before any reply, so the content and empty-hint areas follow the adapter's initial
        // item count until handler case -1 or -2 updates them again.
        updateContentVisibility(adapter.items.size());
        // Caps the buyer name width at the screen width minus 50 dp; for example on a 1080-pixel
        // screen where 50 dp converts to 150 pixels the limit is 930 pixels.
        companyName.setMaxWidth(MyUtil.getScreenWidth(this) - MyUtil.dpToPx(this, 50.0F));
        // The remark box is used only for display: it stays disabled and grows from one to five
        // lines with its text.
        inputDesc.setEnabled(false);
        inputDesc.setMinLines(1);
        inputDesc.setMaxLines(5);

        // Registering first means a payment broadcast that arrives while the order is still
        // loading also triggers a reload.
        registerChangerReceiver();
        // The two requests are independent: the order reply comes back as handler message -1 or
        // -2, while the cancel-reason request passes MyConstant.cancelReasonKey as its cache name,
        // the key chooseCancelReason later reads from sp.
        requestOrderInfo();
        requestCancelReasons();

        setListeners();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks the result code, not the request code: result 1 goes through handler message -6,
        // which broadcasts MyConstant.updateOrderAction before reloading, while result 2 only
        // reloads the order.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1)
            handler.sendEmptyMessage(-6);
        if(resultCode == 2)
            requestOrderInfo();
    }

    /**
     * Applies the state-specific parts of the screen after resetButtons has hidden every action,
     * so each case only turns on what its state needs. Every case sets the status image from a
     * different placeholder resource; states not listed change nothing beyond what refreshView
     * already set.
     */
    private void updateState(int stateDeliver) {
        // Stops here when the activity is finishing, so no Glide load or view update starts for a
        // screen that is closing.
        if (mActivity.isFinishing()) return;
        switch (stateDeliver) {
            case -2:
                Glide.with(this).load("http://").crossFade().placeholder(2131558511).crossFade(500).into(iv_state);
                tv_time.setText("");
                tv_delete1.setVisibility(View.VISIBLE);
                break;
            // States -1 and 0 overwrite the amount text that showOrderDetail just wrote, switching
            // its prefix from 已付 to 应付 with the same formatted price.
            case -1:
                Glide.with(this).load("http://").crossFade().placeholder(2131558511).crossFade(500).into(iv_state);
                tv_time.setText("超时未付款");
                tv_delete1.setVisibility(View.VISIBLE);
                tv_money.setText(Html.fromHtml("应付：" + "<font color=\"" + getResources().getString(2131689674) + "\">" + MyUtil.formatCurrency(order.getPrice()) + "</font>"));
                break;
            case 0:
                Glide.with(this).load("http://").crossFade().placeholder(2131558558).crossFade(500).into(iv_state);
                // The countdown appears only for a positive remaining time; at 0 or below tv_time
                // keeps the empty text resetButtons set. Multiplying by 1000L turns seconds into
                // milliseconds in long arithmetic, e.g. 900 s becomes 900000 ms.
                if (order.getSeconds()>0)
                tv_time.setText("剩余" + MyUtil.formatDuration(order.getSeconds() * 1000L, false) + "将自动取消");
                tv_pay.setVisibility(View.VISIBLE);
                tv_money.setText(Html.fromHtml("应付：" + "<font color=\"" + getResources().getString(2131689674) + "\">" + MyUtil.formatCurrency(order.getPrice()) + "</font>"));
                break;
            case 1:
                Glide.with(this).load("http://").crossFade().placeholder(2131558533).crossFade(500).into(iv_state);
                tv_time.setText("");
                break;
            case 2:
                Glide.with(this).load("http://").crossFade().placeholder(2131558570).crossFade(500).into(iv_state);
                // Builds the production range from the order's day bounds, e.g. min 3 and max 7
                // give 预计生产周期：3-7天.
                tv_time.setText("预计生产周期：" + order.getMinDay()
                        + "-" + order.getMaxDay() + "天");
                break;
            case 3:
                Glide.with(this).load("http://").crossFade().placeholder(2131558573).crossFade(500).into(iv_state);
                break;
            case 4:
                Glide.with(this).load("http://").crossFade().placeholder(2131558556).crossFade(500).into(iv_state);
                // State 4 is the only state that reveals the logistics row, view_chat and the
                // confirm-receipt button.
                ll_logistics.setVisibility(View.VISIBLE);
                view_chat.setVisibility(View.VISIBLE);
                tv_receipt.setVisibility(View.VISIBLE);
                tv_time.setText("");
                break;
            case 5:
                Glide.with(this).load("http://").crossFade().placeholder(2131558508).crossFade(500).into(iv_state);
                tv_time.setText("");

                break;
            case 6:
                Glide.with(this).load("http://").crossFade().placeholder(2131558532).crossFade(500).into(iv_state);

                break;
            case 7:
                Glide.with(this).load("http://").crossFade().placeholder(2131558586).crossFade(500).into(iv_state);
                // State 7 replaces the normal order buttons with refund buttons: with a refund
                // record the choice follows its refund state, otherwise only tv_consult is
                // offered.
                ll_order_button.setVisibility(View.GONE);
                if (order.getRefund() != null) {
                    showRefundButtons(order.getRefund().getState());
                }else {
                    tv_consult.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * Joins the order's key/value pairs into one text, one pair per line; e.g. pairs (A, 1) and
     * (B, 2) give A：1 and then B：2 on the next line, and an empty list leaves the text empty.
     */
    private void showOrderInfos(List<ShopOrderInfo> infos) {//订单详情

        String orderNo = "";
        for (int i = 0; i < infos.size(); i++) {
            if (i == 0) {
                orderNo = infos.get(i).getKey() + "：" + infos.get(i).getValue();
            } else {
                orderNo = orderNo + "\n" + infos.get(i).getKey() + "：" + infos.get(i).getValue();
            }
        }
        tv_NO.setText(orderNo);

    }

    /**
     * The address text concatenates province, city, area and detail with no separators, e.g.
     * province X, city X, area Y and address Z give 收货地址：XYZ because the repeated city is dropped.
     */
    private void showAddress(AddressNew address) {//订单收货地址
        name.setText("收货人：" + address.getContact());
        phone.setText(address.getPhone());
        address_content.setVisibility(View.VISIBLE);
        if (address.getProvince().equals(address.getCity())) {//如果市级跟省级相同就不显示市级
            address_content.setText("收货地址：" + address.getProvince() + address.getArea()
                    + address.getAddress());
        } else
            address_content.setText("收货地址：" + address.getProvince() + address.getCity() + address.getArea()
                    + address.getAddress());
    }

    /**
     * Replaces the adapter's items with a fresh one-element list holding the order's product and
     * hands the adapter the current order, so the list shows a single row and refreshView counts
     * 1.
     */
    private void showProduct(GroupBuyBasicsBean product) {
        adapter.items.clear();
        List<GroupBuyBasicsBean> list = new ArrayList<GroupBuyBasicsBean>();
        list.add(product);
        adapter.items = list;
        adapter.order = order;
        adapter.notifyDataSetChanged();
    }


    /**
     * Asks for confirmation first; only after the user accepts does it show a loading message and
     * post the request. Failure comes back as handler message -2 and success as -6, which
     * broadcasts an order update and reloads this order.
     */
    private void confirmReceipt(final ShopOrder order) {//确认收货
        myProgressDialog.showMessageDialog("确认收货 ？", true, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean isSure, String pass) {
                if (!isSure) return;
                myProgressDialog.showLoading("正在确认收货 ...");
                OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl(mContext, getClass(),
                        handler, -2, -6, myProgressDialog);
                okHttpCommon.cacheName = null;//不缓存
                // clz, myPage and isConvertToList stay unset here, unlike requestOrderInfo, which
                // passes ShopOrder.class and whose success case reads a ShopOrder from the message
                // data.
                okHttpCommon.clz = null;
                okHttpCommon.myPage = null;
                okHttpCommon.isConvertToList = false;
                okHttpCommon.TAG = getClass().getSimpleName() + "确认收货\t";
                ArrayMap<String, String> map = new ArrayMap<String, String>();
                map.put("orderId", order.getOrderId());
                okHttpCommon.request(map, "http://api.shop.example/shop-app/app/orderInfo/confirmOrder");
            }
        });
    }

    /**
     * Reached only from chooseCancelReason after a non-empty reason was picked; success arrives as
     * handler message -9, which shares the refresh path of -6, and failure as -2.
     */
    private void cancelOrder(final ShopOrder order, String reason) {//申请取消订单

        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl(mContext, getClass(), handler,
                -2, -9, myProgressDialog);
        okHttpCommon.cacheName = null;
        okHttpCommon.clz = null;
        okHttpCommon.myPage = null;
        okHttpCommon.isConvertToList = false;
        okHttpCommon.TAG = getClass().getSimpleName() + "取消订单\t";

        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("orderId", order.getOrderId());
        map.put("reason", reason);
        okHttpCommon.request(map, "http://api.shop.example/shop-app/phone/order/cancelOrder.action");
    }

    /**
     * A code extra of 0, which is also the value used when the extra is absent, hides all action
     * buttons until the reload redraws the screen through refreshView; any other code reloads
     * without hiding them. Any exception in the callback is printed and swallowed.
     */
    private void registerChangerReceiver() {
        tabReceiver = new ChangerTabReceiver();
        IntentFilter intentFilter = new IntentFilter(MyConstant.payAction);
        registerReceiver(tabReceiver, intentFilter);
        tabReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                try {
                    if (intent.getIntExtra("code", 0) == 0) {
                        resetButtons();
                    }
                    requestOrderInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //根据退款状态显示对应的按钮
    private void showRefundButtons(int refundState) {
        // Called only from updateState for order state 7, after resetButtons, so each case adds to
        // a cleared bar; refund state 3 and any unlisted value leave it empty. tv_chat appears for
        // refund states 1, 2, 5, 6 and 7.
        switch (refundState) {
            case 0:
                tv_consult1.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_returns.setVisibility(View.VISIBLE);
                tv_chat.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_chat.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_consult.setVisibility(View.VISIBLE);
                break;
            case 5:
                tv_chat.setVisibility(View.VISIBLE);
                break;
            case 6:
                tv_chat.setVisibility(View.VISIBLE);
                tv_refund_again.setVisibility(View.VISIBLE);
                break;
            case 7:
                tv_refund_logistics.setVisibility(View.VISIBLE);
                tv_chat.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the cancel reasons as a JSON string array from sp under MyConstant.cancelReasonKey,
     * defaulting to an empty array; with nothing stored the user gets a failure toast instead of a
     * dialog. An empty selected reason is rejected with a prompt, anything else goes to
     * cancelOrder.
     */
    private void chooseCancelReason(final ShopOrder order) {
        final List<String> itemList = JSON.parseArray(sp.getString(MyConstant.cancelReasonKey, "[]"), String.class);
        if (itemList.size() < 1) {
            MessageBox.showLong(mContext, "获取取消原因列表失败~");
            return;
        }
        myProgressDialog.showListDialog(true, itemList, true, new MyProgressDialog.DialogItemListener() {
            @Override
            public void onItemSelected(int whichItem, String reason) {
                if (TextUtils.isEmpty(reason)) {
                    MessageBox.showLong(mContext, "请选择取消原因~");
                } else {
                    cancelOrder(order, reason);
                }

            }
        }, "");
    }


    /**
     * Codes come from the pairs given to each OkHttpCommon_impl: requestOrderInfo uses -2/-1,
     * confirmReceipt and cancelRefund -2/-6, cancelOrder -2/-9, deleteRefund -4/-5, and
     * requestCancelReasons -200/-8, which have no case here. onActivityResult also posts -6.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -1://订单详情请求成功
                    // A missing value is treated as a deleted order: a toast is shown and nothing
                    // is redrawn. Otherwise address, info text and product are drawn before
                    // refreshView, because refreshView counts the adapter items that showProduct
                    // just set.
                    order = (ShopOrder) msg.getData().getSerializable("value");
                    if (order == null) {
                        MessageBox.showShort(mContext, "该订单已被删除");
                        return;
                    }
                    showAddress(order.getAddress());
                    showOrderInfos(order.getInfos());
                    showProduct(order.getProduct());
                    refreshView();

                    break;
                case -2://加载失败的回调
                    // Recounts the adapter rather than assuming failure means no data: before any
                    // order was loaded the count is 0 and the empty hint appears, while after a
                    // failed action on a loaded order the content stays visible.
                    updateContentVisibility(adapter.items.size());
                    MessageBox.showShort(mContext, msg.getData().getString("err"));

                    break;
                case -4://删除失败的提示
                    final String message = msg.getData().getString("err");
                    MessageBox.showShort(mContext, message);
                    break;

                case -9://取消订单成功
                case -6://刷新订单
                    // Other screens are told through MyConstant.updateOrderAction that the order
                    // changed, then this order is fetched again so the buttons follow its new
                    // state.
                    sendBroadcast(new Intent(MyConstant.updateOrderAction));
                    requestOrderInfo();
                    break;
                case -5:
                    // Deletion ends the screen: after broadcasting the update and confirming with
                    // a toast, the activity finishes.
                    Intent ransaction = new Intent(MyConstant.updateOrderAction);
                    sendBroadcast(ransaction);
                    MessageBox.showShort(mContext, "删除成功");
                    finish();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initView and drops messages already queued on the handler
        // so they are not handled after destruction.
        if (tabReceiver != null)
            unregisterReceiver(tabReceiver);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }


    /**
     * Switches between the scroll content with its bottom bar and the empty hint; any positive
     * count shows content, 0 shows only the hint, whose text is set again on every call.
     */
    private void updateContentVisibility(int listCount) {
        final LinearLayout ll_desc = (LinearLayout) findViewById(2131296709);
        final TextView tv_desc = (TextView) findViewById(2131297134);
        tv_desc.setText("没查到数据哦~");
        if (listCount > 0) {
            llBottom.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            ll_desc.setVisibility(View.GONE);
        } else {//显示 没网、没数据。。。等消息
            llBottom.setVisibility(View.GONE);
            ll_desc.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    private void refreshView() {
        final int listCount = adapter.items.size();
        updateContentVisibility(listCount);
        resetButtons();
        showOrderDetail();
        updateState(order.getState());
    }

    /**
     * Brings the action area to a neutral state: all state and refund buttons hidden, the contact
     * row and the order button bar visible, and the refund section hidden if it was inflated.
     * Called before each redraw and by the payment receiver.
     */
    private void resetButtons() {
        tv_time.setText("");
        ll_logistics.setVisibility(View.GONE);
        tv_pay.setVisibility(View.GONE);
        tv_receipt.setVisibility(View.GONE);
        view_chat.setVisibility(View.GONE);
        tv_consult1.setVisibility(View.GONE);
        tv_consult.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        tv_returns.setVisibility(View.GONE);
        tv_chat.setVisibility(View.GONE);
        tv_refund_again.setVisibility(View.GONE);
        tv_refund_logistics.setVisibility(View.GONE);
        ll_chat.setVisibility(View.VISIBLE);
        ll_order_button.setVisibility(View.VISIBLE);
        if (refundLayout != null)
            refundLayout.setVisibility(View.GONE);
    }


    /**
     * Fills the fields common to every state. The amount is first written as paid; updateState
     * replaces that text for states -1 and 0.
     */
    private void showOrderDetail() {


        companyName.setText(order.getBuyerName());
        tv_money.setText(Html.fromHtml("已付：" + "<font color=\"" + getResources().getString(2131689674) + "\">" + MyUtil.formatCurrency(order.getPrice()) + "</font>"));

        ll_payment.setVisibility(View.VISIBLE);
        tv_payment.setText(MyUtil.formatCurrency(order.getPrice()));


        tv_state.setText(order.getStateName());
        inputDesc.setEnabled(false);
        // The filter caps the remark text at 102 characters including the 3-character prefix, and
        // TextView applies filters on setText too; e.g. a 120-character remark shows the prefix
        // plus its first 99 characters.
        InputFilter[] filter = {new InputFilter.LengthFilter(102)};
        inputDesc.setFilters(filter);
        if (TextUtils.isEmpty(order.getRemark()))
            inputDesc.setText("备注：无");
        else
            inputDesc.setText("备注：" + order.getRemark());
        // The refund section is drawn only for state 7 with a refund record; updateState's case 7
        // uses the same record to pick the refund buttons.
        if(order.getRefund()!=null&&order.getState()==7)
            showRefundDetail();
    }

    /**
     * Shows a loading message and hands the dialog to the request; passes ShopOrder.class as clz,
     * and the handler's success case -1 reads a ShopOrder from the message data.
     */
    private void requestOrderInfo() {
        myProgressDialog.showLoading("正在查询订单...");
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl(mContext, getClass(),
                handler, -2, -1, myProgressDialog);
        okHttpCommon.cacheName = null;
        okHttpCommon.clz = ShopOrder.class;
        okHttpCommon.myPage = null;
        okHttpCommon.isConvertToList = false;
        okHttpCommon.TAG = getClass().getSimpleName() + "获得订单详情\t";
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("orderId", orderId);
        okHttpCommon.request(map, "http://api.shop.example/shop-app/app/orderInfo/info");

    }

    /**
     * Every listed view routes to onClick, which dispatches by view id; the buttons are wired once
     * here, and their visibility set by resetButtons and updateState decides which ones the user
     * can reach.
     */
    private void setListeners() {
        tv_copy.setOnClickListener(this);
        ll_chat.setOnClickListener(this);

        ll_logistics.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
            tv_receipt.setOnClickListener(this);
        llCompany.setOnClickListener(this);
       tv_delete.setOnClickListener(this);
        tv_delete1.setOnClickListener(this);
        tv_consult1.setOnClickListener(this);
        tv_consult.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
       tv_chat.setOnClickListener(this);
        tv_returns.setOnClickListener(this);
        tv_refund_again.setOnClickListener(this);
        tv_refund_logistics.setOnClickListener(this);

        // Opens the product page for the tapped row using its groupBuyProductId; the adapter holds
        // the single product set by showProduct.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                intent.putExtra("groupBuyProductId", adapter.items.get(position).getGroupBuyProductId());
                startActivity(intent);
            }
        });

    }

    @Override
    @TargetApi(11)
    public void onClick(View v) {
        // Dispatches on numeric view ids. Cases that read order depend on the detail reply having
        // arrived, and cases that read order.getRefund() also need a refund record on that order.
        switch (v.getId()) {

            case 2131297199:
            case 2131297200://删除退款单
                // Deletion runs only after confirmation; success closes the screen through handler
                // message -5, failure shows the error through -4.
                myProgressDialog.showMessageDialog("是否删除该退款单？", true, new MyProgressDialog.DialogListener() {
                    @Override
                    public void onResult(boolean isSure, String pass) {
                        if (!isSure) return;
                        deleteRefund();
                    }
                });

                break;

            case 2131296733:
            case 2131297174://联系客服
                MyUtil.showCallDialog(this);
                break;
            case 2131296771://跳转到物流查询
                openLogisticsQuery();
                break;
            case 2131297280://立即付款
                // Hands the order id and price to PayUtil; the receiver registered in initView
                // reloads the order when MyConstant.payAction is broadcast.
                PayUtil.startPayActivity(order.getOrderId(), order.getPrice(), mContext);
                break;

            case 2131297307://确认收货
                confirmReceipt(order);
                break;
            case 2131297189://复制订单号
                // Puts the order number on the system clipboard through the text-based
                // ClipboardManager API, then confirms with a toast.
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(order.getOrderNo());
                MessageBox.showLong(mContext, "复制订单号成功");
                break;
            case 2131297169://选择取消原因
                chooseCancelReason(order);
                break;
            case 2131297312://退货物流信息
                startActivity(new Intent(this, ExpressQueryActivity.class).putExtra("refundId",order.getRefund().getRefundId()));
                break;

            case 2131297309:
            case 2131297317://发送快递
            // Started for result with request code 2; a result code of 2 reloads the order in
            // onActivityResult.
            startActivityForResult(new Intent(this, ExpressSendActivity.class).putExtra("orderId",order.getOrderId()).putExtra("requestCode",2),2);

                break;

            case 2131297168://取消退款
                // Refund cancellation is confirmed first; success comes back as -6 and refreshes
                // the order, failure as -2.
                myProgressDialog.showMessageDialog("是否取消退款？", true, new MyProgressDialog.DialogListener() {
                    @Override
                    public void onResult(boolean isSure, String pass) {
                        if (!isSure) return;
                        cancelRefund();
                    }
                });

                break;
            case 2131297182:
            case 2131297183://查看协商详情
                // Both view ids open the negotiation details for this order's id.
                startActivity(new Intent(this,NegotiateDetailActivity.class).putExtra("orderId",order.getOrderId()));
                break;
        }
    }

    /**
     * Opens tracking with the order id and number, started for result with request code 1, so a
     * result code of 1 refreshes through handler message -6.
     */
    private void openLogisticsQuery() {
        Intent intent = new Intent(mContext, ExpressQueryActivity.class);
        intent.putExtra("orderId", order.getOrderId());
        intent.putExtra("orderNo", order.getOrderNo());
        intent.putExtra("requestCode",1);
        startActivityForResult(intent,1);
    }

    /**
     * Sends no parameters and shows no progress dialog; asks for a list reply under the cache name
     * MyConstant.cancelReasonKey, which chooseCancelReason reads from sp. Its codes -200 and -8
     * have no case in handler, so nothing on screen reacts to the reply itself.
     */
    private void requestCancelReasons() {
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl(this,
                getClass(), handler, -200,
                -8, null);
        okHttpCommon.cacheName = MyConstant.cancelReasonKey;
        okHttpCommon.TAG = getClass().getSimpleName() + "订单取消原因\t";
        okHttpCommon.clz = null;
        okHttpCommon.myPage = null;
        okHttpCommon.isConvertToList = true;
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        okHttpCommon.request(map, "http://api.shop.example/shop-app/phone/order/orderCancelReason.action");
    }

    /**
     * Sends the order and refund ids, so the loaded order needs a refund record; success refreshes
     * through -6, failure shows the error through -2.
     */
    private void cancelRefund() {
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl(
                mContext, getClass(), handler,
                -2, -6, myProgressDialog);
        okHttpCommon.cacheName = null;
        okHttpCommon.clz = null;
        okHttpCommon.myPage = null;
        okHttpCommon.isConvertToList = false;
        okHttpCommon.TAG = getClass().getSimpleName() + "取消退款\t";
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("orderId",order.getOrderId());
        map.put("refundId",order.getRefund().getRefundId());
        okHttpCommon.request(map, "http://api.shop.example/shop-app/app/refundInfo/cancel");
    }

    /**
     * Sends the order id taken from the intent, not from the loaded order; success -5 closes the
     * screen, failure -4 shows the error.
     */
    private void deleteRefund() {
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl(
                mContext, getClass(), handler,
                -4, -5, myProgressDialog);
        okHttpCommon.cacheName = null;
        okHttpCommon.clz = null;
        okHttpCommon.myPage = null;
        okHttpCommon.isConvertToList = false;
        okHttpCommon.TAG = getClass().getSimpleName() + "删除退款\t";
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("orderId",orderId);
        okHttpCommon.request(map, "http://api.shop.example/shop-app/app/orderInfo/delete");
    }


    @Override
    public void onItemClick2(View view, int position) {
        switch (view.getId()){
            case 2131296947://申请退货
                Intent intent = new Intent(this, RefundApplyActivity.class);
                intent.putExtra("orderId", order.getOrderId());
                intent.putExtra("requestCode",1);
                startActivityForResult(intent,1);
                break;
        }

    }

    /**
     * Child clicks and long clicks are ignored on this screen.
     */
    @Override
    public void onItemChildClick(View view, int position, int subPosition) {
    }

    @Override
    public void onItemChildLongClick(View view, int position, int subPosition, int value) {
    }

    /**
     * Builds the refund section for a state-7 order with a refund record: the stub is inflated on
     * the first call and only shown again later, then product rows, refund info, refund images and
     * negotiation data are filled from order. Called from showOrderDetail after resetButtons hid
     * the section.
     */
    public void showRefundDetail(){

        if (refundLayout==null)
        refundLayout = ((ViewStub) findViewById(2131297387)).inflate();
        else refundLayout.setVisibility(View.VISIBLE);
        final LinearLayout ll_order_first = (LinearLayout) refundLayout.findViewById(2131296687);
        final LinearLayout ll_pro_details = (LinearLayout) refundLayout.findViewById(2131296686);
        final LinearLayout ll_refund_order = (LinearLayout) refundLayout.findViewById(2131296688);
        final LinearLayout ll_refund_pro = (LinearLayout) refundLayout.findViewById(2131296684);
        final TextView tv_negotiate = (TextView) refundLayout.findViewById(2131297197);
        final TextView tv_refund_pro = (TextView) refundLayout.findViewById(2131297203);
        final TextView tv_copy = (TextView) refundLayout.findViewById(2131297311);
        final NoScrollGridView grid_order = (NoScrollGridView) refundLayout.findViewById(2131296530);
        final NoScrollGridView refund_pics = (NoScrollGridView) refundLayout.findViewById(2131296529);

        GroupBuyBasicsBean pro = order.getProduct();
        RefundDetail refundDetail = order.getRefund();
        RefundConsult refundConsult = order.getRefundConsult();
        List<RefundSkus> skuses = refundDetail.getRefundSkus();

        // Sets the status image with the same placeholder resource that updateState uses for state
        // 7.
        Glide.with(this).load("http://").crossFade().placeholder(2131558586).crossFade(500).into(iv_state);


        // Old rows are removed first so repeated redraws of the reused layout do not stack
        // duplicate rows.
        ll_pro_details.removeAllViews();
        // With refund SKUs, each SKU gets a row with the product's image, title and unit price,
        // that SKU's count, and its own value as variant text, or the product color when that
        // value is empty.
        if (skuses != null&&skuses.size()>0) {
            for (int i = 0; i < skuses.size(); i++) {
                View view = LayoutInflater.from(this).inflate(2131427399, null);
                ImageView icon = (ImageView) view.findViewById(R.id.icon);
                TextView color = (TextView) view.findViewById(2131297331);
                TextView price = (TextView) view.findViewById(2131296874);
                TextView num = (TextView) view.findViewById(2131297190);
                TextView title = (TextView) view.findViewById(R.id.title);
                GlideUtil.loadUrlOrDefault(this, pro.getColorImage(), icon, 2131558516);
                title.setText(pro.getTitle());
                price.setText(Html.fromHtml("直供价" + "：" + "<font color=\"" + getResources().getString(2131689674) + "\">"
                        + MyUtil.formatCurrency(pro.getPrice()) + "</font>" + "/" + pro.getUnit()));
                num.setText("退款数：" + skuses.get(i).getNum());
                if (TextUtils.isEmpty(skuses.get(i).getValue())) {
                    color.setText(pro.getColor());
                } else
                    color.setText(skuses.get(i).getValue());

                ll_pro_details.addView(view);
            }
        }
        else {
            // Without SKUs a single row is built from the product, with the refund record's amount
            // as the count and the product color as variant text.
            View view = LayoutInflater.from(this).inflate(2131427399, null);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView color = (TextView) view.findViewById(2131297331);
            TextView price = (TextView) view.findViewById(2131296874);
            TextView num = (TextView) view.findViewById(2131297190);
            TextView title = (TextView) view.findViewById(R.id.title);
            GlideUtil.loadUrlOrDefault(this, pro.getColorImage(), icon, 2131558516);
            title.setText(pro.getTitle());
            price.setText(Html.fromHtml("直供价" + "：" + "<font color=\"" + getResources().getString(2131689674) + "\">"
                    + MyUtil.formatCurrency(pro.getPrice()) + "</font>" + "/" + pro.getUnit()));
            num.setText("退款数：" + refundDetail.getAmount());
            color.setText(pro.getColor());
            ll_pro_details.addView(view);
        }
        // This copy button lives inside the refund layout and shadows the bound tv_copy field; it
        // copies the refund number, not the order number.
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(order.getRefund().getRefundNo());
                MessageBox.showLong(mContext, "复制退款编号成功");
            }
        });
        // Refund info pairs are joined with CRLF breaks; once the first pair is written the text
        // is never empty again, since every pair contains the full-width colon.
        List<ShopOrderInfo> infos = order.getRefund().getRefundInfos();
        String lastInfo = "";
        for (int i = 0; i < infos.size(); i++) {
            if (TextUtils.isEmpty(lastInfo)) {
                lastInfo = infos.get(i).getKey() + "：" + infos.get(i).getValue();
            } else
                lastInfo = lastInfo + "\r\n" + infos.get(i).getKey() + "：" + infos.get(i).getValue();
        }
        tv_refund_pro.setText(lastInfo);


        // The refund image grid shows only when the refund has at least one image; otherwise its
        // container is hidden and no adapter is set.
        if (order.getRefund().getImages().size() > 0) {
            ll_refund_pro.setVisibility(View.VISIBLE);
            ImagePicAdapter mAdapter = new ImagePicAdapter(this);
            refund_pics.setAdapter(mAdapter);
            mAdapter.images = order.getRefund().getImages();
            mAdapter.notifyDataSetChanged();
        } else {
            ll_refund_pro.setVisibility(View.GONE);
        }
        // Negotiation data is optional: without it the whole block is hidden; with it the block
        // shows only when it has key/value pairs, and its image row and grid only when it has
        // images.
        if (refundConsult != null) {

            if (refundConsult.getKeyValues().size() <= 0) {
                ll_order_first.setVisibility(View.GONE);
            } else
                ll_order_first.setVisibility(View.VISIBLE);
            String lastInfo2 = "";
            for (int i = 0; i < refundConsult.getKeyValues().size(); i++) {
                if (TextUtils.isEmpty(lastInfo2)) {
                    lastInfo2 = refundConsult.getKeyValues().get(i).getKey() + "：" + refundConsult.getKeyValues().get(i).getValue();
                } else
                    lastInfo2 = lastInfo2 + "\r\n" + refundConsult.getKeyValues().get(i).getKey() + "：" + refundConsult.getKeyValues().get(i).getValue();
            }
            tv_negotiate.setText(lastInfo2);
            ll_refund_order.setVisibility(refundConsult.getImages().size() != 0 ? View.VISIBLE : View.GONE);
            grid_order.setVisibility(refundConsult.getImages().size() != 0 ? View.VISIBLE : View.GONE);
            ImagePicAdapter mAdapter = new ImagePicAdapter(this);
            mAdapter.images = refundConsult.getImages();
            grid_order.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            ll_order_first.setVisibility(View.GONE);
        }
    }
}
