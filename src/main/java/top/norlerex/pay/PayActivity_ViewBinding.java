/*
 * Binds the price and submit labels, the three payment-method rows, the balance label and the
 * three method checkboxes of a PayActivity from the root view, and nulls the same nine fields on
 * unbind. Only one unbind is allowed per binding; a second finds target already null and throws
 * IllegalStateException.
 */
package top.norlerex.pay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view is of
    // another type. The layout must therefore provide all nine ids with these view classes.
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.linear_wechat = Utils.findRequiredViewAsType(source, R.id.linear_wechat, "field 'linear_wechat'", LinearLayout.class);
    target.linear_alipay = Utils.findRequiredViewAsType(source, R.id.linear_alipay, "field 'linear_alipay'", LinearLayout.class);
    target.linear_yue = Utils.findRequiredViewAsType(source, R.id.linear_yue, "field 'linear_yue'", LinearLayout.class);
    target.tv_yue = Utils.findRequiredViewAsType(source, R.id.tv_yue, "field 'tv_yue'", TextView.class);
    // The checkboxes are bound separately from their rows, and PayActivity listens for clicks on
    // both.
    target.check_wechat = Utils.findRequiredViewAsType(source, R.id.check_wechat, "field 'check_wechat'", CheckBox.class);
    target.check_alipay = Utils.findRequiredViewAsType(source, R.id.check_alipay, "field 'check_alipay'", CheckBox.class);
    target.check_yue = Utils.findRequiredViewAsType(source, R.id.check_yue, "field 'check_yue'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_price = null;
    target.tv_submit = null;
    target.linear_wechat = null;
    target.linear_alipay = null;
    target.linear_yue = null;
    target.tv_yue = null;
    target.check_wechat = null;
    target.check_alipay = null;
    target.check_yue = null;
  }
}
