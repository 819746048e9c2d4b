package top.norlerex.login;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import top.norlerex.AppDriver;
import top.norlerex.R;

/** What a person reads and taps around the account screens: toasts, the SMS, dialogs. */
public final class Account {
    private Account() {
    }

    /** The text of the last toast shown (the app's toasts carry their text in a view of their own). */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    /** The last SMS code the server sent to the phone, read from its log as a person reads the SMS. */
    public static String smsCode(String phone) {
        String code = null;
        AppDriver.until(() -> log().contains("SMS code for " + phone));
        Matcher m = Pattern.compile("SMS code for " + phone + " \\(type \\d\\): (\\d+)").matcher(log());
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private static String log() {
        try {
            return new String(Files.readAllBytes(Paths.get("target/server.log")), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The dialog on top, and a tap on one of its views. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void tapInDialog(int id) {
        dialog().findViewById(id).performClick();
    }

    /** Me tab, then the settings icon. */
    public static top.norlerex.me.SettingActivity openSettings(MainActivityWholesaler main) {
        main.findViewById(R.id.mineLayout).performClick();
        AppDriver.run(200);
        main.findViewById(R.id.iv_setting).performClick();
        return AppDriver.nextOf(top.norlerex.me.SettingActivity.class);
    }
}
