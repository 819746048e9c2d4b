/*
 * A 60dp square floating view that shows a countdown and can be dragged around the screen. The
 * constructor inflates the layout into itself and adds it to the WindowManager as a non-focusable
 * application window at the top-left, 60dp down. It then hides the view and starts the countdown.
 * Touches move the window once the finger passes a threshold, and on release it snaps to the left
 * or right edge. The inner timer lowers the shared remainTime field and shows it in timeView until
 * one second or less is left, then broadcasts, hides the view and stops.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import top.norlerex.R;

public class ChatView extends RelativeLayout {

    private TextView timeView;
    // 用于更新小悬浮窗的位置
    private WindowManager windowManager;
    // 小悬浮窗View的参数
    private WindowManager.LayoutParams layoutParams;
    /**
     * size is the window's side in pixels; screenWidth and screenHeight bound the edge positions.
     */
    private int size, screenWidth, screenHeight;

    //触屏监听
    private boolean dragging;
    // 触控的坐标（相对于整个屏幕）
    private float touchRawX, touchRawY;
    // 开始触控的坐标（相对于该ChatView）
    private float touchDownX, touchDownY;

    private MyCount countDown;
    /**
     * Remaining milliseconds, lowered by 1000 on each timer tick rather than taken from the timer.
     */
    private long remainTime;
    private Context context;

    public ChatView(Activity context) {
        super(context);

        // Inflating with this as root attaches the layout and returns this, so the view added
        // below is the same object that updateViewLayout(this, ...) moves later.
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat, this);
        this.context = context;
        timeView = (TextView) view.findViewById(R.id.tv_time);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        size = MyUtil.dpToPx(context, 60.0F);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = 1;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = size;
        layoutParams.height = size;
        // x stays 0, so the window starts on the left edge, 60dp below the top.
        layoutParams.y = MyUtil.dpToPx(context, 60.0F);
        windowManager.addView(view, layoutParams);
        // The window is added hidden; showView makes it visible later, and the countdown runs
        // whether or not it is shown.
        hideView();
        restartCountdown();
    }

    /**
     * 移动到边缘
     * @param moveTo 0：移动到左边缘
     *               1: 移动到右边缘
     *               3：移动到上边缘
     *               4：移动到下边缘
     */
    private void moveToEdge(int moveTo) {
        // Cases 3 and 4 change y, and 0 and 1 change x. Any other value just reapplies the current
        // params. Example: screenWidth 1080 and size 180 put the right edge at x = 900.
        switch (moveTo) {
            case 0:
                layoutParams.x = 0;
                break;
            case 1:
                layoutParams.x = screenWidth - size;
                break;
            case 3:
                layoutParams.y = 0;
                break;
            case 4:
                layoutParams.y = screenHeight - size;
                break;
            default:
                break;
        }
        // 移动到x,y的位置
        windowManager.updateViewLayout(this, layoutParams);
    }

    private void snapToNearestSide() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The window snaps to whichever half its centre lies in. Example: screenWidth 1080 and
        // width 180 give a threshold of 540 - 90 = 450, so a view at x 400 goes left.
        if (location[0] < screenWidth / 2 - getWidth() / 2) {
            moveToEdge(0);
        } else {
            moveToEdge(1);
        }
    }

    private void dragTo() {
        // Subtracting the touch-down offset keeps the finger over the same point of the view while
        // it moves.
        layoutParams.x = (int) (touchRawX - touchDownX);
        // 手指位置 - 按下时在ChatView内的偏移 - 屏幕高度的1/25
        layoutParams.y = (int) (touchRawY - touchDownY - screenHeight / 25);

        //更新位置
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void restartCountdown() {
        // remainTime is reset from the deadline on every call, but a timer only runs when a user
        // is present.
        remainTime = BaseActivity.REMAINTIME - System.currentTimeMillis();
        if (BaseActivity.getMyUser() != null) {
            if (countDown == null) {
                countDown = new MyCount(remainTime, 1000);
                countDown.start();
            } else {
                // The existing timer restarts with the duration it was built with. The displayed
                // value comes from the refreshed remainTime.
                countDown.cancel();
                countDown.start(); // 重新计时
            }
        }
    }


    public void showView() {
        if (!isShown()) {
            setVisibility(VISIBLE);
        }
    }

    public void hideView() {
        setVisibility(GONE);
    }

    public long getRemainTime() {
        return remainTime;
    }

    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            this.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 3500 ms left gives ticks showing 2500, then 1500. The next tick reaches 500
            // and takes the finishing branch.
            remainTime = remainTime - 1000;
            if (remainTime > 1000) {
                timeView.setText(MyUtil.formatDuration(remainTime, true));
            } else {
                // The broadcast and the saved remainTime come before hiding, and cancel stops
                // further ticks so this branch runs once.
                context.sendBroadcast(new Intent(MyConstant.showIdentiReceiverAction));
                BaseActivity.getMyUser().setRemainTime(remainTime);
                hideView();
                this.cancel();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchRawX = event.getRawX();
        touchRawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchDownX和touchDownY是相对本ChatView来说的
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动超过size的1/3才开始拖动
                if (dragging) {
                    dragTo();
                } else {
                    // The drag starts only after the finger moves more than a third of size from
                    // the touch-down point, for example 60px when size is 180. Smaller moves leave
                    // dragging false.
                    if (Math.abs(touchDownX - event.getX()) > size / 3 ||
                            Math.abs(touchDownY - event.getY()) > size / 3) {
                        dragTo();
                    } else {
                        break;
                    }
                }
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    snapToNearestSide();
                }
                dragging = false;
                // The offsets are cleared so the next gesture's threshold is measured from its own
                // touch-down.
                touchDownX = touchDownY = 0;
                break;
        }
        // The event is still passed to the base class, so click handling on the view keeps
        // working.
        return super.onTouchEvent(event);
    }

}
