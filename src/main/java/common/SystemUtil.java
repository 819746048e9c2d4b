/*
 * Static device helpers: the model name, two device identifiers read through TelephonyManager, and
 * an MD5 digest rendered as lowercase hexadecimal.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.util.UUID;

public class SystemUtil {
  /**
   * 获取手机型号
   */
  public static String getDeviceModel() {
    return Build.MODEL;
  }

  /**
   * 另外一种获取android设备唯一标示符的方法
   */
  public static String getUniqueId(Activity activity) {
    final TelephonyManager tm =
        (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
    final String tmDevice, tmSerial, androidId;
    // Concatenating with "" turns a null result into the text "null", so the hashCode calls below
    // cannot hit a null.
    tmDevice = "" + tm.getDeviceId();
    tmSerial = "" + tm.getSimSerialNumber();

    androidId =
        "" + android.provider.Settings.Secure.getString(activity.getContentResolver(),
            Settings.Secure.ANDROID_ID);

    // The UUID's high 64 bits come from the Android ID hash. Its low 64 bits are the device id
    // hash shifted into the upper half, ORed with the SIM serial hash.
    UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
        | tmSerial.hashCode());
    String deviceId = deviceUuid.toString();
    return deviceId;
  }

  /**
   * 获取手机的设备号
   */
  public static String getDeviceId2(Context context) {
    String deviceId = "";
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    deviceId = tm.getDeviceId();
    return deviceId;
  }

  public static String md5(String text) {
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(text.getBytes());
      return toHex(messageDigest);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // If hashing fails, the input text is returned unchanged instead of a digest.
    return text;
  }

  private static String toHex(MessageDigest messageDigest) {
    StringBuilder buf = new StringBuilder();
    for (byte b : messageDigest.digest()) {
      // Masking with 0x0f after the shift keeps negative bytes from producing sign-extended
      // digits, so byte -1 gives "f" then "f". A 16-byte MD5 digest becomes 32 characters.
      buf.append(Integer.toHexString((b >> 4) & 0x0f));
      buf.append(Integer.toHexString(b & 0x0f));
    }
    return buf.toString();
  }
}
