/*
 * Keeps one process-wide list of registered activities and finishes them in bulk: all of them, all
 * except one simple class name, or only those with a given name. Activities stay referenced until
 * one of the finish methods removes them. getInstance creates the shared instance lazily on first
 * use.
 */
package common;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class ExitApplication {
    /**
     * Used as a plain indexed list, in the order the activities were added.
     */
    Stack<Activity> activities = new Stack<Activity>();
    private static ExitApplication instance;

    private ExitApplication() {
    }

    public static ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        MyUtil.logInfo("管理：" + activity.getClass().getSimpleName());
        activities.add(activity);
    }

    /**
     * Matching uses getSimpleName, so classes with the same name in different packages are treated
     * alike. Matches are gathered and removed only after the loop, so the indexes stay valid while
     * it runs. Exceptions are printed and swallowed.
     */
    public void finishActivitiesExcept(String ignoreActivityName) {
        try {
            List<Activity> activityNeedRemove = new LinkedList<Activity>();
            for (int i = 0; i < activities.size(); i++) {
                Activity activity = activities.get(i);
                if (!activity.getClass().getSimpleName().equals(ignoreActivityName)) {
                    activityNeedRemove.add(activity);
                    activity.finish();
                    MyUtil.logInfo("退出" + activity.getClass().getSimpleName());
                }
            }
            activities.removeAll(activityNeedRemove);
            activityNeedRemove.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishAllActivities() {
        // The size is read once. Null entries are skipped, and activities that are already
        // finishing are not finished a second time.
        for (int i = 0, size = activities.size(); i < size; i++) {
            if (null != activities.get(i)) {
                Activity activity = activities.get(i);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        activities.clear();
    }

    /**
     * Finishes every registered instance with that simple name, not just the most recent one.
     */
    public void finishActivitiesNamed(String activityName) {
        List<Activity> activityNeedRemove = new LinkedList<Activity>();
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (activity.getClass().getSimpleName().equals(activityName)) {
                MyUtil.logInfo(activityName + "-----------" + "已关闭关");
                activityNeedRemove.add(activity);
                activity.finish();
            }
        }
        activities.removeAll(activityNeedRemove);
        activityNeedRemove.clear();
    }

    /**
     * Any exception thrown while finishing is printed and does not propagate.
     */
    public void exitApplication() {
        try {
            finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
