/*
 * Connects four TextView fields of a ConfirmOrderActivity to views inside a root view, and later
 * clears them. The constructor looks up each view by resource id with ButterKnife's Utils, which
 * casts it to TextView. unbind sets the same four fields to null and can succeed only once per
 * binding.
 */
package top.norlerex.shoppingCart;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  private ConfirmOrderActivity target;

  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target, View source) {
    this.target = target;

    target.tv_all_goods = Utils.findRequiredViewAsType(source, 2131297147, "field 'tv_all_goods'", TextView.class);
    target.tv_all_money = Utils.findRequiredViewAsType(source, 2131297148, "field 'tv_all_money'", TextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, 2131297280, "field 'tv_pay'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, 2131297305, "field 'tv_quantity'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // A second unbind finds target already null and throws here, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_all_goods = null;
    target.tv_all_money = null;
    target.tv_pay = null;
    target.tv_quantity = null;
  }
}
