/*
 * Binds ProgressFragmentNew's nine view fields to the views of its layout by resource id, and
 * clears them again. The constructor looks up each id under source with ButterKnife's
 * findRequiredViewAsType, which fails when a view is missing or of another type. unbind nulls the
 * same nine fields and drops the target.
 */
package top.norlerex.progress;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

public class ProgressFragmentNew_ViewBinding implements Unbinder {
  private ProgressFragmentNew target;

  public ProgressFragmentNew_ViewBinding(ProgressFragmentNew target, View source) {
    this.target = target;

    // The quoted field name is used only in the failure message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_indicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tv_indicator'", TextView.class);
    target.llShowNone = Utils.findRequiredViewAsType(source, R.id.llShowNone, "field 'llShowNone'", LinearLayout.class);
    target.btnShowNone = Utils.findRequiredViewAsType(source, R.id.btnShowNone, "field 'btnShowNone'", TextView.class);
    target.tvShowNone = Utils.findRequiredViewAsType(source, R.id.tvShowNone, "field 'tvShowNone'", TextView.class);
    target.ivShowNone = Utils.findRequiredViewAsType(source, R.id.ivShowNone, "field 'ivShowNone'", ImageView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", LinearLayout.class);
    target.lltop = Utils.findRequiredViewAsType(source, R.id.lltop, "field 'lltop'", LinearLayout.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgressFragmentNew target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tv_indicator = null;
    target.llShowNone = null;
    target.btnShowNone = null;
    target.tvShowNone = null;
    target.ivShowNone = null;
    target.btn_left = null;
    target.lltop = null;
    target.tv_msg = null;
  }
}
