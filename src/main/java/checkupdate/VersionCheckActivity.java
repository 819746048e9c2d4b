/*
 * A download-progress screen that reads a url extra, cancels this app's shown notifications and
 * exposes updateHandler so that code holding the activity can post progress and failure messages
 * to its views.
 */
package checkupdate;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.R;

import base.BaseActivity;

public class VersionCheckActivity extends BaseActivity {
    ProgressBar progressBar;
    String url;
    TextView progressText;

    @Override
    protected int setLayout() {
        return R.layout.version_checking_activity;
    }

    @Override
    protected void initTop() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        url = getIntent().getStringExtra("url");
        progressText = (TextView)findViewById(R.id.progressText);

        ((NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Dispatches on msg.what. A value of -3 writes obj followed by a percent sign, so obj 42 shows
     * 42%. Values -2 and -1 show a failure toast and close the activity, and other values are
     * ignored.
     */
    public Handler updateHandler = new Handler() 
    { 
    	@Override
    	@SuppressLint("ShowToast")
		public void handleMessage(Message msg) 
    	{
    		switch(msg.what)
    		{
    			case -3:
    			{
    				progressText.setText(msg.obj + "%");
    			}
    			break;
    			case -2:
    			{
    				// The toast uses the application context so it can stay visible after finish
    				// closes this activity.
    				Toast.makeText(mActivity.getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
                    finish();
    			}
    			break;
    			case -1:
    			{
    				Toast.makeText(mActivity.getApplicationContext(),"SD卡不可用，版本更新失败", Toast.LENGTH_SHORT).show();
                    finish();
    			}
    			break;
    		}
    		super.handleMessage(msg);
    	}
    };

    @Override
	protected String setUmengTitle() {
		return "版本下载";
	}
 
}
