/*
 * Binds a mixed home feed in which each IndexHome row carries a view type that picks both its
 * layout and its bind routine. createHolder maps the type to a layout; convert passes the row to
 * bindItem, which sends it to one bind method per type. Most bind methods set up a nested
 * RecyclerView or grid with an anonymous adapter. Those adapters report taps through the one
 * listener field, passing the outer row position and the inner indexes. The last banner that was
 * bound is kept so the host can start and stop its autoplay.
 */
package top.norlerex.index.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.youth.banner.R;
import com.youth.banner.listener.OnBannerClickListener;

import common.ADBanner;
import common.CustomImageView;
import common.CustomLinearLayoutManager;
import common.GlideUtil;
import common.HtmlAdsUrlActivity;
import common.MyUtil;
import common.PagingScrollHelper;
import common.ShangshabanChangeTextSpaceView;
import common.SimpleProgressView;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;

import interfaceBase.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import model.GroupBuyBasicsBean;
import model.IndexHome;
import model.Topic;

import widget.NoScrollGridView;
import widget.RatioImageView;
import widget.RiicyProgressView;

/**
 * The base adapter holds the rows and calls convert for each one. This subclass also overrides
 * getItemViewType, createHolder and the holder callbacks, so the row list must carry the view type
 * on every element.
 */
public class IndexAdapter extends BaseRecyclerAdapter{

    /**
     * This is the same list reference handed to the base class. getItemViewType reads from it, so
     * it has to stay in step with what the base adapter binds.
     */
    private List<IndexHome> homes;

    private LayoutInflater inflater;
    private Context context;

    /**
     * This is the only click sink for the outer rows and for every nested adapter created here.
     * Taps are dropped while it is null wherever the handler checks for null.
     */
    private RecyclerOnItemClickListener itemClickListener2; // 点击事件监听器

    /**
     * This holds the banner from the most recent bindBanner call and stays null until a banner row
     * has been bound. If there are several banner rows, only the last one bound can be started or
     * stopped.
     */
    private ADBanner banner=null;

    @SuppressLint("HandlerLeak")
    public IndexAdapter(Context context, List datas) {
        // The raw list goes to the base adapter for binding and is also cast to List<IndexHome> in
        // homes for view-type lookups. Because of this, every element must be an IndexHome, or
        // getItemViewType and convert will throw ClassCastException.
        super(context, datas);
        this.context=context;
        homes=datas;
        inflater = LayoutInflater.from(context);
    }



    /**
     * Splits a duration in seconds into hour, minute and second fields, each padded to two digits.
     * Example: endTime 3725.5 gives subMillis 3725500, so hour = 1, min = 62 - 60 = 2 and s = 3725
     * - 3600 - 120 = 5, shown as 01:02:05. The day term is zero, so hours can pass 24; 100000 s
     * shows as 27 hours. The ms value is computed but not shown, and float input limits the
     * precision for large values.
     */
    private void bindCountdown(
            float endTime, BaseRecyclerHolder holder) {
        // The float is scaled to milliseconds and then truncated to a long, so the fraction below
        // one millisecond is dropped.
        long subMillis = (long)(endTime * 1000);

        // 天数不单独显示，小时数包含全部时长
        final long day = 0;
        final long hour = (subMillis / (60 * 60 * 1000) - day * 24);
        final long min = ((subMillis / (60 * 1000)) - day * 24 * 60 - hour * 60);
        final long s = (subMillis / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        final long ms = (subMillis - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - s * 1000);

        TextView tvHour = (TextView) holder.findView(R.id.tvHour);
        TextView tvMin = (TextView) holder.findView(R.id.tvMin);
        TextView tvS = (TextView) holder.findView(R.id.tvS);

        // A one-digit value gets a leading zero, so 7 shows as "07". Values of 10 or more are
        // printed as they are.
        tvHour.setText(hour < 10 ? "0" + hour : String.valueOf(hour));// 设置小时
        tvMin.setText(min < 10 ? "0" + min : String.valueOf(min));// 设置分钟
        tvS.setText(s < 10 ? "0" + s : String.valueOf(s));
    }
    /**
     * Moves the status label along the progress bar by setting its right margin. The margin is the
     * unfilled share of the usable width (screen minus 20dp) less half the label's measured width.
     * Example: group 100, paid 25, usable 1020px, label 200px gives 0.75 * 1020 - 100 = 665px.
     */
    private void setProgressTextPosition(TextView mTextView,IndexHome beanGroupBuy) {
        // A separate Paint with the label's text size is used only to measure how wide the current
        // text will draw.
        Paint paint = new Paint();
        paint.setTextSize(mTextView.getTextSize());
        float measureText = paint.measureText(mTextView.getText().toString());
        double result = (double) (beanGroupBuy.getGroupCount() - beanGroupBuy.getPayCount())/ beanGroupBuy.getGroupCount();
        int allw =(int)((result*(MyUtil.getScreenWidth(context)-MyUtil.dpToPx(context, 20)))-measureText/2);
        // This keeps the margin from going negative when the bar is nearly full and half the label
        // width exceeds the unfilled part.
        if (allw<0){
            allw=0;
        }
        // The upper clamp stops the label from running past the left edge. It resets to 22dp
        // rather than 20dp, so the clamped margin ends up slightly smaller than the bound it was
        // tested against.
        if (allw>MyUtil.getScreenWidth(context)-MyUtil.dpToPx(context, 20)-measureText) {
            allw = (int)(MyUtil.getScreenWidth(context) - MyUtil.dpToPx(context, 22) - measureText);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
        params.rightMargin=allw;
        mTextView.setLayoutParams(params);
    }
    /**
     * 绑定数据
     *
     * @param holder
     * @param beanGroupBuy
     * @param position
     */
    private void bindDefaultItem(BaseRecyclerHolder holder, IndexHome beanGroupBuy, final int position) {
        // Binds the default group-buy card, which is used for every view type not named in
        // bindItem. Every branch sets the visibility of the shared views (mask, new badge, price)
        // explicitly, so a recycled holder does not keep the state of an earlier row. A tap
        // anywhere on the card reports the outer position through onItemClick2.
        holder.findView(R.id.llMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener2 != null) {
                    itemClickListener2.onItemClick2(v, position);
                }
            }
        });
        LinearLayout llLast=(LinearLayout) holder.findView(R.id.llLast);
        // The last-row section is always hidden for this card type.
        llLast.setVisibility(View.GONE);
        holder.loadImage(R.id.ivImage,beanGroupBuy.getPosterUrl()).setAdjustViewBounds(true);
        // The new badge starts invisible and is only turned back on for the in-progress and
        // success states below.
        holder.findView(R.id.groupImgNew).setVisibility(View.INVISIBLE);
        ImageView ivStatusMask=  (ImageView) holder.findView(R.id.ivStatusMask);
        ivStatusMask.setVisibility(View.GONE);


        TextView tvGroupStatus=(TextView) holder.findView(R.id.tvGroupStatus);
        // The waiting colour is the default, and only the ended branches switch it to the ended
        // colour. This reset matters because a recycled view may still carry the ended colour.
        tvGroupStatus.setTextColor(context.getResources().getColor(R.color.pin_wait));
        // State codes: 0 waiting, 1 in progress, 2 succeeded, 3 failed, 4 taken down. For states 1
        // and 2, a pay count at or above getAmount() overrides the label to "ended" and shows the
        // ended mask instead.
        if(beanGroupBuy.getState() == 0){
            tvGroupStatus.setText("待拼单("+beanGroupBuy.getPayCount()+"/"+beanGroupBuy.getGroupCount()+")");
        }else if(beanGroupBuy.getState() == 1){
            if(beanGroupBuy.getPayCount()>=beanGroupBuy.getAmount()) {
                tvGroupStatus.setTextColor(context.getResources().getColor(R.color.pin_end));
                tvGroupStatus.setText("拼单结束("+beanGroupBuy.getPayCount()+"/"+beanGroupBuy.getGroupCount()+")");
                ivStatusMask.setVisibility(View.VISIBLE);
                // The URL is empty, so the drawable passed as the last argument is what ends up in
                // the mask image.
                GlideUtil.loadUrlDirect(context, "", ivStatusMask,
                        R.drawable.group_end);
            }
            else {
                holder.findView(R.id.groupImgNew).setVisibility(View.VISIBLE);
                tvGroupStatus.setText("拼单中("+beanGroupBuy.getPayCount()+"/"+beanGroupBuy.getGroupCount()+")");
            }

        }else if(beanGroupBuy.getState() == 2){
            if(beanGroupBuy.getPayCount()>=beanGroupBuy.getAmount()) {
                tvGroupStatus.setTextColor(context.getResources().getColor(R.color.pin_end));
                tvGroupStatus.setText("拼单结束("+beanGroupBuy.getPayCount()+"/"+beanGroupBuy.getGroupCount()+")");
                ivStatusMask.setVisibility(View.VISIBLE);
                GlideUtil.loadUrlDirect(context, "", ivStatusMask,
                        R.drawable.group_end);
            }
            else {
                tvGroupStatus.setText("拼单成功("+beanGroupBuy.getPayCount()+"/"+beanGroupBuy.getGroupCount()+")");
                ivStatusMask.setVisibility(View.VISIBLE);
                GlideUtil.loadUrlDirect(context, "", ivStatusMask,
                        R.drawable.group_success);
                holder.findView(R.id.groupImgNew).setVisibility(View.VISIBLE);
            }
        }else if(beanGroupBuy.getState() == 3){
            tvGroupStatus.setText("拼单失败("+beanGroupBuy.getPayCount()+"/"+beanGroupBuy.getGroupCount()+")");
        }else if(beanGroupBuy.getState() == 4){
            tvGroupStatus.setText("已下架("+beanGroupBuy.getPayCount()+"/"+beanGroupBuy.getGroupCount()+")");
        }
        // This runs after the status text is set, because the position depends on the width of the
        // final text.
        setProgressTextPosition(tvGroupStatus, beanGroupBuy);

        //设置是否显示new标志
        if(beanGroupBuy.getIsNew() == 1){
            holder.findView(R.id.tvNew01).setVisibility(View.VISIBLE);
        }else{
            holder.findView(R.id.tvNew01).setVisibility(View.GONE);
        }
        //设置一个标题
        TextView tvTitle=(TextView) holder.findView(R.id.tvTitle);
        // A recommended item draws the title with an inline icon at size 26. Any other item gets
        // plain text, which replaces whatever span a recycled view held.
        if(beanGroupBuy.getIsRecommend()==1){
            MyUtil.setTextWithImage(context, tvTitle, beanGroupBuy.getTitle(), 26, R.drawable.pin_new02);
        }
        else{
            tvTitle.setText(beanGroupBuy.getTitle());
        }
        holder.setText2(R.id.tvPrice,MyUtil.formatCurrency(beanGroupBuy.getPrice()).replaceAll(" ",""));
        //根据不同的身份来判断是否显示价格
        if(BaseActivity.getMyUser().getState() == 1){
            holder.findView(R.id.ivHidePrice).setVisibility(View.GONE);
        }else {
            holder.findView(R.id.ivHidePrice).setVisibility(View.VISIBLE);
        }
        if(BaseActivity.getMyUser().getState() != 1){
            holder.findView(R.id.tvPrice).setVisibility(View.INVISIBLE);
        }else {
            holder.findView(R.id.tvPrice).setVisibility(View.VISIBLE);
        }
        RiicyProgressView pbPin=(RiicyProgressView) holder.findView(R.id.pbPin);
        // With a group count of 0 the bar is emptied, so a recycled row shows no earlier count.
        if(beanGroupBuy.getGroupCount()!=0) {
            pbPin.setMaxCount(beanGroupBuy.getGroupCount());
            // This is a minimum visible fill of 2% of the group size. Example: group 500 gives alw
            // 10, so a pay count of 3 is drawn as 10 and a small nonzero count does not vanish.
            // Groups under 50 give alw 0, so no boost applies.
            int alw = (int) (beanGroupBuy.getGroupCount() * 0.02);
            if (beanGroupBuy.getPayCount() > 0 && beanGroupBuy.getPayCount() < alw) {
                pbPin.setCurrentCount(alw);
            } else {
                pbPin.setCurrentCount(beanGroupBuy.getPayCount());
            }
        } else {
            pbPin.setCurrentCount(0);
        }
    }


    /**
     *
     * @param holder
     * @param beanGroupBuy
     * @param position
     * @param color
     */
    private void bindInfoItem(BaseRecyclerHolder holder, final IndexHome beanGroupBuy, final int position, int color) {
        // Binds one news entry inside the vertical list from bindHorizontalList. The last
        // parameter receives that list's item index, not a colour. The image is loaded with a
        // corner radius of 4. A tap opens the web page activity for this entry's id directly,
        // without using the click listener.
        holder.setTextView(R.id.tvInfoTitle, beanGroupBuy.getInfoTitle());
        holder.setTextView(R.id.tvLabel, beanGroupBuy.getLabel());
        holder.setTextView(R.id.tvInfoCreateTime, beanGroupBuy.getInfoCreateTime());
        ImageView ivImage=(ImageView) holder.findView(R.id.ivInfoImage);
        GlideUtil.loadRoundedUrl(context, ivImage,
                beanGroupBuy.getInfoPath(), 4);
        holder.findView(R.id.llItem).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HtmlAdsUrlActivity.class);
                intent.putExtra("url", "http://api.shop.example/app/information.html#informationId="
                        +beanGroupBuy.getInfoId());
                intent.putExtra("isShare",true);
                // The whole row object goes in as an extra, which compiles only because IndexHome
                // is passed through one of Intent's Serializable or Parcelable overloads.
                intent.putExtra("news",beanGroupBuy);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Binds a titled group-buy row with an optional countdown and a non-scrolling horizontal strip
     * of products from result.getList(). The countdown block shows only when getEndTime() is
     * positive. A new layout manager and adapter are created on every bind, so a recycled holder
     * never shows the previous row's products.
     */
    private void bindGroupBuyRow(BaseRecyclerHolder holder, IndexHome result,final int position) {
        ShangshabanChangeTextSpaceView tvGoupTitle=(ShangshabanChangeTextSpaceView) holder.findView(R.id.tvGoupTitle);
        // Title letter spacing is set before the text, so the custom view lays out the text with
        // that spacing.
        tvGoupTitle.setSpacing(2f);
        tvGoupTitle.setText(result.getTitle());
        holder.setText2(R.id.tvGoupIntro,result.getIntro());
        LinearLayout llDetail=(LinearLayout) holder.findView(R.id.llDetail);
        LinearLayout llCountDown=(LinearLayout) holder.findView(R.id.llCountDown);
        RecyclerView rvGoodsList=(RecyclerView) holder.findView(R.id.rvGoodsList);
        if(result.getEndTime() > 0){
            llCountDown.setVisibility(View.VISIBLE);
            if(result.getEndTime() >= 1) {
                bindCountdown( result.getEndTime(),holder);
            }
            else if(result.getEndTime()==0){
                bindCountdown( 1,holder);
            }
        }else{
            llCountDown.setVisibility(View.GONE);
        }
        llDetail.setBackgroundResource(R.color.stdbg);
        final List<IndexHome> mList=result.getList();
        int defaultWidth = MyUtil.dpToPx(context, (float) 14);
        final int spaceWidth = MyUtil.dpToPx(context, (float) 10);
        final int padLeftWidth = MyUtil.dpToPx(context, (float) 9);
        final int padWidth = MyUtil.dpToPx(context, (float) 5);
        rvGoodsList.setBackgroundResource(R.color.stdbg);
        rvGoodsList.setPadding(padLeftWidth, 0, padLeftWidth, 0);
        CustomLinearLayoutManager  layoutManager=new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Scrolling is turned off on the custom manager, so the strip shows only the cells that
        // fit, three across given the widths below.
        layoutManager.setScrollEnabled(false);
        rvGoodsList.setLayoutManager(layoutManager);
        rvGoodsList.setLayoutFrozen(false);
        rvGoodsList.setAdapter(
                new BaseRecyclerAdapter<IndexHome>(context, mList, R.layout.item_index_half_box) {

                    @Override
                    public void convert(BaseRecyclerHolder holder, final IndexHome result, final int index, boolean isScrolling) {
                        LinearLayout llImgBg = (LinearLayout) holder.findView(R.id.llImgBg);
                        LinearLayout.LayoutParams lpImgBg = (LinearLayout.LayoutParams) llImgBg.getLayoutParams();
                        lpImgBg.width = ((MyUtil.getScreenWidth(context) - (padLeftWidth * 2)) / 3);
                        lpImgBg.height = (int) ((MyUtil.getScreenWidth(context) - (padLeftWidth * 2)) / 3*1.38);//设置当前控件布局的高度
                        llImgBg.setLayoutParams(lpImgBg);
                        if(index==0){
                            llImgBg.setPadding(padWidth,0,padWidth, 0);
                        }
                        else if(index==mList.size()-1){
                            llImgBg.setPadding(padWidth,0,padWidth, 0);
                        }
                        else{
                            llImgBg.setPadding(padWidth,0,padWidth, 0);
                        }
                        CustomImageView ivImage=(CustomImageView) holder.findView(R.id.ivHalfImage);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
                        lp.width = (lpImgBg.width-spaceWidth);
                        lp.height = (lpImgBg.width-spaceWidth);
                        ivImage.setLayoutParams(lp);
                        GlideUtil.loadUrl(context, ivImage, result.getPath());
                        holder.setText2(R.id.tvInfo,result.getTitle());
                        TextView tvGoupList2Price1=(TextView) holder.findView(R.id.tvGoupList2Price1);
                        // Strike-through marks the original-price label. The flag is set on every
                        // bind because recycled views share this layout.
                        tvGoupList2Price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        // A sale price of 0 falls back to the regular price, so the struck-out
                        // figure is never shown as zero just because the field is unset.
                        tvGoupList2Price1.setText("原价"+MyUtil.formatPrice(result.getSalePrice() == 0 ? result.getPrice() : result.getSalePrice()));
                        holder.setText2(R.id.tvPrice,MyUtil.highlightDigits(context, MyUtil.formatCurrency(result.getPrice()),-1, false, 1.4f));
                        llImgBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The child click passes the outer row position and this product's
                                // index in the strip. That lets the listener look up
                                // result.getList().get(index).
                                if (itemClickListener2 != null) {
                                    itemClickListener2.onItemChildClick(v, position, index);
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     *
     * @param holder
     * @param beanGroupBuy
     * @param position
     * @param color
     */
    private void bindBuyerItem(final BaseRecyclerHolder holder, final IndexHome beanGroupBuy,
                               final int position, final int color) {
        // Binds one buyer card inside the vertical list from bindVerticalList. The color parameter
        // actually receives that list's index. Every size is derived from the screen width.
        // Example: screen 1080px and 10dp = 30px give card width 1080 - 84 = 996, height 398,
        // photo 438 square, and info width 996 - 438 - 42 - 60 = 456 when 14dp is 42px.
        final int spaceWidth = MyUtil.dpToPx(context, (float) 10);
        final int leftSpaceWidth = MyUtil.dpToPx(context, (float) 14);
        //拼单成员背景
        LinearLayout llBuyerBg=(LinearLayout) holder.findView(R.id.llBuyerBg);
        LinearLayout.LayoutParams lpLlBuyerBg = (LinearLayout.LayoutParams) llBuyerBg.getLayoutParams();
        lpLlBuyerBg.width = (int) (MyUtil.getScreenWidth(context)-spaceWidth*2.8);
        lpLlBuyerBg.height = (int)(lpLlBuyerBg.width*0.4);
        llBuyerBg.setLayoutParams(lpLlBuyerBg);
        //拼单成员头像
        CustomImageView ivBuyerPhoto=(CustomImageView) holder.findView(R.id.ivBuyerPhoto);
        RelativeLayout.LayoutParams lpBuyerPhoto= (RelativeLayout.LayoutParams)ivBuyerPhoto.getLayoutParams();
        lpBuyerPhoto.width = (int)(lpLlBuyerBg.width*0.44);
        lpBuyerPhoto.height = lpBuyerPhoto.width;
        ivBuyerPhoto.setLayoutParams(lpBuyerPhoto);
        //拼单成员简介
        LinearLayout llBuyerInfo=(LinearLayout) holder.findView(R.id.llBuyerInfo);
        LinearLayout.LayoutParams lpBuyerInfo = (LinearLayout.LayoutParams) llBuyerInfo.getLayoutParams();
        lpBuyerInfo.width = lpLlBuyerBg.width-lpBuyerPhoto.width-leftSpaceWidth-spaceWidth*2;
        llBuyerInfo.setLayoutParams(lpBuyerInfo);
        RelativeLayout rlBottom=(RelativeLayout) holder.findView(R.id.rlBottom);
        LinearLayout.LayoutParams lpBottom = (LinearLayout.LayoutParams) rlBottom.getLayoutParams();
        // The bottom block is the card height plus five spacing units, for example 398 + 150 =
        // 548px.
        lpBottom.height =(int)(lpLlBuyerBg.width*0.4)+spaceWidth*5;
        rlBottom.setLayoutParams(lpBottom);
        holder.setText2(R.id.tvBuyerName,beanGroupBuy.getBuyerName());
        holder.setText2(R.id.tvBuyerIndo,beanGroupBuy.getIntro());
        GlideUtil.loadUrl(context, ivBuyerPhoto, beanGroupBuy.getBuyerPhoto());
        ImageView btnAttention=(ImageView) holder.findView(R.id.btnAttention);
        // The follow icon reflects getIsAttention(), where 1 means already followed. Both branches
        // set an image so a recycled view does not keep the other state.
        if(beanGroupBuy.getIsAttention() == 1){
            btnAttention.setImageResource(R.drawable.follow_seleted);
        }else{
            btnAttention.setImageResource(R.drawable.follow_nomal);
        }
        //点击事件
        ivBuyerPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener2 != null) {
                    itemClickListener2.onItemChildClick(v, position, color);
                }
            }
        });
        llBuyerBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener2 != null) {
                    itemClickListener2.onItemChildClick(v, position, color);
                }
            }
        });
        btnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow button only reports a tap while the buyer is not yet followed. Once
                // getIsAttention() is 1, taps do nothing here.
                if(beanGroupBuy.getIsAttention() != 1) {
                    if (itemClickListener2 != null) {
                        itemClickListener2.onItemChildClick(v, position, color);
                    }
                }
            }
        });

        //拼单成员商品列表
        List<GroupBuyBasicsBean> listGroupBuy=beanGroupBuy.getProducts();
        RecyclerView rvGoodsList=(RecyclerView) holder.findView(R.id.rvBuyerGoodsList);
        // Unlike the group-buy strip, this product list uses a plain horizontal manager and can
        // scroll.
        rvGoodsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvGoodsList.setAdapter(
                new BaseRecyclerAdapter<GroupBuyBasicsBean>(context, listGroupBuy, R.layout.item_index_seller_box) {

                    @Override
                    public void convert(BaseRecyclerHolder holder, final GroupBuyBasicsBean result, final int index, boolean isScrolling) {
                        LinearLayout llGoodsBg = (LinearLayout) holder.findView(R.id.llGoodsBg);
                        LinearLayout.LayoutParams lpGoodsBg = (LinearLayout.LayoutParams) llGoodsBg.getLayoutParams();
                        lpGoodsBg.width = (int) ((MyUtil.getScreenWidth(context)-spaceWidth*2.8)/2.6);
                        lpGoodsBg.height = (int) (lpGoodsBg.width*1.24);//设置当前控件布局的高度
                        llGoodsBg.setLayoutParams(lpGoodsBg);
                        CustomImageView ivGoods=(CustomImageView) holder.findView(R.id.ivGoods);
                        LinearLayout.LayoutParams lpGoods = (LinearLayout.LayoutParams) ivGoods.getLayoutParams();
                        lpGoods.width = lpGoodsBg.width;
                        lpGoods.height = (int) (lpGoodsBg.width/1.15);//设置当前控件布局的高度
                        ivGoods.setLayoutParams(lpGoods);
                        GlideUtil.loadUrl(context, ivGoods, result.getPath());
                        holder.setText2(R.id.tvtvTitle,result.getTitle());
                        holder.setText2(R.id.tvPrice,MyUtil.highlightDigits(context, MyUtil.formatCurrency(result.getPrice()),-1, false, 1.4f));
                        // The pay-count text is highlighted in the tag colour with its digits
                        // scaled to 1.2.
                        holder.setText2(R.id.tvPayCount,MyUtil.highlightDigits(context, "已拼单"+result.getTotalPayCount()+"件", R.color.tagRed, true, 1.2f));
                        //点击事件
                        llGoodsBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClickListener2 != null) {
                                    // The callback name says long click, but it fires on a normal
                                    // tap. It carries three indexes: outer row position, buyer
                                    // index and product index.
                                    itemClickListener2.onItemChildLongClick(v, position, color, index);
                                }
                            }
                        });
                    }
                });

    }

    /**
     * 绘制显示剩余数量的推荐商品列表
     *
     * @param holder
     * @param result
     * @param position
     */
    private void bindRemainingRow(BaseRecyclerHolder holder, IndexHome result,final int position) {
        // Works like bindGroupBuyRow but without a countdown. It adds an optional link header and
        // uses a product cell that shows a progress bar and the count left to sell.
        ShangshabanChangeTextSpaceView tvGoupTitle=(ShangshabanChangeTextSpaceView) holder.findView(R.id.tvGoupTitle);
        tvGoupTitle.setSpacing(2f);
        tvGoupTitle.setText(result.getTitle());
        holder.setText2(R.id.tvGoupIntro,result.getIntro());

        LinearLayout llDetail=(LinearLayout) holder.findView(R.id.llDetail);
        LinearLayout llSkipBg=(LinearLayout) holder.findView(R.id.llSkipBg);
        RecyclerView rvGoodsList=(RecyclerView) holder.findView(R.id.rvGoodsList);

        // The header link shows only when the row has skip parameters. It reports the outer
        // position through onItemClick2, the same callback a default card uses.
        if(!TextUtils.isEmpty(result.getSkipParamMap())){
            llSkipBg.setVisibility(View.VISIBLE);
            llSkipBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener2 != null) {
                        itemClickListener2.onItemClick2(v, position);
                    }
                }
            });
        }else{
            llSkipBg.setVisibility(View.GONE);
        }



        llDetail.setBackgroundResource(R.color.stdbg);
        final List<IndexHome> mList=result.getList();
        int defaultWidth = MyUtil.dpToPx(context, (float) 14);
        final int spaceWidth = MyUtil.dpToPx(context, (float) 10);
        final int padLeftWidth = MyUtil.dpToPx(context, (float) 9);
        final int padWidth = MyUtil.dpToPx(context, (float) 5);

        rvGoodsList.setBackgroundResource(R.color.stdbg);
        rvGoodsList.setPadding(padLeftWidth, 0, padLeftWidth, 0);
        CustomLinearLayoutManager cusLl=new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        cusLl.setScrollEnabled(false);
        rvGoodsList.setLayoutManager(cusLl);
        rvGoodsList.setLayoutFrozen(false);
        rvGoodsList.setAdapter(
                new BaseRecyclerAdapter<IndexHome>(context, mList, R.layout.item_index_new_half_box) {

                    @Override
                    public void convert(BaseRecyclerHolder holder, final IndexHome result, final int index, boolean isScrolling) {
                        LinearLayout llImgBg = (LinearLayout) holder.findView(R.id.llNewImgBg);
                        LinearLayout.LayoutParams lpImgBg = (LinearLayout.LayoutParams) llImgBg.getLayoutParams();

                        lpImgBg.width = ((MyUtil.getScreenWidth(context) - (padLeftWidth * 2)) / 3);
                        lpImgBg.height = (int) ((MyUtil.getScreenWidth(context) - (padLeftWidth * 2)) / 3*1.4);//设置当前控件布局的高度
                        llImgBg.setLayoutParams(lpImgBg);
                        if(index==0){
                            llImgBg.setPadding(padWidth,0,padWidth, 0);
                        }
                        else if(index==mList.size()-1){
                            llImgBg.setPadding(padWidth,0,padWidth, 0);
                        }
                        else{
                            llImgBg.setPadding(padWidth,0,padWidth, 0);
                        }

                        CustomImageView ivImage=(CustomImageView) holder.findView(R.id.ivNewImage);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
                        lp.width = (lpImgBg.width-spaceWidth);
                        lp.height = (int)(lp.width/1.14);
                        ivImage.setLayoutParams(lp);
                        GlideUtil.loadUrl(context, ivImage, result.getPath());
                        SimpleProgressView myProgressBar=(SimpleProgressView) holder.findView(R.id.pbMain);
                        // The bar takes the paid count as progress and the total group count as
                        // maximum.
                        myProgressBar.setProgress(result.getTotalPayCount(), result.getTotalGroupCount());
                        holder.setText2(R.id.tvInfo,result.getTitle());
                        holder.setText2(R.id.tvPrice,MyUtil.highlightDigits(context, MyUtil.formatCurrency(result.getPrice()),-1, false, 1.4f));
                        int remainingNum=result.getTotalGroupCount()-result.getTotalPayCount();
                        // Overselling is shown as zero remaining rather than a negative number.
                        // For example, total 50 and paid 53 gives 0.
                        if(remainingNum<0){
                            remainingNum=0;
                        }
                        holder.setText2(R.id.tvRemainCount,MyUtil.highlightDigits(context, "剩余"+remainingNum+"件", R.color.tagRed, true, 1.2f));
                        llImgBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClickListener2 != null) {
                                    itemClickListener2.onItemChildClick(v, position, index);
                                }
                            }
                        });

                    }
                });
    }

    /**
     * 绘制横向推荐商品列表
     *
     * @param holder
     * @param result
     * @param position
     */
    private void bindProductRow(BaseRecyclerHolder holder, IndexHome result,final int position) {
        // Binds a scrollable horizontal strip in which each entry is either a normal product card
        // or a special choice tile. An entry is a choice tile when its skip parameters are
        // non-empty. Taps on either kind report the outer position and the entry index.
        ShangshabanChangeTextSpaceView tvGoupTitle=(ShangshabanChangeTextSpaceView) holder.findView(R.id.tvGoupTitle);
        tvGoupTitle.setSpacing(2f);
        tvGoupTitle.setText(result.getTitle());
        holder.setText2(R.id.tvGoupIntro,result.getIntro());
        RecyclerView rvFreeGoodsList=(RecyclerView) holder.findView(R.id.rvGoodsList);
        final List<IndexHome> mList=result.getList();
        rvFreeGoodsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvFreeGoodsList.setAdapter(
                new BaseRecyclerAdapter<IndexHome>(context, mList, R.layout.item_index_bar_box) {

                    @Override
                    public void convert(BaseRecyclerHolder holder, final IndexHome item, final int index, boolean isScrolling) {
                        final LinearLayout llFreeGoodsImgBg = (LinearLayout) holder.findView(R.id.llFreeGoodsImgBg);
                        LinearLayout.LayoutParams lpFreeGoodsImgBg = (LinearLayout.LayoutParams) llFreeGoodsImgBg.getLayoutParams();
                        // Integer division runs before the multiply. Example: screen 1080 gives
                        // 1080 / 23 = 46, times 9 = 414px wide, and 1080 / 11 = 98, times 6 =
                        // 588px tall.
                        lpFreeGoodsImgBg.width = MyUtil.getScreenWidth(context)/23*9;
                        lpFreeGoodsImgBg.height = MyUtil.getScreenWidth(context)/11*6;//设置当前控件布局的高度
                        // Every entry gets a 10dp left margin. Only linked entries also get a
                        // right margin.
                        if(TextUtils.isEmpty(item.getSkipParamMap())){
                            lpFreeGoodsImgBg.setMargins(MyUtil.dpToPx(context, 10), 0, 0, 0);
                        }else{
                            lpFreeGoodsImgBg.setMargins(MyUtil.dpToPx(context, 10), 0, MyUtil.dpToPx(context, 10), 0);
                        }


                        llFreeGoodsImgBg.setLayoutParams(lpFreeGoodsImgBg);

                        //当设置了跳转链接的时候
                        if(!TextUtils.isEmpty(item.getSkipParamMap())){
                            // A linked entry hides the product image and info block and shows just
                            // the choice background with the title. Both branches set all three
                            // visibilities, so a recycled cell of the other kind is reset.
                            holder.findView(R.id.ivOurChoiceBg).setVisibility(View.VISIBLE);
                            holder.findView(R.id.ivFreeGoods).setVisibility(View.GONE);
                            holder.findView(R.id.llFreeGoodsInfo).setVisibility(View.GONE);
                            holder.setText2(R.id.tvOurChoiceTitle, item.getTitle());
                        }else{
                            holder.findView(R.id.ivOurChoiceBg).setVisibility(View.GONE);
                            holder.findView(R.id.ivFreeGoods).setVisibility(View.VISIBLE);
                            holder.findView(R.id.llFreeGoodsInfo).setVisibility(View.VISIBLE);
                            ImageView ivFreeGoods=(ImageView) holder.findView(R.id.ivFreeGoods);
                            GlideUtil.loadUrlWithPlaceholder(context, ivFreeGoods, item.getPath(), R.drawable.errorimage);
                            holder.setText2(R.id.tvPrice,MyUtil.formatCurrency(item.getPrice()));
                            TextView tvTitle=(TextView) holder.findView(R.id.tvTitle);
                            if(item.getIsRecommend()==1){
                                MyUtil.setTextWithImage(context, tvTitle, item.getTitle(), 20, R.drawable.pin_new02);
                            }
                            else{
                                tvTitle.setText(item.getTitle());
                            }
                            //根据不同的身份来判断是否显示价格
                            if(BaseActivity.getMyUser().getState() != 1){
                                holder.findView(R.id.tvPrice).setVisibility(View.GONE);
                            }else {
                                holder.findView(R.id.tvPrice).setVisibility(View.VISIBLE);
                            }
                            if(BaseActivity.getMyUser().getState() != 1){
                                holder.findView(R.id.ivHidePrice).setVisibility(View.VISIBLE);
                            }else {
                                holder.findView(R.id.ivHidePrice).setVisibility(View.GONE);
                            }
                        }
                        llFreeGoodsImgBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Unlike most other handlers in this adapter, this call does not
                                // check the listener for null, so the listener has to be set
                                // before any of these cells can be tapped.
                                itemClickListener2.onItemChildClick(v, position, index);

                            }
                        });

                    }
                });
    }


    /**
     * Binds a paged topic carousel. Each page of result.getTopicList() is a list of topics, and
     * pages snap one at a time through PagingScrollHelper. A dot indicator follows the current
     * page when there is more than one page. A new helper and adapter are attached on every bind.
     */
    private void bindTopicPager(BaseRecyclerHolder holder, IndexHome result,final int position) {
        ShangshabanChangeTextSpaceView tvGoupTitle=(ShangshabanChangeTextSpaceView) holder.findView(R.id.tvGoupTitle);
        tvGoupTitle.setSpacing(2f);
        tvGoupTitle.setText(result.getTitle());
        holder.setText2(R.id.tvGoupIntro,result.getIntro());

        LinearLayout topicIndicator = (LinearLayout) holder.findView(R.id.llTopicIndicator);

        RecyclerView rvTopicScrollImage=(RecyclerView) holder.findView(R.id.rvTopicScrollImage) ;

        List<List<Topic>> topicList=result.getTopicList();

        rvTopicScrollImage.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        //设置子控件高度
        ViewGroup.LayoutParams lpCurrent = rvTopicScrollImage.getLayoutParams();
        // The page height is the screen width minus 28dp, divided by 1.75. The mutated params
        // object is not reapplied with setLayoutParams here.
        lpCurrent.height=(int)((MyUtil.getScreenWidth(context)-MyUtil.dpToPx(context, 28))/1.75);


        if(topicList.size()>1) {
            topicIndicator.setVisibility(View.VISIBLE);
            // Old dots are cleared before adding new ones, so rebinding a recycled row does not
            // pile up indicators. Dot 0 starts focused and every later dot gets a left margin.
            topicIndicator.removeAllViews();
            int navWidth = MyUtil.dpToPx(context, 6);
            int margin = MyUtil.dpToPx(context, 4);
            for (int i = 0; i < topicList.size(); i++) {
                ImageView img = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.width = navWidth;
                lp.height = navWidth;
                if (i != 0) {
                    lp.setMargins(margin, 0, 0, 0);
                    img.setImageResource(R.drawable.dot_normal);
                } else {
                    img.setImageResource(R.drawable.dot_focused);
                }
                img.setLayoutParams(lp);
                topicIndicator.addView(img);
            }
        }
        else {
            topicIndicator.setVisibility(View.GONE);
        }
        rvTopicScrollImage.removeOnScrollListener(null);
        // The existing fling listener is cleared before setUpRecycleView attaches a new one, since
        // RecyclerView rejects a second OnFlingListener.
        rvTopicScrollImage.setOnFlingListener(null);
        PagingScrollHelper scrollHelper = new PagingScrollHelper();
        scrollHelper.setUpRecycleView(rvTopicScrollImage);
        scrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                for (int i = 0; i < topicIndicator.getChildCount(); i++) {
                    ImageView funBtnNav2 = (ImageView)
                            topicIndicator.getChildAt(i);
                    if (i == index) {
                        funBtnNav2.setImageResource(R.drawable.dot_focused);
                    } else {
                        funBtnNav2.setImageResource(R.drawable.dot_normal);
                    }
                }
            }
        });

        // The inner adapter uses its own view types: 1 inflates the single full-width image
        // layout, and anything else inflates the grid layout.
        rvTopicScrollImage.setAdapter(new BaseRecyclerAdapter<List<Topic>>(context,topicList) {
            @Override
            public BaseRecyclerHolder createHolder(ViewGroup parent, int viewType) {
                View v;
                if (viewType == 0) {
                    v = inflater.inflate(R.layout.item_index_start2four_box, parent, false);
                } else {
                    v = inflater.inflate(R.layout.item_index_full_box, parent, false);
                }
                return BaseRecyclerHolder.create(context, v);
            }

            @Override
            public void convert(BaseRecyclerHolder holder, List<Topic> item, int index, boolean isScrolling) {
                bindTopics(holder, item, index, isScrolling);
            }

            @Override
            public int getItemViewType(int position) {
                List<Topic> topicDtaList=topicList.get(position);
                Topic currentTopic=null;
                if(!topicDtaList.isEmpty()&&topicDtaList.size()>0){
                    currentTopic=topicDtaList.get(0);
                }
                if (topicDtaList.size()==1&&currentTopic!=null&&TextUtils.isEmpty(currentTopic.getGroupBuyProductId())
                        &&currentTopic.getIsRecommend()==0) {
                    return 1;
                } else {
                    return 0;
                }
            }

            /**
             * 绑定数据
             * @param holder
             * @param item
             * @param index
             * @param isScrolling
             */
            public void bindTopics(BaseRecyclerHolder holder, List<Topic> item, final int index, boolean isScrolling) {
                Topic currentTopic=null;
                if(!item.isEmpty()&&item.size()>0){
                    currentTopic=item.get(0);
                }
                // This repeats the getItemViewType test, so the bind path always matches the
                // layout that was inflated for this page.
                if (item.size()==1&&currentTopic!=null&&TextUtils.isEmpty(currentTopic.getGroupBuyProductId())
                        &&currentTopic.getIsRecommend()==0) {
                    RatioImageView ivFullImage=(RatioImageView) holder.findView(R.id.ivFullImage);
                    GlideUtil.loadUrl(context, ivFullImage, currentTopic.getPath());
                    ivFullImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A full-image page reports the outer row position and the page index.
                            // As in bindProductRow, the listener is not null-checked here.
                            itemClickListener2.onItemChildClick(v, position, index);

                        }
                    });
                } else {
                    NoScrollGridView gvList=(NoScrollGridView) holder.findView(R.id.gvList) ;
                    gvList.setAdapter(new TopicGoodsAdapter(context, item));
                    gvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // A grid cell reports four values: outer row position, page index and
                            // the cell's position within the grid.
                            itemClickListener2.onItemChildLongClick(view, position, index, i);
                        }
                    });

                }

            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                return createHolder(viewGroup, i);
            }
        });

    }

    /**
     * 绘制商品列表的方法
     * @param holder
     * @param result
     * @param position
     */
    private void bindGoodsGrid(BaseRecyclerHolder holder, IndexHome result,int position) {
        // Binds a titled non-scrolling grid of the row's products, used for view types 5 and 7.
        // The grid handles its own item views, and no click handler is attached here.
        ShangshabanChangeTextSpaceView tvGoupTitle=(ShangshabanChangeTextSpaceView) holder.findView(R.id.tvGoupTitle);
        tvGoupTitle.setSpacing(2f);
        tvGoupTitle.setText(result.getTitle());
        holder.setText2(R.id.tvGoupIntro,result.getIntro());
        NoScrollGridView gvList=(NoScrollGridView) holder.findView(R.id.gvList) ;
        gvList.setAdapter(new IndexGoodsAdapter(context, result.getList()));

    }

    /**
     * 绘制轮播广告
     *
     * @param holder
     * @param result
     * @param position
     */
    private void bindBanner(BaseRecyclerHolder holder, IndexHome result,final int position) {

        // Builds the banner image list from the path of each child row, in order. It configures
        // and starts autoplay, then saves the view in the banner field for startBanner and
        // stopBanner.
        List<String> bannerList=new ArrayList<String>();

        for(int i=0;i<result.getList().size();i++){
            bannerList.add(((IndexHome) result.getList().get(i)).getPath());
        }
        final ADBanner adBanner=(ADBanner) holder.findView(R.id.rvIndexLastMessage);
        adBanner.setImageLoader(new GlideImageLoader());
        adBanner.setImages(bannerList);
        //设置轮播样式
        adBanner.setBannerStyle(1);
        adBanner.setDelayTime(6);//设置轮播时间
        // The banner's layout params are replaced with full width and a height of 0.66 of the
        // screen width. For example, 1080 becomes 712px.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(MyUtil.getScreenWidth(context)*0.66));
        adBanner.setLayoutParams(lp);

        adBanner.setOnBannerClickListener(new OnBannerClickListener(){
            @Override
            public void OnBannerClick(int position2) {
                if (itemClickListener2 != null) {
                    // The banner's click position is reduced by one before it is passed on as the
                    // child index. The container view found inside the banner is reported as the
                    // clicked view.
                    itemClickListener2.onItemChildClick(adBanner.findViewById(R.id.bannerContainer), position, position2-1);
                }
            }
        });
        adBanner.start();
        banner=adBanner;
    }

    /**
     * 纵向列表，展示拼单成员信息
     *
     * @param holder
     * @param result
     * @param position
     */
    private void bindVerticalList(BaseRecyclerHolder holder, IndexHome result,final int position) {
        // Fills a vertical list with buyer cards. Each card's list index is passed to
        // bindBuyerItem in the parameter it names color, alongside the outer row position.
        RecyclerView rvTwoG=(RecyclerView) holder.findView(R.id.rvTwoG);
        rvTwoG.setLayoutManager(new LinearLayoutManager(context));
        rvTwoG.setAdapter(new BaseRecyclerAdapter<IndexHome>(context, result.getList(), R.layout.item_index_buyer_box) {

            @Override
            public void convert(BaseRecyclerHolder holder, final IndexHome item, int index, boolean isScrolling) {

                bindBuyerItem(holder, item, position, index);

            }
        });

    }


    /**
     * 资讯列表
     *
     * @param holder
     * @param result
     * @param position
     */
    private void bindHorizontalList(BaseRecyclerHolder holder, IndexHome result,final int position) {
        // Fills a vertical list with news entries, used for view type 1 despite the name. Each
        // entry's index goes into the fourth parameter of bindInfoItem.
        RecyclerView rvTwoG=(RecyclerView) holder.findView(R.id.rvTwoG);
        rvTwoG.setLayoutManager(new LinearLayoutManager(context));
        rvTwoG.setAdapter(new BaseRecyclerAdapter<IndexHome>(context, result.getList(), R.layout.item_single_explain) {

            @Override
            public void convert(BaseRecyclerHolder holder, final IndexHome item, int index, boolean isScrolling) {


                bindInfoItem(holder, item, position, index);

            }
        });

    }


    /**
     * Picks the outer layout per view type. Types 1 and 2 share one layout, 10, 6 and 11 share
     * another, 5 and 7 share a third, 8 is the banner and 12 the topic pager. Every other value
     * falls to the default card layout. This table has to match the branches in bindItem.
     */
    @Override
    public BaseRecyclerHolder createHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 1) {
            v = inflater.inflate(R.layout.item_index_common_box, parent, false);
        } else if (viewType == 2) {
            v = inflater.inflate(R.layout.item_index_common_box, parent, false);
        } else if (viewType == 10){
            v = inflater.inflate(R.layout.item_index_group_buy_new, parent, false);
        }else if (viewType == 12){
            v = inflater.inflate(R.layout.item_index_group_buy_new4, parent, false);
        }else if (viewType == 5){
            v = inflater.inflate(R.layout.item_index_huodong, parent, false);
        }else if (viewType == 6){
            v = inflater.inflate(R.layout.item_index_group_buy_new, parent, false);
        }else if (viewType == 7){
            v = inflater.inflate(R.layout.item_index_huodong, parent, false);
        }else if (viewType == 8){
            v = inflater.inflate(R.layout.item_index_common_banner, parent, false);
        }else if (viewType == 11){
            v = inflater.inflate(R.layout.item_index_group_buy_new, parent, false);
        }else{
            v = inflater.inflate(R.layout.item_index_group_buy_new2, parent, false);
        }
        return BaseRecyclerHolder.create(context, v);
    }

    public void stopBanner(){
        // This does nothing until a banner row has been bound.
        if(banner!=null){
            banner.stopAutoPlay();
        }
    }

    /**
     * This simply defers to the base adapter, which ends up calling convert below.
     */
    @Override
    public void bindHolder(BaseRecyclerHolder holder, int position) {
        super.bindHolder(holder, position);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object o, int position, boolean isScrolling) {
        // The cast relies on the data list holding only IndexHome objects.
        bindItem(holder, (IndexHome) o, position, isScrolling);

    }


    /**
     * @param holder
     * @param item
     * @param position
     * @param isScrolling
     */
    public void bindItem(BaseRecyclerHolder holder, IndexHome item, int position, boolean isScrolling) {
        // Dispatches on the row's view type, using the same values createHolder inflated for. A
        // type missing from both tables uses the default card, so new types must be added to both
        // places together.
        if(item.getViewType()==1){
            bindHorizontalList(holder,item,position);
        }else if(item.getViewType()==2){
            bindVerticalList(holder,item,position);
        }else if(item.getViewType()==10){
            bindGroupBuyRow(holder,item,position);
        }else if(item.getViewType()==12){
            bindTopicPager(holder,item,position);
        }else if(item.getViewType()==5){
            bindGoodsGrid(holder,item,position);
        }else if(item.getViewType()==6){
            bindProductRow(holder,item,position);
        }else if(item.getViewType()==7){
            bindGoodsGrid(holder,item,position);
        }else if(item.getViewType()==8){
            bindBanner(holder,item,position);
        }else if(item.getViewType()==11){
            bindRemainingRow(holder,item,position);
        }else{
            bindDefaultItem(holder, item, position);
        }
    }

    /**
     * Replaces any earlier listener. Nested adapters read the field when a tap happens, so rows
     * bound before this call still report to the new listener.
     */
    public void setOnItemClickListener(RecyclerOnItemClickListener itemClickListener) {
        this.itemClickListener2 = itemClickListener;
    }

    /**
     * 开始播放广告
     */
    public void startBanner(){
        // This resumes autoplay on the last bound banner, and does nothing if no banner row has
        // been bound yet.
        if(banner!=null){
            banner.startAutoPlay();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The model's own type value is used as the view type, which is what createHolder and
        // bindItem switch on.
        return homes.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder always returns a BaseRecyclerHolder.
        bindHolder((BaseRecyclerHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Creation is routed through createHolder so the type-to-layout table above is used.
        return createHolder(viewGroup, i);
    }
}
