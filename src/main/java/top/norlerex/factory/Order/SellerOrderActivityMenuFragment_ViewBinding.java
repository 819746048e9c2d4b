/*
 * Sets the fragment's recycler_view and swipe fields from the inflated view; each lookup fails
 * with the quoted field name when its id is missing or has the wrong type.
 */
package top.norlerex.factory.Order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

public class SellerOrderActivityMenuFragment_ViewBinding implements Unbinder {
  private SellerOrderActivityMenuFragment target;

  public SellerOrderActivityMenuFragment_ViewBinding(SellerOrderActivityMenuFragment target,
      View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SellerOrderActivityMenuFragment target = this.target;
    // A second unbind finds target null and throws, so the bindings are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.swipe = null;
  }
}
