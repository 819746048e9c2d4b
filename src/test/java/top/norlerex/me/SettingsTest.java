/*
 * Tests the settings screen opened from the main screen: logging out, the sound and vibration
 * switches, clearing the image cache, the version check and the about page. The server is
 * restarted once for the whole class, so all three tests run against the same server state.
 */
package top.norlerex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.HtmlAdsUrlActivity;
import common.MyConstant;
import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.login.Account;
import top.norlerex.login.LoginActivity;
import top.norlerex.login.MainActivityWholesaler;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /**
     * Reads the Switch that is the first child of the layout with the given id. The tests tap that
     * layout, not the switch itself.
     */
    private static boolean on(Activity settings, int id) {
        return ((Switch) ((ViewGroup) settings.findViewById(id)).getChildAt(0)).isChecked();
    }

    /** 退出登录 in settings, once confirmed, logs out and returns to the login screen. */
    @Test
    public void logoutFromSettings() {
        MainActivityWholesaler main = AppDriver.login("13800000001", "123456");
        SettingActivity settings = Account.openSettings(main);
        TextView logout = (TextView) settings.findViewById(R.id.btn_logout);
        assertEquals("退出登录", logout.getText().toString());
        logout.performClick();
        // The logout happens only after the dialog's yes button is tapped. Then main is finishing
        // and the login screen shows the phone just used.
        Account.tapInDialog(R.id.tv_yes);
        Activity login = AppDriver.nextOf(LoginActivity.class);
        assertNotNull(login);
        assertTrue(main.isFinishing());
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.et_phone)).getText().toString());
    }

    /** The sound and vibration switches are kept; clearing the image cache empties it. */
    @Test
    public void switchesAreKeptAndCacheIsCleared() throws Exception {
        // A 2048-byte file is written into MyConstant.cameraDir before login, so clearing the
        // cache has something to delete.
        File cached = new File(MyConstant.cameraDir, "cached.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        MainActivityWholesaler main = AppDriver.login("13800000001", "123456");
        SettingActivity settings = Account.openSettings(main);
        assertTrue(on(settings, R.id.soundSwitch));
        // Sound starts on, and one tap on its row turns it off.
        settings.findViewById(R.id.soundSwitch).performClick();
        assertFalse(on(settings, R.id.soundSwitch));
        // Finishing this screen and opening a new one shows the switch state is kept beyond the
        // screen; vibration stays on.
        settings.finish();
        AppDriver.run(100);

        settings = Account.openSettings(main);
        assertFalse(on(settings, R.id.soundSwitch));
        assertTrue(on(settings, R.id.vibrateSwitch));

        // After clearing, the file is gone and the size label ends with 0.00MB.
        settings.findViewById(R.id.clearCacheLayout).performClick();
        assertFalse(cached.exists());
        assertTrue(((TextView) settings.findViewById(R.id.cacheSizeText)).getText().toString().endsWith("当前缓存0.00MB"));
    }

    /** The about page opens; the version check asks the server and finds this version current. */
    @Test
    public void aboutPageAndVersionCheck() {
        SettingActivity settings = Account.openSettings(AppDriver.login("13800000001", "123456"));
        // The version check answers with a toast after the server replies, so the toast is awaited
        // with until().
        settings.findViewById(R.id.tv_Version).performClick();
        assertTrue(AppDriver.until(() -> "已是最新版本".equals(Account.toast())));

        settings.findViewById(R.id.btn_about).performClick();
        HtmlAdsUrlActivity about = AppDriver.nextOf(HtmlAdsUrlActivity.class);
        assertTrue(AppDriver.texts(about).startsWith("关于"));
        // The WebView is found by walking the decor view, and Robolectric's shadow records the
        // last URL loaded into it.
        WebView web = findWebView(about.getWindow().getDecorView());
        assertEquals("http://api.store.example/store-app/about.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search of the view tree. It returns v if it is a WebView, otherwise the first
     * WebView among its children in order, or null when there is none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
