/*
 * Shows a list of group-buy order beans as swipeable cards, with one inflated card layout per
 * pager page. The pager calls instantiateItem, which inflates a card, fills it from the bean at
 * that position through bindItemView, and records its CardView in cardViews so getCardView can
 * return it. destroyItem removes the view and clears that slot. bindItemView chooses what to show
 * from two numeric fields: when orderState is 1 or 6 it shows group-buying progress by groupState,
 * and otherwise it shows a two-step shipping timeline by orderState. The first card with a
 * non-zero elevation sets baseElevation for all later cards, and clicks on three views go to an
 * optional listener along with the card position.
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
import android.widget.TextView;

import common.GlideUtil;
import common.MyUtil;

import interfaceBase.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import model.GroupBuyBasicsBean;

import top.norlerex.progress.R;

import widget.RiicyProgressView;

public class ProgressCardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Kept as the list passed in, not copied, so changes the caller makes to it show up once the
     * pager is notified of a data change.
     */
    private List<GroupBuyBasicsBean> beans;
    /**
     * Stays 0 until a card with non-zero elevation is instantiated, and from then on holds that
     * card's elevation as the base for every card's maximum elevation.
     */
    private float baseElevation;
    /**
     * Holds one slot per bean: the CardView of a live page, or null when the page was never built
     * or has been destroyed. Its size is fixed at construction, so beans added later never get a
     * slot.
     */
    private List<CardView> cardViews;
    /**
     * May be null; each click handler checks it before forwarding.
     */
    private RecyclerOnItemClickListener onItemClickListener;
    private Context context;

    /**
     * Builds an empty adapter with no context; cardViews stays empty, so instantiateItem never
     * records a card and getCardView always returns null.
     */
    public ProgressCardPagerAdapter(){
        beans = new ArrayList<>();
        cardViews = new ArrayList<>();
    }
    /**
     * Fills cardViews with one null per bean so that the set(position, ...) calls in
     * instantiateItem and destroyItem have an existing index to write to.
     */
    public ProgressCardPagerAdapter(Context context,List<GroupBuyBasicsBean> beans) {
        this.beans = beans;
        this.context = context;
        cardViews = new ArrayList<>();

        for (int i = 0; i < beans.size(); i++) {
            cardViews.add(null);
        }
    }

    /**
     * Fills a freshly inflated card from one bean. It first sets defaults for the order, progress
     * and group sections, and then one branch of the state switch reveals what fits. Views a
     * branch does not touch keep the visibility the layout gives them.
     */
    @SuppressLint("SetTextI18n")
    private void bindItemView(final GroupBuyBasicsBean bean, View view, final int position) {
        ImageView imageCover = view.findViewById(R.id.image_cover);
        ImageView imageGroupState = view.findViewById(R.id.image_group_state);
        TextView textTitle = view.findViewById(R.id.text_title);
        TextView textPrice = view.findViewById(R.id.text_price);
        TextView textOrderInfo = view.findViewById(R.id.text_order_info);
        TextView textBuyCount = view.findViewById(R.id.text_buy_count);
        TextView textGroupState = view.findViewById(R.id.text_group_state);
        TextView textDetailInfo = view.findViewById(R.id.text_detail_info);
        TextView textAction = view.findViewById(R.id.text_action);
        TextView textColor = view.findViewById(R.id.text_color);
        LinearLayout layoutOrderState = view.findViewById(R.id.layout_order_state);
        LinearLayout layoutProgressView = view.findViewById(R.id.layout_progress_view);
        LinearLayout layoutGroupStatus = view.findViewById(R.id.layout_group_status);
        TextView textBqc = view.findViewById(R.id.text_bqc);
        TextView textWaitShou = view.findViewById(R.id.text_wait_shou);
        TextView textShou = view.findViewById(R.id.text_shou);
        LinearLayout layoutMarkBProduceRight = view.findViewById(R.id.layout_mark_bproduce_right);
        LinearLayout layoutMarkWaitShou = view.findViewById(R.id.layout_mark_wait_shou);
        RiicyProgressView progressView = view.findViewById(R.id.progress_view);

        // All three listeners capture the final position. The listener therefore gets the page
        // index this card was bound for, plus the clicked view so it can tell the three targets
        // apart.
        textAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick2(v,position);
            }
        });
        imageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick2(v,position);
            }
        });
        textDetailInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick2(v,position);
            }
        });

        textTitle.setText(bean.getTitle());
        textPrice.setText(MyUtil.formatCurrency(bean.getPrice()));
        String color = bean.getColor();
        // A null or empty color shows nothing; any other value is wrapped in brackets, for example
        // Red becomes [Red].
        textColor.setText(TextUtils.isEmpty(color)?"":"["+color+"]");
        // A non-empty color image is used first. Otherwise the card uses the first cover's small
        // path, or the literal "." when the bean has no covers.
        String coverUrl = bean.getCovers().size() > 0 ? bean.getCovers().get(0).getSmallPath() : ".";
        GlideUtil.loadUrlOrDefault(context, TextUtils.isEmpty(bean.getColorImage()) ? coverUrl : bean.getColorImage(), imageCover);

        // Defaults before the switch: the progress area is INVISIBLE, so it keeps its space, while
        // the other two sections are GONE and take none.
        layoutOrderState.setVisibility(View.GONE);
        layoutProgressView.setVisibility(View.INVISIBLE);
        layoutGroupStatus.setVisibility(View.GONE);

        // Order states 1 and 6 show group-buying status chosen by groupState; every other order
        // state uses the timeline branch below. Group states outside 1 to 6 leave the three
        // defaults unchanged.
        if (bean.getOrderState() == 1||bean.getOrderState()==6) {
            switch (bean.getGroupState()) {
                case 1:
                    layoutGroupStatus.setVisibility(View.VISIBLE);
                    layoutProgressView.setVisibility(View.GONE);

                    MyUtil.setDrawables(context, textBuyCount, R.mipmap.icon_checked, -1, 20, 20);
                    textBuyCount.setText("已购买" + bean.getAmount() + "个");
                    textGroupState.setText("拼单中:" + bean.getPayCount() + "/" + bean.getGroupCount());

                    // The bar's scale is the group count, and its filled amount is the paid count.
                    progressView.setMaxCount(bean.getGroupCount());
                    // a small paid count is shown as at least 2% of the bar
                    int baseValue = (int) (bean.getGroupCount() * 0.02);
                    // Example: groupCount 500 gives baseValue 10, so payCount 3 is drawn as 10, 0
                    // stays empty and 12 is drawn as 12. With groupCount under 50 the cast yields
                    // 0, so the floor never applies.
                    if (bean.getPayCount() > 0 && bean.getPayCount() < baseValue) {
                        progressView.setCurrentCount(baseValue);
                    } else {
                        progressView.setCurrentCount(bean.getPayCount());
                    }

                    textAction.setVisibility(View.VISIBLE);
                    imageGroupState.setVisibility(View.GONE);
                    // The full-group check compares payCount with groupAmount, not with the
                    // groupCount shown in the text. Once it is reached, the action hides but keeps
                    // its space, the boomed badge appears and the state text is replaced.
                    if (bean.getPayCount() >= bean.getGroupAmount()) {
                        textAction.setVisibility(View.INVISIBLE);
                        imageGroupState.setVisibility(View.VISIBLE);
                        imageGroupState.setImageResource(R.mipmap.icon_boomed);
                        textGroupState.setText("爆单:" + bean.getPayCount() + "/" + bean.getGroupCount());
                    }
                    break;
                // Shows the same content as group state 1, but the full-group check runs before
                // the bar is filled, and the bar uses the same 2% floor.
                case 2:
                    layoutGroupStatus.setVisibility(View.VISIBLE);
                    layoutProgressView.setVisibility(View.GONE);

                    MyUtil.setDrawables(context, textBuyCount, R.mipmap.icon_checked, -1, 20, 20);
                    textBuyCount.setText("已购买" + bean.getAmount() + "个");
                    textGroupState.setText("拼单中:" + bean.getPayCount() + "/" + bean.getGroupCount());
                    if (bean.getPayCount() >= bean.getGroupAmount()) {
                        textAction.setVisibility(View.INVISIBLE);
                        imageGroupState.setVisibility(View.VISIBLE);
                        imageGroupState.setImageResource(R.mipmap.icon_boomed);
                        textGroupState.setText("爆单:" + bean.getPayCount() + "/" + bean.getGroupCount());
                    } else {
                        textAction.setVisibility(View.VISIBLE);
                        imageGroupState.setVisibility(View.GONE);
                    }

                    progressView.setMaxCount(bean.getGroupCount());
                    int baseValueStart = (int) (bean.getGroupCount() * 0.02);
                    if (bean.getPayCount() > 0 && bean.getPayCount() < baseValueStart) {
                        progressView.setCurrentCount(baseValueStart);
                    } else {
                        progressView.setCurrentCount(bean.getPayCount());
                    }
                    break;
                // For a completed group the action is hidden and the grouped badge is shown
                // whatever the paid count; the bar still uses the 2% floor.
                case 5:
                    layoutGroupStatus.setVisibility(View.VISIBLE);
                    layoutProgressView.setVisibility(View.GONE);

                    MyUtil.setDrawables(context, textBuyCount, R.mipmap.icon_checked, -1, 20, 20);
                    textBuyCount.setText("已购买" + bean.getAmount() + "个");
                    textGroupState.setText("拼单成功:" + bean.getPayCount() + "/" + bean.getGroupCount());
                    textAction.setVisibility(View.INVISIBLE);
                    imageGroupState.setVisibility(View.VISIBLE);
                    imageGroupState.setImageResource(R.mipmap.icon_groupied);

                    progressView.setMaxCount(bean.getGroupCount());
                    int baseValueFull = (int) (bean.getGroupCount() * 0.02);
                    if (bean.getPayCount() > 0 && bean.getPayCount() < baseValueFull) {
                        progressView.setCurrentCount(baseValueFull);
                    } else {
                        progressView.setCurrentCount(bean.getPayCount());
                    }
                    break;
                // States 3 and 6 show only the progress area. State 4 shows the group section but
                // fills none of its texts or the bar, so they keep what the layout defines.
                case 3:
                case 6:
                    layoutProgressView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    layoutGroupStatus.setVisibility(View.VISIBLE);
                    layoutProgressView.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Timeline branch: the waiting and received marks are first reset to the not-reached
            // background, color and no icon, and each order state then advances them. State 2 and
            // any unmatched state leave both marks unreached.
            layoutOrderState.setVisibility(View.VISIBLE);
            layoutMarkWaitShou.setBackgroundResource(R.drawable.back_progress_no_reach);
            layoutMarkBProduceRight.setBackgroundResource(R.drawable.back_progress_no_reach);
            textWaitShou.setTextColor(context.getResources().getColor(R.color.window_title_color));
            textShou.setTextColor(context.getResources().getColor(R.color.window_title_color));

            MyUtil.setDrawables(context, textShou, -1, -1, 20, 20);
            MyUtil.setDrawables(context, textWaitShou, -1, -1, 20, 20);
            MyUtil.setDrawables(context, textBqc, R.mipmap.icon_checked, -1, 20, 20);
            MyUtil.setDrawables(context, textOrderInfo, R.mipmap.icon_select, -1, 20, 20);
            // Overrides the INVISIBLE default, so the progress area takes no space in the timeline
            // view.
            layoutProgressView.setVisibility(View.GONE);
            switch (bean.getOrderState()) {
                case 2:
                    textOrderInfo.setText("已购" + bean.getAmount() + "件，预计生产周期：" + bean.getMinDay() + "天 - " + bean.getMaxDay() + "天");
                    break;
                case 3:
                    // State 3 marks only the waiting step as reached.
                    layoutMarkWaitShou.setBackgroundResource(R.drawable.back_progress_reach);
                    textWaitShou.setTextColor(context.getResources().getColor(R.color.success));
                    MyUtil.setDrawables(context, textWaitShou, R.mipmap.icon_checked, -1, 20, 20);
                    textOrderInfo.setVisibility(View.VISIBLE);
                    // With no QC time a fixed in-progress text is shown; otherwise the stored
                    // date-time is reformatted to its date part only.
                    if (TextUtils.isEmpty(bean.getQcTime())) {
                        textOrderInfo.setText("已购" + bean.getAmount() + "件，产品进行质检中");
                    } else {
                        String qcTime = MyUtil.convertDateFormat(bean.getQcTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                        textOrderInfo.setText("已购" + bean.getAmount() + "件，QC质检时间：" + qcTime);
                    }
                    break;
                case 4:
                case 5:
                    // States 4 and 5 mark both steps reached and reveal the detail link. The order
                    // info line hides but keeps its space when no send time is known.
                    layoutMarkBProduceRight.setBackgroundResource(R.drawable.back_progress_reach);
                    layoutMarkWaitShou.setBackgroundResource(R.drawable.back_progress_reach);
                    textWaitShou.setTextColor(context.getResources().getColor(R.color.success));
                    textShou.setTextColor(context.getResources().getColor(R.color.success));
                    MyUtil.setDrawables(context, textShou, R.mipmap.icon_checked, -1, 20, 20);
                    MyUtil.setDrawables(context, textWaitShou, R.mipmap.icon_checked, -1, 20, 20);
                    textDetailInfo.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(bean.getSendTime())) {
                        textOrderInfo.setVisibility(View.INVISIBLE);
                    } else {
                        textOrderInfo.setVisibility(View.VISIBLE);
                        String sendTimes = MyUtil.convertDateFormat(bean.getSendTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                        textOrderInfo.setText("发货时间：" + sendTimes);
                    }
                    break;
            }
        }
    }

    @Override
    public float getBaseElevation() {
        // Returns 0 until a card with non-zero elevation has been instantiated.
        return baseElevation;
    }

    @Override
    public CardView getCardView(int position) {
        // Returns null when the position has no slot, was never instantiated or has already been
        // destroyed.
        return cardViews.size() == 0||cardViews.size()<=position ? null : cardViews.get(position);
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page and clears its slot, if one exists, so getCardView stops returning a
        // card that is no longer shown.
        container.removeView((View) object);
        if (cardViews.size() != 0&&cardViews.size()>position)
            cardViews.set(position, null);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its place. After
        // notifyDataSetChanged every page is destroyed and rebuilt from the current beans, instead
        // of keeping old bindings.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout must contain a view with id card_view, because the elevation steps below read
        // it after binding.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_view_order, container, false);

        container.addView(view);
        bindItemView(beans.get(position), view, position);

        CardView cardView = view.findViewById(R.id.card_view);
        // The base elevation is taken once, from the first card with non-zero elevation. Each
        // card's maximum is six times that value, for example a base of 4 gives 24, so all cards
        // share the same maximum.
        if (baseElevation == 0)
            baseElevation = cardView.getCardElevation();
        cardView.setMaxCardElevation(baseElevation * 6.0F);
        // A card is recorded only when its slot exists, so positions beyond the bean count at
        // construction are not tracked.
        if (cardViews.size() != 0&&cardViews.size()>position)
            cardViews.set(position, cardView);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the root view itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

}
