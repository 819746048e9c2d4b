package common;

import android.content.SharedPreferences;

/**
 * Static helpers that open a SharedPreferences editor per call and write with commit, which blocks
 * until the value is stored. The getters only forward to the matching SharedPreferences getter
 * with the given default.
 */
public class MySharedPreferences {

    public static void clear2(SharedPreferences settings){
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }
	public static void putLongValue(SharedPreferences settings, String key, Long value){
		SharedPreferences.Editor editor = settings.edit();
		// Unboxing a null value throws NullPointerException before anything is written.
		editor.putLong(key, value);
		editor.commit();
	}
	public static void putStringValue(SharedPreferences settings, String key, String value){
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void putBooleanValue(SharedPreferences settings, String key, boolean value){
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void setLoginStatus(SharedPreferences settings, boolean isLoginStatus){
		// Unlike the other helpers, a null settings is skipped quietly instead of throwing.
		if(settings!=null){ 
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(MyConstant.isLoginKey, isLoginStatus);
			editor.commit();
		}
	}
	
	public static String getStringValue(SharedPreferences settings, String key, String defaultValue){
		return settings.getString(key, defaultValue);
	}
	
	public static boolean getBooleanValue(SharedPreferences settings, String key, boolean defaultValue){
		return settings.getBoolean(key, defaultValue);
	}
}
