/*
 * One screen serves three flows chosen by intent extras: registration by default, forgotten
 * password ("isForget") and password change ("isUpdate", which locks the phone field). The send
 * button checks the phone and requests an SMS code; code 1 starts the 60-second MyCount countdown,
 * and -3 re-enables the button at once. The next button checks all fields, then resets the
 * password (3: finish, exit and return to login) or registers (2: open MainActivityWholesaler).
 * All results arrive on messageHandler on the main thread.
 */
package top.norlerex.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.ExitApplication;
import common.HtmlAdsUrlActivity;
import common.MessageBox;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;
import common.SystemUtil;

import model.MyUser;

import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.me.SettingActivity;

import widget.ClearEditTex;

/**
 * 注册 、忘记密码 、修改密码
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.et_phone)
    ClearEditTex et_phone;
    @BindView(R.id.et_pw)
    ClearEditTex et_pw;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.et_code)
    ClearEditTex et_code;
    @BindView(R.id.ll_name)
    LinearLayout ll_name;
    @BindView(R.id.et_name)
    ClearEditTex et_name;
    @BindView(R.id.tv_protocol)
    TextView tv_protocol;


    /**
     * Set from the phone field each time the next button passes its first read.
     */
    private String phoneNumber;
    /**
     * Created on the first successful code request and reused afterwards; cancelled in onDestroy.
     */
    private MyCount countDown;
    /**
     * Seconds left on the send button; it counts ticks rather than reading millisUntilFinished,
     * and is reset to 60 on start and finish.
     */
    private int second = 60;


    /**
     * Read from intent extras in initTop; both false means registration, and applyModeUi checks
     * isForgetPassword first.
     */
    private boolean isForgetPassword = false;
    private boolean isUpdatePassword = false;
    private boolean needEdit = false;
    private String name = "";

    /**
     * Refreshed before each reset or registration request; only registration sends it.
     */
    private String deviceId;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // No break: a failed code request re-enables the send button, then falls through
                // to the -2 branch to show the error text.
                case -3: // 发送验证码失败，恢复按钮后继续显示错误信息
                    tv_send.setClickable(true);
                case -2:
                    MessageBox.showShort(RegisterActivity.this, msg.getData().getString("err"));
                    break;

                case 1://开始倒计时
                    // Reset before starting so the first tick shows 59.
                    second = 60;
                    // cancel then start restarts an existing timer from the full 60 seconds.
                    if (countDown != null) {
                        countDown.cancel();
                        countDown.start();
                    } else {
                        countDown = new MyCount(1000 * 60, 1000);
                        countDown.start();
                    }
                    // Moves focus to the code field and opens the keyboard for typing the received
                    // code.
                    MyUtil.focusAndShowKeyboard(et_code, RegisterActivity.this, true);
                    MyUtil.logInfo("设备号：" + MyUtil.getDeviceId(mActivity));
                    String smsCode = msg.getData().getString("value");
                    if(MyUtil.getDeviceId(mActivity).equals("8611890")||MyUtil.getDeviceId(mActivity).equals("864690026905482")) {
                        MessageBox.showShort(RegisterActivity.this, "发送验证码成功");
                    }else {
                        MessageBox.showShort(RegisterActivity.this, "发送验证码成功");
                    }
                    break;
                case 2:
                    // Registration succeeded; the request was set to parse a MyUser and cache it
                    // under MyConstant.userKey.
                    startActivity(new Intent(mContext, MainActivityWholesaler.class));
                    finish();
                    break;
                case 3:
                    // After a reset, this screen finishes, ExitApplication closes the app's
                    // activities and the user is sent to login with a notice.
                    finish();
                    ExitApplication.getInstance().exitApplication();
                    SettingActivity.returnToLogin("密码重置成功，请重新登录");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // 自定义类用于倒计时
    private class MyCount extends CountDownTimer {

        /**
         * @param millisInFuture    总的时间millisUntilFinished == millisInFuture
         * @param countDownInterval Interval(间隔), 函数是表示递减时间单位millisUntilFinished减小countDownInterval
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            // Built with 60000 ms total and a 1000 ms interval, giving about sixty ticks.
            super(millisInFuture, countDownInterval);
        }

        // 完成则重新改按钮属性及布局
        @Override
        public void onFinish() {
            // Restores the label, re-enables the button and resets second so the next request
            // starts from 60.
            tv_send.setText("获取验证码");
            tv_send.setClickable(true);
            second = 60;
            cancel();
        }

        // 正在进行的过程中
        @Override
        public void onTick(long millisUntilFinished) {
            // Decrements once per tick; if second goes below zero before onFinish, the timer is
            // cancelled.
            second--;
            if (second >= 0) {
                tv_send.setText("重新获取(" + second + "s)");
            } else {
                cancel();
            }
        }
    }

    /**
     * 请求验证码
     **/
    private void requestSmsCode(String phoneNo, String type) {
        // Errors post -3 so the send button is re-enabled; success posts 1 with the body under
        // "value".
        myProgressDialog.showLoading();
        OkHttpCommon_impl<String> http = new OkHttpCommon_impl<>(this, getClass(), messageHandler, -3, 1, myProgressDialog);
        http.cacheName = null;
        http.clz = null;
        http.myPage = null;
        http.isConvertToList = false;
        http.TAG = getClass().getSimpleName() + "发送验证码：\t";

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("mobile", phoneNo);
        // The type sent is taken from the mode flags: "1" for forgotten or changed passwords, "0"
        // for registration.
        if(isForgetPassword||isUpdatePassword) {
            map.put("type", "1");
        }else
            map.put("type", "0");
        // Sent as a GET request with the phone and type as parameters.
        http.requestGET(map, "http://api.shop.example/shop-app/app/userCustomer/generateSeccode");
    }

    /**
     * 重置密码
     **/
    private void requestPasswordReset(String phoneNo, String passWord, String code) {
        // Errors post -2; success posts 3, which ends the session.
        myProgressDialog.showLoading("正在修改密码...");
        OkHttpCommon_impl<String> http = new OkHttpCommon_impl<>(this, getClass(), messageHandler, -2, 3, myProgressDialog);
        http.cacheName = null;
        http.clz = null;
        http.myPage = null;
        http.isConvertToList = false;
        http.TAG = getClass().getSimpleName() + "重设密码：\t";
        deviceId = MyUtil.getDeviceId(this);
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("mobile", phoneNo);
        map.put("validateCode", code);
        // The password is sent as its MD5 digest, not as typed.
        map.put("password", MyUtil.md5(passWord));
        http.request(map, "http://api.shop.example/shop-app/app/userCustomer/resetPassword");
    }

    /**
     * 注册
     **/
    private void requestRegister(String phoneNo, String name, String passWord, String code) {
        // Errors post -2; success posts 2, which opens the main screen.
        myProgressDialog.showLoading("正在注册...");
        OkHttpCommon_impl<MyUser> http = new OkHttpCommon_impl<>(this, getClass(), messageHandler, -2, 2, myProgressDialog);
        http.cacheName = MyConstant.userKey;
        http.clz = MyUser.class;
        http.myPage = null;
        http.isConvertToList = false;
        http.TAG = getClass().getSimpleName() + "注册：\t";
        deviceId = MyUtil.getDeviceId(this);
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("mobile", phoneNo);
        map.put("name", name);
        // Same MD5 form as the reset request.
        map.put("password", MyUtil.md5(passWord));
        map.put("validateCode", code);
        map.put("clientType", "android");
        map.put("deviceId", deviceId);
        // Sends the client type, the device id and the device model together with the account
        // fields.
        map.put("phoneType", SystemUtil.getDeviceModel());
        http.request(map, "http://api.shop.example/shop-app/app/userCustomer/register");
    }

    protected String setUmengTitle() {
        return "注册、修改密码";
    }

    protected int setLayout() {
        return R.layout.activity_register;
    }

    protected void bindListeners() {
        // All three clicks go to this activity's onClick, which branches on the view id.
        tv_send.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
    }

    protected void applyModeUi() {
        // Forgotten password is checked first, so if both extras are true this screen uses
        // forgotten-password mode.
        if (isForgetPassword) {
            setTitle("找回密码");
            ll_name.setVisibility(View.GONE);
            tv_next.setText("确认修改密码");
            tv_protocol.setVisibility(View.GONE);
        } else if (isUpdatePassword) {
            setTitle("修改密码");
            ll_name.setVisibility(View.GONE);
            tv_next.setText("确认修改密码");
            tv_protocol.setVisibility(View.GONE);
            et_phone.setEnabled(false);
        } else {
            setTitle("注册");
            ll_name.setVisibility(View.VISIBLE);
            tv_next.setText("下一步");
            String pn = MyUtil.getStringRes(mContext, R.string.app_name);
            // Builds the agreement line with Html.fromHtml, tinting the linked title that contains
            // the app name.
            tv_protocol.setText(Html.fromHtml("注册即代表同意" + "<font color=\"#ffcc00\">" + "《" + pn + "用户协议》" + "</font>"));

            tv_protocol.setVisibility(View.VISIBLE);
        }
        // Prefills the phone from sp "phone", empty by default, in every mode.
        String statPhone = MySharedPreferences.getStringValue(sp, "phone", "");//可能注册，可能变更
        et_phone.setText(statPhone);
    }

    protected void initTop() {

        // applyModeUi and the request methods rely on these flags.
        isForgetPassword = getIntent().getBooleanExtra("isForget", false);
        isUpdatePassword = getIntent().getBooleanExtra("isUpdate", false);
        // Outside update mode, a text button finishes this screen to return to login and hides the
        // right-side layout.
        if (!isUpdatePassword) {
            tv_right.setText("返回登录");
            tv_right.setVisibility(View.VISIBLE);
            rl_right.setVisibility(View.GONE);
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void initView(Bundle savedInstanceState) {
        // Mode UI is applied before listeners are attached.
        applyModeUi();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_protocol:
                // Opens the agreement page in HtmlAdsUrlActivity using title, url and content
                // extras.
                Intent intent1 = new Intent(RegisterActivity.this, HtmlAdsUrlActivity.class);
                intent1.putExtra("title", "示例商城用户协议");
                intent1.putExtra("url", "http://api.shop.example/shop-app/agreement.html");
                intent1.putExtra("content", "示例商城用户协议");
                startActivity(intent1);
                break;
            case R.id.tv_send://获取验证码
                String phone = et_phone.getText().toString().trim();
                // An empty phone is rejected before the format check, so each case gets its own
                // message.
                if (phone.length() < 1) {
                    MessageBox.showShort(this, "请输入手机号码");
                    return;
                }
                if (!MyUtil.isPhoneNumber(phone)) {
                    MessageBox.showShort(this, "手机号码不正确");
                    return;
                }
                requestSmsCode(phone, (isForgetPassword || isUpdatePassword) ? "1" : "0");
                // Disabled right after the request is sent; only a -3 failure or the countdown
                // finishing enables it again.
                tv_send.setClickable(false);
                break;
            case R.id.tv_next://注册或忘记密码下一步
                phoneNumber = et_phone.getText().toString().trim();
                String pw = et_pw.getText().toString().trim();
                String sc = et_code.getText().toString().trim();
                String realname = et_name.getText().toString().trim();
                // Checks run in order: phone present, phone format, code, name (registration
                // only), password present, then length; the first failure shows a message and
                // stops.
                if (phoneNumber.length() < 1) {
                    MessageBox.showShort(this, "请输入手机号码");
                    return;
                }
                if (!MyUtil.isPhoneNumber(phoneNumber)) {
                    MessageBox.showShort(this, "手机号码不正确");
                    return;
                }
                if (TextUtils.isEmpty(sc)) {
                    MessageBox.showShort(this, "请输入验证码");
                    return;
                }
                if (!(isForgetPassword || isUpdatePassword)) {
                    if (TextUtils.isEmpty(realname)) {
                        MessageBox.showShort(this, "请输入账号/姓名");
                        return;
                    }
                }
                if (TextUtils.isEmpty(pw)) {
                    MessageBox.showShort(this, "请输入密码");
                    return;
                }
                // Accepts six or more characters; a five-character password is rejected.
                if (pw.length() < 6) {
                    MessageBox.showShort(this, "密码必须大于6位");
                    return;
                }

                // Both password flows use the reset request; only registration sends the name.
                if (isForgetPassword || isUpdatePassword) {
                    requestPasswordReset(phoneNumber, pw, sc);
                } else {
                    requestRegister(phoneNumber, realname, pw, sc);
                }
                break;
        }
    }

    /**
     * 释放
     */
    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick from updating tv_send after destroy; removing messages
        // drops pending results.
        super.onDestroy();
        if (countDown != null)
            countDown.cancel();
        if(messageHandler!=null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

}
