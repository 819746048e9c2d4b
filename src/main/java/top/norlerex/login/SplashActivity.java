/*
 * Shows a splash screen that waits for permissions, fetches an optional welcome banner and then
 * moves on to the guide, main or login screen. initView starts the permission check and, when 72
 * hours or more have passed, clears the image cache. Once permissions are granted, the banner
 * request posts its result to the handler, which picks an image path and calls showSplashImage.
 * showSplashImage starts a MyCount timer whose finish, like the skip button, calls goToNextScreen,
 * while tapping the image can open the main screen with the banner. The destroyed flag and
 * onDestroy stop late messages and timers from acting on a finished activity.
 */
package top.norlerex.login;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import common.ExitApplication;
import common.GlideUtil;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;

import model.Banner;

import net.OkHttpCommon_impl;

import permissions.dispatcher.PermissionRequest;

import top.norlerex.R;
import top.norlerex.guide.GuideActivity;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;

    @BindView(R.id.img_splash)
    ImageView img_splash;  //显示启动图片

    @BindView(R.id.tv_jump)
    TextView tv_jump;   //跳过按钮


    /**
     * Read from the first-run preference, which defaults to true; when true, goToNextScreen always
     * opens the guide, and a logged-in tap on the image does nothing.
     */
    private boolean guideShown;
    // 广告总时长 6 s
    private final int adDurationMillis = 6000;
    // 无广告时(直接进入的时间) 2 s
    private final int emptyDurationMillis = 2000;
    // 倒计时1 s
    private final int tickIntervalMillis = 1000;

    /**
     * Number shown on the skip button; onTick lowers it once per tick and never below zero.
     */
    private int secondsLeft = 5;
    private MyCount countDown;
    private boolean destroyed;
    private Banner banner = null;   //用来记录Banner广告信息
    private String bannerPath = ""; //用来记录Banner路径

    /**
     * Bound to the thread that builds the activity, so the preference writes and view updates in
     * its cases run there.
     */
    @SuppressLint("HandlerLeak")
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once onDestroy has run, late network results are dropped, so no timer or view work
            // starts on a finished activity.
            if (destroyed) {
                return;
            }

            switch (msg.what) {
                /** 获取最新开屏页*/
                case 1:
                    banner = (Banner) msg.getData().getSerializable("value");
                    // A fresh non-empty path is remembered under splashKey; otherwise the last
                    // remembered path is reused, and an empty result means no image and no skip
                    // button.
                    if (banner != null && !TextUtils.isEmpty(banner.getPath())) {
                        bannerPath = banner.getPath();
                        MySharedPreferences.putStringValue(sp, MyConstant.splashKey, bannerPath);
                    } else {
                        bannerPath = sp.getString(MyConstant.splashKey, "");
                    }
                    try {
                        Thread.sleep(1000); //设置暂停的时间 1 秒
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showSplashImage(bannerPath);
                    break;

                // On this code no image is loaded, and only the short 2 s timer runs before
                // goToNextScreen.
                case -2:
                    // Any running timer is cancelled first, so two timers cannot both call
                    // goToNextScreen.
                    if (countDown != null) {
                        countDown.cancel();
                    }
                    countDown = new MyCount(emptyDurationMillis, tickIntervalMillis);
                    countDown.start();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected String setUmengTitle() {
        return "开屏页";
    }

    @Override
    protected void initTop() {
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        MyUtil.logInfo("登录状态----------------：" + isLoginStatus);
        SplashActivityPermissionsDispatcher.checkPermissions(this);

        guideShown = sp.getBoolean(MyConstant.isFirstRun211Key, true);

        final AlphaAnimation animation = new AlphaAnimation(0.1f, 0.5f);
        animation.setDuration(1000);
        rootLayout.startAnimation(animation);
        StatusBarUtil.setTransparent(this);


        try {
            // Whole hours since the epoch: a stored 480000 and a current 480072 give a difference
            // of 72, which triggers the clean-up, while the default of 0 makes the first run
            // always clear.
            Long currentTimeSign = System.currentTimeMillis() / ( 3600 * 1000);
            Long lastTimeSign = sp.getLong("clearGlide", 0);
            Long difSign = currentTimeSign - lastTimeSign;
            if (difSign >= 72) {
                MyUtil.logInfo("------Glide清理缓存-----相隔小时：" + difSign);
                MySharedPreferences.putLongValue(sp, "clearGlide", System.currentTimeMillis() / (3600 * 1000));
                // Glide requires disk-cache clearing off the main thread and memory clearing on
                // it, hence the split between the new thread and the direct call.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(mActivity).clearDiskCache();
                    }
                }).start();
                Glide.get(mActivity).clearMemory();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Together with the destroyed flag, this keeps queued banner results from running after
        // destruction, and cancelling the timer stops a late goToNextScreen.
        handler.removeCallbacksAndMessages(null);

        if (countDown != null) {
            countDown.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SplashActivityPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatView != null) {
            chatView.restartCountdown();
        }

    }

    /**
     * 显示启动页并跳转
     * @param imgPath 显示的Banner地址
     */
    private void showSplashImage(final String imgPath) {
        GlideUtil.loadUrlWithThumbnail(this, img_splash, imgPath);
        // The skip button appears only when there is an image to skip; an empty path also selects
        // the 2 s timer below instead of the 6 s one.
        tv_jump.setVisibility(TextUtils.isEmpty(imgPath) ? View.GONE : View.VISIBLE);

        img_splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Not logged in: go to login. Logged in: open the main screen with the banner
                // attached only when guideShown is false, a banner was received and its skip type
                // is not 4; otherwise the tap is ignored and the timer keeps running.
                if (!isLoginStatus) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                } else if (!guideShown && banner != null) {
                    if (banner.getSkipType() != 4) {
                        Intent intent = new Intent(mContext, MainActivityWholesaler.class);
                        intent.putExtra("splashBanner", banner);
                        startActivity(intent);
                        // Finishing leads to onDestroy, which cancels the countdown, so
                        // goToNextScreen does not also fire.
                        finish();
                    }
                }

            }
        });

        //跳过后，进入app
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNextScreen();
            }
        });

        //跳转计时
        countDown = new MyCount(TextUtils.isEmpty(imgPath) ? emptyDurationMillis : adDurationMillis, tickIntervalMillis);
        countDown.start();

    }

    /**
     * 弹出权限转换说明
     */
    private void showPermissionDialog(String msg, final PermissionRequest request) {
        // The dialog is not cancelable, so the user must choose: allowing issues the system
        // request again, while refusing cancels it and closes the whole app.
        new AlertDialog.Builder(this).setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                request.proceed();
            }
        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                request.cancel();
                ExitApplication.getInstance().exitApplication();
            }
        }).setCancelable(false).setMessage(msg).show();
    }

    /**
     * 跳转下一页
     */
    private void goToNextScreen() {

        // The guide flag is checked before login state, so a first run goes to the guide even for
        // a logged-in user.
        if (guideShown) {
            startActivity(new Intent(mContext, GuideActivity.class));
        } else if (isLoginStatus) {
            startActivity(new Intent(mContext, MainActivityWholesaler.class));
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }

        // Finishing removes the splash from the back stack, and its onDestroy stops the timer.
        finish();

    }

    private void requestWelcomeAd() {
        // -2 and 1 are the what codes the handler switches on; the response is parsed as a single
        // Banner rather than a list and is not cached.
        OkHttpCommon_impl<Banner> okHttpCommon_impl = new OkHttpCommon_impl<>(mContext, getClass(), handler, -2, 1, null);
        okHttpCommon_impl.cacheName = null;
        okHttpCommon_impl.clz = Banner.class;
        okHttpCommon_impl.myPage = null;
        okHttpCommon_impl.isConvertToList = false;
        okHttpCommon_impl.TAG = getClass() + "欢迎页的广告";
        okHttpCommon_impl.request(new ArrayMap<>(), "http://api.splash-demo.example/demo-app/app/common/getWelcomeAd");
    }

    /**
     * Called by the dispatcher once all permissions are held; in this file, this is the only path
     * that fetches the banner and so starts any countdown.
     */
    public void onPermissionGranted() {
        requestWelcomeAd();
    }

    /**
     * The dialog's buttons call the request's proceed or cancel, which either asks the system
     * again or shows the denied message.
     */
    void showRationaleForPhoneState(final PermissionRequest request) {
        String msg = "「" + MyUtil.getStringRes(mContext, R.string.getPhoneState) + "」 需要读取手机设备号，请允许获得电话权限";
        showPermissionDialog(msg, request);
    }

    /**
     * Shown after a refusal that still allows a rationale, and when the rationale request is
     * cancelled.
     */
    void showPermissionDeniedMessage() {
        String msg = "为了正常使用，" + "「" + MyUtil.getStringRes(mContext, R.string.getPhoneState) + "」 需要读取手机设备号，请允许获得电话权限，不便之处请谅解";
        MessageBox.showLong(this, msg);
    }

    /**
     * Used when the permissions were refused and no rationale can be shown: confirming opens the
     * app settings screen, and declining exits the app.
     */
    void showPermissionProgressDialog() {
        String msg = "为了正常使用，" + "「" + MyUtil.getStringRes(mContext, R.string.getPhoneState) + "」 需要读取手机设备号，请允许获得电话权限，不便之处请谅解";
        myProgressDialog.showMessageDialog(msg, false, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                if (isSuccess) {
                    myProgressDialog.dismissAll();
                    MyUtil.openAppSettings(SplashActivity.this);
                } else {
                    myProgressDialog.dismissAll();
                    ExitApplication.getInstance().exitApplication();
                }
            }
        });

    }

    /**
     * 自定义倒计时类，中间有解释
     */
    private class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            //millisInFuture表示以毫秒为单位 倒计时的总数
            //例如 millisInFuture=1000表示1秒
            //countDownInterval表示 间隔 毫秒
            //例如countDownInterval=1000表示每间隔1秒
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {   //表示计时结束 要执行的方法
            cancel();
            goToNextScreen();
        }

        @Override
        public void onTick(long millisUntilFinished) {   //获取间隔时间的 调用的方法
            //上面的参数表示 下一次少多长时间 上面是一秒的间隔 所以会跳过一个5
            if (secondsLeft > 0) {
                secondsLeft--;
                tv_jump.setText("跳过 " + secondsLeft);
            }

        }
    }

}
