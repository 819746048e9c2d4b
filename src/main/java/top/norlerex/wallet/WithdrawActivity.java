/*
 * Withdraws wallet balance to a bound Alipay account, first binding one through Alipay
 * authorization when none exists. Requests return to handler by what code: 4 loads the bound
 * account, 1 delivers an authorization sign, 3 confirms binding, 2 confirms the withdrawal, and -2
 * reports failure. Authorization runs on a worker thread and posts to authHandler, which either
 * binds the returned auth code or restores the ticks. payAccount, refreshed on each onResume,
 * decides which method is ticked and whether a sign must be fetched.
 */
package top.norlerex.wallet;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.MessageBox;
import common.MyUtil;

import java.util.Map;

import model.AlipaySign;
import model.AuthResult;
import model.PayAccount;
import model.Transaction;

import net.OkHttpCommon_impl;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.et_money)EditText et_money;
	@BindView(R.id.tv_withdraw)TextView tv_withdraw;
	@BindView(R.id.tv_can_withdraw)TextView tv_can_withdraw;
	@BindView(R.id.ll_wechat)LinearLayout ll_wechat;
	@BindView(R.id.ll_alipay)LinearLayout ll_alipay;
	@BindView(R.id.tv_wechat)TextView tv_wechat;
	@BindView(R.id.tv_alipay)TextView tv_alipay;
	@BindView(R.id.tv_wechat_name)TextView tv_wechat_name;
	@BindView(R.id.tv_alipay_name)TextView tv_alipay_name;
	@BindView(R.id.iv_chech_wechat)ImageView img_wechat;
	@BindView(R.id.iv_chech_alipay)ImageView img_alipay;

	/**
	 * Supplied by the caller and used as the upper limit for the entered amount.
	 */
	private double      balance     ;
	private IWXAPI wxApi;
	/**
	 * Null until the first account query returns.
	 */
	private PayAccount payAccount;


	/**
	 * Case 1 turns the sign into an auth string and starts authorization. Case 3 re-queries so the
	 * new binding shows. Case 2 sets the caller's requestCode extra (1 if absent) as the result
	 * and closes.
	 */
	@SuppressLint ("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -2:
					//请求失败
					MessageBox.showShort(WithdrawActivity.this,msg.getData().getString("err"));
					break;
				case 1:
					//获得支付宝签名后发起授权
					final AlipaySign value = (AlipaySign) msg.getData().getSerializable("value");

					startAlipayAuth(buildAlipayParams(value));

					break;
				case 2:
					//提现成功
					MessageBox.showShort(WithdrawActivity.this, "提现成功~！");
					setResult(getIntent().getIntExtra("requestCode", 1));
					finish();
					break;
				case 3:
					MessageBox.showLong(WithdrawActivity.this,"授权成功");
					queryBoundAccount();
					break;
				case 4:
					payAccount = (PayAccount) msg.getData().getSerializable("value");
					updateAccountView(payAccount);
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Handles the authorization result on the main thread, so views can be touched.
	 */
	@SuppressLint ("HandlerLeak")
	private Handler authHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2: {
					/**
					 * 用于授权的通知信息
					 */
					AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
					String resultStatus = authResult.getResultStatus();
					// resultStatus 为“9000”且 result_code 为“200”代表授权成功
					if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
						// 用授权码绑定支付宝账号
						bindAlipay(authResult.getAuthCode());

					} else {
						// 其他状态值则为授权失败
						MessageBox.showLong(WithdrawActivity.this,"授权失败");
						// On failure, the Alipay tick set in onClick is reset from the stored
						// account, so an unbound Alipay ends up unticked.
						updateAccountView(payAccount);
					}
				}
				break;

				default:
					break;
			}
		}
	};
	/**
	 * Builds &-separated key=value pairs in a fixed order from scope to sign, with sign last.
	 * Values are appended as they are, so a null field appears as "null".
	 */
	private String buildAlipayParams(AlipaySign value) {
		String apiname = value.getApiname();
		String app_id = value.getApp_id();
		String app_name = value.getApp_name();
		String auth_type = value.getAuth_type();
		String biz_type = value.getBiz_type();
		String  pid = value.getPid();
		String product_id = value.getProduct_id();
		String sign = value.getSign();
		String scope = value.getScope();
		String sign_type = value.getSign_type();
		String target_id = value.getTarget_id();

		return "scope="+scope+"&product_id="+product_id+"&pid="+pid+"&apiname="+apiname
				+"&auth_type="+auth_type+"&biz_type="+biz_type+"&app_id="+app_id+"&target_id="+target_id
				+"&app_name="+app_name+"&sign_type="+sign_type+"&sign="+sign;
	}

	private void registerWechat() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}


	/**
	 * authV2 blocks until the user finishes in Alipay, so it runs on a new thread; its result map
	 * goes to authHandler as what 2.
	 */
	private void startAlipayAuth(final String authInfo){
		Runnable authRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造AuthTask 对象
				AuthTask authTask = new AuthTask(WithdrawActivity.this);
				// 调用授权接口，获取授权结果
				Map<String, String> result = authTask.authV2(authInfo, true);

				Message msg = new Message();
				msg.what = 2;
				msg.obj = result;
				authHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread authThread = new Thread(authRunnable);
		authThread.start();
	}

	/**
	 * Given no account, both ticks clear. Otherwise the stored account is read: each bound method
	 * shows its nickname in main text colour, and each unbound method is unticked. Example: Alipay
	 * bound and WeChat unbound leaves Alipay ticked and WeChat not.
	 */
	private void updateAccountView(PayAccount payAccount) {
		if (payAccount == null){
			img_alipay.setSelected(false);
			img_wechat.setSelected(false);
		}else {
			if (TextUtils.isEmpty(this.payAccount.getAlipay().getAccount())){
				img_alipay.setSelected(false);
			}else{
				tv_alipay_name.setText(this.payAccount.getAlipay().getNickName());
				tv_alipay_name.setTextColor(getResources().getColor(R.color.main_text));
			}
			if (TextUtils.isEmpty(this.payAccount.getWxpay().getAccount())){
				img_wechat.setSelected(false);
			}else {
				tv_wechat_name.setText(this.payAccount.getWxpay().getNickName());
				tv_wechat_name.setTextColor(getResources().getColor(R.color.main_text));
			}

            // Alipay is ticked when both accounts are bound.
            if (!TextUtils.isEmpty(this.payAccount.getAlipay().getAccount())){
                img_wechat.setSelected(false);
                img_alipay.setSelected(true);
            }else if (!TextUtils.isEmpty(this.payAccount.getWxpay().getAccount())){
                img_wechat.setSelected(true);
            }
		}
	}

	/**
	 * Checks run in order: the amount must be non-empty, then a method must be ticked; only then
	 * is the request sent.
	 */
	private void validateAndWithdraw() {
		String money = et_money.getText().toString();
		if (TextUtils.isEmpty(money)){
			MessageBox.showShort(this,"请输入提现金额");
		}else {
			if (!img_wechat.isSelected() && !img_alipay.isSelected())
			MessageBox.showShort(this,"请选择提现方式");
			else
			requestWithdraw(money);
		}
	}

	private void requestWithdraw(String money) {
		myProgressDialog.showProgress("正在提现");

		OkHttpCommon_impl<Transaction> okhttp = new OkHttpCommon_impl<Transaction>(mContext, this.getClass(), handler, -2, 2,myProgressDialog);
		okhttp.cacheName = null;
		okhttp.clz = null;
		okhttp.myPage = null;
		okhttp.isConvertToList = false;
		okhttp.TAG = this.getClass() + "支持银行列表"+"\t";
		ArrayMap<String,String> params = new ArrayMap<>();
		// Sent in hundredths of the entered amount, rounded to the fen: "66.6" becomes 6660.
		params.put("money",""+Math.round(Double.valueOf(money)*100));
		// Sends 2 when WeChat is ticked and 1 otherwise; validateAndWithdraw has already ensured
		// that one of them is ticked.
		params.put("channel",img_wechat.isSelected()? "2":"1");
		okhttp.request(params, "https://api.shop.example/shop-app/app/user/wallet/withdraw");
	}
	private void requestAlipaySign() {

		OkHttpCommon_impl<AlipaySign> okhttp = new OkHttpCommon_impl<AlipaySign>(mContext, this.getClass(), handler, -2, 1,myProgressDialog);
		okhttp.cacheName = null;
		okhttp.clz = AlipaySign.class;
		okhttp.myPage = null;
		okhttp.isConvertToList = false;
		okhttp.TAG = this.getClass() + "获得支付宝签名"+"\t";

		okhttp.requestGET(new ArrayMap<String, String>(), "https://api.shop.example/shop-app/app/user/banking/getAliPay");
	}

	/**
	 * Success arrives as what 3, which triggers a fresh account query.
	 */
	private void bindAlipay(String value) {
		myProgressDialog.showProgress("正在绑定");

		OkHttpCommon_impl<Transaction> okhttp = new OkHttpCommon_impl<Transaction>(this, this.getClass(), handler, -2, 3,myProgressDialog);
		okhttp.cacheName = null;
		okhttp.clz = null;
		okhttp.myPage = null;
		okhttp.isConvertToList = false;
		okhttp.TAG = this.getClass() + "支持银行列表"+"\t";
		ArrayMap<String,String> params = new ArrayMap<>();
		params.put("code",value);
		okhttp.request(params, "https://api.shop.example/shop-app/app/user/banking/bindAliPay");
	}
	/**
	 * Runs on every onResume and after each binding; the answer arrives as what 4.
	 */
	private void queryBoundAccount() {

		myProgressDialog.showProgress();
        OkHttpCommon_impl<PayAccount> okhttp = new OkHttpCommon_impl<PayAccount>(mContext, this.getClass(), handler, -2, 4,myProgressDialog);
		okhttp.cacheName = null;
		okhttp.clz = PayAccount.class;
		okhttp.myPage = null;
		okhttp.isConvertToList = false;
		okhttp.TAG = this.getClass() + "查询绑定支付账号"+"\t";
		okhttp.requestGET(new ArrayMap<String, String>(), "https://api.shop.example/shop-app/app/user/banking/get");
	}

	@Override
	protected String setUmengTitle() {
		return "提现";
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_withdraw;
	}

	@Override
	protected void initTop() {
		setTitle(setUmengTitle());
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The balance defaults to 0 when the extra is absent, and then every edit shows the
		// insufficient-balance notice.
		balance = getIntent().getDoubleExtra("Balance",0);
		registerWechat();
		tv_can_withdraw.setText("可提现 "+MyUtil.formatCurrency(balance));
		MyUtil.setDrawables(this,tv_wechat,R.drawable.circle_green,-1,26,26);
		MyUtil.setDrawables(this,tv_alipay,R.drawable.circle_blue,-1,26,26);
		tv_withdraw.setOnClickListener(this);
		ll_wechat.setOnClickListener(this);
		ll_alipay.setOnClickListener(this);
		MyUtil.decimalInputFilter(this,et_money,2,5);
		et_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			// Text that does not parse, such as "" or ".", counts as 0. The setText calls below
			// fire this watcher again, and that pass stops because the new value is within the
			// limit. The balance check comes first: with balance 50, an input of 60 becomes
			// "50.0"; with balance 20000, an input of 15000 becomes "10000".
			@Override
			public void afterTextChanged(Editable editable) {
				double txt1 = 0;
				try {
					txt1 = Double.parseDouble(editable.toString());
				} catch (NumberFormatException e) {
					txt1 = 0;
				}
				if (balance <= 0) {
					MessageBox.showLong(WithdrawActivity.this,"您的余额不足");
				} else if (txt1>balance && balance > 0){
					et_money.setText(""+ balance);
					MessageBox.showLong(WithdrawActivity.this,"您的余额不足，最多可提现" + balance + "元");
				}else if(txt1> 10000 && balance > 0){
					et_money.setText("10000");
					MessageBox.showLong(WithdrawActivity.this,"单笔最高可提现" + 10000 + "元");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_withdraw:
				validateAndWithdraw();
				break;
			case R.id.ll_wechat:
				// A WeChat tap clears both ticks, so a withdrawal needs Alipay chosen afterwards.
				img_wechat.setSelected(false);
				img_alipay.setSelected(false);
				MessageBox.showLong(this,"微信提现功能正在开发中...");
				break;
			case R.id.ll_alipay:
				// Installation is checked only while Alipay is unticked. A sign is fetched
				// whenever no Alipay account is known, including before the first query returns.
				if (!img_alipay.isSelected()&&!MyUtil.isAlipayInstalled(this)){
					MessageBox.showShort(this,"请先安装支付宝");
				}else {
					img_wechat.setSelected(false);
					img_alipay.setSelected(true);
					// 尚未绑定支付宝账号时先获取签名进行授权
					if (payAccount == null || TextUtils.isEmpty(payAccount.getAlipay().getAccount())){
						requestAlipaySign();
					}
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the bound account each time the screen comes back, for example after returning
		// from Alipay.
		queryBoundAccount();
	}
}
