/*
 * Binds the activity's five view fields by looking up each id in the source view. A missing or
 * wrongly typed view fails at construction. unbind nulls them again.
 */
package top.norlerex.shoppingCart;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

import widget.LoadMoreRecyclerView;

public class ShopOrderActivity_ViewBinding implements Unbinder {
	/**
	 * Held only until unbind clears it.
	 */
	private ShopOrderActivity activity;

	public ShopOrderActivity_ViewBinding(ShopOrderActivity activity, View source) {
		this.activity = activity;

		activity.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
		activity.listView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'listView'", LoadMoreRecyclerView.class);
		activity.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
		activity.tv_all_money = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tv_all_money'", TextView.class);
		activity.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
	}

	//释放绑定的控件
	@Override
	public void unbind() {
		// A second unbind finds activity null and returns without doing anything.
		if (activity == null) {
			return;
		}
		activity.swipe = null;
		activity.listView = null;
		activity.ll_bottom = null;
		activity.tv_all_money = null;
		activity.tv_pay = null;
		activity = null;
	}
}
