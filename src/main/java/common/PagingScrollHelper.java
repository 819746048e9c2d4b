package common;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Makes a RecyclerView scroll one item (page) at a time and reports the page it settles on.
 * It sets the RecyclerView's fling listener, so a RecyclerView takes only one helper.
 */
public class PagingScrollHelper {
    private onPageChangeListener onPageChangeListener;
    private int page;

    public void setUpRecycleView(final RecyclerView recyclerView) {
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                View view = snapHelper.findSnapView(rv.getLayoutManager());
                if (view == null) return;
                int position = rv.getLayoutManager().getPosition(view);
                if (position != page) {
                    page = position;
                    if (onPageChangeListener != null) onPageChangeListener.onPageChange(position);
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
