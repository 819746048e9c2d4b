package top.norlerex.wallet;

import static org.junit.Assert.assertEquals;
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

/**
 * The withdrawal accounts. Binding Alipay asks the server for the sign (getAliPay) and hands it to the
 * served SDK's AuthTask, which can't reach Alipay here and fails: nothing is bound. WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawBandTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    @Test
    public void bindingFailsWithoutAlipayAndWechat() {
        MyWalletActivity wallet = Wallet.open("13800000003");
        WithdrawBandActivity band = Wallet.tap(wallet, R.id.ll_band, WithdrawBandActivity.class);
        TextView alipay = band.findViewById(R.id.tv_alipay_name);
        assertTrue(AppDriver.until(() -> alipay.getText().toString().equals("点击立即绑定")));
        Wallet.click(band, R.id.ll_alipay);
        assertTrue(Wallet.toasted("授权失败"));
        assertEquals("点击立即绑定", alipay.getText().toString());
        Wallet.click(band, R.id.ll_wechat);
        assertTrue(Wallet.toasted("您还未安装微信客户端"));
        assertEquals("点击立即绑定", ((TextView) band.findViewById(R.id.tv_wechat_name)).getText().toString());
    }

    @Test
    public void boundAccountShowsItsName() {
        MyWalletActivity wallet = Wallet.open("13800000001");
        WithdrawBandActivity band = Wallet.tap(wallet, R.id.ll_band, WithdrawBandActivity.class);
        assertTrue(AppDriver.until(() -> shows(band, "张三")));
        assertTrue(!band.findViewById(R.id.img_alipay_go).isShown() && band.findViewById(R.id.img_wechat_go).isShown());
    }
}
