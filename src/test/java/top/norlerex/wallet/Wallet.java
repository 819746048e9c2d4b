package top.norlerex.wallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import top.norlerex.AppDriver;
import top.norlerex.R;

/** What a person does on the wallet screens: reach them from the Me tab, tap, type in dialogs, read toasts. */
final class Wallet {
    private Wallet() {
    }

    /** Logs in, opens the Me tab and its grid item 钱包, and waits for the balance to show. */
    static MyWalletActivity open(String phone) {
        Activity main = AppDriver.login(phone, "123456");
        main.findViewById(R.id.mineLayout).performClick();
        AppDriver.run(200);
        GridView grid = main.findViewById(R.id.menuGrid);
        int i = 0;
        while (!"钱包".equals(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvfieldName)).getText().toString())) {
            i++;
        }
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        MyWalletActivity wallet = AppDriver.nextOf(MyWalletActivity.class);
        assertTrue(AppDriver.until(() -> balance(wallet).contains(".")));
        return wallet;
    }

    static String balance(MyWalletActivity wallet) {
        return ((TextView) wallet.findViewById(R.id.tv_income)).getText().toString();
    }

    /** Taps a row of the wallet and follows the screen it opens. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return AppDriver.nextOf(cls);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppDriver.run(100);
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.support.v4.R.id.text)).getText().toString();
    }

    static boolean toasted(String text) {
        return AppDriver.until(() -> toast().equals(text));
    }

    static boolean shows(Activity a, String text) {
        return AppDriver.texts(a).contains(text);
    }

    /** A device with the Alipay app: it answers the alipays:// links the app checks for (its SDK still can't reach Alipay). */
    static void alipayAppOnDevice() {
        ComponentName c = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin");
        ShadowPackageManager pm = shadowOf(AppDriver.app().getPackageManager());
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("alipays");
        try {
            pm.addIntentFilterForActivity(c, f);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types into the open input dialog and confirms it. */
    static void typeInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.content)).setText(text);
        d.findViewById(R.id.tv_yes).performClick();
        AppDriver.run(100);
    }

    /** The started screen has finished: its result goes back to the caller as the system delivers it. */
    static void returnResult(Activity caller, Activity started) {
        AppDriver.closeFinished();
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        AppDriver.run(100);
    }
}
