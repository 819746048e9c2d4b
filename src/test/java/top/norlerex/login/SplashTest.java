package top.norlerex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.guide.GuideActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    @Test
    public void cleanInstallStartsAtSplashThenGuide() {
        Activity splash = AppDriver.launcher();
        assertEquals(SplashActivity.class, splash.getClass());
        assertTrue(AppDriver.nextOf(GuideActivity.class) instanceof GuideActivity);
    }

    @Test
    public void loginOpensMain() {
        assertTrue(AppDriver.login("13800000001", "123456") instanceof MainActivityWholesaler);
    }
}
