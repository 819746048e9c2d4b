package top.norlerex.index;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import top.norlerex.AppDriver;
import top.norlerex.R;

/** Steps through the goods detail screen and its group-buy dialog as a person does. */
public final class GoodsDetailScreens {
    private GoodsDetailScreens() {
    }

    /** Opens the detail with the intent the app's lists build, and waits for the server's answer. */
    public static GoodsDetailActivity open(String groupBuyProductId) {
        GoodsDetailActivity d = AppDriver.launch(GoodsDetailActivity.class,
                new Intent().putExtra("groupBuyProductId", groupBuyProductId));
        AppDriver.until(() -> ((TextView) d.findViewById(R.id.tvName)).length() > 0);
        return d;
    }

    /** Taps a button of the detail's bottom bar and returns the group-buy dialog it opens. */
    public static Dialog tapForDialog(GoodsDetailActivity d, int button) {
        Dialog before = ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
        AppDriver.run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : dialog;
    }

    /** The row of the dialog for the n-th colour. */
    public static View colour(Dialog dialog, int n) {
        return ((ViewGroup) dialog.findViewById(R.id.colors_lay)).getChildAt(n);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The first shown view with the id under root (rows of lists repeat ids). */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
