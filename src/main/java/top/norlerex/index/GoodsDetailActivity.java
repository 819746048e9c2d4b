/*
 * Shows one group-buy product. It loads the product detail by the id passed in the intent, then
 * builds a cover pager, one tab per color group with a progress bar, parameters, team, service
 * notes, scrolling notices and a list of detail images. When the product is protected it shows a
 * similar-products grid instead. Every network request reports back through messageHandler, whose
 * numeric cases drive the screen; a successful detail load runs fillDetail and then setupPicList.
 * Group countdowns sit in a shared list that one CountDownTimer lowers every 100 ms, and when an
 * entry runs out the detail is fetched again and the page is rebuilt. Buy, cart, follow and share
 * actions depend on login and on the user's verification state.
 */
package top.norlerex.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.R;

import common.ExitApplication;
import common.GlideUtil;
import common.HtmlAdsUrlActivity;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;
import common.ShowPicture;
import common.SpringUtils;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.CreateOrderProduct;
import model.GoodsCountdown;
import model.GoodsDetail;
import model.GroupBuyBasicsBean;
import model.ImagesBean;
import model.KeyValue;
import model.Product;
import model.SearchGoods;
import model.ServiceExplain;
import model.ShopCart;
import model.TeamUser;

import net.OkHttpCommon_impl;

import pic.UploadPicItem;

import top.norlerex.buyer.BuyerDetailActivity;
import top.norlerex.identification.BuyerIdentiActivity;
import top.norlerex.login.LoginActivity;
import top.norlerex.shoppingCart.ConfirmOrderActivity;
import top.norlerex.shoppingCart.adapter.CarLikeAdapter;

import widget.NoScrollGridView;
import widget.RiicyProgressView;
import widget.SlideScrollView;
import widget.autoscroll.AdvertisementObject;
import widget.autoscroll.MainScrollUpAdvertisementView;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.scrollView1)
    SlideScrollView scrollView1;
    @BindView(R.id.pager)
    ViewPager pagertop;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    @BindView(R.id.img_cart)
    ImageView img_cart;
    @BindView(R.id.cart_num)
    TextView cart_num;
    @BindView(R.id.ll_end)
    LinearLayout llend;
    @BindView(R.id.tv_right_back)
    TextView tv_right_back;
    @BindView(R.id.iv_kuaibao)
    ImageView iv_kuaibao;
    @BindView(R.id.iv_kuaibao1)
    ImageView iv_kuaibao1;
    @BindView(R.id.index_advertisement_view)
    MainScrollUpAdvertisementView index_advertisement_view;
    @BindView(R.id.index_advertisement_view1)
    MainScrollUpAdvertisementView index_advertisement_view1;
    @BindView(R.id.tv_attention)
    TextView tv_attention;
    @BindView(R.id.img_question)
    ImageView img_question;
    @BindView(R.id.carlist_btn)
    RelativeLayout carlist_btn;
    @BindView(R.id.rv_pic)
    RecyclerView rv_pic;
    @BindView(R.id.rl_xixun)
    RelativeLayout rl_xixun;
    @BindView(R.id.ll_desc)
    LinearLayout ll_desc;
    @BindView(R.id.ll_teamUser)
    LinearLayout ll_teamUser;
    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @BindView(R.id.tv_new)
    TextView tv_new;
    @BindView(R.id.ll_parameter)
    LinearLayout ll_parameter;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tv_no_authenticate)
    TextView tv_no_authenticate;
    @BindView(R.id.riicy_progress_view)
    RiicyProgressView riicy_progress_view;
    @BindView(R.id.ll_bottom_btn)
    LinearLayout llBottom;
    @BindView(R.id.ll_detail_top_item)
    LinearLayout ll_detail_top_item;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.gridView_like)
    NoScrollGridView gridView_like;
    @BindView(R.id.tv_wholesale)
    TextView tv_wholesale;
    @BindView(R.id.ll_goods_detail)
    LinearLayout ll_goods_detail;
    @BindView(R.id.ll_like_goods)
    LinearLayout ll_like_goods;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.iv_pic2)
    ImageView iv_pic2;
    @BindView(R.id.iv_buyer)
    CircleImageView iv_buyer;
    @BindView(R.id.tv_buyerName)
    TextView tv_buyerName;
    @BindView(R.id.ll_countdown)
    LinearLayout ll_countdown;
    @BindView(R.id.tv_hour)
    TextView tv_hour;
    @BindView(R.id.tv_minute)
    TextView tv_minute;
    @BindView(R.id.tv_second)
    TextView tv_second;
    @BindView(R.id.tv_millisecond)
    TextView tv_millisecond;
    @BindView(R.id.linear_top_countdown)
    LinearLayout linear_top_countdown;
    @BindView(R.id.tv_top_hour)
    TextView tv_top_hour;
    @BindView(R.id.tv_top_minute)
    TextView tv_top_minute;
    @BindView(R.id.tv_top_second)
    TextView tv_top_second;
    @BindView(R.id.tv_top_millisecond)
    TextView tv_top_millisecond;
    @BindView(R.id.tv_introduction)
    TextView tv_introduction;
    @BindView(R.id.tv_protection)
    TextView tv_protection;
    @BindView(R.id.btn_buy_away)
    LinearLayout btn_buy_away;
    @BindView(R.id.btn_add_shopCart)
    TextView btn_add_shopCart;
    @BindView(R.id.tv_top1)
    TextView tv_top1;
    @BindView(R.id.tv_top2)
    TextView tv_top2;
    @BindView(R.id.tv_top3)
    TextView tv_top3;
    @BindView(R.id.tv_noose)
    TextView tv_noose;
    @BindView(R.id.tv_control)
    TextView tv_control;
    @BindView(R.id.tv_param)
    TextView tv_param;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.iv_pic_count)
    TextView iv_pic_count;
    @BindView(R.id.ll_mTop)
    LinearLayout ll_mTop;
    @BindView(R.id.img_totop)
    ImageView img_totop;
    /**
     * Id of the group-buy product, read from the intent in initView; it is the only parameter of
     * the detail request.
     */
    private String groupBuyProductId = "";
    /**
     * Stays true unless some group is in state 1 or 2 with fewer paid than its amount. It is
     * recomputed on each fillDetail, and showDetailContent reads it to show the ended bar instead
     * of the buy bar.
     */
    private boolean allGroupsEnded = true;
    /**
     * Cached share texts. Message -4 fills it, and the share button reuses it while it has entries
     * instead of fetching again.
     */
    private List<String> shareContents = new ArrayList<>();

    /**
     * Cover image views behind the header pager. The same list instance is handed to
     * GoodsTopAdapter, so loads clear and refill it and then notify the adapter.
     */
    private List<ImageView> imageViews;
    private GoodsTopAdapter topAdapter = null;
    private GoodsDetail goodsDetail;
    private BaseRecyclerAdapter<ImagesBean> picAdapter;
    /**
     * Backing list for picAdapter. It is final so the adapter, built once in setupPicList, keeps
     * reading whatever the latest load put here.
     */
    private final List<ImagesBean> picImages = new ArrayList<>();
    /**
     * One entry per group buy that has an end time, holding the remaining milliseconds keyed by
     * group id. It is cleared on each fillDetail and lowered in tickCountdown.
     */
    private List<GoodsCountdown> countdowns;
    /**
     * Remaining milliseconds of the selected group, shown in both countdown rows; 0 hides the
     * lower row and keeps the top-bar copy hidden.
     */
    private long groupCountdown = 0;
    /**
     * Largest countdown entry; it sets the length of the CountDownTimer.
     */
    private long maxCountdown;
    /**
     * Tick length in milliseconds, used both as the timer interval and as the amount taken off
     * each counter per tick; a value below it counts as expired.
     */
    private long tickInterval = 100;
    private MyCount countDownTimer;
    /**
     * Scroll y past which the top-bar countdown replaces the title. setupPicList sets it, and it
     * stays 0 when the product has no detail images.
     */
    private long scrollThreshold = 0;
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Single callback for all requests. Case 1 carries the loaded GoodsDetail and -1 a detail
     * failure; -2 is a cart failure and -3 a cart success with JSON text. Case -4 brings a fetched
     * share list, -5 shares with whatever list is cached, and -6 is a successful follow. Progress
     * dialogs are dismissed after every case.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    // A detail failure hides the whole scroll content and shows the empty state
                    // with the error text, besides the toast.
                    MessageBox.showShort(mContext, msg.getData().getString("err"));
                    scrollView1.setVisibility(View.GONE);
                    showNone(msg.getData().getString("err"));
                    break;
                case -2:
                    MessageBox.showShort(mContext, msg.getData().getString("err"));
                    break;
                case -3:
                    // A successful add is broadcast with updateUserAction before the badge is
                    // updated.
                    Intent carIntent = new Intent(MyConstant.updateUserAction);
                    sendBroadcast(carIntent);
                    MessageBox.showLong(mContext, "加入购物车成功");
                    // The badge uses cartCount from the response; if that parses below 1, the
                    // count from the loaded detail is shown instead.
                    int car = MyUtil.parseIntSafe(JSON.parseObject(msg.getData().getString("value")).getString("cartCount"));
                    if (car < 1) {
                        car = goodsDetail.getCartCount();
                    }
                    {
                        cart_num.setVisibility(View.VISIBLE);
                        cart_num.setText(String.valueOf(car));
                        // Scale animation on both the badge and the cart icon marks the add.
                        SpringUtils.toggleScale(cart_num);
                        SpringUtils.toggleScale(img_cart);
                    }
                    break;
                case -4:
                case -5:
                    // Case -4 first stores the fetched list. Case -5 reaches the same code using
                    // the cached list, so a share still opens, with the fixed default text, when
                    // fetching failed.
                    if (msg.what == -4) {
                        shareContents = (List<String>) msg.getData().getSerializable("list");
                    }
                    String content;
                    String imagPath;
                    content = "这款包包显得特有品味，大牌包包的品质，实惠的价格，看看这款";
                    // With at least one text, one is picked at random: with 3 texts, nextInt(3)
                    // gives index 0, 1 or 2. With no texts the default text above is shared.
                    if (shareContents != null && shareContents.size() >= 1) {
                        Random ran = new Random();
                        int num = 0;
                        Math.random();
                        num = ran.nextInt(shareContents.size());
                        MyUtil.logInfo("随机索引==========" + num);
                        content = shareContents.get(num);
                    }
                    // The first cover's small image is the share thumbnail; with no covers an
                    // empty string is passed.
                    imagPath = goodsDetail.getProductInfo().getCovers().size() >= 1 ? goodsDetail.getProductInfo().getCovers().get(0).getSmallPath() : "";
                    // The share link carries the product id and the current user's id between the
                    // markers.
                    MyUtil.showShareDialog(mContext, "http://api.shop.example/shop-app/fxdt.html#$" + goodsDetail.getProductInfo().getProductId() + "&" + getMyUser().getUserId() + "$", goodsDetail.getProductInfo().getTitle(), content, imagPath, false);
                    break;
                case -6:
                    // The follow succeeded, so the local flag is set to 1. The button then reads
                    // as followed, and onClick stops sending follow requests.
                    goodsDetail.getBuyerInfo().setIsAttention(1);
                    tv_attention.setText(goodsDetail.getBuyerInfo().getIsAttention() == 1 ? "已关注" : "+ 关注 ");
                    MessageBox.showShort(mContext, "关注成功~！");
                    break;
                case 1:
                    // A null detail shows the empty state instead of filling the page.
                    goodsDetail = (GoodsDetail) msg.getData().getSerializable("value");
                    if (goodsDetail != null) {
                        hideLoading();
                        fillDetail();
                        // setupPicList measures the price row's position for scrollThreshold, so
                        // it runs after fillDetail has put the loaded content into the views.
                        setupPicList();//必须调用在加载数据后面
                    } else {
                        showNone();
                    }
                    break;
                default:
                    break;
            }
            myProgressDialog.dismissAll();
            super.handleMessage(msg);
        }
    };

    /**
     * 选择拼单
     */
    private void selectGroupBuy(int position) {
        // Takes the group id at the tab position from the detail's group list, then finds that
        // group's countdown entry by id; if several entries match, the last one wins. A group with
        // no entry leaves time at 0, which hides the countdown row. The result becomes
        // groupCountdown, which onTick then counts down.
        String groupBuyId = "";
        long time = 0;
        for (int i = 0; i < ll_detail_top_item.getChildCount(); i++) {
            groupBuyId = position == i ? goodsDetail.getGroupBuys().get(i).getGroupBuyId() : groupBuyId;
        }
        for (int i = 0; i < countdowns.size(); i++) {
            GoodsCountdown countdown = countdowns.get(i);
            if (countdown.getGroupBuyId().equals(groupBuyId)) {
                time = countdown.getTime();
            }
        }
        groupCountdown = time;
        if (groupCountdown <= 0) {
            ll_countdown.setVisibility(View.GONE);
        } else {
            ll_countdown.setVisibility(View.VISIBLE);
            showCountdown(groupCountdown);
        }
    }

    /**
     * 显示拼单倒计时
     */
    private void showCountdown(long time) {
        // day is fixed at 0, so hours are not wrapped at 24: 30 hours shows as 30. For example,
        // 3,723,456 ms gives hour 1, minute 62-60=2, second 3723-3600-120=3 and millis 456,
        // displayed as 01:02:03 with tenth digit 4.
        long day = 0;
        long hour = time / (1000 * 60 * 60) - day * 24;
        long minute = time / (1000 * 60) - day * 24 * 60 - 60 * hour;
        long second = time / (1000) - day * 24 * 60 * 60 - 60 * hour * 60 - 60 * minute;
        long millis = time - day * 24 * 60 * 60 * 1000 - 60 * hour * 60 * 1000 - 60 * minute * 1000 - 1000 * second;
        tv_hour.setText(hour < 10 ? "0" + hour : String.valueOf(hour));
        tv_minute.setText(minute < 10 ? "0" + minute : String.valueOf(minute));
        tv_second.setText(second < 10 ? "0" + second : String.valueOf(second));
        // Only tenths of a second are shown, so 456 ms displays as 4.
        long hs = millis / 100;
        tv_millisecond.setText(String.valueOf(hs));
        // The top-bar copy is updated only while it is visible; the scroll listener controls that
        // visibility.
        if (linear_top_countdown.getVisibility() == View.VISIBLE) {
            tv_top_hour.setText(hour < 10 ? "0" + hour : String.valueOf(hour));
            tv_top_minute.setText(minute < 10 ? "0" + minute : String.valueOf(minute));
            tv_top_second.setText(second < 10 ? "0" + second : String.valueOf(second));
            tv_top_millisecond.setText(String.valueOf(hs));
        }
    }

    /**
     * 购买拼单商品
     */
    private void showBuyDialog(View view) {
        // Logged-out users go to login and no dialog opens.
        if (!isLoginStatus) {
            startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
        } else {
            // isBuyNow is true only for the view whose id equals this constant, one of the two ids
            // that onClick routes here. The flag is passed to the group-buy dialog.
            boolean isBuyNow = view.getId() == 2131296328;
            myProgressDialog.showGroupBuyDialog(goodsDetail, isBuyNow, new MyProgressDialog.MyDialogBuyListener() {
                @Override
                public void onBuyProducts(List<Product> products) {
                    // Each chosen product becomes an order line holding only amount and group id.
                    // The list is sent as JSON text through addToCart, whose success arrives as
                    // message -3.
                    List<CreateOrderProduct> orderList = new ArrayList<>();
                    for (int i = 0; i < products.size(); i++) {
                        Product product = products.get(i);
                        CreateOrderProduct order = new CreateOrderProduct();
                        order.setAmount(product.getAmount());
                        order.setGroupBuyId(product.getGroupBuyId());
                        orderList.add(order);
                    }
                    addToCart(JSON.toJSONString(orderList));
                }

                @Override
                public void onAddToCart(List<ShopCart> carts) {
                    // Carts returned by the dialog go to the order confirmation page as one
                    // serializable list under "list".
                    Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) carts);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置进度条文字位置
     */
    private void placeProgressLabel(TextView view, GroupBuyBasicsBean groupBuyBasicsBean) {
        // Sets the label's right margin from the unpaid share of the group: (groupCount -
        // payCount) / groupCount * (screenWidth - 20dp) - textWidth / 2. Example: a group of 100
        // with 25 paid, 1020 px usable width and 200 px of text gives 0.75*1020 - 100 = 665 px,
        // which puts the label's centre near the 25% mark.
        Paint pFont = new Paint();
        pFont.setTextSize(view.getTextSize());
        float desRightStart = pFont.measureText(view.getText().toString());
        int move = (int) ((((double) (groupBuyBasicsBean.getGroupCount() - groupBuyBasicsBean.getPayCount())) / groupBuyBasicsBean.getGroupCount()) * (MyUtil.getScreenWidth(this) - MyUtil.dpToPx(this, 20)) - desRightStart / 2);
        // Clamp. A negative margin becomes 0, and a margin that would push the text past the left
        // edge is capped at screenWidth - 22dp - textWidth.
        if (move < 0) {
            move = 0;
        }
        if (move > MyUtil.getScreenWidth(this) - MyUtil.dpToPx(this, 20) - desRightStart) {
            move = (int) (MyUtil.getScreenWidth(this) - MyUtil.dpToPx(this, 22) - desRightStart);
        }
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) view.getLayoutParams();
        ll.rightMargin = move;
        view.setLayoutParams(ll);
    }

    /**
     * 关注买手
     */
    private void attentionBuyer(String buyerId) {
        // Success posts -6, which marks the buyer as followed. The failure code -200 has no case
        // in the handler, so a failed follow only dismisses the dialogs.
        OkHttpCommon_impl httpCommon = new OkHttpCommon_impl(GoodsDetailActivity.this, getClass(), messageHandler, -200, -6, null);
        httpCommon.cacheName = null;
        httpCommon.clz = null;
        httpCommon.myPage = null;
        httpCommon.isConvertToList = true;
        httpCommon.TAG = getClass() + " 关注买手";
        ArrayMap<String, String> params = new ArrayMap<>();
        // buyerId is the only request parameter.
        params.put("buyerId", buyerId);

        String url = "http://api.shop.example/shop-app/app/buyer/addAttention";
        httpCommon.request(params, url);
    }

    /**
     * 显示广告轮播图
     */
    private void showAdvertisements(ArrayList<AdvertisementObject> data) {
        // With no notices the notice area is hidden and both scrollers are left untouched.
        if (data == null || data.size() < 1) {
            rl_xixun.setVisibility(View.GONE);
            return;
        }
        rl_xixun.setVisibility(View.VISIBLE);
        // 加载图标
        GlideUtil.loadUrlOrDefault(mContext, "--", iv_kuaibao, 2131558463);
        GlideUtil.loadUrlOrDefault(mContext, "--", iv_kuaibao1, 2131558463);

        ArrayList<AdvertisementObject> data1 = new ArrayList<>();
        ArrayList<AdvertisementObject> data2 = new ArrayList<>();
        // With one notice, both scrollers show the same single-item list. Otherwise items
        // alternate: odd indices go to the first scroller and even ones to the second. For 5
        // notices, indices 1 and 3 go to the first and 0, 2 and 4 to the second.
        if (data.size() == 1) {
            data1 = data;
        } else {
            for (int i = 0; i < data.size(); i++) {
                AdvertisementObject ao = data.get(i);
                if (i % 2 != 0) {
                    data1.add(ao);
                } else {
                    data2.add(ao);
                }
            }
            data = data2;
        }
        // 设置滚动信息值
        index_advertisement_view.stop();
        index_advertisement_view.setData(data1);
        index_advertisement_view.setTimer(3000);
        index_advertisement_view.start();

        index_advertisement_view1.stop();
        index_advertisement_view1.setData(data);
        index_advertisement_view1.setTimer(3000);
        index_advertisement_view1.start();
    }

    /**
     * 显示推荐商品或消息详情
     */
    private void showLikeGoods(final List<SearchGoods> goodsList) {
        // The detail section and the buy bar are hidden and the similar-products area is shown,
        // even when the list is null.
        ll_goods_detail.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        ll_like_goods.setVisibility(View.VISIBLE);
        // With a null list, neither the help icon's click handler nor the grid adapter is set.
        if (goodsList != null) {
            img_question.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GoodsDetailActivity.this, HtmlAdsUrlActivity.class);
                    intent.putExtra("title", "区域保护");
                    intent.putExtra("url", "http://api.shop.example/shop-app/about.html");
                    startActivity(intent);
                }
            });
            CarLikeAdapter carLikeAdapter = new CarLikeAdapter(GoodsDetailActivity.this, goodsList);
            gridView_like.setAdapter(carLikeAdapter);
        }
    }

    /**
     * 根据颜色单号显示进度条
     */
    private void showGroupProgress(GroupBuyBasicsBean groupBuy) {
        // The bar's maximum is the group size. A nonzero paid count below 2% of it is raised to
        // that 2% so small progress stays visible: a group of 200 with 3 paid draws 4. A group of
        // 40 gives floor(0.8)=0, so nothing is raised.
        riicy_progress_view.setMaxCount(groupBuy.getGroupCount());
        int payCount = (int) (groupBuy.getGroupCount() * 0.02);
        if (groupBuy.getPayCount() > 0 && groupBuy.getPayCount() < payCount) {
            riicy_progress_view.setCurrentCount(payCount);
        } else {
            riicy_progress_view.setCurrentCount(groupBuy.getPayCount());
        }
        // Color and ended image are reset on every call because the same views are reused when
        // tabs switch.
        tv_state.setTextColor(getResources().getColor(2131099795));
        iv_pic2.setVisibility(View.GONE);
        // State codes map to labels: 0 waiting, 1 in progress, 2 succeeded, 3 failed, 4 taken off
        // sale, 5 ordered, 6 order failed. In states 1 and 2, a paid count at or above amount
        // shows the ended text, color and image instead. Any other state keeps the previous label
        // text.
        if (groupBuy.getState() == 0) {
            tv_state.setText("待拼单(" + groupBuy.getPayCount() + "/" + groupBuy.getGroupCount() + ")");
        } else if (groupBuy.getState() == 1) {
            if (groupBuy.getPayCount() >= groupBuy.getAmount()) {
                tv_state.setText("拼单结束(" + groupBuy.getPayCount() + "/" + groupBuy.getGroupCount() + ")");
                tv_state.setTextColor(getResources().getColor(2131099835));
                iv_pic2.setVisibility(View.VISIBLE);
                GlideUtil.loadUrlDirect(mContext, "", iv_pic2, 2131558432);
            } else {
                tv_state.setText("拼单中(" + groupBuy.getPayCount() + "/" + groupBuy.getGroupCount() + ")");
            }
        } else if (groupBuy.getState() == 2) {
            iv_pic2.setVisibility(View.VISIBLE);
            if (groupBuy.getPayCount() >= groupBuy.getAmount()) {
                tv_state.setText("拼单结束(" + groupBuy.getPayCount() + "/" + groupBuy.getGroupCount() + ")");
                tv_state.setTextColor(getResources().getColor(2131099835));
                GlideUtil.loadUrlDirect(mContext, "", iv_pic2, 2131558432);
            } else {
                GlideUtil.loadUrlOrDefault(mContext, "--", iv_pic2, 2131558494);
                tv_state.setText("拼单成功(" + groupBuy.getPayCount() + "/" + groupBuy.getGroupCount() + ")");
            }
        } else if (groupBuy.getState() == 3) {
            tv_state.setText("拼单失败(" + groupBuy.getPayCount() + "/" + groupBuy.getGroupCount() + ")");
        } else if (groupBuy.getState() == 4) {
            tv_state.setText("已下架(" + groupBuy.getPayCount() + "/" + groupBuy.getGroupCount() + ")");
        } else if (groupBuy.getState() == 5) {
            tv_state.setText("已下单(" + groupBuy.getPayCount() + "/" + groupBuy.getGroupCount() + ")");
        } else if (groupBuy.getState() == 6) {
            tv_state.setText("下单失败(" + groupBuy.getPayCount() + "/" + groupBuy.getGroupCount() + ")");
        }
        // Runs last so the label width is measured on the new text.
        placeProgressLabel(tv_state, groupBuy);
    }

    /**
     * 显示界面数据
     */
    private void fillDetail() {
        if (goodsDetail != null) {
            // Cleared so the group loop below rebuilds the entries from this load only; the
            // running timer reads the same list.
            countdowns.clear();
            scrollView1.setVisibility(View.VISIBLE);
            // The badge is shown only for a positive count; a zero count leaves it as it was.
            if (goodsDetail.getCartCount() > 0) {
                cart_num.setVisibility(View.VISIBLE);
                cart_num.setText(String.valueOf(goodsDetail.getCartCount()));
            }
            if (goodsDetail.getProductInfo().getIsNew() == 1) {
                tv_new.setVisibility(View.VISIBLE);
            } else {
                tv_new.setVisibility(View.GONE);
            }
            // Recommended products get an inline image of size 26 beside the title.
            if (goodsDetail.getProductInfo().getIsRecommend() == 1) {
                MyUtil.setTextWithImage(mContext, tvName, goodsDetail.getProductInfo().getTitle(), 26, 2131558499);
            } else {
                tvName.setText(goodsDetail.getProductInfo().getTitle());
            }
            tvPrice.setText(MyUtil.formatCurrency(goodsDetail.getProductInfo().getPrice()));
            // The wholesale note appears only when a percent string is present.
            if (!TextUtils.isEmpty(goodsDetail.getProductInfo().getPricePercent())) {
                tv_wholesale.setText("[低于市场批发价" + goodsDetail.getProductInfo().getPricePercent() + "%]");
                tv_wholesale.setVisibility(View.VISIBLE);
            } else {
                tv_wholesale.setVisibility(View.GONE);
            }

            //显示买手区
            GlideUtil.loadUrlWithPlaceholder(this, iv_buyer, goodsDetail.getBuyerInfo().getPhoto(), 2131558565);
            tv_buyerName.setText(goodsDetail.getBuyerInfo().getName());
            tv_introduction.setText(goodsDetail.getBuyerInfo().getIntro());
            tv_attention.setText(goodsDetail.getBuyerInfo().getIsAttention() == 1 ? "已关注" : "+ 关注 ");
            if (goodsDetail.getGroupBuys().size() < 1) {
                //没有拼单
                riicy_progress_view.setVisibility(View.GONE);
                tv_state.setVisibility(View.GONE);
                ll_detail_top_item.setVisibility(View.GONE);
                allGroupsEnded = true;
            }
            //遍历颜色
            allGroupsEnded = true;
            ll_detail_top_item.removeAllViews();
            for (int i = 0; i < goodsDetail.getGroupBuys().size(); i++) {
                final GroupBuyBasicsBean groupBuy = goodsDetail.getGroupBuys().get(i);
                // Any group in state 1 or 2 that is still below its amount keeps buying open for
                // the whole product.
                if ((groupBuy.getState() == 1 || groupBuy.getState() == 2) && (groupBuy.getPayCount() < groupBuy.getAmount())) {
                    allGroupsEnded = false;
                }
                // An endTime above 1 becomes a countdown of endTime*1000 + 2000 ms; 60 becomes
                // 62000. The reload therefore fires 2 s after endTime*1000 has elapsed.
                if (groupBuy.getEndTime() > 1) {
                    countdowns.add(new GoodsCountdown(groupBuy.getGroupBuyId(), groupBuy.getEndTime() * 1000 + 2000));//添加倒计时
                }
                View inflate = View.inflate(mActivity, 2131427589, null);
                final TextView color = (TextView) inflate.findViewById(2131297179);
                TextView txt_bottom = (TextView) inflate.findViewById(2131297358);
                color.setText(groupBuy.getColor());
                // The first tab starts selected and drives the progress bar. Its countdown is
                // chosen later by selectGroupBuy(0) in showDetailContent.
                if (i == 0) {
                    color.setSelected(true);
                    txt_bottom.setVisibility(View.VISIBLE);
                    showGroupProgress(groupBuy);
                } else {
                    color.setSelected(false);
                    txt_bottom.setVisibility(View.GONE);
                }
                color.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // On a click, each tab's color view is compared with the clicked view by
                        // identity. Only the match is selected, and its group's progress and
                        // countdown are shown for position k.
                        for (int k = 0; k < ll_detail_top_item.getChildCount(); k++) {
                            TextView color1 = (TextView) ll_detail_top_item.getChildAt(k).findViewById(2131297179);
                            TextView txt_bottom = (TextView) ll_detail_top_item.getChildAt(k).findViewById(2131297358);
                            if (color1 == v) {
                                color1.setSelected(true);
                                txt_bottom.setVisibility(View.VISIBLE);
                                showGroupProgress(groupBuy);
                                selectGroupBuy(k);
                            } else {
                                color1.setSelected(false);
                                txt_bottom.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                ll_detail_top_item.addView(inflate);
            }
            //遍历图片
            imageViews.clear();
            final List<UploadPicItem> uploadItems = new ArrayList<>();
            for (int i = 0; i < goodsDetail.getProductInfo().getCovers().size(); i++) {
                ImagesBean item = goodsDetail.getProductInfo().getCovers().get(i);
                UploadPicItem ph = new UploadPicItem();
                ph.setUrl(item.getBigPath());
                if (!TextUtils.isEmpty(ph.getUrl())) {
                    uploadItems.add(ph);
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageViews.add(imageView);
                    GlideUtil.loadUrlOrDefault(mContext, item.getBigPath(), imageView);
                    final int finalI = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ShowPicture.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", (Serializable) uploadItems);
                            intent.putExtras(bundle);
                            intent.putExtra("index", finalI);
                            startActivity(intent);
                        }
                    });
                }
            }
            // The pager adapter reads imageViews, so it is notified after the list is refilled.
            topAdapter.notifyDataSetChanged();
            MyUtil.setDrawables(mContext, tv_top1, 2131558598, -1, 23, 18);
            MyUtil.setDrawables(mContext, tv_top2, 2131558551, -1, 23, 18);
            MyUtil.setDrawables(mContext, tv_top3, 2131558552, -1, 23, 18);
            MyUtil.setDrawables(mContext, tv_protection, 2131558490, -1, 23, 18);

            // protection 1 switches to the similar-products view. showDetailContent, which also
            // starts the countdown, runs only for other values.
            if (goodsDetail.getProtection() == 1) {
                showLikeGoods(goodsDetail.getSimilarProducts());
            } else {
                showDetailContent();
            }
        }
    }

    /**
     * 加入购物车，提交订单
     */
    private void addToCart(String products) {
        // products is the JSON array text built in showBuyDialog. The result comes back as -3 on
        // success or -2 on failure, and the loading dialog is passed to the request.
        myProgressDialog.showLoading("正在添加到购物车...");
        OkHttpCommon_impl httpCommon = new OkHttpCommon_impl(this, getClass(), messageHandler, -2, -3, myProgressDialog);
        httpCommon.cacheName = null;
        httpCommon.clz = null;
        httpCommon.myPage = null;
        httpCommon.isConvertToList = false;
        httpCommon.TAG = getClass() + "加入购物车\t";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("orderCartBeans", products);
        String url = "http://api.shop.example/shop-app/app/orderCart/save";
        httpCommon.request(params, url);
    }

    /**
     * 显示详情内容
     */
    private void showDetailContent() {
        // selectGroupBuy(0) sets groupCountdown for the first tab. startCountdown then shows the
        // longest time once and starts ticking, and every tick redraws groupCountdown.
        setupVideo();//设置视频数据
        selectGroupBuy(0);
        startCountdown();
        ll_like_goods.setVisibility(View.GONE);
        ll_goods_detail.setVisibility(View.VISIBLE);
        showAdvertisements(goodsDetail.getNotices());

        MyUtil.setDrawables(mContext, tv_param, 2131558557, -1, 25, 18);
        MyUtil.setDrawables(mContext, tv_control, 2131558514, -1, 25, 18);
        MyUtil.setDrawables(mContext, tv_desc, 2131558521, -1, 25, 18);
        // The counter shows 1/n only when there is more than one cover; onPageSelected keeps it
        // current.
        iv_pic_count.setText(imageViews.size() > 1 ? "1/" + imageViews.size() : "");
        ll_parameter.removeAllViews();
        for (int i = 0; i < goodsDetail.getProductInfo().getInfos().size(); i++) {
            final KeyValue keyValue = goodsDetail.getProductInfo().getInfos().get(i);
            // Rows whose key and value join to an empty string are skipped.
            if (TextUtils.isEmpty(keyValue.getKey() + keyValue.getValue())) {
                continue;
            }
            View itemView = View.inflate(mActivity, 2131427510, null);
            TextView tv_title = (TextView) itemView.findViewById(2131297243);
            TextView tv_content = (TextView) itemView.findViewById(2131297367);
            // Stripes use the index in the full info list, so skipped rows do not shift them.
            if (i % 2 != 0) {
                MyUtil.logInfo("背景色：" + i);
                itemView.setBackgroundResource(R.color.common_bg);
            }
            // needCopy 1 shows a copy button that puts the value, after a fixed prefix, on the
            // clipboard.
            if (keyValue.getNeedCopy() == 1) {
                TextView tv_copy = (TextView) itemView.findViewById(2131297189);
                tv_copy.setVisibility(View.VISIBLE);
                tv_copy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyUtil.copyToClipboard(mContext, "商品编号： " + keyValue.getValue());
                        MessageBox.showShort(mContext, "复制成功！");
                    }
                });
            }
            tv_title.setText(keyValue.getKey());
            tv_content.setText(keyValue.getValue());
            ll_parameter.addView(itemView);
        }

        ll_teamUser.removeAllViews();
        for (int i = 0; i < goodsDetail.getTeamUsers().size(); i++) {
            TeamUser teamUser = goodsDetail.getTeamUsers().get(i);
            LinearLayout teamUserLayout = (LinearLayout) View.inflate(mActivity, 2131427507, null);
            // Each team entry gets the same weight 1 inside ll_teamUser.
            teamUserLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            ImageView iv_photo = (ImageView) teamUserLayout.findViewById(2131296627);
            TextView tv_name = (TextView) teamUserLayout.findViewById(2131297263);
            TextView tv_department = (TextView) teamUserLayout.findViewById(2131297202);
            ImageView ivShu = (ImageView) teamUserLayout.findViewById(2131296645);
            // The divider is hidden on the last entry only.
            if (i == goodsDetail.getTeamUsers().size() - 1) {
                ivShu.setVisibility(View.GONE);
            } else {
                ivShu.setVisibility(View.VISIBLE);
            }
            GlideUtil.loadUrlOrDefault(mContext, teamUser.getPhoto(), iv_photo);
            tv_name.setText(teamUser.getName());
            tv_department.setText(teamUser.getDepartment());
            ll_teamUser.addView(teamUserLayout);
        }

        // Service notes are rebuilt from scratch on each load, like the parameter and team rows
        // above.
        ll_desc.removeAllViews();
        for (int i = 0; i < goodsDetail.getServiceExplains().size(); i++) {
            ServiceExplain explain = goodsDetail.getServiceExplains().get(i);
            LinearLayout explainLayout = (LinearLayout) View.inflate(mActivity, 2131427508, null);
            ImageView iv_photo = (ImageView) explainLayout.findViewById(2131296597);
            TextView tv_name = (TextView) explainLayout.findViewById(2131297348);
            TextView tv_department = (TextView) explainLayout.findViewById(2131297187);
            tv_name.setText(explain.getTitle());
            tv_department.setText(explain.getContent());
            GlideUtil.loadUrlOrDefault(mContext, explain.getImage(), iv_photo);
            ll_desc.addView(explainLayout);
        }
        // Unverified users (any state other than 1) see a prompt instead of the price and both
        // bottom bars. States -1, 0 and 2 set their own prompt text; other states keep the layout
        // text.
        if (getMyUser().getState() != 1) {
            //未认证
            tv_no_authenticate.setVisibility(View.VISIBLE);
            if (getMyUser().getState() == -1) {
                tv_no_authenticate.setText("马上认证，查看直供价");
            }
            if (getMyUser().getState() == 0) {
                tv_no_authenticate.setText("认证审核中");
            }
            if (getMyUser().getState() == 2) {
                tv_no_authenticate.setText("审核失败，查看原因");
            }
            llBottom.setVisibility(View.GONE);
            llend.setVisibility(View.GONE);
            MyUtil.setDrawables(this, tv_noose, -1, 2131558436, 28, 28);
            tvPrice.setVisibility(View.GONE);
        } else {
            tv_no_authenticate.setVisibility(View.GONE);
            MyUtil.setDrawables(this, tv_noose, -1, -1, 28, 28);
            tvPrice.setVisibility(View.VISIBLE);
            // Verified users see the ended bar when no group is open, and the buy bar otherwise.
            if (allGroupsEnded) {
                llend.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
            } else {
                llBottom.setVisibility(View.VISIBLE);
            }
        }
        // Scroll position fades the top bar. Between 300 and 400, alpha = y/400*200, so y 350
        // gives 175. Above 400 the bar is fully opaque and the icons swap; below 300 it is fully
        // transparent. y of exactly 300 matches no branch and keeps the last state.
        scrollView1.setScrollViewListener(new SlideScrollView.ScrollViewListener() {
            int alpha;

            @Override
            public void onScrollChanged(SlideScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y > 300 && y <= 400) {
                    alpha = (int) (y / 400d * 200);
                    ll_mTop.getBackground().mutate().setAlpha(alpha);//0~255透明度值 ,ps:0为全透明，255为不透明;
                    tv_msg.setTextColor(tv_msg.getTextColors().withAlpha(alpha));
                    tv_right_back.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.GONE);
                    iv_left.setImageResource(2131558414);
                    tv_right_back.getBackground().setAlpha(alpha);
                    iv_left.getBackground().setAlpha(alpha);
                } else if (y > 400) {
                    ll_mTop.getBackground().mutate().setAlpha(255);

                    tv_msg.setTextColor(tv_msg.getTextColors().withAlpha(255));
                    tv_right_back.setVisibility(View.GONE);
                    tv_right.setVisibility(View.VISIBLE);
                    iv_left.getBackground().setAlpha(0);
                    iv_left.setImageResource(2131558501);
                } else if (y < 300) {
                    ll_mTop.getBackground().mutate().setAlpha(0);
                    tv_msg.setTextColor(tv_msg.getTextColors().withAlpha(0));
                    tv_right_back.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.GONE);
                    tv_right_back.getBackground().setAlpha(255);
                    iv_left.setImageResource(2131558414);
                    iv_left.getBackground().setAlpha(255);
                }
                // Past scrollThreshold, the top-bar countdown replaces the title, but only while
                // the selected group still has time; scrolling back restores the title.
                if (y > scrollThreshold) {
                    if (groupCountdown > 0) {
                        linear_top_countdown.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);
                    }
                } else {
                    linear_top_countdown.setVisibility(View.GONE);
                    tv_msg.setVisibility(View.VISIBLE);
                }
                // The back-to-top button appears once the scroll passes 1900 px.
                if (y > 1900) {
                    img_totop.setVisibility(View.VISIBLE);
                } else {
                    img_totop.setVisibility(View.GONE);
                }
                int[] location11 = new int[2];
                rv_pic.getLocationInWindow(location11); //获取在当前窗口内的绝对坐标
            }
        });
    }

    /**
     * 设置视频
     */
    private void setupVideo() {
        // The video is set up only when both the video url and the thumbnail url are present;
        // otherwise the player keeps its layout visibility.
        if (!TextUtils.isEmpty(goodsDetail.getProductInfo().getVedioUrl()) && !TextUtils.isEmpty(goodsDetail.getProductInfo().getVedioImgUrl())) {
            videoplayer.setVisibility(View.VISIBLE);
            videoplayer.setUp(goodsDetail.getProductInfo().getVedioUrl(), 0, "");
            GlideUtil.loadUrlOrDefault(mContext, goodsDetail.getProductInfo().getVedioImgUrl(), videoplayer.thumbImageView);
        }
    }

    /**
     * 设置图文
     */
    private void setupPicList() {
        // With no detail images nothing happens, and scrollThreshold is not set either.
        if (goodsDetail.getProductInfo().getImages().size() >= 1) {
            int[] location = new int[2];
            // The threshold is ll_price's screen y at this moment, plus the 4:3 header height
            // (0.75 x screen width), plus 25 dp. For example, y 200 on a 1080 px screen with 25dp
            // = 75 px gives 200 + 810 + 75 = 1085.
            ll_price.getLocationOnScreen(location);
            scrollThreshold = (long) (location[1] + MyUtil.getScreenWidth(this) * 0.75 + MyUtil.dpToPx(this, 25));
            // The adapter is created once over a shared list. Later loads refill that list and notify it.
            picImages.clear();
            picImages.addAll(goodsDetail.getProductInfo().getImages());
            if (picAdapter != null) {
                picAdapter.notifyDataSetChanged();
            } else {
                // The adapter is created on the first load only; each row loads its image's big
                // path.
                picAdapter = new BaseRecyclerAdapter<ImagesBean>(this, picImages, 2131427540) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, ImagesBean imagesBean, final int position, boolean isScrolling) {
                        final ImageView iv_pic = (ImageView) holder.findView(2131296570);
                        GlideUtil.loadUrlOrDefault(mContext, imagesBean.getBigPath(), iv_pic);
                    }
                };
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                rv_pic.setLayoutManager(layoutManager);
                rv_pic.setAdapter(picAdapter);
                // Nested scrolling is turned off so the list moves with the outer scroll view
                // instead of scrolling on its own.
                rv_pic.setNestedScrollingEnabled(false);
                rv_pic.setHasFixedSize(true);
                rv_pic.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerview, int i, int j) {
                        super.onScrolled(recyclerview, i, j);
                    }
                });

            }
        }
    }

    /**
     * With no entries, the row is hidden and no timer starts. Otherwise maxCountdown becomes the
     * largest of the entries and its current value and is shown once. Any running timer is
     * cancelled, and a new one runs for that length in 100 ms ticks when the length is at least
     * one tick.
     */
    private void startCountdown() {
        if (countdowns.size() <= 0) {
            ll_countdown.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < countdowns.size(); i++) {
                if (maxCountdown < countdowns.get(i).getTime()) {
                    maxCountdown = countdowns.get(i).getTime();
                }
            }
            showCountdown(maxCountdown);
            if (countDownTimer != null) countDownTimer.cancel();
            if (maxCountdown >= tickInterval) {
                countDownTimer = new MyCount(maxCountdown, tickInterval);
                countDownTimer.start();
            }
        }
    }

    /**
     * 倒计时计算
     */
    private void tickCountdown() {
        // Each tick takes 100 ms off every entry. An entry already under 100 ms cancels the timer
        // and reloads the detail, and fillDetail then clears and rebuilds the list.
        for (int i = 0; i < countdowns.size(); i++) {
            GoodsCountdown countdown = countdowns.get(i);
            if (countdown.getTime() < tickInterval) {
                countDownTimer.cancel();
                loadGoodsDetail();
            } else {
                countdown.setTime(countdown.getTime() - tickInterval);
            }
        }

    }

    /**
     * 加载商品详情
     */
    private void loadGoodsDetail() {
        // Success posts 1 with a GoodsDetail parsed through clz, and failure posts -1. No dialog
        // is passed; the page's own loading view, shown in initView, covers the first wait.
        OkHttpCommon_impl httpCommon = new OkHttpCommon_impl(mContext, getClass(), messageHandler, -1, 1, null);
        httpCommon.cacheName = null;
        httpCommon.clz = GoodsDetail.class;
        httpCommon.myPage = null;
        httpCommon.isConvertToList = false;
        httpCommon.TAG = getClass() + "商品详情\t";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("groupBuyProductId", groupBuyProductId);
        String url = "http://api.shop.example/shop-app/app/groupBuyProduct/info";
        httpCommon.request(params, url);
    }

    private void loadShareContents() {
        myProgressDialog.showLoading();
        // Fetches share texts as a list of strings. Success (-4) stores them and shares; failure
        // (-5) shares with the cached list, which is empty on this path, so the default text is
        // used.
        OkHttpCommon_impl httpCommon = new OkHttpCommon_impl(mContext, getClass(), messageHandler, -5, -4, myProgressDialog);
        httpCommon.cacheName = null;
        httpCommon.clz = String.class;
        httpCommon.myPage = null;
        httpCommon.isConvertToList = true;
        httpCommon.TAG = getClass() + "分享文案\t";
        ArrayMap<String, String> params = new ArrayMap<>();
        String url = "http://api.shop.example/shop-app/app/shareContent/list";
        httpCommon.request(params, url);
    }

    void showStoragePermissionDialog() {
        // Confirming dismisses the dialog and opens this app's settings page; cancelling only
        // dismisses it.
        myProgressDialog.showTwoButtonDialog("「" + MyUtil.getStringRes(mContext, 2131689625) + "」分享功能需要手机储存空间权限", true, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    myProgressDialog.dismissAll();
                    MyUtil.openAppSettings(GoodsDetailActivity.this);
                } else {
                    myProgressDialog.dismissAll();
                }
            }
        }, "去设置", "取消");
    }

    /**
     * Timer over maxCountdown whose callbacks update the shared countdown fields and the countdown
     * views.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the timer ends, the detail is reloaded; that rebuilds the countdown list and
            // starts a new timer through showDetailContent.
            cancel();
            loadGoodsDetail();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // maxCountdown drops by one tick. groupCountdown drops too, but stops once it is under
            // 100 ms rather than going negative. tickCountdown may then reload, and the selected
            // group's time is redrawn.
            maxCountdown = maxCountdown - tickInterval;
            if (groupCountdown >= tickInterval) {
                groupCountdown = groupCountdown - tickInterval;
            }
            tickCountdown();
            showCountdown(groupCountdown);
        }
    }

    @Override
    protected String setUmengTitle() {
        return "商品详情";
    }

    @Override
    protected int setLayout() {
        return 2131427505;
    }

    /**
     * Without a product id the page shows the not-found state and toast, and binds no listeners.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        groupBuyProductId = getIntent().getStringExtra("groupBuyProductId");
        countdowns = new ArrayList<>();
        // The top bar starts transparent. mutate keeps this alpha change from spreading to other
        // users of the same drawable.
        ll_mTop.getBackground().mutate().setAlpha(0);
        if (!TextUtils.isEmpty(groupBuyProductId)) {
            // The request goes out first. The pager and listeners are set up while it runs, and
            // the handler fills them in when message 1 arrives.
            showLoading();
            loadGoodsDetail();
            //initViewPager
            if (imageViews == null) {
                imageViews = new ArrayList<>();
            } else {
                imageViews.clear();
            }
            RelativeLayout r = (RelativeLayout) findViewById(2131296346);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // The header is 4:3, computed as width/4*3 in integer steps: 1080 px gives 810.
            layoutParams.height = MyUtil.getScreenWidth(mContext) / 4 * 3;
            MyUtil.logInfo(layoutParams.width + "/" + layoutParams.height);
            r.setLayoutParams(layoutParams);
            pagertop.setPageMargin(0);
            pagertop.setOffscreenPageLimit(1);
            // The adapter shares imageViews, which fillDetail fills later.
            topAdapter = new GoodsTopAdapter(imageViews);
            pagertop.setAdapter(topAdapter);
            pagertop.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The counter shows the 1-based page over the cover count.
                    iv_pic_count.setText((position + 1) + "/" + imageViews.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The tab strip background is set to alpha 80 out of 255.
            ll_tab.getBackground().setAlpha(80);

            // These seven views share onClick's id switch.
            carlist_btn.setOnClickListener(this);
            btn_add_shopCart.setOnClickListener(this);
            btn_buy_away.setOnClickListener(this);
            tv_no_authenticate.setOnClickListener(this);
            tv_attention.setOnClickListener(this);
            iv_buyer.setOnClickListener(this);
            tv_buyerName.setOnClickListener(this);
            // Back-to-top jumps to the top without animation.
            img_totop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollView1.scrollTo(0, 0);
                }
            });
        } else {
            showNone("找不到商品");
            MessageBox.showShort(mContext, "找不到商品");
        }
    }

    @Override
    protected void initTop() {
        // The share button acts only when the user is logged in and the detail has loaded. A
        // non-empty product description is shared directly. Otherwise cached texts are used
        // through message -5, or fetched first when none are cached.
        setTitle("拼单详情");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginStatus) {
                    if (goodsDetail != null) {
                        //显示分享窗口
                        String description = goodsDetail.getProductInfo().getDescription();
                        if (TextUtils.isEmpty(description)) {
                            if (shareContents != null && shareContents.size() >= 1) {
                                messageHandler.sendEmptyMessage(-5);
                            } else {
                                loadShareContents();
                            }
                        } else {
                            // Same thumbnail and link rule as handler case -5, with the
                            // description as the share text.
                            String imagPath = goodsDetail.getProductInfo().getCovers().size() >= 1 ? goodsDetail.getProductInfo().getCovers().get(0).getSmallPath() : "";
                            MyUtil.showShareDialog(mContext, "http://api.shop.example/shop-app/fxdt.html#$" + goodsDetail.getProductInfo().getProductId() + "&" + getMyUser().getUserId() + "$", goodsDetail.getProductInfo().getTitle(), description, imagPath, false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The first two ids open the buyer page with the buyer's id. The next two run the buy
        // flow: login when logged out, a dialog for state 0, identification for states -1 and 2,
        // and the buy dialog with the clicked view for any other state.
        switch (v.getId()) {
            case 2131296603:
            case 2131297163:
                startActivity(new Intent(mContext, BuyerDetailActivity.class).putExtra("buyerId", goodsDetail.getBuyerInfo().getId()));
                break;
            case 2131296328:
            case 2131296330:
                if (!isLoginStatus) {
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                } else {
                    if (getMyUser().getState() == 0) {
                        myProgressDialog.showActionDialog(true);
                    } else if (getMyUser().getState() == -1 || getMyUser().getState() == 2) {
                        startActivity(new Intent(this, BuyerIdentiActivity.class));
                    } else {
                        showBuyDialog(v);
                    }
                }
                break;
            // When logged in, this id closes every activity except the named one and broadcasts a
            // switch to index 2.
            case 2131296371:
                if (!isLoginStatus) {
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                } else {
                    ExitApplication.getInstance().finishActivitiesExcept("MainActivityWholesaler");
                    Intent intent1 = new Intent(MyConstant.mainSwitchAction);
                    intent1.putExtra("index", 2);
                    sendBroadcast(intent1);
                }
                break;
            // Opens identification directly; this view is shown only to unverified users.
            case 2131297266:
                startActivity(new Intent(this, BuyerIdentiActivity.class));
                break;
            // Sends a follow request only when the buyer is not already followed.
            case 2131297153:
                if (goodsDetail.getBuyerInfo().getIsAttention() != 1) {
                    attentionBuyer(goodsDetail.getBuyerInfo().getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pending handler messages are dropped and the timer is cancelled, so no late response or tick
     * reaches views after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Videos are released and both notice scrollers stopped while paused. onResume restarts the
     * scrollers only when the notice area is shown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();//停止播放视频，释放资源
        index_advertisement_view.stop();
        index_advertisement_view1.stop();
    }

    /**
     * The permission result is forwarded to the dispatcher class after the base handling.
     */
    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GoodsDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rl_xixun.getVisibility() == View.VISIBLE) {
            index_advertisement_view.start();
            index_advertisement_view1.start();
        }
    }

    /**
     * Back is offered to the video player first; the activity closes only when the player does not
     * consume it.
     */
    @Override
    public void onBackPressed() {
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }
}
