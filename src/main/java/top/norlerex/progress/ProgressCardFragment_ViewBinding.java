/*
 * Connects ProgressCardFragment's view fields to the views of an inflated layout and releases them
 * later. Each id is looked up inside source and assigned with a type check; findRequiredViewAsType
 * fails with an exception naming the field when a view is missing or has another type.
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

public class ProgressCardFragment_ViewBinding implements Unbinder {
  private ProgressCardFragment target;

  public ProgressCardFragment_ViewBinding(ProgressCardFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_indicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tv_indicator'", TextView.class);
    target.llShowNone = Utils.findRequiredViewAsType(source, R.id.llShowNone, "field 'llShowNone'", LinearLayout.class);
    target.btnShowNone = Utils.findRequiredViewAsType(source, R.id.btnShowNone, "field 'btnShowNone'", TextView.class);
    target.tvShowNone = Utils.findRequiredViewAsType(source, R.id.tvShowNone, "field 'tvShowNone'", TextView.class);
    target.ivShowNone = Utils.findRequiredViewAsType(source, R.id.ivShowNone, "field 'ivShowNone'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProgressCardFragment target = this.target;
    // unbind may run only once. The first call clears target, so a second call throws; nulling the
    // fields drops the fragment's references to views of a layout it no longer uses.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tv_indicator = null;
    target.llShowNone = null;
    target.btnShowNone = null;
    target.tvShowNone = null;
    target.ivShowNone = null;
  }
}
