/*
 * Binds the activity's three annotated view fields from its inflated layout and clears them again.
 * The constructor looks up each required id and casts it to the field's type. unbind nulls the
 * fields and drops the target, so a second call throws IllegalStateException.
 */
package top.norlerex.buyer;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

import widget.LoadMoreRecyclerView;

public class BuyerDetailActivity_ViewBinding extends Object implements Unbinder {
  private BuyerDetailActivity target;

  public BuyerDetailActivity_ViewBinding(BuyerDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent or of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.linear_top = Utils.findRequiredViewAsType(source, R.id.linear_top, "field 'linear_top'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BuyerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipe = null;
    target.linear_top = null;
  }
}
