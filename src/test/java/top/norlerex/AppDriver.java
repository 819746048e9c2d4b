package top.norlerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app under Robolectric the way Android does: activities start from their intents through the
 * manifest's Application, the main looper runs as time passes, and the server's answers arrive on it.
 */
public final class AppDriver {
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private static Application openedIn;

    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher activity, found through the manifest. */
    public static Activity launcher() {
        return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (app() != openedIn) {
            open.clear();
            openedIn = app();
            freshProcess();
        }
        ActivityController<T> ctl = Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup();
        open.add(ctl);
        return ctl.get();
    }

    /**
     * A new test's app starts as a new process would. Robolectric gives it a new Application, but keeps the static
     * state of the app's classes and the libraries': the last test's requests still in flight (their answers would
     * reach this test's looper), pooled connections to a server since restarted, the EventBus and ExitApplication
     * registries and the chat client's listeners through which the last test's screens would answer this test's
     * events, the chat client's sign-in (its taking in of what the server holds stops), MessageBox's toast bound to
     * the last Application, and BaseActivity's session (user, login state, trial countdown).
     */
    private static void freshProcess() {
        okhttp3.OkHttpClient http = com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient();
        http.dispatcher().cancelAll();
        for (int i = 0; i < 500 && http.dispatcher().runningCallsCount() + http.dispatcher().queuedCallsCount() > 0; i++) {
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle(); // the cancelled calls answer the last test's screens now
        http.connectionPool().evictAll();
        org.robolectric.shadows.ShadowToast.reset();
        org.robolectric.shadows.ShadowDialog.reset();

        setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        setStatic(common.ExitApplication.class, "instance", null);
        setStatic(common.MessageBox.class, "toast", null);
        setStatic(common.MessageBox.class, "textView", null);
        com.hyphenate.chat.EMClient chat = com.hyphenate.chat.EMClient.getInstance();
        chat.logout(false, null);
        ReflectionHelpers.<List<?>>getField(chat, "connectionListeners").clear();
        ReflectionHelpers.<List<?>>getField(chat.chatManager(), "messageListeners").clear();
        ReflectionHelpers.<java.util.Map<?, ?>>getField(chat.chatManager(), "conversationsByUser").clear();
        top.norlerex.chat.ConversationListFragment.easeUserMap.clear();
        top.norlerex.chat.ChatActivity.currentInstance = null;
        base.BaseActivity.isLoginStatus = false;
        base.BaseActivity.loginUser = new model.MyUser();
        base.BaseActivity.lastUserType = -1;
        base.BaseActivity.REMAINTIME = -1;
        base.BaseActivity.mContext = null;
        base.BaseActivity.sp = null;
        top.norlerex.login.MainActivityBase.exitState = 0;
        top.norlerex.pay.PayUtil.currentOrderId = null;
        top.norlerex.pay.PayUtil.currentOutOrderNo = null;
    }

    private static void setStatic(Class<?> c, String name, Object value) {
        ReflectionHelpers.setStaticField(c, name, value);
    }

    /**
     * Lets the app work until every request it sent has been answered and handled (and the ones those answers
     * sent), so no answer of one step arrives in the next.
     */
    public static void settle() {
        okhttp3.Dispatcher http = com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().dispatcher();
        int[] quiet = {0};
        until(() -> {
            quiet[0] = http.runningCallsCount() + http.queuedCallsCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] >= 5;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static Activity launch(Intent intent) {
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalStateException("no activity for " + intent);
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the login screen as a person does, and returns the main screen it opens. */
    public static top.norlerex.login.MainActivityWholesaler login(String phone, String password) {
        Activity login = launch(top.norlerex.login.LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pw)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        grantPermissions(login);
        return nextOf(top.norlerex.login.MainActivityWholesaler.class);
    }

    /** Runs the main looper for the given app time, giving background work real time to answer. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
        }
        closeFinished();
    }

    /** Runs the looper until the condition holds or about ten seconds of real time have passed. */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return false;
    }

    /** Runs the looper until an activity is started, then starts it as the system would. */
    public static Activity next() {
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent != null && PERMISSIONS.equals(intent.getAction())) {
            grantPermissions(open.get(open.size() - 1).get());
            return next();
        }
        return intent == null ? null : launch(intent);
    }

    /** The activity on top; a screen the app recreated is a new instance. */
    public static Activity current() {
        return open.get(open.size() - 1).get();
    }

    /** Follows started activities until one of the given class shows (or none is started any more). */
    public static <T extends Activity> T nextOf(Class<T> cls) {
        for (Activity a = next(); a != null; a = next()) {
            if (cls.isInstance(a)) {
                return cls.cast(a);
            }
        }
        return null;
    }

    /** Grants what the activity asked for, as a user tapping "allow" does, and tells it. */
    public static void grantPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest r = shadowOf(activity).getLastRequestedPermission();
        if (r == null) {
            return;
        }
        shadowOf(app()).grantPermissions(r.requestedPermissions);
        Intent asked = shadowOf(app()).peekNextStartedActivity();
        if (asked != null && PERMISSIONS.equals(asked.getAction())) {
            shadowOf(app()).getNextStartedActivity();
        }
        int[] results = new int[r.requestedPermissions.length];
        // as the system's answer does, end the pending request, or the activity drops its next one
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    public static void closeFinished() {
        for (ActivityController<? extends Activity> ctl : new ArrayList<>(open)) {
            if (ctl.get().isFinishing()) {
                open.remove(ctl);
                ctl.pause().stop().destroy();
            }
        }
    }

    /** The texts a person sees on the activity's window. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
