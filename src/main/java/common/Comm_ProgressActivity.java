/*
 * A modal progress screen configured through static fields that callers set before launching it.
 * message sets the text, fullScreen picks the large or small layout, and showCloseButton enables
 * the close control. Each instance adds itself to the static activities list in onCreate and
 * removes itself in onDestroy, so finishAll can close all open ones. messageView is static so
 * other code can change the text while it is showing.
 */
package common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import top.norlerex.R;

/**
 * 按钮开启的长时间运行界面（模态）
 */
public class Comm_ProgressActivity extends Activity implements android.view.View.OnClickListener {
    public static TextView messageView;
    public static List activities = new LinkedList();
    public static String message = null;
    public static boolean showCloseButton = false, fullScreen = true;

    /**
     * Each tracked instance is finished; one that throws is logged and stays in the list. Entries
     * also leave the list when an instance is destroyed.
     */
    public static void finishAll() {
        // Finished entries are gathered here and removed after the loop, because removing them
        // inside the index loop would skip the element after each removal.
        List<Activity> acts = new LinkedList<Activity>();
        for (int i = 0; i < activities.size(); i++) {
            try {
                Activity activity = (Activity) activities.get(i);
                System.out.println("关闭" + activity.toString());
                activity.finish();
                acts.add(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            activities.removeAll(acts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        acts.clear();
    }

    private void initViews() {
        ((LinearLayout) findViewById(R.id.rl)).getBackground().setAlpha(180);
        // Without the flag no listener is set, so the close control does nothing.
        if (showCloseButton)
            ((LinearLayout) findViewById(R.id.bn_close)).setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.txt_messsage);
        // When message is null, TextView shows empty text.
        messageView.setText(message);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_close:
                finish();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        MyUtil.requestNoTitle(this);
        activities.add(this);
        super.onCreate(savedInstanceState);
        if (fullScreen) {
            System.out.println("大窗");
            setContentView(R.layout.comm_my_progress);
        } else {
            System.out.println("小窗");
            setContentView(R.layout.comm_my_progress_small);
        }
        initViews();
    }

    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }
}
