/*
 * Starts Alipay and WeChat payments and wallet top-ups, each in two steps. A pay or charge method
 * first requests payment parameters from the backend. payHandler receives them (what -1 for
 * Alipay, -3 for WeChat, -2 for errors) and passes them to the payment SDK. The Alipay result
 * returns to payHandler as what 1, where a success either goes to the callback handler or finishes
 * the activity; this class handles no WeChat result. Request failures and finished Alipay attempts
 * post PayEvent(true).
 */
package top.norlerex.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;

import java.util.Map;

import model.PayInfo;

import net.OkHttpCommon_impl;

import org.greenrobot.eventbus.EventBus;

import top.norlerex.eventbus.PayEvent;

/**
 * 支付类，负责发起支付宝和微信的支付与充值。
 * 构造时传入handler的，支付宝支付成功后交给该handler处理；否则直接打开支付成功页面并关闭当前页面
 */
public class PayUtil {
    /**
     * Set by payAlipayOrder and payWeixinOrder to the order being paid; static, so it outlives
     * this instance and is overwritten by the next payment.
     */
    public static String currentOrderId;
    /**
     * WeChat out-order number from the fetched PayInfo; it stays unchanged when that PayInfo is
     * null.
     */
    public static String currentOutOrderNo;

    MyProgressDialog progressDialog;
    Context context;
    Activity activity;
    /**
     * When null, an Alipay success finishes the activity itself; otherwise this handler only
     * receives an empty message with what -5.
     */
    Handler callbackHandler;
    IWXAPI wxApi;// IWXAPI 是第三方app和微信通信的openapi接口
    /**
     * Set to true by either charge method and never reset, so later Alipay successes on the same
     * instance also skip the success page.
     */
    private boolean charging = false;//是否为充值

    /**
     * The WeChat app id is registered during construction, so wxApi is ready before any
     * payWeixinRequest.
     */
    public PayUtil(Context context, Activity activity, Handler handler) {
        this.context = context;
        this.activity = activity;
        this.callbackHandler = handler;
        progressDialog = new MyProgressDialog(context);
        registerWeixin();
    }

    /**
     * 把appId注册到微信
     */
    private void registerWeixin() {
        wxApi = WXAPIFactory.createWXAPI(context, null);
        String APP_ID = "YOUR_WECHAT_APP_ID";
        wxApi.registerApp(APP_ID);
        MyUtil.logInfo("app注册到微信：" + APP_ID);
    }

    /**
     * 延时800毫秒后发送支付结果的广播
     *
     * @param context
     * @param status  支付结果码
     */
    public static void sendPayResultBroadcast(final Context context, final int status) {
        // Runs on a new thread so the 800 ms wait does not block the caller; an interrupt only
        // cuts the wait short, and the broadcast with "code" = status is still sent.
        new Thread() {
            @Override
            public void run() {
                try {
                    MyUtil.logInfo("睡眠：" + MyConstant.payAction);
                    sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MyUtil.logInfo("发出支付结果的广播：" + MyConstant.payAction);
                Intent intent = new Intent();
                intent.putExtra("code", status);
                intent.setAction(MyConstant.payAction);
                context.sendBroadcast(intent);
            }
        }.start();
    }

    /**
     * 启动支付页面
     */
    public static void startPayActivity(String orderIds, double txn_amt, Context context) {
        // Extras: txn_amt as a double and orderIds passed through unchanged.
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("txn_amt", txn_amt);
        intent.putExtra("orderIds", orderIds);
        context.startActivity(intent);
    }

    /***************************
     * 支付宝支付 start
     **************************/

    /**
     * 发起支付宝支付
     *
     * @param orderId 订单id
     */
    public void payAlipayOrder(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            MessageBox.showShort(context, "支付的订单id不存在");
            return;
        }
        // Recorded before the request is sent, so it is set even if the request later fails.
        currentOrderId = orderId;
        progressDialog.showLoading("正在发起支付...");
        //第一步，获得订单id，请求后台，等待支付宝支付
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl<>(context, getClass(), payHandler,
                -2, -1,progressDialog);
        okHttpCommon.cacheName = null;//不需要缓存
        okHttpCommon.clz = null;
        okHttpCommon.myPage = null;
        okHttpCommon.isConvertToList = false;
        okHttpCommon.TAG = getClass().getSimpleName() + "正在请求支付宝支付参数";
        // The backend replies with the Alipay order string, which payHandler's what -1 case reads
        // from "value"; failures arrive as what -2.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("orderId", orderId);
        String url = "https://api.shop.example/shop-app/app/pay/alipay";
        okHttpCommon.request(params, url);
    }

    /**
     * 发起充值
     *
     * @param money 充值金额
     */
    public void chargeAlipay(String money) {
        // Marks this instance as a top-up, so a successful Alipay result finishes the activity
        // without the pay broadcast or PaySuccessActivity.
        charging = true;
        progressDialog.showLoading("正在发起充值...");
        //步骤1：获取支付参数
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl<>(context, getClass(), payHandler,
                -2, -1, progressDialog);
        okHttpCommon.cacheName = null;//不需要缓存
        okHttpCommon.clz = null;
        okHttpCommon.myPage = null;
        okHttpCommon.isConvertToList = false;
        okHttpCommon.TAG = getClass().getSimpleName() + "正在请求支付宝支付参数";
        ArrayMap<String, String> params = new ArrayMap<>();
        // The amount is sent as given, and the reply follows the same -1/-2 path as an order
        // payment.
        params.put("money", money);
        String url = "https://api.shop.example/shop-app/app/user/wallet/chargeByAliPay";
        okHttpCommon.request(params, url);
    }

    /**
     * 发起支付宝支付，得到支付结果
     *
     * @param payInfo 订单信息
     */
    public void payAlipayInfo(final String payInfo) {
        // Called from payHandler with the backend's string; an empty one stops here with a toast
        // and no PayEvent is posted.
        if (TextUtils.isEmpty(payInfo)) {
            MessageBox.showShort(context, "支付参数为空");
            return;
        }
        Runnable payRunnable = new Runnable() {//支付宝支付在子线程里执行，结果通过handler返回
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, false);
                MyUtil.logInfo("支付宝支付结果：" + result.toString());
                // what 1 is sent whatever the outcome; payHandler's case 1 reads the status from
                // the result map.
                Message msg = new Message();
                msg.what = 1;// SUCCESS
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /***************************
     * 微信支付 start
     **************************/


    /**
     * 发起微信支付
     * @param orderId 订单id
     */
    public void payWeixinOrder(String orderId) {
        // Unlike the Alipay variant, an empty id also posts PayEvent(true), so listeners know the
        // attempt ended.
        if (TextUtils.isEmpty(orderId)) {
            MessageBox.showShort(context, "支付的订单id不存在");
            EventBus.getDefault().post(new PayEvent(true));
            return;
        }
        currentOrderId = orderId;
        progressDialog.showLoading("正在发起支付...");
        //第一步，获得订单id，请求后台，等待微信支付
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl<PayInfo>(context, getClass(), payHandler,
                -2, -3, progressDialog);
        okHttpCommon.cacheName = null;//不需要缓存
        // The response is converted to PayInfo, which payHandler's what -3 case reads as a
        // Serializable under "value".
        okHttpCommon.clz = PayInfo.class;
        okHttpCommon.myPage = null;
        okHttpCommon.isConvertToList = false;
        okHttpCommon.TAG = getClass().getSimpleName() + "正在请求微信支付参数";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("orderId", orderId);
        String url = "https://api.shop.example/shop-app/app/pay/weixinpay";
        okHttpCommon.request(params, url);
    }

    /**
     * 发起充值
     *
     * @param money 充值金额
     */
    public void chargeWeixin(String money) {
        // Sets the same top-up flag as chargeAlipay, but payHandler reads it only for Alipay
        // results.
        charging = true;
        progressDialog.showLoading("正在发起充值...");
        //步骤1：获取支付参数
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl<PayInfo>(context, getClass(), payHandler,
                -2, -3, progressDialog);
        okHttpCommon.cacheName = null;//不需要缓存
        okHttpCommon.clz = PayInfo.class;
        okHttpCommon.myPage = null;
        okHttpCommon.isConvertToList = false;
        okHttpCommon.TAG = getClass().getSimpleName() + "正在请求微信支付参数";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("money", money);
        String url = "https://api.shop.example/shop-app/app/user/wallet/chargeByWeixin";
        okHttpCommon.request(params, url);
    }

    /**
     * 启动微信支付
     *
     * @param model
     */
    public void payWeixinRequest(PayInfo model) {
        // Copies the signed fields one-to-one into a PayReq, and sendReq hands it to the WeChat
        // app.
        if (model == null) {
            MessageBox.showShort(context, "支付参数为空");
            return;
        }
        PayReq req = new PayReq();
        req.appId = model.getAppid();
        req.partnerId = model.getPartnerid();
        req.prepayId = model.getPrepayid();
        req.packageValue = model.get_package();
        req.nonceStr = model.getNoncestr();
        req.timeStamp = model.getTimestamp();
        req.sign = model.getSign();
        wxApi.sendReq(req);
    }

    //handle支付宝和微信支付结果
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            Bundle bundle;
            switch (msg.what) {
                case -1:   //支付宝，获取pay_value
                    bundle = msg.getData();
                    String payValue = bundle.getString("value");
                    payAlipayInfo(payValue);
                    break;

                case -3:   //微信，获取payInfo
                    // Checked only after the parameters arrive, so the backend request has already
                    // been made; the PayEvent lets the caller reset.
                    if (!wxApi.isWXAppInstalled()) {
                        MessageBox.showLong(context, "您还未安装微信客户端");
                        EventBus.getDefault().post(new PayEvent(true));
                        return;
                    }
                    bundle = msg.getData();
                    PayInfo model = (PayInfo) bundle.getSerializable("value");
                    // A null model still reaches payWeixinRequest, which shows the
                    // empty-parameters toast.
                    if (model != null) currentOutOrderNo = model.getOutOrderNo();
                    payWeixinRequest(model);
                    break;

                case 1:    //支付宝支付结果
                    // Dismisses the dialog shown when the request started; any memo is shown as a
                    // toast whatever the status.
                    progressDialog.dismissAll();
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getMemo(); // 返回失败原因
                    String resultStatus = payResult.getResultStatus();

                    if (!TextUtils.isEmpty(resultInfo)) {
                        MessageBox.showShort(activity, resultInfo);
                    }
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Example: a paid order with no callback broadcasts code 0 after 800 ms,
                        // opens PaySuccessActivity, then finishes; a top-up only finishes.
                        if (callbackHandler == null) {
                            if (!charging) {
                                sendPayResultBroadcast(activity, 0);
                                activity.startActivity(new Intent(activity, PaySuccessActivity.class));
                            }
                            activity.finish();
                        } else callbackHandler.sendEmptyMessage(-5);
                    }
                    // Posted for success and failure alike, after any navigation above.
                    EventBus.getDefault().post(new PayEvent(true));
                    break;

                case -2:   //请求失败
                    String errInfo = msg.getData().getString("err");
                    // Falls back to a generic message when the error text is empty.
                    if (TextUtils.isEmpty(errInfo))
                        errInfo = "请求支付失败";
                    MessageBox.showLong(activity, errInfo);
                    EventBus.getDefault().post(new PayEvent(true));
                    break;
            }
        }

    };
}
