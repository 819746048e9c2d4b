/*
 * Binds five prompt-bar views of MainActivityWholesaler by id from source, and fails at once if
 * any is missing or has the wrong type. unbind nulls those fields and clears the target.
 */
package top.norlerex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

public class MainActivityWholesaler_ViewBinding implements Unbinder {
  private MainActivityWholesaler target;

  public MainActivityWholesaler_ViewBinding(MainActivityWholesaler target, View source) {
    this.target = target;

    target.ll_dialog = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'll_dialog'", LinearLayout.class);
    target.dialogText = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'dialogText'", TextView.class);
    target.b_right = Utils.findRequiredViewAsType(source, R.id.b_right, "field 'b_right'", TextView.class);
    target.b_left = Utils.findRequiredViewAsType(source, R.id.b_left, "field 'b_left'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivityWholesaler target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_dialog = null;
    target.dialogText = null;
    target.b_right = null;
    target.b_left = null;
    target.iv_icon = null;
  }
}
