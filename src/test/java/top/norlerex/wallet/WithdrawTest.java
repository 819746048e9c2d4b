package top.norlerex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static top.norlerex.wallet.Wallet.shows;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;

/** Withdraw to the bound Alipay account: the balance falls by the amount and a withdrawal record appears. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    @Test
    public void withdrawLowersBalanceAndAddsRecord() {
        MyWalletActivity wallet = Wallet.open("13800000001");
        WithdrawActivity withdraw = Wallet.tap(wallet, R.id.ll_withdraw, WithdrawActivity.class);
        assertTrue(AppDriver.until(() -> withdraw.findViewById(R.id.iv_chech_alipay).isSelected()));
        assertTrue(shows(withdraw, "可提现 ¥5,000") && shows(withdraw, "张三"));
        TextView money = withdraw.findViewById(R.id.et_money);

        Wallet.click(withdraw, R.id.tv_withdraw);
        assertTrue(Wallet.toasted("请输入提现金额"));
        money.setText("6000");
        assertEquals("5000.0", money.getText().toString());
        assertTrue(Wallet.toasted("您的余额不足，最多可提现5000.0元"));
        money.setText("6000.5"); // an amount with decimals is held to the balance too
        assertEquals("5000.0", money.getText().toString());

        money.setText("66.6");
        Wallet.click(withdraw, R.id.tv_withdraw);
        assertTrue(Wallet.toasted("提现成功~！"));
        assertTrue(withdraw.isFinishing());
        Wallet.returnResult(wallet, withdraw);
        assertTrue(AppDriver.until(() -> Wallet.balance(wallet).equals("4933.40")));

        WithdrawRecordActivity records = Wallet.tap(wallet, R.id.ll_withdraw_record, WithdrawRecordActivity.class);
        assertTrue(AppDriver.until(() -> shows(records, "¥66.6")));
        assertTrue(shows(records, "处理中"));
    }

    /** Unbound Alipay: without the Alipay app it is refused; with it, getAliPay and the SDK's AuthTask, which fails here. */
    @Test
    public void unboundAlipayNeedsTheAppAndAMethod() {
        MyWalletActivity wallet = Wallet.open("13800000003");
        WithdrawActivity withdraw = Wallet.tap(wallet, R.id.ll_withdraw, WithdrawActivity.class);
        assertTrue(AppDriver.until(() -> shows(withdraw, "可提现 ¥800")));
        Wallet.click(withdraw, R.id.ll_alipay);
        assertTrue(Wallet.toasted("请先安装支付宝"));
        ((TextView) withdraw.findViewById(R.id.et_money)).setText("100");
        Wallet.click(withdraw, R.id.tv_withdraw);
        assertTrue(Wallet.toasted("请选择提现方式"));

        Wallet.alipayAppOnDevice();
        Wallet.click(withdraw, R.id.ll_alipay);
        assertTrue(Wallet.toasted("授权失败"));
        assertFalse(withdraw.findViewById(R.id.iv_chech_alipay).isSelected());
    }
}
