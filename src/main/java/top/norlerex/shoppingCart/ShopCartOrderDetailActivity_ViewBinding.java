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

/**
 * Fills the order detail screen's view fields from its inflated view; each quoted string names the
 * field being set.
 */
public class ShopCartOrderDetailActivity_ViewBinding implements Unbinder {
  private ShopCartOrderDetailActivity target;

  public ShopCartOrderDetailActivity_ViewBinding(ShopCartOrderDetailActivity target,
      View source) {
    this.target = target;

    target.scrollView = Utils.a(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.name = Utils.a(source, 2131296884, "field 'name'", TextView.class);
    target.phone = Utils.a(source, 2131296920, "field 'phone'", TextView.class);
    target.address_content = Utils.a(source, 2131296287, "field 'address_content'", TextView.class);
    target.tv_state = Utils.a(source, 2131297332, "field 'tv_state'", TextView.class);
    target.tv_time = Utils.a(source, 2131297343, "field 'tv_time'", TextView.class);
    target.tv_copy = Utils.a(source, 2131297189, "field 'tv_copy'", TextView.class);
    target.tv_payment = Utils.a(source, 2131297283, "field 'tv_payment'", TextView.class);
    target.iv_state = Utils.a(source, 2131296640, "field 'iv_state'", ImageView.class);
    target.lladress = Utils.a(source, 2131296827, "field 'lladress'", LinearLayout.class);
    target.ll_payment = Utils.a(source, 2131296785, "field 'll_payment'", LinearLayout.class);
    target.llBottom = Utils.a(source, 2131296701, "field 'llBottom'", LinearLayout.class);
    target.ll_order_button = Utils.a(source, 2131296782, "field 'll_order_button'", LinearLayout.class);
    target.ll_chat = Utils.a(source, 2131296733, "field 'll_chat'", LinearLayout.class);
    target.ll_logistics = Utils.a(source, 2131296771, "field 'll_logistics'", LinearLayout.class);
    target.tv_pay = Utils.a(source, 2131297280, "field 'tv_pay'", TextView.class);
    target.tv_receipt = Utils.a(source, 2131297307, "field 'tv_receipt'", TextView.class);
    // Unlike every other field here, view_chat is bound without a type argument.
    target.view_chat = Utils.a(source, 2131297389, "field 'view_chat'");
    // Paired fields such as tv_delete and tv_delete1, or tv_consult and tv_consult1, use different
    // ids, so each one is a separate view.
    target.tv_delete = Utils.a(source, 2131297199, "field 'tv_delete'", TextView.class);
    target.tv_delete1 = Utils.a(source, 2131297200, "field 'tv_delete1'", TextView.class);
    target.tv_consult1 = Utils.a(source, 2131297183, "field 'tv_consult1'", TextView.class);
    target.tv_consult = Utils.a(source, 2131297182, "field 'tv_consult'", TextView.class);
    target.tv_cancel = Utils.a(source, 2131297168, "field 'tv_cancel'", TextView.class);
    target.tv_returns = Utils.a(source, 2131297317, "field 'tv_returns'", TextView.class);
    target.tv_refund_logistics = Utils.a(source, 2131297312, "field 'tv_refund_logistics'", TextView.class);
    target.tv_chat = Utils.a(source, 2131297174, "field 'tv_chat'", TextView.class);
    target.tv_refund_again = Utils.a(source, 2131297309, "field 'tv_refund_again'", TextView.class);
    target.tv_NO = Utils.a(source, 2131297135, "field 'tv_NO'", TextView.class);
    target.companyName = Utils.a(source, 2131296415, "field 'companyName'", TextView.class);
    target.tv_all_goods = Utils.a(source, 2131297147, "field 'tv_all_goods'", TextView.class);
    target.tv_money = Utils.a(source, 2131297258, "field 'tv_money'", TextView.class);
    target.llCompany = Utils.a(source, 2131296705, "field 'llCompany'", LinearLayout.class);
    target.inputDesc = Utils.a(source, 2131296587, "field 'inputDesc'", EditText.class);
    target.listView = Utils.a(source, 2131296698, "field 'listView'", NoScrollListView.class);
  }
}
