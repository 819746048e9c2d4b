/*
 * Scroll listener meant to be subclassed through onReachBottom. onScrolled records the adapter
 * position of the last visible item, reading it according to the layout manager's kind.
 * onScrollStateChanged compares that position with the item count when scrolling stops.
 * lastVisiblePosition starts at 0, so the check relies on an earlier onScrolled call having
 * updated it.
 */
package common.recycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 描述：RecyclerView滚动到底部监听类
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener {
  private String tag = getClass().getSimpleName();
  public enum LAYOUT_MANAGER_TYPE {
    LINEAR,
    GRID,
    STAGGERED_GRID
  }

  protected LAYOUT_MANAGER_TYPE layoutManagerType;

  private int lastVisiblePosition;
  private int scrollState = 0;

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    scrollState = newState;
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    int itemCount = layoutManager.getChildCount();// 屏幕可见Item数
    int totalItemCount = layoutManager.getItemCount();// 总Item数
    // The hook fires when the list is idle, has visible children, and the last visible position is
    // at or past the final index, as with position 19 of 20 items; with no children nothing fires.
    if (itemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1 + 0) {
      onReachBottom();// 到底
    }
  }

  /**
   * 瀑布流各列最后显示item的位置
   */
  private int lastPositions[];

  /**
   * 功能：获取数组最大值
   *
   * @return int
   */
  private int findMax(int[] lastPositions) {
    // Expects a non-empty array; span positions [7, 9, 8] give 9.
    int max = lastPositions[0];
    for (int value : lastPositions) {
      if (value > max) {
        max = value;
      }
    }
    return max;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    // The manager kind is detected once and cached, so a layout manager swapped in later is still
    // treated as the first kind. An unsupported manager throws.
    if (layoutManagerType == null) {
      if (layoutManager instanceof LinearLayoutManager) {
        layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
      } else if (layoutManager instanceof GridLayoutManager) {
        layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
      } else if (layoutManager instanceof StaggeredGridLayoutManager) {
        layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
      } else {
        throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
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
        // The array is sized from the span count on first use and refilled in place on each later
        // scroll.
        if (lastPositions == null) {
          lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
        }
        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
        lastVisiblePosition = findMax(lastPositions);
        break;
    }
  }

  /**
   * Empty by default; subclasses override it to react when the end of the list is reached.
   */
  public void onReachBottom() {
  }

}
