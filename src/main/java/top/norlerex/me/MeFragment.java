/*
 * Builds the account tab: a menu grid of shortcuts, the user's avatar and name, and three
 * order-status badges. initView fills the grid and binds click handlers, and most of them go
 * through checkLogin first. It also registers three broadcast receivers, which onDestroy
 * unregisters. Data returns asynchronously through messageHandler: what -1 carries a MyUser that
 * replaces the logged-in user and redraws the header, and what 3 carries order counts that redraw
 * the badges. The unread chat count and the order counts are summed and pushed to the listener
 * given to the constructor.
 */
package top.norlerex.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.BaseFragment;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;

import common.GlideUtil;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;

import model.MeItem;
import model.MyUser;
import model.OrderNum;

import mybroadcast.ChangerTabReceiver;

import net.OkHttpCommon_impl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.norlerex.buyer.MyAttentionActivity;
import top.norlerex.eventbus.LoginEvent;
import top.norlerex.identification.BuyerIdentiActivity;
import top.norlerex.login.LoginActivity;
import top.norlerex.login.MainActivityBase;
import top.norlerex.progress.ProgressActivity;
import top.norlerex.shoppingCart.ShopOrderActivity;
import top.norlerex.wallet.MyWalletActivity;

import widget.NoScrollGridView;

/**
 * The only constructor takes a listener argument, which the ValidFragment lint check flags; the
 * annotation silences that check.
 */
@SuppressLint("ValidFragment")
public class MeFragment extends BaseFragment {

    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.btn_basic)
    LinearLayout btn_basic;
    @BindView(R.id.basic_icon)
    ImageView basic_icon;

    @BindView(R.id.over_pay_count)
    TextView over_pay_count;
    @BindView(R.id.over_handle_count)
    TextView over_handle_count;
    @BindView(R.id.over_complete_count)
    TextView over_complete_count;

    /**
     * Each of the three receivers is created and registered in initView and then unregistered and
     * nulled in onDestroy; the null checks there cover a fragment destroyed before initView ran.
     */
    private ChangerTabReceiver userInfoReceiver;
    private ChangerTabReceiver refreshReceiver;
    private ChangerTabReceiver messageReceiver;
    /**
     * May be null; refreshUnreadCount checks it before pushing a badge total.
     */
    private MainActivityBase.BadgeListener badgeListener;
    /**
     * Latest order counts from requestOrderCount, set by the handler's case 3; until the first
     * response arrives it is null and the badge total falls back to the unread count alone.
     */
    private OrderNum orderNum;

    @SuppressLint("ValidFragment")
    public MeFragment(MainActivityBase.BadgeListener badgeListener) {
        super();
        this.badgeListener = badgeListener;
    }

    private NoScrollGridView menuGrid;
    private MeAdapter menuAdapter;

    /**
     * An empty or null name becomes "", which the grid click handler treats as a padding cell and
     * ignores; padding cells also use -1 for id and icon.
     */
    private MeItem createMenuItem(int id, String name, int imgId) {
        MeItem item = new MeItem();
        if (TextUtils.isEmpty(name)) {
            item.setTitle("");
        } else {

            item.setTitle(name);
        }
        item.setId(id);
        item.setIconResourceid(imgId);
        return item;
    }

    @Override
    protected String getUmengTitle() {
        return "我的";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initTop() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        menuGrid = (NoScrollGridView) getView().findViewById(R.id.menuGrid);
        menuAdapter = new MeAdapter(getActivity());
        // Ids come from the current list size, so they run 0 to 4 in insertion order; the wallet
        // entry must stay first because index 0 carries the unread badge here and in
        // refreshUnreadCount.
        menuAdapter.items.add(createMenuItem(menuAdapter.items.size(), "钱包", R.drawable.icon_qianbao));
        menuAdapter.items.add(createMenuItem(menuAdapter.items.size(), "进度", R.drawable.icon_jindu));
        menuAdapter.items.add(createMenuItem(menuAdapter.items.size(), "我的关注", R.drawable.icon_guanzhu));
        menuAdapter.items.add(createMenuItem(menuAdapter.items.size(), "联系客服", R.drawable.btn_lianxi));
        menuAdapter.items.add(createMenuItem(menuAdapter.items.size(), "设置", R.drawable.btn_setting));
        menuAdapter.items.get(0).setNum(MainActivityBase.exitState);
        // pad the grid with empty cells so the last row has three columns
        int residue = menuAdapter.items.size() % 3;
        // Worked example: 5 items gives 5 % 3 = 2, so 3 - 2 = 1 padding cell and 6 cells in all; a
        // multiple of 3 gives 0 and no padding.
        if (residue > 0) {
            residue = 3 - residue;
        }
        MyUtil.logInfo("---余数：" + residue);
        for (int i = 0; i < residue; i++) {
            menuAdapter.items.add(createMenuItem(-1, null, -1));
        }
        menuGrid.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Dispatch matches substrings of the title rather than ids, and the checks are
                // separate ifs, so renaming a menu title changes which action runs and a title
                // containing two keywords fires both.
                MeItem item = menuAdapter.items.get(position);
                if (!TextUtils.isEmpty(item.getTitle())) {
                    if (item.getTitle().contains("联系客服")) {
                        MyUtil.showCallDialog(context);
                    }
                    if (item.getTitle().contains("设置")) {
                        if (checkLogin())
                            startActivity(new Intent(context, SettingActivity.class));
                    }
                    if (item.getTitle().contains("收货地址")) {
                        if (checkLogin())
                            startActivity(new Intent(context, AddressManageActivity.class));
                    }
                    if (item.getTitle().contains("我的关注")) {
                        if (checkLogin())
                            startActivity(new Intent(context, MyAttentionActivity.class));
                    }
                    // The wallet opens without checkLogin, unlike the other gated entries.
                    if (item.getTitle().contains("钱包")) {
                        startActivity(new Intent(getActivity(), MyWalletActivity.class));
                    }
                    if (item.getTitle().contains("进度")) {
                        if (checkLogin())
                            startActivity(new Intent(context, ProgressActivity.class));
                    }
                    if (item.getTitle().contains("分享")) {
                        MyUtil.showShareDialog(
                                context,
                                "http://api.shop.example/shop-app/wap/about.html",
                                "",
                                "优品工坊：为您筛选品质和颜值兼具的箱包，选定Bulgari宝格丽、CK、Ricardo等品牌合作的制造商。拥有国内先进流水线20多条，实力保障品质。",
                                null, false);
                    }
                }
            }
        });


        // Draws the header from the cached login state straight away; fresher profile data arrives
        // later through messageHandler.
        refreshUserInfo();
        btn_basic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    // A user whose state is 1 goes to the info screen, and any other state goes to
                    // the identification screen.
                    if (BaseActivity.getMyUser().getState() != 1)
                        startActivity(new Intent(context, BuyerIdentiActivity.class));
                    else
                        startActivity(new Intent(context, BuyerInfoActivity.class));
                }
            }
        });
        loadUserIcon(BaseActivity.getMyUser().getTagPhoto());
        refreshReceiver = new ChangerTabReceiver();
        // On an updateUserAction broadcast, the profile is fetched again with messageHandler as
        // the target, and the handler's -1 case redraws the header.
        IntentFilter filter = new IntentFilter(MyConstant.updateUserAction);
        getActivity().registerReceiver(refreshReceiver, filter);
        refreshReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {

            @Override
            public void onChanged(Intent intent) {

                try {
                    // Any exception here is printed and swallowed so the receiver never crashes
                    // the fragment.
                    loadPorsonal(false, messageHandler, -2, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        userInfoReceiver = new ChangerTabReceiver();
        // An updatePhotoAction broadcast carries "name" and "path" extras, which update the label
        // and the shared user object.
        IntentFilter filter2 = new IntentFilter(MyConstant.updatePhotoAction);
        getActivity().registerReceiver(userInfoReceiver, filter2);
        userInfoReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {

            @Override
            public void onChanged(Intent intent) {

                try {
                    String name = intent.getStringExtra("name");
                    String phone = intent.getStringExtra("phone");
                    tv_name.setText(name);
                    BaseActivity.getMyUser().setName(name);
                    BaseActivity.getMyUser().setPhoto(intent.getStringExtra("path"));
                    // Runs after both setters so the saved JSON under userKey holds the new name
                    // and photo and survives a restart.
                    MySharedPreferences.putStringValue(preferences, MyConstant.userKey, JSON.toJSONString(BaseActivity.getMyUser()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyUtil.logInfo(intent.getAction());
            }
        });

        messageReceiver = new ChangerTabReceiver();
        // An updateEasemobKey broadcast triggers a recount of unread chat messages and the
        // combined badge.
        IntentFilter mFilter = new IntentFilter(MyConstant.updateEasemobKey);
        getActivity().registerReceiver(messageReceiver, mFilter);
        messageReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {

            @Override
            public void onChanged(Intent intent) {

                refreshUnreadCount();
            }
        });

        TextView shopBag = (TextView) getView().findViewById(R.id.shopBag);
        MyUtil.setDrawables(getActivity(), shopBag, -1, R.drawable.gouwuche_01, 25, 27);
        shopBag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (checkLogin()) {
                    startActivity(new Intent(context, ShopOrderActivity.class));
                }

            }
        });

        getView().findViewById(R.id.rl_tag_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    Intent intent = new Intent(context, ShopOrderActivity.class);
                    // The state extra is a string and may list several states separated by commas:
                    // "0" for pending payment, "2,3" for awaiting shipment, "4" for received.
                    intent.putExtra("state", "0");
                    intent.putExtra("orderTitle", "待付款");
                    startActivity(intent);
                }
            }
        });
        getView().findViewById(R.id.rl_tag_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    Intent intent = new Intent(context, ShopOrderActivity.class);
                    intent.putExtra("state", "2,3");
                    intent.putExtra("orderTitle", "待发货");
                    startActivity(intent);
                }
            }
        });
        getView().findViewById(R.id.rl_tag_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    Intent intent = new Intent(context, ShopOrderActivity.class);
                    intent.putExtra("state", "4");
                    intent.putExtra("orderTitle", "已收货");
                    startActivity(intent);
                }
            }
        });
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This icon opens settings without checkLogin, while the grid's settings entry
                // requires login.
                startActivity(new Intent(context, SettingActivity.class));
            }
        });
    }


    /**
     * The stored photo path is appended to the server base, and head_default is passed as the
     * fallback image; load errors are printed, not thrown.
     */
    private void loadUserIcon(String imgUrl) {
        try {
            GlideUtil.loadUrlOrDefault(getActivity(), "http://api.shop.example/shop-app" + imgUrl, basic_icon, R.drawable.head_default);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The receivers are unregistered before super.onDestroy, while getActivity still returns the
     * host.
     */
    @Override
    public void onDestroy() {

        if (userInfoReceiver != null) {
            getActivity().unregisterReceiver(userInfoReceiver);
            userInfoReceiver = null;
        }
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        if (messageReceiver != null) {
            getActivity().unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
        super.onDestroy();
    }

    private void refreshUnreadCount() {

        MyUtil.logInfo("------批发商MeFragment收到消息---------");
        // exitState is static and shared, so whatever reads it elsewhere sees this unread count.
        MainActivityBase.exitState = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        menuAdapter.items.get(0).setNum(MainActivityBase.exitState);
        menuAdapter.notifyDataSetChanged();
        if (badgeListener != null) {
            if (orderNum != null) {
                // Worked example: 2 unread, 1 delivered, 3 obligation and 0 drop-shipping give a
                // badge of 6; reflecti is not part of this sum, though refreshOrderCount adds it
                // to the middle badge.
                badgeListener.onBadgeUpdate(MainActivityBase.exitState + orderNum.getDelivered() + orderNum.getObligation() + orderNum.getDropShipping());
            } else {
                badgeListener.onBadgeUpdate(MainActivityBase.exitState);
            }
        }

    }

    /**
     * When logged out, it opens the login screen and returns false, and callers then just skip
     * their action.
     */
    private boolean checkLogin() {

        boolean state = true;
        if (!BaseActivity.isLoginStatus) {
            state = false;
            startActivity(new Intent(context, LoginActivity.class));
        }
        return state;
    }

    /**
     * When logged in, the name falls back to the masked username if it is empty, and the order
     * badges are left to refreshOrderCount. When logged out, the badges are set to INVISIBLE
     * rather than GONE, so the layout keeps their space.
     */
    private void refreshUserInfo() {
        if (BaseActivity.isLoginStatus) {
            loadUserIcon(BaseActivity.getMyUser().getTagPhoto());
            if (TextUtils.isEmpty(BaseActivity.getMyUser().getName())) {
                tv_name.setText(MyUtil.maskPhoneNumber(BaseActivity.getMyUser().getUsername()));
            } else {

                tv_name.setText(BaseActivity.getMyUser().getName());
            }
            tv_name.setVisibility(View.VISIBLE);
            basic_icon.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
        } else {
            tv_name.setText("你还没有登录哦~");
            tv_name.setVisibility(View.GONE);
            basic_icon.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
            over_pay_count.setVisibility(View.INVISIBLE);
            over_handle_count.setVisibility(View.INVISIBLE);
            over_complete_count.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Built without a looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; the network callbacks rely on it to update views.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 加载个人信息
                case -1:
                    MyUser user = (MyUser) msg.getData().getSerializable("value");
                    if (user != null) {
                        // A null user keeps the previous loginUser, but the header is still
                        // redrawn.
                        BaseActivity.loginUser = user;
                    }
                    refreshUserInfo();
                    break;
                case 3:
                    // 3 is the success code passed to OkHttpCommon_impl in requestOrderCount.
                    orderNum = (OrderNum) msg.getData().getSerializable("value");
                    refreshOrderCount();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Each badge is hidden at zero or below, shows its number up to 99, and shows "99+" above
     * that: an obligation of 120 gives "99+". A null orderNum throws inside the try and is only
     * printed.
     */
    private void refreshOrderCount() {
        try {
            if (BaseActivity.isLoginStatus) {
                // Runs first so the combined badge total uses the orderNum that was just stored.
                refreshUnreadCount();
                if (orderNum.getObligation() <= 0) {
                    over_pay_count.setVisibility(View.INVISIBLE);
                } else {
                    over_pay_count.setVisibility(View.VISIBLE);
                    if (orderNum.getObligation() > 99) {
                        over_pay_count.setText("99+");
                    } else {
                        over_pay_count.setText(orderNum.getObligation() + "");
                    }
                }
                // The middle badge combines two counts: 4 drop-shipping plus 3 reflecti shows "7".
                int dropCount = orderNum.getDropShipping() + orderNum.getReflecti();
                if (dropCount <= 0) {
                    over_handle_count.setVisibility(View.INVISIBLE);
                } else {
                    over_handle_count.setVisibility(View.VISIBLE);
                    if (dropCount > 99) {
                        over_handle_count.setText("99+");
                    } else {
                        over_handle_count.setText(dropCount + "");
                    }
                }

                if (orderNum.getDelivered() <= 0) {
                    over_complete_count.setVisibility(View.INVISIBLE);
                } else {
                    over_complete_count.setVisibility(View.VISIBLE);
                    if (orderNum.getDelivered() > 99) {
                        over_complete_count.setText("99+");
                    } else {
                        over_complete_count.setText(orderNum.getDelivered() + "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestOrderCount() {

        // The codes -3 and 3 are the handler whats; the response is mapped to one OrderNum, not a
        // list, with no cache, and the request sends no parameters.
        OkHttpCommon_impl impl = new OkHttpCommon_impl(
                context, getClass(), messageHandler, -3, 3, null);
        impl.cacheName = null;
        impl.clz = OrderNum.class;
        impl.myPage = null;
        impl.isConvertToList = false;
        impl.TAG = getClass() + "获取订单数量\t";

        ArrayMap<String, String> requestParams = new ArrayMap<>();

        impl.request(requestParams, "http://api.shop.example/shop-app/app/orderInfo/loadCountOrder");
    }

    @Override
    public void onResume() {

        super.onResume();
        BaseActivity.lastUserType = 0;
        // Counts and profile are fetched again on every resume while logged in, so the badges
        // reflect changes made in screens opened from this tab.
        if (BaseActivity.isLoginStatus) {
            requestOrderCount();
            loadPorsonal(false, messageHandler, -2, -1);
        }
    }

    /**
     * Runs on the main thread, so it can touch views. A login fetches the profile, whose result
     * redraws the header; a logout redraws the logged-out header directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (event.isLoginStatus()) {
            loadPorsonal(false, messageHandler, -2, -1);
        } else {
            refreshUserInfo();
        }
    }
}
