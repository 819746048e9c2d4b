/*
 * Pays for the orders whose ids and total arrive in the intent extras "orderIds" and "txn_amt".
 * The user picks one of three methods: two are handed to PayUtil, and one pays from the wallet
 * balance after a confirmation dialog. Requests report to handler, where -1 carries the balance,
 * -5 means balance payment succeeded and -2 is an error. The submit button is enabled and disabled
 * only in onEvent, driven by PayEvent posts: false before each payment attempt and on pause, true
 * on resume and after an error.
 */
package top.norlerex.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.MessageBox;
import common.MyProgressDialog;
import common.MyUtil;

import mybroadcast.ChangerTabReceiver;

import net.OkHttpCommon_impl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.norlerex.R;
import top.norlerex.eventbus.PayEvent;

public class PayActivity extends BaseActivity implements View.OnClickListener  {
    
    @BindView(R.id.tv_price) TextView tv_price;
    @BindView(R.id.tv_submit) TextView tv_submit;
    
    @BindView(R.id.linear_wechat)
    LinearLayout linear_wechat;
    @BindView(R.id.linear_alipay)
    LinearLayout linear_alipay;
    @BindView(R.id.linear_yue)
    LinearLayout linear_yue;

    @BindView(R.id.tv_yue)
    TextView tv_yue;
    @BindView(R.id.check_alipay)
    CheckBox check_alipay;
    @BindView(R.id.check_wechat)
    CheckBox check_wechat;
    @BindView(R.id.check_yue)
    CheckBox check_yue;

    /**
     * 3:余额支付;2:微信支付;1:支付宝支付;
     */
    private int payType = 2;
    private String orderIds;
    /**
     * Total from "txn_amt", or 0.00 when the extra is absent; it is only displayed and is not
     * passed to any payment call.
     */
    private double amount;
    

    private PayUtil payUtil;
    @Override
    protected int setLayout() {
        return 2131427645;
    }
    @Override
    protected String setUmengTitle() {
        return "支付页面";
    }

    @Override
    protected void initTop() {
        amount = getIntent().getDoubleExtra("txn_amt", 0.00);
        orderIds = getIntent().getStringExtra("orderIds");
        // PayUtil is given the same handler that receives this screen's request results.
        payUtil = new PayUtil(this, this, handler);
        setTitle("支付订单");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The price label and the button text show the same formatted amount.
        tv_price.setText(MyUtil.formatCurrency(amount));
        tv_submit.setText("立即付款(" + MyUtil.formatCurrency(amount) + ")");
        
        tv_submit.setOnClickListener(this);
        linear_wechat.setOnClickListener(this);
        check_wechat.setOnClickListener(this);
        // check_wechat starts checked to match the initial payType of 2.
        check_wechat.setChecked(true);
        linear_alipay.setOnClickListener(this);
        check_alipay.setOnClickListener(this);
        
        linear_yue.setOnClickListener(this);
        check_yue.setOnClickListener(this);
        // Fetches the balance with no progress dialog; the result fills tv_yue in the -1 case.
        loadWallet();
    }

  
    @Override
    public void onClick(View v) {
        // A row and its checkbox share a case, and each selection checks only its own box, so the
        // three act as one radio group. Example: tapping linear_alipay sets payType to 1 and
        // leaves only check_alipay checked.
        switch (v.getId()) {
            case R.id.linear_wechat:
            case R.id.check_wechat:
                    payType = 2;

                    check_wechat.setChecked(true);
                    check_alipay.setChecked(false);
                    check_yue.setChecked(false);
                break;
            case R.id.linear_alipay:
            case R.id.check_alipay:
                    payType = 1;
                    check_wechat.setChecked(false);
                    check_alipay.setChecked(true);
                    check_yue.setChecked(false);
                break;
            case R.id.linear_yue:
            case R.id.check_yue:
                    payType = 3;
                    check_yue.setChecked(true);
                    check_wechat.setChecked(false);
                    check_alipay.setChecked(false);
                break;
            case R.id.tv_submit:
                // Each branch posts PayEvent(false) before starting payment, disabling the button
                // so a second tap does nothing. For balance payment this happens only after the
                // user confirms the dialog; cancelling leaves the button enabled.
                if (payType == 1) {
                    EventBus.getDefault().post(new PayEvent(false));
                    payUtil.payAlipayOrder(orderIds);
                } else if (payType == 2) {
                    EventBus.getDefault().post(new PayEvent(false));
                    payUtil.payWeixinOrder(orderIds);
                } else if (payType == 3) {
                    myProgressDialog.showMessageDialog("确定使用余额支付吗？", false, new MyProgressDialog.DialogListener() {
                
                        @Override
                        public void onResult(boolean confirmed, String msg) {
                            if(confirmed){
                                EventBus.getDefault().post(new PayEvent(false));
                                payWithBalance(orderIds);
                            }
                        }
                    });
                }
                    break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is unregistered only when it has been set.
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }
    

    /**
     * 余额支付
     */
    private void payWithBalance(String payNo) {
        // An empty or null order id shows a message and sends nothing.
        if (TextUtils.isEmpty(payNo)) {
            MessageBox.showShort(mContext, "订单id不存在");
        } else {
            myProgressDialog.showLoading("正在余额支付...");
            // Success arrives as -5 and failure as -2 on handler.
            OkHttpCommon_impl<Object> bl = new OkHttpCommon_impl<Object>(this, getClass(), handler, -2, -5, myProgressDialog);
            bl.cacheName = null;
            bl.clz = null;
            bl.myPage = null;
            bl.isConvertToList = false;
            bl.TAG = getClass().getSimpleName() + "余额支付";
            
            ArrayMap<String, String> params = new ArrayMap<String, String>();
            params.put("orderId", payNo);
            bl.request(params, "https://api.shopapp.example/shop-app/app/pay/balancepay");
        }
        
    }
    /**
     * 加载钱包信息
     */
    private void loadWallet() {
        
        OkHttpCommon_impl<Object> bl = new OkHttpCommon_impl<Object>(mContext, getClass(), handler, -2, -1, null);
        bl.cacheName = null;
        bl.clz = null;
        bl.myPage = null;
        bl.isConvertToList = false;
        bl.TAG = getClass() + "我的钱包\t";
        bl.requestGET(new ArrayMap<String, String>(), "https://api.shopapp.example/shop-app/app/user/wallet/get");
    }
    
 
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message first closes any open dialog, including the -1 case from loadWallet,
            // which opened none.
            myProgressDialog.dismissAll();
            switch (msg.what) {
                case -2:
                    // Re-enables the submit button so the user can try again after an error.
                    EventBus.getDefault().post(new PayEvent(true));
                    MessageBox.showShort(PayActivity.this, msg.getData().getString("err"));
                    break;
                case -1:// 加载钱包信息
                    Bundle dataBundle = msg.getData();
                    // The balance arrives as a serializable String under "value"; for example,
                    // "12.50" is shown as "余额支付（¥12.50)".
                    String balance = (String) dataBundle.getSerializable("value");
                    tv_yue.setText("余额支付（¥" + balance+")");
                    break;
                case -5:
                    // Broadcasts result 0 through PayUtil before opening the success screen;
                    // finish then removes this screen so Back does not return to it.
                    PayUtil.sendPayResultBroadcast(mActivity, 0);
                    PayActivity.this.startActivity(new Intent(mContext,PaySuccessActivity.class));
                    // 关闭支付页面，去其他页面
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    ChangerTabReceiver receiver;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEvent event){
        if(event.paid){
            MyUtil.logInfo("允许点击-----");
            tv_submit.setEnabled(true);
        }else{
            MyUtil.logInfo("禁止点击-----");
            tv_submit.setEnabled(false);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen disables submission and returning re-enables it, even if a payment
        // attempt had disabled it.
        EventBus.getDefault().post(new PayEvent(false));
    }
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new PayEvent(true));
    }
    
}
