/*
 * Fills ExpressSendActivity's view fields from a root view by id and clears them again. Each
 * lookup uses ButterKnife's required-view helper, which throws when the id is absent or the view
 * has another type, so the layout must contain all ten views. unbind may run once: it drops the
 * target first, then nulls every field, and a second call throws.
 */
package top.norlerex.factory;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExpressSendActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is how a repeated unbind is detected.
     */
    private ExpressSendActivity target;

    public ExpressSendActivity_ViewBinding(ExpressSendActivity target, View source) {
        this.target = target;

        // The quoted field names are the descriptions the helper puts into its error message when
        // a view is missing.
        target.logisticsLayout = Utils.findRequiredViewAsType(source, R.id.logisticsLayout, "field 'logisticsLayout'",
                LinearLayout.class);
        target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
        target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'",
                TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
        target.address_content = Utils.findRequiredViewAsType(source, R.id.address_content, "field 'address_content'",
                TextView.class);
        target.et_NO = Utils.findRequiredViewAsType(source, R.id.et_NO, "field 'et_NO'", EditText.class);
        target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'et_company'",
                EditText.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    }

    @Override
    public void unbind() {
        ExpressSendActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.logisticsLayout = null;
        target.llScan = null;
        target.tv_company = null;
        target.name = null;
        target.phone = null;
        target.tv_send = null;
        target.address_content = null;
        target.et_NO = null;
        target.et_company = null;
        target.et_phone = null;
    }
}
