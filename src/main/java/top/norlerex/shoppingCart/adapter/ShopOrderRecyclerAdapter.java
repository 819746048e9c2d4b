/*
 * Binds ShopOrder rows through a BaseRecyclerAdapter: convert casts each item and passes it to
 * bindOrder. bindOrder attaches fresh click listeners that capture the bind-time position. It then
 * fills the item count, the total price as HTML coloured by state, and the buyer name, and sets
 * button visibility from the order state and its refund info. Last, it gives the nested list a new
 * adapter that holds just the order's product. Clicks reach the listener set through
 * setOnItemClickListener3.
 */
package top.norlerex.shoppingCart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import common.MyUtil;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;

import interfaceBase.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import model.GroupBuyBasicsBean;
import model.ShopOrder;
import model.Sku;

import top.norlerex.R;
import top.norlerex.shoppingCart.ShopOrderMenuItemActivityAdapter;

import widget.NoScrollListView;

public class ShopOrderRecyclerAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * This stays null until setOnItemClickListener3 is called; with it null, every click handler
     * does nothing.
     */
    private RecyclerOnItemClickListener listener;

    /**
     * Every element of datas must be a ShopOrder, because convert casts each item.
     */
    public ShopOrderRecyclerAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    public void bindHolder(BaseRecyclerHolder holder, int position) {
        super.bindHolder(holder, position);

    }

    /**
     * An item that is not a ShopOrder throws ClassCastException here; isScrolling is passed on but
     * bindOrder does not read it.
     */
    @Override
    public void convert(BaseRecyclerHolder holder, Object item, final int position, boolean isScrolling) {

        bindOrder(holder, (ShopOrder) item, position, isScrolling);
    }

    /**
     * Adds the amount of each Sku; an empty list gives 0.
     */
    private int sumSkuAmounts(List<Sku> skus) {
        int sumAmount = 0;
        for (int i = 0; i < skus.size(); i++) {
            int amount = skus.get(i).getAmount();
            sumAmount += amount;
        }
        return sumAmount;
    }

    /**
     * Each bind replaces the previous listeners on the recycled views, and each new listener
     * reports the position given to this call, not a position looked up at click time.
     */
    public void bindOrder(BaseRecyclerHolder holder, ShopOrder shopOrder, final int position, boolean isScrolling) {

        // The seven views report through the same onItemClick2, so the receiver tells them apart
        // by the View argument.
        holder.findView(R.id.order_list_buyer_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick2(v, position);
            }
        });
        holder.findView(R.id.order_list_pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick2(v, position);
            }
        });
        holder.findView(R.id.order_list_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick2(v, position);
            }
        });
        holder.findView(R.id.order_list_refund_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick2(v, position);
            }
        });
        holder.findView(R.id.order_list_refund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick2(v, position);
            }
        });
        holder.findView(R.id.order_list_pay_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick2(v, position);
            }
        });
        holder.findView(R.id.order_list_operate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick2(v, position);
            }
        });

        NoScrollListView order_list_items = (NoScrollListView) holder.findView(R.id.order_list_items);
        // The inner index p is ignored; any tap in the list reports the order's position.
        order_list_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                if (listener != null)
                    listener.onItemClick2(parent, position);
            }
        });


        // The product and its sku list must be non-null; otherwise the size check below throws
        // NullPointerException.
        final GroupBuyBasicsBean goodsItem = shopOrder.getProduct();
        List<Sku> goodsSkus = goodsItem.getSkus();
        int skusAmounts = sumSkuAmounts(goodsSkus);

        int orderState = shopOrder.getState();

        // The pay layout is shown only for state 0.
        LinearLayout orderLayout = (LinearLayout) holder.findView(R.id.order_list_pay_layout);
        ImageView order_list_selete_img = (ImageView) holder.findView(R.id.order_list_selete_img);
        if (orderState == 0) {
            orderLayout.setVisibility(View.VISIBLE);
        } else {
            orderLayout.setVisibility(View.GONE);
        }
        if (shopOrder.isCheck())
            order_list_selete_img.setImageResource(R.mipmap.shop_item_selected);
        else
            order_list_selete_img.setImageResource(R.mipmap.shop_item_selector_check);

        holder.setText2(R.id.order_list_buyer_state, shopOrder.getStateName());
        int price = 0;
        // With skus, the count shown is getAmount times the summed sku amounts, or times the sku
        // count if they sum to 0. For example, getAmount 2 with sku amounts 1 and 3 gives "共 8 件";
        // three skus with amount 0 give 6. With no skus, getAmount is shown directly.
        if (goodsSkus.size() > 0) {
            int count = 0;

            price = goodsItem.getAmount();
            count = skusAmounts > 0 ? skusAmounts : goodsSkus.size();
            String text = "共 " + ((price) * count) + " 件";
            holder.setText2(R.id.order_list_count, text);
        } else {
            String text = "共 " + goodsItem.getAmount() + " 件";
            holder.setText2(R.id.order_list_count, text);
        }

        // State 0 uses money_color for the amount, and every other state uses money_color2.
        holder.setHtml(R.id.order_list_total_price, "总金额：<font color=\"" + (orderState == 0?context.getResources().getString(R.string.money_color):context.getResources().getString(R.string.money_color2)) + "\">" + MyUtil.formatCurrency(shopOrder.getTotalPrice()) + "</font>");

        String name = shopOrder.getBuyerName();
        holder.setText2(R.id.order_list_buyer_name, name);
        // The operate button is shown for every state.
        holder.findView(R.id.order_list_operate_button).setVisibility(View.VISIBLE);

        holder.findView(R.id.order_list_pay_button).setVisibility(orderState == 0 ? View.VISIBLE : View.GONE);
        holder.findView(R.id.order_list_confirm_button).setVisibility(orderState == 4 ? View.VISIBLE : View.GONE);
        // Only the last row shows the footer view.
        holder.findView(R.id.order_list_layout).setVisibility(position == (getItemCount() - 1) ? View.VISIBLE : View.GONE);
        // Both refund views need state 7 and non-null refund info; refund info state 1 shows the
        // button, and refund info state 7 shows the other view.
        holder.findView(R.id.order_list_refund_button).setVisibility(orderState == 7 && shopOrder.getRefundInfo() != null && shopOrder.getRefundInfo().getState() == 1 ? View.VISIBLE : View.GONE);
        holder.findView(R.id.order_list_refund).setVisibility(orderState == 7 && shopOrder.getRefundInfo() != null && shopOrder.getRefundInfo().getState() == 7 ? View.VISIBLE : View.GONE);

        // A new adapter is built on each bind, and its item field is assigned directly with a
        // one-element list holding the order's product.
        ShopOrderMenuItemActivityAdapter adapter = new ShopOrderMenuItemActivityAdapter(context);
        List<GroupBuyBasicsBean> itemList = new ArrayList<>();
        itemList.add(shopOrder.getProduct());
        adapter.groupBuyItems = itemList;
        ((NoScrollListView) holder.findView(R.id.order_list_items)).setAdapter(adapter);

    }

    public void setOnItemClickListener3(RecyclerOnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The cast holds only if the base adapter creates BaseRecyclerHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((BaseRecyclerHolder) holder, i);
    }


}
