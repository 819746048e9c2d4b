/*
 * Follows an information article from the home feed into the web screen, then calls the page's
 * finish callback, its JS bridge and its share button. The resulting read and share counts are
 * checked where the app keeps them: the tab list that the main screen stores in shared preferences
 * after reloading it.
 */
package top.norlerex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import common.HtmlAdsUrlActivity;
import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.login.MainActivityWholesaler;

/** An information article from the home feed: read in the web view, its JS bridge, and its share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class InformationTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /**
     * Feed rows reuse the same id, so the row is picked by both id and shown text; the first match
     * in depth-first order wins.
     */
    static View withText(View v, int id, String text) {
        if (v.getId() == id && HomeTest.texts(v).contains(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void articleIsCountedAsReadAndSharedThroughTheStandIn() throws Exception {
        MainActivityWholesaler main = HomeTest.home("13800000001");
        View feed = HomeTest.feed(main, 0).getView();
        // Scrolling to position 3 brings the article row into layout, and the 300 ms run lets it
        // bind.
        HomeTest.find(feed, RecyclerView.class).scrollToPosition(3);
        AppDriver.run(300);
        withText(feed, R.id.llItem, "夏季爆款趋势").performClick();
        Activity page = AppDriver.nextOf(HtmlAdsUrlActivity.class);
        assertTrue(AppDriver.texts(page).contains("api.shop.example/app/information.html#informationId=901"));

        WebView web = HomeTest.find(page.getWindow().getDecorView(), WebView.class);
        // The web view loads no page here, so the client's onPageFinished is called directly, as a
        // loaded page would call it.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("norlerex");
        // The bridge's class isn't visible to the test, so its toast method is called by
        // reflection; the app's toast puts its text in its own R.id.text view.
        bridge.getClass().getMethod("toast", String.class).invoke(bridge, "来自网页");
        assertEquals("来自网页", ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());

        page.findViewById(R.id.top_right).performClick();
        AppDriver.run(1000);
        // The share run ends in the app's error log message, which the test takes as proof that
        // the share path ran.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "分享报错".equals(l.msg)));

        // the server's counts come back in the home page's next tab list, which the app keeps
        AppDriver.launch(MainActivityWholesaler.class, new android.content.Intent());
        AppDriver.run(1500);
        String kept = AppDriver.app().getSharedPreferences("data", Context.MODE_PRIVATE).getString("homeAllList", "");
        assertTrue(kept, kept.contains("\"infoId\":\"901\"") && kept.contains("\"readCount\":1") && kept.contains("\"shareCount\":1"));
    }
}
