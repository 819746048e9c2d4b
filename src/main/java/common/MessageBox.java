/*
 * Shows toasts through one shared Toast with a custom layout, held in static fields with its
 * TextView. The first call inflates and builds it; later calls only change the text and duration
 * and show it again, so each message replaces the current one. showShort and showLong ignore a
 * null context and use the application context, and showOnUiThread moves the call onto the
 * activity's UI thread.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.R;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 消息弹出 类
 */
public class MessageBox {
	static TextView textView;
	public static void showOnUiThread(final Activity activity,final String text){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MessageBox.makeToast(activity, text, Toast.LENGTH_LONG);
			}
		});
	}

	public static void showShort(Context context, String msg) {
		if (context != null) {
			MessageBox.makeToast(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}
	}

	public static void showLong(Context context, String msg) {
		if (context != null) {
			MessageBox.makeToast(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
		}
	}
	static Toast toast;
	private static void makeToast(Context context, String msg, int duration) {
		try {
			// Rebuilds the toast whenever either static field is missing.
			if (toast == null || textView == null) {
				View view = LayoutInflater.from(context).inflate(2131427623, null);
				textView = (TextView) view.findViewById(R.id.text);
				textView.setText(msg);

				toast = new Toast(context);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(duration);
				toast.setView(view);
			} else {
				textView.setText(msg);
				toast.setDuration(duration);
			}
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
