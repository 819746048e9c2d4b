package top.norlerex.shoppingCart.refund;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pic.ImageItem;
import top.norlerex.AppDriver;
import top.norlerex.R;

/** What a person does on the refund screens: taps, dialogs, toasts, and results handed back to a caller. */
final class Screens {
    private Screens() {
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the open dialog. */
    static void tapDialog(int id) {
        dialog().findViewById(id).performClick();
        AppDriver.run(100);
    }

    /** Chooses an entry of the open list dialog. */
    static void chooseInDialog(int position) {
        ListView list = dialog().findViewById(R.id.list_view_dialog);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.run(100);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppDriver.run(100);
    }

    static boolean shows(Activity a, String text) {
        return AppDriver.texts(a).contains(text);
    }

    /** The started screen has finished: its result goes back to the caller as the system delivers it. */
    static void returnResult(Activity caller, Activity started) {
        AppDriver.closeFinished();
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        AppDriver.run(100);
    }

    /**
     * Adds a photo through the upload grid as a person does: the add tile asks for the camera and storage
     * permissions, then opens the picker dialog; "from album" opens the multi-picture screen, whose result
     * (a "list" of ImageItem under result code 3004) carries a small image made in the app's cache dir.
     */
    static void addPhoto(Activity screen, RecyclerView grid) throws Exception {
        ShadowContentResolver.registerProviderInternal("media", new DeviceMediaStore());
        tapLastTile(grid);
        AppDriver.grantPermissions(screen);
        tapLastTile(grid);
        tapDialog(R.id.dialogchangemethod_fromphoto);
        Activity picker = AppDriver.next();
        File f = new File(screen.getCacheDir(), "evidence" + System.nanoTime() + ".png");
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.originalPath = f.getPath();
        item.thumbPath = f.getPath();
        ArrayList<ImageItem> list = new ArrayList<>();
        list.add(item);
        picker.setResult(picker.getIntent().getIntExtra("requestCode", 0), new Intent().putExtra("list", list));
        picker.finish();
        returnResult(screen, picker);
        AppDriver.until(() -> shows(screen, "上传成功"));
    }

    /**
     * The device's media store as an app targeting SDK 28 sees it: it takes a row naming its own file
     * (Robolectric's fake refuses the _data column of any app).
     */
    static final class DeviceMediaStore extends ContentProvider {
        private long rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void tapLastTile(RecyclerView grid) {
        AppDriver.run(50);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        AppDriver.run(100);
    }
}
