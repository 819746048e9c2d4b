/*
 * Launches screens directly from the intents or static fields that their code reads, with the
 * backend restarted and a user logged in before every test. The tests cover a pick list that
 * returns the chosen entry as an activity result, a picture viewer whose save asks first, a
 * progress screen closed by its button or by a static call, a download screen that clears
 * notifications, and a picture-sample screen whose images are sized from the screen width. Results
 * are read back through Robolectric shadows of the activity, dialog and notification manager.
 */
package top.norlerex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import checkupdate.VersionCheckActivity;
import common.CommonActivity;
import common.Comm_ProgressActivity;
import common.MyUtil;
import common.ShowSinglePicture;
import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.identification.BuyerIdentiPicActivity;

/** Screens the manifest declares that nothing starts, each run from the intent its code expects. */
@RunWith(RobolectricTestRunner.class)
public class DeclaredScreensTest {

    @Before
    public void server() throws Exception {
        Backend.restart();
        // The login happens per test, so each screen starts with a fresh server and a logged-in
        // session.
        AppDriver.login("13800000001", "123456");
    }

    @Test
    public void commonListReturnsThePickedEntry() {
        // The list takes its title, its entries as a String array, and the result code it answers
        // with.
        CommonActivity c = AppDriver.launch(CommonActivity.class, new Intent().putExtra("title", "选择尺码")
                .putExtra("object", new String[]{"S", "M", "L"}).putExtra("requestCode", 3));
        // The list rows follow the title, and each row's text ends with the " | " separator; the
        // joined text is also the failure message.
        assertTrue(AppDriver.texts(c), AppDriver.texts(c).startsWith("选择尺码") && AppDriver.texts(c).endsWith("S | M | L |"));
        ListView lv = c.findViewById(R.id.lv);
        // Picking position 1 selects "M"; the result carries the name and its index as the string
        // "1", and the result code echoes the requestCode extra, 3.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertTrue(c.isFinishing());
        assertEquals(3, shadowOf(c).getResultCode());
        assertEquals("M", shadowOf(c).getResultIntent().getStringExtra("name"));
        assertEquals("1", shadowOf(c).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void singlePictureAsksBeforeSavingAndCancelCloses() {
        ShowSinglePicture p = AppDriver.launch(ShowSinglePicture.class, new Intent().putExtra("picUrl", "img.example/user/1001.jpg"));
        p.findViewById(R.id.tvDownLoad).performClick();
        // The save button only opens a confirmation dialog, which ShadowDialog exposes as the
        // latest dialog.
        TextView asked = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        assertEquals("保存图片到本地", asked.getText().toString());
        // Answering no dismisses the dialog without saving.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        p.findViewById(R.id.tvCancle).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void progressShowsItsMessageAndClosesByButtonOrAll() {
        // Both values are static fields that the screen reads when it is created, so they must be
        // set before the launch, and they persist into later launches.
        Comm_ProgressActivity.message = "正在分享...";
        Comm_ProgressActivity.showCloseButton = true;
        Comm_ProgressActivity first = AppDriver.launch(Comm_ProgressActivity.class, new Intent());
        assertTrue(AppDriver.texts(first), AppDriver.texts(first).contains("正在分享..."));
        first.findViewById(R.id.bn_close).performClick();
        assertTrue(first.isFinishing());
        Comm_ProgressActivity second = AppDriver.launch(Comm_ProgressActivity.class, new Intent());
        // finishAll is static and closes open instances without a reference to them, shown here by
        // the second screen finishing.
        Comm_ProgressActivity.finishAll();
        assertTrue(second.isFinishing());
    }

    @Test
    public void versionDownloadScreenClearsNotifications() {
        NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted first so that the empty count after the launch shows that the
        // screen cleared it.
        nm.notify(1, new Notification());
        VersionCheckActivity v = AppDriver.launch(VersionCheckActivity.class,
                new Intent().putExtra("url", "http://api.app.example/server-app/download/app-211.apk"));
        assertEquals(0, shadowOf(nm).size());
        assertTrue(v.findViewById(R.id.progressBar).isShown());
    }

    @Test
    public void identificationSamplePicturesAreSquaresTwoPerRow() {
        BuyerIdentiPicActivity a = AppDriver.launch(BuyerIdentiPicActivity.class, new Intent());
        assertTrue(AppDriver.texts(a), AppDriver.texts(a).contains("照片示意图"));
        // Each picture's side is half of the screen width less 40 dp, for example (360 − 40) / 2 =
        // 160 px on a 360 px screen at density 1.
        int side = (MyUtil.getScreenWidth(a) - MyUtil.dpToPx(a, 40.0F)) / 2;
        for (int id : new int[]{R.id.ivp1, R.id.ivp2, R.id.ivp3, R.id.ivp4, R.id.ivp5, R.id.ivp6}) {
            ImageView iv = a.findViewById(id);
            assertEquals(side, iv.getWidth());
            assertEquals(side, iv.getHeight());
            assertNotNull(iv.getDrawable());
        }
    }
}
