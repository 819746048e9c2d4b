/*
 * Binds the transaction list and swipe layout into TransactionActivity's fields; the constructor
 * fails if either id is missing or has another type. unbind nulls both fields and throws if called
 * a second time.
 */
package top.norlerex.wallet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import widget.LoadMoreRecyclerView;

public class TransactionActivity_ViewBinding implements Unbinder {
	private TransactionActivity target;

	public TransactionActivity_ViewBinding(TransactionActivity target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
		target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
	}

	@Override
	public void unbind() {
		TransactionActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.swipe = null;
	}
}
