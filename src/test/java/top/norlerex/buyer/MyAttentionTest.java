/*
 * Checks the list of followed curators reached from the Me tab, against freshly seeded data. The
 * seeded user follows one curator, and unfollowing flips that row's button. Reopening the list
 * then shows the empty state, whose button closes the list and selects the home tab. openFromMe
 * waits for either a row name or the empty button, so it serves both the filled and the empty
 * case. The steps depend on order: the unfollow has to reach the server before the second open.
 */
package top.norlerex.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static top.norlerex.index.GoodsDetailScreens.shown;
import static top.norlerex.index.GoodsDetailScreens.text;

import android.app.Activity;
import android.widget.GridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.login.MainActivityWholesaler;

@RunWith(RobolectricTestRunner.class)
public class MyAttentionTest {

    @BeforeClass
    public static void server() {
        // The test unfollows on the server, so each class starts again from the seed.
        Backend.restart();
    }

    /** Me tab, then the grid's "我的关注". */
    private static MyAttentionActivity openFromMe(MainActivityWholesaler main) {
        main.findViewById(R.id.mineLayout).performClick();
        AppDriver.run(300);
        GridView grid = (GridView) main.findViewById(R.id.menuGrid);
        // The third cell of the menu grid is the follow list; position and id are both 2, as a
        // real tap on it would pass.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        MyAttentionActivity list = AppDriver.nextOf(MyAttentionActivity.class);
        AppDriver.until(() -> shown(list.getWindow().getDecorView(), R.id.txtName) != null
                || list.findViewById(R.id.btnShowNone).isShown());
        return list;
    }

    @Test
    public void followedCuratorsUnfollowAndEmptyListLeadsHome() {
        MainActivityWholesaler main = AppDriver.login("13800000001", "123456");
        MyAttentionActivity list = openFromMe(main);
        assertEquals("小美", text(list, R.id.txtName));
        assertEquals("取消关注", text(list, R.id.txtAttention));
        list.findViewById(R.id.txtAttention).performClick();
        assertTrue(AppDriver.until(() -> "+ 关注".equals(text(list, R.id.txtAttention).trim())));
        // Finishing the list makes the second open start a new screen that loads the list again
        // from the server.
        list.finish();

        MyAttentionActivity empty = openFromMe(main);
        assertTrue(AppDriver.texts(empty), AppDriver.texts(empty).contains("未关注买手"));
        empty.findViewById(R.id.btnShowNone).performClick();
        AppDriver.run(300);
        assertTrue(empty.isFinishing());
        assertTrue(main.findViewById(R.id.indexLayout).isSelected());
    }
}
