/*
 * Writes a changed copy of the server's seed and restarts the server on it before any test: the
 * fourth product loses its description, and eight copies of the third product with fresh ids and
 * titles are added. The tests then share a goods detail found in the women's feed, checking the
 * server and app logs, and scroll that feed until a second page loads.
 */
package top.norlerex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.login.MainActivityWholesaler;

/** On a seed with one product lacking a description and twelve women's goods: goods sharing and feed paging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SeededHomeTest {

    @BeforeClass
    public static void server() throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        // Empties the description of the product at index 3; every other product keeps its seeded
        // text.
        seed.getJSONArray("products").getJSONObject(3).put("description", "");
        for (int i = 0; i < 8; i++) {
            // The JSON round trip makes a deep copy, so editing it leaves product 2 untouched. For
            // i = 0 the copy gets group-buy product 290, product 390 and group buy 2990, so the
            // eight copies never clash with each other.
            JSONObject copy = JSON.parseObject(seed.getJSONArray("products").getJSONObject(2).toJSONString());
            copy.put("groupBuyProductId", "29" + i);
            copy.put("productId", "39" + i);
            copy.put("title", "半身裙" + i + "号");
            copy.getJSONArray("groupBuys").getJSONObject(0).put("groupBuyId", "299" + i);
            seed.getJSONArray("products").add(copy);
        }
        // The server is restarted on the written file; the server.log it writes under target is
        // read later in the share test.
        Files.write(Paths.get("target/seed-share.json"), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        Backend.restart("target/seed-share.json");
    }

    @Test
    public void shareTextComesFromTheServerAndTheStandInAnswersNotShared() throws Exception {
        MainActivityWholesaler main = HomeTest.home("13800000001");
        HomeTest.pager(main).setCurrentItem(2, false);
        AppDriver.run(300);
        GridView grid = HomeTest.find(HomeTest.feed(main, 2).getView(), GridView.class);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (HomeTest.texts(grid.getChildAt(i)).contains("条纹长袖衬衫")) grid.getChildAt(i).performClick();
        Activity goods = AppDriver.nextOf(GoodsDetailActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(goods).contains("条纹长袖衬衫")));
        goods.findViewById(R.id.top_right).performClick();
        assertTrue(AppDriver.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> "分享报错".equals(l.msg))));
        String served = new String(Files.readAllBytes(Paths.get("target/server.log")), StandardCharsets.UTF_8);
        assertTrue(served.contains("/app/shareContent/list -> 0"));
        // each share picks one of the server's two texts at random: the last one too
        for (int i = 0; i < 40; i++) {
            goods.findViewById(R.id.top_right).performClick();
        }
        AppDriver.run(200);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "随机索引==========1".equals(l.msg)));
    }

    @Test
    public void scrollingToTheEndOfAFeedLoadsTheNextPage() {
        MainActivityWholesaler main = HomeTest.home("13800000001");
        HomeTest.pager(main).setCurrentItem(2, false);
        AppDriver.run(300);
        GridView grid = HomeTest.find(HomeTest.feed(main, 2).getView(), GridView.class);
        // The first page holds 10 goods. Scrolling to the end loads the rest, 12 in all, and the
        // grid is looked up again after the load.
        assertEquals(10, grid.getAdapter().getCount());
        HomeTest.find(HomeTest.feed(main, 2).getView(), RecyclerView.class).smoothScrollBy(0, 400);
        AppDriver.run(1500);
        grid = HomeTest.find(HomeTest.feed(main, 2).getView(), GridView.class);
        assertEquals(12, grid.getAdapter().getCount());
    }
}
