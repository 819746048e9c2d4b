/*
 * Binds the producers search screen's four views (search field, load-more list, search row and
 * refresh layout) from the root view into the activity's fields, and clears them again on unbind.
 * Each lookup fails at once if its id is missing or has the wrong type.
 */
package top.norlerex.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

import widget.LoadMoreRecyclerView;

public class SearchByProducersActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null.
   */
  private SearchByProducersActivity target;

  public SearchByProducersActivity_ViewBinding(SearchByProducersActivity target, View source) {
    this.target = target;

    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchByProducersActivity target = this.target;
    // Unbind runs only once: the target is nulled before the fields are cleared, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.recyclerView = null;
    target.llSearch = null;
    target.swipe = null;
  }
}
