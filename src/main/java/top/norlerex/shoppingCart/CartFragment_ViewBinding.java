/*
 * Binds the views of a cart fragment's layout to that fragment's fields, and clears them again.
 * The constructor finds each view by resource id under the given root view and stores it in the
 * matching field of the target, with its type checked. unbind sets the same fields back to null.
 * Create the object first. unbind may then run only once, because it clears the stored target and
 * a second call throws.
 */
package top.norlerex.shoppingCart;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

import widget.LoadMoreRecyclerView;

public class CartFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; it is set to null by unbind, and that null is what
   * marks the bindings as already cleared.
   */
  private CartFragment target;

  public CartFragment_ViewBinding(CartFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view found is not of the given class, so a layout change shows up here and not later.
    target.recyclerView_cart = Utils.findRequiredViewAsType(source, R.id.recyclerView_cart, "field 'recyclerView_cart'", LoadMoreRecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", LinearLayout.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.tv_all_money = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tv_all_money'", TextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.img_checkAll = Utils.findRequiredViewAsType(source, R.id.img_checkAll, "field 'img_checkAll'", ImageView.class);
    target.tv_allNum = Utils.findRequiredViewAsType(source, R.id.tv_allNum, "field 'tv_allNum'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the views can still be
    // nulled through it after this binding has let go of it.
    CartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same thirteen fields set in the constructor are nulled here, so the fragment keeps no
    // view references once unbound.
    target.recyclerView_cart = null;
    target.swipe = null;
    target.ll_bottom = null;
    target.ll_all = null;
    target.ll_price = null;
    target.tv_right = null;
    target.btn_right = null;
    target.tv_msg = null;
    target.tv_delete = null;
    target.tv_all_money = null;
    target.tv_pay = null;
    target.img_checkAll = null;
    target.tv_allNum = null;
  }
}
