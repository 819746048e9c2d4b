/*
 * Application subclass that sets up third-party SDKs and routes chat events. onCreate stores the
 * static instance and appContext, initializes MobSDK from manifest keys, the Universal Image
 * Loader and EaseUI, then after 5 s registers this object as the EMClient message listener
 * together with a connection listener. Incoming messages while no EaseUI activity is in front
 * produce a broadcast with the MyConstant.updateEasemobKey action, and certain disconnect codes
 * send the user back to login through SettingActivity. getResources and onConfigurationChanged
 * together keep the font scale at its default.
 */
package jpush;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import common.MyConstant;
import common.MyUtil;

import java.io.File;
import java.util.List;

import top.norlerex.me.SettingActivity;

public class ExampleApplication extends Application implements EMMessageListener {
    public static Context appContext;
    /**
     * Stays null until onCreate runs.
     */
    private static ExampleApplication instance;

    public static ExampleApplication getInstance() {
        return instance;
    }

    /**
     * Codes 207 (account removed), 206 (logged in on another device) and 305 (restricted by the
     * server) call returnToLogin; for example, 206 produces "下线通知:当前帐号在其他设备登录". Any other code is
     * only logged.
     */
    private void handleDisconnect(int statu){
        boolean isLogin = true;
        String MSG = "";
        if(statu == 207) {
            MSG = "当前帐号已经被移除";
        } else if (statu == 206) {
            MSG = "当前帐号在其他设备登录";
        } else if (statu == 305) {
            isLogin = true;
            MSG = "当前帐号被服务器限制";
        }else {
            isLogin = false;
            MSG = "连接错误";
        }
        MyUtil.logInfo("----网络断开onConnectionDisconnected----" + MSG+statu);
        if(isLogin){
            SettingActivity.returnToLogin("下线通知:"+MSG);
        }
    }

    public static void initImageLoader(Context context) {
        MyUtil.logInfo("------初始化ImageLoader------");
        // The directory is created first because the UnlimitedDiskCache below writes into it.
        File dirTemp= new File(MyConstant.cameraDir);
        if(!dirTemp.exists()){
            dirTemp.mkdirs();
        }
        // LIFO makes the newest requests load first, and BaseImageDownloader takes a 5 s connect
        // timeout and a 30 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(5)   //线程池内加载数量
                .threadPriority(Thread.NORM_PRIORITY -2)  //降低线程的优先级保证主UI为核心
                .denyCacheImageMultipleSizesInMemory()    //当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                .diskCacheSize(50 * 1024 * 1024) //缓存到磁
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)//缓存到磁
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(dirTemp))    //自定义路径
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context,5*1000,30*1000))   //超时时间
                .writeDebugLogs()
                .build();
        //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    private void sendNewMessageBroadcast(EMMessage msg) {
        // 发送消息提示界面的消息未读数
        Intent intent = new Intent(MyConstant.updateEasemobKey);
        // A null message gives a broadcast without the "easemobId" extra; the receivers use this
        // for batches of any size other than one.
        if (msg != null) {
            intent.putExtra("easemobId",msg.getFrom());
        }
        sendBroadcast(intent);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Whenever the user's font scale is not 1, the whole configuration is replaced by the
        // defaults, not only fontScale, so text ignores the system font size.
        if(resources.getConfiguration().fontScale!= 1)//非默认值
        {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // Runs only while no EaseUI activity is in the foreground. Unlike onMessageReceived, it
        // posts no notification: one message gives a broadcast carrying its sender, and an empty
        // or larger list gives one without a sender.
        if (!EaseUI.getInstance().hasForegroundActivies()) {
            MyUtil.logInfo("------onCmdMessageReceived 收到环信消息-------------"+messages.size());
            if(messages.size()==1){
                // 发送消息提示界面的消息未读数
                sendNewMessageBroadcast(messages.get(0));
            }else {
                sendNewMessageBroadcast(null);
            }
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        //消息状态变动时触发
    }

    @Override
    public void onMessageDelivered(List<EMMessage> message) {
        //消息送达时触发
    }

    @Override
    public void onMessageRead(List<EMMessage> message) {
        //消息被阅读时触发
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        if (!EaseUI.getInstance().hasForegroundActivies()) {
            MyUtil.logInfo("------onMessageReceived 收到环信消息-------------"+messages.size());
            // Each message gets its own notification, but only one broadcast follows for the whole
            // batch.
            for (EMMessage message : messages) {
                EaseUI.getInstance().getNotifier().onNewMsg(message);
            }
            if(messages.size()==1){
                // 发送消息提示界面的消息未读数
                sendNewMessageBroadcast(messages.get(0));
            }else {
                sendNewMessageBroadcast(null);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources re-applies the default font scale before the framework handles the
        // change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so that classes in the
        // secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Log.d("ExampleApplication", "onCreate");
        super.onCreate();
        // getInstance returns null until this point.
        instance=this;
        appContext = this;

        MyUtil.logInfo("------分割Dex-------");
        // 初始化mobsdk
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // The keys come from the manifest's "Mob-AppKey" and "Mob-AppSecret" meta-data
            // entries; only NameNotFoundException is caught.
            String key = appInfo.metaData.getString("Mob-AppKey");
            String sec = appInfo.metaData.getString("Mob-AppSecret");
            MobSDK.init(this, key, sec);
            MyUtil.logInfo("-------mob分享初始化完成-------");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            MyUtil.logInfo("-------JPush初始化完成-------");
            // Any exception here is printed and startup continues without the image loader.
            initImageLoader(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化环信

        try {
            MyUtil.logInfo("-------初始化环信-------");
            // Listener registration below depends on this call succeeding; if it throws, the
            // delayed task is never posted.
            EaseUI.getInstance().init(appContext, null);
            MyUtil.logInfo("-------初始化环信成功-------");

            //延迟5秒注册消息监听和连接监听
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread 5000 ms after onCreate, so messages and disconnects
                    // before then do not reach this object.
                    try{
                        EMClient.getInstance().chatManager().addMessageListener(ExampleApplication.this);
                        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
                            @Override
                            public void onConnected() {
                                MyUtil.logInfo("------------环信连接正常----------");
                            }

                            @Override
                            public void onDisconnected(int i) {
                                MyUtil.logInfo("-----------环信连接错误----------");
                                // The disconnect code i decides in handleDisconnect whether the
                                // user is sent back to login.
                                handleDisconnect(i);
                            }
                        });
                        MyUtil.logInfo("-------------添加消息监听、连接监听----------");
                    }
                    catch (Exception e2){
                        e2.printStackTrace();
                        MyUtil.logInfo("-------------添加消息监听、连接监听："+e2.toString());
                    }
                }
            },5000);
        } catch (Exception e) {
            e.printStackTrace();
            MyUtil.logInfo("-------初始化环信失败-------");
        }
    }
}
