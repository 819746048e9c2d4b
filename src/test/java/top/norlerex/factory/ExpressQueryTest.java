/*
 * Exercises the logistics screen that opens for an order id: its shipment trace, the
 * confirm-receipt action, and editing the courier and tracking number. The editor takes the
 * courier from the courier list and the number from the scanner screen, and each result is handed
 * back to it through OrderSteps.returnResult. After saving, a fresh logistics screen is launched
 * to prove that the server holds the change. The backend restarts once for the class, so the
 * orders changed here stay changed for the later tests.
 */
package top.norlerex.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.shoppingCart.OrderSteps;
import top.norlerex.shoppingCart.ShopOrderActivity;
import zxing.activity.CaptureActivity;

/** Logistics with confirm receipt, and changing the tracking data with the courier picker and the scanner. */
@RunWith(RobolectricTestRunner.class)
public class ExpressQueryTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /**
     * Launches the logistics screen for an order id and waits until the given text shows; a
     * timeout is not asserted, so the caller's checks catch it.
     */
    private static ExpressQueryActivity query(String orderId, String shows) {
        ExpressQueryActivity q = AppDriver.launch(ExpressQueryActivity.class, new Intent().putExtra("orderId", orderId));
        AppDriver.until(() -> AppDriver.texts(q).contains(shows));
        return q;
    }

    @Test
    public void logisticsFromTheOrderListShowsTheTraceAndConfirmsReceipt() {
        // The order list is opened on the rl_tag_3 tab for this user, and its first row's button
        // leads to the logistics screen.
        ShopOrderActivity shipped = OrderSteps.list(OrderSteps.me("13800000001"), R.id.rl_tag_3);
        OrderSteps.row(shipped, 0).findViewById(R.id.order_list_confirm_button).performClick();
        ExpressQueryActivity q = AppDriver.nextOf(ExpressQueryActivity.class);
        AppDriver.until(() -> AppDriver.texts(q).contains("快件正在派送中"));
        assertTrue(AppDriver.texts(q).contains("物流公司：顺丰速运"));
        assertTrue(AppDriver.texts(q).contains("运单号码：SF1234567890"));
        q.findViewById(R.id.tv_receipt).performClick();
        // Confirming receipt goes through a yes/no dialog, which OrderSteps.yes answers.
        OrderSteps.yes();
        AppDriver.until(() -> "您已确认收货成功".equals(OrderSteps.toast()));
        assertFalse(q.findViewById(R.id.tv_receipt).isShown());
        // A freshly launched logistics screen for order 6002 also hides the receipt button, so the
        // hidden state comes from the server and not only from the open screen.
        assertFalse(query("6002", "SF1234567890").findViewById(R.id.tv_receipt).isShown());
    }

    @Test
    public void trackingDataChangesWithTheCourierPickerAndTheScanner() {
        AppDriver.login("13800000001", "123456");
        ExpressQueryActivity q = query("6003", "中通快递");
        q.findViewById(R.id.tv_edit_express).performClick();
        ExpressUpdateActivity update = AppDriver.nextOf(ExpressUpdateActivity.class);
        assertEquals("中通快递", ((TextView) update.findViewById(R.id.tv_company)).getText().toString());

        update.findViewById(R.id.logisticsLayout).performClick();
        ExpressListActivity couriers = AppDriver.nextOf(ExpressListActivity.class);
        ListView list = couriers.findViewById(R.id.listview);
        // The courier list holds three entries; position 2 is picked, and the editor then shows
        // its name.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        OrderSteps.returnResult(couriers, update, couriers.getIntent());
        assertEquals("圆通速递", ((TextView) update.findViewById(R.id.tv_company)).getText().toString());

        update.findViewById(R.id.ll_scan).performClick();
        CaptureActivity scanner = AppDriver.nextOf(CaptureActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(" YT20240601888 ");
        root.getChildAt(1).performClick();
        OrderSteps.returnResult(scanner, update, scanner.getIntent());
        assertEquals("YT20240601888", ((TextView) update.findViewById(R.id.et_NO)).getText().toString());

        update.findViewById(R.id.top_right).performClick();
        // The editor finishes only after the save succeeds, so waiting for finishing orders the
        // save before the relaunch.
        AppDriver.until(update::isFinishing);
        String shown = AppDriver.texts(query("6003", "YT20240601888"));
        assertTrue(shown.contains("物流公司：圆通速递"));
    }

    @Test
    public void shortTrackingNumbersAreRefused() {
        AppDriver.login("13800000001", "123456");
        query("6003", "发货时间：20").findViewById(R.id.tv_edit_express).performClick();
        Activity update = AppDriver.nextOf(ExpressUpdateActivity.class);
        ((TextView) update.findViewById(R.id.et_NO)).setText("1234");
        update.findViewById(R.id.top_right).performClick();
        assertEquals("请填写正确的物流单号", OrderSteps.toast());
        assertFalse(update.isFinishing());
    }
}
