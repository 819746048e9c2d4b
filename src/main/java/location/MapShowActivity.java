/*
 * Shows one coordinate pair from the starting intent as a marker on a 2D map, and draws the
 * device's own position as a location dot. initView first asks
 * MapShowActivityPermissionsDispatcher to check location permission. If a location permission is
 * already held, it builds a Location from the intent extras or from fixed fallback coordinates,
 * centers the map there and adds the marker. The activity is also the map's LocationSource:
 * activate starts a one-shot, high-accuracy location client, deactivate releases it, and
 * onLocationChanged forwards each fix to the listener the map handed over. The lifecycle overrides
 * pass onResume, onPause, onDestroy and onSaveInstanceState on to the MapView.
 */
package location;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.umeng.analytics.MobclickAgent;

import common.MessageBox;
import common.MyProgressDialog;
import common.MyUtil;

import java.util.List;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 显示地址 
 */
public class MapShowActivity extends BaseActivity implements LocationSource,
        AMapLocationListener {
    /**
     * Taken from mapView once in initView, and only when a location permission is held there;
     * onRequestPermissionsResult checks whether it is still null to decide whether to recreate the
     * screen.
     */
    private AMap aMap;// 地图控制器对象
    private MapView mapView;
    /**
     * Supplied by the map in activate and cleared in deactivate; onLocationChanged drops fixes
     * while it is null.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Filled from the extras "y" and "x" respectively. Bundle.getDouble gives 0.0 for a missing
     * key, so once set these are never null, and a missing key leads to the fallback coordinates.
     */
    Double longitude;
    Double latitude;
    /**
     * Created by loadCurrentCity once the permission is held or granted; message 0 on the handler
     * stops it.
     */
    LoadCurrentCity cityLoader;
    /**
     * Only written to the log in initView.
     */
    String destination = null;
    /**
     * Picks the follow-up message that case 0 posts: 1, 2 and 3 post -1, -2 and -3, and any other
     * value posts nothing. It starts at 0.
     */
    int errorType = 0;

    // 定位客户端及定位参数
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    /**
     * The no-argument constructor binds it to the looper of the thread that creates the activity,
     * which is the main thread here.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Message 0 stops the city loader, posts the errorType follow-up back to this same
                // handler, and closes all of myProgressDialog's dialogs.
                case 0:
                    cityLoader.stopLocating();
                    if (errorType == 1) {
                        handler.sendEmptyMessage(-1);
                    } else if (errorType == 2) {
                        handler.sendEmptyMessage(-2);
                    } else if (errorType == 3) {
                        handler.sendEmptyMessage(-3);
                    }
                    myProgressDialog.dismissAll();
                    break;
                // Message -4 opens the system location-source settings screen.
                case -4:
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Called by MapShowActivityPermissionsDispatcher once location permission is held or newly
     * granted. It passes this handler and 0 to LoadCurrentCity, and a new loader replaces any
     * earlier one in cityLoader.
     */
    public void loadCurrentCity() {
        cityLoader = new LoadCurrentCity(this, handler, 0);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_map_show;
    }

    @Override
    protected String setUmengTitle() {
        return "显示坐标位置";
    }

    @Override
    protected void initTop() {
    }

    /**
     * 在地图上显示定位点
     *
     * @param amapLocation
     */
    private void moveMapToLocation(AMapLocation amapLocation) {
        // The map calls activate on the registered source when the location layer is enabled,
        // which is how locationListener gets set. For that reason this registration comes before
        // setMyLocationEnabled(true).
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location));// 设置自定义定位蓝点图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置自定义精度范围圆形边框颜色
        // Alpha 100 out of 255 makes the fill about 39% opaque over the map.
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置自定义精度范围圆形填充颜色
        myLocationStyle.strokeWidth(0.1f);// 设置自定义精度范围圆形边框宽度
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 普通地图模式
        // The marker is placed at the given coordinates, not at the device fix, and the user can
        // drag it. Its title and snippet are fixed strings.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
        markerOptions.title("aohang").snippet("test").draggable(true);
        markerOptions.visible(true);
        // The camera is centered on the marker position at level 17 before the marker is added.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 17));
        aMap.addMarker(markerOptions);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The permission check runs before the map is built. The map below is set up only if a
        // location permission is already granted at this point; a later grant recreates the screen.
        mapView = (MapView) findViewById(R.id.map);
        MapShowActivityPermissionsDispatcher.checkLocationPermissionWithCheck(this);
        // A MapView failure here only shows a toast; the block below still runs.
        try {
            mapView.onCreate(savedInstanceState);// 此方法必须重写
        } catch (Exception e) {
            MessageBox.showShort(this, "android 5.0以上不兼容");
        }
        try {
            // If there is no extras bundle, getDouble throws a NullPointerException, which the
            // catch below reports before calling finish().
            Bundle bundle = getIntent().getExtras();
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Either the fine or the coarse permission is enough here.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Only the GPS provider's last fix is tried. Its coordinates are overwritten in
                // both branches below, so it serves only as a Location object to fill.
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    // 没有最近的定位时新建一个位置对象
                    List<String> providers = locationManager.getAllProviders();
                    location = new Location(providers.get(0));
                }
                // Note the key pairing: longitude comes from "y" and latitude from "x".
                longitude = bundle.getDouble("y");
                latitude = bundle.getDouble("x");
                destination = getIntent().getStringExtra("destination");
                MyUtil.logInfo(destination + "经度:" + longitude + ",纬度:" + latitude);
                // Only strictly positive values are used. For example, y=113.26 and x=23.13 pass,
                // while a missing key (0.0) or any negative value falls back to the fixed
                // coordinates.
                if (longitude != null && latitude != null && longitude > 0 && latitude > 0) {
                    location.setLongitude(longitude);
                    location.setLatitude(latitude);
                } else {
                    // 默认坐标
                    location.setLongitude(113.385467);
                    location.setLatitude(22.935526);
                }
                // Wrapping the Location gives moveMapToLocation and onLocationChanged the
                // AMapLocation type they take.
                AMapLocation aMapLocation = new AMapLocation(location);
                // Keeps the map from being fetched and marked twice on the same instance.
                if (aMap == null) {
                    aMap = mapView.getMap();
                    moveMapToLocation(aMapLocation);
                }
                TextView tv_back = ((TextView) findViewById(R.id.tv_back));
                tv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Feeds the intent's coordinates to the location dot. If the map has not called
                // activate yet, locationListener is null and this call does nothing.
                onLocationChanged(aMapLocation);
            }
        } catch (Exception e) {
            // umeng报错
            MobclickAgent.reportError(this, e.toString());
        	e.printStackTrace();
            finish();
        }
    }

    /**
     * Stores the map's listener and starts one single-shot, high-accuracy request with address
     * lookup; the result arrives in onLocationChanged through setLocationListener(this). If a
     * client already exists, the call only replaces the listener.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        if (locationClient == null) {
            locationOption = new AMapLocationClientOption();

            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);
            locationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
            locationOption.setNeedAddress(true);
            locationOption.setOnceLocation(true);// 设置只定位一次
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    /**
     * Clears the listener first so late results are dropped, then stops and destroys the client.
     * Setting it to null lets the next activate build a fresh one.
     */
    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();

        }
        locationClient = null;
    }

    @Override
    /**
     * 定位结果回调
     */
    public void onLocationChanged(AMapLocation amapLocation) {
        // Null fixes, and fixes that arrive with no listener, are ignored. Both the client
        // callback and the direct call in initView come through here.
        if (locationListener != null && amapLocation != null) {
            locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Releasing the location client here means no location request keeps running while the
        // screen is paused.
        deactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown;
        // Only the first back event finishes the screen. Repeated events from a held key, and
        // every other key, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            onKeyDown = true;
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }

        return onKeyDown;
    }

    /**
     * 对权限申请结果做出处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher acts only on its own request code. On a grant it starts the city loader;
        // otherwise it shows the settings dialog or the denial toast.
        MapShowActivityPermissionsDispatcher.onPermissionResult(this, requestCode, grantResults);
        // initView sets up the map only with the permission, so a first grant builds the screen anew.
        if (aMap == null && PermissionUtils.verifyPermissions(grantResults)) recreate();
    }

    /**
     * 拒绝权限并且选择了不再询问后执行的方法
     */
    void showPermissionSettingsDialog() {
        // Both choices close the dialogs, and only confirming opens the app's system settings
        // page, where the permission can still be granted.
        myProgressDialog.showMessageDialog("「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 需要获取地址权限，否则无法正常发送地址", false, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean isOk, String text) {
                if (isOk) {
                    myProgressDialog.dismissAll();
                    MyUtil.openAppSettings(MapShowActivity.this);
                } else {
                    myProgressDialog.dismissAll();
                }
            }
        });

    }

    /**
     * 申请权限被拒绝时的提示信息
     */
    void showPermissionDeniedMessage() {
        MessageBox.showShort(this, "您已禁止了地址权限，发送地址功能将无法正常使用，请谅解");
    }

    /**
     * 在需要申请权限被拒绝之后弹出的交互解释，这里弹出了一个对话框
     *
     * @param request
     */
    void showLocationRationale(PermissionRequest request) {
        String message = "「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 需要获取地址权限，否则无法正常发送地址";
        showRationaleDialog(message, request);
    }

    /**
     * Takes the message text itself, despite the parameter name. The dialog cannot be cancelled by
     * back or an outside touch, so the user must choose: allow calls request.proceed, which asks
     * for the permission again, and refuse calls request.cancel, which shows the denial toast.
     */
    private void showRationaleDialog(String messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("允许",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                request.proceed();
                            }
                        })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }).setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

}
