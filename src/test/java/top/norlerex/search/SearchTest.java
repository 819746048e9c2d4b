/*
 * Tests goods search from the categories tab: keyword history, quick filters, keywords within a
 * category, price sort, paging, the filter dialog, goods detail and what an unverified store sees.
 * Before the class runs, the seed gets ten copies of its fifth product, a hoodie, and the counts
 * and prices asserted below follow from those copies. The static helpers chain. keywordScreen()
 * logs in and opens the search box, and search() submits a keyword and waits for rows. rows() and
 * shown() read what the result list holds.
 */
package top.norlerex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.index.GoodsDetailActivity;
import top.norlerex.login.MainActivityWholesaler;

/** Keyword search, its history and quick filters, and the results list, on a seed with ten more hoodies of factory 501. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchTest {

    @BeforeClass
    public static void server() throws Exception {
        // Reads the seed as UTF-8 JSON; index 4 of products is the hoodie that gets copied.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        JSONArray products = seed.getJSONArray("products");
        JSONObject hoodie = products.getJSONObject(4);
        for (int i = 0; i < 10; i++) {
            // Each copy re-parses the hoodie's JSON text. So changes to its nested attrs and
            // groupBuys touch neither the original nor the other copies.
            JSONObject copy = JSON.parseObject(hoodie.toJSONString());
            // The ids are "28"+i, "38"+i and "288"+i, so i = 0..9 gives ten distinct values for
            // each, such as 280 to 289.
            copy.put("groupBuyProductId", "28" + i);
            copy.put("productId", "38" + i);
            copy.put("title", "加绒卫衣" + i + "号");
            // Copy i costs 60 + 3i, from 60 for 0号 to 87 for 9号. It is 棉 for even i and 涤纶 for odd
            // i. So 5号 at 75 is the only 涤纶 copy between 70 and 80, and no copy costs under 50.
            copy.put("price", 60 + 3 * i);
            copy.getJSONObject("attrs").put("material", i % 2 == 0 ? "棉" : "涤纶");
            copy.getJSONArray("groupBuys").getJSONObject(0).put("groupBuyId", "288" + i);
            products.add(copy);
        }
        // The enlarged seed is written under target, and the server is restarted from it once for
        // all tests in the class.
        Files.write(Paths.get("target/seed-search.json"), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        Backend.restart("target/seed-search.json");
    }

    /** Logs in, opens the categories tab and taps its search box. */
    static SearchKeywordActivity keywordScreen() {
        return keywordScreen("13800000001");
    }

    static SearchKeywordActivity keywordScreen(String phone) {
        // The search box (cardView) is on the categories tab, which counts as ready once both top
        // categories show.
        MainActivityWholesaler main = categoriesTab(phone);
        main.findViewById(R.id.cardView).performClick();
        return AppDriver.nextOf(SearchKeywordActivity.class);
    }

    static MainActivityWholesaler categoriesTab(String phone) {
        MainActivityWholesaler main = AppDriver.login(phone, "123456");
        main.findViewById(R.id.foundLayout).performClick();
        AppDriver.until(() -> AppDriver.texts(main).contains("女装 | 男装"));
        return main;
    }

    /**
     * Waits for at least one row, so this helper suits only keywords that have results.
     */
    static SearchGoodsActivity search(SearchKeywordActivity screen, String keyword) {
        ((TextView) screen.findViewById(R.id.search)).setText(keyword);
        screen.findViewById(R.id.tv_search).performClick();
        SearchGoodsActivity results = AppDriver.nextOf(SearchGoodsActivity.class);
        AppDriver.until(() -> rows(results) > 0);
        return results;
    }

    /** The goods the list holds (its rows less the load-more row). */
    static int rows(Activity results) {
        RecyclerView list = results.findViewById(R.id.recyclerView);
        // With no adapter set yet the count is 0, so until() keeps waiting on a list that has not
        // loaded.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1;
    }

    static String shown(Activity a) {
        // Runs 300 ms first, so pending answers and layout are done before the texts are read.
        AppDriver.run(300);
        return AppDriver.texts(a);
    }

    @Test
    public void keywordJoinsTheHistoryAnEmptyOneDoesNotAndClearingEmptiesIt() {
        SearchKeywordActivity screen = keywordScreen();
        // With no history, the no-history message is the screen's last text.
        assertTrue(shown(screen).endsWith("暂无历史搜索记录 |"));
        SearchGoodsActivity results = search(screen, "连衣裙");
        assertEquals(1, rows(results));
        assertTrue(shown(results).contains("法式碎花连衣裙"));

        results.findViewById(R.id.ll_search).performClick();
        SearchKeywordActivity again = AppDriver.nextOf(SearchKeywordActivity.class);
        assertTrue(shown(again).endsWith("历史搜索 | 连衣裙 |"));
        Views.tap(again, "连衣裙");
        SearchGoodsActivity fromHistory = AppDriver.nextOf(SearchGoodsActivity.class);
        assertTrue(AppDriver.until(() -> rows(fromHistory) == 1));

        fromHistory.findViewById(R.id.ll_search).performClick();
        // A blank keyword lists the first page of all goods, 10 rows, and does not join the
        // history: the next screen still lists only 连衣裙.
        SearchGoodsActivity all = search(AppDriver.nextOf(SearchKeywordActivity.class), "  ");
        assertEquals(10, rows(all));

        all.findViewById(R.id.ll_search).performClick();
        SearchKeywordActivity last = AppDriver.nextOf(SearchKeywordActivity.class);
        assertTrue(shown(last).endsWith("历史搜索 | 连衣裙 |"));
        // ivDelete empties the history on the spot.
        last.findViewById(R.id.ivDelete).performClick();
        assertTrue(shown(last).endsWith("暂无历史搜索记录 |"));
    }

    @Test
    public void quickFiltersOpenTheResultsOfAnOptionOrAPriceRange() {
        SearchKeywordActivity screen = keywordScreen();
        // The quick filters arrive from the server, hence until(). Tapping an option such as 麻, or
        // a price band, opens its results.
        assertTrue(AppDriver.until(() -> shown(screen).contains("价格 | 50元以下 | 50~80元 | 80元以上 | 季节 | 春 | 夏 | 秋 | 冬 | 材质 | 棉 | 麻 | 涤纶")));
        Views.tap(screen, "麻");
        SearchGoodsActivity results = AppDriver.nextOf(SearchGoodsActivity.class);
        assertTrue(AppDriver.until(() -> rows(results) == 1));
        assertTrue(shown(results).contains("高腰A字半身裙"));

        results.findViewById(R.id.ll_search).performClick();
        Views.tap(AppDriver.nextOf(SearchKeywordActivity.class), "50元以下");
        SearchGoodsActivity cheap = AppDriver.nextOf(SearchGoodsActivity.class);
        // No hoodie copy costs under 50, so the three cheap goods all come from the seed as it
        // was, with the T-shirt at 19.9 first.
        assertTrue(AppDriver.until(() -> rows(cheap) == 3));
        assertTrue(shown(cheap).contains("纯棉宽松短袖T恤 | $19.9 | [↓30%] | 拼单中(60/100) | 高腰A字半身裙 | $45 | "));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aKeywordFromTheResultsOfACategorySearchesWithinIt() {
        MainActivityWholesaler main = categoriesTab("13800000001");
        // 男装 then 卫衣 lists the category's hoodies, and its first page holds 10 of them.
        Views.tap(main, "男装");
        Views.tap(main, "卫衣");
        SearchGoodsActivity results = AppDriver.nextOf(SearchGoodsActivity.class);
        assertTrue(AppDriver.until(() -> rows(results) == 10));
        results.findViewById(R.id.ll_search).performClick();
        SearchKeywordActivity screen = AppDriver.nextOf(SearchKeywordActivity.class);
        // A keyword screen opened from a category's results shows that category as its hint.
        assertEquals("卫衣", String.valueOf(((TextView) screen.findViewById(R.id.search)).getHint()));
        ((TextView) screen.findViewById(R.id.search)).setText("9号");
        screen.findViewById(R.id.tv_search).performClick();
        // the keyword screen answers its caller, as the system hands on a result
        shadowOf(results).receiveResult(shadowOf(results).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Searching 9号 within the category leaves only 加绒卫衣9号, priced 60 + 3 × 9 = 87.
        assertTrue(AppDriver.until(() -> rows(results) == 1));
        assertTrue(shown(results).startsWith("9号 | 综合 | 价格 | 筛选 | 加绒卫衣9号 | $87 | "));

        results.findViewById(R.id.ll_search).performClick();
        SearchKeywordActivity other = AppDriver.nextOf(SearchKeywordActivity.class);
        ((TextView) other.findViewById(R.id.search)).setText("宽松");
        other.findViewById(R.id.tv_search).performClick();
        shadowOf(results).receiveResult(shadowOf(results).getNextStartedActivityForResult().intent,
                shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        // 宽松 appears in a T-shirt's title but in no hoodie, so within the category nothing is
        // found and only the no-result message shows.
        assertTrue(AppDriver.until(() -> rows(results) == 0));
        assertEquals("宽松 | 综合 | 价格 | 筛选 | 抱歉！没有找到相关信息~ |", shown(results));
    }

    @Test
    public void priceSortAndPagingToTheEnd() {
        // 卫衣 matches 11 goods, and the first page shows 10. Flicking to the end loads the 11th,
        // and a second flick brings in the no-more row.
        SearchGoodsActivity results = search(keywordScreen(), "卫衣");
        assertEquals(10, rows(results));
        RecyclerView list = results.findViewById(R.id.recyclerView);
        Views.flickToEnd(list);
        AppDriver.until(() -> rows(results) == 11);
        AppDriver.run(300);
        Views.flickToEnd(list);
        assertTrue(shown(results).contains("加绒卫衣9号 | $87 | [↓28%] | 拼单中(20/60) | 没有更多了~"));

        // The first tap on price puts the cheapest first (0号 at 60) and the second tap the dearest
        // (9号 at 87). 综合 then brings back 男士连帽卫衣 at 69 on top.
        results.findViewById(R.id.ll_price).performClick();
        assertTrue(AppDriver.until(() -> top(results).startsWith("卫衣 | 综合 | 价格 | 筛选 | 加绒卫衣0号 | $60 | ")));
        results.findViewById(R.id.ll_price).performClick();
        assertTrue(AppDriver.until(() -> top(results).startsWith("卫衣 | 综合 | 价格 | 筛选 | 加绒卫衣9号 | $87 | ")));
        results.findViewById(R.id.ll_colligate).performClick();
        assertTrue(AppDriver.until(() -> top(results).startsWith("卫衣 | 综合 | 价格 | 筛选 | 男士连帽卫衣 | $69 | ")));
    }

    /** The screen scrolled back to its first row. */
    static String top(Activity results) {
        ((RecyclerView) results.findViewById(R.id.recyclerView)).scrollToPosition(0);
        return shown(results);
    }

    @Test
    public void filterDialogNarrowsByPriceRangeAndOptionAndResets() {
        SearchGoodsActivity results = search(keywordScreen(), "卫衣");
        results.findViewById(R.id.ll_typeKey).performClick();
        View dialog = filterDialog();
        // substring(3) drops the leading " | " that filterDialog waits for. That leaves the
        // dialog's texts from its 筛选 title to its 确定 button.
        assertEquals("筛选 | 关闭 | - | 季节 | 春 | 夏 | 秋 | 冬 | 材质 | 棉 | 麻 | 涤纶 | 重置 | 确定", Views.texts(dialog).substring(3));
        ((TextView) dialog.findViewById(R.id.et_min_prices)).setText("70");
        ((TextView) dialog.findViewById(R.id.et_max_prices)).setText("80");
        // With 70 to 80 and 涤纶, only 5号 at 75 remains. 4号 at 72 and 6号 at 78 are 棉, and 男士连帽卫衣 at
        // 69 is below the range.
        Views.tap(dialog, "涤纶");
        Views.tap(dialog, "确定");
        assertTrue(AppDriver.until(() -> rows(results) == 1));
        assertTrue(shown(results).contains("加绒卫衣5号 | $75"));

        results.findViewById(R.id.ll_typeKey).performClick();
        View again = filterDialog();
        // Reopened, the dialog keeps the last range. 重置 then clears the filters, and all 10 rows
        // of the first page return.
        assertEquals("70", ((TextView) again.findViewById(R.id.et_min_prices)).getText().toString());
        Views.tap(again, "重置");
        Views.tap(again, "确定");
        assertTrue(AppDriver.until(() -> rows(results) == 10));
    }

    /** The filter dialog, once shown (a first tap shows the progress dialog until the filters arrive). */
    static View filterDialog() {
        // Polls until the latest dialog is showing and its texts start with " | 筛选", so a progress
        // dialog shown first is passed over.
        AppDriver.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith(" | 筛选"));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void aResultOpensTheGoodsDetail() {
        SearchGoodsActivity results = search(keywordScreen(), "连衣裙");
        Views.tap(results, "法式碎花连衣裙");
        GoodsDetailActivity detail = AppDriver.nextOf(GoodsDetailActivity.class);
        // Tapping a result starts the detail with that product's groupBuyProductId, 2002 for this
        // dress.
        assertEquals("2002", detail.getIntent().getStringExtra("groupBuyProductId"));
        assertTrue(AppDriver.until(() -> AppDriver.texts(detail).contains("法式碎花连衣裙")));
    }

    @Test
    public void anUnverifiedStoreSeesTheGoodsButNoPrices() {
        SearchGoodsActivity results = search(keywordScreen("13800000002"), "连衣裙");
        // Store 13800000002 sees the same row without its $ price, and the whole screen text is
        // compared.
        assertEquals("连衣裙 | 综合 | 价格 | 筛选 | 法式碎花连衣裙 | [↓25%] | 拼单中(40/50) | 没有更多了~ |", shown(results));
    }
}
