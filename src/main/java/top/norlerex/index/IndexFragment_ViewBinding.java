/*
 * Binds and releases the fragment's recycler and swipe-refresh views by id.
 */
package top.norlerex.index;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import widget.LoadMoreRecyclerView;

public class IndexFragment_ViewBinding implements Unbinder {

    private IndexFragment target;

    public IndexFragment_ViewBinding(IndexFragment target, View source) {
        this.target = target;

        // Both views are required; a missing or wrongly typed view makes the binding fail.
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131296943, "field 'recyclerView'", LoadMoreRecyclerView.class);
        target.swipe = Utils.findRequiredViewAsType(source, 2131297081, "field 'swipe'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        IndexFragment target = this.target;
        if (target == null) {
            return;
        }
        // Clearing target makes a second unbind return early.
        this.target = null;

        target.recyclerView = null;
        target.swipe = null;
    }
}
