/*
 * Shows the user's group-buy items as swipeable cards with a "current / total" counter, or an
 * empty view when logged out or when nothing is loaded. onResume calls loadProgressList, whose
 * request reports back through handler. handleMessage pads the result with wrap copies, refreshes
 * ProgressFragmentNewAdapter and positions the pager. onPageSelected records the page in
 * currentPosition, and onPageScrollStateChanged uses it to jump silently from a wrap copy to the
 * real card, which makes the carousel loop. Card clicks go through onItemClick2 to the buy dialog,
 * the express query screen or the order detail screen.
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
import base.BaseFragment;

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
 * 进度的新页面
 */
public class ProgressFragmentNew extends BaseFragment
        implements ViewPager.OnPageChangeListener ,SwipeRefreshLayout.OnRefreshListener, RecyclerOnItemClickListener{
    @BindView(R.id.btn_left)
    LinearLayout btn_left;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.lltop)
    LinearLayout lltop;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Its constructor also registers it as a page change listener, and it sets card elevation
     * while the user swipes.
     */
    private ShadowTransformer transformer;

    @BindView(R.id.llShowNone)
    LinearLayout llShowNone;
    @BindView(R.id.tvShowNone)
    TextView tvShowNone;
    @BindView(R.id.ivShowNone)
    ImageView ivShowNone;
    @BindView(R.id.btnShowNone)
    TextView btnShowNone;

    @BindView(R.id.tv_indicator)
    TextView tv_indicator;

    private ProgressFragmentNewAdapter adapter;
    /**
     * The adapter is built on this same list, so clearing and refilling it in place is what the
     * adapter shows after notifyDataSetChanged. With more than one item it holds a wrap copy at
     * each end.
     */
    private List<GroupBuyBasicsBean> groupBuyList;
    /**
     * Index into the padded groupBuyList, not into the server list; when padding exists, 1 is the
     * first real card.
     */
    private int currentPosition = 1;

    /**
     * loadProgressList hands this handler to the request, so initView must have created it before
     * the first load.
     */
    @SuppressLint("HandlerLeak") public Handler handler;
    @Override
    protected int getLayoutId() {
        return R.layout.progress_card_frag_new_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        groupBuyList = new ArrayList<>();
        adapter = new ProgressFragmentNewAdapter(getActivity(),groupBuyList);
        adapter.setOnItemClickListener(this);
        // The empty view stays until a successful load fills the list.
        showNoneView(R.mipmap.no_data,"暂无商品信息","");

        viewPager.setAdapter(adapter);
        transformer = new ShadowTransformer(viewPager, adapter);
        viewPager.setPageTransformer(false, transformer);
        // Keeps up to three pages on each side alive, so the transformer can still find
        // neighbouring cards during a swipe.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setOnPageChangeListener(this);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Code -2 carries the error text under "err"; the toast shows it every time.
                if (msg.what == -2) {
                    MessageBox.showShort(context, msg.getData().getString("err"));
                    // Cards already shown stay after a failed reload.
                    if (groupBuyList.size() == 0) {
                        showNoneView(R.mipmap.no_data, msg.getData().getString("err"), "");
                    }
                } else if (msg.what == 1) {
                    List<GroupBuyBasicsBean> list = (List<GroupBuyBasicsBean>) msg.getData().getSerializable("list");
                    // More than one card gets a wrap copy at each end: [A, B, C] becomes [C, A, B, C, A].
                    groupBuyList.clear();
                    if (list.size() > 1) {
                        groupBuyList.add(list.get(list.size() - 1));
                    }
                    groupBuyList.addAll(list);
                    if (list.size() > 1) {
                        groupBuyList.add(list.get(0));
                    }
                    adapter.notifyDataSetChanged();
                    // An empty result also clears the counter.
                    if (groupBuyList.size() == 0) {
                        showNoneView(R.mipmap.no_data, "暂无商品信息", "");
                        tv_indicator.setText("");
                    } else {
                        // Keeps the last page across reloads but clamps it to the real range 1..n.
                        // For example, at page 5 a reload of 3 items opens on page 3, the last
                        // real card.
                        if (list.size() > 1) currentPosition = Math.max(1, Math.min(currentPosition, list.size()));
                        viewPager.setCurrentItem(list.size() == 1 ? 0 : currentPosition);
                        viewPager.setVisibility(View.VISIBLE);
                        llShowNone.setVisibility(View.GONE);
                        // A single card has no padding and sits at page 0; its counter is blank
                        // when getExample() returns 1, otherwise "1 / 1". With more cards the
                        // total is the padded size minus the two copies: 5 - 2 = 3 for [C, A, B,
                        // C, A].
                        tv_indicator.setText(list.size() == 1 ? (list.get(0).getExample() == 1 ? "" : "1 / 1")
                                : currentPosition + " / " + (groupBuyList.size() - 2));
                    }
                }
            }
        };
        btnShowNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to LoginActivity. Otherwise two broadcasts go out:
                // mainSwitchAction with index 0, and indexSwitchAction with type "1".
                if (!BaseActivity.isLoginStatus){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    Intent intent = new Intent(MyConstant.mainSwitchAction);
                    intent.putExtra("index",0);
                    getActivity().sendBroadcast(intent);

                    Intent intent2 = new Intent(MyConstant.indexSwitchAction);
                    intent2.putExtra("type","1");

                    getActivity().sendBroadcast(intent2);
                }
            }
        });
    }

    @Override
    protected void initTop() {
        btn_left.setVisibility(View.INVISIBLE);
        tv_msg.setText(getUmengTitle());
    }

    /**
     * Switches from the pager to the empty view. imageId -1 keeps the current image, and an empty
     * text or button label leaves that view as it was, because views are only made visible here,
     * never hidden.
     */
    private void showNoneView(int imageId, String text, String btnText){
        llShowNone.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        if (imageId != -1){
            ivShowNone.setVisibility(View.VISIBLE);
            ivShowNone.setImageResource(imageId);
        }
        if (!TextUtils.isEmpty(text)){
            tvShowNone.setVisibility(View.VISIBLE);
            tvShowNone.setText(text);
        }
        if (!TextUtils.isEmpty(btnText)){
            btnShowNone.setVisibility(View.VISIBLE);
            btnShowNone.setText(btnText);
        }
    }

    @Override
    protected String getUmengTitle() {
        return "进度";
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 0) {// scrolling has stopped
            // Wrap step: in [C, A, B, C, A] (count 5), settling on page 4, the copy of A, jumps
            // without animation to page 1, the real A; settling on page 0, the copy of C, jumps to
            // page 3.
            if(ProgressFragmentNew.this.currentPosition == viewPager.getAdapter().getCount()-1)
                ProgressFragmentNew.this.viewPager.setCurrentItem(1 , false);
            else if(ProgressFragmentNew.this.currentPosition == 0)
                ProgressFragmentNew.this.viewPager.setCurrentItem(viewPager.getAdapter().getCount()-2 , false);

            // Same counter rules as handleMessage: one card shows blank or "1 / 1", more cards
            // show currentPosition over the real count.
            if (groupBuyList.size()==1){
                tv_indicator.setText(groupBuyList.get(0).getExample() == 1?"":"1 / 1");
            }else {
                tv_indicator.setText(currentPosition+" / "+(groupBuyList.size()-2));
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only records the page; the counter and the wrap jumps wait until scrolling stops.
        currentPosition = position;
    }

    @Override
    public void onItemClick2(View view, int position) {
        // position indexes the padded groupBuyList, and each wrap copy is the same object as its
        // real card, so a click on a copy acts on that card's bean.
        switch (view.getId()){
            case R.id.llGetOrder:{
                buyGroupProduct(view,position);
                break;
            }
            case R.id.llSendHistory:{
                Intent intent = new Intent(context,ExpressQueryActivity.class);
                // Both extras are filled from getOrderId.
                intent.putExtra("orderId",groupBuyList.get(position).getOrderId());
                intent.putExtra("orderNo",groupBuyList.get(position).getOrderId());
                startActivity(intent);
                break;
            }
            case R.id.llOrderInfo:{
                Intent intent = new Intent(getActivity(),ShopCartOrderDetailActivity.class);
                intent.putExtra("orderId",groupBuyList.get(position).getOrderId());
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onItemChildClick(View view, int groupPosition, int childPosition) {

    }

    @Override
    public void onItemChildLongClick(View view, int groupPosition, int childPosition, int position) {

    }
    @Override
    public void onRefresh() {
        loadProgressList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While logged in, every resume reloads the list. When logged out, the empty view with a
        // login button covers the pager, and the cards already loaded stay in the adapter.
        if (!BaseActivity.isLoginStatus){
            showNoneView(R.mipmap.no_data,"您还没有登录","马上登录");
        }else {
            loadProgressList();
        }
    }

    private void buyGroupProduct(View view, int position) {
        GoodsDetail goodsDetail = new GoodsDetail();
        List<GroupBuyBasicsBean> list = new ArrayList<>();
        // Copies groupBuyId into groupBuyProductId, groupAmount into amount and groupState into
        // state on the card's own bean, so the bean keeps these values afterwards.
        groupBuyList.get(position).setGroupBuyProductId(groupBuyList.get(position).getGroupBuyId());
        GroupBuyBasicsBean bean = groupBuyList.get(position);
        bean.setAmount(bean.getGroupAmount());
        bean.setState(bean.getGroupState());
        list.add(groupBuyList.get(position));
        ProductInfo productInfo = new ProductInfo();
        // The covers serve as both the images and the covers of the product.
        productInfo.setImages(bean.getCovers());
        productInfo.setCovers(bean.getCovers());
        productInfo.setTitle(groupBuyList.get(position).getTitle());
        productInfo.setPrice(groupBuyList.get(position).getPrice());

        FactoryInfo factoryInfo = new FactoryInfo();
        factoryInfo.setFactoryId(groupBuyList.get(position).getFactoryId());
        factoryInfo.setName(groupBuyList.get(position).getFactoryName());

        goodsDetail.setProductInfo(productInfo);
        goodsDetail.setFactoryInfo(factoryInfo);
        // The detail holds exactly one group buy, the clicked card.
        goodsDetail.setGroupBuys(list);

        progressDialog.showGroupBuyDialog(goodsDetail, false, new MyProgressDialog.MyDialogBuyListener() {
            @Override
            public void onBuyProducts(List<Product> products) {}
            @Override
            public void onAddToCart(List<ShopCart> shopCartList) {
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                intent.putExtra("ft","formShopCart");
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) shopCartList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void loadProgressList() {
        // The codes -2 and 1 given here are the two values handleMessage checks for error and list
        // results; the list arrives under "list" and is read there as GroupBuyBasicsBean items.
        OkHttpCommon_impl<GroupBuyBasicsBean>
                request = new OkHttpCommon_impl<>(
                getActivity(),
                getClass(),
                handler,
                -2,
                1,
                null);

        request.cacheName = null;
        request.TAG = getClass().getSimpleName() + "获取进度列表\t";
        request.clz = GroupBuyBasicsBean.class;
        request.myPage = null;
        request.isConvertToList = true;

        ArrayMap<String, String> params = new ArrayMap<>();
        // versionCode is always sent as the fixed string "211".
        params.put("versionCode", "211");
        request.request(params, "http://api.shop.example/shop-app/app/orderInfo/loadMyOrderProduct");
    }
}
