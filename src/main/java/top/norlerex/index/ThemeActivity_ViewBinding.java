/*
 * Connects ThemeActivity's annotated fields to the views in its layout, and clears them again on
 * unbind.
 */
package top.norlerex.index;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

import widget.LoadMoreRecyclerView;

public class ThemeActivity_ViewBinding implements Unbinder {
  private ThemeActivity target;

  /**
   * Each lookup throws at bind time if its id is missing. view_bottom is taken as a plain View,
   * while the other two are also type-checked.
   */
  public ThemeActivity_ViewBinding(ThemeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.view_bottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'view_bottom'");
  }

  @Override
  public void unbind() {
    ThemeActivity target = this.target;
    // Unbinding twice throws instead of doing nothing; after the first unbind all three fields are
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipe = null;
    target.view_bottom = null;
  }
}
