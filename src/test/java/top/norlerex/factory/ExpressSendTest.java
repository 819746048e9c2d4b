/*
 * Walks a buyer through sending returned goods back after the seller agreed: from the order detail
 * to the send screen, a courier picked from a list, a number entered through the scanner, and then
 * the return's logistics and a correction of the number. Results from each started screen are
 * delivered by hand through giveBack, which closes finished screens first and then feeds the
 * caller the result recorded on the started screen's shadow. Validation is checked through the
 * text of the latest custom toast view.
 */
package top.norlerex.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.shoppingCart.ShopCartOrderDetailActivity;
import zxing.activity.CaptureActivity;

/** After the seller agreed to a return, the buyer sends the goods back with a courier and a scanned waybill. */
@RunWith(RobolectricTestRunner.class)
public class ExpressSendTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /**
     * The toast uses a custom view, so its message is read from the R.id.text view inside it
     * rather than from the toast's own text.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static void giveBack(Activity caller, Activity started) {
        // Finished screens are closed before the result is delivered, so that the caller is the
        // screen that receives it.
        AppDriver.closeFinished();
        // The started screen's own intent serves as the request, and the code and data come from
        // what that screen set before finishing.
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        AppDriver.run(100);
    }

    @Test
    public void returnShipmentWithPickedCourierAndScannedNumber() {
        AppDriver.login("13800000001", "123456");
        ShopCartOrderDetailActivity detail = AppDriver.launch(ShopCartOrderDetailActivity.class, new Intent().putExtra("orderId", "6007"));
        View returns = detail.findViewById(R.id.tv_returns);
        // The returns button shows only once the order detail has loaded.
        assertTrue(AppDriver.until(() -> returns.isShown()));
        returns.performClick();
        ExpressSendActivity send = AppDriver.nextOf(ExpressSendActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(send).contains("收货人：王五")));
        assertTrue(AppDriver.texts(send).contains("广东省广州市海珠区新港西路168号"));

        send.findViewById(R.id.tv_send).performClick();
        // Sending with no courier picked is refused first, before the number is checked.
        assertEquals("请选择物流", toast());

        send.findViewById(R.id.logisticsLayout).performClick();
        ExpressListActivity couriers = AppDriver.nextOf(ExpressListActivity.class);
        ListView list = couriers.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 of the three couriers is picked, and the send screen then shows its name.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        giveBack(send, couriers);
        assertEquals("中通快递", ((TextView) send.findViewById(R.id.tv_company)).getText().toString());

        ((EditText) send.findViewById(R.id.et_NO)).setText(" 1234 ");
        send.findViewById(R.id.tv_send).performClick();
        assertEquals("请填写正确的物流单号", toast());

        send.findViewById(R.id.ll_scan).performClick();
        // Tapping scan first asks for permissions; the scanner screen starts only after they are
        // granted.
        AppDriver.grantPermissions(send);
        CaptureActivity scanner = AppDriver.nextOf(CaptureActivity.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("ZT7788990011");
        form.getChildAt(1).performClick();
        giveBack(send, scanner);
        assertEquals("ZT7788990011", ((EditText) send.findViewById(R.id.et_NO)).getText().toString());

        send.findViewById(R.id.tv_send).performClick();
        assertTrue(AppDriver.until(send::isFinishing));
        // The send screen's result goes back to the detail, which then shows the return's
        // logistics button.
        giveBack(detail, send);
        View logistics = detail.findViewById(R.id.tv_refund_logistics);
        assertTrue(AppDriver.until(() -> logistics.isShown()));
        logistics.performClick();
        ExpressQueryActivity query = AppDriver.nextOf(ExpressQueryActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(query).contains("ZT7788990011")));
        assertTrue(AppDriver.texts(query).contains("中通快递"));

        query.findViewById(R.id.tv_edit_express).performClick(); // the return's tracking data corrected
        ExpressUpdateActivity update = AppDriver.nextOf(ExpressUpdateActivity.class);
        ((EditText) update.findViewById(R.id.et_NO)).setText("ZT7788990022");
        update.findViewById(R.id.top_right).performClick();
        // The latest toast is the failure message if the editor never finishes.
        assertTrue(toast(), AppDriver.until(update::isFinishing));
        // The same logistics button is tapped again, opening a new query screen that must show the
        // corrected number.
        logistics.performClick();
        ExpressQueryActivity again = AppDriver.nextOf(ExpressQueryActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(again).contains("运单号码：ZT7788990022")));
    }
}
