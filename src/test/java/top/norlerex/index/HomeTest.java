/*
 * Drives the wholesaler main screen after login. home() waits for the server's tabs, feed()
 * reaches a tab's IndexFragment through the pager adapter, and texts() and find() walk the view
 * tree to read what is shown. Tests compare what is shown with the server's data for a verified
 * store and an unverified one, tap tabs, banner pages and feed rows, and follow the activity each
 * tap starts. The other test classes of the package reuse these helpers.
 */
package top.norlerex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import common.ADBanner;
import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.login.MainActivityWholesaler;
import top.norlerex.search.SearchGoodsActivity;

/** The home page: typed tabs with their feeds, countdowns, banners and the prices only verified stores see. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /**
     * Login returns the main screen before the server has sent the tabs, so this waits until the
     * pager has its adapter, then runs 500 ms more for the first feeds.
     */
    static MainActivityWholesaler home(String phone) {
        MainActivityWholesaler main = AppDriver.login(phone, "123456");
        AppDriver.until(() -> pager(main) != null && pager(main).getAdapter() != null);
        AppDriver.run(500);
        return main;
    }

    static ViewPager pager(Activity main) {
        return (ViewPager) main.findViewById(R.id.viewpager);
    }

    static IndexFragment feed(Activity main, int tab) {
        // The result's getView() is read afterwards, so this works only if getItem hands back the
        // fragment the pager already attached.
        return (IndexFragment) ((FragmentStatePagerAdapter) pager(main).getAdapter()).getItem(tab);
    }

    /** The texts shown in a view, in order. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // Hidden subtrees add nothing, so text on pages or rows not shown can't satisfy a check.
        if (!v.isShown()) return "";
        // Each text ends with " | ", so the texts of two neighbouring views can't join into a
        // false match, and contains() checks see them in depth-first order.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first, with v itself checked first; the first match in child order wins, and null
        // comes back when none exists.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the banner's page as a person does after it has turned to that page. */
    static void tapBanner(Activity main, int page) {
        // The banner's inner pager is reached through the ADBanner in the first tab's feed.
        ViewPager pages = (ViewPager) find(feed(main, 0).getView(), ADBanner.class).findViewById(R.id.bannerContainer);
        pages.setCurrentItem(page, false);
        AppDriver.run(100);
        // After setCurrentItem without animation, the pager's scrollX equals the current page's
        // left edge, so only that page is tapped even though its neighbours are laid out too.
        for (int i = 0; i < pages.getChildCount(); i++)
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) pages.getChildAt(i).performClick();
    }

    @Test
    public void tabsFromTheServerEachHaveTheirFeedAndRefresh() {
        MainActivityWholesaler main = home("13800000001");
        String tabs = texts(main.findViewById(R.id.tabs));
        assertTrue(tabs, tabs.contains("推荐") && tabs.contains("新品") && tabs.contains("女装"));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2).performClick();
        AppDriver.run(500);
        assertEquals(2, pager(main).getCurrentItem());
        String women = texts(feed(main, 2).getView());
        assertTrue(women, women.contains("高腰A字半身裙") && women.contains("¥45") && !women.contains("男士连帽卫衣"));
        // After a refresh the feed must show exactly the same text, with nothing duplicated or
        // lost.
        feed(main, 2).onRefresh();
        AppDriver.run(1500);
        assertEquals(women, texts(feed(main, 2).getView()));
    }

    @Test
    public void countdownRowTicksDown() {
        MainActivityWholesaler main = home("13800000001");
        View row = feed(main, 0).getView();
        TextView hours = (TextView) row.findViewById(R.id.tvHour), seconds = (TextView) row.findViewById(R.id.tvS);
        assertEquals("47", hours.getText().toString());
        String before = seconds.getText().toString();
        // Running 2.1 s crosses at least two whole seconds, so the seconds field must have
        // changed.
        AppDriver.run(2100);
        assertNotEquals(before, seconds.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void goodsOfTheCountdownAndCuratorRowsOpenTheirDetail() {
        MainActivityWholesaler main = home("13800000001");
        View feed = feed(main, 0).getView();
        View countdown = feed.findViewById(R.id.llImgBg), curator = feed.findViewById(R.id.llGoodsBg);
        // The countdown row's title sits in the parent of llImgBg. Reading both titles before the
        // taps lets each detail screen be checked against its own goods.
        String first = ((TextView) ((View) countdown.getParent()).findViewById(R.id.tvInfo)).getText().toString();
        String theirs = ((TextView) curator.findViewById(R.id.tvtvTitle)).getText().toString();
        countdown.performClick();
        Activity goods = AppDriver.nextOf(GoodsDetailActivity.class);
        assertTrue(first, goods != null && AppDriver.until(() -> AppDriver.texts(goods).contains(first)));
        curator.performClick();
        Activity picked = AppDriver.nextOf(GoodsDetailActivity.class);
        assertTrue(theirs, picked != null && AppDriver.until(() -> AppDriver.texts(picked).contains(theirs)));
    }

    @Test
    public void pricesStayLockedUntilTheStoreIsVerified() {
        // This account's store is unverified: prices stay off the new-goods feed, which shows its
        // lock icon instead, and off the theme page reached through the banner.
        MainActivityWholesaler main = home("13800000002");
        String news = texts(feed(main, 1).getView());
        assertTrue(news, news.contains("男士连帽卫衣") && !news.contains("¥69"));
        assertEquals(View.VISIBLE, feed(main, 1).getView().findViewById(R.id.iv_lock).getVisibility());
        tapBanner(main, 1);
        Activity theme = AppDriver.nextOf(ThemeActivity.class);
        AppDriver.run(1500);
        String shown = AppDriver.texts(theme);
        assertTrue(shown, shown.contains("高腰A字半身裙") && !shown.contains("¥"));
    }

    @Test
    public void bannersOpenGoodsThemeAndKeywordSearch() {
        MainActivityWholesaler main = home("13800000001");
        // On this seed, banner pages 0, 1 and 2 lead to a goods detail, a theme page and a keyword
        // search, in that order.
        tapBanner(main, 0);
        Activity goods = AppDriver.nextOf(GoodsDetailActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(goods).contains("纯棉宽松短袖T恤")));
        tapBanner(main, 1);
        Activity theme = AppDriver.nextOf(ThemeActivity.class);
        AppDriver.run(1500);
        String shown = AppDriver.texts(theme);
        assertTrue(shown, shown.contains("夏日清凉专场") && shown.contains("清凉上衣") && shown.contains("裙装")
                && shown.contains("法式碎花连衣裙") && shown.contains("¥59"));
        tapBanner(main, 2);
        Activity search = AppDriver.nextOf(SearchGoodsActivity.class);
        AppDriver.run(1500);
        String found = AppDriver.texts(search);
        assertTrue(found, found.contains("法式碎花连衣裙") && !found.contains("纯棉宽松短袖T恤"));
    }
}
