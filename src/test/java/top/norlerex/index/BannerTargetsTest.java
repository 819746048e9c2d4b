/*
 * Checks where ads lead. The first test passes the guide into the main screen, then launches again
 * so that the splash ad can be tapped, and follows it through the main screen to a goods detail.
 * The second builds a Banner by hand for each skip type and passes it to the main screen as its
 * splash extra, then reads which activity starts next. The server is restarted only once for the
 * class, so both tests run against one server and the second sees whatever the first left there.
 */
package top.norlerex.index;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.HtmlAdsUrlActivity;
import model.Banner;
import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.guide.GuideActivity;
import top.norlerex.login.MainActivityWholesaler;
import top.norlerex.search.SearchByProducersActivity;
import top.norlerex.search.SearchGoodsActivity;

/** Ads open their targets by skipType; the splash ad is opened on the main screen 2 s after start. */
@RunWith(RobolectricTestRunner.class)
public class BannerTargetsTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    @Test
    public void tappedSplashAdOpensItsGoodsOnMainTwoSecondsLater() {
        AppDriver.login("13800000001", "123456");
        AppDriver.launcher();
        GuideActivity guide = AppDriver.nextOf(GuideActivity.class);
        ((ViewPager) HomeTest.find(guide.getWindow().getDecorView(), ViewPager.class)).setCurrentItem(2, false);
        AppDriver.run(100);
        guide.findViewById(R.id.tvEnter).performClick();
        AppDriver.nextOf(MainActivityWholesaler.class);

        // Once the guide has been passed, a launch shows the splash image, but the image gets its
        // click listener only after the ad has loaded, so the test waits before tapping.
        Activity splash = AppDriver.launcher();
        assertTrue(AppDriver.until(() -> splash.findViewById(R.id.img_splash).hasOnClickListeners()));
        splash.findViewById(R.id.img_splash).performClick();
        // Tapping the ad opens the main screen first, and the main screen then opens the ad's
        // goods, so the order of the two started activities is part of the check.
        Activity main = AppDriver.next();
        assertTrue(main instanceof MainActivityWholesaler);
        Activity goods = AppDriver.next();
        assertTrue(goods instanceof GoodsDetailActivity);
        assertTrue(AppDriver.until(() -> AppDriver.texts(goods).contains("法式碎花连衣裙")));
    }

    private static Activity target(int skipType, String skipParam, String remark) {
        Banner ad = new Banner();
        ad.setSkipType(skipType);
        ad.setSkipParam(skipParam);
        ad.setRemark(remark);
        AppDriver.launch(MainActivityWholesaler.class, new Intent().putExtra("splashBanner", ad));
        // Running 2100 ms passes the 2 s delay after which the main screen opens the splash ad's
        // target, so next() sees that target.
        AppDriver.run(2100);
        return AppDriver.next();
    }

    @Test
    public void webFactoryAndCategoryAdsOpenTheirScreens() {
        AppDriver.login("13800000001", "123456");
        // Skip type 0 opens the URL in the web screen, which shows the address. Type 1 opens
        // producer search for the given id. Type 6 opens goods search for category 122 with the
        // remark, so goods of other categories must be absent.
        Activity web = target(0, "http://api.shop.example/shop-app/about.html", "");
        assertTrue(web instanceof HtmlAdsUrlActivity);
        assertTrue(AppDriver.texts(web).contains("api.shop.example/shop-app/about.html"));
        Activity factory = target(1, "501", "");
        assertTrue(factory instanceof SearchByProducersActivity);
        assertTrue(AppDriver.until(() -> AppDriver.texts(factory).contains("广州衣尚服饰厂")));
        Activity category = target(6, "122", "半身裙");
        assertTrue(category instanceof SearchGoodsActivity);
        assertTrue(AppDriver.until(() -> AppDriver.texts(category).contains("高腰A字半身裙")));
        String found = AppDriver.texts(category);
        assertTrue(found, !found.contains("法式碎花连衣裙"));
    }
}
