/*
 * Binds the eight annotated view fields of ExpressQueryActivity from a root view and clears them
 * again on unbind. The constructor looks each one up by id and type, and unbind sets the same
 * fields back to null.
 */
package top.norlerex.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExpressQueryActivity_ViewBinding implements Unbinder {
  private ExpressQueryActivity target;

  public ExpressQueryActivity_ViewBinding(ExpressQueryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted string
    // names the field in that error.
    target.tv_orderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tv_orderNo'", TextView.class);
    target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.express_nu = Utils.findRequiredViewAsType(source, R.id.express_nu, "field 'express_nu'", TextView.class);
    target.express_com = Utils.findRequiredViewAsType(source, R.id.express_com, "field 'express_com'", TextView.class);
    target.tv_express_hint = Utils.findRequiredViewAsType(source, R.id.tv_express_hint, "field 'tv_express_hint'", TextView.class);
    target.tv_edit_express = Utils.findRequiredViewAsType(source, R.id.tv_edit_express, "field 'tv_edit_express'", TextView.class);
    target.tv_receipt = Utils.findRequiredViewAsType(source, R.id.tv_receipt, "field 'tv_receipt'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpressQueryActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_orderNo = null;
    target.tv_copy = null;
    target.tv_time = null;
    target.express_nu = null;
    target.express_com = null;
    target.tv_express_hint = null;
    target.tv_edit_express = null;
    target.tv_receipt = null;
  }
}
