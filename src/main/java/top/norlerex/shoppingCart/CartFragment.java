/*
 * Shows the signed-in user's shopping cart in a list with per-seller and global check boxes,
 * quantity editing, deletion, an edit mode and checkout. Network calls (loadCart, updateAmount,
 * deleteCart, loadLikeGoods) post their results to the handler, which dispatches on the message
 * code: -1 fills the list and restarts the countdown, -5 fills the suggested-goods grid, -4
 * reloads the cart after an edit, -2 reports an error, and -3 recomputes the check-all icon and
 * totals. When the list is empty, a header shows the empty or not-logged-in message and a footer
 * shows suggested goods. A CountDownTimer decrements each product's end time once per tick and
 * reloads the cart when one reaches zero. onResume and LoginEvent trigger a refresh, and onPause
 * stops the timer.
 */
package top.norlerex.shoppingCart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.BaseFragment;

import butterknife.BindView;

import com.jaeger.library.R;

import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;

import interfaceBase.RecyclerOnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.Product;
import model.SearchGoods;
import model.ShopCart;
import model.Sku;

import net.MyPage;
import net.OkHttpCommon_impl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.norlerex.eventbus.LoginEvent;
import top.norlerex.index.GoodsDetailActivity;
import top.norlerex.shoppingCart.adapter.CarLikeAdapter;
import top.norlerex.shoppingCart.adapter.CartRecyclerAdapter;

import widget.LoadMoreRecyclerView;
import widget.NoScrollGridView;

/**
 * 购物车
 * 不实现eventBus注册和取消注册事件
 */

public class CartFragment extends BaseFragment implements SwipeRefreshLayout
        .OnRefreshListener, View.OnClickListener, RecyclerOnItemClickListener {

    /**
     * Backed by cartProducts; its checkAll field is read here as the edit-mode flag, not as a
     * selection state.
     */
    private CartRecyclerAdapter cartAdapter;

    /**
     * 顶部
     */
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.btn_right)
    LinearLayout btn_right;
    /**
     * Whether every live product is checked, toggled by the bottom "all" row and recomputed in
     * updateCheckAllIcon; showCartList resets it to false on each load.
     */
    private boolean allChecked = false;

    @Override
    protected String getUmengTitle() {
        return "购物车";
    }

    @Override
    protected void initTop() {
        getView().findViewById(R.id.view_line).setOnClickListener(this);
        tv_msg.setText(getUmengTitle());
        getView().findViewById(R.id.img_right).setVisibility(View.INVISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.img_search).setVisibility(View.GONE);
        tv_right.setText("编辑");
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                cartAdapter.checkAll = !cartAdapter.checkAll;
                cartAdapter.notifyDataSetChanged();
                updateEditMode();
                break;
            case R.id.tv_pay:
                //结算
                submitOrder();
                break;
            case R.id.tv_delete:
                deleteChecked();
                break;
            //全选
            case R.id.ll_all:
                allChecked = !allChecked;
                checkBuyerProducts(null, allChecked);
                cartAdapter.notifyDataSetChanged();
                handler.sendEmptyMessage(-3);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart;
    }

    /**
     * 空界面组件
     */
    private ImageView emptyImage;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recyclerView_cart)
    LoadMoreRecyclerView recyclerView_cart;
    /**
     * 动态实例化的GridView
     */
    private NoScrollGridView likeGridView;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.img_checkAll)
    ImageView img_checkAll;
    @BindView(R.id.tv_all_money)
    TextView tv_all_money;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;

    /**
     * 页面信息
     */
    private MyPage page = new MyPage();

    /**
     * Sum of amounts (times SKU quantities) over checked, non-deleted products, computed by
     * updateTotal; submitOrder refuses to proceed while it is below 1.
     */
    private long totalCount = 0;
    private double totalPrice = 0;
    @BindView(R.id.tv_allNum)
    TextView tv_allNum;
    /**
     * 底部布局和其中的 无数据
     */
    private LinearLayout likeLayout;

    /**
     * Last suggested-goods result delivered by message -5; stays null until the first suggestion
     * load returns, which updateLikeView treats as "hide".
     */
    private List<SearchGoods> likeGoodsList;
    /**
     * Flat list of every product from every seller group returned by the server; the adapter
     * shares this same list, so changes here only appear after a notify call.
     */
    private List<Product> cartProducts;
    /**
     * 倒计时
     */
    private MyCount countDownTimer;
    /**
     * 剩余的时间
     */
    private long remainingMillis = 0;
    /**
     * 刷新时间间隔
     */
    private long refreshIntervalMillis = 1 * 60 * 1000;

    /**
     * Bottom-bar clicks go to onClick; the header button is wired separately in initTop.
     */
    private void bindListeners() {
        ll_all.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bindListeners();
        //设置下拉控件
        MyUtil.setupSwipeRefresh(context, swipe, BaseActivity.isLoginStatus, this);

        cartProducts = new ArrayList<>();

        // The list must exist before the adapter is built because the adapter holds this reference
        // and every later load refills it in place.
        cartAdapter = new CartRecyclerAdapter(context, cartProducts, R.layout.shoppingcart_listview_items);
        cartAdapter.setOnItemClickListener(this);

        /**
         * 设置适配器
         */
        recyclerView_cart.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerView_cart.setAdapter(cartAdapter);

        //添加EmptyView布局
        addEmptyHeader();
        // Header and footer must be added before updateEmptyView runs, since that method
        // dereferences emptyLayout without a null check before its first guarded line.
        addLikeFooter();
        //第一次加载
        if (cartProducts.size() <= 0)
            if (!BaseActivity.isLoginStatus) {
                updateEmptyView(0, R.mipmap.logo, "你还没有登录哦~");
            } else {
                updateEmptyView(0, R.mipmap.logo, "你的购物车还没商品哦~");
            }
    }

    @Override
    public void onItemClick2(View view, int position) {
        switch (view.getId()) {
            case R.id.btn_delete:
                // Decrement stops at 1; a product at amount 1 is left unchanged and no request is
                // sent.
                if (cartProducts.get(position).getAmount() > 1) {
                    updateAmount(cartProducts.get(position).getCardId(), cartProducts.get(position).getAmount()
                            - 1);
                }
                break;
            case R.id.add:
                // Remaining capacity is capacity minus paid count, e.g. 10 - 7 = 3; at amount 3
                // the add tap only shows the limit message.
                long stock = cartProducts.get(position).getCapacityCount() - cartProducts.get(position).getPayCount();
                long amount = cartProducts.get(position).getAmount();
                if (amount < stock) {
                    updateAmount(cartProducts.get(position).getCardId(), amount + 1);
                } else {
                    MessageBox.showShort(getActivity(), "最多可拼单量" + stock + "件");
                }
                break;
            case R.id.me_linear_buyer_layout:
                //全选卖家开关
                boolean ischecked = isBuyerChecked(cartProducts.get(position).getBuyerId());
                checkBuyerProducts(cartProducts.get(position).getBuyerId(), !ischecked);
                cartAdapter.notifyDataSetChanged();
                handler.sendEmptyMessage(-3);
                break;
            case R.id.img_delete:
                // The id is captured before the dialog opens so the callback deletes the row that
                // was tapped even if the list changes meanwhile.
                final String cardId = cartProducts.get(position).getCardId();
                progressDialog.showMessageDialog("是否删除该商品？", false, new MyProgressDialog.DialogListener() {
                    @Override
                    public void onResult(boolean isOk, String inputStr) {
                        if (isOk) {
                            deleteCart(cardId);
                        }
                    }
                });
                break;
            case R.id.tv_amount:
                showAmountDialog(cartProducts.get(position));
                break;
            case R.id.img_check:
                // Products with isDelete == 1 cannot be toggled; sending -3 recalculates totals
                // and the check-all icon.
                if (cartProducts.get(position).getIsDelete() != 1) {
                    cartProducts.get(position).setCheck(!cartProducts.get(position).isCheck());
                    cartAdapter.notifyDataSetChanged();
                    handler.sendEmptyMessage(-3);
                }
                break;
            case R.id.ll_sku:
                startActivity(new Intent(getActivity(), GoodsDetailActivity.class).putExtra
                        ("groupBuyProductId",
                                cartProducts.get(position).getGroupBuyProductId()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(View view, int position, int childPosition) {

    }

    @Override
    public void onItemChildLongClick(View view, int position, int childPosition, int type) {

    }


    /**
     * 添加空页布局
     */
    private void addEmptyHeader() {
        // The empty view is inflated once and kept hidden until updateEmptyView decides from the
        // item count.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shoppingcart_emptyview, null);
        emptyImage = (ImageView) view.findViewById(R.id.img_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty_view);
        //先把内部的全部隐藏
        emptyLayout.setVisibility(View.GONE);
        recyclerView_cart.addHeaderView(view);
    }

    /**
     * The footer holds the suggested-goods grid, shown only by updateLikeView.
     */
    private void addLikeFooter() {
        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.shoppingcart_youlinkegoods, null);
        likeGridView = (NoScrollGridView) view2.findViewById(R.id.gv_youlike);
        likeLayout = (LinearLayout) view2.findViewById(R.id.ll_youlinke_empty);
        recyclerView_cart.addFooterView(view2);
    }

    /**
     * The count decides visibility: 0 or less shows the empty message and hides the bottom bar and
     * header button; a positive count does the reverse. A resId of -1 hides the image and an empty
     * message hides the text. Returns early when the fragment is detached so resources are not
     * read.
     */
    private void updateEmptyView(int count, int resId, String message) {
        if (getActivity() == null) {
            return;
        }
        //大于0隐藏，否则显示
        if (count <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
            btn_right.setVisibility(View.INVISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.VISIBLE);
        }
        if (emptyLayout != null)
            emptyLayout.setBackgroundColor(getResources().getColor(R.color.white));
        if (emptyImage != null) {
            if (resId != -1) {
                emptyImage.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(resId);
            } else {
                emptyImage.setVisibility(View.GONE);
            }
        }
        if (emptyText != null) {
            if (!TextUtils.isEmpty(message)) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(message);
            } else {
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    private void updateLikeView(int count, List<SearchGoods> likeGoodsList) {
        // Suggestions appear only when the cart is empty, the user is logged in and a non-empty
        // list has arrived; a new adapter is created on every call.
        if (count <= 0 && BaseActivity.isLoginStatus && likeGoodsList != null && likeGoodsList.size() > 0) {
            //显示
            likeLayout.setVisibility(View.VISIBLE);
            CarLikeAdapter likeAdapter = new CarLikeAdapter(getActivity(), likeGoodsList);
            likeGridView.setAdapter(likeAdapter);
        } else {
            //隐藏
            likeLayout.setVisibility(View.GONE);
        }
        //刷新列表
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * 修改商品数量
     */
    private void updateAmount(String cartId, long amount) {
        // Accepted range is 1 to 999999; anything outside only shows a toast, so callers need not
        // clamp.
        if (amount < 1 || amount > 999999) {
            MessageBox.showShort(getActivity(), "输入数量有误~");
            return;
        }
        progressDialog.showLoading("正在修改商品数量");
        // Codes -2 and -4 are the ones the handler treats as an error and as a reload; after a
        // successful change the whole cart is fetched again rather than patched locally.
        OkHttpCommon_impl<Product> common_impl = new OkHttpCommon_impl<Product>(context, getClass(), handler, -2,
                -4, progressDialog);
        common_impl.cacheName = null;
        common_impl.clz = null;
        common_impl.myPage = null;
        common_impl.isConvertToList = false;
        common_impl.TAG = getClass().getSimpleName() + "修改商品数量\t";
        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        // The server expects the key cardId, fed from the product's card id.
        arrayMap.put("cardId", cartId);
        arrayMap.put("amount", String.valueOf(amount));
        common_impl.request(arrayMap, "http://api.shop.example/shop-app/app/orderCart/update");
    }

    /**
     * 选中该卖家的所有商品，卖家为空时全选
     */
    private void checkBuyerProducts(String buyerId, boolean checked) {
        // With an empty or null buyerId every product is set, including deleted ones; otherwise
        // only the matching seller's products are set.
        for (int i = 0; i < cartProducts.size(); i++) {
            if (!TextUtils.isEmpty(buyerId)) {
                if (cartProducts.get(i).getBuyerId().equals(buyerId)) {
                    cartProducts.get(i).setCheck(checked);
                }
            } else {
                //全选
                cartProducts.get(i).setCheck(checked);
            }
        }
    }

    /**
     * 显示结果
     */
    private void showCartList(List<ShopCart> lists) {
        // A fresh list always starts with the check-all state cleared.
        allChecked = false;
        img_checkAll.setBackgroundResource(R.mipmap.icon_unselected);

        // Only the first page clears the list; later pages are appended, so page.iniPage() must
        // run before a reload to avoid duplicates.
        if (page.isFirstLoading()) {
            page.setFirstLoading(false);
            //移除数据，防止现实重复
            cartProducts.clear();
        }
        // Seller groups are flattened in server order, and empty groups add nothing.
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getProducts().size() > 0) {
                cartProducts.addAll(lists.get(i).getProducts());
            }
        }

        //如果购物车没商品
        if (cartProducts.size() <= 0) {
            //加载喜欢的商品
            loadLikeGoods();
        }
        // If the cart becomes empty while in edit mode, edit mode is left so the header and bottom
        // bar are not stuck in the editing layout.
        if (cartProducts.size() <= 0 && cartAdapter.checkAll) {
            cartAdapter.checkAll = !cartAdapter.checkAll;
            updateEditMode();
        }
        // Called with the real count, so a non-empty cart hides the empty view.
        updateEmptyView(cartProducts.size(), R.mipmap.logo, "你的购物车还没商品哦~");
        updateLikeView(cartProducts.size(), likeGoodsList);
        cartAdapter.notifyDataSetChanged();
        handler.sendEmptyMessage(-3);
    }

    /**
     * Input is limited to 10 digits and pre-filled with the current amount.
     */
    private void showAmountDialog(final Product product) {
        progressDialog.showInputDialog(10, InputType.TYPE_CLASS_NUMBER, "输入商品数量",
                false, new MyProgressDialog.DialogListener() {
                    @Override
                    public void onResult(boolean isOk, String inputStr) {
                        if (isOk) {
                            // Values below 1 become 1; values at or above the remaining capacity
                            // are clamped, e.g. left = 5 and input 8 sends 5 and shows the limit
                            // message, and input 5 also takes the clamping branch.
                            long amount = 1;
                            amount = Long.parseLong(inputStr);
                            if (amount < 1) {
                                amount = 1;
                            }

                            long left = product.getCapacityCount() - product.getPayCount();
                            //输入的小于剩余
                            if (amount < left) {
                                updateAmount(product.getCardId(), amount);
                            } else {
                                updateAmount(product.getCardId(), left);
                                MessageBox.showShort(getActivity(), "最多可拼单量" + left + "件");
                            }
                        }
                    }
                }, "请输入商品数量...", String.valueOf(product.getAmount()));
    }

    /**
     * 卖家的开关是否开启
     */
    private boolean isBuyerChecked(String buyerId) {
        // Considers only this seller's products whose isDelete is not 1.
        boolean ischecked = true;
        boolean allDeleted = true;
        for (int i = 0; i < cartProducts.size(); i++) {
            if (cartProducts.get(i).getBuyerId().equals(buyerId) && cartProducts.get(i)
                    .getIsDelete() != 1) {

                if (!cartProducts.get(i).isCheck()) {
                    ischecked = false;
                }
                // allDeleted becomes false only for isDelete == 0, so a seller whose remaining
                // products all carry another non-1 value still counts as not checked.
                if (cartProducts.get(i).getIsDelete() == 0) {
                    allDeleted = false;
                }
            }
        }
        // Result is true only when at least one live product exists for the seller and every such
        // product is checked.
        if (!ischecked || allDeleted) {
            ischecked = false;
        }
        return ischecked;
    }

    /**
     * 删除购物车商品
     */
    private void deleteCart(String cardId) {
        // Sends the user-update broadcast before the delete request.
        Intent intent = new Intent(MyConstant.updateUserAction);
        activity.sendBroadcast(intent);
        OkHttpCommon_impl<ShopCart> common_impl = new OkHttpCommon_impl<ShopCart>(context, getClass(), handler, -2,
                -4, progressDialog);
        common_impl.cacheName = null;
        common_impl.clz = null;
        common_impl.myPage = null;
        common_impl.isConvertToList = false;
        common_impl.TAG = getClass().getSimpleName() + "删除购物车\t";
        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        // Ids are wrapped in brackets, so a single id "a" becomes "[a]" and the comma list "a,b"
        // from deleteChecked becomes "[a,b]".
        arrayMap.put("cardIdsJson", "[" + cardId + "]");
        common_impl.request(arrayMap, "http://api.shop.example/shop-app/app/orderCart/delete");
    }

    /**
     * 用于刷新显示
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // Runs on the main thread for every result, so each message first stops the refresh
        // spinner and closes dialogs.
        @Override
        public void handleMessage(Message msg) {
            swipe.setRefreshing(false);
            progressDialog.dismissAll();
            switch (msg.what) {
                //加载喜欢的商品
                case -5:
                    // The list is read from the Serializable extra "list" placed in the message
                    // bundle.
                    List<SearchGoods> data = (List<SearchGoods>) msg.getData().getSerializable("list");
                    likeGoodsList = data;
                    updateLikeView(cartProducts.size(), likeGoodsList);
                    break;
                // The countdown is restarted from the new list's largest end time after each load.
                case -1:
                    List<ShopCart> lists = (List<ShopCart>) msg.getData().getSerializable("list");
                    showCartList(lists);
                    startCountDown();
                    break;
                // Sent locally after any check-state change; recalculates the icon and totals
                // without a network call.
                case -3:
                    updateCheckAllIcon();
                    updateTotal();
                    break;
                case -2:
                    // The "err" string must be present; the exact text 没有登录 selects the
                    // not-logged-in message, and any other error keeps the current count.
                    if (msg.getData().getString("err").equals("没有登录")) {
                        updateEmptyView(0, R.mipmap.logo, "你还没有登录哦~");
                    } else {
                        updateEmptyView(cartProducts.size(), R.mipmap.logo, "你的购物车还没商品哦~");
                    }
                    MessageBox.showShort(context, msg.getData().getString("err"));
                    break;
                // Resets paging and reloads so the next -1 result replaces the list instead of
                // appending.
                case -4:
                    progressDialog.showLoading("正在刷新");
                    page.iniPage();
                    cartAdapter.notifyDataSetChanged();
                    swipe.setRefreshing(true);
                    //重新加载
                    loadCart();
                    break;
            }
            // Every message, whatever its code, marks loading as ended so refreshCart and
            // onRefresh may start another request.
            page.endBlnLoading();
            super.handleMessage(msg);
        }
    };

    //更新全选，勾选的图标
    private void updateCheckAllIcon() {
        // Same rule as isBuyerChecked but over all sellers, e.g. two live products with one
        // unchecked gives false.
        boolean ischecked = true;
        boolean allDeleted = true;
        for (int i = 0; i < cartProducts.size(); i++) {
            Product product = cartProducts.get(i);
            if (product.getIsDelete() != 1) {
                if (!product.isCheck()) {
                    ischecked = false;
                }
                if (product.getIsDelete() == 0) {
                    allDeleted = false;
                }
            }

        }
        // An empty cart or one with no isDelete == 0 product shows the unchecked icon.
        allChecked = ischecked && !allDeleted;
        if (allChecked) {
            img_checkAll.setBackgroundResource(R.mipmap.circle_bg_selected);
        } else {
            img_checkAll.setBackgroundResource(R.mipmap.circle_bg_normal);
        }
    }

    /**
     * 更新编辑模式
     */
    private void updateEditMode() {
        // True means editing: the pay button reads 完成 and only leaves edit mode, the price block
        // is hidden and the delete button appears.
        if (cartAdapter.checkAll) {
            tv_right.setText("完成");
            btn_right.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
            ll_price.setVisibility(View.INVISIBLE);
            tv_pay.setText("完成");
        } else {
            tv_pay.setText("结算");
            tv_right.setText("编辑");
            tv_delete.setVisibility(View.GONE);
            ll_price.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.VISIBLE);
        }
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Totals are rebuilt from scratch on each call, so they always match the current check states.
     */
    private void updateTotal() {
        //计算结算信息
        totalCount = 0;
        totalPrice = 0;
        // Example: price 2.5, amount 2 and SKUs summing to 3 give 15.0 added to the price and 6 to
        // the count; without SKUs the same product adds 5.0 and 2.
        for (int i = 0; i < cartProducts.size(); i++) {
            Product product = cartProducts.get(i);
            if (product.isCheck() && product.getIsDelete() != 1) {
                List<Sku> skus = product.getSkus();
                //计算的规格的数量
                int skuSum = MyUtil.sumAmount(skus);
                if (skus != null && skus.size() > 0) {
                    totalPrice += product.getPrice() * product.getAmount() * skuSum;
                    totalCount += product.getAmount() * skuSum;
                } else {
                    totalPrice += product.getPrice() * product.getAmount();
                    totalCount += product.getAmount();
                }
            }
        }
        // In edit mode the item count label is left as it was; the money label is updated in both
        // modes.
        if (!cartAdapter.checkAll) {
            tv_allNum.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);
            if (totalCount > 0) {
                tv_allNum.setText("共" + totalCount + "件");
            }
        }
        tv_all_money.setText(MyUtil.formatCurrency(totalPrice));
    }

    /**
     * In edit mode the pay button only toggles editing off; otherwise it builds the order.
     */
    private void submitOrder() {
        if (cartAdapter.checkAll) {
            cartAdapter.checkAll = !cartAdapter.checkAll;
            updateEditMode();
        } else {
            if (totalCount < 1) {
                MessageBox.showShort(context, "请勾选你要下单的商品");
            } else {
                // Each checked live product becomes its own one-product ShopCart carrying its
                // seller, so two products of one seller produce two entries.
                List<ShopCart> orderCartList = new ArrayList<>();
                for (int i = 0; i < cartProducts.size(); i++) {
                    Product product = cartProducts.get(i);
                    if (product.getIsDelete() != 1 && product.isCheck()) {
                        ShopCart shopCart = new ShopCart();
                        shopCart.setIsDelete(product.getIsDelete());
                        shopCart.setBuyerName(product.getBuyerName());
                        shopCart.setBuyerId(product.getBuyerId());
                        shopCart.getProducts().add(product);
                        orderCartList.add(shopCart);
                    }
                }
                // The list goes to ConfirmOrderActivity as the Serializable extra "list", with the
                // "ft" extra marking the cart as its source.
                if (orderCartList.size() > 0) {
                    Intent intent = new Intent(context, ConfirmOrderActivity.class);
                    intent.putExtra("ft", "formShopCart");
                    Bundle extras = new Bundle();
                    extras.putSerializable("list", (Serializable) orderCartList);
                    intent.putExtras(extras);
                    startActivity(intent);
                } else {
                    MessageBox.showShort(context, "你勾选的商品已经失效~");
                }
            }
        }
    }

    /**
     * 批量删除勾选中的商品
     */
    private void deleteChecked() {
        // Builds a comma-separated id list from every checked product, deleted ones included, e.g.
        // "a" then "a,b".
        String cardIds = "";
        for (int i = 0; i < cartProducts.size(); i++) {
            Product product = cartProducts.get(i);
            if (product.isCheck()) {
                if (TextUtils.isEmpty(cardIds)) {
                    cardIds = cartProducts.get(i).getCardId();
                } else {
                    cardIds += "," + cartProducts.get(i).getCardId();
                }
            }
        }
        if (TextUtils.isEmpty(cardIds)) {
            MessageBox.showShort(context, "请勾选你要删除的商品");
        } else {
            // Copied to a final local so the dialog callback can read it.
            final String checkedIds = cardIds;
            progressDialog.showMessageDialog("是否删除选中的商品？", false, new MyProgressDialog.DialogListener() {
                @Override
                public void onResult(boolean isOk, String inputStr) {
                    if (isOk) {
                        deleteCart(checkedIds);
                    }
                }
            });
        }
    }

    /**
     * 刷新购物车
     */
    private void refreshCart() {
        // Skips the request while a previous load is still running; isEndLoading is restored by
        // the handler after any result.
        if (BaseActivity.isLoginStatus && page.isEndLoading()) {
            MyUtil.logInfo("刷新---------------------");
            if (swipe != null) {
                swipe.setRefreshing(true);
            }
            page.iniPage();
            loadCart();
        } else {
            //未登陆
            if (!BaseActivity.isLoginStatus) {
                // When logged out, the list is cleared and the login prompt shown without
                // contacting the server.
                cartProducts.clear();
                cartAdapter.notifyDataSetChanged();
                updateEmptyView(cartProducts.size(), R.mipmap.logo, "你还没有登录哦~");
                updateLikeView(cartProducts.size(), likeGoodsList);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only clears when becoming visible while logged out; a logged-in user keeps the current
        // list until the next refresh.
        if (!hidden) {
            //可见状态
            if (!BaseActivity.isLoginStatus) {
                cartProducts.clear();
                cartAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Delivered on the main thread, so refreshCart can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent eventCenter) {
        refreshCart();
    }

    /**
     * Every resume reloads the cart; an existing timer is restarted from its original duration.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshCart();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * A logged-out pull stops the spinner immediately; a logged-in pull during a running load does
     * nothing, and the handler stops that spinner when the load finishes.
     */
    @Override
    public void onRefresh() {
        if (BaseActivity.isLoginStatus) {
            if (page.isEndLoading()) {
                refreshCart();
            }
        } else {
            updateEmptyView(0, R.mipmap.logo, "你还没有登录哦~");
            updateLikeView(cartProducts.size(), likeGoodsList);
            swipe.setRefreshing(false);
        }
    }

    /**
     * Ticks once per refreshIntervalMillis for up to the largest product end time, so the list's
     * countdowns are redrawn without a request.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Reaching the end of the longest countdown forces a full reload from the first page.
         */
        @Override
        public void onFinish() {
            this.cancel();
            swipe.setRefreshing(true);
            page.iniPage();
            loadCart();
        }

        /**
         * Each tick lowers every positive end time by exactly one unit, whatever the tick
         * interval.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //减去剩余的时间
            remainingMillis -= refreshIntervalMillis;

            // A product already at zero triggers a reload from the first page, once for each such
            // product on this tick.
            for (int i = 0; i < cartProducts.size(); i++) {
                Product product = cartProducts.get(i);
                if (product.getEndTime() >= 1) {
                    product.setEndTime(product.getEndTime() - 1);
                } else if (product.getEndTime() == 0) {
                    //时间到了，要重新加载列表
                    swipe.setRefreshing(true);
                    page.iniPage();
                    loadCart();
                }
            }
            //指定刷新
            cartAdapter.notifyItemRangeChanged(0, cartProducts.size() + 1, "updeteCountDown");
        }
    }

    /**
     * 加载购物车
     */
    private void loadCart() {
        // Result code -1 makes the handler flatten and show the list, and the shared page object
        // controls whether the list is cleared or appended.
        Intent intent = new Intent(MyConstant.updateUserAction);
        activity.sendBroadcast(intent);
        OkHttpCommon_impl<ShopCart> common_impl = new OkHttpCommon_impl<ShopCart>(context, getClass(),
                handler, -2, -1, progressDialog);
        common_impl.cacheName = null;
        common_impl.clz = ShopCart.class;
        common_impl.myPage = page;
        common_impl.isConvertToList = true;
        common_impl.TAG = getClass().getSimpleName() + "购物车\t";
        common_impl.request(new ArrayMap<String, String>(), "http://api.shop.example/shop-app/app/orderCart/cartlistV2");
    }

    /**
     * 喜欢的商品
     */
    private void loadLikeGoods() {
        //更新用户信息
        Intent intent = new Intent(MyConstant.updateUserAction);
        activity.sendBroadcast(intent);
        // Error code -200 has no case in the handler, so a failed suggestion load only stops the
        // spinner, closes dialogs and ends loading.
        OkHttpCommon_impl<SearchGoods> common_impl = new OkHttpCommon_impl<SearchGoods>(context, getClass(), handler,
                -200, -5, progressDialog);
        common_impl.cacheName = null;
        common_impl.clz = SearchGoods.class;
        common_impl.myPage = null;
        common_impl.isConvertToList = true;
        common_impl.TAG = getClass().getSimpleName() + "猜你喜欢的商品列表\t";
        common_impl.request(new ArrayMap<String, String>(), "http://api.shop.example/shop-app/app/groupBuyProduct/likeV2");
    }

    /**
     * Cancelling here keeps the timer from running while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyUtil.logInfo("----------------要停一下，别浪费-------------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Any previous timer is cancelled first so only one runs at a time.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // End times are multiplied by 1000 here, e.g. 300 becomes 300000 ms.
        remainingMillis = getMaxEndTime() * 1000;
        // No timer starts unless at least one full interval fits: 50 gives 50000 ms, below the
        // 60000 ms interval, so no countdown runs.
        if (remainingMillis >= refreshIntervalMillis) {
            countDownTimer = new MyCount(remainingMillis, refreshIntervalMillis);
            countDownTimer.start();
        }
    }

    /**
     * Returns the largest end time in the list, or 0 when the list is empty or no value is
     * positive.
     */
    private long getMaxEndTime() {
        long time = 0;
        for (int i = 0; i < cartProducts.size(); i++) {
            Product product = cartProducts.get(i);
            if (time < product.getEndTime()) {
                time = product.getEndTime();
            }
        }
        return time;
    }
}
