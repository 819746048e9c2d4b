/*
 * Fills the refresh layout, the record list and the contact TextView of a NegotiateDetailActivity
 * from a root view by resource id, using ButterKnife's Utils to check each view's type. unbind
 * clears the same three fields.
 */
package top.norlerex.shoppingCart;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NegotiateDetailActivity_ViewBinding implements Unbinder {
  private NegotiateDetailActivity target;

  public NegotiateDetailActivity_ViewBinding(NegotiateDetailActivity target, View source) {
    this.target = target;

    target.rv_news = Utils.findRequiredViewAsType(source, 2131296990, "field 'rv_news'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, 2131296946, "field 'swipe'", SwipeRefreshLayout.class);
    target.tv_custom = Utils.findRequiredViewAsType(source, 2131297194, "field 'tv_custom'", TextView.class);
  }

  @Override
  public void unbind() {
    NegotiateDetailActivity target = this.target;
    // A repeated unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_news = null;
    target.swipe = null;
    target.tv_custom = null;
  }
}
