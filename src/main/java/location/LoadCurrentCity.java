/*
 * Gets a single high-accuracy location fix from the AMap client and turns it into city, district
 * and coordinate data. The constructor configures and starts the request. onLocationChanged fills
 * the public fields, writes province, city, district and coordinates to the "data"
 * SharedPreferences, and posts the city name to the supplied Handler. It also starts an
 * asynchronous reverse geocode of the fix. onRegeocodeSearched then reports the first nearby POI
 * to callBack, or the stored lastLocation if no POI is found. callBack must be set before results
 * arrive, because both listeners skip it when it is null.
 */
package location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;

/**
 * @Description:(得到当前城市)
 */
public class LoadCurrentCity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Boxed coordinates that stay null until the first non-null fix reaches onLocationChanged.
     */
    public Double latitude;
    public Double longitude;
    /**
     * Set to true for any non-null fix, even one whose error code is not 0.
     */
    public boolean located = false;
    private GeocodeSearch geocodeSearch;
    /**
     * Built as getCity() followed by getDistrict(), with no separator between them.
     */
    public String cityDistrict = ""; // 城市+区
    public String city = null;
    public String locationInfo = null;
    public String locationDesc = null;
    /**
     * Overwritten from the fix's extras under "citycode"; it becomes null if the bundle lacks that
     * key.
     */
    public String cityCode = "";

    public LocationCallBack callBack;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    /**
     * Stops and destroys the client, then drops it, so a second call does nothing.
     */
    public void stopLocating() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    Handler handler;
    int message;
    Context context;

    /**
     * message becomes the what of the Message posted to handler. preferences is assigned before
     * locating starts because onLocationChanged writes through it.
     */
    public LoadCurrentCity(Context context, Handler handler, int message) {
        this.handler = handler;
        this.message = message;
        this.context = context;
        this.located = false;
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // On a new instance the field is still null, so this block runs on every construction.
        if (locationClient == null) {
            // 初始化定位
            locationOption = new AMapLocationClientOption();
            locationClient = new AMapLocationClient(context);
            // 设置定位回调监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationOption.setNeedAddress(true);
            // Asks for a single fix together with address data, which is what fills province, city
            // and district later.
            locationOption.setOnceLocation(true);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    SharedPreferences preferences;
    private AMapLocation lastLocation;

    @Override
    public void onLocationChanged(AMapLocation location) {
        // -1 stands for a missing location, so a null callback falls through to the failure branch
        // at the end.
        int errorCode = location != null ? location.getErrorCode() : -1;
        // Kept so onRegeocodeSearched can fall back to this fix when no POI is returned.
        lastLocation = location;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            Bundle bundle = location.getExtras();
            if (bundle != null) {
                cityCode = bundle.getString("citycode");
                locationDesc = bundle.getString("desc");
            }
            MyUtil.logInfo("定位结果--------------errorCode：" + errorCode);
            locationInfo = ("定位结果:(" + longitude + "," + latitude + ")\n精    度    :"
                    + location.getAccuracy() + "米\n定位方式:" + location.getProvider() + "\n定位时间:" + MyUtil.formatTime(
                    "yyyy-MM-dd HH:mm:ss", location.getTime()) + "\n城市编码:" + cityCode + "\n位置描述:" + locationDesc
                    + "\n省:" + location.getProvince() + "\n市:" + location.getCity() + "\n区(县):"
                    + location.getDistrict() + "\n城市编码:" + location.getCityCode() + "\n区域编码:" + location.getAdCode());
            located = true;
            cityDistrict = location.getCity() + location.getDistrict();
            city = location.getCity();
            LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            // Reverse-geocodes within 200 metres of the fix; the answer arrives in
            // onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
            // 记录定位位置的省份、城市、区
            if (location != null && location.getProvince() != null && location.getProvince().length() >= 1) {
                // Province and city fall back to fixed names when the fix has none, so readers of
                // these keys always find a value.
                MySharedPreferences.putStringValue(preferences, "locationProvince", location.getProvince());
            } else {// 定位不到，默认为广东广州
                MySharedPreferences.putStringValue(preferences, "locationProvince", "广东");
            }
            if (location != null && location.getCity() != null && location.getCity().length() >= 1) {
                MySharedPreferences.putStringValue(preferences, "locationCity", location.getCity());
            } else {
                MySharedPreferences.putStringValue(preferences, "locationCity", "广州");
            }
            if (location != null && location.getCity() != null && location.getCity().length() >= 1) {
                String districtName = location.getDistrict();
                // Appends the district suffix when it is missing, so a name without it gets it
                // added; an empty district is stored empty.
                if (!districtName.isEmpty() && !districtName.contains("区")) {
                    districtName += "区";
                }
                MySharedPreferences.putStringValue(preferences, "locationDistrict", districtName);
            } else {
                MySharedPreferences.putStringValue(preferences, "locationDistrict", "");
            }
            MyUtil.logInfo(locationInfo);
            MyUtil.logInfo("location.getAddress():" + location.getAddress());
            // The city name travels in obj, and what carries the id given to the constructor.
            if (handler != null) {
                Message msg = new Message();
                msg.obj = location.getCity();
                msg.what = message;
                handler.sendMessage(msg);
            }
        }
        // Coordinates are persisted only for error code 0. Any other code, or a null location,
        // calls onLocationFailed, although a non-null failed fix has already updated the fields,
        // preferences and handler above.
        if (errorCode == 0 && location != null) {
            // 定位成功，保存经纬度
            MySharedPreferences.putStringValue(preferences, MyConstant.latitudeKey, location.getLatitude() + "");
            MySharedPreferences.putStringValue(preferences, MyConstant.longitudeKey, location.getLongitude() + "");
        } else {
            // 定位失败
            if (callBack != null) {
                callBack.onLocationFailed();
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

    }

    /**
     * For result code 1000 with at least one POI, the first POI supplies the coordinates, title
     * and snippet; onLocated is always called before onAddressResolved.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
        if (rcode == 1000 && !result.getRegeocodeAddress().getPois().isEmpty()) {
            if (callBack != null) {
                callBack.onLocated(result.getRegeocodeAddress().getPois().get(0).getLatLonPoint().getLatitude(),
                        result.getRegeocodeAddress().getPois().get(0).getLatLonPoint().getLongitude());
                callBack.onAddressResolved(result.getRegeocodeAddress().getPois().get(0).getTitle(),
                        result.getRegeocodeAddress().getPois().get(0).getSnippet());
            }
        } else {
            // On any other code, or when no POI was found, the raw fix in lastLocation is reported, with an empty snippet.
            if (callBack != null) {
                callBack.onLocated(lastLocation.getLatitude(), lastLocation.getLongitude());
                callBack.onAddressResolved(lastLocation.getAddress(), "");
            }
        }
    }

    /**
     * Receives the outcome of the fix and of the reverse geocode. onLocationFailed comes from
     * onLocationChanged; the other two come from onRegeocodeSearched.
     */
    public interface LocationCallBack {
        public void onLocated(double latitude, double longitude);

        public void onAddressResolved(String address, String snippet);

        public void onLocationFailed();
    }

}
