/*
 * Binds the three password EditText fields of PasswordUPdateActivity by id, failing if any is
 * missing or of another type. unbind nulls them again.
 */
package top.norlerex.me;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PasswordUPdateActivity_ViewBinding implements Unbinder {
  private PasswordUPdateActivity target;

  public PasswordUPdateActivity_ViewBinding(PasswordUPdateActivity target, View source) {
    this.target = target;

    target.oldPassw = Utils.findRequiredViewAsType(source, R.id.oldPassw, "field 'oldPassw'", EditText.class);
    target.newPassw = Utils.findRequiredViewAsType(source, R.id.newPassw, "field 'newPassw'", EditText.class);
    target.confirmPassw = Utils.findRequiredViewAsType(source, R.id.confirmPassw, "field 'confirmPassw'", EditText.class);
  }

  @Override
  public void unbind() {
    PasswordUPdateActivity target = this.target;
    // Throws on a second call, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPassw = null;
    target.newPassw = null;
    target.confirmPassw = null;
  }
}
