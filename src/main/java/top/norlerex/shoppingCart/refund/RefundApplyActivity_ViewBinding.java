/*
 * Connects RefundApplyActivity's view fields to the views in its layout. The constructor looks up
 * each required view by id in the source view, checks its type and stores it in the matching
 * field. unbind later clears every one of those fields.
 */
package top.norlerex.shoppingCart.refund;

import android.support.v4.R;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class RefundApplyActivity_ViewBinding implements Unbinder {
  private RefundApplyActivity target;

  /**
   * findRequiredViewAsType fails, naming the field in its message, when an id is missing from the
   * layout or the view has the wrong type.
   */
  public RefundApplyActivity_ViewBinding(RefundApplyActivity target, View source) {
    this.target = target;

    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    target.refund_instruction = Utils.findRequiredViewAsType(source, R.id.refund_instruction, "field 'refund_instruction'", EditText.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    target.ll_refundReason = Utils.findRequiredViewAsType(source, R.id.ll_refundReason, "field 'll_refundReason'", LinearLayout.class);
    target.ll_sku = Utils.findRequiredViewAsType(source, R.id.ll_sku, "field 'll_sku'", LinearLayout.class);
    target.gv_upLoad_document = Utils.findRequiredViewAsType(source, R.id.gv_upLoad_document, "field 'gv_upLoad_document'", SwipeMenuRecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.tv_color = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tv_color'", TextView.class);
    target.tv_skuName = Utils.findRequiredViewAsType(source, R.id.tv_skuName, "field 'tv_skuName'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RefundApplyActivity target = this.target;
    // A second unbind throws, because the target was already set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means the binding no longer holds the activity. The field nulling
    // below then releases each view reference.
    this.target = null;

    target.scroll_view = null;
    target.refund_instruction = null;
    target.tv_reason = null;
    target.tv_commit = null;
    target.ll_refundReason = null;
    target.ll_sku = null;
    target.gv_upLoad_document = null;
    target.title = null;
    target.tv_count = null;
    target.money = null;
    target.tv_color = null;
    target.tv_skuName = null;
    target.icon = null;
    target.ll_root = null;
  }
}
