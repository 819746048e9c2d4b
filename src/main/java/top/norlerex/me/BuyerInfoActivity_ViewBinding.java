/*
 * Connects each @BindView field of BuyerInfoActivity to its view in the inflated layout, and later
 * clears those references. The constructor must run before the activity touches any bound view.
 * unbind may be called only once; a second call throws.
 */
package top.norlerex.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

public class BuyerInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind; null afterwards marks the bindings as cleared.
   */
  private BuyerInfoActivity target;

  /**
   * Looks up each id under view and casts the result to the field's type; findRequiredViewAsType
   * fails, naming the quoted field, when an id is missing from the layout or has another type.
   */
  public BuyerInfoActivity_ViewBinding(BuyerInfoActivity buyerInfoActivity, View view) {
    this.target = buyerInfoActivity;
    buyerInfoActivity.tv_shopName = Utils.findRequiredViewAsType(view, R.id.tv_shopName, "field 'tv_shopName'", TextView.class);
    buyerInfoActivity.tv_phone = Utils.findRequiredViewAsType(view, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    buyerInfoActivity.tv_address = Utils.findRequiredViewAsType(view, R.id.tv_address, "field 'tv_address'", TextView.class);
    buyerInfoActivity.et_tradingArea = Utils.findRequiredViewAsType(view, R.id.et_tradingArea, "field 'et_tradingArea'", EditText.class);
    buyerInfoActivity.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    buyerInfoActivity.ll_time = Utils.findRequiredViewAsType(view, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    buyerInfoActivity.tv_acreage = Utils.findRequiredViewAsType(view, R.id.tv_acreage, "field 'tv_acreage'", TextView.class);
    buyerInfoActivity.ll_acreage = Utils.findRequiredViewAsType(view, R.id.ll_acreage, "field 'll_acreage'", LinearLayout.class);
    buyerInfoActivity.edt_num = Utils.findRequiredViewAsType(view, R.id.edt_num, "field 'edt_num'", EditText.class);
    buyerInfoActivity.tv_display = Utils.findRequiredViewAsType(view, R.id.tv_display, "field 'tv_display'", TextView.class);
    buyerInfoActivity.ll_display = Utils.findRequiredViewAsType(view, R.id.ll_display, "field 'll_display'", LinearLayout.class);
    buyerInfoActivity.tv_price = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tv_price'", TextView.class);
    buyerInfoActivity.ll_price = Utils.findRequiredViewAsType(view, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    buyerInfoActivity.ll_style = Utils.findRequiredViewAsType(view, R.id.ll_style, "field 'll_style'", LinearLayout.class);
    buyerInfoActivity.tv_style = Utils.findRequiredViewAsType(view, R.id.tv_style, "field 'tv_style'", TextView.class);
    buyerInfoActivity.tv_age = Utils.findRequiredViewAsType(view, R.id.tv_age, "field 'tv_age'", TextView.class);
    buyerInfoActivity.ll_age = Utils.findRequiredViewAsType(view, R.id.ll_age, "field 'll_age'", LinearLayout.class);
    buyerInfoActivity.ll_back = Utils.findRequiredViewAsType(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    buyerInfoActivity.img_shop = Utils.findRequiredViewAsType(view, R.id.img_shop, "field 'img_shop'", ImageView.class);
    buyerInfoActivity.tv_commit = Utils.findRequiredViewAsType(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
  }

  /**
   * Sets every bound field to null, so the activity no longer holds its views.
   */
  public void unbind() {
    BuyerInfoActivity buyerInfoActivity = target;
    if (buyerInfoActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are, so a repeat call fails at the check above.
    target = null;
    buyerInfoActivity.tv_shopName = null;
    buyerInfoActivity.tv_phone = null;
    buyerInfoActivity.tv_address = null;
    buyerInfoActivity.et_tradingArea = null;
    buyerInfoActivity.tv_time = null;
    buyerInfoActivity.ll_time = null;
    buyerInfoActivity.tv_acreage = null;
    buyerInfoActivity.ll_acreage = null;
    buyerInfoActivity.edt_num = null;
    buyerInfoActivity.tv_display = null;
    buyerInfoActivity.ll_display = null;
    buyerInfoActivity.tv_price = null;
    buyerInfoActivity.ll_price = null;
    buyerInfoActivity.ll_style = null;
    buyerInfoActivity.tv_style = null;
    buyerInfoActivity.tv_age = null;
    buyerInfoActivity.ll_age = null;
    buyerInfoActivity.ll_back = null;
    buyerInfoActivity.img_shop = null;
    buyerInfoActivity.tv_commit = null;
  }
}
