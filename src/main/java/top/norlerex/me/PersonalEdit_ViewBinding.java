/*
 * Connects PersonalEdit's ten view fields to the views under a given root and later clears them.
 * The constructor looks up and casts each id, and unbind sets every field back to null so the
 * activity no longer holds its views.
 */
package top.norlerex.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

public class PersonalEdit_ViewBinding implements Unbinder {
  private PersonalEdit target;

  @UiThread
  public PersonalEdit_ViewBinding(PersonalEdit target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong type, and the message
    // names the field.
    target.tv_identi = Utils.findRequiredViewAsType(source, R.id.tv_identi, "field 'tv_identi'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.ll_identi = Utils.findRequiredViewAsType(source, R.id.ll_identi, "field 'll_identi'", LinearLayout.class);
    target.basic_icon = Utils.findRequiredViewAsType(source, R.id.basic_icon, "field 'basic_icon'", ImageView.class);
    target.ll_basic = Utils.findRequiredViewAsType(source, R.id.ll_basic, "field 'll_basic'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll_name = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'll_name'", LinearLayout.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.ll_mobile = Utils.findRequiredViewAsType(source, R.id.ll_mobile, "field 'll_mobile'", LinearLayout.class);
    target.ll_password = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'll_password'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalEdit target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the view fields are null, so code that still runs, such as handler cases, must
    // check them before use.
    target.tv_identi = null;
    target.tv_type = null;
    target.ll_identi = null;
    target.basic_icon = null;
    target.ll_basic = null;
    target.tv_name = null;
    target.ll_name = null;
    target.tv_mobile = null;
    target.ll_mobile = null;
    target.ll_password = null;
  }
}
