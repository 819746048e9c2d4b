package top.norlerex.identification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowDialog;

import top.norlerex.AppDriver;

/** What the device does for the screens: the photo picker answers with an image file, dialogs are tapped. */
public final class Device {
    private Device() {
    }

    /** The text of the last toast: the app's MessageBox shows its text in a view of its own. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String plain = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return plain != null ? plain : ((android.widget.TextView) t.getView().findViewById(top.norlerex.R.id.text)).getText().toString();
    }

    /** Waits until the picture slot shows its uploaded picture (its delete button appears). */
    public static boolean uploaded(Activity a, int slot) {
        android.view.View delete = ((android.view.ViewGroup) a.findViewById(slot)).getChildAt(2);
        return AppDriver.until(delete::isShown);
    }

    /** A small PNG in the app's cache folder, as a gallery holds one. */
    public static File image(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        File f = new File(AppDriver.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The next intent the activity started (a picker, a dialer...), taken off the queue. */
    public static Intent started() {
        AppDriver.until(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    /** Answers the activity's last started-for-result intent as the picked app would. */
    public static void answer(Activity caller, Intent request, int resultCode, Intent data) {
        shadowOf(caller).receiveResult(request, resultCode, data);
    }

    /** Taps the gallery choice of the open UpLoadPic dialog and answers the gallery pick with the file. */
    public static Intent pickFromGallery(Activity caller, File file) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(top.norlerex.R.id.dialogchangemethod_fromphoto).performClick();
        Intent pick = started();
        answer(caller, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return pick;
    }

    /** Taps row i of the list dialog that is showing. */
    public static void chooseInList(int i) {
        ListView lv = ShadowDialog.getLatestDialog().findViewById(top.norlerex.R.id.list_view_dialog);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    public static int color(int i) {
        return Color.rgb(40 * i, 100, 200);
    }
}
