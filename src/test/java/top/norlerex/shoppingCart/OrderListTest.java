/*
 * Tests the buyer's order list, opened from the Me tab's counters and entries. It covers per-state
 * lists, empty states, paging on scroll, the keyword and state filter dialog, paying several
 * unpaid orders together, and the actions on each row. The server is seeded once with eight extra
 * unpaid orders for the first buyer, so the list runs past one page, and all tests share that
 * state. OrderSteps supplies the navigation, row access and row counting, where rows() excludes
 * the footer. The last test hosts ShopOrderMenuFragment directly to check that its pages append
 * and that a refresh replaces them.
 */
package top.norlerex.shoppingCart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import top.norlerex.AppDriver;
import top.norlerex.R;
import top.norlerex.search.Views;
import top.norlerex.Backend;
import top.norlerex.factory.ExpressQueryActivity;
import top.norlerex.pay.PayActivity;
import top.norlerex.search.SearchByProducersActivity;

/** My orders, from the Me tab's counters, filtered, paged, paid together, and each row's actions. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @BeforeClass
    public static void server() throws Exception {
        // Seeds eight copies of the first order, with ids 6101 to 6108, so the buyer's orders span
        // two pages and several unpaid orders can be ticked together.
        Backend.restart(OrderSteps.seedWithUnpaid(8));
    }

    @Test
    public void meCountersOpenTheOrdersOfTheirState() {
        Activity main = OrderSteps.me("13800000001");
        // The counters are read at run time rather than fixed, because
        // checkedUnpaidOrdersArePaidTogether pays two orders on the shared server.
        String toPay = ((TextView) main.findViewById(R.id.over_pay_count)).getText().toString();
        String shipped = ((TextView) main.findViewById(R.id.over_complete_count)).getText().toString();
        ShopOrderActivity unpaid = OrderSteps.list(main, R.id.rl_tag_1);
        assertTrue(AppDriver.texts(unpaid).startsWith("待付款"));
        // The unpaid counter must equal the number of rows in the list it opens.
        assertEquals(toPay, String.valueOf(OrderSteps.rows(unpaid)));
        ShopOrderActivity sent = OrderSteps.list(main, R.id.rl_tag_3);
        assertTrue(AppDriver.texts(sent).startsWith("已收货"));
        // The shipped counter matches the rows of the received-state list that rl_tag_3 opens.
        assertEquals(AppDriver.texts(main), shipped, String.valueOf(OrderSteps.rows(sent)));
        assertTrue(OrderSteps.texts(OrderSteps.row(sent, 0)).contains("高腰A字半身裙"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStateWithoutOrdersSaysSo() {
        // This account has no orders in the rl_tag_2 state, so the list shows its empty message.
        ShopOrderActivity toShip = OrderSteps.list(OrderSteps.me("13800000004"), R.id.rl_tag_2);
        assertTrue(AppDriver.texts(toShip), AppDriver.texts(toShip).contains("你还没有相关的订单哦..."));
    }

    @Test
    public void allOrdersPageOnScrollingAndFilterByKeywordAndState() {
        ShopOrderActivity all = OrderSteps.list(OrderSteps.me("13800000001"), R.id.shopBag);
        // The first page holds 10 orders.
        assertEquals(10, OrderSteps.rows(all));
        OrderSteps.scrollToEnd(all); // the second page: the buyer's six seeded orders and the eight added
        // until's result is ignored here, so the assertion after it is what fails if the second
        // page never arrives.
        AppDriver.until(() -> OrderSteps.rows(all) == 14);
        assertEquals(14, OrderSteps.rows(all));

        all.findViewById(R.id.top_right).performClick();
        Dialog filter = OrderSteps.dialog();
        EditText keyword = filter.findViewById(R.id.et_title);
        keyword.setText("半身裙");
        // The Enter key submits the keyword, which narrows the list to the one matching order.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppDriver.until(() -> OrderSteps.rows(all) == 1);
        assertTrue(OrderSteps.texts(OrderSteps.row(all, 0)).contains("高腰A字半身裙"));

        all.findViewById(R.id.top_right).performClick();
        filter = OrderSteps.dialog();
        ((EditText) filter.findViewById(R.id.et_title)).setText("");
        GridView states = filter.findViewById(R.id.gridView);
        // Picks the state at grid position 7, after which the list header and its single row
        // belong to that state.
        states.performItemClick(states.getAdapter().getView(7, null, states), 7, 0);
        AppDriver.until(() -> OrderSteps.texts(OrderSteps.row(all, 0)).contains("休闲工装夹克"));
        assertTrue(AppDriver.texts(all).startsWith("已完成"));
        assertEquals(1, OrderSteps.rows(all));
    }

    @Test
    public void checkedUnpaidOrdersArePaidTogether() {
        Activity main = OrderSteps.me("13800000001");
        ShopOrderActivity unpaid = OrderSteps.list(main, R.id.rl_tag_1);
        // The bottom pay bar stays hidden until an order is ticked.
        assertFalse(unpaid.findViewById(R.id.ll_bottom).isShown());
        int before = OrderSteps.rows(unpaid);
        OrderSteps.row(unpaid, 0).findViewById(R.id.order_list_pay_layout).performClick();
        OrderSteps.row(unpaid, 1).findViewById(R.id.order_list_pay_layout).performClick();
        // Ticking the pay area of the first two rows sums their amounts into the bar's total.
        assertEquals("¥354", ((TextView) unpaid.findViewById(R.id.tv_all_money)).getText().toString());
        unpaid.findViewById(R.id.tv_pay).performClick();
        PayActivity pay = AppDriver.nextOf(PayActivity.class);
        // The checked orders' ids reach PayActivity joined by commas in row order.
        assertEquals("6001,6101", pay.getIntent().getStringExtra("orderIds"));
        // Chooses the linear_yue payment option before submitting, and the dialog's yes confirms
        // it.
        pay.findViewById(R.id.linear_yue).performClick();
        pay.findViewById(R.id.tv_submit).performClick();
        OrderSteps.yes();
        // Both paid orders leave the unpaid list, so it shrinks by exactly two rows.
        AppDriver.until(() -> OrderSteps.rows(unpaid) == before - 2);
        assertEquals(before - 2, OrderSteps.rows(unpaid));
    }

    @Test
    public void rowActionsOpenTheirScreens() {
        ShopOrderActivity all = OrderSteps.list(OrderSteps.me("13800000001"), R.id.rl_tag_3);
        // Row 0 of the received-state list is order 6002.
        int shipped = 0;
        OrderSteps.row(all, shipped).findViewById(R.id.order_list_confirm_button).performClick();
        // Reading the next started intent checks the target and extras without running that
        // activity.
        Intent express = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(ExpressQueryActivity.class.getName(), express.getComponent().getClassName());
        assertEquals("6002", express.getStringExtra("orderId"));

        OrderSteps.row(all, shipped).findViewById(R.id.order_list_buyer_layout).performClick();
        Intent shop = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(SearchByProducersActivity.class.getName(), shop.getComponent().getClassName());
        // The buyer area opens the seller's factory shop by its factoryId.
        assertEquals("502", shop.getStringExtra("factoryId"));

        OrderSteps.row(all, shipped).findViewById(R.id.order_list_operate_button).performClick();
        assertTrue(OrderSteps.texts(OrderSteps.dialog().getWindow().getDecorView()).contains("拨打"));

        android.widget.ListView items = OrderSteps.row(all, shipped).findViewById(R.id.order_list_items);
        // Tapping an item in the row's item list opens the full order detail for that order.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        ShopCartOrderDetailActivity detail = AppDriver.nextOf(ShopCartOrderDetailActivity.class);
        AppDriver.until(() -> AppDriver.texts(detail).contains("NX20240520002"));
        assertTrue(AppDriver.texts(detail).contains("已发货"));
    }

    /** ShopOrderMenuFragment, which nothing hosts, lists the orders when created: pages appended, a refresh replaces. */
    @Test
    public void menuFragmentListsPagesAndRefreshesTheOrders() {
        FragmentActivity main = AppDriver.login("13800000001", "123456");
        ShopOrderMenuFragment menu = new ShopOrderMenuFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        RecyclerView rv = menu.getView().findViewById(R.id.recycler_view);
        // This adapter's count is compared as is, with no footer subtracted: 10 for the first
        // page.
        assertTrue(AppDriver.until(() -> rv.getAdapter().getItemCount() == 10));
        assertTrue(OrderSteps.texts(menu.getView()).contains("待付款"));
        Views.flickToEnd(rv);
        // The scroll appends the second page, 4 more orders, for 14.
        assertTrue(AppDriver.until(() -> rv.getAdapter().getItemCount() == 14));
        menu.onRefresh();
        AppDriver.settle();
        // onRefresh reloads only the first page, replacing the list back to 10 items.
        assertEquals(10, rv.getAdapter().getItemCount());
    }
}
