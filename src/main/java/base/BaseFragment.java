/*
 * Base fragment whose lifecycle mirrors BaseActivity. onCreateView inflates the subclass layout
 * and binds views. onActivityCreated then registers for events, reads login state from the same
 * "data" preferences, writing the shared BaseActivity login flag, loads the stored user into this
 * fragment's own copy, registers an "update.photo" receiver, finds the empty-state views in the
 * host activity, and calls initTop and initView. onResume and onPause report page tracking, and
 * onDestroy undoes the receiver and event-bus registration.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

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

public abstract class BaseFragment extends Fragment {
    protected Activity activity;

    /**
     * An empty default subscriber so EventBus registration finds a method. Subclasses override it
     * to react to BaseEvent on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent messageEvent) {
    }

    protected SharedPreferences preferences;
    protected Context context;
    protected LayoutInflater inflater;
    protected MyProgressDialog progressDialog;
    protected ChangerTabReceiver photoReceiver;
    /**
     * This is a per-fragment copy, separate from BaseActivity.loginUser, so photo updates saved
     * here are not reflected in the activity's cached user until it reloads.
     */
    protected MyUser myUser = new MyUser();

    /**
     * Looked up in the host activity's view tree, so they can belong to the activity layout rather
     * than this fragment's own layout. Null when absent.
     */
    private LinearLayout noneLayout;
    private TextView noneText;
    private ImageView noneImage;
    private TextView noneButton;

    protected void showNoneButton(String content) {
        if (noneImage != null && noneLayout != null) {
            noneLayout.setVisibility(View.VISIBLE);
            noneButton.setVisibility(View.VISIBLE);
            noneButton.setText(content);
        }
    }

    protected void showNone(String content) {
        if (noneText != null && noneLayout != null) {
            noneLayout.setVisibility(View.VISIBLE);
            noneText.setText(content);
        }
    }

    protected void showNoneDefault() {
        if (noneText != null && noneLayout != null) {
            noneLayout.setVisibility(View.VISIBLE);
            noneText.setText("抱歉！没有找到相关信息~");
        }
    }

    protected void showLoading() {
        if (noneText != null && noneLayout != null) {
            noneLayout.setVisibility(View.VISIBLE);
            noneText.setText("正在加载中...");
        }
    }

    protected void hideLoading() {
        if (noneLayout != null) {
            noneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 请求当前登录用户的信息并缓存
     */
    protected void loadPorsonal(boolean showProgress, Handler handler, int successWhat, int failWhat) {
        // progressDialog is created in onActivityCreated, so this must run after it.
        if (showProgress) {
            progressDialog.showProgress();
        }
        OkHttpCommon_impl common_impl = new OkHttpCommon_impl<>(getActivity(), getClass(), handler, successWhat, failWhat, progressDialog);
        // Unlike the activity version, the response is always cached under the user key.
        common_impl.cacheName = MyConstant.userKey;
        common_impl.clz = MyUser.class;
        common_impl.myPage = null;
        common_impl.isConvertToList = false;
        common_impl.TAG = getClass().getSimpleName() + "用户信息";
        common_impl.request(new ArrayMap<>(), "http://api.shop.example/shop-app/app/userCustomer/userInfo");
    }

    /**
     * 进行控件初始化
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化顶部bar
     */
    protected abstract void initTop();

    /**
     * 返回当前布局的id
     *
     * @return
     */
    protected abstract int getLayoutId();

    protected abstract String getUmengTitle();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //订阅者注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        preferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        context = getContext();
        activity = getActivity();
        // This writes the static flag on BaseActivity, so a fragment re-reading preferences
        // updates the login state for every screen.
        BaseActivity.isLoginStatus = preferences.getBoolean(MyConstant.isLoginKey, false);
        if (BaseActivity.isLoginStatus)
            try {
                // On a parse failure the previous myUser is kept. A missing entry yields a default
                // MyUser.
                myUser = JSON.parseObject(preferences.getString(MyConstant.userKey, "{}"), MyUser.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        progressDialog = new MyProgressDialog(getActivity());
        // If onActivityCreated runs again for the same instance, the old receiver is released
        // first so only one stays registered.
        if (photoReceiver != null) {
            getActivity().unregisterReceiver(photoReceiver);
        }
        photoReceiver = new ChangerTabReceiver();
        IntentFilter filter = new IntentFilter("update.photo");
        getActivity().registerReceiver(photoReceiver, filter);
        photoReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                try {
                    String name = intent.getStringExtra("name");
                    String phone = intent.getStringExtra("phone");
                    String photo = intent.getStringExtra("path");
                    // The broadcast extras overwrite the name, photo and phone, then the whole
                    // user is saved back as JSON under the shared user key.
                    myUser.setName(name);
                    myUser.setPhoto(photo);
                    myUser.setUsername(phone);
                    MySharedPreferences.putStringValue(preferences, MyConstant.userKey, JSON.toJSONString(myUser));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyUtil.logInfo(intent.getAction());
            }
        });
        // activity.findViewById searches the whole window, including this fragment's view, which
        // is attached by this point.
        noneLayout = (LinearLayout) activity.findViewById(R.id.ll_show_none);
        noneText = (TextView) activity.findViewById(R.id.tv_show_none);
        noneButton = (TextView) activity.findViewById(R.id.btn_show_none);
        noneImage = (ImageView) activity.findViewById(R.id.iv_show_none);
        // The subclass hooks run last, after preferences, the user, the dialog and the empty-state
        // views are ready.
        initTop();//子类初始化顶部bar
        initView(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);//将view绑定到fragment
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host activity is still available in onDestroy, so the receiver can be unregistered
        // through it.
        if (photoReceiver != null) {
            getActivity().unregisterReceiver(photoReceiver);
            photoReceiver = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name falls back to the class name when empty, matching onResume so start and
        // end events pair up.
        String title = getUmengTitle();
        if (title == null || title.length() < 1)
            title = getClass().getSimpleName();
        MyUtil.logInfo("Fragment onPause友盟统计：" + title);
        MobclickAgent.onPageEnd(title);
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        String title = getUmengTitle();
        if (title == null || title.length() < 1)
            title = getClass().getSimpleName();
        MyUtil.logInfo("Fragment onResume友盟统计：" + title);
        MobclickAgent.onPageStart(title);
        MobclickAgent.onResume(getActivity());
    }
}
