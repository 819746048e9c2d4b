/*
 * Press-bounce scale animation built on Rebound. toggleScale makes a fresh spring, attaches a
 * listener that maps the spring's value to the view's scale, sets a new end value and posts
 * SpringRunnable 50 ms later to flip the end value back. Because each call creates a new spring
 * whose end value starts at 0, the view shrinks toward half size and then springs back to full
 * size.
 */
package common;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class SpringUtils {

    /**
     * Tension 200 with friction 1 gives a stiff, lightly damped spring, so the scale overshoots
     * and oscillates before it settles.
     */
    public static final SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(200, 1);//弹簧属性设置

    public static void toggleScale(View view) {
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(springConfig);
        spring.addListener(new mySimpleSpringListener(view));
        SpringRunnable mSpringRunnable = new SpringRunnable(spring);
        if (spring.getEndValue() == 0.0d) {
            spring.setEndValue(1.0d);
            // new Handler() binds to the calling thread's Looper, so toggleScale must be called
            // from a thread that has one, such as the UI thread.
            Handler handler = new Handler();
            // Both branches post the same runnable after 50 ms, and it repeats the zero test on
            // spring.getEndValue().
            handler.postDelayed(mSpringRunnable, 50);
        } else {
            spring.setEndValue(0.0d);
            Handler handler = new Handler();
            handler.postDelayed(mSpringRunnable, 50);
        }
    }

    /**
     * 描述：Spring动画.
     *
     */
    private static class mySimpleSpringListener extends SimpleSpringListener {
        private View view;

        public mySimpleSpringListener(View view) {
            this.view = view;
        }

        @SuppressLint("NewApi")
        @Override
        public void onSpringUpdate(Spring spring) {
            // Value 0 gives scale 1 and value 1 gives 0.5, while 0.4 gives 0.8; values past 1
            // during overshoot shrink the view further.
            float mScale = 1f - (float) spring.getCurrentValue() * 0.5f;
            view.setScaleX(mScale);
            view.setScaleY(mScale);
        }
    }

    public static class SpringRunnable implements Runnable {
        Spring spring;

        SpringRunnable(Spring spring) {
            this.spring = spring;
        }

        @Override
        public void run() {
            if (spring.getEndValue() == 0.0d) {
                spring.setEndValue(1.0d);
            } else {
                spring.setEndValue(0.0d);
            }
        }
    }
}
