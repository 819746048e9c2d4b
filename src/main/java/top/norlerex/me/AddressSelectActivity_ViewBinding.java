/*
 * Binds AddressSelectActivity's title-bar, list and refresh views into its fields from the given
 * root, and clears them on unbind.
 */
package top.norlerex.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddressSelectActivity_ViewBinding implements Unbinder {
    private AddressSelectActivity activity;

    public AddressSelectActivity_ViewBinding(AddressSelectActivity activity, View source) {
        this.activity = activity;
        // Every view is required; a missing id or wrong type fails at bind time, with the field
        // name in the error.
        activity.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'",
                TextView.class);
        activity.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'",
                ImageView.class);
        activity.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'",
                TextView.class);
        // btnRight is the clickable right-hand container; initTop attaches the manage-screen
        // launch to it.
        activity.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'",
                LinearLayout.class);
        activity.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'",
                RecyclerView.class);
        activity.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'",
                SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // The activity reference is cleared first, so repeated unbind calls return early instead
        // of touching the activity again.
        AddressSelectActivity target = this.activity;
        if (target == null) {
            return;
        }
        this.activity = null;
        // After this, the activity's bound fields are null, so any later code that reaches them
        // gets a NullPointerException.
        target.tvMsg = null;
        target.ivRight = null;
        target.tvRight = null;
        target.btnRight = null;
        target.rvAddress = null;
        target.swipe = null;
    }
}
