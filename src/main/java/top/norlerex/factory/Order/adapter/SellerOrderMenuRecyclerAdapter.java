/*
 * Shows a list of ShopOrder items in a RecyclerView, one row per order. Each row marks whether it
 * is the final row and sets a status label and action buttons from the order's state. Each row's
 * view holder wires its buttons, shop name, product list and the row itself to one shared
 * callback. That callback passes the clicked view and the row's adapter position, so the
 * registered RecyclerOnItemClickListener can tell the sources apart. The listener may be set or
 * replaced at any time; clicks before one is set are dropped.
 */
package top.norlerex.factory.Order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.MyUtil;

import interfaceBase.RecyclerOnItemClickListener;

import java.util.List;

import model.ShopOrder;

import widget.NoScrollListView;

public class SellerOrderMenuRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;

    private List<ShopOrder> orders;

    private RecyclerOnItemClickListener itemClickListener;

    public SellerOrderMenuRecyclerAdapter(Context context, List<ShopOrder> orders) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    /**
     * Hides all four buttons so a recycled holder does not keep buttons shown for the order it
     * held before; bindOrder calls this before its switch turns some back on.
     */
    private void resetStatusButtons(SellerOrderMenuViewHolder holder) {
        holder.btnDeliver.setVisibility(View.GONE);
        holder.btnDelete.setVisibility(View.GONE);
        holder.btnConfirmReceipt.setVisibility(View.GONE);
        holder.btnAction.setVisibility(View.GONE);
    }

    private void bindOrder(SellerOrderMenuViewHolder holder, int position) {
        ShopOrder order = orders.get(position);
        // Both branches are needed because holders are reused: the hint shows only on the row at
        // index size - 1, for example row 4 of 5.
        if (position == orders.size() - 1) {
            holder.tvLastItemHint.setVisibility(View.VISIBLE);
        } else {
            holder.tvLastItemHint.setVisibility(View.GONE);
        }
        resetStatusButtons(holder);
        // Each handled state shows btnAction plus at most one more button: 1 adds btnDeliver, 2
        // adds btnConfirmReceipt, 5 adds btnDelete. Any other state, 4 included, leaves every
        // button hidden and clears tvStatus.
        switch (order.getState()) {
            case 0:
                // The labels read as awaiting payment, awaiting shipment, shipped, completed and
                // cancelled for states 0, 1, 2, 3 and 5.
                holder.tvStatus.setText("待付款");
                holder.btnAction.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.tvStatus.setText("待发货");
                holder.btnAction.setVisibility(View.VISIBLE);
                holder.btnDeliver.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.tvStatus.setText("已发货");
                holder.btnAction.setVisibility(View.VISIBLE);
                holder.btnConfirmReceipt.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.tvStatus.setText("已完成");
                holder.btnAction.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.tvStatus.setText("已取消");
                holder.btnDelete.setVisibility(View.VISIBLE);
                holder.btnAction.setVisibility(View.VISIBLE);
                break;
            default:
                holder.tvStatus.setText("");
                break;
        }
    }

    /**
     * The field is read on every click, so a later call replaces the listener for all existing
     * rows too.
     */
    public void setOnItemClickListener(RecyclerOnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SellerOrderMenuViewHolder
        // instances.
        bindOrder((SellerOrderMenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131427567, null);
        SellerOrderMenuViewHolder holder = new SellerOrderMenuViewHolder(view);
        return holder;
    }

    private class SellerOrderMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener{

        TextView tvTitle;
        TextView tvShopName;
        LinearLayout llContainer;
        ImageView ivIcon;
        TextView tvLastItemHint;
        NoScrollListView lvProducts;
        TextView tvStatus;
        TextView tvPrice;
        TextView tvTotal;
        LinearLayout llButtons;
        TextView btnDeliver, btnDelete, btnConfirmReceipt, btnAction;

        public SellerOrderMenuViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(2131297147);
            tvShopName = (TextView) itemView.findViewById(2131296415);
            // Caps the shop name at the screen width less MyUtil.dpToPx(context, 120). The holder
            // reads the adapter's context here, which is why it is a non-static inner class.
            tvShopName.setMaxWidth(MyUtil.getScreenWidth(context) - MyUtil.dpToPx(context, 120.0F));
            llContainer = (LinearLayout) itemView.findViewById(2131296705);
            ivIcon = (ImageView) itemView.findViewById(2131296559);
            tvLastItemHint = (TextView) itemView.findViewById(2131297049);
            lvProducts = (NoScrollListView) itemView.findViewById(2131296698);

            // Keeps the nested product list from taking focus, so it does not hold focus meant for
            // the row.
            lvProducts.setFocusableInTouchMode(false);
            lvProducts.setFocusable(false);
            tvStatus = (TextView) itemView.findViewById(2131296459);
            tvPrice = (TextView) itemView.findViewById(2131297258);
            tvTotal = (TextView) itemView.findViewById(2131297291);
            llButtons = (LinearLayout) itemView.findViewById(2131296790);
            btnDeliver = (TextView) itemView.findViewById(2131297325);
            btnDelete = (TextView) itemView.findViewById(2131297306);
            btnConfirmReceipt = (TextView) itemView.findViewById(2131297250);
            btnAction = (TextView) itemView.findViewById(2131297185);

            btnDeliver.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
            tvShopName.setOnClickListener(this);
            btnConfirmReceipt.setOnClickListener(this);
            btnAction.setOnClickListener(this);

            lvProducts.setOnItemClickListener(this);
            // Every clickable part of the row, including the row itself, goes to the same onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or rebound, so the listener should check it before indexing orders.
                itemClickListener.onItemClick2(v, getAdapterPosition());
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (itemClickListener != null) {
                // Reports the whole product list as the source, together with the order's
                // position; the tapped product's position and id are not passed on.
                itemClickListener.onItemClick2(parent, getAdapterPosition());
            }
        }
    }
}
