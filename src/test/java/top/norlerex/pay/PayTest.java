/*
 * Drives the payment screen for an existing order, and the payment success screen. pay() logs in,
 * opens PayActivity through PayUtil.startPayActivity for the given order and amount, and returns
 * it once settled. Each test starts after Backend.restart(), so wallet balances begin from the
 * same values.
 */
package top.norlerex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.login.MainActivityWholesaler;
import top.norlerex.shoppingCart.ShopOrderActivity;
import top.norlerex.shoppingCart.Ui;

/** PayActivity (opened as PayUtil.startPayActivity opens it) and PaySuccessActivity. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void server() {
        Backend.restart();
    }

    private static Activity pay(String phone, String orderId, double amount) {
        Activity main = AppDriver.login(phone, "123456");
        AppDriver.settle();
        PayUtil.startPayActivity(orderId, amount, main);
        Activity pay = AppDriver.nextOf(PayActivity.class);
        AppDriver.settle();
        return pay;
    }

    @Test
    public void walletBalancePaysTheOrder() {
        // Store 13800000001 starts with 5000.00 in its wallet, and order 6001 costs 177.
        Activity pay = pay("13800000001", "6001", 177);
        assertTrue(AppDriver.texts(pay), AppDriver.texts(pay).contains("余额支付（¥5000.00)"));
        Ui.tap(pay, R.id.linear_yue);
        Ui.tap(pay, R.id.tv_submit);
        // Ui.yes answers the confirm dialog and returns its message. Paying then opens the success
        // screen and closes the payment screen.
        assertEquals("确定使用余额支付吗？", Ui.yes());
        Activity success = AppDriver.nextOf(PaySuccessActivity.class);
        AppDriver.settle();
        assertTrue(pay.isFinishing());

        Ui.tap(success, R.id.go_order);
        Activity orders = AppDriver.nextOf(ShopOrderActivity.class);
        AppDriver.settle();
        String shown = AppDriver.texts(orders);
        // The order now shows in the group-buy state instead of awaiting payment.
        assertTrue(shown, shown.contains("拼单中 | 法式碎花连衣裙"));
        // Opening the payment screen again reads the balance afresh: 5000.00 − 177 leaves 4823.00.
        assertFalse(shown, shown.contains("待付款"));
        // the balance fell by the order's 177
        assertTrue(AppDriver.texts(pay("13800000001", "6001", 177)).contains("余额支付（¥4823.00)"));
    }

    @Test
    public void aBalanceTooSmallAndThePaymentAppsLeaveTheOrderUnpaid() {
        // Store 13800000004 cannot cover 177 from its balance, so the wallet payment is refused
        // after confirmation.
        Activity pay = pay("13800000004", "6008", 177);
        Ui.tap(pay, R.id.linear_yue);
        Ui.tap(pay, R.id.tv_submit);
        Ui.yes();
        assertEquals("余额不足", Ui.toast());

        Ui.tap(pay, R.id.linear_wechat);
        Ui.tap(pay, R.id.tv_submit);
        // Without a WeChat client on the device, choosing WeChat only shows a toast.
        assertEquals("您还未安装微信客户端", Ui.toast());

        Ui.tap(pay, R.id.linear_alipay);
        Ui.tap(pay, R.id.tv_submit);
        // The Alipay attempt fails only after a while, so the toast is awaited. The screen stays
        // open with submit enabled for another try.
        AppDriver.until(() -> Ui.toast().equals("系统繁忙，请稍后再试"));
        assertEquals("系统繁忙，请稍后再试", Ui.toast());

        assertFalse(pay.isFinishing());
        assertTrue(pay.findViewById(R.id.tv_submit).isEnabled());
    }

    @Test
    public void paySuccessRecommendsGoodsAndLeadsHome() {
        AppDriver.login("13800000001", "123456");
        // Even with an empty intent, the success screen loads recommended goods for the logged-in
        // store, and its home button opens the main screen.
        Activity success = AppDriver.launch(PaySuccessActivity.class, new Intent());
        AppDriver.settle();
        assertTrue(AppDriver.texts(success), AppDriver.texts(success).contains("纯棉宽松短袖T恤"));
        Ui.tap(success, R.id.go_norlerex);
        assertTrue(AppDriver.nextOf(MainActivityWholesaler.class) instanceof MainActivityWholesaler);
    }
}
