/*
 * Runs a four-tab main screen: it swaps the fragments in the fragments array into the content
 * container and animates the icons of the old and new tabs when a tab is tapped or a tab-switch
 * broadcast arrives. Setup first requires the phone-state permission; without it the app exits and
 * the splash screen opens. With it, setup registers two broadcast receivers, starts the location
 * loader, asks the server for the latest version, restores cached chat users from preferences and
 * loads the user profile. Replies arrive on the shared handler keyed by message codes. A newer
 * version opens an update dialog, which goes through the permission dispatcher to handleUpdate.
 */
package top.norlerex.login;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import checkupdate.DownApk;
import checkupdate.VersionDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.easeui.domain.EaseUser;
import com.umeng.analytics.MobclickAgent;

import common.ExitApplication;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;
import common.SystemUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import location.LoadCurrentCity;

import model.MyUser;
import model.VersionEntity;

import mybroadcast.ChangerTabReceiver;

import net.OkHttpCommon_impl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

import top.norlerex.R;
import top.norlerex.chat.ConversationListFragment;
import top.norlerex.eventbus.LoginEvent;
import top.norlerex.index.IndexFragment;

public class MainActivityBase extends BaseActivity {
    protected Fragment[] fragments;
    protected LoadCurrentCity locationLoader;
    /**
     * currentIndex is the tab now shown and selectedIndex is the requested one; switchTab compares
     * them and copies selectedIndex into currentIndex once the switch is done.
     */
    protected int currentIndex, selectedIndex;
    /**
     * Public and static; within this class it is only reset to 0 on a double-back exit.
     */
    public static int exitState = 0;
    private VersionDialog versionDialog;
    /**
     * Starts as an empty entity and is replaced by the version reply in handler case 0;
     * handleUpdate reads its URLs.
     */
    protected VersionEntity versionInfo = new VersionEntity();
    /**
     * The three tab view arrays share index order with selectedIndex: 0 index, 1 found, 2 message,
     * 3 mine.
     */
    protected ImageView[] tabIcons;
    protected TextView[] tabLabels;
    protected RelativeLayout[] tabLayouts;
    private TextView badgeView;
    private DownApk apkDownloader;

    /**
     * Each array is built with length four and filled by tab id. Tab 0 starts selected, which
     * matches currentIndex's default of 0.
     */
    private void initTabs() {
        tabLabels = new TextView[4];
        tabIcons = new ImageView[4];
        tabLayouts = new RelativeLayout[4];
        tabIcons[0] = (ImageView) findViewById(R.id.indexTabImage);
        tabIcons[1] = (ImageView) findViewById(R.id.foundTabImage);
        tabIcons[2] = (ImageView) findViewById(R.id.msgTabImage);
        tabIcons[3] = (ImageView) findViewById(R.id.mineTabImage);

        tabLabels[0] = (TextView) findViewById(R.id.indexTabText);
        tabLabels[1] = (TextView) findViewById(R.id.foundTabText);
        tabLabels[2] = (TextView) findViewById(R.id.msgTabText);
        tabLabels[3] = (TextView) findViewById(R.id.mineTabText);

        tabLayouts[0] = (RelativeLayout) findViewById(R.id.indexLayout);
        tabLayouts[1] = (RelativeLayout) findViewById(R.id.foundLayout);
        tabLayouts[2] = (RelativeLayout) findViewById(R.id.msgLayout);
        tabLayouts[3] = (RelativeLayout) findViewById(R.id.mineLayout);
        tabIcons[0].setSelected(true);
        tabLayouts[0].setSelected(true);
    }

    /**
     * Tabs 1 and 2 open the login screen instead when the user is logged out, and return before
     * switchTab, so the shown tab stays. An unmatched id leaves selectedIndex unchanged.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.indexLayout:
                selectedIndex = 0;
                break;
            case R.id.foundLayout:
                if (!isLoginStatus) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                selectedIndex = 1;
                break;
            case R.id.msgTabImage:
            case R.id.msgLayout:
                if (!isLoginStatus) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                selectedIndex = 2;
                break;
            case R.id.mineLayout:
                selectedIndex = 3;
                break;
        }
        switchTab();
    }

    /**
     * Does nothing when the target is already shown. commitAllowingStateLoss lets a switch commit
     * even after state was saved, as can happen when a broadcast triggers it. The fragments array
     * must be filled before any switch.
     */
    private void switchTab() {
        if (currentIndex != selectedIndex) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentIndex]);
            // A fragment is added to the container only the first time it is shown; later switches
            // just hide and show it.
            if (!fragments[selectedIndex].isAdded()) {
                trx.add(R.id.contentContainer, fragments[selectedIndex]);
            }
            trx.show(fragments[selectedIndex]).commitAllowingStateLoss();

            tabIcons[currentIndex].setSelected(false);
            tabLayouts[currentIndex].setSelected(false);

            tabIcons[selectedIndex].setSelected(true);
            tabLayouts[selectedIndex].setSelected(true);

            // Must run before currentIndex is updated, because animateTabSwitch reads both indexes
            // and does nothing once they are equal.
            animateTabSwitch();
            currentIndex = selectedIndex;

            // The home fragment is asked to load its data when it becomes visible.
            if (fragments[currentIndex] instanceof IndexFragment) {
                ((IndexFragment) fragments[currentIndex]).loadIfEmpty();
            }
        }
    }

    /**
     * The new tab's icon grows from 1x to 1.5x while its y moves from 5dp to 12dp over 400 ms, and
     * its label is hidden. The old tab's icon runs the reverse, and its label shows again.
     */
    protected void animateTabSwitch() {
        if (currentIndex != selectedIndex) {
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f);
            PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("y", MyUtil.dpToPx(this, 5), MyUtil.dpToPx(this, 12));
            ObjectAnimator.ofPropertyValuesHolder(tabIcons[selectedIndex], scaleXHolder, scaleYHolder, yHolder).setDuration(400).start();

            tabLabels[selectedIndex].setVisibility(View.INVISIBLE);

            scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.5f, 1f);
            scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.5f, 1f);
            yHolder = PropertyValuesHolder.ofFloat("y", MyUtil.dpToPx(this, 12), MyUtil.dpToPx(this, 5));
            ObjectAnimator.ofPropertyValuesHolder(tabIcons[currentIndex], scaleXHolder, scaleYHolder, yHolder).setDuration(400).start();

            tabLabels[currentIndex].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on what: -2 carries a loaded user profile, -3 a chat id whose user should be
     * fetched, and 0 a version reply.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    // A null payload leaves loginUser as it was. Otherwise the user replaces it
                    // and is written to the chat user cache.
                    MyUser user = (MyUser) msg.getData().getSerializable("value");
                    if (user != null) {
                        loginUser = user;
                        ConversationListFragment.saveEaseUser(mContext, loginUser);
                    }
                    break;
                case -3:
                    ConversationListFragment.fetchUserByEasemobId(mContext, "" + msg.obj);
                    break;
                case 0:
                    try {
                        versionInfo = (VersionEntity) msg.getData().getSerializable("value");
                        // 211 is also the versionCode that checkVersion sends. For example, a
                        // server versionCode of 215 with minVersionCode 200 gives an optional
                        // update, while minVersionCode 212 forces it.
                        if (versionInfo.getVersionCode() > 211) {
                            boolean isForceUpdate = versionInfo.getMinVersionCode() > 211;
                            versionDialog = new VersionDialog(MainActivityBase.this, versionInfo, isForceUpdate, new VersionDialog.VersionOnclickListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming the update first checks storage write permission;
                                    // the dispatcher calls handleUpdate once it is held.
                                    MainActivityBasePermissionsDispatcher.requestWritePermission(MainActivityBase.this);
                                }
                            });
                            versionDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case -1:
                    if (isLoginStatus) {

                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A URL ending in .apk is downloaded in the background and saved as the app name plus V plus
     * the version code plus .apk, for example nameV215.apk. Otherwise a non-empty page path is
     * appended to the server base and opened in a browser. With neither URL, nothing happens.
     */
    public void handleUpdate(){
        if (!TextUtils.isEmpty(versionInfo.getDownloadUrl()) && versionInfo.getDownloadUrl()
                .substring(versionInfo.getDownloadUrl().length() - 4, versionInfo.getDownloadUrl().length()).equals(".apk")) {
            MessageBox.showShort(this, "正在后台下载...");
            apkDownloader = new DownApk();
            apkDownloader.downloadApk(MainActivityBase.this, versionInfo.getDownloadUrl(), getResources().getString(R.string.app_name) + "V" + versionInfo.getVersionCode() + ".apk");
        } else if (!TextUtils.isEmpty(versionInfo.getUrl())) {
            Uri uri = Uri.parse("http://api.app.example/server-app" + versionInfo.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    protected void initTop() {

    }

    /**
     * Dialog for a phone permission denial that can no longer be asked again. Confirming closes it
     * and opens the app settings; declining only closes it.
     */
    void showPhoneProgressDialog() {
        myProgressDialog.showMessageDialog("为了正常使用 「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 ，需要读取手机设备号，请允许获得电话权限，不便之处请谅解", false, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                if (isSuccess) {
                    myProgressDialog.dismissAll();
                    MyUtil.openAppSettings(mContext);
                } else {
                    myProgressDialog.dismissAll();
                }
            }
        });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        MyUtil.logInfo("-----MainActivityBase  initView-----");
        // Only selectedIndex takes the requested start tab; currentIndex stays 0 and this method
        // makes no switch.
        selectedIndex = getIntent().getIntExtra("index", 0);

        badgeView = (TextView) findViewById(R.id.msgCountText);
        initTabs();

        // Without phone-state permission, every activity is closed and the splash screen restarts,
        // so none of the setup below runs.
        if (getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, "top.norlerex") != PackageManager.PERMISSION_GRANTED) {
            ExitApplication.getInstance().exitApplication();
            startActivity(new Intent(mContext, SplashActivity.class));
        } else {
            registerReceivers();
            locationLoader = new LoadCurrentCity(this, null, 100);
            checkVersion();
            // restore the cached conversation users
            try {
                // The preference holds a JSON object keyed by chat id, and a missing entry gives
                // "{}". The static map is cleared before refilling so stale users disappear, and
                // each value is parsed into an EaseUser. Any parse failure is only printed.
                HashMap map = (HashMap) JSON.parseObject(sp.getString(ConversationListFragment.easeUserListKey, "{}"), Map.class);
                if (map != null) {
                    Iterator iterator = map.keySet().iterator();
                    ConversationListFragment.easeUserMap.clear();
                    while (iterator.hasNext()) {
                        String easId = iterator.next().toString();
                        ConversationListFragment.easeUserMap.put(easId, JSON.parseObject(((JSONObject) map.get(easId)).toString(), EaseUser.class));
                    }
                }
                MyUtil.logInfo("会话用户信息：" + ConversationListFragment.easeUserMap.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Passes -2, the handler code that stores the loaded user.
            loadPorsonal(false, handler, 200, -2);
            if (isLoginStatus) {
                // The main permission request only runs for logged-in users.
                MainActivityBasePermissionsDispatcher.requestMainPermissions(this);
            }
        }
    }

    /**
     * Called by the dispatcher when both main permissions are held or granted; it does nothing
     * here.
     */
    public void onPhoneStateGranted() {
    }

    /**
     * The rationale dialog's allow button re-asks through the request, and its deny button cancels
     * it.
     */
    void showPhoneStateRationale(final PermissionRequest request) {
        showPermissionDialog("「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 需要读取手机设备号，请允许获得电话权限", request);
    }

    void showPhoneDeniedMessage() {
        MessageBox.showLong(this, "为了正常使用 「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 需要读取手机设备号，请允许获得电话权限，不便之处请谅解");
    }

    /**
     * Shown when storage write was denied and the system won't ask again. Allow opens the app
     * settings; deny only closes the dialog.
     */
    void showStorageSettingsDialog() {
        new AlertDialog.Builder(this).setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyUtil.openAppSettings(mContext);
            }
        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(false)
                .setMessage("为了正常使用 「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 ，需要新版本下载，请允许获得手机储存卡，不便之处请谅解")
                .show();
    }


    void showStorageRationale(final PermissionRequest request) {
        showPermissionDialog("「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 需要新版本下载，请允许获得手机储存卡", request);
    }

    void showStorageDeniedMessage() {
        MessageBox.showLong(this, "为了正常使用 「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 需要新版本下载，请允许获得手机储存卡，不便之处请谅解");
    }

    /**
     * The dialog can't be cancelled, so the user must choose: allow calls proceed, which asks the
     * system again, and deny calls cancel, which shows the denied message.
     */
    private void showPermissionDialog(String msg, final PermissionRequest request) {
        new AlertDialog.Builder(this).setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
                if (request.equals(Manifest.permission.READ_PHONE_STATE)) {
                    ExitApplication.getInstance().exitApplication();
                }
            }
        }).setCancelable(false)
                .setMessage(msg)
                .show();
    }

    private ChangerTabReceiver tabSwitchReceiver,refreshReceiver;

    /**
     * Both receivers use the same receiver class with different listeners. They are created only
     * here, so onDestroy checks them for null before unregistering.
     */
    protected void registerReceivers() {
        refreshReceiver = new ChangerTabReceiver();
        IntentFilter filter = new IntentFilter(MyConstant.updateEasemobKey);
        registerReceiver(refreshReceiver, filter);
        refreshReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                MyUtil.logInfo("=============收到环信消息==================");
                // Each chat update broadcast calls the overridable refresh hook.
                refreshConversationList();
            }
        });
        tabSwitchReceiver = new ChangerTabReceiver();
        IntentFilter filter1 = new IntentFilter(MyConstant.mainSwitchAction);
        registerReceiver(tabSwitchReceiver, filter1);
        tabSwitchReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                try {
                    // A missing index extra defaults to the current tab, so switchTab then makes
                    // no change.
                    selectedIndex = intent.getIntExtra("index", currentIndex);
                    switchTab();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected String setUmengTitle() {
        return "MainActivityBase首页";
    }

    /**
     * Sends the device id, client type, device model and the fixed version code 211 to the
     * latest-version endpoint. The reply is parsed as a single VersionEntity, not a list, and
     * cached under versionDataKey. Handler case 0 reads a VersionEntity.
     */
    protected void checkVersion() {
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl(this, MainActivityBase.this.getClass(), handler, -200,0,null);
        okHttpCommon.cacheName = MyConstant.versionDataKey;
        okHttpCommon.clz = VersionEntity.class;
        okHttpCommon.myPage = null;
        okHttpCommon.isConvertToList = false;
        okHttpCommon.TAG = MainActivityBase.this.getClass().getSimpleName() + "检查版本";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("deviceId", MyUtil.getDeviceId(this));
        params.put("clientType", "android");
        params.put("phoneType", SystemUtil.getDeviceModel());
        params.put("versionCode", "211");
        okHttpCommon.request(params, "http://api.app.example/server-app/app/version/getLast.action");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        MyUtil.logInfo("------销毁onDestroy--------");
        super.onDestroy();
        // The receivers exist only if the permission check in initView passed.
        if (refreshReceiver!=null){
            unregisterReceiver(refreshReceiver);
        }
        if (tabSwitchReceiver!=null){
            unregisterReceiver(tabSwitchReceiver);
        }
        if (handler != null) {
            // Drops pending messages so no queued reply reaches the activity after it is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Hook run on each chat update broadcast. It only logs here; subclasses override it to refresh
     * their list.
     */
    protected void refreshConversationList() {
        MyUtil.logInfo("--------父类MainActivityBase 刷新消息列表,在子Activity重改方法-----------");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops all video playback whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader exists only after the permission check passed, so this is skipped otherwise.
        if (locationLoader != null) {
            locationLoader.locationClient.startLocation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Logout events are only logged; login events are ignored.
        if (!event.isLoginStatus()) {
            MyUtil.logInfo("----------------退出登录-----------------");
        }
    }

    public interface BadgeListener {
        void onBadgeUpdate(int count);
    }

    /**
     * Any positive count shows the badge, and zero or negative hides it. The number itself is not
     * written to the view.
     */
    protected void updateBadge(int badge) {
        try {
            if (badge > 0) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts at creation time, so a back press within two seconds of the activity being created
     * already exits.
     */
    Long lastBackTime = System.currentTimeMillis();

    // press back twice within two seconds to exit
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // When the video player handles the back press, false is returned and no exit logic
            // runs.
            if (JCVideoPlayer.backPress()) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                // Presses at 10.0 s and 11.5 s exit. Presses at 10.0 s and 12.5 s only re-arm the
                // timer and show the hint.
                if (System.currentTimeMillis() - lastBackTime < 2000) {
                    moveTaskToBack(false);
                    // Reset to 0 so that the next press, if the app survives, starts a new
                    // two-second window.
                    lastBackTime = 0L;
                    exitState = 0;
                    ExitApplication.getInstance().exitApplication();
                } else {
                    lastBackTime = System.currentTimeMillis();
                    MessageBox.showShort(this, "再按一次退出程序");
                }
                return true;
            }
        } catch (Exception e) {
            // Any failure while handling the key closes the whole app.
            ExitApplication.getInstance().exitApplication();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which acts on request codes 12 and 13 only.
        MainActivityBasePermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
