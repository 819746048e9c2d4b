/*
 * Binds a shopping cart list of Product rows grouped by buyer. Each row shows the cover, title,
 * color, sku text, amount, price and an optional group-order countdown, and a buyer header appears
 * wherever the buyer changes from the previous row. Full binds, whether from convert (the hook
 * overridden from BaseRecyclerAdapter) or from a payload-free bind, go through bindProduct. Binds
 * that carry payloads refresh only the countdown. Every button and area in a row forwards its
 * clicks to one RecyclerOnItemClickListener with the view and the bound position, so the listener
 * tells actions apart by view id.
 */
package top.norlerex.shoppingCart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.R;

import common.GlideUtil;
import common.MyUtil;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;

import interfaceBase.RecyclerOnItemClickListener;

import java.util.List;

import model.ImagesBean;
import model.Product;
import model.Sku;

public class CartRecyclerAdapter extends BaseRecyclerAdapter {
    private Context viewContext;
    private RecyclerOnItemClickListener itemClickListener3;
    /**
     * This is the same list object handed to the base adapter, so its indexes match the rows. The
     * products of one buyer must be adjacent, because the header test compares each row with the
     * one before it.
     */
    private List<Product> products;

    public boolean checkAll = false;

    public CartRecyclerAdapter(Context context,List products, int layoutId) {
        super(context, products, layoutId);
        viewContext = context;
        this.products = products;
    }


    /**
     * Turns a remaining time into the countdown text. The time is multiplied by 1000 and split
     * into hours and minutes, both padded to two digits. For time 3725 the product is 3,725,000,
     * which gives 1 hour and 2 minutes, "01时02分". The day value is always 0, so hours are never
     * folded into days: time 90000 shows 25 hours.
     */
    private String formatCountdown(long time) {
        long totalSeconds = time * 1000;

        long day = 0 / ( 24 * 60 * 60 * 1000);
        long hours = (totalSeconds / (60 * 60 * 1000) - day * 24);
        long minutes = (totalSeconds / (60 * 1000) - day * 24 * 60 - hours * 60);
        long second = (totalSeconds - day * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minutes * 60 * 1000 );
        second = second - 1000 * (totalSeconds / 1000 - day * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);
        return "拼单 还剩"+(hours < 10 ? ("0" + hours):String.valueOf(hours))+"时"+(minutes < 10 ? ("0" + minutes):String.valueOf(minutes))+"分结束";
    }

    /**
     * Joins skus as the value, plus "x" and the amount when the amount is above 0, separated by
     * ";". For example, (Red, 2) and (Blue, 0) give "Redx2;Blue".
     */
    private String formatSkus(List<Sku> list) {
        String skus = "";
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(skus)) {
                skus = list.get(i).getValue() + (list.get(i).getAmount() > 0 ? "x" + list.get(i).getAmount() : "");
            } else {
                skus = skus + ";" + list.get(i).getValue() + (list.get(i).getAmount() > 0 ? "x" + list.get(i).getAmount() : "");
            }
        }
        return skus;
    }


    /**
     * Returns true only when every product of this buyer with isDelete other than 1 is checked and
     * at least one of them has isDelete 0. Products with isDelete 1 are skipped, so a buyer whose
     * products are all deleted gives false. Other isDelete values count for the checked test but
     * not for isDeleteAll. The scan walks the whole list, so each bind costs time linear in the
     * cart size.
     */
    private boolean isBuyerAllChecked(String buyerId) {
        boolean result = true;
        boolean allCheck = true;
        boolean isDeleteAll = true;
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getBuyerId().equals(buyerId) && products.get(i).getIsDelete() != 1) {
                if (!products.get(i).isCheck()) {
                    allCheck = false;
                }
                if (products.get(i).getIsDelete() == 0) {
                    isDeleteAll = false;
                }
            }
        }
        // For example, two live products of one buyer with one of them unchecked give false; with
        // both checked the result is true.
        result = !allCheck || isDeleteAll ? false:true;
        return result;
    }



    @Override
    public void bindHolder(BaseRecyclerHolder holder, int position) {
        super.bindHolder(holder, position);
    }

    /**
     * An empty payload list means a full rebind. Any payload means only the countdown view is
     * refreshed, so a ticking timer can update the text without rebinding images and listeners.
     */
    public void bindHolderWithPayloads(BaseRecyclerHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position,payloads);
        final Product model = products.get(position);
        if (payloads.isEmpty()) {
            bindProduct(holder,model,position,false);
        }else{
            // An endTime of 1 or more shows the formatted countdown, exactly 0 shows a fixed
            // one-minute-left text, and a negative value clears and hides the countdown view.
            if(model.getEndTime() >= 1){
                holder.setText2(2131297191,formatCountdown(model.getEndTime()));
                holder.findView(2131297191).setVisibility(View.VISIBLE);
            }else if(model.getEndTime() == 0){
                holder.setText2(2131297191,"拼单 还剩00时01分结束");
                holder.findView(2131297191).setVisibility(View.VISIBLE);
            }else{
                holder.setText2(2131297191,"");
                holder.findView(2131297191).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object obj, int position, boolean isScrolling) {
        bindProduct(holder,(Product)obj,position,isScrolling);
    }

    public void bindProduct(BaseRecyclerHolder holder, final Product model, final int position, boolean isScrolling ) {

            // Each of these handlers sends the clicked view and the position captured at bind time
            // to onItemClick2. Nothing happens until setOnItemClickListener has been called, and
            // the position stays fixed until the row is bound again.
            holder.findView(2131296706).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener3 != null) {
                        itemClickListener3.onItemClick2(view, position);
                    }
                }
            });
            holder.findView(2131296704).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener3 != null) {
                        itemClickListener3.onItemClick2(view, position);
                    }
                }
            });

            holder.findView(2131296436).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener3 != null) {
                        itemClickListener3.onItemClick2(view, position);
                    }
                }
            });
            holder.findView(R.id.add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener3 != null) {
                        itemClickListener3.onItemClick2(view, position);
                    }
                }
            });
            holder.findView(2131296764).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener3 != null) {
                        itemClickListener3.onItemClick2(view, position);
                    }
                }
            });
            holder.findView(2131296754).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener3 != null) {
                        itemClickListener3.onItemClick2(view, position);
                    }
                }
            });

            // Long presses go to the same callback, and returning false tells Android the long
            // press was not consumed.
            holder.findView(2131296745).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemClickListener3 != null) {
                        itemClickListener3.onItemClick2(view, position);
                    }
                    return false;
                }
            });

            ImageView iconImage = (ImageView) holder.findView(android.support.v4.R.id.icon);
            ImageView buyerCheckImage = (ImageView) holder.findView(2131296394);
            ImageView productCheckImage = (ImageView) holder.findView(2131296399);
            TextView subView = (TextView) holder.findView(2131296436);
            TextView addView = (TextView) holder.findView(R.id.add);
            TextView amount = (TextView) holder.findView(2131296586);
            LinearLayout deleteBtn = (LinearLayout) holder.findView(2131296764);
            LinearLayout productLayout = (LinearLayout) holder.findView(2131296458);
            LinearLayout detail = (LinearLayout) holder.findView(com.hyphenate.easeui.R.id.detail);
            TextView deleteText = (TextView) holder.findView(2131297345);

            // This follows the same three-way endTime rule as the payload branch, so full and
            // partial binds show the same countdown.
            if (model.getEndTime() >= 1) {
                holder.setText2(2131297191,formatCountdown(model.getEndTime()));
                holder.findView(2131297191).setVisibility(View.VISIBLE);
            } else if (model.getEndTime() == 0) {
                holder.setText2(2131297191,"拼单 还剩00时01分结束");
                holder.findView(2131297191).setVisibility(View.VISIBLE);
            } else {
                holder.setText2(2131297191,"");
                holder.findView(2131297191).setVisibility(View.GONE);
            }

            // "..." is passed on when the product has no covers; otherwise the first cover's small
            // path is used, and a non-empty color image takes precedence over both.
            String coverUrl = "...";
            if (model.getCovers().size() > 0) {
                ImagesBean image = (ImagesBean) model.getCovers().get(0);
                coverUrl = image.getSmallPath();
            }

            GlideUtil.loadUrlOrDefault(viewContext,TextUtils.isEmpty(model.getColorImage()) ? coverUrl:model.getColorImage(),iconImage, 2131558516);
            holder.setText2(2131296415,model.getBuyerName());

            TextView titleText = (TextView) holder.findView(android.support.v4.R.id.title);
            if (model.getIsRecommend() == 1) {
                MyUtil.setTextWithImage(viewContext,titleText,model.getTitle(),20,2131558499);
            }else {
                titleText.setText(model.getTitle());
            }

            holder.setText2(2131297179,model.getColor());
            holder.setText2(2131296586,(model.getAmount()+""));
            holder.setText2(2131297331,formatSkus(model.getSkus()));
            holder.setText2(2131297292,MyUtil.highlightDigits(viewContext, MyUtil.formatCurrency(model.getPrice()), -1, true,1.4f));

            // A product with isDelete 1 shows deleteText and hides its check image and product
            // layout. Any other value shows them, and the check image's background follows
            // isCheck.
            if (model.getIsDelete() == 1) {
                deleteText.setVisibility(View.VISIBLE);
                productCheckImage.setVisibility(View.GONE);
                productLayout.setVisibility(View.GONE);
            } else {
                deleteText.setVisibility(View.GONE);
                productCheckImage.setVisibility(View.VISIBLE);
                productLayout.setVisibility(View.VISIBLE);
                productCheckImage.setBackgroundResource(model.isCheck() ? 2131558464:2131558465);
            }

            // The buyer header shows on the first row and wherever the buyerId differs from the
            // previous row's, so buyers A, A, B give headers on rows 0 and 2.
            if (position == 0) {
                holder.findView(2131296705).setVisibility(View.VISIBLE);
            }else{
                if (!model.getBuyerId().equals(products.get(position - 1).getBuyerId())) {
                    holder.findView(2131296705).setVisibility(View.VISIBLE);
                }else{
                    holder.findView(2131296705).setVisibility(View.GONE);
                }
            }

            // The buyer check comes from isBuyerAllChecked over the whole list, so every row of
            // one buyer shows the same state.
            buyerCheckImage.setBackgroundResource(isBuyerAllChecked(model.getBuyerId()) ? 2131558464:2131558465);
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener itemClickListener) {
        this.itemClickListener3 = itemClickListener;
    }
    /**
     * Routes RecyclerView's plain bind call to bindHolder and the payload bind call to
     * bindHolderWithPayloads.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseRecyclerHolder)holder,position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((BaseRecyclerHolder)holder,position,payloads);
    }
}
