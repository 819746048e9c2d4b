/*
 * Binds a ShopOrderMenuFragment's recycler_view and swipe fields to views found by id under a root
 * view, and unbind clears them again. The target reference is nulled on the first unbind, so a
 * second call throws IllegalStateException.
 */
package top.norlerex.shoppingCart;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShopOrderMenuFragment_ViewBinding implements Unbinder {
    private ShopOrderMenuFragment target;

    public ShopOrderMenuFragment_ViewBinding(ShopOrderMenuFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, so a
        // layout without both views breaks construction.
        target.recycler_view = Utils.findRequiredViewAsType(source, 2131296945, "field 'recycler_view'", RecyclerView.class);
        target.swipe = Utils.findRequiredViewAsType(source, 2131297081, "field 'swipe'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ShopOrderMenuFragment target = this.target;
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
        target.swipe = null;
    }
}
