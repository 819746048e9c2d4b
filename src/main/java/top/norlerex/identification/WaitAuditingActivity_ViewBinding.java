/*
 * Butter Knife binding that fills the three TextViews of WaitAuditingActivity from source by id
 * and clears them in unbind. The ids match those WaitAuditingActivity.onClick switches on, so both
 * must change together.
 */
package top.norlerex.identification;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WaitAuditingActivity_ViewBinding implements Unbinder {
    private WaitAuditingActivity target;

    public WaitAuditingActivity_ViewBinding(WaitAuditingActivity target, View source) {
        this.target = target;

        target.tvInfo = Utils.findRequiredViewAsType(source, 2131297236, "field 'tvInfo'", TextView.class);
        target.tvHome = Utils.findRequiredViewAsType(source, 2131297228, "field 'tvHome'", TextView.class);
        target.tvContact = Utils.findRequiredViewAsType(source, 2131297184, "field 'tvContact'", TextView.class);
    }

    @Override
    public void unbind() {
        WaitAuditingActivity target = this.target;
        // Repeat calls throw because target is nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInfo = null;
        target.tvHome = null;
        target.tvContact = null;
    }
}
