/*
 * Lets the user pick a recharge amount, choose one of two payment channels, and start the payment
 * through PayUtil. The amount comes either from a grid of six preset amounts or from a typed
 * custom amount. The text of tv_others acts as the mode flag: "其他金额" means the grid is active, and
 * "选择金额" means the custom amount in tv_money is active. The pay label and the fee computation both
 * branch on that flag. Fees are handed to PayUtil as whole cents in a string, and PayUtil reports
 * back through handler.
 */
package top.norlerex.wallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.MessageBox;
import common.MyProgressDialog;
import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.Recharge;

import org.greenrobot.eventbus.EventBus;

import top.norlerex.R;
import top.norlerex.eventbus.PayEvent;
import top.norlerex.pay.PayUtil;
import top.norlerex.wallet.adapter.RechargeAdapter;

import widget.NoScrollGridView;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.gridView)         NoScrollGridView gridView;
    @BindView(R.id.tv_wechat)        TextView tv_wechat;
    @BindView(R.id.tv_alipay)        TextView tv_alipay;
    @BindView(R.id.tv_pay)           TextView tv_pay;
    @BindView(R.id.tv_others)        TextView tv_others;
    @BindView(R.id.tv_money)         TextView tv_money;
    @BindView(R.id.tv_choose_title)  TextView tv_choose_title;
    @BindView(R.id.ll_money)         LinearLayout ll_money;
    @BindView(R.id.ll_wechat)        LinearLayout ll_wechat;
    @BindView(R.id.ll_alipay)        LinearLayout ll_alipay;
    @BindView(R.id.img_wechat)       ImageView img_wechat;
    @BindView(R.id.img_alipay)       ImageView img_alipay;

    private PayUtil payUtil;
    private RechargeAdapter rechargeAdapter;
    /**
     * Backs the grid; onItemClick keeps exactly one entry selected, and the adapter's
     * getSelectedMoney reads that selection.
     */
    private List<Recharge> rechargeList;

    @Override
    protected int setLayout() {
        return R.layout.activity_recharge;
    }

    @Override
    protected String setUmengTitle() {
        return "充值";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rechargeList = new ArrayList<>();
        // The first preset starts out selected, so the initial pay label reads 300 before any tap.
        rechargeList.add(new Recharge("300",true));
        rechargeList.add(new Recharge("500"));
        rechargeList.add(new Recharge("800"));
        rechargeList.add(new Recharge("1000"));
        rechargeList.add(new Recharge("2000"));
        rechargeList.add(new Recharge("5000"));
        rechargeAdapter = new RechargeAdapter(this,rechargeList);
        gridView.setAdapter(rechargeAdapter);
        gridView.setOnItemClickListener(this);

        // handler is a field initializer, so it already exists when initView passes it here, even
        // though it is declared later in the class.
        payUtil = new PayUtil(this,this,handler);
        MyUtil.setDrawables(this,tv_wechat,2131558560,-1,26,26);
        MyUtil.setDrawables(this,tv_alipay,2131558559,-1,26,26);
        // The first channel starts out selected; the ll_wechat and ll_alipay clicks keep exactly
        // one of the two images selected.
        img_wechat.setSelected(true);

        ll_alipay.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        tv_others.setOnClickListener(this);
        tv_pay.setOnClickListener(this);

        tv_pay.setText("立即支付(¥ "+rechargeList.get(0).getMoney() + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_money:
                // Edits the existing custom amount, since the dialog is prefilled with tv_money's
                // current text.
                myProgressDialog.showInputDialog(5,
                        EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL,
                        "请输入其他金额", true, new MyProgressDialog.DialogListener() {
                            @Override
                            public void onResult(boolean isConfirm, String msg) {
                                if (isConfirm) {
                                    // Blank input or a lone dot is ignored. A trailing dot is
                                    // dropped before parsing, so "12." becomes "12" and is shown
                                    // as "12.0", because the double is turned back into text.
                                    if (msg.length() == 0 || msg.equals(".")) return;
                                    String str = msg.substring(msg.length()-1,msg.length()).equals(".") ?
                                            msg.substring(0,msg.length()-1) : msg;
                                    double aDouble = Double.parseDouble(str);
                                    // Amounts above 100000 are replaced by 99999, so an input of
                                    // 150000 is shown as "99999.0".
                                    if (aDouble > 100000){
                                        MessageBox.showShort(RechargeActivity.this,"最大可充值99999元");
                                        aDouble = 99999;
                                    }
                                    String str2 = aDouble + "";
                                    tv_money.setText("" + str2);
                                    tv_pay.setText("立即支付(¥ "+str2+")");
                                }
                            }
                        }, "", tv_money.getText().toString());
                break;
            case R.id.tv_others:
                // Switching to custom mode: the views change only after valid input is confirmed,
                // so cancelling the dialog leaves the grid visible.
                if (tv_others.getText().toString().equals("其他金额")) {
                    myProgressDialog.showInputDialog(5,
                            EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL,
                            "请输入其他金额", true, new MyProgressDialog.DialogListener() {
                                @Override
                                public void onResult(boolean isConfirm, String msg) {
                                    if (isConfirm) {
                                        if (msg.length() == 0 || msg.equals(".")) return;
                                        ll_money.setVisibility(View.VISIBLE);
                                        gridView.setVisibility(View.GONE);
                                        tv_others.setText("选择金额");
                                        tv_choose_title.setText("充值金额");
                                        String str = msg.substring(msg.length()-1,msg.length())
                                                .equals(".") ? msg.substring(0,msg.length()-1) : msg;
                                        double aDouble = Double.parseDouble(str);
                                        if (aDouble > 100000){
                                            MessageBox.showShort(RechargeActivity.this,"最大可充值99999元");
                                            aDouble = 99999;
                                        }
                                        String str2 = aDouble + "";
                                        tv_money.setText(str2);
                                        tv_pay.setText("立即支付(¥ "+str2+")");
                                    }
                                }
                            }, "", "");
                } else if (tv_others.getText().toString().equals("选择金额")) {
                    // Back to grid mode; the label comes from the preset that is still selected,
                    // because entering a custom amount never changes the grid selection.
                    ll_money.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    tv_others.setText("其他金额");
                    tv_choose_title.setText("选择金额");
                    tv_pay.setText("立即支付(¥ "+rechargeAdapter.getSelectedMoney() + ")");
                }
                break;
            case R.id.ll_wechat:
                img_wechat.setSelected(true);
                img_alipay.setSelected(false);
                break;
            case R.id.ll_alipay:
                img_wechat.setSelected(false);
                img_alipay.setSelected(true);
                break;
            case R.id.tv_pay://立即支付
                // A zero amount can only come from custom input such as "0" or "0.", so only that
                // mode is checked.
                if (tv_others.getText().toString().equals("选择金额") && Double.parseDouble(tv_money.getText().toString()) == 0){
                    MessageBox.showShort(this,"充值金额不能为零");
                    return;
                }
                if (img_wechat.isSelected()) {
                    // Fees are in cents. A preset "500" parses to 500 and becomes "50000". A
                    // custom "12.34" gives 1233.9999999999998 after multiplying, and Math.round
                    // turns that into "1234".
                    String fee = tv_others.getText().toString().equals("其他金额") ?
                            (int) Double.parseDouble(rechargeAdapter.getSelectedMoney()) * 100 + ""
                            : (int) Math.round(Double.parseDouble(tv_money.getText().toString()) * 100.0) + "";
                    payUtil.chargeWeixin(fee);
                }
                // Checked separately from the first channel; because the click handlers keep only
                // one image selected, only one charge call runs.
                if (img_alipay.isSelected()){
                    String fee = tv_others.getText().toString().equals("其他金额") ?
                            (int) Double.parseDouble(rechargeAdapter.getSelectedMoney()) * 100 + ""
                            : (int) Math.round(Double.parseDouble(tv_money.getText().toString()) * 100.0) + "";
                    payUtil.chargeAlipay(fee);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks only the tapped entry as selected and clears all the others, then refreshes the
        // pay label from the adapter's selection.
        for (int i=0;i<rechargeList.size();i++){
            if (i==position) {
                rechargeList.get(i).setSelect(true);
                tv_pay.setText("立即支付(¥ "+rechargeAdapter.getSelectedMoney()+")");
            } else {
                rechargeList.get(i).setSelect(false);
            }
        }
        // Redraws the grid so the highlight moves to the new selection.
        rechargeAdapter.notifyDataSetChanged();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message from PayUtil first closes all dialogs shown by myProgressDialog.
            myProgressDialog.dismissAll();
            switch (msg.what) {
                // -5 closes this screen; -2 posts PayEvent(true) to EventBus subscribers and then
                // shows the error text.
                case -5:
                    finish();
                    break;
                case -2:
                    EventBus.getDefault().post(new PayEvent(true));
                    MessageBox.showShort(RechargeActivity.this, msg.getData().getString("err"));
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
