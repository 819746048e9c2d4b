/*
 * Runs the settings screen: it keeps the sound and vibrate toggles in shared preferences, opens
 * the about, profile and address screens, logs the user out, checks for app updates and measures
 * or clears an image cache folder. Version checks and the server logout go through
 * OkHttpCommon_impl, and their results come back as Messages on messageHandler. Confirming an
 * update goes through SettingActivityPermissionsDispatcher, which calls downloadUpdate once
 * storage permission is held. Cache scanning runs on a background thread that writes cacheSize and
 * cacheSuffix and posts progress to cacheHandler; the cacheScanning flag stops it.
 */
package top.norlerex.me;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import checkupdate.DownApk;
import checkupdate.VersionDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseSwitchButton;

import common.ExitApplication;
import common.HtmlAdsUrlActivity;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;

import java.io.File;
import java.io.FileInputStream;

import model.MyUser;
import model.VersionEntity;

import net.OkHttpCommon_impl;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

import top.norlerex.eventbus.LoginEvent;
import top.norlerex.login.LoginActivity;
import top.norlerex.login.MainActivityWholesaler;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.vibrateSwitch)
    EaseSwitchButton vibrateSwitch;
    @BindView(R.id.soundSwitch)
    EaseSwitchButton soundSwitch;
    @BindView(R.id.ll_vibrateSwitch)
    LinearLayout ll_vibrateSwitch;
    @BindView(R.id.ll_soundSwitch)
    LinearLayout ll_soundSwitch;
    @BindView(R.id.tv_Version)
    TextView tv_Version;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.btn_personl_edit)
    TextView btn_personl_edit;
    @BindView(R.id.btn_manage_address)
    TextView btn_manage_address;
    @BindView(R.id.btn_about)
    TextView btn_about;
    @BindView(R.id.btn_logout)
    TextView btn_logout;
    @BindView(R.id.btn_jpush)
    TextView btn_jpush;

    /**
     * Status text added after the cache size; the scan thread writes it and cacheHandler reads it.
     */
    String cacheSuffix = "";
    /**
     * Stays null until the first version response has been handled; case 0 uses this to tell the
     * startup check from a later manual one.
     */
    VersionEntity latestVersion;


    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case -1:
                    String err = message.getData().getString("err");
                    // An empty error gets a generic retry text, and one containing "404" gets a
                    // version-not-found text; any other error is shown as received.
                    if (TextUtils.isEmpty(err))
                        err = "检查失败，请重试";
                    else if (err.contains("404"))
                        err = "检查失败，服务器版本找不到";
                    MessageBox.showLong(SettingActivity.this, err);
                    break;
                case 0:
                    try {
                        final VersionEntity version = (VersionEntity) (message.getData().getSerializable("value"));
                        // Codes above 211 count as newer: 212 shows the hint, while 211 or lower
                        // hides it.
                        if (version.getVersionCode() > 211) {
                            tv_hint.setVisibility(View.VISIBLE);
                            // On the startup check latestVersion is still null, so only the hint
                            // changes; a later manual check also shows the dialog or the
                            // up-to-date toast.
                            if (latestVersion != null)
                                new VersionDialog(SettingActivity.this,version,false ,new VersionDialog.VersionOnclickListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The download is routed through the dispatcher so that it
                                        // starts only once storage permission is held.
                                        SettingActivityPermissionsDispatcher.downloadWithPermissionCheck(SettingActivity.this,version);
                                    }
                                }).show();
                        } else {
                            tv_hint.setVisibility(View.GONE);
                            if (latestVersion != null)
                                MessageBox.showLong(SettingActivity.this, "已是最新版本");
                        }
                        // Assigned after the checks above, so they see the previous response and
                        // not this one.
                        latestVersion = version;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                // Code -4 is the success code logout2 passes for the server logout; the local
                // session is cleared and this screen closes.
                case -4: // 退出登录
                    returnToLogin();
                    MyUtil.logInfo("退出成功");
                    MySharedPreferences.putBooleanValue(sp, MyConstant.isLoginKey, false);
                    finish();
                    break;
                // Server logout failed: the local session is still cleared, and then the server's
                // err text is shown.
                case -2:
                    returnToLogin();
                    MyUtil.logInfo("退出失败");
                    MySharedPreferences.putBooleanValue(sp, MyConstant.isLoginKey, false);
                    finish();
                    MessageBox.showShort(SettingActivity.this, message.getData().getString("err"));
                    break;
                // Sent by logout2's onError when only the device-token unbind failed; the user is
                // signed out locally but this screen is not finished here.
                case -5:
                    returnToLogin();
                    MySharedPreferences.putBooleanValue(sp, MyConstant.isLoginKey, false);
                    break;
                default:
                    break;
            }
            myProgressDialog.dismissAll();
            super.handleMessage(message);
        }
    };


    /**
     * The response is parsed as a single VersionEntity, not a list. The click passes -1, so a
     * failure lands in the error case; the startup call passes 900, which no case matches and
     * which only dismisses the dialog.
     */
    private void requestVersion(int what) {
        OkHttpCommon_impl commonImpl = new OkHttpCommon_impl<>(this, getClass(), messageHandler, what, 0, myProgressDialog);
        commonImpl.cacheName = MyConstant.versionDataKey;
        commonImpl.clz = VersionEntity.class;
        commonImpl.myPage = null;
        commonImpl.isConvertToList = false;
        commonImpl.TAG = getClass().getSimpleName() + "获取版本信息成功";
        commonImpl.request(new ArrayMap<String, String>(), "http://api.store.example/store-app/app/version/getLast.action");
    }


    /**
     * 清除本地登录信息并跳转到登录页
     */
    public static void returnToLogin(String... tips) {
        // Static, so it works from any screen through BaseActivity's shared sp and mContext;
        // REMAINTIME is reset before anything else.
        REMAINTIME = -1L;
        // With no context nothing is cleared or opened; the call only logs.
        if (mContext == null) {
            MyUtil.logInfo("toLogin    BaseActivity.mContext 为空");
        } else {
            try {
                // The user and the saved list are read before clear2 wipes the preferences, so the
                // username (under "phone") and the saved list are written back afterwards. A
                // missing user parses from "{}". Any exception skips the rest of this block, but
                // navigation still runs.
                MyUser user = JSON.parseObject(sp.getString(MyConstant.userKey, "{}"), MyUser.class);
                String savedList = sp.getString(MyConstant.KEY_SAVED_LIST, "[]");
                MySharedPreferences.clear2(sp);
                MySharedPreferences.setLoginStatus(sp, false);
                MySharedPreferences.putStringValue(sp, "phone", user.getUsername());
                MySharedPreferences.putStringValue(sp, MyConstant.KEY_SAVED_LIST, savedList);
                MySharedPreferences.putBooleanValue(sp, MyConstant.isLoginKey, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Login screens already open are closed first, so only the one started below remains.
            ExitApplication.getInstance().finishActivitiesNamed(LoginActivity.class.getSimpleName());
            // Only the first tip is used, and only this branch also logs out of the chat client.
            if (tips != null && tips.length >= 1) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("tipStr", tips[0]);
                mContext.startActivity(intent);
                EMClient.getInstance().logout(true, null);
            } else {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
            // The wholesaler main screen is closed and subscribers are told of the logout through
            // a LoginEvent(false).
            ExitApplication.getInstance().finishActivitiesNamed(MainActivityWholesaler.class.getSimpleName());
            EventBus.getDefault().post(new LoginEvent(false));
            MySharedPreferences.putBooleanValue(sp, MyConstant.isLoginKey, false);
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Starts the background cache scan before the rest of the view is set up.
        calculateCacheSize();
        
        // Both toggles default to on when nothing is stored.
        if (MySharedPreferences.getBooleanValue(sp, "soundSwitch", true)) {
            soundSwitch.openSwitch();
        } else {
            soundSwitch.closeSwitch();
        }

        soundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click flips the stored value, not the widget's own state, and updates the
                // widget to match; the vibrate toggle below works the same way.
                if (MySharedPreferences.getBooleanValue(sp, "soundSwitch", true)) {
                    soundSwitch.closeSwitch();
                    MySharedPreferences.putBooleanValue(sp, "soundSwitch", false);
                } else {
                    soundSwitch.openSwitch();
                    MySharedPreferences.putBooleanValue(sp, "soundSwitch", true);
                }
            }
        });

        if (MySharedPreferences.getBooleanValue(sp, "vibrateSwitch", true)) {
            vibrateSwitch.openSwitch();
        } else {
            vibrateSwitch.closeSwitch();
        }

        vibrateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MySharedPreferences.getBooleanValue(sp, "vibrateSwitch", true)) {
                    vibrateSwitch.closeSwitch();
                    MySharedPreferences.putBooleanValue(sp, "vibrateSwitch", false);
                } else {
                    vibrateSwitch.openSwitch();
                    MySharedPreferences.putBooleanValue(sp, "vibrateSwitch", true);
                }
            }
        });
        // Adds the same arrow drawable to each navigation row.
        MyUtil.setDrawables(mActivity, btn_about, -1, R.mipmap.ic_click_arrow, 25, 22);
        MyUtil.setDrawables(mActivity, btn_personl_edit, -1, R.mipmap.ic_click_arrow, 25, 22);
        MyUtil.setDrawables(mActivity, btn_manage_address, -1, R.mipmap.ic_click_arrow, 25, 22);

        btn_about.setText("关于" + MyUtil.getStringRes(mContext, R.string.app_name));
        btn_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mContext, HtmlAdsUrlActivity.class);
                mIntent.putExtra("title", btn_about.getText().toString());
                mIntent.putExtra("url", "http://api.store.example/store-app/about.html");
                mIntent.putExtra("content", btn_about.getText().toString());
                startActivity(mIntent);
            }
        });

        btn_personl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of the profile editor; the address
                // row below does the same.
                if (!isLoginStatus)
                    startActivity(new Intent(mContext, LoginActivity.class));
                else {
                    Intent i = new Intent(mContext, PersonalEdit.class);
                    startActivity(i);
                }
            }
        });


        btn_manage_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLoginStatus)
                    startActivity(new Intent(mContext, LoginActivity.class));
                else {
                    Intent i = new Intent(mContext, AddressManageActivity.class);
                    startActivity(i);
                }
            }
        });

        //退出登录
        if (isLoginStatus) {
            btn_logout.setText("退出登录");
        } else {
            // The sound and vibrate rows are hidden while logged out, and the button becomes a
            // login button.
            ll_soundSwitch.setVisibility(View.GONE);
            ll_vibrateSwitch.setVisibility(View.GONE);
            btn_logout.setText("马上登录");
        }
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginStatus) {
                    // Only a positive answer in the confirm dialog starts logout2.
                    myProgressDialog.showMessageDialog("确定退出？", true, new MyProgressDialog.DialogListener() {
                        @Override
                        public void onResult(boolean result, String tag) {
                            if (result)
                                logout2();
                        }
                    });
                } else { // 重新登录
                    // When logged out, the button opens login, closes the wholesaler main screen
                    // and finishes this one.
                    SettingActivity.this.startActivity(new Intent(mContext, LoginActivity.class));
                    ExitApplication.getInstance().finishActivitiesNamed(MainActivityWholesaler.class.getSimpleName());
                    SettingActivity.this.finish();
                }
            }
        });


        tv_Version = (TextView) findViewById(R.id.tv_Version);
        tv_Version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myProgressDialog.showLoading("正在检查版本信息");
                requestVersion(-1);
            }
        });
        // The displayed version is fixed HTML text, with the version number shown in red.
        tv_Version.setText(Html.fromHtml("当前版本\t\t<font color=\"#FF0000\">V\t2.1.1</font>"));

        // The silent startup check: it sets up latestVersion and the update hint without showing a
        // dialog.
        requestVersion(900);

    }


    /**
     * 退出聊天服务器并注销登录
     */
    private void logout2() {
        // The logout has two steps: the chat client logs out first, and only on its success is the
        // server logout sent.
        myProgressDialog.showLoading("正在注销...");
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                MyUtil.logInfo("退出聊天服务器成功！");
                // The server logout's results arrive as messageHandler cases -2 and -4; no cache
                // or parse class is used.
                OkHttpCommon_impl commonImpl = new OkHttpCommon_impl<>(mContext, getClass(), messageHandler, -2, -4, myProgressDialog);
                commonImpl.cacheName = null;
                commonImpl.clz = null;
                commonImpl.myPage = null;
                commonImpl.isConvertToList = false;
                commonImpl.TAG = getClass().getSimpleName() + "服务器退出登录";
                commonImpl.request(new ArrayMap<String, String>(), "http://api.store.example/store-app/app/userCustomer/logout");
            }

            @Override
            public void onProgress(int progress, String status) {}

            @Override
            public void onError(int code, String error) {
                // Error 212 with the unbind-device-token text is treated as logged out (case -5);
                // any other error only shows a retry toast and keeps the session.
                myProgressDialog.dismissAll();
                MyUtil.logInfo(code + "退出聊天服务器失败:" + error);
                if (code == 212 && error.contains("faild to unbind device token"))
                    messageHandler.sendEmptyMessage(-5);
                else MessageBox.showOnUiThread(mActivity, "退出聊天服务器失败，请重试");
            }
        });
    }

    @Override
    protected String setUmengTitle() {
        return "系统设置";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_setting;
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one: allow calls proceed, which asks
     * the system for the permission, and deny calls cancel.
     */
    private void showRationaleDialog(String messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    /**
     * The dispatcher calls this after a denial when no rationale may be shown; confirming opens
     * the app's system settings page.
     */
    void showSettingsPrompt() {
        myProgressDialog.showMessageDialog("为了正常使用 「" + MyUtil.getStringRes(mContext, R.string.app_name) +
                        "」 ，需要新版本下载，请允许获得手机储存卡，不便之处请谅解", false,
                new MyProgressDialog.DialogListener() {
                    @Override
                    public void onResult(boolean result, String tag) {
                        if (result) {
                            myProgressDialog.dismissAll();
                            MyUtil.openAppSettings(mContext);
                        } else {
                            myProgressDialog.dismissAll();
                        }
                    }
                });
    }

    /**
     * Shown when the user declines the rationale or denies after one was shown.
     */
    void showStorageDeniedMessage() {
        MessageBox.showLong(this,"为了正常使用 「"+MyUtil.getStringRes(mContext,R.string.app_name)+
                "」 需要新版本下载，请允许获得手机储存卡，不便之处请谅解");
    }

    /**
     * Shown before the system request when a rationale is due; the request decides what follows.
     */
    void showStorageRationale(PermissionRequest request) {
        showRationaleDialog("「" + MyUtil.getStringRes(mContext, R.string.app_name) +
                "」 需要新版本下载，请允许获得手机储存卡", request);
    }

    /**
     * A download URL whose last four characters are ".apk" is fetched in the background as app
     * name + "V" + code + ".apk", so code 212 gives "<name>V212.apk". Otherwise a non-empty url is
     * opened in a browser after the server prefix; with neither, nothing happens.
     */
    public void downloadUpdate(VersionEntity version) {
        if (!TextUtils.isEmpty(version.getDownloadUrl()) && version.getDownloadUrl()
                .substring(version.getDownloadUrl().length() - 4, version.getDownloadUrl().length())
                .equals(".apk")) {
            MessageBox.showShort(this, "正在后台下载...");
            DownApk apk = new DownApk();
            apk.downloadApk(this, version.getDownloadUrl(), getResources().getString(R.string.app_name) + "V" + version.getVersionCode() + ".apk");
        } else if (!TextUtils.isEmpty(version.getUrl())) {
            Uri uri = Uri.parse("http://api.store.example/store-app" + version.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends the scan loop; the interrupt wakes it from sleep, and removing
        // queued messages keeps messageHandler from acting after destroy.
        cacheScanning = false;
        try{
            if(cacheThread != null)
                cacheThread.interrupt();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(messageHandler != null)
            messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that the dispatcher can finish or abandon its pending request.
        SettingActivityPermissionsDispatcher.onPermissionResult(this, requestCode, grantResults);
    }

    //--------------------------------------读取当前缓存大小----------------------------------------
    TextView cacheSizeText;
    /**
     * Byte total built up by the scan thread and read on the main thread by cacheHandler.
     */
    Long cacheSize = Long.parseLong("0");
    Thread cacheThread;
    LinearLayout clearCacheLayout;

    /**
     * Code 1 is a progress update after each entry, and 0 is the final update; only the final one
     * can trigger an automatic clear.
     */
    @SuppressLint("HandlerLeak")
    public android.os.Handler cacheHandler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String cacheSizeStr = MyUtil.formatFileSize(cacheSize);
            switch (msg.what) {

                case 0:
                    cacheSizeText.setText("清理缓存加载最新的图片,当前缓存" + cacheSizeStr + cacheSuffix);
                    // 30 * 1024 * 1024 = 31,457,280 bytes; a larger cache is cleared at once, and
                    // the scan flag is dropped first.
                    if (cacheSize > 30 * 1024 * 1024) {
                        cacheScanning = false;
                        clearCache();
                    }
                    // Highlights the size text inside the label in the accent colour.
                    MyUtil.highlightKeyword(false, false, true, cacheSizeText, cacheSizeStr, cacheSizeText.getText().toString(), null
                            , getResources().getColor(R.color.ee7877));
                    break;
                case 1:
                    cacheSizeText.setText("清理缓存加载最新的图片,当前缓存" + cacheSizeStr + cacheSuffix);
                    MyUtil.highlightKeyword(false, false, true, cacheSizeText, cacheSizeStr, cacheSizeText.getText().toString(), null
                            , getResources().getColor(R.color.ee7877));
                    break;
            }
            super.handleMessage(msg);
        }

    };


    /**
     * Also wires the clear-cache row; the scan counts the top-level entries of the camera folder
     * and the files one level down, using available() as each file's size.
     */
    private void calculateCacheSize() {
        cacheSizeText = (TextView) findViewById(R.id.cacheSizeText);
        clearCacheLayout = (LinearLayout) findViewById(R.id.clearCacheLayout);
        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               clearCache();
            }
        });
        cacheThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File parentFile = (File) MyUtil.getFromWeakReference(new File(MyConstant.cameraDir));
                    File[] cacheFiles = parentFile.listFiles();
                    if (parentFile != null && parentFile.isDirectory()) {
                        for (int i = 0; i < cacheFiles.length; i++) {
                            // Checked before each entry so that onDestroy or an automatic clear
                            // can stop the scan partway.
                            if (!cacheScanning) break;
                            try {
                                File file = cacheFiles[i];
                                if (file.isDirectory()) {
                                    File[] childs = file.listFiles();
                                    if (childs != null && childs.length > 0)
                                        for (int j = 0; j < childs.length; j++)
                                            try (FileInputStream in = new FileInputStream(childs[j])) { cacheSize += in.available(); }
                                } else {
                                    try (FileInputStream in = new FileInputStream(file)) { cacheSize += in.available(); }
                                }

                            } catch (Exception e) {
                                // An entry that cannot be read is deleted instead of counted.
                                cacheFiles[i].delete();
                                e.printStackTrace();
                            }
                            // A 30 ms pause per entry paces the updates; 100 entries take about 3
                            // s.
                            Thread.sleep(30);
                            // The suffix is set after the post, so each update shows the previous
                            // entry's suffix. With 100 entries, indexes 81 to 99 (the last 19)
                            // clear it.
                            cacheHandler.sendEmptyMessage(1);
                            // 接近末尾时去掉“统计中”提示
                            if (i > cacheFiles.length - 20)
                                cacheSuffix = "";
                            else cacheSuffix = "(统计中...)";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent in finally, so the final update and the 30 MB check run even when the
                    // scan throws.
                    cacheHandler.sendEmptyMessage(0);
                }
            }
        });
        cacheThread.start();
    }
    /**
     * Stays true until onDestroy or an automatic clear sets it false.
     */
    boolean cacheScanning = true;


    /**
     * 清理缓存
     */
    private void clearCache(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide requires clearDiskCache to run off the main thread, and clearMemory below
                // to run on it.
                Glide.get(SettingActivity.this.mActivity).clearDiskCache();
            }
        }).start();

        Glide.get(mActivity).clearMemory();
        cacheSuffix = "";
        MessageBox.showShort(this, "正在自动清理缓存！");
        File parentFile = (File) MyUtil.getFromWeakReference(new File(MyConstant.cameraDir));
        File[] cacheFiles = parentFile.listFiles();
        if (cacheFiles != null && parentFile != null && parentFile.isDirectory()) {
            for (int i = 0; i < cacheFiles.length; i++) {
                try {
                    File file = (File) MyUtil.getFromWeakReference(cacheFiles[i]);
                    // Files one level down are deleted first, since a directory is only deleted
                    // when empty.
                    if (file.isDirectory()) {
                        File[] childs = file.listFiles();
                        if (childs != null && childs.length > 0)
                            for (int j = 0; j < childs.length; j++)
                                childs[j].delete();
                    }
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The count covers top-level entries only, not the files inside subfolders.
            MessageBox.showShort(this, "清理" + cacheFiles.length + "个图片缓存文件完毕");
        }
        // The label is reset to a zero size whether or not every delete succeeded.
        cacheSizeText.setTextColor(mContext.getResources().getColor(R.color.shadow_color));
        cacheSizeText.setText("缓存可以提升文档载入速度,当前缓存0.00MB");
    }
}
