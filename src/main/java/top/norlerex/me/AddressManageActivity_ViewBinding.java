/*
 * Binds AddressManageActivity's view fields to the matching views found in the given root, and
 * clears them again on unbind.
 */
package top.norlerex.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddressManageActivity_ViewBinding implements Unbinder {
    private AddressManageActivity activity;

    public AddressManageActivity_ViewBinding(AddressManageActivity activity, View source) {
        this.activity = activity;
        // Each lookup is required; a missing id or wrong view type fails at bind time instead of
        // surfacing later as a null field.
        activity.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'",
                TextView.class);
        activity.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'",
                RecyclerView.class);
        activity.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'",
                SwipeRefreshLayout.class);
        activity.tv_new = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tv_new'",
                TextView.class);
    }

    @Override
    public void unbind() {
        // The stored activity is nulled before its fields, so a second unbind call sees null and
        // returns immediately.
        AddressManageActivity target = this.activity;
        if (target == null) {
            return;
        }
        this.activity = null;
        target.tvMsg = null;
        target.rvAddress = null;
        target.swipe = null;
        target.tv_new = null;
    }
}
