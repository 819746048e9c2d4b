/*
 * Drives three shop screens by launching each one straight from its intent after logging in. The
 * stub server comes from SearchTest and is started once for the class. Each test polls with
 * AppDriver.until until rows load, checks the screen's joined texts, and then pages the list,
 * searches through the et_search box with the IME search action, or taps a row. A tapped row is
 * checked by the extra that the opened detail screen received.
 */
package top.norlerex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.R;
import top.norlerex.index.GoodsDetailActivity;

/** A factory's shop and the screens nothing starts (a curator's goods, goods by home tab), run by their intents. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Runs once before the class's tests, so every test here shares the server that
     * SearchTest.server starts.
     */
    @BeforeClass
    public static void server() throws Exception {
        SearchTest.server();
    }

    /** The goods the list holds (its rows less the header and the load-more row). */
    static int goods(Activity shop, int list) {
        // The list's id is passed in because the factory shop uses recyclerView and the curator
        // screen uses recycleView.
        RecyclerView rv = shop.findViewById(list);
        // Subtracts two rows, so an adapter of 12 rows means 10 goods. With no adapter set yet the
        // result is 0, which keeps the until polls waiting instead of throwing.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount() - 2;
    }

    @Test
    public void factoryShopPagesToTheEndAndSearchesInside() {
        AppDriver.login("13800000001", "123456");
        // as a factory banner (MyUtil.handleBannerSkip) and the order list's seller row start it
        Activity shop = AppDriver.launch(SearchByProducersActivity.class, new Intent().putExtra("factoryId", "501"));
        // The first page holds 10 goods, and the shop's header texts come before the first product
        // in the shown string.
        assertTrue(AppDriver.until(() -> goods(shop, R.id.recyclerView) == 10));
        assertTrue(SearchTest.shown(shop).startsWith("广州衣尚服饰厂 | 十五年女装源头工厂，日产能两万件。 | 品牌 | 纯棉宽松短袖T恤 | $19.9 | "));
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        Views.flickToEnd(list);
        // Flicking to the last row loads the next page, which adds 3 goods for a total of 13.
        assertTrue(AppDriver.until(() -> goods(shop, R.id.recyclerView) == 13));
        // A second flick brings the footer into view, so its no-more text ends the shown string.
        Views.flickToEnd(list);
        assertTrue(SearchTest.shown(shop).endsWith("加绒卫衣9号 | $87 | 没有更多了~ |"));

        TextView box = shop.findViewById(R.id.et_search);
        box.setText("连衣裙");
        // Sending the IME search action runs the search inside this shop, which leaves one
        // matching product.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.until(() -> goods(shop, R.id.recyclerView) == 1));
        Views.tap(shop, "法式碎花连衣裙");
        GoodsDetailActivity detail = AppDriver.nextOf(GoodsDetailActivity.class);
        // Tapping the row starts the goods detail, and the product's group-buy id is checked on
        // that activity's intent.
        assertEquals("2002", detail.getIntent().getStringExtra("groupBuyProductId"));
    }

    @Test
    public void curatorGoodsByItsIntent() {
        AppDriver.login("13800000001", "123456");
        Activity shop = AppDriver.launch(BuyerInfoActivity.class, new Intent().putExtra("buyerInfoId", "602"));
        // Waits for any goods at all; the exact rows are checked through the texts on the next
        // line.
        assertTrue(AppDriver.until(() -> goods(shop, R.id.recycleView) > 0));
        assertTrue(SearchTest.shown(shop).startsWith("阿杰(买手) | 男装与基础款买手。 | 高腰A字半身裙 | $45 | 条纹长袖衬衫 | $49 | "));
        TextView box = shop.findViewById(R.id.et_search);
        box.setText("衬衫");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.until(() -> goods(shop, R.id.recycleView) == 1));
        // After the search the header texts stay, and only the matching row and the footer follow
        // them.
        assertTrue(SearchTest.shown(shop).endsWith("阿杰(买手) | 男装与基础款买手。 | 条纹长袖衬衫 | $49 | 没有更多了~ |"));
    }

    @Test
    public void goodsOfAHomeTabByItsIntent() {
        AppDriver.login("13800000001", "123456");
        // The title extra is shown as the screen's first text, ahead of the tab's goods.
        Activity more = AppDriver.launch(SearchByTypeActivity.class, new Intent().putExtra("typeId", "2").putExtra("title", "新品"));
        assertTrue(AppDriver.until(() -> AppDriver.texts(more).contains("法式碎花连衣裙")));
        assertTrue(AppDriver.texts(more).startsWith("新品 | 纯棉宽松短袖T恤 | ¥19.9 | 法式碎花连衣裙 | ¥59 | "));
        Views.tap(more, "法式碎花连衣裙");
        GoodsDetailActivity detail = AppDriver.nextOf(GoodsDetailActivity.class);
        assertEquals("2002", detail.getIntent().getStringExtra("groupBuyProductId"));
    }
}
