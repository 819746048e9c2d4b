/*
 * Shows group-buy order beans as swipeable cards, using a four-step progress bar and a purchase
 * quantity combined from the bean's SKU list. instantiateItem inflates the card layout, binds the
 * bean through bindItemView and records the CardView in cardViews for getCardView; destroyItem
 * removes the view and clears the slot. bindItemView first works out the bought quantity and then
 * branches on orderState. States 1 and 6 show group-buying status by groupState, and the other
 * states move the bar to steps 2 to 4 with matching status text. Beans flagged as examples show
 * marker images and ignore clicks.
 */
package top.norlerex.progress.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.GlideUtil;
import common.MyUtil;

import interfaceBase.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import model.GroupBuyBasicsBean;
import model.Sku;

import top.norlerex.progress.R;

import widget.RiicyProgressView;

public class ProgressFragmentNewAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Kept as the list passed to the constructor, and read directly by getCount and
     * instantiateItem.
     */
    private List<GroupBuyBasicsBean> beans;
    /**
     * Holds one slot per bean, created by the constructor: the live page's CardView, or null.
     */
    private List<CardView> cardViews;
    private RecyclerOnItemClickListener onItemClickListener;
    /**
     * Stays 0 until a card with non-zero elevation is instantiated.
     */
    private float baseElevation;
    private Context context;

    /**
     * With this constructor cardViews stays empty, so no card is ever recorded and getCardView
     * always returns null.
     */
    public ProgressFragmentNewAdapter() {
        beans = new ArrayList<>();
        cardViews = new ArrayList<>();
    }
    /**
     * Adds one null per bean so the later set calls have a valid index.
     */
    public ProgressFragmentNewAdapter(Context context,List<GroupBuyBasicsBean> beans) {
        this.beans = beans;
        this.context = context;
        cardViews = new ArrayList<>();

        for (int i = 0; i < beans.size(); i++) {
            cardViews.add(null);
        }
    }

    /**
     * Each call first hides the group state block, both order texts, the order time row, the
     * progress area and the view with id layout_group_status (held as layoutOrderState). The
     * branches below then reveal what applies.
     */
    @SuppressLint("SetTextI18n")
    private void bindItemView(final GroupBuyBasicsBean bean, View view, final int position) {
        ImageView imageCover = view.findViewById(R.id.image_cover);
        ImageView imageGroupState = view.findViewById(R.id.image_group_state);
        TextView textTitle = view.findViewById(R.id.text_title);
        TextView textPrice = view.findViewById(R.id.text_price);
        TextView textBuyCount = view.findViewById(R.id.text_buy_count);
        TextView textAction = view.findViewById(R.id.text_action);
        TextView textColor = view.findViewById(R.id.text_color);
        ImageView imgExampleLeft = view.findViewById(R.id.img_example_left);
        ImageView imgExampleRight = view.findViewById(R.id.img_example_right);
        RelativeLayout layoutGroupState = view.findViewById(R.id.layout_group_state);
        LinearLayout layoutOrderTime = view.findViewById(R.id.layout_order_time);
        TextView textOrderState = view.findViewById(R.id.text_order_state);
        TextView textOrderAction = view.findViewById(R.id.text_order_action);
        layoutGroupState.setVisibility(View.GONE);
        textOrderState.setVisibility(View.GONE);
        textOrderAction.setVisibility(View.GONE);
        layoutOrderTime.setVisibility(View.GONE);

        LinearLayout layoutProgressView = view.findViewById(R.id.layout_progress_view);
        layoutProgressView.setVisibility(View.GONE);
        RelativeLayout layoutOrderState = view.findViewById(R.id.layout_group_status);
        layoutOrderState.setVisibility(View.GONE);

        TextView textOrderBorn = view.findViewById(R.id.text_order_born);
        TextView textOrderQcState = view.findViewById(R.id.text_order_qc_state);
        TextView textOrderProductState = view.findViewById(R.id.text_order_product_state);
        TextView textOrderSendState = view.findViewById(R.id.text_order_send_state);
        RiicyProgressView progressView = view.findViewById(R.id.progress_view);
        // The bar always has four steps. Group states 1, 2 and 5 fill one step, and order states
        // 2, 3 and 4 or 5 fill two, three and four.
        progressView.setMaxCount(4);
        // Beans whose getExample() is 1 show both marker images, and all three click handlers
        // below ignore them.
        imgExampleLeft.setVisibility(bean.getExample()==1?View.VISIBLE:View.GONE);
        imgExampleRight.setVisibility(bean.getExample()==1?View.VISIBLE:View.GONE);

        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is forwarded only for non-example beans and only when a listener is set,
                // with the position captured at bind time.
                if (bean.getExample()!=1&&onItemClickListener != null)
                    onItemClickListener.onItemClick2(v, position);
            }
        });
        imageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getExample()!=1&&onItemClickListener != null)
                    onItemClickListener.onItemClick2(v, position);
            }
        });
        textOrderAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getExample()!=1&&onItemClickListener != null)
                    onItemClickListener.onItemClick2(v, position);
            }
        });
        textTitle.setText(bean.getTitle());
        textPrice.setText(MyUtil.formatCurrency(bean.getPrice()));
        String color = bean.getColor();
        textColor.setText(TextUtils.isEmpty(color)?"":"["+color+"]");
        // A non-empty color image is used first, then the first cover's small path, then the
        // literal "." when there are no covers.
        String coverUrl = bean.getCovers().size() > 0 ? bean.getCovers().get(0).getSmallPath() : ".";
        GlideUtil.loadUrlOrDefault(context, TextUtils.isEmpty(bean.getColorImage()) ? coverUrl : bean.getColorImage(), imageCover);

        // sku amounts sum, or the number of skus when no amounts are set
        int totalAmount;
        List<Sku> skuAmounts = bean.getOrderSkus();
        if (skuAmounts.size() > 0) {
            // When the sum is positive, getTotalAmount is evaluated again to supply it. A zero or
            // negative sum falls back to the number of SKUs.
            totalAmount = getTotalAmount(skuAmounts)>0?getTotalAmount(skuAmounts):skuAmounts.size();
        } else {
            totalAmount = 0;
        }

        // Example: SKU amounts 2 and 3 with bean amount 4 give 5*4 = 20, two SKUs whose amounts
        // are 0 give 2*4 = 8, and no SKUs give just 4.
        int buyQuantity = totalAmount>0?totalAmount*bean.getAmount():bean.getAmount();

        // Order states 1 and 6 show group-buying status. Group states outside 1 to 6 leave every
        // section hidden.
        if (bean.getOrderState() == 1||bean.getOrderState()==6) {
            switch (bean.getGroupState()) {
                case 1:
                    layoutGroupState.setVisibility(View.VISIBLE);
                    layoutOrderState.setVisibility(View.VISIBLE);

                    // Group states 1, 2 and 5 show both group blocks and mark the first bar step
                    // on the born label.
                    MyUtil.setDrawables(context, textBuyCount, R.mipmap.icon_more, -1, 20, 20);
                    textBuyCount.setText("已购买" + buyQuantity + "个");

                    progressView.setCurrentCount(1);
                    textOrderBorn.setTextColor(context.getResources().getColor(R.color.progress_view_bg));
                    MyUtil.setDrawables(context, textOrderBorn, R.mipmap.icon_progress_state, -1, 10, 20);

                    textAction.setVisibility(View.VISIBLE);
                    imageGroupState.setVisibility(View.GONE);
                    // The full-group check uses groupAmount. When it is met, the action hides but
                    // keeps its space and the boomed badge shows.
                    if (bean.getPayCount() >= bean.getGroupAmount()) {
                        textAction.setVisibility(View.INVISIBLE);
                        imageGroupState.setVisibility(View.VISIBLE);
                        imageGroupState.setImageResource(R.mipmap.icon_boomed);
                    }
                    break;
                case 2:
                    layoutGroupState.setVisibility(View.VISIBLE);
                    layoutOrderState.setVisibility(View.VISIBLE);

                    MyUtil.setDrawables(context, textBuyCount, R.mipmap.icon_more, -1, 20, 20);
                    textBuyCount.setText("已购买" + buyQuantity + "个");
                    // When the group is not full, only the action is made visible, and the badge
                    // keeps the visibility the layout gives it.
                    if (bean.getPayCount() >= bean.getGroupAmount()) {
                        textAction.setVisibility(View.INVISIBLE);
                        imageGroupState.setVisibility(View.VISIBLE);
                        imageGroupState.setImageResource(R.mipmap.icon_boomed);
                    } else {
                        textAction.setVisibility(View.VISIBLE);
                    }

                    progressView.setCurrentCount(1);
                    MyUtil.setDrawables(context, textOrderBorn, R.mipmap.icon_progress_state, -1, 10, 20);
                    break;
                case 5:
                    layoutGroupState.setVisibility(View.VISIBLE);
                    layoutOrderState.setVisibility(View.VISIBLE);

                    MyUtil.setDrawables(context, textBuyCount, R.mipmap.icon_more, -1, 20, 20);
                    textBuyCount.setText("已购买" + buyQuantity + "个");
                    // For a completed group the action is always hidden and the grouped badge is
                    // shown.
                    textAction.setVisibility(View.INVISIBLE);
                    imageGroupState.setVisibility(View.VISIBLE);
                    imageGroupState.setImageResource(R.mipmap.icon_groupied);
                    progressView.setCurrentCount(1);
                    MyUtil.setDrawables(context, textOrderBorn, R.mipmap.icon_progress_state, -1, 10, 20);
                    break;
                case 3:
                case 6:
                    layoutProgressView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    // For a failed group both blocks are shown, the action is hidden and the
                    // bought-count text is replaced by a fixed message with no quantity.
                    layoutOrderState.setVisibility(View.VISIBLE);
                    layoutGroupState.setVisibility(View.VISIBLE);
                    textAction.setVisibility(View.INVISIBLE);
                    textBuyCount.setText("拼单失败");
                    break;
            }
        } else {

            // Timeline branch: the born step is always marked reached, and each case marks further
            // steps and sets the bar to the matching count. Order states outside 2 to 5 get only
            // this, with no status text.
            layoutOrderState.setVisibility(View.VISIBLE);
            MyUtil.setDrawables(context, textOrderState, R.mipmap.icon_select, -1, 20, 20);
            MyUtil.setDrawables(context, textOrderBorn, R.mipmap.icon_progress_state, -1, 10, 20);
            textOrderBorn.setTextColor(context.getResources().getColor(R.color.progress_view_bg));

            switch (bean.getOrderState()) {
                case 2:
                    // State 2 marks the second step reached and shows the quantity with the min to
                    // max day range.
                    MyUtil.setDrawables(context, textOrderQcState,R.mipmap.icon_progress_state,-1,10,20);
                    textOrderQcState.setTextColor(context.getResources().getColor(R.color.progress_view_bg));
                    layoutOrderTime.setVisibility(View.VISIBLE);
                    textOrderState.setVisibility(View.VISIBLE);
                    textOrderState.setText("已购" + buyQuantity + "件，预计备货周期：" + bean.getMinDay() + "天 - " + bean.getMaxDay() + "天");
                    progressView.setCurrentCount(2);
                    break;
                case 3:
                    progressView.setCurrentCount(3);
                    MyUtil.setDrawables(context, textOrderQcState,R.mipmap.icon_progress_state,-1,10,20);
                    MyUtil.setDrawables(context, textOrderProductState,R.mipmap.icon_progress_state,-1,10,20);
                    textOrderQcState.setTextColor(context.getResources().getColor(R.color.progress_view_bg));
                    textOrderProductState.setTextColor(context.getResources().getColor(R.color.progress_view_bg));
                    textOrderState.setVisibility(View.VISIBLE);
                    layoutOrderTime.setVisibility(View.VISIBLE);
                    // With no QC time a fixed in-progress text is shown; otherwise the stored
                    // date-time is reformatted to its date part.
                    if (TextUtils.isEmpty(bean.getQcTime())) {
                        textOrderState.setText("已购" + buyQuantity + "件，产品进行质检中");
                    } else {
                        String qcTime = MyUtil.convertDateFormat(bean.getQcTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                        textOrderState.setText("已购" + buyQuantity + "件，QC质检时间：" + qcTime);
                    }
                    break;
                case 4:
                case 5:
                    // States 4 and 5 fill all four steps and reveal the order action button, whose
                    // clicks are forwarded like the others.
                    progressView.setCurrentCount(4);
                    MyUtil.setDrawables(context, textOrderSendState, R.mipmap.icon_progress_state, -1, 10, 20);
                    MyUtil.setDrawables(context, textOrderQcState,R.mipmap.icon_progress_state,-1,10,20);
                    MyUtil.setDrawables(context, textOrderProductState,R.mipmap.icon_progress_state,-1,10,20);
                    textOrderBorn.setTextColor(context.getResources().getColor(R.color.progress_view_bg));
                    textOrderQcState.setTextColor(context.getResources().getColor(R.color.progress_view_bg));
                    textOrderProductState.setTextColor(context.getResources().getColor(R.color.progress_view_bg));
                    textOrderAction.setVisibility(View.VISIBLE);

                    layoutOrderTime.setVisibility(View.VISIBLE);
                    textOrderState.setVisibility(View.VISIBLE);
                    // An empty send time shows a fixed in-progress message instead of a date.
                    if (TextUtils.isEmpty(bean.getSendTime())) {
                        textOrderState.setText("正在发货");
                    } else {
                        String sendTimes = MyUtil.convertDateFormat(bean.getSendTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                        textOrderState.setText("发货时间：" + sendTimes);
                    }
                    break;
            }
        }
    }

    /**
     * Adds up each SKU's amount and returns 0 for an empty list.
     */
    private int getTotalAmount(List<Sku> skuAmounts) {
        int amount = 0;
        for(int i=0;i<skuAmounts.size();i++){
            amount+=skuAmounts.get(i).getAmount();
        }
        return amount;
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardView(int position) {
        // Returns null when the slot is missing, was never filled, or was cleared by destroyItem.
        return cardViews.size() == 0 || cardViews.size() <= position ? null : cardViews.get(position);
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page and clears its slot, when one exists, so getCardView stops returning
        // the detached card.
        container.removeView((View) object);
        if (cardViews.size() != 0 && cardViews.size() > position)
            cardViews.set(position, null);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager rebuild every page on notifyDataSetChanged, so the bindings follow the
        // current beans.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is attached before binding, and the layout must contain a view with id
        // card_view for the elevation steps below.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_view_order_new, container, false);

        container.addView(view);
        bindItemView(beans.get(position), view, position);

        CardView cardView = view.findViewById(R.id.card_view);
        // The base elevation is taken once, from the first card with non-zero elevation. Each
        // card's maximum is six times that value, for example 2 gives 12.
        if (baseElevation == 0)
            baseElevation = cardView.getCardElevation();
        cardView.setMaxCardElevation(baseElevation * 6.0F);
        // Only positions within the list sized at construction are recorded.
        if (cardViews.size() != 0 && cardViews.size() > position)
            cardViews.set(position, cardView);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the root view that instantiateItem returns.
        return view == object;
    }

}
