/*
 * Drives the categories tab of the wholesaler main screen and the standalone categories screen
 * against a backend restarted once for the whole class. Each test logs in and waits for the
 * category tree and the search hint to come from the server. It then taps a top category and one
 * of its sub-categories and checks the goods search that opens. One test stops the backend to show
 * that the tree and hint survive a fresh launch, and restarts it in a finally block so that later
 * tests still have a server.
 */
package top.norlerex.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.login.MainActivityWholesaler;
import top.norlerex.search.SearchGoodsActivity;
import top.norlerex.search.SearchKeywordActivity;
import top.norlerex.search.Views;

/** The categories tab (and the unused categories screen it duplicates). */
@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {

    @BeforeClass
    public static void server() {
        // One restart serves all three tests, so the server state is shared between them rather
        // than reset per test.
        Backend.restart();
    }

    static MainActivityWholesaler categoriesTab(MainActivityWholesaler main) {
        // Clicking this layout switches the main screen to the categories tab; the wait's result
        // is ignored, so callers make their own assertions on what loaded.
        main.findViewById(R.id.foundLayout).performClick();
        AppDriver.until(() -> AppDriver.texts(main).contains("女装 | 男装"));
        return main;
    }

    static String hint(Activity a) {
        // String.valueOf turns a missing hint into the text "null" instead of throwing, so polling
        // through until can compare before the hint arrives.
        return String.valueOf(((TextView) a.findViewById(R.id.tv_search)).getHint());
    }

    /** Taps the sub-category and returns the goods search it opens, once its goods show. */
    static SearchGoodsActivity open(Activity a, String top, String sub, String goods) {
        // The top category must be tapped first so that its sub-categories are listed and the
        // second tap can find its text.
        Views.tap(a, top);
        Views.tap(a, sub);
        SearchGoodsActivity results = AppDriver.nextOf(SearchGoodsActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(results).contains(goods)));
        return results;
    }

    @Test
    public void treeAndHintFromTheServerAndASubCategoryOpensItsGoods() {
        MainActivityWholesaler main = categoriesTab(AppDriver.login("13800000001", "123456"));
        assertTrue(AppDriver.until(() -> hint(main).equals("搜索6款拼单好货")));
        assertTrue(AppDriver.until(() -> AppDriver.texts(main).contains("女装 | 男装 | T恤 | 衬衫 | 上衣 | 连衣裙 | 半身裙 | 裙装")));
        main.findViewById(R.id.iv_banner).performClick();
        SearchGoodsActivity banner = AppDriver.nextOf(SearchGoodsActivity.class);
        // The banner opens a goods search whose keyword travels as the "keyword" extra.
        assertEquals("连衣裙", banner.getIntent().getStringExtra("keyword"));
        SearchGoodsActivity results = open(main, "男装", "夹克", "休闲工装夹克");
        assertEquals("夹克", ((TextView) results.findViewById(R.id.tvSearch)).getText().toString());
        // The results are narrowed to the picked sub-category, so goods from other sub-categories
        // are absent.
        assertFalse(AppDriver.texts(results).contains("卫衣"));
        // Once a top category other than the first has been picked, the banner is no longer shown.
        assertFalse(main.findViewById(R.id.iv_banner).isShown());

        main.findViewById(R.id.cardView).performClick();
        assertTrue(AppDriver.nextOf(SearchKeywordActivity.class) != null);
    }

    @Test
    public void theTreeIsKeptForTheNextStartWhenTheServerIsAway() {
        MainActivityWholesaler main = categoriesTab(AppDriver.login("13800000001", "123456"));
        assertTrue(AppDriver.until(() -> hint(main).equals("搜索6款拼单好货")));
        // With the server stopped, the tree and hint on the relaunched screen can only come from
        // what the first launch kept.
        Backend.stop();
        try {
            MainActivityWholesaler again = AppDriver.launch(MainActivityWholesaler.class, new Intent());
            again.findViewById(R.id.foundLayout).performClick();
            // A fixed 1000 ms run replaces until because nothing is expected to load from the
            // server; the assertions then check what is already shown.
            AppDriver.run(1000);
            assertTrue(AppDriver.texts(again).contains("女装 | 男装 | T恤 | 衬衫"));
            assertEquals("搜索6款拼单好货", hint(again));
        } finally {
            Backend.restart();
        }
    }

    @Test
    public void categoriesScreenByItsIntent() {
        AppDriver.login("13800000001", "123456");
        // The screen is launched with an empty intent, so everything it shows comes from the
        // server.
        Activity screen = AppDriver.launch(ClassifyActivity.class, new Intent());
        assertTrue(AppDriver.until(() -> hint(screen).equals("搜索6款拼单好货")));
        open(screen, "女装", "半身裙", "高腰A字半身裙");
        screen.findViewById(R.id.ll_search).performClick();
        assertTrue(AppDriver.nextOf(SearchKeywordActivity.class) != null);
    }
}
