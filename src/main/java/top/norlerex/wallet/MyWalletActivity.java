/*
 * Shows the user's wallet balance and links to the transaction, withdraw, recharge,
 * withdraw-record and WithdrawBandActivity screens. The balance is fetched with a GET on every
 * onResume, and again when a screen returns with result code 1. The reply arrives in handler,
 * which stores it in balance and shows it in tv_income. Withdraw only starts after a balance has
 * arrived, because that balance is passed to it as a Double extra.
 */
package top.norlerex.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;

import common.MessageBox;

import net.OkHttpCommon_impl;

import top.norlerex.R;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_income)           TextView tv_income;
    @BindView(R.id.ll_recharge)         LinearLayout ll_recharge;
    @BindView(R.id.ll_withdraw)         LinearLayout ll_withdraw;
    @BindView(R.id.ll_transaction)      LinearLayout ll_transaction;
    @BindView(R.id.ll_withdraw_record)  LinearLayout ll_withdraw_record;
    @BindView(R.id.ll_band)             LinearLayout ll_band;

    /**
     * Text of the last balance received; it stays null until the first successful load, and while
     * it is null withdraw taps are ignored.
     */
    private String  balance;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    MessageBox.showShort(MyWalletActivity.this, msg.getData().getString("err"));
                    break;
                case -1:
                    // The success payload under "value" is cast to String and kept as text, then
                    // converted to Double only when withdraw starts.
                    balance = (String) msg.getData().getSerializable("value");
                    tv_income.setText(balance);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected String setUmengTitle() {
        return "我的钱包";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
        StatusBarUtil.setColor(this, getResources().getColor(R.color.hei));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ll_transaction.setOnClickListener(this);
        ll_withdraw.setOnClickListener(this);
        ll_recharge.setOnClickListener(this);
        ll_withdraw_record.setOnClickListener(this);
        ll_band.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_transaction:
                startActivity(new Intent(this, TransactionActivity.class));
                break;
            case R.id.ll_withdraw:
                // Taps before the balance has loaded are dropped, because Double.valueOf would
                // throw on a null string.
                if (balance == null) {
                    break;
                }
                Intent withdraw = new Intent(this, WithdrawActivity.class);
                withdraw.putExtra("Balance", Double.valueOf(balance));
                // The "requestCode" extra and request code 1 pair with the check on result code 1
                // in onActivityResult.
                withdraw.putExtra("requestCode", 1);
                startActivityForResult(withdraw,1);
                break;
            case R.id.ll_recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.ll_withdraw_record:
                startActivity(new Intent(this, WithdrawRecordActivity.class));
                break;
            case R.id.ll_band:
                startActivity(new Intent(this, WithdrawBandActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code; a returned 1 triggers a reload.
        switch (resultCode){
            case 1:
                loadWalletInfo();//刷新界面信息
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, so amounts changed on other
        // screens appear without a manual refresh.
        loadWalletInfo();
    }

    private void loadWalletInfo() {
        // -2 and -1 are the error and success message codes that handler switches on; the GET
        // carries an empty parameter map.
        OkHttpCommon_impl common_impl = new OkHttpCommon_impl(mContext, getClass()
                , handler, -2, -1, null);
        common_impl.cacheName = null;
        common_impl.clz = null;
        common_impl.myPage = null;
        common_impl.isConvertToList = false;
        common_impl.TAG = getClass() + "我的钱包\t";
        ArrayMap<String, String> params = new ArrayMap<>();
        common_impl.requestGET(params, "https://api.shop.example/shop-app/app/user/wallet/get");
    }

}
