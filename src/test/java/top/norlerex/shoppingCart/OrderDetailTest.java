/*
 * Drives the order detail screen by launching it from an orderId extra, as the order list does.
 * Each action is checked on screen and, where it changes the order, again on the server:
 * cancelling with a reason, then deleting; refusing to cancel a shipped order, then confirming
 * receipt; copying the order number and calling service. The server is restarted once for the
 * class, and each test uses a different order, so the changes one test makes do not touch the
 * others.
 */
package top.norlerex.shoppingCart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;

/** The order detail, its state and its actions, each changing the order on the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @BeforeClass
    public static void server() {
        // Restarted only once, so the server state carries over between tests; each test works on
        // its own order.
        Backend.restart();
    }

    /** Opens the detail as the order list does, once its answer is shown. */
    private static ShopCartOrderDetailActivity detail(String orderId, String shows) {
        ShopCartOrderDetailActivity d = AppDriver.launch(ShopCartOrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        // The result of until is not checked, so a screen that never shows the text is still
        // returned and fails at the caller's assertions.
        AppDriver.until(() -> AppDriver.texts(d).contains(shows));
        return d;
    }

    @Test
    public void cancelWithAReasonThenDelete() {
        AppDriver.login("13800000001", "123456");
        ShopCartOrderDetailActivity d = detail("6001", "待付款");
        // An unpaid order shows the pay button, which must disappear once it is cancelled.
        assertTrue(d.findViewById(R.id.tv_pay).isShown());
        d.findViewById(R.id.id_7f090391).performClick();
        ListView reasons = OrderSteps.dialog().findViewById(R.id.list_view_dialog);
        // Picks the reason at position 2; that reason's text then appears in the cancelled detail.
        reasons.performItemClick(reasons.getAdapter().getView(2, null, reasons), 2, 2);
        AppDriver.until(() -> AppDriver.texts(d).contains("已取消"));
        assertTrue(AppDriver.texts(d).contains("超时未付款"));
        assertFalse(d.findViewById(R.id.tv_pay).isShown());

        d.findViewById(R.id.tv_delete1).performClick();
        OrderSteps.yes();
        // A successful delete closes the detail, so the test waits for finishing before reading
        // the toast.
        AppDriver.until(d::isFinishing);
        assertEquals("删除成功", OrderSteps.toast());
        ShopCartOrderDetailActivity again = AppDriver.launch(ShopCartOrderDetailActivity.class, new Intent().putExtra("orderId", "6001"));
        // Reopening the deleted order gets an order-not-found toast and no order number on screen.
        AppDriver.until(() -> "订单不存在".equals(OrderSteps.toast()));
        assertEquals("订单不存在", OrderSteps.toast());
        assertFalse(AppDriver.texts(again).contains("NX20240601001"));
    }

    @Test
    public void shippedOrderRefusesCancelAndConfirmsReceipt() {
        AppDriver.login("13800000001", "123456");
        ShopCartOrderDetailActivity d = detail("6002", "已发货");
        d.findViewById(R.id.id_7f090391).performClick();
        ListView reasons = OrderSteps.dialog().findViewById(R.id.list_view_dialog);
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        // A shipped order answers the cancel with a refusal toast and keeps its shipped state.
        AppDriver.until(() -> "当前订单不能取消".equals(OrderSteps.toast()));
        assertTrue(AppDriver.texts(d).contains("已发货"));

        d.findViewById(R.id.tv_receipt).performClick();
        OrderSteps.yes();
        AppDriver.until(() -> AppDriver.texts(d).contains("已完成"));
        assertFalse(d.findViewById(R.id.tv_receipt).isShown());
        // A freshly opened detail shows the order as done, so receipt was stored on the server and
        // not only on screen.
        assertTrue(AppDriver.texts(detail("6002", "NX20240520002")).contains("已完成"));
    }

    @Test
    public void copiesTheOrderNumberAndCallsService() {
        AppDriver.login("13800000001", "123456");
        ShopCartOrderDetailActivity d = detail("6003", "已完成");
        d.findViewById(R.id.id_7f0903a5).performClick();
        ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        // The tapped view puts the order number on the system clipboard.
        assertEquals("NX20240510003", clip.getText().toString());
        d.findViewById(R.id.ll_chat).performClick();
        // The chat row opens a dialog offering to place a call.
        assertTrue(OrderSteps.texts(OrderSteps.dialog().getWindow().getDecorView()).contains("拨打"));
    }
}
