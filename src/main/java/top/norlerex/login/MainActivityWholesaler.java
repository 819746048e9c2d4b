/*
 * Runs the wholesale main screen: four tab fragments built in initView, plus an in-layout prompt
 * bar (ll_dialog) whose text, icon and buttons follow the user's state and remaining time. Network
 * and profile results arrive as Message codes on messageHandler: -1 when the trial request
 * succeeds, -3 when loadPorsonal returns the user, -2 on error, and 4 for the splash banner two
 * seconds after start. initTabs redraws the bar in initView, after every profile reload (onResume,
 * and after a trial request) and whenever ChangerTabReceiver fires. onDestroy unregisters that
 * receiver and drops pending messages.
 */
package top.norlerex.login;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;

import common.GlideUtil;
import common.MessageBox;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;

import model.Banner;
import model.MyUser;

import mybroadcast.ChangerTabReceiver;

import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.chat.ConversationListFragment;
import top.norlerex.classify.ClassifyFragment;
import top.norlerex.identification.BuyerIdentiActivity;
import top.norlerex.index.IndexNewFragment;
import top.norlerex.me.MeFragment;
import top.norlerex.me.SettingActivity;
import top.norlerex.shoppingCart.CartFragment;

/**
 * 批发版
 */
public class MainActivityWholesaler extends MainActivityBase {
    /**
     * Created fresh in initView and stored in fragments in the order index, classify, cart, me, so
     * tab positions 0 to 3 map to these in that order.
     */
    private IndexNewFragment indexFragment;
    private CartFragment cartFragment;
    private MeFragment meFragment;
    private ClassifyFragment classifyFragment;


    /**
     * The prompt bar views are assigned by MainActivityWholesaler_ViewBinding and set back to null
     * by its unbind.
     */
    @BindView(R.id.ll_dialog)
    LinearLayout ll_dialog;
    @BindView(R.id.dialog_text)
    TextView dialogText;
    @BindView(R.id.b_right)
    TextView b_right;
    @BindView(R.id.b_left)
    TextView b_left;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;

    /**
     * Registered in initView and unregistered in onDestroy; its listener re-runs initTabs on each
     * broadcast.
     */
    private ChangerTabReceiver tabReceiver;
    /**
     * Read from the "splashBanner" intent extra; when non-null it schedules message 4, and
     * showSplashAd clears it after use.
     */
    private Banner splashBanner = null;

    @Override
    protected String setUmengTitle() {
        return "首页";
    }

    /**
     * new Handler() binds to the Looper of the thread that builds the activity, which is the main
     * thread, so handleMessage may touch views directly.
     */
    @SuppressLint("HandlerLeak")
    protected Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1: // 试用请求成功
                    try {
                        // The response body comes back as a Serializable String under "value" and
                        // is parsed with fastjson; only remainTime is read.
                        String value = (String) msg.getData().getSerializable("value");
                        JSONObject jsonObject = JSON.parseObject(value);
                        Integer remainTime = jsonObject.getInteger("remainTime");
                        // If remainTime is missing the bar stays as it was; any parse error is
                        // printed and swallowed, so the profile reload below still runs.
                        if (remainTime != null) {
                            getMyUser().setRemainTime(remainTime);
                            ll_dialog.setVisibility(View.GONE);
                            showChatView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Reloads the profile on every trial response, so a -3 message follows and
                    // initTabs redraws the bar with the new state.
                    loadPorsonal(false, messageHandler, -200, -3);
                    break;
                case -3: // 个人信息加载完成
                    MyUser user = (MyUser) msg.getData().getSerializable("value");
                    // A null user leaves loginUser, the chat login and the bar unchanged.
                    if (user != null) {
                        loginUser = user;
                        ConversationListFragment.setLoginUser(mContext, loginUser);
                        initTabs();
                    }
                    break;
                case -2:
                    MessageBox.showShort(mActivity, msg.getData().getString("err"));
                    break;
                case 4:
                    showSplashAd();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 根据认证状态更新提示框
     */
    private void initTabs() {
        // Starts from a visible bar with default listeners, then each state branch adjusts text,
        // icon and buttons or hides the bar again.
        MyUtil.logInfo("更新认证状态-----------------");

        // State 1, or a logged-out session, hides the bar and returns before any listener is
        // attached.
        if (getMyUser().getState() == 1 || !isLoginStatus) {
            ll_dialog.setVisibility(View.GONE);
            return;
        }

        ll_dialog.setVisibility(View.VISIBLE);


        // Tapping the bar itself also stores "showAsk" = true in sp before opening
        // BuyerIdentiActivity; the right button opens it without that flag.
        ll_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySharedPreferences.putBooleanValue(sp, "showAsk", true);
                startActivity(new Intent(mActivity, BuyerIdentiActivity.class));
            }
        });
        // Default right-button action; the state 0 branch replaces it with a phone call.
        b_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, BuyerIdentiActivity.class));
            }
        });

        // The left button is reset to logout on every call because switchTab relabels it as the
        // trial button; without this, a later state would keep the trial action.
        b_left.setText("退出登录");
        b_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.returnToLogin();
            }
        });

        // remainTime above 1000 hides the bar; for example 1500 hides it, while 800 shows the
        // rejection text. Exactly 1000 falls into the else branch here and in state 0.
        if (getMyUser().getState() == 2) {// 认证不通过
            if (getMyUser().getRemainTime() > 1000) {
                ll_dialog.setVisibility(View.GONE);
            } else {
                // Uses the server message when present, otherwise the fixed rejection text.
                if (TextUtils.isEmpty(getMyUser().getMsg())) {
                    dialogText.setText("认证不通过");
                } else {
                    dialogText.setText(getMyUser().getMsg());
                }
                GlideUtil.loadUrlDirect(mContext, "", iv_icon, R.mipmap.identification);
                b_right.setText("重新认证");
            }
        } else if (getMyUser().getState() == -1) {// 未认证
            // remainTime -1 hands over to switchTab. In this state a value of exactly 1000 matches
            // none of the three tests, so the bar stays visible with the default labels set above.
            if (getMyUser().getRemainTime() == -1) {
                switchTab();
            } else if (getMyUser().getRemainTime() < 1000) {
                GlideUtil.loadUrlDirect(mContext, "", iv_icon, R.mipmap.logo);
                dialogText.setText("认证门店之后可正常使用");
                b_right.setText("马上认证");
            } else if (getMyUser().getRemainTime() > 1000) {
                ll_dialog.setVisibility(View.GONE);
            }
        } else if (getMyUser().getState() == 0) {// 待审核
            if (getMyUser().getRemainTime() > 1000) {
                ll_dialog.setVisibility(View.GONE);
            } else {
                dialogText.setText("认证资料已提交，请等待审核~");
                GlideUtil.loadUrlDirect(mContext, "", iv_icon, R.mipmap.dot);
                b_right.setText("联系客服");
                // Overrides the listener set above, so in state 0 the right button dials the
                // number from R.string.mobile instead of opening verification.
                b_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyUtil.dialPhone(MainActivityWholesaler.this, MyUtil.getStringRes(mContext, R.string.mobile));
                    }
                });
            }
        }
    }


    private void switchTab() {
        // Hides chatView when present, then sets the bar to the trial offer: the left button calls
        // requestTrialReview and the right button opens BuyerIdentiActivity.
        MyUtil.logInfo("-----------getRemainTime:" + getMyUser().getRemainTime());
        if (chatView != null)
            chatView.hideView();

        GlideUtil.loadUrlDirect(mContext, "", iv_icon, R.mipmap.dot);
        dialogText.setText("已注册，认证之后可采购商品");

        b_left.setText("试用");
        b_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestTrialReview();
            }
        });
        b_right.setText("立即认证");
        b_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, BuyerIdentiActivity.class));
            }
        });

    }

    /**
     * 展示闪屏广告
     */
    private void showSplashAd() {
        // Passes the banner to MyUtil.handleBannerSkip, then clears the field.
        MyUtil.handleBannerSkip(this, splashBanner);
        splashBanner = null;
    }


    /**
     * 请求试用
     */
    private void requestTrialReview() {
        // The progress dialog is handed to the request; -2 is posted on error and -1 on success,
        // with an empty parameter map.
        myProgressDialog.showLoading();
        OkHttpCommon_impl<String> http = new OkHttpCommon_impl<>(mContext, getClass(), messageHandler, -2, -1, myProgressDialog);
        http.cacheName = null;
        http.clz = null;
        http.myPage = null;
        // No cache name, no model class and no list conversion; the handler's -1 branch casts the
        // result to String.
        http.isConvertToList = false;
        http.TAG = getClass() + "马上试用\t";

        ArrayMap<String, String> map = new ArrayMap<>();
        http.request(map, "http://api.shop.example/shop-app/app/userCustomer/startReview");
    }


    protected int setLayout() {
        return R.layout.activity_main_wholesaler;
    }


    @Override
    protected void refreshConversationList() {
        // Stores the unread chat count in exitState; tempExitState is only logged, for example 3
        // unread gives -1 and 0 unread gives 0.
        exitState = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        int tempExitState;

        if (exitState > 0)
            tempExitState = -1;
        else
            tempExitState = 0;
        MyUtil.logInfo(exitState + "--- MainActivityWholesaler 刷新消息角标-----：" + tempExitState);
    }

    protected void initTop() {
        // Only delegates to the base class.
        super.initTop();
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        // The "index" extra defaults to 0 and must be 0 to 3, since it indexes fragments and the
        // tab arrays below.
        selectedIndex = getIntent().getIntExtra("index", 0);//默认第一个
        splashBanner = (Banner) getIntent().getSerializableExtra("splashBanner");
        MyUtil.logInfo("-----initView ----MainActivityWholesaler选择index=" + selectedIndex);

        // Sets the badge from the exitState value already held, before the fragments exist.
        updateBadge(exitState);

        indexFragment = new IndexNewFragment();
        cartFragment = new CartFragment();
        classifyFragment = new ClassifyFragment();
        // MeFragment reports its count through this listener, which forwards it to updateBadge.
        meFragment = new MeFragment(new BadgeListener() {
            @Override
            public void onBadgeUpdate(int count) {
                updateBadge(count);
            }
        });

        fragments = new Fragment[]{indexFragment, classifyFragment, cartFragment, meFragment};
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tran = manager.beginTransaction();
        // Only the selected fragment is added and shown here.
        if (!fragments[selectedIndex].isAdded()) {
            tran.add(R.id.content, fragments[selectedIndex]);
        }
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, instead of throwing.
        tran.show(fragments[selectedIndex]).commitAllowingStateLoss();
        // The old tab is cleared before the new one is set, so when currentIndex equals
        // selectedIndex the tab still ends up selected.
        tabIcons[currentIndex].setSelected(false);
        tabLayouts[currentIndex].setSelected(false);
        tabIcons[selectedIndex].setSelected(true);
        tabLayouts[selectedIndex].setSelected(true);
        currentIndex = selectedIndex;

        //初始选中的动画
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f);
        // Scales the selected icon from 1.0 to 1.5 over 200 ms and hides its label.
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f);
        ObjectAnimator.ofPropertyValuesHolder(tabIcons[selectedIndex], scaleXHolder, scaleYHolder).setDuration(200).start();
        tabLabels[selectedIndex].setVisibility(View.GONE);

        // Runs after super.initView, which the bound views depend on.
        initTabs();

        // Listens for MyConstant.showIdentiReceiverAction; exceptions from initTabs inside the
        // listener are printed and swallowed.
        tabReceiver = new ChangerTabReceiver();
        IntentFilter filter = new IntentFilter(MyConstant.showIdentiReceiverAction);
        registerReceiver(tabReceiver, filter);

        tabReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                try {
                    initTabs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Delays the banner by 2000 ms through message 4 rather than showing it at once.
        if (splashBanner != null) {
            Message message = new Message();
            message.what = 4;
            messageHandler.sendMessageDelayed(message, 2000);
        }

    }


    @Override
    public void onDestroy() {
        // Removing all messages stops a pending message 4 from firing after the activity is
        // destroyed.
        super.onDestroy();

        if (tabReceiver != null)
            unregisterReceiver(tabReceiver);
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        MyUtil.logInfo("------销毁onDestroy--------");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs the requested index; the current tab is not changed here.
        MyUtil.logInfo("-----onNewIntent ----MainActivityWholesaler选择index=" + intent.getIntExtra("index", 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the unread count and, when logged in, reloads the profile so the -3 message
        // redraws the bar on every return to this screen.
        refreshConversationList();
        if (isLoginStatus)
            loadPorsonal(false, messageHandler, -200, -3);
    }

}
