/*
 * Opens the group-buy progress screen from the Me tab and checks what each order card offers in
 * its state. A shipped order leads to logistics. An order still in its group opens its detail and
 * can be bought again. A store without orders gets an empty state that leads back home. progress()
 * finds the 进度 item in the Me grid, and card() finds one card among the pager's pages.
 */
package top.norlerex.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.factory.ExpressQueryActivity;
import top.norlerex.shoppingCart.ConfirmOrderActivity;
import top.norlerex.shoppingCart.OrderSteps;
import top.norlerex.shoppingCart.ShopCartOrderDetailActivity;

/** Group-buy progress cards by state, their ways on, and the empty state's way back to shopping. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /** Opens "进度" from the Me tab's grid. */
    private static ProgressActivity progress(Activity main) {
        // Each item view is built fresh from the adapter rather than read from the grid, so items
        // not yet laid out are found too. Every item whose texts contain 进度 is clicked with its
        // own position.
        GridView grid = main.findViewById(R.id.menuGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (OrderSteps.texts(item).contains("进度")) {
                grid.performItemClick(item, i, i);
            }
        }
        return AppDriver.nextOf(ProgressActivity.class);
    }

    /** The card of the product showing the text. */
    private static View card(ProgressActivity p, String title, String shows) {
        ViewPager pager = p.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            String t = OrderSteps.texts(pager.getChildAt(i));
            if (t.contains(title) && t.contains(shows)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + title + " showing " + shows);
    }

    @Test
    public void cardsByStateLeadToLogisticsDetailAndBuyingAgain() {
        ProgressActivity p = progress(OrderSteps.me("13800000001"));
        // The indicator reading 1 / 3 shows that all three of this store's cards are loaded before
        // any card is searched.
        AppDriver.until(() -> "1 / 3".equals(((TextView) p.findViewById(R.id.tv_indicator)).getText().toString()));
        // The card showing a shipping time has the logistics action, which starts
        // ExpressQueryActivity with that order's id, 6002.
        card(p, "高腰A字半身裙", "发货时间").findViewById(R.id.text_order_action).performClick();
        Intent express = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(ExpressQueryActivity.class.getName(), express.getComponent().getClassName());
        assertEquals("6002", express.getStringExtra("orderId"));

        View inGroup = card(p, "纯棉宽松短袖T恤", "已购买");
        // The card still in its group hides the order action, and its cover opens the detail of
        // order 6005.
        assertFalse(inGroup.findViewById(R.id.text_order_action).isShown());
        inGroup.findViewById(R.id.image_cover).performClick();
        Intent detail = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(ShopCartOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6005", detail.getStringExtra("orderId"));

        // Buying again asks for confirmation in a dialog, then opens the order confirmation with
        // the same product and its colour.
        inGroup.findViewById(R.id.text_action).performClick();
        OrderSteps.dialog().findViewById(R.id.bt_confirm).performClick();
        ConfirmOrderActivity confirm = AppDriver.nextOf(ConfirmOrderActivity.class);
        AppDriver.until(() -> AppDriver.texts(confirm).contains("纯棉宽松短袖T恤"));
        assertTrue(AppDriver.texts(confirm).contains("黑色"));
    }

    @Test
    public void emptyProgressLeadsToTheHomeTab() {
        // Store 13800000002 has no orders, so the pager is hidden and the empty message shows; the
        // main screen's Me grid is still showing.
        Activity main = OrderSteps.me("13800000002");
        ProgressActivity p = progress(main);
        AppDriver.until(() -> AppDriver.texts(p).contains("暂无商品信息"));
        assertFalse(p.findViewById(R.id.viewPager).isShown());
        assertTrue(main.findViewById(R.id.menuGrid).isShown());
        // The empty state's button returns to the main screen on another tab, so the Me grid is no
        // longer shown after half a second.
        p.findViewById(R.id.btnShowNone).performClick();
        AppDriver.run(500);
        assertFalse(main.findViewById(R.id.menuGrid).isShown());
    }
}
