/*
 * Connects IndexNewFragment's annotated fields to the views in its inflated layout, and clears
 * them again on unbind.
 */
package top.norlerex.index;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

public class IndexNewFragment_ViewBinding implements Unbinder {
  private IndexNewFragment target;

  /**
   * Looks up each id in the source view. findRequiredViewAsType throws if a view is missing or of
   * another type, so a layout change surfaces here at bind time.
   */
  public IndexNewFragment_ViewBinding(IndexNewFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.btnShowNone = Utils.findRequiredViewAsType(source, R.id.btn_show_none, "field 'btnShowNone'", TextView.class);
    target.ivShowNone = Utils.findRequiredViewAsType(source, R.id.iv_show_none, "field 'ivShowNone'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IndexNewFragment target = this.target;
    // A second unbind is treated as an error rather than a silent no-op; after the first one every
    // bound field is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.btnShowNone = null;
    target.ivShowNone = null;
    target.cardView = null;
  }
}
