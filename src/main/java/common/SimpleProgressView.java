/*
 * Horizontal progress bar. setProgress stores the values, turns them into a fill ratio and
 * requests a redraw. onDraw then paints a grey track across the full width with a yellow segment
 * over it whose length is that ratio of the width.
 */
package common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SimpleProgressView extends View {
    private Context context;
    private int current = 0;
    private int max = 100;
    private float ratio;

    public SimpleProgressView(Context context) {
        super(context);
        this.context = context;
    }

    public SimpleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SimpleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setProgress(int current, int max) {
        this.current = current;
        this.max = max;
        // If either value is zero the ratio is 0, which also avoids dividing by a zero max; for
        // example current 30 and max 120 give 0.25.
        if (current != 0 && max != 0) {
            ratio = (float) current / max;
        } else {
            ratio = 0f;
        }
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paints are rebuilt on every draw with a 5 dp stroke, and both lines are drawn along
        // y 0.
        Paint paint = new Paint();
        paint.setStrokeWidth(MyUtil.dpToPx(context, 5.0F));
        paint.setColor(Color.parseColor("#d8d8d8"));
        Paint progressPaint = new Paint();
        progressPaint.setStrokeWidth(MyUtil.dpToPx(context, 5.0F));
        progressPaint.setColor(Color.parseColor("#ffcc00"));
        // With ratio 0 only the grey track is drawn; otherwise the yellow line ends at width ×
        // ratio, so 0.25 on a 400 px canvas ends at 100 px.
        if (ratio == 0) {
            canvas.drawLine(0, 0, canvas.getWidth(), 0, paint);
        } else {
            float width = (float) (canvas.getWidth() * ratio);
            canvas.drawLine(0, 0, canvas.getWidth(), 0, paint);
            canvas.drawLine(0, 0, width, 0, progressPaint);
        }
    }
}
