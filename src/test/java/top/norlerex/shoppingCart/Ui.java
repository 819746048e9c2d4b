package top.norlerex.shoppingCart;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import top.norlerex.AppDriver;
import top.norlerex.R;

/** What a person does on this screens: tap views by id, answer the app's dialogs, read its toasts. */
public final class Ui {
    private Ui() {
    }

    /** The shown views with this id, in screen order. */
    public static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** Taps the n-th shown view with this id, then lets the app and the server answer. */
    public static void tap(Activity a, int id, int n) {
        List<View> found = views(a.getWindow().getDecorView(), id);
        if (found.size() <= n) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + "[" + n + "] on "
                    + a.getClass().getSimpleName() + ": " + AppDriver.texts(a));
        }
        found.get(n).performClick();
        AppDriver.settle();
    }

    public static void tap(Activity a, int id) {
        tap(a, id, 0);
    }

    /** Taps the list row (a RecyclerView item) that holds the n-th shown view with this id. */
    public static void row(Activity a, int id, int n) {
        View v = views(a.getWindow().getDecorView(), id).get(n);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppDriver.settle();
    }

    /** Answers the app's latest two-button dialog (MyProgressDialog) with its right-hand "yes" button. */
    public static String yes() {
        Dialog d = ShadowDialog.getLatestDialog();
        String text = ((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString();
        d.findViewById(R.id.tv_yes).performClick();
        AppDriver.settle();
        return text;
    }

    /** The text of the latest toast (MessageBox shows its own view), "" if none was shown. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        return t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    /** Hands the finished screen's result back to the screen that started it for a result, as the system does. */
    public static void result(Activity caller, Activity finished) {
        org.robolectric.Shadows.shadowOf(caller).receiveResult(finished.getIntent(),
                org.robolectric.Shadows.shadowOf(finished).getResultCode(),
                org.robolectric.Shadows.shadowOf(finished).getResultIntent());
        AppDriver.settle();
    }

    /** Logs in and opens the cart tab of the main screen. */
    public static Activity cart(String phone) {
        Activity main = AppDriver.login(phone, "123456");
        AppDriver.settle();
        tap(main, R.id.msgLayout);

        return main;
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
