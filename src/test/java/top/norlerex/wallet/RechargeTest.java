package top.norlerex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;

/**
 * Recharge with a preset or a typed amount. The server answers the charge; the served Alipay SDK then
 * ends without paying (no Alipay app, no route to Alipay) and WeChat is not installed: the balance stays.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    private static String pay(RechargeActivity r) {
        return ((TextView) r.findViewById(R.id.tv_pay)).getText().toString();
    }

    @Test
    public void presetByAlipayEndsUnpaid() {
        MyWalletActivity wallet = Wallet.open("13800000001");
        RechargeActivity recharge = Wallet.tap(wallet, R.id.ll_recharge, RechargeActivity.class);
        GridView grid = recharge.findViewById(R.id.noscrollgridview_pay);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("立即支付(¥ 500)", pay(recharge));
        Wallet.click(recharge, R.id.tv_others);
        Wallet.typeInDialog("12");
        Wallet.click(recharge, R.id.tv_others); // back from the typed amount to the presets, 500 still ticked
        assertEquals("立即支付(¥ 500)", pay(recharge));
        Wallet.click(recharge, R.id.ll_alipay);
        Wallet.click(recharge, R.id.tv_pay);
        // the SDK's own answers when it does not pay: failed, or (within 3 s of its last call) a double request
        assertTrue(AppDriver.until(() -> Arrays.asList("系统繁忙，请稍后再试", "重复请求").contains(Wallet.toast())));
        assertFalse(recharge.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(wallet);
        AppDriver.run(1000);
        assertEquals("5000.00", Wallet.balance(wallet));
    }

    @Test
    public void typedAmountZeroRefusedThenWechatNotInstalled() {
        MyWalletActivity wallet = Wallet.open("13800000001");
        RechargeActivity recharge = Wallet.tap(wallet, R.id.ll_recharge, RechargeActivity.class);
        Wallet.click(recharge, R.id.tv_others);
        Wallet.typeInDialog("0");
        Wallet.click(recharge, R.id.tv_pay);
        assertTrue(Wallet.toasted("充值金额不能为零"));
        Wallet.click(recharge, R.id.ll_money);
        Wallet.typeInDialog("12.5");
        assertEquals("立即支付(¥ 12.5)", pay(recharge));
        Wallet.click(recharge, R.id.tv_pay);
        assertTrue(Wallet.toasted("您还未安装微信客户端"));
    }
}
