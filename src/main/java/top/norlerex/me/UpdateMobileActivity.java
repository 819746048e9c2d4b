/*
 * Changes the account's phone number in two steps. First the user enters the login password;
 * verifyPassword sends its MD5 hash, and only success (handler code -3) hides the password
 * section, shows the phone section and reveals the submit button. Then an SMS code is requested
 * for the new number, and submitPhoneChange validates the inputs and posts the number and code.
 * Success (code 0) returns the new number to the caller under "name" and finishes, while the back
 * button returns the old number the same way. Errors from either request arrive as code -2 and are
 * shown as a short message.
 */
package top.norlerex.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.MessageBox;
import common.MobilesSndSms;
import common.MyUtil;

import net.OkHttpCommon_impl;

import top.norlerex.R;

public class UpdateMobileActivity extends BaseActivity {

    /**
     * Found by numeric id in initView rather than through view binding, so they are null until
     * initView has run.
     */
    private EditText newPhone, codeInput;
    private TextView sendCodeButton, tipText;
    @BindView(R.id.ll_phone) LinearLayout ll_phone;
    @BindView(R.id.ll_password) LinearLayout ll_password;
     @BindView(R.id.et_password) EditText et_password;
    @BindView(R.id.password_btn) TextView password_btn;
    
    private MobilesSndSms smsSender;
    /**
     * Read from the "phone" intent extra in initTop and used in the tip text, the same-number
     * check and the back-button result.
     */
    private String oldPhone;

    @Override
    protected int setLayout() {
        return 2131427680;
    }

    @Override
    protected String setUmengTitle() {
        return "更改手机号";
    }

    @Override
    protected void initTop() {
        oldPhone = getIntent().getStringExtra("phone");
        setTitle(setUmengTitle());
        /**
         * 设置左边的点击事件
         */
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.hideKeyboard(mActivity, mContext);
                Intent intent = new Intent();
                intent.putExtra("name", oldPhone);
                // The result code is the caller's "requestCode" extra, or 0 when it is absent; the
                // success case in handler uses the same key and code.
                setResult(getIntent().getIntExtra("requestCode", 0), intent);
                finish();
            }
        });
        /**
         * 设置右边的点击事件
         */
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhoneChange();
            }
        });
        /**
         * 设置右边的文字
         */
        tv_right.setText("完成");
        tv_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
        // INVISIBLE views receive no clicks, so submitPhoneChange cannot be reached until the
        // password check succeeds and the -3 case shows this button.
        btn_right.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tipText = (TextView) findViewById(2131297192);
        tipText.setText("更换手机号，下次登录可使用新手机号登录。当前手机号：" + oldPhone);

        newPhone = (EditText) findViewById(2131296490);
        codeInput = (EditText) findViewById(2131296481);
        newPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any code typed for an earlier number is wiped whenever the number text changes.
                codeInput.setText("");
            }
        });
        sendCodeButton = (TextView) findViewById(2131296413);
        // The sender is given the send button and code field; bindSendClick ties sending to the
        // number typed in newPhone.
        smsSender = new MobilesSndSms(this,mContext, sendCodeButton, codeInput, "2", "0");
        smsSender.bindSendClick(newPhone, null);
        // The keyboard opens on the password field because the password check is the first step.
        MyUtil.focusAndShowKeyboard(et_password, mContext, true);
        password_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyPassword();
            }
        });
    }

    public void submitPhoneChange() {
        final String phone = newPhone.getText().toString().trim();
        final String code = codeInput.getText().toString().trim();
        // Checks run in this order and stop at the first failure. For example, entering the
        // current number shows the same-number message before any format check, and an empty code
        // is the last thing caught.
        if (oldPhone.equals(phone)) {
            MessageBox.showShort(UpdateMobileActivity.this, "新旧手机号一致");
            return;
        }

        if (phone.length() < 1) {
            MessageBox.showShort(UpdateMobileActivity.this, "请输入手机号码");
            return;
        }
        if (!MyUtil.isPhoneNumber(phone)) {
            MessageBox.showShort(UpdateMobileActivity.this, "手机号码不正确");
            return;
        }
        if (code.trim().length() < 1) {
            MessageBox.showShort(UpdateMobileActivity.this, "请输入验证码");
            return;
        }
        // Success is reported as code 0, which returns the new number to the caller; failure is
        // reported as -2.
        myProgressDialog.showLoading();
        OkHttpCommon_impl<Object> bl = new OkHttpCommon_impl<Object>(mActivity, getClass(), handler, -2, 0, myProgressDialog);
        bl.cacheName = null;
        bl.clz = null;
        bl.myPage = null;
        bl.isConvertToList = false;
        bl.TAG = getClass().getSimpleName() + "更换手机号";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("validateCode", code);
        map.put("phone", phone);
        // Matches the "2" passed to MobilesSndSms in initView.
        map.put("sendType", "2");
        bl.request(map, "https://api.shopapp.example/shop-app/phone/user/updatePhone.action");
    }

    private Handler handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    // Falls back to a default failure text when the message has no "err" entry.
                    MessageBox.showShort(UpdateMobileActivity.this, msg.getData().getString("err", "操作失败~"));
                    break;
                case 0:
                    Intent intent = new Intent();
                    // Returns the trimmed text of newPhone as read when the success message is
                    // handled.
                    intent.putExtra("name", newPhone.getText().toString().trim());
                    setResult(getIntent().getIntExtra("requestCode", 0), intent);
                    finish();
                    break;
                case -3:
                    // Moves from the password step to the phone step and enables submission.
                    ll_password.setVisibility(View.GONE);
                    ll_phone.setVisibility(View.VISIBLE);
					btn_right.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 密码检验
     */
    public void verifyPassword() {
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            MessageBox.showLong(mActivity, "请输入登录密码");
        } else {
            myProgressDialog.showLoading();
            // Success arrives as -3, which unlocks the phone step; failure arrives as -2.
            OkHttpCommon_impl<Object> bl = new OkHttpCommon_impl<Object>(mActivity,
                    getClass(), handler, -2, -3, myProgressDialog);
            bl.cacheName = null;
            bl.clz = null;
            bl.myPage = null;
            bl.isConvertToList = false;
            bl.TAG = getClass().getSimpleName() + "校验密码";
            ArrayMap<String, String> map = new ArrayMap<String, String>();
            // Only the MD5 digest of the trimmed password is sent.
            map.put("password", MyUtil.md5(password));
            bl.request(map, "https://api.shopapp.example/shop-app/phone/user/checkPassword.action");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending messages so none reaches the handler after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
