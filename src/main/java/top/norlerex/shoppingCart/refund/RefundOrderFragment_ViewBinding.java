/*
 * Binds RefundOrderFragment's RecyclerView and SwipeRefreshLayout fields from the fragment's root
 * view, throwing if either is missing or has the wrong type. unbind nulls both fields and may run
 * only once.
 */
package top.norlerex.shoppingCart.refund;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RefundOrderFragment_ViewBinding implements Unbinder {
  private RefundOrderFragment target;

  public RefundOrderFragment_ViewBinding(RefundOrderFragment target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, 2131296945, "field 'recycler_view'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, 2131297081, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RefundOrderFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.swipe = null;
  }
}
