/*
 * Connects 34 view fields of a ShopCartOrderDetailActivity to the views inside a root view and
 * clears them again on unbind. The constructor looks up every view by resource id with
 * ButterKnife's Utils, which casts it to the field's declared type, so the activity can use the
 * fields once this object exists. unbind sets the same 34 fields to null and can succeed once per
 * binding. The constructor and unbind must cover the same fields, or a view stays referenced after
 * unbind.
 */
package top.norlerex.shoppingCart;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaeger.library.R;

import widget.NoScrollListView;

public class ShopCartOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs. Null afterwards means the binding has been cleared.
   */
  private ShopCartOrderDetailActivity target;

  public ShopCartOrderDetailActivity_ViewBinding(ShopCartOrderDetailActivity target,
      View source) {
    this.target = target;

    // This id is read from the com.jaeger.library R class. Every other id here is a numeric
    // literal.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // A label such as "field 'name'" goes into ButterKnife's error message when a required view is
    // missing or has the wrong type. That error aborts the rest of the constructor.
    target.name = Utils.findRequiredViewAsType(source, 2131296884, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, 2131296920, "field 'phone'", TextView.class);
    target.address_content = Utils.findRequiredViewAsType(source, 2131296287, "field 'address_content'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, 2131297332, "field 'tv_state'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, 2131297343, "field 'tv_time'", TextView.class);
    target.tv_copy = Utils.findRequiredViewAsType(source, 2131297189, "field 'tv_copy'", TextView.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, 2131297283, "field 'tv_payment'", TextView.class);
    // From here the fields use ImageView, LinearLayout and TextView types. Each view in the layout
    // must be of the declared class or a subclass of it.
    target.iv_state = Utils.findRequiredViewAsType(source, 2131296640, "field 'iv_state'", ImageView.class);
    target.lladress = Utils.findRequiredViewAsType(source, 2131296827, "field 'lladress'", LinearLayout.class);
    target.ll_payment = Utils.findRequiredViewAsType(source, 2131296785, "field 'll_payment'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, 2131296701, "field 'llBottom'", LinearLayout.class);
    target.ll_order_button = Utils.findRequiredViewAsType(source, 2131296782, "field 'll_order_button'", LinearLayout.class);
    target.ll_chat = Utils.findRequiredViewAsType(source, 2131296733, "field 'll_chat'", LinearLayout.class);
    target.ll_logistics = Utils.findRequiredViewAsType(source, 2131296771, "field 'll_logistics'", LinearLayout.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, 2131297280, "field 'tv_pay'", TextView.class);
    target.tv_receipt = Utils.findRequiredViewAsType(source, 2131297307, "field 'tv_receipt'", TextView.class);
    // view_chat is looked up without a cast, so a view of any class satisfies it.
    target.view_chat = Utils.findRequiredView(source, 2131297389, "field 'view_chat'");
    target.tv_delete = Utils.findRequiredViewAsType(source, 2131297199, "field 'tv_delete'", TextView.class);
    target.tv_delete1 = Utils.findRequiredViewAsType(source, 2131297200, "field 'tv_delete1'", TextView.class);
    target.tv_consult1 = Utils.findRequiredViewAsType(source, 2131297183, "field 'tv_consult1'", TextView.class);
    target.tv_consult = Utils.findRequiredViewAsType(source, 2131297182, "field 'tv_consult'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, 2131297168, "field 'tv_cancel'", TextView.class);
    target.tv_returns = Utils.findRequiredViewAsType(source, 2131297317, "field 'tv_returns'", TextView.class);
    target.tv_refund_logistics = Utils.findRequiredViewAsType(source, 2131297312, "field 'tv_refund_logistics'", TextView.class);
    target.tv_chat = Utils.findRequiredViewAsType(source, 2131297174, "field 'tv_chat'", TextView.class);
    target.tv_refund_again = Utils.findRequiredViewAsType(source, 2131297309, "field 'tv_refund_again'", TextView.class);
    target.tv_NO = Utils.findRequiredViewAsType(source, 2131297135, "field 'tv_NO'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, 2131296415, "field 'companyName'", TextView.class);
    target.tv_all_goods = Utils.findRequiredViewAsType(source, 2131297147, "field 'tv_all_goods'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, 2131297258, "field 'tv_money'", TextView.class);
    target.llCompany = Utils.findRequiredViewAsType(source, 2131296705, "field 'llCompany'", LinearLayout.class);
    // inputDesc is the only EditText bound here.
    target.inputDesc = Utils.findRequiredViewAsType(source, 2131296587, "field 'inputDesc'", EditText.class);
    // listView is declared as the project's NoScrollListView, so the layout must hold that class
    // or a subclass at this id.
    target.listView = Utils.findRequiredViewAsType(source, 2131296698, "field 'listView'", NoScrollListView.class);
  }

  @Override
  public void unbind() {
    ShopCartOrderDetailActivity target = this.target;
    // Without this check, a second call would fail with a NullPointerException at the first
    // assignment. The explicit exception names the cause.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    // Nulling every field releases the views even while the activity object itself is still
    // referenced.
    target.scrollView = null;
    target.name = null;
    target.phone = null;
    target.address_content = null;
    target.tv_state = null;
    target.tv_time = null;
    target.tv_copy = null;
    target.tv_payment = null;
    target.iv_state = null;
    target.lladress = null;
    target.ll_payment = null;
    target.llBottom = null;
    target.ll_order_button = null;
    target.ll_chat = null;
    target.ll_logistics = null;
    target.tv_pay = null;
    target.tv_receipt = null;
    target.view_chat = null;
    target.tv_delete = null;
    target.tv_delete1 = null;
    target.tv_consult1 = null;
    target.tv_consult = null;
    target.tv_cancel = null;
    target.tv_returns = null;
    target.tv_refund_logistics = null;
    target.tv_chat = null;
    target.tv_refund_again = null;
    target.tv_NO = null;
    target.companyName = null;
    target.tv_all_goods = null;
    target.tv_money = null;
    target.llCompany = null;
    target.inputDesc = null;
    target.listView = null;
  }
}
