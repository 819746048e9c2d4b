/*
 * Checks out the cart on ConfirmOrderActivity for two user types. Each test starts from a
 * restarted server and a fresh cart. The checkout helper ticks the line and taps pay. A private
 * buyer can change the address through AddressSelectActivity and goes on to PayActivity, while a
 * merchant's order lands in the order list unpaid.
 */
package top.norlerex.shoppingCart;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.me.AddressSelectActivity;
import top.norlerex.pay.PayActivity;

/** Checking out the cart on ConfirmOrderActivity, by user type. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfirmOrderTest {

    @Before
    public void server() {
        AppDriver.settle();
        Backend.restart();
    }

    private static Activity checkout(Activity main) {
        // Ticks the line before paying; with nothing ticked, pay stays on the cart.
        Ui.tap(main, R.id.img_check);
        Ui.tap(main, R.id.tv_pay);
        Activity confirm = AppDriver.nextOf(ConfirmOrderActivity.class);
        // Waits for the confirm screen to load the default address and lines before it is read.
        AppDriver.settle();
        return confirm;
    }

    @Test
    public void privateBuyerOrdersToAnotherAddressThenPays() {
        Activity main = Ui.cart("13800000001");
        Activity confirm = checkout(main);
        assertTrue(AppDriver.texts(confirm), AppDriver.texts(confirm).contains("收货地址：广东省广州市越秀区北京路88号"));

        Ui.tap(confirm, R.id.rl_address);
        Activity select = AppDriver.nextOf(AddressSelectActivity.class);
        AppDriver.settle();
        // Picks the second address row; the address list starts at row 0.
        Ui.row(select, R.id.address_addr, 1);
        // Hands the selector's result back to the confirm screen, which then shows the chosen
        // address.
        Ui.result(confirm, select);
        assertTrue(AppDriver.texts(confirm), AppDriver.texts(confirm).contains("收货地址：浙江省杭州市西湖区文三路100号"));

        Ui.tap(confirm, R.id.tv_pay);
        // The confirmation dialog repeats the chosen address before the order is placed.
        assertTrue(Ui.yes().contains("浙江省杭州市西湖区文三路100号"));
        Activity pay = AppDriver.nextOf(PayActivity.class);
        AppDriver.settle();
        // the server's total of the order it made of the line
        assertTrue(AppDriver.texts(pay), AppDriver.texts(pay).contains("立即付款(¥552)"));
    }

    @Test
    public void merchantOrderGoesToTheOrderListUnpaid() {
        // A merchant account skips the pay screen: after confirming, ShopOrderActivity opens with
        // the new order listed unpaid.
        Activity confirm = checkout(Ui.cart("13800000003"));
        Ui.tap(confirm, R.id.tv_pay);
        Ui.yes();
        Activity orders = AppDriver.nextOf(ShopOrderActivity.class);
        AppDriver.settle();
        String shown = AppDriver.texts(orders);
        assertTrue(shown, shown.startsWith("全部订单 | 小美 | 待付款 | 法式碎花连衣裙"));
    }
}
