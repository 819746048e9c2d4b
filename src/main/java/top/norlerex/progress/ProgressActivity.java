/*
 * Shows the in-progress order products as a looping card pager, with an empty-state panel when
 * there is nothing to show or the user is not logged in. On each resume it either shows the login
 * prompt or calls loadOrderProducts, whose network result comes back through messageHandler; the
 * handler rebuilds groupBuyList through refreshGroupBuys and updates the "k / n" indicator. For
 * two or more items the list is padded with a copy of the last item in front and of the first item
 * at the end, and onPageScrollStateChanged jumps silently off those copies so the pager wraps
 * around. Taps on card children open logistics, order detail or a group-buy purchase dialog.
 */
package top.norlerex.progress;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;

import interfaceBase.RecyclerOnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.FactoryInfo;
import model.GoodsDetail;
import model.GroupBuyBasicsBean;
import model.Product;
import model.ProductInfo;
import model.ShopCart;

import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.factory.ExpressQueryActivity;
import top.norlerex.login.LoginActivity;
import top.norlerex.progress.adapter.ProgressFragmentNewAdapter;
import top.norlerex.shoppingCart.ConfirmOrderActivity;
import top.norlerex.shoppingCart.ShopCartOrderDetailActivity;

/**
 * 正在进行中的拼单 产品
 */
public class ProgressActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, RecyclerOnItemClickListener {

    /**
     * Shared by reference with progressAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced. With more than one item it holds padded copies at
     * both ends (see refreshGroupBuys).
     */
    private List<GroupBuyBasicsBean> groupBuyList;
    private ProgressFragmentNewAdapter progressAdapter;
    private ShadowTransformer shadowTransformer;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_indicator)
    TextView tv_indicator;
    /**
     * Index of the selected page in the padded list. It starts at 1 so the first real item is
     * shown. Real items sit at indices 1..n, so the same value also serves as the 1-based number
     * in the indicator.
     */
    private int currentPosition = 1;

    @BindView(R.id.llShowNone)
    LinearLayout llShowNone;
    @BindView(R.id.btnShowNone)
    TextView btnShowNone;
    @BindView(R.id.tvShowNone)
    TextView tvShowNone;
    @BindView(R.id.ivShowNone)
    ImageView ivShowNone;


    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -2:
                    MessageBox.showShort(mContext, msg.getData().getString("err"));
                    // A failed reload keeps any cards already shown. The empty panel with the
                    // error text appears only when nothing was loaded before.
                    if (groupBuyList.size() == 0) {
                        showEmptyView(R.mipmap.show_none_nothing, msg.getData().getString("err"), "");
                    }
                    break;
                // 消息发送成功
                case 1:
                    List<GroupBuyBasicsBean> list2 = (List<GroupBuyBasicsBean>) msg.getData().getSerializable("list");
                    refreshGroupBuys(list2);
                    if (groupBuyList.size() == 0) {
                        showEmptyView(R.mipmap.show_none_nothing, "暂无商品信息", "");
                    } else {
                        viewPager.setVisibility(View.VISIBLE);
                        llShowNone.setVisibility(View.GONE);
                    }
                    // Example with three items: groupBuyList has five entries, so the indicator
                    // reads currentPosition over 5 - 2 = 3, e.g. "1 / 3". A single item is not
                    // padded, so it gets a fixed "1 / 1", or no text when its getExample() is 1.
                    if (groupBuyList.size() > 0) {
                        if (groupBuyList.size() == 1) {
                            tv_indicator.setText(groupBuyList.get(0).getExample() == 1 ? "" : 1 + " / " + 1);
                        } else {
                            tv_indicator.setText(currentPosition + " / " + (groupBuyList.size() - 2));
                        }
                    } else {
                        tv_indicator.setText("");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void loadOrderProducts() {
        // The -2 and 1 given here are the message codes messageHandler switches on, and the
        // response is converted into a list of GroupBuyBasicsBean.
        OkHttpCommon_impl<GroupBuyBasicsBean> okHttpCommon_impl = new OkHttpCommon_impl<>(this, getClass(), messageHandler, -2, 1, null);
        okHttpCommon_impl.cacheName = null;
        okHttpCommon_impl.TAG = this.getClass().getSimpleName() + "获取进度列表\t";
        okHttpCommon_impl.clz = GroupBuyBasicsBean.class;
        okHttpCommon_impl.myPage = null;
        okHttpCommon_impl.isConvertToList = true;
        ArrayMap<String, String> params = new ArrayMap<>();
        // versionCode is the only parameter sent with this request.
        params.put("versionCode", "211");
        okHttpCommon_impl.request(params, "http://api.shop.example/shop-app/app/orderInfo/loadMyOrderProduct");
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_platform_fragment_view_pager;
    }

    @Override
    protected String setUmengTitle() {
        return "进度";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The list and adapter must exist before any load, because messageHandler and the page
        // callbacks read groupBuyList. The empty panel stays up until the first non-empty result.
        groupBuyList = new ArrayList<>();
        progressAdapter = new ProgressFragmentNewAdapter(this, groupBuyList);
        progressAdapter.setOnItemClickListener(this);
        showEmptyView(R.mipmap.show_none_nothing, "暂无商品信息", "");
        viewPager.setAdapter(progressAdapter);
        shadowTransformer = new ShadowTransformer(viewPager, progressAdapter);
        viewPager.setPageTransformer(false, shadowTransformer);
        // Keeps up to three pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        btnShowNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button serves both empty states. While logged out it opens
                // LoginActivity; otherwise it sends the two broadcasts below.
                if (!isLoginStatus) {
                    startActivity(new Intent(ProgressActivity.this, LoginActivity.class));
                } else {
                    // 通知主页切换到第 0 个标签，并让首页切换到类型 "1"
                    Intent intent = new Intent(MyConstant.mainSwitchAction);
                    intent.putExtra("index", 0);
                    sendBroadcast(intent);
                    Intent intent2 = new Intent(MyConstant.indexSwitchAction);
                    intent2.putExtra("type", "1");
                    sendBroadcast(intent2);
                }
            }
        });
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // The swap waits for SCROLL_STATE_IDLE so a swipe onto a copy finishes first. Example with
        // A, B, C padded to [C, A, B, C, A]: settling on index 4 (the copy of A) jumps to 1, and
        // settling on index 0 (the copy of C) jumps to count - 2 = 3. Both jumps run without
        // animation, so the swap cannot be seen.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            //获取当前位置，位置是从0开始的
            //当播放到最后一张的时候自动跳转到第一张(不是第0张),而第0张与最后一张相同
            if (currentPosition == viewPager.getAdapter().getCount() - 1) {
                viewPager.setCurrentItem(1, false);
            } else if (currentPosition == 0) {
                //当播放到第0张的时候跳转到最后一张
                viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 2, false);
            }
            // currentPosition is kept up to date by onPageSelected, so after a jump the indicator
            // shows the real item's number rather than the copy's index.
            if (groupBuyList.size() == 1) {
                tv_indicator.setText(groupBuyList.get(0).getExample() == 1 ? "" : 1 + " / " + 1);
            } else {
                tv_indicator.setText(currentPosition + " / " + (groupBuyList.size() - 2));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only records the index. The indicator is refreshed when scrolling settles in
        // onPageScrollStateChanged or when a load completes.
        currentPosition = position;
    }

    @Override
    public void onRefresh() {
        // Requests the list again; the result replaces groupBuyList in messageHandler.
        loadOrderProducts();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again each time the screen comes back.
        // isLoginStatus is inherited from BaseActivity.
        if (!isLoginStatus) {
            showEmptyView(R.mipmap.show_none_nothing, "您还没有登录", "马上登录");
        } else {
            loadOrderProducts();
        }
    }

    /**
     * Shows the panel and hides the pager. Parts are only switched on, never off: a resId of -1,
     * an empty msg or an empty btnString leaves that part as it was, so a button made visible by
     * an earlier call stays visible.
     */
    private void showEmptyView(int resId, String msg, String btnString) {
        llShowNone.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        if (resId != -1) {
            ivShowNone.setVisibility(View.VISIBLE);
            ivShowNone.setImageResource(resId);
        }
        if (!TextUtils.isEmpty(msg)) {
            tvShowNone.setVisibility(View.VISIBLE);
            tvShowNone.setText(msg);
        }
        if (!TextUtils.isEmpty(btnString)) {
            btnShowNone.setVisibility(View.VISIBLE);
            btnShowNone.setText(btnString);
        }
    }

    /**
     * Builds the looping page list. One item is added as is at index 0. For n > 1 the result has n
     * + 2 entries (last item, all items, first item), so [A, B, C] becomes [C, A, B, C, A].
     * currentPosition is then clamped to 1..n so it still points at a real item; with an old
     * position of 4 and a new list of 2 items, it becomes 2. An empty list only clears
     * groupBuyList.
     */
    private void refreshGroupBuys(List<GroupBuyBasicsBean> list) {
        groupBuyList.clear();
        if (list.size() > 0) {
            if (list.size() == 1) {
                groupBuyList.add(list.get(0));
                progressAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
            } else {
                groupBuyList.add(list.get(list.size() - 1));
                for (int i = 0; i < list.size(); i++) {
                    GroupBuyBasicsBean basicsBean = list.get(i);
                    groupBuyList.add(basicsBean);
                }
                groupBuyList.add(list.get(0));
                progressAdapter.notifyDataSetChanged();
                currentPosition = Math.max(1, Math.min(currentPosition, list.size()));
                viewPager.setCurrentItem(currentPosition);
            }
        }
    }

    @Override
    public void onItemClick2(View view, int position) {
        switch (view.getId()) {
            case R.id.text_order_action://查看物流
                Intent intent2 = new Intent(mContext, ExpressQueryActivity.class);
                intent2.putExtra("orderId", groupBuyList.get(position).getOrderId());
                intent2.putExtra("orderNo", groupBuyList.get(position).getOrderId());
                startActivity(intent2);
                break;
            case R.id.text_action:
                showBuyDialog(view, position);
                break;
            case R.id.image_cover:
                Intent intent3 = new Intent(this, ShopCartOrderDetailActivity.class);
                intent3.putExtra("orderId", groupBuyList.get(position).getOrderId());
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(View view, int position, int childPosition) {

    }

    @Override
    public void onItemChildLongClick(View view, int position, int childPosition, int groupPosition) {

    }

    /**
     * Wraps one card into a GoodsDetail so the shared group-buy dialog can show it. The bean in
     * groupBuyList is changed in place first: its group id, group amount and group state are
     * copied into its product id, amount and state fields.
     */
    private void showBuyDialog(View view, int position) {
        GoodsDetail detail = new GoodsDetail();
        List<GroupBuyBasicsBean> groupBuyList2 = new ArrayList<>();
        groupBuyList.get(position).setGroupBuyProductId(groupBuyList.get(position).getGroupBuyId());
        GroupBuyBasicsBean basicsBean = groupBuyList.get(position);
        basicsBean.setAmount(basicsBean.getGroupAmount());
        basicsBean.setState(basicsBean.getGroupState());
        groupBuyList2.add(groupBuyList.get(position));
        ProductInfo productInfo = new ProductInfo();
        // Covers fill both the images and covers fields. Apart from these, only title, price, and
        // factory id and name are carried over.
        productInfo.setImages(basicsBean.getCovers());
        productInfo.setCovers(basicsBean.getCovers());
        productInfo.setTitle(groupBuyList.get(position).getTitle());
        productInfo.setPrice(groupBuyList.get(position).getPrice());
        FactoryInfo factoryInfo = new FactoryInfo();
        factoryInfo.setFactoryId(groupBuyList.get(position).getFactoryId());
        factoryInfo.setName(groupBuyList.get(position).getFactoryName());

        detail.setProductInfo(productInfo);
        detail.setFactoryInfo(factoryInfo);
        detail.setGroupBuys(groupBuyList2);

        myProgressDialog.showGroupBuyDialog(detail, false, new MyProgressDialog.MyDialogBuyListener() {
            @Override
            public void onBuyProducts(List<Product> productList) {


            }

            @Override
            public void onAddToCart(List<ShopCart> shopCartList) {
                // Cart entries from the dialog go to ConfirmOrderActivity as the Serializable
                // extra "list", with "ft" set to "formShopCart".
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                intent.putExtra("ft", "formShopCart");
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) shopCartList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
