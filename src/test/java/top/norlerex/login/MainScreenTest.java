/*
 * Exercises the wholesaler main screen under Robolectric. Each bottom tab replaces the previous
 * tab's content. Categories and cart send a signed-out user to login while Me still opens. An
 * "index" extra picks the starting tab. The verification banner depends on which seeded store
 * signs in. The Me grid's contact cell dials the service number after a confirm dialog. tab()
 * switches and reads a screen's text, and collect() gathers text from a single view tree such as a
 * grid cell or a dialog.
 */
package top.norlerex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;

/** The main screen: its four tabs, the start tab, the verification banner, and calling the service. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /**
     * Clicks the tab, lets the driver run 1500 so the tab's content and requests can arrive, then
     * returns the whole screen's text for the caller's checks.
     */
    private static String tab(Activity main, int tabId) {
        main.findViewById(tabId).performClick();
        AppDriver.run(1500);
        return AppDriver.texts(main);
    }

    @Test
    public void tabsSwitchBetweenHomeCategoriesCartAndMe() {
        MainActivityWholesaler main = AppDriver.login("13800000001", "123456");
        AppDriver.run(1500);
        // Each later check pairs a marker of the new tab with the absence of the previous tab's
        // marker. A tab drawn over the old one without replacing it therefore fails. For example,
        // cart must show its hoodie item and no longer the category 男装.
        assertTrue(AppDriver.texts(main).contains("限时拼单"));
        String categories = tab(main, R.id.foundLayout);
        assertTrue(categories, categories.contains("男装") && !categories.contains("限时拼单"));
        String cart = tab(main, R.id.msgLayout);
        assertTrue(cart, cart.contains("男士连帽卫衣") && !cart.contains("男装"));
        String me = tab(main, R.id.mineLayout);
        assertTrue(me, me.contains("联系客服") && !me.contains("男士连帽卫衣"));
        String home = tab(main, R.id.indexLayout);
        assertTrue(home, home.contains("限时拼单") && !home.contains("联系客服"));
    }

    @Test
    public void categoriesAndCartAskToLogInWhenLoggedOut() {
        // No login runs in this test, so the phone-state permission is granted directly before the
        // signed-out launch.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity main = AppDriver.launch(MainActivityWholesaler.class, new Intent());
        main.findViewById(R.id.foundLayout).performClick();
        // Each of the two tabs starts LoginActivity instead of switching.
        assertTrue(AppDriver.next() instanceof LoginActivity);
        main.findViewById(R.id.msgLayout).performClick();
        assertTrue(AppDriver.next() instanceof LoginActivity);
        // Me is the exception: it shows its service entry without a login.
        assertTrue(tab(main, R.id.mineLayout).contains("联系客服"));
    }

    @Test
    public void startTabComesFromTheIntent() {
        AppDriver.login("13800000001", "123456");
        // Extra "index" 3 selects the Me tab, recognised by its 联系客服 entry. A later click on the
        // home tab still switches away.
        Activity main = AppDriver.launch(MainActivityWholesaler.class, new Intent().putExtra("index", 3));
        AppDriver.run(1500);
        assertTrue(AppDriver.texts(main).contains("联系客服"));
        String home = tab(main, R.id.indexLayout);
        assertTrue(home, home.contains("限时拼单") && !home.contains("联系客服"));
    }

    @Test
    public void verificationBannerFollowsTheStoreState() {
        // 13800000002 signs in as an unverified store: banner text, a 试用 button and a 立即认证 button.
        // 13800000001 shows no text containing 认证 at all.
        MainActivityWholesaler unverified = AppDriver.login("13800000002", "123456");
        AppDriver.run(1000);
        String texts = AppDriver.texts(unverified);
        assertTrue(texts, texts.contains("已注册，认证之后可采购商品") && texts.contains("试用") && texts.contains("立即认证"));
        MainActivityWholesaler verified = AppDriver.login("13800000001", "123456");
        AppDriver.run(1000);
        assertFalse(AppDriver.texts(verified).contains("认证"));
    }

    @Test
    public void contactServiceDialsTheServiceNumber() {
        MainActivityWholesaler main = AppDriver.login("13800000001", "123456");
        tab(main, R.id.mineLayout);
        GridView grid = (GridView) main.findViewById(R.id.menuGrid);
        // The loop keeps the index of the last child whose texts include the service entry. The
        // children are the grid's laid-out cells.
        int cell = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (collect(grid.getChildAt(i)).contains("联系客服")) cell = i;
        }
        // The cell index is passed as both position and id of the item click.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(collect(dialog.getWindow().getDecorView()).contains("拨打400-000-0000"));
        dialog.findViewById(R.id.tv_yes).performClick();
        // getNextStartedActivity removes the dial intent from the queue as it reads it.
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    /**
     * Walks the tree depth first, appending each TextView's text followed by '|', so neighbouring
     * labels stay apart. A cell holding "联系客服" yields "联系客服|".
     */
    private static String collect(android.view.View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                out.append(collect(((android.view.ViewGroup) v).getChildAt(i)));
        return out.toString();
    }
}
