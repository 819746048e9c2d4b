/*
 * Binds the list and the refresh layout of the by-type search screen into its fields, failing at
 * once on a missing or mistyped view, and nulls them on unbind.
 */
package top.norlerex.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

import widget.LoadMoreRecyclerView;

public class SearchByTypeActivity_ViewBinding implements Unbinder {
  private SearchByTypeActivity target;

  public SearchByTypeActivity_ViewBinding(SearchByTypeActivity target, View v) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(v, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(v, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchByTypeActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipe = null;
  }
}
