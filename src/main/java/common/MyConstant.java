/*
 * Holds app-wide string keys, action names and storage paths as static fields, so every place that
 * writes or reads the same entry shares one spelling. Most fields are plain public statics that
 * any class can reassign at run time; only the three directory paths are final.
 */
package common;

import android.os.Environment;

/**
 * 记录系统设置
 */
public class MyConstant {

    public static int maxSize = 500000;
    public static String priceText = "\u00a550万";
    public static String cityDataKey = "cityData";
    public static String latitudeKey = "Latitude";
    public static String longitudeKey = "Longitude";

    /**
     * isLoginKey is the preference key that MySharedPreferences.setLoginStatus writes.
     */
    public static String isLoginKey = "isLogin";
    public static String loginEaseStatusKey = "loginEaseStatus";

    public static String versionDataKey = "VersionData";
    public static String numberUpdateNewsKey = "NumberUpdateNews";
    public static String updateEasemobKey = "updateEasemob";
    /**
     * Resolved once, when the class is first loaded, from the external storage directories; each
     * path ends with a slash so a file name can be appended directly.
     */
    public static final String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/sampleapp/";
    public static final String photoDir = Environment.getExternalStorageDirectory() + "/sampleapp/photo/";
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + "/sampleapp/";

    /**
     * Identifiers grouped as actions; whoever sends one and whoever listens for it must use the
     * same string.
     */
    public static String updateUserAction = "update.myUser";
    public static String updatePhotoAction = "update.photo";
    public static String updateOrderAction = "update.order";
    public static String showIdentiReceiverAction = "showIdentiReceiver";
    public static String payAction = "pay.action";
    public static String refundAction = "refund.action";

    public static String indexSwitchAction = "index.Switch";
    public static String mainSwitchAction = "main.Switch";
    public static String updateCountDownAction = "index.updateCountDownReceiver";

    /**
     * Changing any of these strings means code that reads the old value no longer finds what was
     * stored under it.
     */
    public static String tokenKey = "token";
    public static String userKey = "myUser";
    public static String indexRecommendKey = "indexRecommend";
    public static String homeAllListKey = "homeAllList";
    public static String indexAdKey = "indexAd";
    public static String indexAuthenticationKey = "indexAuthentication";
    public static String addressDataKey = "addressData";
    public static String categoryDataNewKey = "categoryDataNew";
    public static String splashKey = "splash";
    public static String classifyKey = "classify";
    public static String classifyHintKey = "classify_hint";
    public static String certificationKey = "renzheng";
    public static String defaultExpressKey = "defaultExpress";
    public static String cancelReasonKey = "cancelReason";
    public static String searchHistoryKey = "searchHistory";
    public static String cacheShopInfoKey = "cacheShopInfoVo";
    public static String shopOptionsKey = "ShopOptionsVo";
    public static String filterConditionKey = "filterCondition";
    public static String refundReasonsKey = "RefundReasons";
    public static String KEY_SAVED_LIST = "savedList";

    public static String supportBankListKey = "supportBankList";

    public static String isFirstRun211Key = "isFirstRun_211";

    /**
     * Starts with a slash, so it is appended to a directory path without adding a separator.
     */
    public static String webCacheDir = "/webcache";



}
