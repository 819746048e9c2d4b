/*
 * Static helpers for the video player. saveProgress and getSavedProgress share the private
 * SharedPreferences file "JCVD_PROGRESS", keyed by video URL, and both depend on
 * JCVideoPlayer.SAVE_PROGRESS: when it is off, writes are dropped and reads give 0. The other
 * helpers format millisecond durations as clock text, report whether the active network is Wi-Fi,
 * and walk Context wrappers to find the hosting Activity.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;

import java.util.Formatter;
import java.util.Locale;

public class JCUtils {
    public static int getSavedProgress(final Context context, final String url) {
        // Returns 0 both when saving is disabled and when no position was stored for this URL.
        return !JCVideoPlayer.SAVE_PROGRESS ? 0 : context.getSharedPreferences("JCVD_PROGRESS", 0).getInt(url, 0);
    }

    public static String formatTime(final int duration) {
        // Only values strictly between 0 and one day are formatted; 0, negatives and 86400000 or
        // more all give "00:00".
        if (duration > 0 && duration < 86400000) {
            final int totalSeconds = duration / 1000;
            final int seconds = totalSeconds % 60;
            final int minutes = totalSeconds / 60 % 60;
            // For example, 3725000 ms is 3725 s, giving 1 hour, 2 minutes, 5 seconds, which prints
            // as "1:02:05"; 65000 ms prints as "01:05".
            final int hours = totalSeconds / 3600;
            final StringBuilder mFormatBuilder = new StringBuilder();
            final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            if (hours > 0) {
                return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            }
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        } else {
            return "00:00";
        }
    }

    public static void saveProgress(final Context context, final String url, final int progress) {
        if (JCVideoPlayer.SAVE_PROGRESS) {
            final SharedPreferences.Editor spn = context.getSharedPreferences("JCVD_PROGRESS", 0).edit();
            spn.putInt(url, progress);
            // apply commits to memory at once and writes to disk in the background.
            spn.apply();
        }
    }

    public static boolean isWifiConnected(final Context context) {
        // "connectivity" is Context.CONNECTIVITY_SERVICE, and type 1 below is
        // ConnectivityManager.TYPE_WIFI.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        final NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, and this returns false.
        return ni != null && ni.getType() == 1;
    }

    /**
     * Unwraps ContextWrapper layers recursively until it reaches an Activity; it returns null when
     * the chain ends in a context that is neither.
     */
    public static Activity scanForActivity(final Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Only support-library ContextThemeWrapper layers are unwrapped here, so a context wrapped by
     * any other ContextWrapper type returns null.
     */
    public static AppCompatActivity scanForAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else {
            if (context instanceof ContextThemeWrapper) {
                return scanForAppCompatActivity(((ContextThemeWrapper)context).getBaseContext());
            }
            return null;
        }
    }
}
