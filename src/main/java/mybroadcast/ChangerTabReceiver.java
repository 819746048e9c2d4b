/*
 * Forwards each received broadcast Intent to one registered OnChangerListener, if set; without a
 * listener, broadcasts are ignored. Used to tell a screen to switch tabs.
 */
package mybroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用于切换tab的广播
 */
public class ChangerTabReceiver extends BroadcastReceiver {

    private OnChangerListener listener;

    public void setListener(OnChangerListener l) {
        listener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onChanged(intent);
        }
    }


    public interface OnChangerListener {
        void onChanged(Intent intent);
    }
}
