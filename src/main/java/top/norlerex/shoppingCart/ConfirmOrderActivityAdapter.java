/*
 * Lists the carts being ordered, one row per cart, with the buyer name, the cart total, a nested
 * product list and a remark field. Each row builds a nested item adapter that reports changes on
 * forwardHandler; message -3 is passed on to the activity's handler so the grand total is
 * recomputed. Remarks typed into a row are written straight back into that row's cart, where the
 * activity reads them when building the order. The context must be a ConfirmOrderActivity, because
 * the focused remark field is handed to it.
 */
package top.norlerex.shoppingCart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.MyPopupWindow;
import common.MyProgressDialog;
import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.Product;
import model.ShopCart;
import model.Sku;

import top.norlerex.R;

import widget.NoScrollListView;

public class ConfirmOrderActivityAdapter extends BaseAdapter
{

  /**
   * Filled by the activity before the list is shown; its order is the row order, and the activity
   * also reads remarks from it by position.
   */
  public List<ShopCart> carts = new ArrayList<ShopCart>();
  Handler handler;
  private Context context;
  private MyProgressDialog progressDialog;
  private String fromType;
  MyPopupWindow popupWindow;
  /**
   * Row whose remark field was last touched; -1 means none. Rebinding that row gives its field
   * focus again after recycling.
   */
  private int selectedPosition = -1;

  @SuppressLint("HandlerLeak")
  Handler forwardHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // Only -3 is forwarded; other codes from the item adapters are ignored here.
        case -3:
          // 更新购物车总体信息
          handler.sendEmptyMessage(-3);
          break;
      }
      super.handleMessage(msg);
    }

  };

  public ConfirmOrderActivityAdapter(Context context, Handler handler, String fromType) {
    this.context = context;
    this.handler = handler;
    progressDialog = new MyProgressDialog(context);
    this.fromType = fromType;
    popupWindow = new MyPopupWindow(context);
  }

  /**
   * Cart total: each product's price × amount, multiplied by the SKU amount total when positive,
   * or else by the SKU count. Example: price 10, amount 2 and three SKUs whose amounts total 0
   * give 20 × 3 = 60.
   */
  private double getCartTotal(ShopCart shopCart) {
    List<Product> products = shopCart.getProducts();

    double totalPrice = 0;
    for (int j = 0; j < products.size(); j++) {
      Product product = products.get(j);

      List<Sku> skus = product.getSkus();

      if (skus != null && skus.size() > 0 ){
        totalPrice += (product.getPrice() * product.getAmount()) * (MyUtil.sumAmount(skus) > 0 ? MyUtil.sumAmount(skus) : skus.size());
      }else {
        totalPrice += product.getPrice() * product.getAmount();
      }
    }

    return totalPrice;
  }

  @Override public int getCount() {
    return carts.size();
  }

  @Override public Object getItem(int position) {
    return carts.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.item_confirm_order, null);
      holder = new ViewHolder();
      holder.buyerName = (TextView) convertView.findViewById(R.id.tv_shop_name);
      // Caps the buyer name at the screen width less 40 dp.
      holder.buyerName.setMaxWidth(MyUtil.getScreenWidth(context) - MyUtil.dpToPx(context, 40.0F));
      holder.productContainer = (LinearLayout) convertView.findViewById(R.id.ll_product);
      holder.countView = (TextView) convertView.findViewById(R.id.tv_num);
      holder.totalPrice = (TextView) convertView.findViewById(R.id.tv_all_one_price);
      holder.remarkEdit = (EditText) convertView.findViewById(R.id.et_desc);
      holder.lastDivider = (TextView) convertView.findViewById(R.id.view_line);
      holder.skuList = (NoScrollListView) convertView.findViewById(R.id.listView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    final ShopCart cart = carts.get(position);
    holder.buyerName.setText(cart.getBuyerName().trim());
    holder.totalPrice.setText(Html.fromHtml("合计：<font color=\"" + context.getResources()
        .getString(R.color.red) + "\">" + MyUtil.formatCurrency(getCartTotal(cart)) + "</font>"));

    final ViewHolder holder1 = holder;

    /**商品明细*/
    ConfirmOrderItemActivityAdapter confirmOrderActivityItemAdapter =
        new ConfirmOrderItemActivityAdapter(context, forwardHandler, position, fromType);
    confirmOrderActivityItemAdapter.products = cart.getProducts();
    holder.skuList.setAdapter(confirmOrderActivityItemAdapter);
    confirmOrderActivityItemAdapter.notifyDataSetChanged();

    /**设置分割线*/
    if (position == carts.size() - 1) {
      holder.lastDivider.setVisibility(View.VISIBLE);
    } else {
      holder.lastDivider.setVisibility(View.GONE);
    }

    // The previous watcher is removed before setText. Otherwise, on a recycled view it would fire
    // and copy this cart's remark into the cart it was bound to before.
    if (holder.remarkWatcher != null) {
      holder.remarkEdit.removeTextChangedListener(holder.remarkWatcher);
    }
    holder.remarkEdit.setTag(position);
    if(((Integer) holder.remarkEdit.getTag()).intValue()==position){
      holder.remarkEdit.setText(cart.getRemark());
    }

    /**记录正在编辑备注的位置*/
    holder.remarkEdit.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        selectedPosition = position;
        return false;
      }
    });

    // Focus follows the touched row, not the recycled view, and the focused field is registered
    // with the activity so it can clear that focus later.
    if (position == selectedPosition) {
      holder.remarkEdit.requestFocus();
      ((ConfirmOrderActivity)context).focusedEditText = holder.remarkEdit;
    } else {
      holder.remarkEdit.clearFocus();
    }

    holder.remarkWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Writes the text into this row's cart only while the field's tag still holds this
        // position.
        if((Integer)holder1.remarkEdit.getTag() == position){
          cart.setRemark(holder1.remarkEdit.getText().toString());
        }
      }
    };
    holder.remarkEdit.addTextChangedListener(holder.remarkWatcher);

    return convertView;
  }

  public class ViewHolder {

    TextView buyerName;
    LinearLayout productContainer;
    TextView countView;
    TextView totalPrice;
    EditText remarkEdit;
    TextView lastDivider;
    NoScrollListView skuList;
    /**
     * Kept so the watcher can be removed when the view is bound to another row.
     */
    TextWatcher remarkWatcher;
  }
}
