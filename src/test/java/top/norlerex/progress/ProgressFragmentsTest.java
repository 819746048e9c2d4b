/*
 * Hosts ProgressFragment and ProgressFragmentNew, which no screen of the app adds, in an activity
 * of a logged-in store. Each test waits until the fragment shows that store's orders. The server
 * is restarted once for the whole class.
 */
package top.norlerex.progress;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.shoppingCart.OrderSteps;

/** The tabbed progress page nothing hosts (ProgressFragment with its ProgressCardFragment tabs) runs when created. */
@RunWith(RobolectricTestRunner.class)
public class ProgressFragmentsTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /**
     * commitNow attaches the fragment at once, so its view exists when until() starts polling its
     * texts for the expected product. The full text is returned.
     */
    private static String host(FragmentActivity main, Fragment f, String shows) {
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        AppDriver.until(() -> OrderSteps.texts(f.getView()).contains(shows));
        return OrderSteps.texts(f.getView());
    }

    @Test
    public void tabbedProgressPageLoadsTheOrders() {
        FragmentActivity main = AppDriver.login("13800000001", "123456");
        assertTrue(host(main, new ProgressFragment(), "纯棉宽松短袖T恤").contains("已下单"));
    }

    @Test
    public void tabbedProgressPageSurvivesTurningThePhone() {
        AppDriver.login("13800000001", "123456");
        ActivityController<FragmentActivity> phone = Robolectric.buildActivity(FragmentActivity.class).setup();
        host(phone.get(), new ProgressFragment(), "纯棉宽松短袖T恤");
        // recreate() rebuilds the activity, and the fragment manager restores the fragment into
        // android.R.id.content. The test then waits for that new instance to show the orders
        // again.
        phone.recreate();
        Fragment again = phone.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(AppDriver.until(() -> OrderSteps.texts(again.getView()).contains("纯棉宽松短袖T恤")));
    }

    @Test
    public void progressPageNewShowsTheCards() {
        FragmentActivity main = AppDriver.login("13800000001", "123456");
        String shown = host(main, new ProgressFragmentNew(), "纯棉宽松短袖T恤");
        // The indicator starts with "1 / " while the first card is shown.
        assertTrue(shown, shown.contains("1 / "));
    }
}
