/*
 * Connects SearchGoodsActivity's view fields to the views of its inflated layout and detaches them
 * again. The constructor looks up each view by id and type through Butter Knife's
 * Utils.findRequiredViewAsType, which throws if a view is missing or of another type. unbind nulls
 * the same fields and may run only once.
 */
package top.norlerex.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import widget.LoadMoreRecyclerView;

public class SearchGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private SearchGoodsActivity target;

  public SearchGoodsActivity_ViewBinding(SearchGoodsActivity target, View source) {
    this.target = target;

    // Each id must match the @BindView id on the activity field; the quoted text names that field
    // in the error raised when the lookup fails.
    target.tvSearch = Utils.findRequiredViewAsType(source, 2131297322, "field 'tvSearch'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131296943, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, 2131296800, "field 'll_search'", LinearLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, 2131297081, "field 'swipe'", SwipeRefreshLayout.class);
    target.ll_price = Utils.findRequiredViewAsType(source, 2131296789, "field 'll_price'", LinearLayout.class);
    target.ll_colligate = Utils.findRequiredViewAsType(source, 2131296738, "field 'll_colligate'", LinearLayout.class);
    target.ll_typeKey = Utils.findRequiredViewAsType(source, 2131296816, "field 'll_typeKey'", LinearLayout.class);
    target.tv_price = Utils.findRequiredViewAsType(source, 2131297292, "field 'tv_price'", TextView.class);
    target.tv_colligate = Utils.findRequiredViewAsType(source, 2131297178, "field 'tv_colligate'", TextView.class);
    target.tv_typeKey = Utils.findRequiredViewAsType(source, 2131297360, "field 'tv_typeKey'", TextView.class);
    target.iv_price = Utils.findRequiredViewAsType(source, 2131296631, "field 'iv_price'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchGoodsActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.recyclerView = null;
    target.ll_search = null;
    target.swipe = null;
    target.ll_price = null;
    target.ll_colligate = null;
    target.ll_typeKey = null;
    target.tv_price = null;
    target.tv_colligate = null;
    target.tv_typeKey = null;
    target.iv_price = null;
  }
}
