/*
 * ViewPager whose canScroll override walks down the view tree under the touch point. When it
 * returns true, the pager lets a nested view that can scroll horizontally take the drag instead of
 * turning the page.
 */
package common;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把横向滑动先交给内部可横向滚动的子View处理的ViewPager
 */
public class SlideViewPager extends ViewPager {
    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 递归检查触点下的子View能否横向滚动，能的话返回true
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) { // 是ViewGroup的话，递归检查触点下的子View
            final ViewGroup group = (ViewGroup) v;
            final int scrollx = v.getScrollX();
            final int scrolly = v.getScrollY();
            final int count = group.getChildCount();
            // Children are scanned from last to first, so where children overlap, the one drawn on
            // top wins.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                // The touch point is shifted by the parent's scroll offset and then into the
                // child's own coordinates; x 50 with scrollX 20 and child left 60 becomes 10
                // inside the child. Bounds are half-open, so a point on a child's right or bottom
                // edge is outside it.
                if (x + scrollx >= child.getLeft() && x + scrollx < child.getRight()
                        && y + scrolly >= child.getTop() && y + scrolly < child.getBottom()
                        && canScroll(child, true, dx, x + scrollx - child.getLeft(), y + scrolly - child.getTop())) {
                    return true;
                }
            }
        }
        // checkV为true时，再看v自身能否朝-dx方向横向滚动
        return checkV && (v instanceof ViewPager ? ((ViewPager) v).canScrollHorizontally(-dx) : ViewCompat.canScrollHorizontally(v, -dx));
    }
}
