/*
 * Connects MeFragment's annotated view fields to views in the inflated layout and clears them
 * again. The constructor looks up each id in source and casts it to the field's type, failing with
 * a message that names the field if a view is missing or of another type.
 */
package top.norlerex.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must already contain all eight ids when this runs.
    target.btn_basic = Utils.findRequiredViewAsType(source, R.id.btn_basic, "field 'btn_basic'", LinearLayout.class);
    target.ll_login = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'll_login'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    target.basic_icon = Utils.findRequiredViewAsType(source, R.id.basic_icon, "field 'basic_icon'", ImageView.class);
    target.over_pay_count = Utils.findRequiredViewAsType(source, R.id.over_pay_count, "field 'over_pay_count'", TextView.class);
    target.over_handle_count = Utils.findRequiredViewAsType(source, R.id.over_handle_count, "field 'over_handle_count'", TextView.class);
    target.over_complete_count = Utils.findRequiredViewAsType(source, R.id.over_complete_count, "field 'over_complete_count'", TextView.class);
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind throws, because the first one nulls target; the fields are nulled so the
    // fragment holds no views after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_basic = null;
    target.ll_login = null;
    target.tv_name = null;
    target.iv_setting = null;
    target.basic_icon = null;
    target.over_pay_count = null;
    target.over_handle_count = null;
    target.over_complete_count = null;
  }
}
