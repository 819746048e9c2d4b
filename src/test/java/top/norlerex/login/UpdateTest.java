/*
 * Runs the version check against a backend seeded to advertise version 212 with minVersionCode
 * 212. The default backend is restored after the class. The main screen shows a forced-update
 * dialog that cannot be cancelled. Its confirm hands the APK to DownloadManager and its cancel
 * finishes the main screen. The settings screen's version check offers the same update with its
 * remark, and that offer can be put off. versionDialog() is the probe all three tests wait on.
 */
package top.norlerex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import checkupdate.VersionDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.me.SettingActivity;

/** The server's version record is newer than this app (211) and no longer supports it (minVersionCode 212). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The download URL the seed advertises; the DownloadManager request must carry exactly this
     * URI.
     */
    private static final String APK = "http://api.app.example/server-app/download/app-212.apk";

    @BeforeClass
    public static void server() throws Exception {
        // The edited seed is written to its own file under target, leaving the shared seed
        // unchanged for other classes.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"));
        JSONObject v = seed.getJSONObject("version");
        v.put("versionCode", 212);
        v.put("minVersionCode", 212);
        v.put("remark", "新增拼单进度提醒");
        v.put("downloadUrl", APK);
        Files.write(Paths.get("target/seed-update.json"), seed.toJSONString().getBytes("UTF-8"));
        Backend.restart("target/seed-update.json");
    }

    @AfterClass
    public static void back() {
        Backend.restart();
    }

    /**
     * Returns the newest dialog only if it is a VersionDialog and still showing. Otherwise it
     * returns null, so until() keeps waiting past other dialogs and dismissed ones.
     */
    private static VersionDialog versionDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof VersionDialog && d.isShowing() ? (VersionDialog) d : null;
    }

    /** The main screen forces the update; confirming hands the APK to the DownloadManager. */
    @Test
    public void mainScreenForcesUpdateAndDownloads() {
        MainActivityWholesaler main = AppDriver.login("13800000001", "123456");
        assertTrue(AppDriver.until(() -> versionDialog() != null));
        VersionDialog dialog = versionDialog();
        // The forced case shows the fixed too-old message, not the version's remark.
        assertEquals("您当前版本过低\n必须更新后才能正常使用哦！",
                ((TextView) dialog.findViewById(R.id.version_content)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.version_confirm).performClick();
        AppDriver.grantPermissions(main);
        AppDriver.run(200);
        ShadowDownloadManager dm = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request was queued. Its id may be 0 or 1, so both are tried.
        assertEquals(1, dm.getRequestCount());
        DownloadManager.Request r = dm.getRequest(0) != null ? dm.getRequest(0) : dm.getRequest(1);
        assertEquals(APK, shadowOf(r).getUri().toString());
    }

    /** Refusing a forced update leaves the app's main screen. */
    @Test
    public void refusingForcedUpdateClosesMain() {
        MainActivityWholesaler main = AppDriver.login("13800000001", "123456");
        assertTrue(AppDriver.until(() -> versionDialog() != null));
        versionDialog().findViewById(R.id.version_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    /** The settings check finds the newer version and offers it with its notes, which can be put off. */
    @Test
    public void settingsVersionCheckOffersTheUpdate() {
        MainActivityWholesaler main = AppDriver.login("13800000001", "123456");
        assertTrue(AppDriver.until(() -> versionDialog() != null));
        // The forced dialog is dismissed directly so the Me tab and settings can be reached.
        versionDialog().dismiss();
        SettingActivity settings = Account.openSettings(main);
        AppDriver.run(500);
        settings.findViewById(R.id.tv_Version).performClick();
        assertTrue(AppDriver.until(() -> versionDialog() != null && "新增拼单进度提醒".equals(
                ((TextView) versionDialog().findViewById(R.id.version_content)).getText().toString())));
        VersionDialog dialog = versionDialog();
        dialog.findViewById(R.id.version_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling the optional offer only closes the dialog; settings stays open, unlike the
        // forced case.
        assertFalse(settings.isFinishing());
    }
}
