/*
 * Sets the twenty view fields of the order detail screen from the inflated source view; each
 * lookup fails with the quoted field name when its id is missing or has the wrong type. unbind
 * sets all twenty back to null. Because it clears target first, a second call throws instead of
 * running again. Click listeners are not attached here; the activity's bindClickListeners attaches
 * them to the copy, delete, logistics and send views.
 */
package top.norlerex.factory.Order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

import widget.NoScrollListView;

public class SellerOrderDetailActivity_ViewBinding implements Unbinder {
  private SellerOrderDetailActivity target;

  public SellerOrderDetailActivity_ViewBinding(SellerOrderDetailActivity target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.address_content = Utils.findRequiredViewAsType(source, R.id.address_content, "field 'address_content'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    target.iv_state = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'iv_state'", ImageView.class);
    target.iv_company = Utils.findRequiredViewAsType(source, R.id.iv_company, "field 'iv_company'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'companyName'", TextView.class);
    target.tv_all_goods = Utils.findRequiredViewAsType(source, R.id.tv_all_goods, "field 'tv_all_goods'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.llCompany = Utils.findRequiredViewAsType(source, R.id.llCompany, "field 'llCompany'", LinearLayout.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", LinearLayout.class);
    target.inputDesc = Utils.findRequiredViewAsType(source, R.id.inputDesc, "field 'inputDesc'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", NoScrollListView.class);
    // The three action buttons are bound here like the other views, even though the activity
    // declares them after its methods.
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.tv_logistics = Utils.findRequiredViewAsType(source, R.id.tv_logistics, "field 'tv_logistics'", TextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before the field is cleared, so the fields below can still be
    // set to null.
    SellerOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, llBottom and scrollView are null, so updateEmptyView, which messageHandler calls
    // on -1 and -2, must not run after unbinding.
    target.scrollView = null;
    target.name = null;
    target.phone = null;
    target.address_content = null;
    target.tv_state = null;
    target.tv_time = null;
    target.tv_copy = null;
    target.iv_state = null;
    target.iv_company = null;
    target.llBottom = null;
    target.companyName = null;
    target.tv_all_goods = null;
    target.tv_money = null;
    target.llCompany = null;
    target.addressView = null;
    target.inputDesc = null;
    target.listView = null;
    target.tv_delete = null;
    target.tv_logistics = null;
    target.tv_send = null;
  }
}
