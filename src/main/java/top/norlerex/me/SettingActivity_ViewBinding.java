/*
 * Copies each required child view of a SettingActivity out of the given root view into the
 * activity's matching field, so the activity can use the views as soon as the constructor returns.
 * unbind sets the same eleven fields back to null and drops the target. It may run only once per
 * binding: a second call finds target already null and throws IllegalStateException.
 */
package top.norlerex.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.EaseSwitchButton;

import top.norlerex.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call; unbind treats null here as a
   * repeated call.
   */
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception quoting the field description when the id is absent from
    // source or the view is not of the given class. The layout must therefore keep every id below
    // with a matching view type.
    target.btn_about = Utils.findRequiredViewAsType(source, R.id.btn_about, "field 'btn_about'", TextView.class);
    target.btn_personl_edit = Utils.findRequiredViewAsType(source, R.id.btn_personl_edit, "field 'btn_personl_edit'", TextView.class);
    target.btn_manage_address = Utils.findRequiredViewAsType(source, R.id.btn_manage_address, "field 'btn_manage_address'", TextView.class);
    target.btn_jpush = Utils.findRequiredViewAsType(source, R.id.btn_jpush, "field 'btn_jpush'", TextView.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btn_logout'", TextView.class);
    target.tv_Version = Utils.findRequiredViewAsType(source, R.id.tv_Version, "field 'tv_Version'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.ll_soundSwitch = Utils.findRequiredViewAsType(source, R.id.ll_soundSwitch, "field 'll_soundSwitch'", LinearLayout.class);
    target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.soundSwitch, "field 'soundSwitch'", EaseSwitchButton.class);
    target.ll_vibrateSwitch = Utils.findRequiredViewAsType(source, R.id.ll_vibrateSwitch, "field 'll_vibrateSwitch'", LinearLayout.class);
    target.vibrateSwitch = Utils.findRequiredViewAsType(source, R.id.vibrateSwitch, "field 'vibrateSwitch'", EaseSwitchButton.class);
  }

  @Override
  public void unbind() {
    // Reading into a local first lets the field be nulled before the view fields are cleared
    // through the local reference.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_about = null;
    target.btn_personl_edit = null;
    target.btn_manage_address = null;
    target.btn_jpush = null;
    target.btn_logout = null;
    target.tv_Version = null;
    target.tv_hint = null;
    target.ll_soundSwitch = null;
    target.soundSwitch = null;
    target.ll_vibrateSwitch = null;
    target.vibrateSwitch = null;
  }
}
