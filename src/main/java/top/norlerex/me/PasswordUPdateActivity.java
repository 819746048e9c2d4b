/*
 * Lets the user change their password. A Done button in the title bar checks the three fields,
 * then sends the old and new passwords, each as an MD5 hash, with device details to the server.
 * The button stays disabled while the request runs. messageHandler re-enables it on any reply,
 * shows the server error on what -2, and on what -1 shows success and closes the screen.
 */
package top.norlerex.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import base.BaseActivity;

import butterknife.BindView;

import common.MessageBox;
import common.MyUtil;
import common.SystemUtil;

import net.OkHttpCommon_impl;

public class PasswordUPdateActivity extends BaseActivity {
	@BindView(R.id.oldPassw)
	EditText oldPassw;
	@BindView(R.id.newPassw)
	EditText newPassw;
	@BindView(R.id.confirmPassw)
	EditText confirmPassw;

	@Override
	protected int setLayout() {
		return R.layout.activity_password_update;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

	}

	@Override
	protected String setUmengTitle() {
		return "修改密码";
	}

	@Override
	protected void initTop() {
		setTitle(setUmengTitle());
		iv_right.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);
		rl_right.setVisibility(View.GONE);
		tv_right.setText("完成");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order (old, new and confirm each non-empty after trimming,
				// then new equal to confirm), and only the first failure is shown; the trimmed
				// values are what get sent.
				if(TextUtils.isEmpty(oldPassw.getText().toString().trim())){
					MessageBox.showShort(mActivity, "请输入原密码");
				}else if(TextUtils.isEmpty(newPassw.getText().toString().trim())){
					MessageBox.showShort(mActivity, "请输入新密码");
				}else if(TextUtils.isEmpty(confirmPassw.getText().toString().trim())){
					MessageBox.showShort(mActivity, "请再次输入新密码");
				}else if(!confirmPassw.getText().toString().trim().equals
						(newPassw.getText().toString().trim())){
					MessageBox.showShort(mActivity, "两次输入的新密码不一致");
				}else {
					updatePassword(oldPassw.getText().toString().trim(),
							confirmPassw.getText().toString().trim());
				}

			}
		});
	}

	private void updatePassword(String oldPwd_Str, String newPwd_Str) {
		myProgressDialog.showLoading();
		// Disabled to block a duplicate submit; the handler re-enables it whatever the result.
		btn_right.setEnabled(false);
		OkHttpCommon_impl okHttpCommon_impl = new OkHttpCommon_impl(this, this.getClass(), messageHandler, -2, -1, myProgressDialog);
		okHttpCommon_impl.cacheName= null;
		okHttpCommon_impl.clz= null;
		okHttpCommon_impl.myPage= null;
		okHttpCommon_impl.isConvertToList = false;
		okHttpCommon_impl.TAG = getClass().getSimpleName() + "修改密码";
		ArrayMap<String, String> requestParams = new ArrayMap();
		requestParams.put("deviceId", MyUtil.getDeviceId(this));
		requestParams.put("clientType", "android");
		requestParams.put("phoneType", SystemUtil.getDeviceModel());
		requestParams.put("password", MyUtil.md5(oldPwd_Str));
		requestParams.put("newPassword", MyUtil.md5(newPwd_Str));
		okHttpCommon_impl.request(requestParams, "http://api.shop.example/shop-app/phone/user/updatePassword.action");
	}


    private Handler messageHandler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {

			btn_right.setEnabled(true);
			switch (msg.what) {
			case -2:
				// Shows the server's "err" text, or a generic failure message when that extra is
				// absent.
				MessageBox.showShort(PasswordUPdateActivity.this, msg.getData().getString("err", "操作失败"));
				break;
			case -1:
				MessageBox.showShort(PasswordUPdateActivity.this, "修改成功");
				finish();
				break;
			default:
				break;
			}
		}
	};
}
