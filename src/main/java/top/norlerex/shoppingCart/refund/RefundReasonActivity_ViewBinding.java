/*
 * Attaches RefundReasonActivity's reason field and image list to their views in the given root,
 * and detaches them on unbind. findRequiredViewAsType fails at once if either view is missing or
 * is of another type. A second unbind throws because target is cleared by the first.
 */
package top.norlerex.shoppingCart.refund;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import top.norlerex.R;

public class RefundReasonActivity_ViewBinding implements Unbinder {
    private RefundReasonActivity target;

    public RefundReasonActivity_ViewBinding(RefundReasonActivity target, View source) {
        this.target = target;

        target.et_reason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'et_reason'", EditText.class);
        target.gv_upLoad_document = Utils.findRequiredViewAsType(source, R.id.gv_upLoad_document, "field 'gv_upLoad_document'", SwipeMenuRecyclerView.class);
    }

    @Override
    public void unbind() {
        RefundReasonActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_reason = null;
        target.gv_upLoad_document = null;
    }
}
