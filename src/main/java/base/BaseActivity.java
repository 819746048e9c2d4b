/*
 * Base screen for the app's activities, built around a fixed onCreate sequence: event-bus
 * registration, closing older instances of the same class, status-bar styling, layout inflation,
 * restoring login state from the "data" preferences, view binding, top-bar wiring, and finally the
 * subclass hooks initTop and initView. Login state, the cached user and the countdown deadline
 * live in static fields shared by every instance, and BaseFragment also writes the login flag. A
 * broadcast on "update.photo" rewrites the cached user. onResume and onPause report page starts
 * and ends to analytics, and onResume decides whether the verification prompt overlay is shown,
 * based on the user's state and remaining time.
 */
package base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import common.ChatView;
import common.ExitApplication;
import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;

import model.MyUser;

import mybroadcast.ChangerTabReceiver;

import net.OkHttpCommon_impl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.norlerex.R;
import top.norlerex.eventbus.BaseEvent;
import top.norlerex.identification.BuyerIdentiActivity;
import top.norlerex.me.SettingActivity;

/**
 * Subclasses supply the layout id, the top-bar setup, the view setup and the analytics title.
 * Everything else in onCreate runs before or after those hooks.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The top-bar views are filled by baseTop, and each stays null when the layout has no view
     * with the matching id.
     */
    protected LinearLayout btn_left, btn_right;
    protected TextView tv_msg, unread_point, tv_right;
    protected ImageView iv_left, iv_right;
    protected RelativeLayout rl_right;
    /**
     * Overwritten by every onCreate, so it refers to the most recently created activity.
     */
    public static Context mContext;
    protected Activity mActivity;
    /**
     * Reassigned in each onCreate to the private "data" preferences file, which also holds the
     * login flag and the user JSON.
     */
    public static SharedPreferences sp;
    //是否已登录
    public static boolean isLoginStatus;
    /**
     * Starts as an empty MyUser so getters can be called before anyone logs in. onCreate replaces
     * it with the stored JSON when logged in.
     */
    public static MyUser loginUser = new MyUser();
    public static int lastUserType = -1;
    protected String titleStr = "";
    protected MyProgressDialog myProgressDialog;
    /**
     * Empty-state panel views, looked up by id after setContentView. When the layout lacks them
     * they stay null and the show/hide helpers do nothing.
     */
    private LinearLayout llShowNone;
    private TextView tvShowNone;
    private ImageView ivShowNone;
    private TextView btnShowNone;

    protected void showNoneImage(int image) {
        if (ivShowNone != null && llShowNone != null) {
            llShowNone.setVisibility(View.VISIBLE);
            ivShowNone.setVisibility(View.VISIBLE);
            ivShowNone.setImageResource(image);
        }
    }

    protected void showNoneButton(String content) {
        if (ivShowNone != null && llShowNone != null) {
            llShowNone.setVisibility(View.VISIBLE);
            btnShowNone.setVisibility(View.VISIBLE);
            btnShowNone.setText(content);
        }
    }

    /**
     * Returns the button even when the panel is not shown, so callers can attach a click listener.
     * It is null if the layout has no such button.
     */
    protected TextView showNoneButton() {
        if (ivShowNone != null && llShowNone != null) {
            llShowNone.setVisibility(View.VISIBLE);
            btnShowNone.setVisibility(View.VISIBLE);
        }
        return btnShowNone;
    }


    protected void showNone(String content) {
        if (tvShowNone != null && llShowNone != null) {
            llShowNone.setVisibility(View.VISIBLE);
            tvShowNone.setText(content);
        }
    }

    protected void showNone() {
        if (tvShowNone != null && llShowNone != null) {
            llShowNone.setVisibility(View.VISIBLE);
            // This shares the same TextView as showLoading, so the two overwrite each other's
            // text. hideLoading hides the whole panel.
            tvShowNone.setText("抱歉！没有找到相关信息~");
        }
    }

    protected void showLoading() {
        if (tvShowNone != null && llShowNone != null) {
            llShowNone.setVisibility(View.VISIBLE);
            tvShowNone.setText("正在加载中...");
        }
    }

    protected void hideLoading() {
        if (llShowNone != null) {
            llShowNone.setVisibility(View.GONE);
        }
    }

    /**
     * 返回该Activity的视图资源id
     *
     * @return
     */
    protected abstract int setLayout();

    /**
     * 进行控件初始化
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化顶部bar
     */
    protected abstract void initTop();

    /**
     * 友盟统计标题
     *
     * @return
     */
    protected abstract String setUmengTitle();

    /**
     * The title is always stored, but it only reaches the screen once baseTop has bound tv_msg.
     */
    protected void setTitle(String title) {
        titleStr = title;
        if (tv_msg != null) {
            tv_msg.setText(titleStr);
        }
    }

    /**
     * 创建时是否先关闭已存在的同名Activity，默认关闭
     *
     * @return
     */
    protected boolean closeActivity() {
        // Returning true makes onCreate finish any existing activities with the same simple class
        // name. A subclass returns false to allow several instances.
        return true;
    }

    protected void loadPorsonal(boolean showProgress, Handler handler, int successWhat, int failWhat) {
        // A null userId means the current user, so the response is cached under the user key.
        loadPorsonalByUserId(null, showProgress, handler, successWhat, failWhat);
    }

    /**
     * 请求用户信息，当前登录用户的信息会被缓存
     */
    protected void loadPorsonalByUserId(String userId, boolean showProgress, Handler handler, int successWhat, int failWhat) {
        // myProgressDialog is created in onCreate, so this must not be called before onCreate has
        // run.
        if (showProgress) {
            myProgressDialog.showProgress();
        }
        // The result is delivered to the handler as a successWhat or failWhat message, and the
        // response is parsed into MyUser.
        OkHttpCommon_impl common_impl = new OkHttpCommon_impl<>(this, getClass(), handler, successWhat, failWhat, myProgressDialog);
        // Only the current user's data is cached: the id is empty or matches the logged-in user.
        // For example, while logged in as "42", a request for "42" is cached and a request for "7"
        // is not.
        if (TextUtils.isEmpty(userId) || loginUser.getUserId().equals(userId)) {
            common_impl.cacheName = MyConstant.userKey;
        }
        common_impl.clz = MyUser.class;
        common_impl.myPage = null;
        // The response is a single object, with no paging and no list conversion.
        common_impl.isConvertToList = false;
        common_impl.TAG = getClass().getSimpleName() + "用户信息";
        common_impl.request(new ArrayMap<>(), "http://api.shop.example/shop-app/app/userCustomer/userInfo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The guard avoids registering twice, and any registration exception is swallowed so
        // onCreate still completes.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (Exception e) {
            }
        }
        // This runs before addActivity so the new instance does not close itself; only older
        // instances with the same simple name are finished.
        if (closeActivity())
            ExitApplication.getInstance().finishActivitiesNamed(getClass().getSimpleName());
        ExitApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        // The status bar is styled before the content is set, and it is applied again at the end
        // of onCreate for most screens.
        setStatusBar();
        mContext = this;
        mActivity = this;
        View decorView = getWindow().getDecorView();
        // Only the splash screen goes fullscreen immersive, with the status and navigation bars
        // hidden and the layout drawn beneath them.
        if (getClass().getName().equals("top.norlerex.login.SplashActivity")) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 设置隐藏view
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(option);
            }
        }
        setContentView(setLayout());
        // This is set after the layout but before the subclass hooks, so initTop and initView can
        // read sp and the login state.
        sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        myProgressDialog = new MyProgressDialog(this);
        // Read on every creation, so the shared static flag reflects the stored value at the
        // latest onCreate.
        isLoginStatus = sp.getBoolean(MyConstant.isLoginKey, false);
        if (isLoginStatus) {
            try {
                // If parsing fails, the previous loginUser is kept. A missing entry parses "{}"
                // into a MyUser with default fields.
                loginUser = JSON.parseObject(sp.getString(MyConstant.userKey, "{}"), MyUser.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // ButterKnife needs the content view set first, so it binds after setContentView.
        ButterKnife.bind(this);//将view绑定到activity
        llShowNone = (LinearLayout) findViewById(R.id.ll_show_none);
        tvShowNone = (TextView) findViewById(R.id.tv_show_none);
        ivShowNone = (ImageView) findViewById(R.id.iv_show_none);
        btnShowNone = (TextView) findViewById(R.id.btn_show_none);
        // baseTop runs before initTop so a subclass can replace the back-button listener or
        // restyle the bar.
        baseTop();//初始化上面，填充tv_msg、btn_left等，并处理点击事件
        initTop();//子Activity再初始化一次顶部bar
        initView(savedInstanceState);

        // The status bar is re-applied after the subclass views are set up, except on three
        // screens that handle it themselves.
        if (!getClass().getName().equals("top.norlerex.login.MainActivityWholesaler")
                && !getClass().getName().equals("top.norlerex.login.SplashActivity")
                && !getClass().getName().equals("top.norlerex.wallet.MyWalletActivity"))
            setStatusBar();
        // Registered here and unregistered in onDestroy. The listener is attached after
        // registration, so nothing can arrive in between on the main thread.
        receiverPhoto = new ChangerTabReceiver();
        IntentFilter filter = new IntentFilter("update.photo");
        registerReceiver(receiverPhoto, filter);
        receiverPhoto.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                try {
                    String name = intent.getStringExtra("name");
                    String phone = intent.getStringExtra("phone");
                    String photo = intent.getStringExtra("path");
                    // The name, photo path and phone are copied into the shared cached user and
                    // saved as JSON, so the next onCreate reload sees them. Missing extras become
                    // null.
                    loginUser.setName(name);
                    loginUser.setPhoto(photo);
                    loginUser.setUsername(phone);
                    MySharedPreferences.putStringValue(sp, MyConstant.userKey, JSON.toJSONString(loginUser));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyUtil.logInfo(intent.getAction());
            }
        });

    }

    /**
     * Created lazily by showChatView, and dropped in onResume once the user is logged out.
     */
    protected ChatView chatView = null;

    /**
     * Subclasses can override this to use a different status-bar treatment. Below KitKat it does
     * nothing.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FAFAFA));
        }
    }

    /**
     * @param mContext
     * @return 获取状态栏高度
     */
    private static int getStatusBarHeight(Context mContext) {
        // Resolves the framework's status_bar_height dimension by name at runtime, then converts
        // it to pixels.
        int resId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return mContext.getResources().getDimensionPixelSize(resId);
    }


    /**
     * 在内容视图中添加一个状态栏高度的色块
     *
     * @param activity
     * @param color    色块颜色
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void addStatusViewWithColor(Activity activity, int color) {
        // Appends a full-width view as tall as the status bar to the end of the activity's content
        // frame.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View statusBarView = new View(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setBackgroundColor(color);
        contentView.addView(statusBarView, layoutParams);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void addStatusViewWithDrawable(Activity activity, @DrawableRes int drawable) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View statusBarView = new View(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setBackgroundResource(drawable);
        contentView.addView(statusBarView, layoutParams);
    }

    /**
     * An empty default, so every subclass has a subscriber method when registered with EventBus.
     * Subclasses override it to handle BaseEvent on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent messageEvent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverPhoto != null) {
            unregisterReceiver(receiverPhoto);
        }
        // This may already be null, because onResume unregisters and clears it when the prompt is
        // no longer needed.
        if (showIdentiReceiver != null) {
            unregisterReceiver(showIdentiReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 基类，处理顶部相关内容，及其点击事件
     */
    private void baseTop() {
        // Any of these lookups may return null when the subclass layout omits the view. Only the
        // back button is null-checked before use.
        btn_left = (LinearLayout) findViewById(R.id.top_back);
        btn_right = (LinearLayout) findViewById(R.id.top_right);
        tv_msg = (TextView) findViewById(R.id.top_msg);
        unread_point = (TextView) findViewById(R.id.top_num);
        tv_right = (TextView) findViewById(R.id.top_messge);
        rl_right = (RelativeLayout) findViewById(R.id.rl_top_right);
        iv_left = (ImageView) findViewById(R.id.top_leftiv);
        iv_right = (ImageView) findViewById(R.id.top_rightiv);
        if (btn_left != null)
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before finish so it does not stay up over the
                    // previous screen.
                    MyUtil.hideKeyboard(BaseActivity.this, BaseActivity.this);
                    finish();
                }
            });
    }

    public static MyUser getMyUser() {
        // Never returns null, so callers can chain getters directly.
        return loginUser == null ? new MyUser() : loginUser;
    }

    private ChangerTabReceiver receiverPhoto;
    private ChangerTabReceiver showIdentiReceiver;

    /**
     * 尚未审核通过时显示认证提示浮窗
     */
    protected void showChatView() {
        MyUtil.logInfo("-------showChatView------");
        // REMAINTIME is an absolute deadline in milliseconds, set only while it is still at most
        // 1000, which includes its initial -1. For example, a remainTime of 60000 at time T gives
        // T+60000, and later calls keep it.
        if (REMAINTIME <= 1000) {
            REMAINTIME = System.currentTimeMillis() + getMyUser().getRemainTime();
        }
        // The first call builds the overlay and its click handling. Later calls only restart its
        // countdown.
        if (chatView == null) {
            chatView = new ChatView(this);
            chatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State -1 opens the identification screen. State 2 with more than 1000 ms
                    // left shows the server message with options to re-verify or log out. Any
                    // other state shows a pending notice with options to call support or log out.
                    if (getMyUser().getState() == -1) {
                        startActivity(new Intent(BaseActivity.this, BuyerIdentiActivity.class));
                    } else if (getMyUser().getRemainTime() > 1000 && getMyUser().getState() == 2) {
                        // The overlay is hidden while the dialog is open, and the dismiss listener
                        // shows it again.
                        chatView.hideView();
                        myProgressDialog.showDialogWithButtons(true, getMyUser().getMsg(), "重新认证", "退出登录", new MyProgressDialog.DialogListener() {
                            @Override
                            public void onResult(boolean isLogin, String phone) {
                                if (isLogin) {
                                    startActivity(new Intent(BaseActivity.this, BuyerIdentiActivity.class));
                                } else {
                                    SettingActivity.returnToLogin();
                                }
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                chatView.showView();
                            }
                        });

                    } else {
                        chatView.hideView();
                        myProgressDialog.showDialogWithButtons(true, "认证资料已提交，请等待审核", "联系客服", "退出登录", new MyProgressDialog.DialogListener() {
                            @Override
                            public void onResult(boolean isLogin, String phone) {
                                if (isLogin) {
                                    MyUtil.dialPhone(BaseActivity.this, MyUtil.getStringRes(BaseActivity.this, R.string.kefu));
                                } else {
                                    SettingActivity.returnToLogin();
                                }
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                chatView.showView();
                            }
                        });
                    }
                }
            });
            chatView.showView();
        } else {
            chatView.restartCountdown();
        }
        // Any earlier receiver is unregistered first, so each activity keeps at most one active.
        if (showIdentiReceiver != null) {
            unregisterReceiver(showIdentiReceiver);
        }
        showIdentiReceiver = new ChangerTabReceiver();
        IntentFilter filter = new IntentFilter(MyConstant.showIdentiReceiverAction);
        registerReceiver(showIdentiReceiver, filter);
        showIdentiReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                try {
                    // When the verification broadcast arrives, ExitApplication finishes the
                    // activities, except the one named MainActivityWholesaler.
                    if (!BaseActivity.this.getClass().getName().equals("MainActivityWholesaler")) {
                        ExitApplication.getInstance().finishActivitiesExcept("MainActivityWholesaler");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        MyUtil.hideKeyboard(this, this);
        // The analytics page name falls back to the simple class name when the subclass returns
        // null or an empty string. onResume uses the same rule so start and end pair up.
        String title = setUmengTitle();
        if (title == null || title.length() < 1)
            title = getClass().getSimpleName();
        MyUtil.logInfo("onPause友盟统计：" + title);
        MobclickAgent.onPageEnd(title);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String title = setUmengTitle();
        if (title == null || title.length() < 1)
            title = getClass().getSimpleName();
        MyUtil.logInfo("onResume友盟统计：" + title);
        MobclickAgent.onPageStart(title);
        MobclickAgent.onResume(this);
        // There are three cases. Logged out with an overlay: it is removed. Logged in with
        // remaining time and a state other than 1: the prompt is shown. Otherwise: the overlay is
        // hidden and its receiver released.
        if (!isLoginStatus && chatView != null) {
            chatView.hideView();
            chatView = null;
        } else {
            if (isLoginStatus && getMyUser().getRemainTime() > 0 && getMyUser().getState() != 1) {
                showChatView();
            } else {
                if (chatView != null) {
                    chatView.hideView();
                }
                if (showIdentiReceiver != null) {
                    unregisterReceiver(showIdentiReceiver);
                    showIdentiReceiver = null;
                }
            }
        }
    }


    /**
     * Shared by all activities, so one countdown deadline is kept across screens. A value of -1
     * means it has not been started.
     */
    public static long REMAINTIME = -1;
}
