/*
 * Wraps ShareSDK's one-key share panel. The constructor writes a JPEG of an app resource to
 * storage and keeps its path in the static SHARE_IMAGE, which sudokuShare attaches to each share.
 * Platform callbacks become Messages posted through UIHandler back to handleMessage on this
 * object, which shows a toast on cancel and a notification on failure. Timed notifications remove
 * themselves by posting a delayed message to the same handleMessage. SHARE_IMAGE is static, so
 * each new instance overwrites the path seen by all instances.
 */
package cn.sharesdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.hyphenate.easeui.R;
import com.mob.tools.utils.UIHandler;

import common.Comm_ProgressActivity;
import common.ImageUtil;
import common.MessageBox;
import common.MyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyShareSDK implements Handler.Callback, PlatformActionListener
{
	/**
	 * These are the message codes for handleMessage. MSG_ACTION_CCALLBACK carries the outcome in
	 * arg1 (1 complete, 2 error, 3 cancel) and the action in arg2.
	 */
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;
	
	private static final String FILE_NAME = "/norlerex.jpg";
	/**
	 * This is null when writing the image failed, and sudokuShare then passes null as the image
	 * path.
	 */
	public static String SHARE_IMAGE;
	
	String encodeId;
	String shareType;
	Context context;
	Resources resources;
	Activity activity;
	
	/**
	 * Every message posted here, whatever its what value, calls Comm_ProgressActivity.finishAll.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Comm_ProgressActivity.finishAll();
			super.handleMessage(msg);
		}
	};
	
	public MyShareSDK(Context context, Activity activity, String encodeId, String shareType)
	{
		this.context = context;
		this.activity = activity;
		this.encodeId = encodeId;
		this.shareType = shareType;
		this.resources = context.getResources();
		// Runs during construction so SHARE_IMAGE is set before sudokuShare can be called.
		initImagePath();
		
	}
	
	String userType = "0";
	private void initImagePath() 
	{
		try
		{
			// External storage is used only when it is mounted and its root exists; otherwise the
			// app's internal files directory holds the image.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) 
			{
				SHARE_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_NAME;		
			}
			else
			{
				SHARE_IMAGE = activity.getApplication().getFilesDir().getAbsolutePath()+FILE_NAME;	
			}
			
			File file = new File(SHARE_IMAGE);
			// createNewFile returns false if the file already exists, and the stream below
			// truncates and rewrites the file either way.
			file.createNewFile();
			
			ImageUtil util = new ImageUtil(activity, context);
			FileOutputStream fos = new FileOutputStream(file);
			try
			{
				// The inner finally closes the stream even if decoding or compress throws.
				util.decodeRawResource(R.mipmap.managerhelper_login_logo, 1).compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			}
			finally
			{
				fos.close();
			}
		}
		catch (Throwable t)
		{
			// Catching Throwable also covers errors such as running out of memory while decoding.
			// Each case clears SHARE_IMAGE so no half-written path is shared.
			t.printStackTrace();
			SHARE_IMAGE = null;
		}
	}

	/**
	 * 判断手机是否安装应用
	 * @param packageName
	 * @return
	 */
	private boolean isAvilible(String packageName)
	{
		// Collects every installed package name, logging each one, and then tests membership, so
		// the cost grows with the number of installed apps.
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager  
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息  
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名  
        //从pinfo中将包名字逐一取出，压入pName list中  
        if(pinfo != null){  
            for(int i = 0; i < pinfo.size(); i++){  
                String pn = pinfo.get(i).packageName;  
                MyUtil.logInfo("包：" +pn);
                pName.add(pn);  
            }  
        }  
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE  
	}

	
	private void showNotification(final long cancelTime, final String text)
	{
		try
		{
			Context app = context.getApplicationContext();
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// The id is fixed, so cancelling it first replaces any earlier share notification
			// instead of stacking another one.
			final int id = 0x9d89d8a;
			nm.cancel(id);
			
			Intent intent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(app, 0,intent, 0);
			// getNotification is the deprecated form of build, hence the suppression.
			@SuppressWarnings("deprecation")
			Notification notif = new Notification.Builder(app)
					.setAutoCancel(true)
					.setContentTitle(context.getResources().getString(R.string.app_name).trim())
					.setContentText(text)
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.ic_launcher)
					.setWhen(System.currentTimeMillis())
					.setOngoing(true).getNotification();

            nm.notify(id, notif);
			
			// The notification is ongoing, so the user cannot swipe it away. A positive cancelTime
			// posts a delayed MSG_CANCEL_NOTIFY, so 2000 removes the notification two seconds
			// later, while zero or less leaves it up.
			if (cancelTime > 0)
			{
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) 
	{
		System.out.println("-----------------------");
		switch (msg.what) 
		{
		case MSG_TOAST: 
			{
				String text = String.valueOf(msg.obj);
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
			break;
		case MSG_ACTION_CCALLBACK: 
			{
				// arg1 1 (completion) has no branch here, so success shows nothing.
				switch (msg.arg1) 
				{
				case 2: 
					{
						// 失败
						String expName = msg.obj.getClass().getSimpleName();
						// The error is recognised by its simple class name. These branches pick a
						// client-missing message shown for one or two seconds; any other error
						// shows a generic failure notice for two seconds.
						if ("WechatClientNotExistException".equals(expName)|| "WechatTimelineNotSupportedException".equals(expName)) 
						{
							showNotification(1000, context.getString(cn.sharesdk.demo.R.string.wechat_client_inavailable));
						} 
						else if ("GooglePlusClientNotExistException".equals(expName)) 
						{
							showNotification(2000, context.getString(cn.sharesdk.demo.R.string.google_plus_client_inavailable));
						} 
						else if ("QQClientNotExistException".equals(expName)) 
						{
							showNotification(2000, context.getString(cn.sharesdk.demo.R.string.qq_client_inavailable));
						} 
						else 
						{
							showNotification(2000, "分享失败");
						}
					}
					break;
				case 3: 
					{
						// 取消
						Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
			break;
		case MSG_CANCEL_NOTIFY: 
			{
				// showNotification put the NotificationManager in obj and the notification id in
				// arg1.
				NotificationManager nm = (NotificationManager) msg.obj;
				if (nm != null) 
				{
					nm.cancel(msg.arg1);
				}
			}
			break;
		}
		return false;
	}
	
	@Override
	public void onCancel(Platform platform, int action) 
	{
		// Each callback only packs a Message and posts it, so the toast and notification work
		// happens in handleMessage.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	
	@Override
	public void onComplete(Platform platform, int action,HashMap<String, Object> res) 
	{
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable t) 
	{
		t.printStackTrace();

		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// The Throwable itself is the payload so handleMessage can branch on its class name.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@SuppressWarnings("deprecation")
	public void sudokuShare(String title, final String text, String openid) 
	{
		 OnekeyShare oks = new OnekeyShare();
	     oks.setAddress("10086");
	     oks.setTitle(title);
	     oks.setTitleUrl(openid);
	     oks.setText(text);
	     oks.setImagePath(SHARE_IMAGE);
	     oks.setUrl(openid);
	     oks.setComment(resources.getString(R.string.app_name) + "  管理项目好帮手!");
	     oks.setSite(resources.getString(R.string.app_name));
	     oks.setSiteUrl(openid);
	     oks.setLatitude(23.122620f);
	     oks.setLongitude(113.372340f);

         oks.setSilent(false);//直接分享为true, 显示选择列表为false
	     // Runs per platform before sending. For WechatMoments the title becomes the text, and for
	     // SinaWeibo the link is appended to the text. For both Wechat names a message warns if
	     // com.tencent.mm is not installed, but sharing still continues.
	     oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() 
	     {          
	            @Override
	            public void onShare(Platform platform, Platform.ShareParams paramsToShare)
	            {          
	                String name = platform.getName();          
	                if(name.equals("WechatMoments")){
	                	if(!isAvilible("com.tencent.mm")){
	                		MessageBox.showShort(activity,"你没有安装微信客户端");
	                	}
	                	oks.setTitle(text);
	                	paramsToShare.setTitle(text);
	                } else if(name.equals("Wechat")){
	                	if(!isAvilible("com.tencent.mm")){
	                		MessageBox.showShort(activity,"你没有安装微信客户端");
	                	}
	                } else if(name.equals("SinaWeibo")){
	                	oks.setText(text+ openid);
	                	paramsToShare.setText(text+openid);
	                } else if(name.equals("QZone")){
	                	
	                } else if(name.equals("QQ")){
	                }
	            }

	        });

	     // Only errors and cancels are forwarded to this object's handlers; completion is just
	     // printed.
	     oks.setCallback(new PlatformActionListener() 
	        {          
	            @Override
	            public void onError(Platform platform, int action, Throwable t) {          
	                System.out.println("onError-------------------"+platform.getName());        
	                MyShareSDK.this.onError(platform, action, t);
	            }          
	            @Override
	            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {          
	                System.out.println("onComplete-------------------"+platform.getName());        
	            }          
	            @Override
	            public void onCancel(Platform platform, int action) {          
	                System.out.println("onCancel-------------------"+platform.getName());         
	                MyShareSDK.this.onCancel(platform, action);
	            }
	        });

	     oks.show(context);
	   }
}
