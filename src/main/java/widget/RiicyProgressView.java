/*
 * Draws a grey rounded track across the whole view and, over it, a yellow rounded bar from the
 * left whose width is currentCount's share of maxCount. Each setter stores its value and
 * invalidates, so the next draw uses both counts.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded bar filled by currentCount out of maxCount, in the colours of common.SimpleProgressView.
 * A count above the maximum shows a full bar; a maximum of 0 an empty one.
 */
public class RiicyProgressView extends View {
    private int maxCount;
    private int currentCount;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public RiicyProgressView(Context context) {
        super(context);
    }

    public RiicyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiicyProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#d8d8d8"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // A count of zero or less, or a maximum of zero or less, draws only the track; this also
        // keeps the division below from using a zero maximum.
        if (maxCount > 0 && currentCount > 0) {
            // The float cast avoids integer division. Example: width 200 and 3 of 4 gives right
            // 150; 6 of 4 is capped at 200.
            rect.right = getWidth() * Math.min(1f, (float) currentCount / maxCount);
            paint.setColor(Color.parseColor("#ffcc00"));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
