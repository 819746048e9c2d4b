/*
 * Binds the six views of ClassifyActivity: the constructor finds each view in source by id, checks
 * its type and assigns it to the activity's field, and unbind nulls those fields again, which can
 * be done only once.
 */
package top.norlerex.classify;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

public class ClassifyActivity_ViewBinding implements Unbinder {
    private ClassifyActivity target;

    /**
     * Utils.findRequiredViewAsType throws if an id is missing or has the wrong type, and the
     * quoted field name appears in its message.
     */
    public ClassifyActivity_ViewBinding(ClassifyActivity target, View source) {
        this.target = target;

        target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rvCategory, "field 'rvCategory'", RecyclerView.class);
        target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
        target.rvTea = Utils.findRequiredViewAsType(source, R.id.rvTea, "field 'rvTea'", RecyclerView.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    }

    @Override
    public void unbind() {
        ClassifyActivity target = this.target;
        // A second unbind fails here with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binder cannot be reused.
        this.target = null;

        target.rvCategory = null;
        target.iv_banner = null;
        target.rvTea = null;
        target.swipe = null;
        target.ll_search = null;
        target.tv_search = null;
    }
}
