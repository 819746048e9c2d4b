/*
 * Tests a store's profile screen: loading an existing profile, the checks on commit, picking from
 * the option list and the date picker, and reading a saved value back on reopening. open() reaches
 * the screen through the basic-info button on the Me tab. listShown() tells when the option list
 * has appeared in a dialog.
 */
package top.norlerex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.identification.Device;

/** The store profile of a verified store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyerInfoTest {

    /**
     * Runs before every test, so the first test's save never reaches the second.
     */
    @Before
    public void server() {
        Backend.restart();
    }

    @Test
    public void profileIsLoadedCheckedAndSaved() throws Exception {
        Activity main = AppDriver.login("13800000001", "123456");
        main.findViewById(R.id.mineLayout).performClick();
        AppDriver.run(500);
        BuyerInfoActivity info = open(main);
        assertTrue(AppDriver.until(() -> AppDriver.texts(info).contains("门店面积 | 20-50㎡ | 顾客年龄段 | 25-35岁")));
        assertFalse(info.findViewById(R.id.tv_commit).isClickable()); // nothing changed yet
        AppDriver.settle(); // the pickers' options arrive apart from the profile

        TextView area = info.findViewById(R.id.et_tradingArea);
        // Emptying the trading-area field makes commit fail on that check before the shop area is
        // changed.
        area.setText("");
        info.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写商圈名称", Device.toast());
        area.setText("上下九");
        // the options come in an answer of their own: until they are in, a tap says so and asks for them again
        for (int i = 0; i < 20 && !listShown(); i++) {
            info.findViewById(R.id.ll_acreage).performClick();
            AppDriver.run(1000);
        }
        // Index 2 is the third option. Reopening the screen shows it as 50㎡以上, replacing the
        // 20-50㎡ the profile loaded with.
        Device.chooseInList(2);
        info.findViewById(R.id.tv_commit).performClick();
        // The screen finishes once the save has gone through, and closeFinished() clears it before
        // the profile is opened again.
        assertTrue(AppDriver.until(info::isFinishing));
        assertEquals("保存成功！", Device.toast());
        AppDriver.closeFinished();

        // A new screen reads the profile again, so the area and trading area it shows prove the
        // save reached the server.
        BuyerInfoActivity again = open(main);
        assertTrue(AppDriver.until(() -> AppDriver.texts(again).contains("门店面积 | 50㎡以上")));
        assertEquals("上下九", ((TextView) again.findViewById(R.id.et_tradingArea)).getText().toString());
    }

    /** A store with no profile yet picks its opening date on the date picker, and the form moves on to the next field. */
    @Test
    public void openingDateIsPickedForANewProfile() {
        // Store 13800000004 has no profile, so commit checks the fields one by one: the trading
        // area first, then the opening time, then the shop area once a time is picked.
        Activity main = AppDriver.login("13800000004", "123456");
        main.findViewById(R.id.mineLayout).performClick();
        AppDriver.run(500);
        BuyerInfoActivity info = open(main);
        AppDriver.settle();
        ((TextView) info.findViewById(R.id.et_tradingArea)).setText("上下九");
        info.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写开业时间", Device.toast());

        // The date picker is an AlertDialog, and its positive button keeps the date it opened on.
        // The date is written as a four-digit year, 年, a two-digit month and 月.
        info.findViewById(R.id.ll_time).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.run(200);
        assertTrue(((TextView) info.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}年\\d{2}月"));
        info.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择店铺面积", Device.toast());
    }

    /**
     * True only when a dialog was shown, is still showing and contains list_view_dialog. A closed
     * dialog, or one without that list, gives false.
     */
    private static boolean listShown() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.list_view_dialog) != null;
    }

    /**
     * Must be called on the main screen after the Me tab has opened, since btn_basic is looked up
     * there.
     */
    private static BuyerInfoActivity open(Activity main) {
        main.findViewById(R.id.btn_basic).performClick();
        return AppDriver.nextOf(BuyerInfoActivity.class);
    }
}
