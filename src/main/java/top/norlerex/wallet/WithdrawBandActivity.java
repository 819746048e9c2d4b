/*
 * Shows which payout accounts, WeChat and Alipay, are bound for withdrawals, and lets the user
 * bind one that is missing. Every server reply arrives on messageHandler, and its message codes
 * tie the flows together. onResume queries the accounts (code 4), and updateAccountViews redraws
 * both rows. Tapping an unbound Alipay row fetches a signature (code 1); buildSignString turns it
 * into the auth string that startAlipayAuth hands to the Alipay SDK off the main thread.
 * authHandler receives that result and sends the auth code to the server (code 3), and a
 * successful bind reloads the accounts.
 */
package top.norlerex.wallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.MessageBox;
import common.MyUtil;

import java.util.Map;

import model.AlipaySign;
import model.AuthResult;
import model.PayAccount;

import net.OkHttpCommon_impl;

/**
 * 提现方式管理
 */

public class WithdrawBandActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_wechat)
    LinearLayout ll_wechat;
    @BindView(R.id.ll_alipay)
    LinearLayout ll_alipay;
    @BindView(R.id.tv_wechat)
    TextView tv_wechat;
    @BindView(R.id.tv_alipay)
    TextView tv_alipay;
    @BindView(R.id.tv_wechat_name)
    TextView tv_wechat_name;
    @BindView(R.id.tv_alipay_name)
    TextView tv_alipay_name;
    @BindView(R.id.img_wechat_go)
    ImageView img_wechat_go;
    @BindView(R.id.img_alipay_go)
    ImageView img_alipay_go;

    /**
     * Last account state read from the server. It stays null until the first query answers, and
     * while it is null both rows ignore taps.
     */
    private PayAccount payAccount;
    /**
     * WeChat SDK handle, created in initView. requestWechatLogin uses it without a null check.
     */
    private IWXAPI wxApi;

    @Override
    protected int setLayout() {
        return 2131427382;
    }

    @Override
    protected String setUmengTitle() {
        return "提现绑定";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        MyUtil.setDrawables(this, tv_wechat, 2131558560, -1, 24, 24);
        MyUtil.setDrawables(this, tv_alipay, 2131558559, -1, 24, 24);
        ll_alipay.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        // This must run before any tap, because requestWechatLogin calls wxApi directly.
        initWxApi();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat:
                // A row starts binding only when the accounts have loaded and that account is
                // empty. Taps on a bound row, or before the first query answers, do nothing.
                if (payAccount != null && TextUtils.isEmpty(payAccount.getWxpay().getAccount())) {
                    requestWechatLogin();
                }
                break;
            case R.id.ll_alipay:
                if (payAccount != null && TextUtils.isEmpty(payAccount.getAlipay().getAccount())) {
                    requestAlipaySign();
                }
                break;
        }
    }

    /**
     * Runs on first start and on every return to this screen, so the rows are re-read after the
     * user comes back from binding.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadPayAccount();
    }

    /**
     * 绑定成功回显
     */
    private void updateAccountViews(PayAccount payAccount) {
        // A null payAccount leaves both rows as they are. Each row is set on its own: a non-empty
        // account hides the arrow and shows the nickname, and an empty one shows the arrow and the
        // prompt to bind.
        if (payAccount != null) {
            if (!TextUtils.isEmpty(payAccount.getAlipay().getAccount())) {
                img_alipay_go.setVisibility(View.GONE);
                tv_alipay_name.setText(payAccount.getAlipay().getNickName());
                tv_alipay_name.setTextColor(getResources().getColor(2131099680));
            }else{
                img_alipay_go.setVisibility(View.VISIBLE);
                tv_alipay_name.setText("点击立即绑定");
                tv_alipay_name.setTextColor(getResources().getColor(2131099815));
            }

            if (!TextUtils.isEmpty(payAccount.getWxpay().getAccount())) {
                img_wechat_go.setVisibility(View.GONE);
                tv_wechat_name.setText(payAccount.getWxpay().getNickName());
                tv_wechat_name.setTextColor(getResources().getColor(2131099680));
            } else {
                img_wechat_go.setVisibility(View.VISIBLE);
                tv_wechat_name.setText("点击立即绑定");
                tv_wechat_name.setTextColor(getResources().getColor(2131099815));
            }
        }
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }


    /**
     * 将支付宝授权码发送到后台绑定
     */
    private void bindAlipay(String authCode) {
        myProgressDialog.showProgress("正在绑定");
        // Success comes back on messageHandler as code 3, which reloads the accounts, and failure
        // comes back as code -2 with its error text.
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl<PayAccount>(this, this.getClass(),
                messageHandler, -2, 3, myProgressDialog);
        okHttpCommon.cacheName = null;
        okHttpCommon.clz = null;
        okHttpCommon.myPage = null;
        okHttpCommon.isConvertToList = false;
        okHttpCommon.TAG = this.getClass() + "支持银行列表\t";

        ArrayMap<String, String> parmas = new ArrayMap<>();
        parmas.put("code", authCode);
        okHttpCommon.request(parmas, "https://api.wallet.example/app-server/app/user/banking/bindAliPay");
    }

    /**
     * 获取支付宝授权签名
     */
    private void requestAlipaySign() {
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl<AlipaySign>(mContext,
                this.getClass(), messageHandler, -2, 1, myProgressDialog);
        okHttpCommon.cacheName = null;
        // clz is set to AlipaySign because code 1 in messageHandler casts the bundle's value entry
        // to that type.
        okHttpCommon.clz = AlipaySign.class;
        okHttpCommon.myPage = null;
        okHttpCommon.isConvertToList = false;
        okHttpCommon.TAG = this.getClass() + "获得支付宝签名\t";

        ArrayMap<String, String> parmas = new ArrayMap<>();
        okHttpCommon.requestGET(parmas, "https://api.wallet.example/app-server/app/user/banking/getAliPay");
    }

    /**
     * 查询绑定支付账号
     */
    private void loadPayAccount() {
        // Shows the progress dialog, then reads the bound accounts. The reply arrives as code 4,
        // which stores it in payAccount and redraws the rows.
        myProgressDialog.showProgress();
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl<PayAccount>(mContext,
                this.getClass(), messageHandler, -2, 4, myProgressDialog);
        okHttpCommon.cacheName = null;
        okHttpCommon.clz = PayAccount.class;
        okHttpCommon.myPage = null;
        okHttpCommon.isConvertToList = false;
        okHttpCommon.TAG = this.getClass() + "查询绑定支付账号\t";

        ArrayMap<String, String> parmas = new ArrayMap<>();
        okHttpCommon.requestGET(parmas, "https://api.wallet.example/app-server/app/user/banking/get");
    }

    /**
     * If the WeChat client is not installed, only a toast is shown. Otherwise an auth request with
     * scope snsapi_userinfo is sent. A newly bound account shows here only after loadPayAccount
     * runs again, such as in onResume.
     */
    public void requestWechatLogin() {
        if (!wxApi.isWXAppInstalled()) {
            MessageBox.showLong(this,"您还未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            wxApi.sendReq(req);
        }
    }

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity, and
     * every request reply is handled there. Code 1 is the Alipay signature, 3 a finished bind, 4
     * the account query, and -2 an error text stored under err.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    //获取alipaysign
                    Bundle bundle = msg.getData();
                    AlipaySign alipaySign = (AlipaySign) bundle.getSerializable("value");
                    // The signature goes straight into the auth string and then to the SDK. A null
                    // value here makes buildSignString throw.
                    startAlipayAuth(buildSignString(alipaySign));
                    break;
                case 2:
                    MessageBox.showShort(WithdrawBandActivity.this, "已提交申请");
                    // The result code given back to the caller is the requestCode extra from the
                    // launching intent, or 1 when that extra is absent.
                    setResult(getIntent().getIntExtra("requestCode", 1));
                    finish();
                    break;
                case 3:
                    //绑定成功
                    MessageBox.showLong(WithdrawBandActivity.this, "授权成功");
                    loadPayAccount();
                    break;
                case 4:
                    //绑定账号查询
                    bundle = msg.getData();
                    payAccount = (PayAccount) bundle.getSerializable("value");
                    updateAccountViews(payAccount);
                    break;
                case -2:
                    bundle = msg.getData();
                    String err = bundle.getString("err");
                    MessageBox.showShort(WithdrawBandActivity.this, err);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 开始支付宝授权
     */
    private void startAlipayAuth(final String authInfo) {
        // authV2 returns its result map only after the user has finished with the auth flow. It
        // therefore runs on a new thread, and the map is posted to authHandler so the views are
        // updated on the main thread.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(WithdrawBandActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                authHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    @SuppressLint("HandlerLeak")
    private Handler authHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // AuthResult wraps the map returned by authV2 and supplies the status, result
                    // code and auth code that are checked below.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        //将授权码传回后台
                        bindAlipay(authResult.getAuthCode());
                    } else {
                        MessageBox.showLong( WithdrawBandActivity.this,"授权失败");
                        // Redrawing from the stored payAccount puts the rows back in their last
                        // known state.
                        updateAccountViews(payAccount);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Joins the server-supplied fields as key=value pairs separated by &, in this fixed order and
     * with nothing encoded, e.g. scope=S&product_id=P&…&sign=G. A null field is written as the
     * text null, and a null alipaySign throws.
     */
    private String buildSignString(AlipaySign alipaySign){
        StringBuilder sb = new StringBuilder();
        sb.append("scope=");
        sb.append(alipaySign.getScope());
        sb.append("&product_id=");
        sb.append(alipaySign.getProduct_id());
        sb.append("&pid=");
        sb.append(alipaySign.getPid());
        sb.append("&apiname=");
        sb.append(alipaySign.getApiname());
        sb.append("&auth_type=");
        sb.append(alipaySign.getAuth_type());
        sb.append("&biz_type=");
        sb.append(alipaySign.getBiz_type());
        sb.append("&app_id=");
        sb.append(alipaySign.getApp_id());
        sb.append("&target_id=");
        sb.append(alipaySign.getTarget_id());
        sb.append("&app_name=");
        sb.append(alipaySign.getApp_name());
        sb.append("&sign_type=");
        sb.append(alipaySign.getSign_type());
        sb.append("&sign=");
        sb.append(alipaySign.getSign());
        return sb.toString();
    }
}
