// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    /** Activities showing a chat screen now. */
    private final List<Activity> activityList = new ArrayList<>();
    private EaseNotifier notifier;

    public static EaseUI getInstance() {
        return instance;
    }

    /**
     * The options argument is ignored here, unlike EaseUI, which hands the options to
     * EMClient.init.
     */
    public void init(Context context, EMOptions options) {
        EMClient.getInstance().init(context);
        notifier = new EaseNotifier(context.getApplicationContext());
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public boolean hasForegroundActivies() {
        return !activityList.isEmpty();
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }
}
