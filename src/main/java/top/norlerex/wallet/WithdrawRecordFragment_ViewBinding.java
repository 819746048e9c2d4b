/*
 * Binds the recycler view and swipe layout fields of WithdrawRecordFragment to the views with ids
 * rcv_main and swipe_main; each lookup fails if its view is missing or has the wrong type. unbind
 * nulls both fields, and a second call throws because target was already cleared.
 */
package top.norlerex.wallet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import widget.LoadMoreRecyclerView;

public class WithdrawRecordFragment_ViewBinding implements Unbinder {
  private WithdrawRecordFragment target;

  public WithdrawRecordFragment_ViewBinding(WithdrawRecordFragment target,
                                            View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_main, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe_main, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WithdrawRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipe = null;
  }
}
