/*
 * Calls a load-more hook when a RecyclerView comes to rest near the end of its data. onScrolled
 * records the adapter position of the last visible item, and on its first call it works out which
 * kind of layout manager is in use and caches that. onScrollStateChanged reads the stored position
 * whenever the scroll state changes and calls onLoadMore once the list is idle.
 */
package common;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Set on the first onScrolled call and not checked again, so the listener assumes the layout
     * manager kind stays the same; a subclass may assign it beforehand to skip detection.
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;
    private String tag = this.getClass().getSimpleName();
    private int lastVisiblePosition;
    private int scrollState = 0;
    private int lastVisiblePositions[];

    /**
     * Returns the largest entry, starting from index 0, so positions must hold at least one
     * element; for spans reporting {12, 14, 13} it returns 14.
     */
    private int findMax(int[] positions) {

        int max = positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Empty by default; a subclass overrides it to react when the end is near, and it runs again
     * on each idle stop that still meets the threshold.
     */
    public void onLoadMore() {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The child count is the number of item views currently laid out; an empty list has none,
        // which keeps the hook from firing.
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // load more once scrolling stops within 8 items of the end
        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1 - 8) {
            // With 50 items the threshold is 50 - 1 - 8 = 41, so stopping with item 41 or later
            // visible fires the hook; with 9 or fewer items the threshold is at most 0, so any
            // idle stop fires it, even before onScrolled has set a position.
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LINEAR:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The array is sized to the span count on first use and reused on later scrolls.
                if (lastVisiblePositions == null) {
                    lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                // This fills one last-visible position per span, and the largest of them stands
                // for the end of the list.
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                lastVisiblePosition = findMax(lastVisiblePositions);
                break;
        }
    }

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

}
