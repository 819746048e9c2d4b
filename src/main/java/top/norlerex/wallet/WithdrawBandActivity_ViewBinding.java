/*
 * Connects the eight annotated view fields of WithdrawBandActivity to the views in its inflated
 * layout, and clears them again. The constructor looks up each view by id in source and assigns it
 * with the required type, and unbind is the matching teardown. unbind may run only once: a second
 * call finds target cleared and throws.
 */
package top.norlerex.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WithdrawBandActivity_ViewBinding implements Unbinder {
  private WithdrawBandActivity target;

  public WithdrawBandActivity_ViewBinding(WithdrawBandActivity target,
                                          View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing or the view has another
    // type, so the layout and the field types must match.
    target.ll_wechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'll_wechat'", LinearLayout.class);
    target.ll_alipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'll_alipay'", LinearLayout.class);
    target.tv_wechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
    target.tv_alipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'tv_alipay'", TextView.class);
    target.tv_wechat_name = Utils.findRequiredViewAsType(source, R.id.tv_wechat_name, "field 'tv_wechat_name'", TextView.class);
    target.tv_alipay_name = Utils.findRequiredViewAsType(source, R.id.tv_alipay_name, "field 'tv_alipay_name'", TextView.class);
    target.img_wechat_go = Utils.findRequiredViewAsType(source, R.id.img_wechat_go, "field 'img_wechat_go'", ImageView.class);
    target.img_alipay_go = Utils.findRequiredViewAsType(source, R.id.img_alipay_go, "field 'img_alipay_go'", ImageView.class);
  }

  @Override
  public void unbind() {
    WithdrawBandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.ll_wechat = null;
    target.ll_alipay = null;
    target.tv_wechat = null;
    target.tv_alipay = null;
    target.tv_wechat_name = null;
    target.tv_alipay_name = null;
    target.img_wechat_go = null;
    target.img_alipay_go = null;
  }
}
