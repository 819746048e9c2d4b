/*
 * Checks the cancel path for order 6004, which already has a pending refund. The buyer first reads
 * the negotiation history through tv_consult1. Then the buyer cancels through tv_cancel and the
 * yes button of the dialog. Afterwards tv_cancel is hidden, tv_consult appears, and the history it
 * opens records the cancellation.
 */
package top.norlerex.shoppingCart.refund;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static top.norlerex.shoppingCart.refund.Screens.shows;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.shoppingCart.NegotiateDetailActivity;
import top.norlerex.shoppingCart.ShopCartOrderDetailActivity;

/** The buyer reads the negotiation of a pending refund, cancels the refund, and the history records it. */
@RunWith(RobolectricTestRunner.class)
public class RefundCancelTest {

    /**
     * Restarts the backend once for the whole class, which holds only one test.
     */
    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /**
     * Clicks the button, follows the NegotiateDetailActivity it opens, and waits for the history's
     * opening entry before returning.
     */
    private static Activity history(View button) {
        button.performClick();
        Activity h = AppDriver.nextOf(NegotiateDetailActivity.class);
        assertTrue(AppDriver.until(() -> shows(h, "买家发起了退款申请")));
        return h;
    }

    @Test
    public void cancelRefundThenHistoryShowsIt() {
        AppDriver.login("13800000001", "123456");
        ShopCartOrderDetailActivity detail = AppDriver.launch(ShopCartOrderDetailActivity.class, new Intent().putExtra("orderId", "6004"));
        View cancel = detail.findViewById(R.id.tv_cancel);
        assertTrue(AppDriver.until(() -> cancel.isShown()));
        Activity before = history(detail.findViewById(R.id.tv_consult1));
        assertTrue(shows(before, "退款原因：质量问题") && shows(before, "有两件开线"));
        // Before the cancel, the history must hold no 撤销 entry.
        assertFalse(shows(before, "撤销"));

        cancel.performClick();
        Screens.tapDialog(R.id.tv_yes);
        // After the cancel, the detail offers tv_consult instead of tv_consult1, and that button
        // leads to the same history.
        View consult = detail.findViewById(R.id.tv_consult);
        assertTrue(AppDriver.until(() -> consult.isShown()));
        assertFalse(cancel.isShown());
        assertTrue(shows(history(consult), "买家撤销了退款申请"));
    }
}
