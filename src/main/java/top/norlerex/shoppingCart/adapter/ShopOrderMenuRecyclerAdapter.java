/*
 * Shows each ShopOrder as one card in a RecyclerView. On every bind, bindOrder marks only the last
 * row's footer visible, hides all five action buttons, and then reveals the ones that fit the
 * order's state, along with a status label. Each view holder sends every click to the single
 * shared listener together with its current adapter position. Those clicks come from the buttons,
 * the buyer name, the whole card and the embedded item list.
 */
package top.norlerex.shoppingCart.adapter;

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

import top.norlerex.R;

import widget.NoScrollListView;

public class ShopOrderMenuRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept rather than copied, so getItemCount and binding always read its
     * current contents.
     */
    private List<ShopOrder> orders;
    /**
     * Stays null until setOnItemClickListener is called; until then, clicks are ignored.
     */
    private RecyclerOnItemClickListener listener;

    public ShopOrderMenuRecyclerAdapter(Context context, List<ShopOrder> shopOrders) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        orders = shopOrders;
    }

    /**
     * Holders are recycled, so a button shown for an earlier order would stay visible without this
     * reset.
     */
    private void hideActionButtons(ShopOrderMenuViewHolder holder) {
        holder.payButton.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);
        holder.removeButton.setVisibility(View.GONE);
        holder.confirmButton.setVisibility(View.GONE);
        holder.operateButton.setVisibility(View.GONE);
    }

    /**
     * For example, state 2 ends with operate and confirm visible and the other three buttons
     * hidden.
     */
    private void bindOrder(ShopOrderMenuViewHolder holder, int p) {
        ShopOrder dto = orders.get(p);

        // With three orders, only p == 2 shows the footer; the else branch is needed because a
        // recycled holder may have shown it before.
        if (p == orders.size() - 1)
            holder.bottomText.setVisibility(View.VISIBLE);
        else
            holder.bottomText.setVisibility(View.GONE);

        // This must come before the switch, because the cases only turn buttons on.
        hideActionButtons(holder);
        // A state with no case here, such as 4 or 7, leaves every button hidden and clears
        // stateText.
        switch (dto.getState()) {
            // Only state 0 offers pay and cancel as well as operate.
            case 0:
                holder.stateText.setText("待付款");
                holder.operateButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.stateText.setText("待发货");
                holder.operateButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.stateText.setText("已发货");
                holder.operateButton.setVisibility(View.VISIBLE);
                holder.confirmButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.stateText.setText("已完成");
                holder.operateButton.setVisibility(View.VISIBLE);
                holder.confirmButton.setVisibility(View.GONE);
                break;
            case 5:
                holder.stateText.setText("已取消");
                holder.removeButton.setVisibility(View.VISIBLE);
                holder.operateButton.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.stateText.setText("申请退款中");
                holder.operateButton.setVisibility(View.VISIBLE);
                break;
            case 8:
                holder.stateText.setText("同意退款");
                holder.operateButton.setVisibility(View.VISIBLE);
                break;
            case 9:
                holder.stateText.setText("拒绝退款");
                holder.operateButton.setVisibility(View.VISIBLE);
                break;
            case 10:
                holder.stateText.setText("退款成功");
                holder.operateButton.setVisibility(View.VISIBLE);
                break;
            // This blanks the label so a recycled holder does not keep the previous order's text.
            default:
                holder.stateText.setText("");
                break;
        }
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopOrderMenuViewHolder viewHolder = (ShopOrderMenuViewHolder) holder;
        bindOrder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, LayoutInflater ignores the layout_ attributes on the row's root view.
        View view = inflater.inflate(R.layout.list_order, null);
        ShopOrderMenuViewHolder viewHolder = new ShopOrderMenuViewHolder(view);
        return viewHolder;
    }

    /**
     * Inner, non-static class, so it reads the adapter's context and its current listener.
     */
    private class ShopOrderMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {
        TextView countText;
        TextView buyerNameText;
        LinearLayout buyerNameLayout;
        ImageView logoImage;
        TextView bottomText;
        NoScrollListView itemsList;
        TextView stateText;
        TextView totalPriceText;
        TextView subText;
        LinearLayout buttonLayout;
        TextView payButton;
        TextView cancelButton;
        TextView removeButton;
        TextView confirmButton;
        TextView operateButton;

        public ShopOrderMenuViewHolder(View itemView) {
            super(itemView);

            countText = (TextView) itemView.findViewById(R.id.order_list_count);

            buyerNameText = (TextView) itemView.findViewById(R.id.order_list_buyer_name);
            // Caps the name's width at getScreenWidth minus dpToPx of 120, so it leaves room
            // beside it in the row.
            buyerNameText.setMaxWidth(MyUtil.getScreenWidth(context) - MyUtil.dpToPx(context, 120.0F));
            buyerNameLayout = (LinearLayout) itemView.findViewById(R.id.linney_order_list_buyer_name);

            logoImage = (ImageView) itemView.findViewById(R.id.order_list_logo);
            bottomText = (TextView) itemView.findViewById(R.id.order_list_layout);
            itemsList = (NoScrollListView) itemView.findViewById(R.id.order_list_items);
            // Keeps the embedded list from taking focus away from the row.
            itemsList.setFocusableInTouchMode(false);
            itemsList.setFocusable(false);

            stateText = (TextView) itemView.findViewById(R.id.order_list_buyer_state);
            totalPriceText = (TextView) itemView.findViewById(R.id.order_list_total_price);
            subText = (TextView) itemView.findViewById(R.id.order_list_sub_text);
            buttonLayout = (LinearLayout) itemView.findViewById(R.id.order_list_layout_button);
            payButton = (TextView) itemView.findViewById(R.id.order_list_pay_button);
            cancelButton = (TextView) itemView.findViewById(R.id.order_list_cancel_button);
            removeButton = (TextView) itemView.findViewById(R.id.order_list_remove_button);
            confirmButton = (TextView) itemView.findViewById(R.id.order_list_confirm_button);
            operateButton = (TextView) itemView.findViewById(R.id.order_list_operate_button);

            // All these views share one handler, so the listener has to tell them apart by the
            // View it receives.
            payButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            removeButton.setOnClickListener(this);
            buyerNameText.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            operateButton.setOnClickListener(this);
            itemsList.setOnItemClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition is read at click time, so it follows moves; it is
         * RecyclerView.NO_POSITION (-1) while the item is being removed.
         */
        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onItemClick2(v, getAdapterPosition());
        }

        /**
         * Reports the parent list and the row's position, not the tapped child or its index, so
         * any tap inside the list stands for the whole order.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null)
                listener.onItemClick2(parent, getAdapterPosition());
        }
    }
}
