/*
 * Connects each annotated view field of RefundOrderDetailActivity to a view under the given root
 * and clears them again on unbind. Every id is looked up with Utils.findRequiredViewAsType, which
 * throws an exception naming the field if the view is missing or is not of the expected class. The
 * layout must therefore contain all of these views. unbind may run once only: it nulls target, and
 * a second call throws.
 */
package top.norlerex.shoppingCart.refund;

import android.support.v4.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import widget.NoScrollGridView;

public class RefundOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as spent.
   */
  private RefundOrderDetailActivity target;

  public RefundOrderDetailActivity_ViewBinding(RefundOrderDetailActivity target, View source) {
    this.target = target;

    // The quoted field description appears only in the exception message when a lookup fails.
    target.tv_state = Utils.findRequiredViewAsType(source, 2131297332, "field 'tv_state'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, 2131297343, "field 'tv_time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, 2131297190, "field 'tv_count'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, 2131296874, "field 'money'", TextView.class);
    target.tv_skuName = Utils.findRequiredViewAsType(source, 2131297331, "field 'tv_skuName'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, 2131297203, "field 'tv_desc'", TextView.class);
    target.iv_state = Utils.findRequiredViewAsType(source, 2131296640, "field 'iv_state'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.linear_refund_header = Utils.findRequiredViewAsType(source, 2131296687, "field 'linear_refund_header'", LinearLayout.class);
    target.linear_refund_image = Utils.findRequiredViewAsType(source, 2131296688, "field 'linear_refund_image'", LinearLayout.class);
    target.tv_dealedTime = Utils.findRequiredViewAsType(source, 2131297196, "field 'tv_dealedTime'", TextView.class);
    target.tv_dealed_reason = Utils.findRequiredViewAsType(source, 2131297197, "field 'tv_dealed_reason'", TextView.class);
    target.gridview_refund_header = Utils.findRequiredViewAsType(source, 2131296530, "field 'gridview_refund_header'", NoScrollGridView.class);
    target.gridview_refund = Utils.findRequiredViewAsType(source, 2131296529, "field 'gridview_refund'", NoScrollGridView.class);
    target.linear_photo = Utils.findRequiredViewAsType(source, 2131296684, "field 'linear_photo'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, 2131296701, "field 'llBottom'", LinearLayout.class);
    target.tv_consult = Utils.findRequiredViewAsType(source, 2131297182, "field 'tv_consult'", TextView.class);
    target.tv_copy = Utils.findRequiredViewAsType(source, 2131297189, "field 'tv_copy'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, 2131297199, "field 'tv_delete'", TextView.class);
    target.tv_consult1 = Utils.findRequiredViewAsType(source, 2131297183, "field 'tv_consult1'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, 2131297168, "field 'tv_cancel'", TextView.class);
    target.tv_refund_again = Utils.findRequiredViewAsType(source, 2131297309, "field 'tv_refund_again'", TextView.class);
  }

  @Override
  public void unbind() {
    RefundOrderDetailActivity target = this.target;
    // Stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field so the activity no longer points at the detached views.
    target.tv_state = null;
    target.tv_time = null;
    target.title = null;
    target.tv_count = null;
    target.money = null;
    target.tv_skuName = null;
    target.tv_desc = null;
    target.iv_state = null;
    target.icon = null;
    target.linear_refund_header = null;
    target.linear_refund_image = null;
    target.tv_dealedTime = null;
    target.tv_dealed_reason = null;
    target.gridview_refund_header = null;
    target.gridview_refund = null;
    target.linear_photo = null;
    target.llBottom = null;
    target.tv_consult = null;
    target.tv_copy = null;
    target.tv_delete = null;
    target.tv_consult1 = null;
    target.tv_cancel = null;
    target.tv_refund_again = null;
  }
}
