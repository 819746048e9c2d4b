/*
 * Tests the start path from the launcher. SplashActivity shows a welcome ad with a "跳过 n" skip
 * counter, then opens the guide on a first run, or login once the guide has been gone through.
 * Skipping must leave well before the counter ends. With the backend stopped, the splash shows no
 * ad and still moves on within a bounded time. The backend is restarted in finally so other tests
 * still find a server.
 */
package top.norlerex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.guide.GuideActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /** The welcome ad shows with its skip count, and the timer leaves for the guide on a first run. */
    @Test
    public void cleanInstallShowsWelcomeAdThenGuide() {
        Activity splash = AppDriver.launcher();
        assertEquals(SplashActivity.class, splash.getClass());
        AppDriver.grantPermissions(splash);
        TextView jump = (TextView) splash.findViewById(R.id.tv_jump);
        // The counter must be visible and read 跳过 followed by a single digit from 0 to 4.
        assertTrue(AppDriver.until(() -> jump.isShown() && jump.getText().toString().matches("跳过 [0-4]")));
        assertNotNull(AppDriver.nextOf(GuideActivity.class));
    }

    /** Tapping the skip count leaves at once. */
    @Test
    public void skipLeavesBeforeTheAdEnds() {
        Activity splash = AppDriver.launcher();
        AppDriver.grantPermissions(splash);
        TextView jump = (TextView) splash.findViewById(R.id.tv_jump);
        assertTrue(AppDriver.until(() -> jump.getText().toString().equals("跳过 4")));
        // Uptime is taken just before the tap, so the elapsed time covers only the skip and the
        // guide's start.
        long at = SystemClock.uptimeMillis();
        jump.performClick();
        assertNotNull(AppDriver.nextOf(GuideActivity.class));
        assertTrue(SystemClock.uptimeMillis() - at < 1000);
    }

    /** With the server down there is no ad, and the splash still moves on after 2 s. */
    @Test
    public void serverDownMovesOnAfterTwoSeconds() {
        Backend.stop();
        try {
            long start = SystemClock.uptimeMillis();
            Activity splash = AppDriver.launcher();
            AppDriver.grantPermissions(splash);
            assertNotNull(AppDriver.nextOf(GuideActivity.class));
            long took = SystemClock.uptimeMillis() - start;
            // At least 2000 of clock must pass, because the splash waits that long without an ad.
            // Under 5000 keeps it from hanging on the dead server.
            assertTrue("took " + took, took >= 2000 && took < 5000);
            assertFalse(splash.findViewById(R.id.tv_jump).isShown());
        } finally {
            Backend.restart();
        }
    }

    /** The guide's pages lead to its enter button, which opens login; the next start skips the guide. */
    @Test
    public void guideEndsAtLoginAndIsShownOnce() {
        AppDriver.launcher();
        GuideActivity guide = AppDriver.nextOf(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vPager);
        // Tapping the page views with ids 1 and 2 moves the pager on. Item 2, the third page, is
        // where the enter button lives.
        pager.findViewById(1).performClick();
        pager.findViewById(2).performClick();
        AppDriver.run(100);
        assertEquals(2, pager.getCurrentItem());
        pager.findViewById(3).findViewById(R.id.tvEnter).performClick();
        assertNotNull(AppDriver.nextOf(LoginActivity.class));

        // The guide has now been seen, so a skip on this launch goes straight to login.
        Activity splash = AppDriver.launcher();
        AppDriver.grantPermissions(splash);
        TextView jump = (TextView) splash.findViewById(R.id.tv_jump);
        assertTrue(AppDriver.until(() -> jump.getText().toString().equals("跳过 4")));
        jump.performClick();
        assertEquals(LoginActivity.class, AppDriver.next().getClass());
    }
}
