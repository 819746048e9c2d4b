/*
 * Runs a TextSwitcher whose two TextViews slide: the incoming one rises from one height below into
 * place while the outgoing one moves up by its height, each over 500 ms. The view itself is the
 * Runnable posted to its own message queue; each run shows the next title and posts itself again,
 * so the cycle goes on until stop. setData resets to the first title without animation.
 */
package widget.autoscroll;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * Shows one notice at a time and, once started, scrolls the next one up from below every
 * timer milliseconds, cycling through the list.
 */
public class MainScrollUpAdvertisementView extends FrameLayout implements Runnable {
    private TextSwitcher switcher;
    private ArrayList<AdvertisementObject> data = new ArrayList<>();
    /**
     * Delay between titles in milliseconds; setTimer affects the next post, not one already
     * waiting.
     */
    private int timer = 3000;
    private int index;

    public MainScrollUpAdvertisementView(Context context) {
        this(context, null);
    }

    public MainScrollUpAdvertisementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainScrollUpAdvertisementView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        switcher = new TextSwitcher(context);
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(context);
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                return tv;
            }
        });
        // Offsets are relative to the view's own height: 1 is one full height below, -1 one above.
        switcher.setInAnimation(slide(1f, 0f));
        switcher.setOutAnimation(slide(0f, -1f));
        addView(switcher, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(500);
        return a;
    }

    public void setData(ArrayList<AdvertisementObject> data) {
        this.data = data;
        index = 0;
        // setCurrentText changes the text without playing the slide animations.
        switcher.setCurrentText(data.isEmpty() ? "" : data.get(0).getTitle());
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public void start() {
        // Removing first keeps repeated start calls from queuing two cycles.
        removeCallbacks(this);
        // With one title or none there is nothing to cycle to, so nothing is posted.
        if (data.size() > 1) postDelayed(this, timer);
    }

    public void stop() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        // If the list became empty while running, the cycle ends here because nothing is posted
        // again.
        if (data.isEmpty()) return;
        // Wraps to the first title after the last: three titles go 0, 1, 2, 0.
        index = (index + 1) % data.size();
        switcher.setText(data.get(index).getTitle());
        postDelayed(this, timer);
    }
}
