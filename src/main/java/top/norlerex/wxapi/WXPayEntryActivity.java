/*
 * Receives the WeChat SDK payment result and shows it to the user. initView creates the API object
 * and passes it the launching intent, and onNewIntent passes later intents; both lead to onResp. A
 * cancel code shows a message and posts a PayEvent. Any other code switches to the waiting layout
 * and asks the server for the order state, and the reply is routed through show. On success, show
 * closes the pay and recharge screens and broadcasts the result. It then opens the success screen
 * or shows a recharge message, depending on the order-number prefix.
 */
package top.norlerex.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.ExitApplication;
import common.MessageBox;
import common.MyUtil;

import net.IHttpURLs;
import net.OkHttpCommon_impl;

import org.greenrobot.eventbus.EventBus;

import top.norlerex.R;
import top.norlerex.eventbus.PayEvent;
import top.norlerex.pay.PayActivity;
import top.norlerex.pay.PaySuccessActivity;
import top.norlerex.pay.PayUtil;
import top.norlerex.wallet.RechargeActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    TextView msgText;
    LinearLayout right_menu_layout;
    LinearLayout bg_layout, bg_layout2;

    @Override
    protected int setLayout() {
        return R.layout.activity_wxpay_entry;
    }

    @Override
    protected void initTop() {
        setTitle("微信支付");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // onResp and show look up the views they use again, so they do not depend on the
        // assignments below having already run.
        api.handleIntent(getIntent(), this);
        msgText = (TextView) findViewById(R.id.txSNSId);
        right_menu_layout = (LinearLayout) findViewById(R.id.guarantee_layout);
        bg_layout = (LinearLayout) findViewById(R.id.bg_layout);
        bg_layout2 = (LinearLayout) findViewById(R.id.bg_layout2);

        TextView qrEndText = (TextView) findViewById(R.id.qrEndText);
        qrEndText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        setFinishOnTouchOutside(false);

    }

    @Override
    protected String setUmengTitle() {
        return "微信支付回调";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent keeps getIntent in step with the newest result before it is dispatched to
        // onResp.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        MyUtil.logInfo("onPayFinish, errCode = " + resp.errCode);

        bg_layout = (LinearLayout) findViewById(R.id.bg_layout);
        bg_layout2 = (LinearLayout) findViewById(R.id.bg_layout2);

        // Only -2, the SDK's user-cancel code, is handled locally; every other code, including
        // errors, goes to the server query, so the displayed outcome comes from the server's
        // answer.
        if(resp.errCode == -2){
            show(resp.errCode, "已取消支付！");
            EventBus.getDefault().post(new PayEvent(true));
        }else {

            // The waiting layout stays visible until show swaps back on the server's reply or
            // error.
            bg_layout.setVisibility(View.GONE);
            bg_layout2.setVisibility(View.VISIBLE);

            getPayState();
        }


    }

    /**
     * 获取支付结果
     */
    private void getPayState() {
        // The single-argument despatch reports success as code 0; handleErrorInfo shows the
        // server's text as code -3, which skips the success actions in show.
        OkHttpCommon_impl mOkHttpCommon = new OkHttpCommon_impl(mContext, this.getClass(), new IHttpURLs() {
            @Override
            public void despatch(Object o) {
                show(0, "支付成功！");
            }

            @Override
            public void despatch(Object o, Object o1) {
            }

            @Override
            public void handleErrorInfo(String s) {
                show(-3, s);
            }
        });

        mOkHttpCommon.cacheName = null;
        mOkHttpCommon.clz = null;
        mOkHttpCommon.myPage = null;
        mOkHttpCommon.isConvertToList = false;
        mOkHttpCommon.TAG = getClass().getSimpleName() + "查询支付结果\t";
        ArrayMap<String, String> map = new ArrayMap<>();
        // The query is keyed by the static PayUtil.currentOutOrderNo, the same value isZF
        // inspects.
        map.put("tradeNo", PayUtil.currentOutOrderNo);
        mOkHttpCommon.request(map, "https://api.shop.example/shop-app/app/pay/orderquery");
    }

    /**
     * 是否是支付订单（支付的订单以ZF开头）
     */
    private boolean isZF(){
        String s = PayUtil.currentOutOrderNo;
        // Only the first two characters decide: "ZF123" gives "ZF" and true (a payment order),
        // while any other prefix is treated as a recharge.
        String type = s.substring(0, 2);
        boolean isPaySuccess = type.equals("ZF");
        return isPaySuccess;
    }
    /**
     * 显示支付结果
     */
    private void show(int code, String msg) {
        MyUtil.logInfo(getClass().getSimpleName() + "微信支付回调：" + code);

        bg_layout2.setVisibility(View.GONE);
        bg_layout.setVisibility(View.VISIBLE);
        msgText = (TextView) findViewById(R.id.txSNSId);
        msgText.setText(msg);

        // Only code 0 closes screens and broadcasts; the cancel (-2) and error (-3) paths just
        // display their text.
        if(code == 0){
            //关闭支付和充值页面
            ExitApplication.getInstance().finishActivitiesNamed(PayActivity.class.getSimpleName());
            ExitApplication.getInstance().finishActivitiesNamed(RechargeActivity.class.getSimpleName());
            // Sent before the branch, so payments and recharges both broadcast result 0.
            PayUtil.sendPayResultBroadcast(mActivity, 0);
            if(isZF()){
                //调起支付成功界面
                Intent intent = new Intent(mContext, PaySuccessActivity.class);
                startActivity(intent);
            }else{
                MessageBox.showShort(mContext, "充值成功！");
            }
        }

    }

    /**
     * 退出页面
     */
    private void exit() {
        try {
            right_menu_layout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        // Called after finish to suppress the exit animation.
        overridePendingTransition(0, 0);

    }



}
