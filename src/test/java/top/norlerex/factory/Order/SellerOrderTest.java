/*
 * Covers the seller's order list and order detail for the factory's orders: filtering by keyword,
 * opening a detail, copying the order number, shipping with a courier and a tracking number, and
 * following the logistics of the shipped order. The backend restarts before every test, so
 * shipping in one test does not affect the others. Views are located by walking the window's view
 * tree depth-first through find, which recycler and click build on; a match must be shown, so
 * off-screen and hidden rows are skipped.
 */
package top.norlerex.factory.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.factory.ExpressListActivity;
import top.norlerex.factory.ExpressQueryActivity;
import top.norlerex.factory.ExpressSendActivity;

/**
 * The seller 13800000003 owns factory 501, whose goods orders 6001 and 6008 (unpaid), 6004 (refund asked), 6005 (paid)
 * and 6007 (goods returned) bought. The screen is tall enough to show all five rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SellerOrderTest {

    @Before
    public void server() {
        Backend.restart();
    }

    @Test
    public void ordersListByKeywordAndOpenTheirDetail() {
        AppDriver.login("13800000003", "123456");
        SellerOrderActivity screen = AppDriver.launch(SellerOrderActivity.class, new Intent());
        SellerOrderActivityMenuFragment orders =
                (SellerOrderActivityMenuFragment) screen.getSupportFragmentManager().findFragmentByTag("orders");
        assertTrue(AppDriver.until(() -> AppDriver.texts(screen).contains("待付款 |")
                && AppDriver.texts(screen).contains("待发货 |")));
        // Five rows match the five orders listed for the factory, which the tall screen keeps
        // visible.
        assertEquals(5, recycler(screen).getAdapter().getItemCount());

        orders.keyword = "NX20240601001"; // the keyword a host hands its list
        orders.onRefresh();
        // Filtering by this number leaves only the unpaid order, so the row label for orders
        // awaiting shipment disappears.
        assertTrue(AppDriver.until(() -> !AppDriver.texts(screen).contains("待发货")));
        assertTrue(AppDriver.texts(screen).contains("待付款"));

        orders.keyword = "没有这个订单";
        orders.onRefresh();
        // A keyword that matches nothing shows the empty-list text.
        assertTrue(AppDriver.until(() -> AppDriver.texts(screen).contains("你还没有相关的订单哦~")));

        orders.keyword = "NX20240525005";
        orders.onRefresh();
        assertTrue(AppDriver.until(() -> AppDriver.texts(screen).contains("待发货")));
        // The first row of the filtered list is the only match, and tapping it opens its detail.
        recycler(screen).getChildAt(0).performClick();
        SellerOrderDetailActivity detail = AppDriver.nextOf(SellerOrderDetailActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(detail).contains("纯棉宽松短袖T恤")));
        detail.findViewById(R.id.tv_copy).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copy button puts the order number on the system clipboard.
        assertEquals("NX20240525005", String.valueOf(clip.getText()));
    }

    @Test
    public void sellerShipsAnOrderThenFollowsItsLogistics() {
        AppDriver.login("13800000003", "123456");
        SellerOrderActivity screen = AppDriver.launch(SellerOrderActivity.class, new Intent());
        assertTrue(AppDriver.until(() -> AppDriver.texts(screen).contains("待发货")));

        click(screen, "发货");
        ExpressSendActivity send = AppDriver.nextOf(ExpressSendActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(send).contains("收货人：张三")));
        ((TextView) send.findViewById(R.id.et_NO)).setText("SF2024060188");
        click(send, "确认发货");
        // With a number but no courier chosen, confirming keeps the send screen open.
        assertTrue("no courier yet", !send.isFinishing());

        send.findViewById(R.id.logisticsLayout).performClick();
        ExpressListActivity couriers = AppDriver.nextOf(ExpressListActivity.class);
        ListView list = couriers.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The courier list's result is delivered to the send screen by hand, so the courier name
        // is shown.
        shadowOf(send).receiveResult(couriers.getIntent(), shadowOf(couriers).getResultCode(), shadowOf(couriers).getResultIntent());
        assertTrue(AppDriver.texts(send).contains("顺丰速运"));
        send.findViewById(R.id.tv_send).performClick();
        assertTrue(AppDriver.until(send::isFinishing));

        // the list reloads: the order is now shipped, and its logistics show the number given
        assertTrue(AppDriver.until(() -> AppDriver.texts(screen).contains("已发货") && !AppDriver.texts(screen).contains("待发货")));
        click(screen, "查看物流");
        ExpressQueryActivity logistics = AppDriver.nextOf(ExpressQueryActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(logistics).contains("运单号码：SF2024060188")));
        assertTrue(AppDriver.texts(logistics).contains("物流公司：顺丰速运"));
    }

    static RecyclerView recycler(Activity a) {
        // Returns the first shown RecyclerView found depth-first, or null when there is none.
        return find(a.getWindow().getDecorView(), RecyclerView.class, null);
    }

    /** Clicks the first visible text among those given. */
    static void click(Activity a, String... texts) {
        for (String text : texts) {
            TextView v = find(a.getWindow().getDecorView(), TextView.class, text);
            if (v != null) {
                v.performClick();
                AppDriver.run(100);
                return;
            }
        }
        // An AssertionError is thrown when none of the texts is shown, instead of returning
        // silently.
        throw new AssertionError("none of the texts shown");
    }

    /**
     * Finds a view by pre-order depth-first search, so a matching parent wins over its children.
     * When text is given, the match is cast to TextView, so cls must then be a TextView type. A
     * null text matches any shown view of the class.
     */
    static <T extends View> T find(View v, Class<T> cls, String text) {
        // contentEquals compares the text as characters, so any CharSequence, such as a Spanned,
        // matches plain text.
        if (cls.isInstance(v) && v.isShown() && (text == null || text.contentEquals(((TextView) v).getText()))) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The detail's refund mode, by the "refundId" its intent may carry: a refund the seller hasn't is refused. */
    @Test
    public void refundModeAsksForTheRefund() {
        AppDriver.login("13800000003", "123456");
        // A refundId the seller does not have makes the detail show a toast and the empty-data
        // text.
        Activity detail = AppDriver.launch(SellerOrderDetailActivity.class, new Intent().putExtra("refundId", "0"));
        assertTrue(AppDriver.until(() -> "退款不存在".equals(top.norlerex.identification.Device.toast())));
        assertTrue(AppDriver.texts(detail).contains("没查到数据哦~"));
    }
}
