/*
 * Shows one group of order products, selected by the state string, as a card pager with an
 * empty-state panel for use inside a host screen. The state travels through the fragment arguments
 * into initView, and each resume either shows the login prompt or calls loadGroupBuyOrders with
 * it. Results return through messageHandler, which replaces groupBuyList and refreshes the adapter
 * and the "k / n" indicator. Unlike ProgressActivity, the list is not padded and the pager does
 * not wrap, so page numbers are simply position + 1. Taps on card buttons open logistics, order
 * detail or the group-buy dialog.
 */
package top.norlerex.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.BaseFragment;

import butterknife.BindView;

import common.MessageBox;
import common.MyPopupWindow;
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
import top.norlerex.progress.adapter.ProgressCardPagerAdapter;
import top.norlerex.search.SearchGoodsActivity;
import top.norlerex.shoppingCart.ConfirmOrderActivity;
import top.norlerex.shoppingCart.ShopCartOrderDetailActivity;

/**
 * 正在进行中的拼单 产品
 */
public class ProgressCardFragment extends BaseFragment implements ViewPager.OnPageChangeListener, RecyclerOnItemClickListener {

    /**
     * Shared by reference with pagerAdapter, so updates clear and refill it before calling
     * notifyDataSetChanged.
     */
    private List<GroupBuyBasicsBean> groupBuyList;
    private ProgressCardPagerAdapter pagerAdapter;
    private ShadowTransformer shadowTransformer;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_indicator)
    TextView tv_indicator;
    /**
     * 1-based number of the selected card, shown in the indicator after a reload. It starts at 1
     * for the first card.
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

    /**
     * Sent unchanged as the "state" request parameter; the value "1" also selects the first of two
     * log labels.
     */
    private String state;
    private MyPopupWindow popupWindow;

    /**
     * Only this constructor sets state. It also keeps it in the arguments, from which initView
     * takes it back when the platform recreates the fragment through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public ProgressCardFragment(Context context,String state) {
        this.state = state;
        Bundle args = new Bundle();
        args.putString("state", state);
        setArguments(args);
        popupWindow = new MyPopupWindow(context);
    }
    public ProgressCardFragment() {
    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -2:
                    MessageBox.showShort(context, msg.getData().getString("err"));
                    // An error leaves already loaded cards in place. Only an empty list switches
                    // to the panel, whose button then leads to product search.
                    if (groupBuyList.size() == 0) {
                        showEmptyView(R.mipmap.show_none_nothing, msg.getData().getString("err"), "查看最新商品");
                    }
                    break;
                // 消息发送成功
                case 1:
                    List<GroupBuyBasicsBean> list2 = (List<GroupBuyBasicsBean>) msg.getData().getSerializable("list");
                    // Contents are replaced, not appended, so each reload shows exactly the
                    // returned list; the adapter is notified after the change.
                    groupBuyList.clear();
                    groupBuyList.addAll(list2);

                    pagerAdapter.notifyDataSetChanged();

                    if (groupBuyList.size() == 0) {
                        showEmptyView(R.mipmap.show_none_nothing, "暂无商品信息", "查看最新商品");
                    } else {
                        viewPager.setVisibility(View.VISIBLE);
                        llShowNone.setVisibility(View.GONE);
                    }
                    if (groupBuyList.size() > 0) {
                        // Shows the stored number against the new count, e.g. "1 / 3" for a first
                        // load of three cards.
                        tv_indicator.setText(currentPosition + " / " + groupBuyList.size());
                    } else {
                        tv_indicator.setText("");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.lay_fragment_platform_view_pager;
    }

    @Override
    protected String getUmengTitle() {
        return "进度子页";
    }

    @Override
    protected void initTop() {


    }

        @Override
    protected void initView(Bundle savedInstanceState) {
        state = getArguments().getString("state");
        // The list and adapter are created here, before any load started in onResume can reach
        // messageHandler.
        groupBuyList = new ArrayList<>();
        pagerAdapter = new ProgressCardPagerAdapter(getActivity(), groupBuyList);
        pagerAdapter.setOnItemClickListener(this);
            showEmptyView(R.mipmap.show_none_nothing, "暂无商品信息", "查看最新商品");
        viewPager.setAdapter(pagerAdapter);
        shadowTransformer = new ShadowTransformer(viewPager, pagerAdapter);
        viewPager.setPageTransformer(false, shadowTransformer);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        btnShowNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged out, the button opens LoginActivity; logged in, it opens
                // SearchGoodsActivity. isLoginStatus is read as a static flag on BaseActivity.
                if (!BaseActivity.isLoginStatus) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), SearchGoodsActivity.class));
                }
            }
        });
    }

    @Override
    public void onItemClick2(View view, int position) {
        switch (view.getId()) {
            case 2131297250://查看物流
                Intent intent2 = new Intent(context, ExpressQueryActivity.class);
                intent2.putExtra("orderId", groupBuyList.get(position).getOrderId());
                intent2.putExtra("orderNo", groupBuyList.get(position).getOrderId());
                startActivity(intent2);
                break;
            case R.id.btnBuy:
                showBuyDialog(view, position);
                break;
            case R.id.btnCheckDetail:
                Intent intent3 = new Intent(getActivity(), ShopCartOrderDetailActivity.class);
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

    private void loadGroupBuyOrders(String state) {
        OkHttpCommon_impl<GroupBuyBasicsBean> okHttpCommon_impl = new OkHttpCommon_impl<>(getActivity(), getClass(), messageHandler, -2, 1, null);
        okHttpCommon_impl.cacheName = null;
        // state.equals("1") only picks the label for the log tag. The value itself goes unchanged
        // into the "state" parameter.
        okHttpCommon_impl.TAG = this.getClass().getSimpleName() + "获取进度" + (state.equals("1") ? "拼单中" : "生产中") + "列表\t";
        okHttpCommon_impl.clz = GroupBuyBasicsBean.class;
        okHttpCommon_impl.myPage = null;
        okHttpCommon_impl.isConvertToList = true;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("state", state);
        okHttpCommon_impl.request(params, "http://api.shop.example/shop-app/app/orderInfo/loadMyOrderProduct");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is 0-based. Example with three cards: selecting the second page shows "2 / 3"
        // and stores 2.
        tv_indicator.setText((position + 1) + " / " + groupBuyList.size());
        this.currentPosition = position + 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is requested again each time the fragment comes back.
        if (!BaseActivity.isLoginStatus) {
            showEmptyView(R.mipmap.show_none_nothing, "您还没有登录", "马上登录");
        } else {
            loadGroupBuyOrders(state);
        }
    }

    /**
     * Follows the same rules as in ProgressActivity: the panel is shown, the pager is hidden, and
     * each part is only switched on, never off.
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
     * Builds a one-entry GoodsDetail from the card and opens the group-buy dialog. The card's bean
     * is changed in place, with its group id, amount and state copied into its product id, amount
     * and state fields.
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

        progressDialog.showGroupBuyDialog(detail, false, new MyProgressDialog.MyDialogBuyListener() {
            @Override
            public void onBuyProducts(List<Product> productList) {


            }

            @Override
            public void onAddToCart(List<ShopCart> shopCartList) {
                // Unlike ProgressActivity, no "ft" extra is added; only the cart list is sent, as
                // the Serializable "list".
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) shopCartList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
