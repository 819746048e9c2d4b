/*
 * Butter Knife binding for BuyerIdentiActivity. The constructor finds each required view in the
 * source tree by id, checks its type and stores it in the matching activity field; unbind clears
 * those fields and its own target. findRequiredViewAsType throws IllegalStateException naming the
 * field when a view is absent or of another type, so the layout must contain every id used here.
 */
package top.norlerex.identification;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import widget.ImageViewAdd;

public class BuyerIdentiActivity_ViewBinding implements Unbinder {
  private BuyerIdentiActivity target;

  /**
   * Must run after the activity's layout is set, since every lookup goes through source; the
   * source view itself is not kept.
   */
  public BuyerIdentiActivity_ViewBinding(BuyerIdentiActivity target, View source) {
    this.target = target;

    // Ids are compiled resource values; the quoted text is used only in the exception message.
    target.tv_status = Utils.findRequiredViewAsType(source, 2131297333, "field 'tv_status'", TextView.class);
    target.llStatus = Utils.findRequiredViewAsType(source, 2131296806, "field 'llStatus'", LinearLayout.class);
    target.edtCorporation = Utils.findRequiredViewAsType(source, 2131296464, "field 'edtCorporation'", EditText.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, 2131296468, "field 'edt_phone'", EditText.class);
    target.et_shopShortName = Utils.findRequiredViewAsType(source, 2131296495, "field 'et_shopShortName'", EditText.class);
    target.edt_invitation = Utils.findRequiredViewAsType(source, 2131296465, "field 'edt_invitation'", EditText.class);
    target.ll_mainCategory = Utils.findRequiredViewAsType(source, 2131296773, "field 'll_mainCategory'", LinearLayout.class);
    target.tv_mainCategory = Utils.findRequiredViewAsType(source, 2131297251, "field 'tv_mainCategory'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, 2131297141, "field 'tv_address'", TextView.class);
    target.ll_address = Utils.findRequiredViewAsType(source, 2131296713, "field 'll_address'", LinearLayout.class);
    target.ll_invitation = Utils.findRequiredViewAsType(source, 2131296765, "field 'll_invitation'", LinearLayout.class);
    // ivaLicense and the six ivaStore fields are all bound as ImageViewAdd, so their layout views
    // must be of that type.
    target.ivaLicense = Utils.findRequiredViewAsType(source, 2131296650, "field 'ivaLicense'", ImageViewAdd.class);
    target.ivaStore01 = Utils.findRequiredViewAsType(source, 2131296651, "field 'ivaStore01'", ImageViewAdd.class);
    target.ivaStore02 = Utils.findRequiredViewAsType(source, 2131296652, "field 'ivaStore02'", ImageViewAdd.class);
    target.ivaStore03 = Utils.findRequiredViewAsType(source, 2131296653, "field 'ivaStore03'", ImageViewAdd.class);
    target.ivaStore04 = Utils.findRequiredViewAsType(source, 2131296654, "field 'ivaStore04'", ImageViewAdd.class);
    target.ivaStore05 = Utils.findRequiredViewAsType(source, 2131296655, "field 'ivaStore05'", ImageViewAdd.class);
    target.ivaStore06 = Utils.findRequiredViewAsType(source, 2131296656, "field 'ivaStore06'", ImageViewAdd.class);
    target.tv_see = Utils.findRequiredViewAsType(source, 2131297324, "field 'tv_see'", TextView.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, 2131297180, "field 'tv_commit'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyerIdentiActivity target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference first so the binding itself no longer holds the activity.
    this.target = null;

    // Each field bound in the constructor is reset here, so adding a binding means adding its line
    // in both places.
    target.tv_status = null;
    target.llStatus = null;
    target.edtCorporation = null;
    target.edt_phone = null;
    target.et_shopShortName = null;
    target.edt_invitation = null;
    target.ll_mainCategory = null;
    target.tv_mainCategory = null;
    target.tv_address = null;
    target.ll_address = null;
    target.ll_invitation = null;
    target.ivaLicense = null;
    target.ivaStore01 = null;
    target.ivaStore02 = null;
    target.ivaStore03 = null;
    target.ivaStore04 = null;
    target.ivaStore05 = null;
    target.ivaStore06 = null;
    target.tv_see = null;
    target.tv_commit = null;
  }
}
