/*
 * Wraps whatever adapter is set in WrapAdapter, which orders the items as headers, then the inner
 * adapter's items, then footers, then one load-more holder as the last item. Positions and change
 * notices from the inner adapter are shifted by the header count. View types for the added rows
 * come from two ranges far below zero, so they stay apart from the inner types. The public setters
 * only change what the load-more row shows and never add or remove it, so the item count depends
 * only on the two lists and the inner adapter.
 */
package widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that wraps its adapter with header views, footer views and, last, a load-more row
 * (spinner and text). Scrolling to that row is what the callers' OnRcvScrollListener reports as
 * reaching the bottom. A row with neither spinner nor text is hidden.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * Header i has view type HEADER + i and footer i has FOOTER + i; the load-more holder takes
     * FOOTER + footers.size(). Both bases are far below zero, so inner types at or above zero do
     * not collide.
     */
    private static final int HEADER = Integer.MIN_VALUE, FOOTER = Integer.MIN_VALUE / 2;
    /**
     * The same view object is handed out each time a holder for its type is created.
     */
    private List<View> headers = new ArrayList<>();
    private List<View> footers = new ArrayList<>();
    private FrameLayout footerHolder;
    private View footerRow;
    private ProgressBar progressBar;
    /** The load-more row's text. */
    public TextView loadMoreFooter;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 10 dp in pixels, used for the row's padding and the gap before the text.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        row.addView(progressBar);
        loadMoreFooter = new TextView(context);
        loadMoreFooter.setPadding(pad, 0, 0, 0);
        row.addView(loadMoreFooter);
        footerRow = row;
        // A GONE item still takes its measured height in a RecyclerView, so the row sits in a
        // wrapping holder that shrinks to a pixel when the row is GONE: still a visible last item,
        // so scrolling to it is still reaching the bottom.
        footerHolder = new FrameLayout(context);
        footerHolder.setMinimumHeight(1);
        footerHolder.addView(row, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden: no spinner and an empty text.
        showFooter(false, "");
    }

    private void showFooter(boolean loading, String text) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        loadMoreFooter.setText(text);
        // The row shows when loading or when it has text; showFooter(false, "") hides it, while
        // showFooter(false, "x") shows the text without a spinner.
        footerRow.setVisibility(loading || !TextUtils.isEmpty(text) ? VISIBLE : GONE);
    }

    /** Spinner: more is coming. */
    public void setLoadMoreData() {
        showFooter(true, "正在加载...");
    }

    /** Text only; an empty text hides the row. */
    public void setLoadMoreData(String text) {
        showFooter(false, text);
    }

    public void showNoMoreData() {
        showFooter(false, "没有更多了~");
    }

    /**
     * This and the next three methods all do the same as showNoMoreData.
     */
    public void setNoMoreData() {
        showNoMoreData();
    }

    public void showNoMore() {
        showNoMoreData();
    }

    public void setNochange() {
        showNoMoreData();
    }

    public void showLoadComplete() {
        showNoMoreData();
    }

    /** Loading has ended: hides the row. */
    public void loadMoreComplete() {
        showFooter(false, "");
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // Every inner position moves by one, so all rows are refreshed.
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        // A new footer also moves the load-more holder's position and view type, so all rows are
        // refreshed.
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A fresh wrapper is made on each call, so getAdapter returns the wrapper, not the adapter
        // passed in.
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private Adapter inner;
        /**
         * Forwards the inner adapter's notices with positions moved past the headers; registered
         * on attach and removed on detach.
         */
        private AdapterDataObserver observer;
        /**
         * baseLookup is the grid's lookup found on attach and put back on detach; wrapLookup is
         * the one installed here, compared on detach so a lookup set in the meantime is left in
         * place.
         */
        private GridLayoutManager.SpanSizeLookup baseLookup, wrapLookup;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + headers.size(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + headers.size(), to + headers.size());
                }
            };
        }

        /** Position in the inner adapter, or -1 for a header, footer or the load-more row. */
        private int innerPosition(int position) {
            int p = position - headers.size();
            // Example: two headers and five inner items: position 2 maps to 0, 6 to 4, and 7 (the
            // first footer) gives -1.
            return p >= 0 && p < inner.getItemCount() ? p : -1;
        }

        @Override
        public int getItemCount() {
            // The trailing 1 is the load-more holder, present even when the inner adapter is
            // empty.
            return headers.size() + inner.getItemCount() + footers.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) return HEADER + position;
            int p = innerPosition(position);
            // Example: one header, three items, two footers: positions 4 and 5 give FOOTER + 0 and
            // FOOTER + 1, and position 6 gives FOOTER + 2, the holder.
            return p >= 0 ? inner.getItemViewType(p) : FOOTER + position - headers.size() - inner.getItemCount();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Ranges are checked against the current list sizes; any other type goes to the inner
            // adapter.
            if (viewType >= HEADER && viewType < HEADER + headers.size()) view = headers.get(viewType - HEADER);
            else if (viewType >= FOOTER && viewType < FOOTER + footers.size()) view = footers.get(viewType - FOOTER);
            else if (viewType == FOOTER + footers.size()) view = footerHolder;
            else return inner.onCreateViewHolder(parent, viewType);
            // Views without params get full width and wrapped height, so an added row spans the
            // list.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // An empty subclass, because ViewHolder is abstract; the added rows need no binding.
            return new ViewHolder(view) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int p = innerPosition(position);
            // Added rows are left unbound, since their content is the view itself.
            if (p >= 0) inner.onBindViewHolder(holder, p);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int p = innerPosition(position);
            if (p >= 0) inner.onBindViewHolder(holder, p, payloads);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Registering here means the inner adapter's notices reach the list only while the
            // wrapper is attached.
            inner.registerAdapterDataObserver(observer);
            inner.onAttachedToRecyclerView(recyclerView);
            // In a grid the added rows take the whole width.
            if (getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
                final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                baseLookup = lookup;
                grid.setSpanSizeLookup(wrapLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int p = innerPosition(position);
                        // Inner items keep their own span size, asked for with the inner position;
                        // every added row takes the full span count.
                        return p >= 0 ? lookup.getSpanSize(p) : grid.getSpanCount();
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.unregisterAdapterDataObserver(observer);
            // The old lookup is put back only while the wrapper's own lookup is still installed.
            if (getLayoutManager() instanceof GridLayoutManager
                    && ((GridLayoutManager) getLayoutManager()).getSpanSizeLookup() == wrapLookup) {
                ((GridLayoutManager) getLayoutManager()).setSpanSizeLookup(baseLookup);
            }
            // The inner adapter's own attach and detach hooks are called, as if it were set on the
            // list directly.
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
