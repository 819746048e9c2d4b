/*
 * Shows refund requests in a RecyclerView, either for a merchant or for a buyer, as chosen once by
 * the isMerchant constructor flag. bindRefund fills each row from the refund and its first
 * commodity, resets all action buttons, and then reveals the ones called for by the refund state
 * and the mode. Clicks on the buttons, the shop name, actionLayout and the whole row go through
 * the view holder to one RecyclerOnItemClickListener, along with the holder's current adapter
 * position.
 */
package top.norlerex.shoppingCart.adapter;

import android.content.Context;
import android.support.v4.R;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import common.MyUtil;

import interfaceBase.RecyclerOnItemClickListener;

import java.util.List;

import model.Refund;
import model.ShopOrderGoods;

public class RefundOrderRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is held by reference, so the caller's changes appear after the adapter is notified.
     */
    private List<Refund> refunds; //数据源
    private boolean isMerchant = false;

    private RecyclerOnItemClickListener itemClickListener;

    public RefundOrderRecyclerAdapter(Context context, List<Refund> refundList, boolean isMerchant) {
        inflater = LayoutInflater.from(context);
        this.isMerchant = isMerchant;
        this.context = context;
        this.refunds = refundList;
    }

    /**
     * Hides all four buttons and actionLayout, so each bind starts from a known state and a
     * recycled row does not keep buttons from a refund in another state.
     */
    private void hideAllActions(ShopOrderMenuViewHolder holder) {
        holder.thirdActionButton.setVisibility(View.GONE);
        holder.firstActionButton.setVisibility(View.GONE);
        holder.actionLayout.setVisibility(View.GONE);
        holder.secondActionButton.setVisibility(View.GONE);
        holder.fourthActionButton.setVisibility(View.GONE);
    }

    private void bindRefund(final ShopOrderMenuViewHolder holder, int position) {
        Refund model = refunds.get(position);
        // Only the first commodity is shown, and a refund with an empty commodity list throws
        // here.
        final ShopOrderGoods goodsModel = (ShopOrderGoods) model.getCommoditys().get(0);
        // The amount line is built as HTML so that only the formatted amount gets the color read
        // from a string resource.
        holder.amountText.setText(Html.fromHtml("退款金额：<font color=\"" + context.getResources().getString(2131689673) + "\">" + MyUtil.formatCurrency(model.getRefundAmount()) + "</font>"));
        holder.statusIcon.setVisibility(View.VISIBLE);

        // The shop name is written only in merchant mode.
        if (isMerchant) {
            holder.shopNameText.setText(model.getShop().getShopName());
        }

        holder.goodsNameText.setText(goodsModel.getName());

        if (goodsModel.getSample() == 1) {
        }
        holder.quantityText.setText("数量：" + goodsModel.getNum() + goodsModel.getUnit());

        // The cover value gets a scheme prefix before Glide loads it, and the placeholder resource
        // is set for the load.
        Glide.with(context).load("http://" + goodsModel.getCover()).crossFade().placeholder(2131558516).crossFade(1500).into(holder.goodsImage);

        // Merchant mode shows buyerActionLayout and hides sellerActionLayout; buyer mode does the
        // reverse.
        holder.sellerActionLayout.setVisibility(isMerchant ? View.GONE:View.VISIBLE);
        holder.buyerActionLayout.setVisibility(isMerchant ? View.VISIBLE:View.GONE);

        // Only the last row shows the divider view.
        if (position == refunds.size() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        }else {
            holder.dividerView.setVisibility(View.GONE);
        }

        hideAllActions(holder);
        // After the reset, the buyer always sees firstActionButton and the merchant always sees
        // actionLayout; the switch then adds the per-state buttons.
        holder.firstActionButton.setVisibility(isMerchant ? View.GONE:View.VISIBLE);
        holder.actionLayout.setVisibility(isMerchant ? View.VISIBLE:View.GONE);
        // State 0 gives the merchant the second and fourth buttons, and state 2 gives the merchant
        // the fourth and the buyer the third. States 1, 3 and 4 add no buttons, and values outside
        // 0 to 4 set no state text.
        switch (model.getState()) {
            case 0://申请退款
                holder.stateText.setText("申请退款中");
                if(isMerchant){
                    holder.fourthActionButton.setVisibility(View.VISIBLE);
                    holder.secondActionButton.setVisibility(View.VISIBLE);
                }
                break;
            case 1://同意退款
                holder.stateText.setText("同意退款");
                break;
            case 2://拒绝退款
                holder.stateText.setText("拒绝退款");
                if(isMerchant){
                    holder.fourthActionButton.setVisibility(View.VISIBLE);
                }else{
                    holder.thirdActionButton.setVisibility(View.VISIBLE);
                }
                break;
            case 3://退款完成
                holder.stateText.setText("退款完成");
                break;
            case 4://退款取消
                holder.stateText.setText("退款取消");
                break;
        }
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return refunds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRefund((ShopOrderMenuViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The row is inflated with a null parent, so layout parameters on the XML root are not
        // resolved against the RecyclerView.
        View view = inflater.inflate(2131427562, null);
        ShopOrderMenuViewHolder holder = new ShopOrderMenuViewHolder(view);
        return holder;
    }

    private class ShopOrderMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener{

        LinearLayout rootLayout;
        LinearLayout sellerActionLayout;
        LinearLayout buyerActionLayout;
        TextView shopNameText;
        TextView actionLayout;
        TextView stateText;
        TextView amountText;
        ImageView statusIcon;

        ImageView goodsImage;
        TextView goodsNameText;
        TextView subtitleText;
        TextView quantityText;
        TextView specText;
        TextView firstActionButton;
        TextView secondActionButton;
        TextView thirdActionButton;
        TextView fourthActionButton;
        TextView dividerView;

        public ShopOrderMenuViewHolder(View view) {
            super(view);

            shopNameText = (TextView) view.findViewById(2131296415);
            // Caps the shop name width at the screen width minus 120dp. For example, on a
            // 1080-pixel screen where 120dp is 360 pixels, the cap is 720 pixels.
            shopNameText.setMaxWidth(MyUtil.getScreenWidth(context) - MyUtil.dpToPx(context,120.0F));
            rootLayout = (LinearLayout) view.findViewById(2131296705);
            buyerActionLayout = (LinearLayout) view.findViewById(2131296689);
            sellerActionLayout = (LinearLayout) view.findViewById(2131296677);
            statusIcon = (ImageView) view.findViewById(2131296559);
            dividerView = (TextView) view.findViewById(2131297049);
            stateText = (TextView) view.findViewById(2131296459);
            firstActionButton = (TextView) view.findViewById(2131297185);
            thirdActionButton = (TextView) view.findViewById(2131297309);
            amountText = (TextView) view.findViewById(2131297258);
            actionLayout = (TextView) view.findViewById(2131297184);
            secondActionButton = (TextView) view.findViewById(2131297314);
            fourthActionButton = (TextView) view.findViewById(2131297310);

            goodsImage = (ImageView) view.findViewById(R.id.icon);
            goodsNameText = (TextView) view.findViewById(R.id.title);
            subtitleText = (TextView) view.findViewById(2131296874);
            quantityText = (TextView) view.findViewById(2131297190);
            specText = (TextView) view.findViewById(2131297331);

            // The holder registers itself for these views and the row root, so every such click
            // arrives in onClick.
            firstActionButton.setOnClickListener(this);
            secondActionButton.setOnClickListener(this);
            fourthActionButton.setOnClickListener(this);
            thirdActionButton.setOnClickListener(this);
            shopNameText.setOnClickListener(this);
            actionLayout.setOnClickListener(this);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at click time, so the position reflects inserts and
            // removals since the last bind. The listener may receive RecyclerView.NO_POSITION when
            // the row has no current adapter position.
            if (itemClickListener != null) {
                itemClickListener.onItemClick2(view, getAdapterPosition());
            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Passes the AdapterView rather than the item view, and the holder's adapter position
            // rather than the AdapterView's own position i.
            if (itemClickListener != null) {
                itemClickListener.onItemClick2(adapterView, getAdapterPosition());
            }
        }

    }
}
