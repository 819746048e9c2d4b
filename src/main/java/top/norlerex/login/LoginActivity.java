/*
 * Phone-and-password login screen. A tap on the login text checks the input, then goes through
 * LoginActivityPermissionsDispatcher so that READ_PHONE_STATE is held before login posts the
 * credentials and device data. The HTTP helper reports back on the handler with what -1 for
 * success or -2 for failure. On success the user is stored in the static BaseActivity.loginUser, a
 * LoginEvent is posted and the main screen opens in place of this one. The phone number travels
 * through the field phone, while only the password goes through the dispatcher.
 */
package top.norlerex.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import common.ExitApplication;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;
import common.SystemUtil;

import model.MyUser;

import net.OkHttpCommon_impl;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

import top.norlerex.R;
import top.norlerex.eventbus.LoginEvent;

import widget.ClearEditTex;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.et_phone)
    ClearEditTex et_phone;
    @BindView(R.id.et_pw)
    ClearEditTex et_pw;
    @BindView(R.id.view_top)
    View view_top;
    /**
     * phone is set in onClick before the permission check and read back later in
     * loginWithPhoneState, since only the password is carried by the dispatcher. deviceId is read
     * once in initView.
     */
    private String phone, deviceId;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -1://登录成功

                    // The user arrives as a Serializable under the key "value" in the message
                    // data.
                    MyUser loginUser = (MyUser) msg.getData().getSerializable("value");

                    if (loginUser == null) {

                        MessageBox.showShort(mContext, "用户异常");

                        // return, not break, so super.handleMessage is skipped on this path only.
                        return;
                    }

                    // Both userId and username must be non-empty; otherwise the user JSON is shown
                    // and the login state stays unchanged.
                    if (loginUser.getUserId().length() < 1 || loginUser.getUsername().length() < 1) {

                        MessageBox.showShort(mContext, "无法转换用户信息" + JSON.toJSONString(loginUser));

                        break;
                    }

                    //登录成功
                    isLoginStatus = true;

                    // Sets the shared static user that the goods adapters read through
                    // BaseActivity.getMyUser().
                    BaseActivity.loginUser = loginUser;

                    EventBus.getDefault().post(new LoginEvent(true));
                    //跳转到首页
                    startActivity(new Intent(LoginActivity.this, MainActivityWholesaler.class));
                    // Finishing removes the login screen from the back stack, so Back from the
                    // main screen does not return here.
                    finish();

                    break;

                case -2:

                    // The error text comes from the "err" key of the message data.
                    MessageBox.showShort(LoginActivity.this, msg.getData().getString("err"));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected String setUmengTitle() {
        return "登录";
    }

    @Override
    protected void initTop() {
        // INVISIBLE keeps the left button's space in the title bar, unlike GONE.
        btn_left.setVisibility(View.INVISIBLE);
        btn_right.setVisibility(View.VISIBLE);
        findViewById(R.id.divider1).setVisibility(View.GONE);
        tv_right.setText("免费注册");
        rl_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        // The right-hand text opens RegisterActivity for a new account.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, RegisterActivity.class));
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Read before any login so that login can send it.
        deviceId = MyUtil.getDeviceId(this);

        fillSavedPhone();

        setListeners();

        //判断是否携带错误消息
        String tipStr = getIntent().getStringExtra("tipStr");
        // When the launching intent carries tipStr, it is shown in a confirm dialog that cannot be
        // cancelled. The listener ignores the result.
        if (!TextUtils.isEmpty(tipStr)) {
            Dialog dialog = myProgressDialog.showConfirmDialog(null, tipStr, "取消", "确定", false, new MyProgressDialog.DialogListener() {
                @Override
                public void onResult(boolean flag, String tag) {
                    //nothing
                }
            });
            if (dialog != null) {
                dialog.setCancelable(false);
            }
        }

    }

    /**
     * btn_left is registered here even though initTop hides it; its click is handled in onClick.
     */
    protected void setListeners() {
        tv_forget.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        btn_left.setOnClickListener(this);
    }

    /**
     * messageResId is a String and goes to setMessage as text. The dialog cannot be dismissed, so
     * the user must choose: allow calls request.proceed(), which asks for the permission again,
     * and deny calls request.cancel(), which leads to onPhoneStatePermissionDenied.
     */
    private void showRationaleDialog(String messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int button) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int button) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    protected void fillSavedPhone() {
        // Defaults to "", so the phone field is blank when nothing was saved under "phone".
        String phone = MySharedPreferences.getStringValue(sp, "phone", "");
        et_phone.setText(phone);
        setTitle("登录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Closes other tracked activities except MainActivityWholesaler, then this one.
                ExitApplication.getInstance().finishActivitiesExcept("MainActivityWholesaler");
                finish();
                break;
            case R.id.tv_login://登录

                // Both inputs are trimmed. The checks run in order: empty phone, phone format,
                // then empty password, and the first one that fails shows a message and stops.
                phone = et_phone.getText().toString().trim();
                String pw = et_pw.getText().toString().trim();

                if (phone.length() < 1) {
                    MessageBox.showShort(LoginActivity.this, "请输入手机号码");
                    return;
                }

                if (!MyUtil.isPhoneNumber(phone)) {
                    MessageBox.showShort(LoginActivity.this, "手机号码不正确");
                    return;
                }

                if (TextUtils.isEmpty(pw)) {
                    MessageBox.showShort(LoginActivity.this, "请输入密码");
                    return;
                }
                //开始执行动态权限
                LoginActivityPermissionsDispatcher.loginWithPhoneStateCheck(this, pw);
                break;
            case R.id.tv_forget:
                Intent it = new Intent(LoginActivity.this, RegisterActivity.class);
                // The same RegisterActivity serves password recovery when isForget is true.
                it.putExtra("isForget", true);
                startActivity(it);
                break;
        }
    }

    /*
    登录信息提交
     */
    private void login(String phone, String pw) {

        // The loading dialog is handed to the HTTP helper below.
        myProgressDialog.showLoading();

        // The trailing codes -2 and -1 are the error and success what values that the handler
        // switches on.
        OkHttpCommon_impl<MyUser> httpCommon_impl = new OkHttpCommon_impl<MyUser>(this, this.getClass(), handler,
                -2, -1, myProgressDialog);

        httpCommon_impl.cacheName = MyConstant.userKey;//判断缓存key
        httpCommon_impl.clz = MyUser.class;//bean
        httpCommon_impl.myPage = null;
        // The response is parsed as a single MyUser object, not a list.
        httpCommon_impl.isConvertToList = false;
        httpCommon_impl.TAG = getClass().getSimpleName() + "登录：\t";

        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("username", phone);
        // Only the MD5 hash from SystemUtil.md5 is sent, never the raw password.
        params.put("password", SystemUtil.md5(pw));//密码要md5
        params.put("clientType", "android");
        params.put("deviceId", deviceId);
        params.put("phoneType", SystemUtil.getDeviceModel());
        String url = "https://api.store.example/shop-app/app/userCustomer/login";//请求地址
        httpCommon_impl.request(params, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a late login reply cannot start an activity or call finish on
        // a destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can match request code 11 and resume or cancel the
        // pending login.
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 好处是先判断权限，然后再被回调
     *
     * @param pw
     */
    public void loginWithPhoneState(String pw) {
        // Reached only through the dispatcher, once READ_PHONE_STATE is held, using the phone
        // saved in the field.
        login(phone, pw);
    }

    /**
     * Called by the dispatcher when the system says a rationale should be shown before asking.
     */
    void showPhoneStateRationale(final PermissionRequest request) {
        showRationaleDialog("「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」"
                + " 需要读取手机设备号，请允许获得电话权限", request);
    }

    /**
     * Called when the user refuses but may still be asked again later; shows a short toast and
     * nothing more.
     */
    void onPhoneStatePermissionDenied() {
        Toast.makeText(this, "「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」"
                + " 需要读取手机设备号，请允许获得电话权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called after a refusal where no rationale should be shown. Confirming opens the app settings
     * so the user can grant the permission there; cancelling exits the whole application.
     */
    void showPermissionNeverAskAgain() {
        myProgressDialog.showMessageDialog("「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」"
                        + " 需要读取手机设备号，请允许获得电话权限",
                false, new MyProgressDialog.DialogListener() {

                    @Override
                    public void onResult(boolean flag, String tag) {
                        if (flag) {//确定
                            myProgressDialog.dismissAll();
                            MyUtil.openAppSettings(LoginActivity.this);
                        } else {//取消
                            myProgressDialog.dismissAll();
                            ExitApplication.getInstance().exitApplication();
                        }

                    }

                });

    }
}
