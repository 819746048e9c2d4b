/*
 * Map screen for picking a place near the user or near a point given by the caller, and sending it
 * back to the caller. Setting the location source makes the map call activate(), which starts a
 * one-shot location fix. The first fix handled by onLocationChanged centres the map, draws the
 * markers and starts a POI search around that centre. Later camera moves and picks from the search
 * screen go through onCenterChanged and start a new search. onPoiSearched fills the shared list,
 * and scrolling to the end pages in more results. The OK button returns selectedResult's fields in
 * an Intent.
 */
package location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.hyphenate.easeui.utils.EaseUserUtils;

import common.MessageBox;
import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.SearchResult;

//地图界面
public class MapLandmarksActivity extends BaseActivity implements AMapLocationListener, AMap.OnCameraChangeListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
	/**
	 * Raw "lon"/"lat" extras, set only when the caller passed a point; they are parsed with
	 * Double.valueOf wherever they are used, so a non-numeric value throws there.
	 */
	String longitudeText, latitudeText;
	private AMap map;
	private MapView mapView;
	private LocationSource.OnLocationChangedListener locationListener;// 定位监听器
	private AMapLocationClient locationClient;// 声明AMapLocationClient

	private AMapLocationClientOption locationOption;// 声明mLocationOption对象
	private GeocodeSearch geocodeSearch;
	private ListView listView;
	private PoiSearch.Query poiQuery;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private PoiResult poiResult; // poi返回的结果
	private LatLng currentLatLng;// 中心点
	private View footerView;
	/**
	 * Row highlighted in the list and returned on OK; set to the first row of every fresh search
	 * and to null when a search returns nothing.
	 */
	private SearchResult selectedResult;
	private double currentLatitude;
	@BindView(R.id.tv_ok)
	TextView tv_ok;
	private double currentLongitude;
	private ProgressBar progressBar;
	private String district;
	private AddressListAdapter adapter;
	List<PoiItem> poiItems = new ArrayList<PoiItem>();
	private List<SearchResult> searchResults = new ArrayList<SearchResult>();
	/**
	 * Current map centre plus a title, handed to the search screen; its coordinates follow every
	 * centre change.
	 */
	private SearchResult locationResult = new SearchResult();
	/**
	 * Located (or caller-given) position, written only in onLocationChanged; it is the reference
	 * point for the distance check on OK.
	 */
	private SearchResult currentResult = new SearchResult();

	/**
	 * Zero-based page of the current query, reset to 0 by searchPois and raised by loadNextPage.
	 */
	private int pageIndex = 0;
	private boolean pageLoading = false; // 下一页请求是否进行中
	private List<SearchResult> allResults = new ArrayList<>();
	private boolean hasInitialPoint = false;
	/**
	 * One-shot flag: the first camera callback uses the caller's point instead of the camera
	 * target, then clears it.
	 */
	private boolean useInitialLocation = false;
	/**
	 * When true, onPoiSearched keeps the list's scroll position because rows were appended after a
	 * scroll.
	 */
	private boolean isScrollLoad = false;
	/**
	 * Tells onPoiSearched whether to append a page (true) or replace the list (false); searchPois
	 * resets it to false.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Lets onLocationChanged act only once, and keeps camera moves from searching until that first
	 * fix is handled.
	 */
	private boolean locationReceived = false;
	private boolean canChoose = true;
	/**
	 * Search radius in metres; initView sets it to 2000 when choosing is allowed, else 1000.
	 */
	private int searchRadius = 2000;

	@Override
	protected int setLayout() {
		return R.layout.activity_map_landmarks;
	}

	@Override
	protected String setUmengTitle() {
		return "周边地标";
	}

	@Override
	protected void initTop() {
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When choosing is disabled and a position was located, the chosen point must be within searchRadius of the
				// located position. With that mode the limit is 1000 m. A point farther away shows
				// a message and keeps this screen open. When choosing is allowed there is no
				// distance check.
				if (!MapLandmarksActivity.this.canChoose && selectedResult != null
						&& !TextUtils.isEmpty(currentResult.getLatitude()) && !TextUtils.isEmpty(currentResult.getLongitude())) {
					// Straight-line distance in metres between the located position and the
					// selected row.
					float distance = AMapUtils.calculateLineDistance(
							new LatLng(Double.valueOf(currentResult.getLatitude()), Double.valueOf(currentResult.getLongitude())),
							new LatLng(Double.valueOf(selectedResult.getLatitude()), Double.valueOf(selectedResult.getLongitude())));

					if (distance > searchRadius) {
						MessageBox.showShort(MapLandmarksActivity.this, "“" + selectedResult.getTitle() + "”距离您当前位置超过" + searchRadius + "米");
						return;
					}
				}
				//点击确定之后 回传数据给上个activity
				if (selectedResult == null) {
					MyUtil.logInfo("无定位数据返回--------------");
				} else {
					// All values are the selected row's strings; rows appended by paging carry no
					// province, city or area of their own.
					Intent intent = new Intent();
					intent.putExtra("latitude", selectedResult.getLatitude());
					intent.putExtra("longitude", selectedResult.getLongitude());
					intent.putExtra("address", selectedResult.getSnippet());
					intent.putExtra("addressTitle", selectedResult.getTitle());
					intent.putExtra("province", selectedResult.getProvince());
					intent.putExtra("city", selectedResult.getCity());
					intent.putExtra("area", selectedResult.getArea());
					// The result code is read from the caller's "requestCode" extra, with -1 when
					// that extra is absent.
					setResult(getIntent().getIntExtra("requestCode", -1), intent);
				}
				// Reached with or without a selection, so OK closes the screen in both cases.
				finish();
			}
		});
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get the saved state here; its other lifecycle calls are forwarded in
		// onResume, onPause, onSaveInstanceState and onDestroy.
		mapView.onCreate(savedInstanceState);
		hasInitialPoint = getIntent().getBooleanExtra("isLatLonPoint", false);
		canChoose = getIntent().getBooleanExtra("isCanChoose", true);
		// The radius is fixed here once, so it applies to every search and to the distance check
		// on OK.
		searchRadius = canChoose ? 2000 : 1000;
		if (hasInitialPoint) {
			longitudeText = getIntent().getStringExtra("lon");
			latitudeText = getIntent().getStringExtra("lat");

			//存储到默认
			locationResult.setLatitude(latitudeText);
			locationResult.setLongitude(longitudeText);
			locationResult.setTitle(getIntent().getStringExtra("address"));
			useInitialLocation = true;
			MyUtil.logInfo(hasInitialPoint + "["+longitudeText + "," + latitudeText + "]"+locationResult.getTitle());

		}
		progressBar = (ProgressBar) findViewById(R.id.m_progressBar);
		findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Map setup runs only once, even if initView were called again.
		if (map == null) {
			map = mapView.getMap();
			map.setOnCameraChangeListener(this);
			map.getUiSettings().setMyLocationButtonEnabled(true);
			// Together with setLocationSource below, this makes the map call activate(), which
			// starts the location client.
			map.setMyLocationEnabled(true);

			if(canChoose){
				map.getUiSettings().setZoomGesturesEnabled(true);
				map.getUiSettings().setScrollGesturesEnabled(true);
			}else{
				// Without gestures the user cannot pan or zoom, so the centre only moves when the
				// code moves the camera.
				map.getUiSettings().setAllGesturesEnabled(false);
			}
			// Zoom level 16 is applied before any centre is known.
			map.moveCamera(CameraUpdateFactory.zoomTo(16));//地图缩放
			map.setLocationSource(this);// 设置定位监听
			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);

		}
		findViewById(R.id.rl_search_address).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapLandmarksActivity.this, MapLandmarksSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("searchResult", locationResult);
				bundle.putString("district", district);
				bundle.putBoolean("isCanChoose",false);
				intent.putExtras(bundle);
				// Request code 100 is the one onActivityResult checks before recentring on the
				// returned point.
				startActivityForResult(intent, 100);
			}
		});
		// The adapter keeps this same list object, so adapter.results and searchResults are one
		// list.
		adapter = new AddressListAdapter(this, searchResults);
		listView = (ListView) findViewById(R.id.lv_result);
		// The footer is inflated here but added to the list only when a page comes back full.
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_load_footer, null);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int state) {
				// Runs only when scrolling stops. The count includes the footer, so with 30 rows
				// plus a footer the last index is 30, and showing that row triggers loadNextPage.
				if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int itemsLastIndex = absListView.getCount() - 1; // 列表最后一项的索引
					int lastIndex = absListView.getLastVisiblePosition();  // 监听ListView的最后一条可见的Item索引
					if (lastIndex == itemsLastIndex) {
						isLoadingMore = true;
						loadNextPage();
						isScrollLoad = true;
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> viewParent, View convertView, int position, long id) {
				// Footer rows report id -1 through the list's header/footer wrapper, while real
				// rows get 0 from getItemId, so taps on the footer are ignored.
				if (id > -1) {
					selectedResult = (SearchResult) viewParent.getItemAtPosition(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
		// With a caller-given point, a Location carrying those coordinates goes through the same
		// path as a real fix. If onLocationChanged accepts it, later real fixes are ignored.
		if (!TextUtils.isEmpty(longitudeText) && !TextUtils.isEmpty(latitudeText)) {
			LocationManager locationManager;
			String serviceString = Context.LOCATION_SERVICE;// 定位服务
			locationManager = (LocationManager) getSystemService(serviceString); // 地理位置管理器
			//获取最近一次定位信息
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				// Nothing is fed in unless at least one location permission is granted.
				Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

				// With no cached GPS fix, a blank Location named after the first provider is built
				// just to carry the coordinates.
				if (location == null) {
					List<String> list = locationManager.getAllProviders();
					location = new Location(list.get(0));
				}
				location.setLatitude(Double.valueOf(latitudeText));
				location.setLongitude(Double.valueOf(longitudeText));
				onLocationChanged(new AMapLocation(location));
			}

		}
	}

	// 显示定位成功点标记
	private void showLocation(LatLng point, int mode) {
		// clear() removes every marker, so each caller adds the red pin again afterwards with
		// addCenterMarker.
		if (map != null) {
			map.clear();
		}
		map.setMyLocationEnabled(true);
		map.getMyLocation();
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(point);
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));

		markerOption.draggable(false);//设置Marker不可拖动

		Marker marker = map.addMarker(markerOption);
		marker.showInfoWindow();
		// Mode 1 (from onCenterChanged) drops the marker in with a bounce; mode 0 (camera moving,
		// first fix) places it at once.
		if (mode == 1) {
			animateMarker(marker, point);
		}
	}

	// 标记从上方弹跳落到目标点
	private void animateMarker(final Marker marker, final LatLng target) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		// The start point is 100 pixels above the target on screen, turned back into a LatLng, so
		// the drop height is the same at any zoom.
		Projection proj = map.getProjection();
		Point startPoint = proj.toScreenLocation(target);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Elapsed time is divided by 1000 ms, giving one second of bounce. The position is
				// a linear blend: t = 0 gives the start point and t = 1 gives the target.
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed / 1000);
				double lng = t * target.longitude + (1 - t) * startLatLng.longitude;
				double lat = t * target.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				// The runnable reposts itself every 16 ms until the interpolated value reaches 1.
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);//高德地图定位客户端
			locationOption = new AMapLocationClientOption();// 定位参数
			locationClient.setLocationListener(this);// 设置定位监听
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 高精度定位
			// One-shot mode with address lookup; the 600000 ms (ten minute) interval is set as
			// well.
			locationOption.setOnceLocation(true);// 只定位一次
			locationOption.setNeedAddress(true);//是否需要返回逆地理编码
			locationOption.setInterval(600000);
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			// 启动定位
			locationClient.startLocation();
		}

	}

	@Override
	public void deactivate() {
		// Called from onPause as well. Because the client is destroyed and nulled, the next
		// activate builds a new one. locationReceived stays true, so that new fix is not
		// processed.
		locationListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	//定位改变监听,这个监听地图根据不同情况实时调用
	@Override
	public void onLocationChanged(AMapLocation loc) {
		// Only the first accepted call does any work. locationReceived is also set after a failed
		// fix, so a failure is not retried unless locationListener was null.
		if (!locationReceived) {
			MyUtil.logInfo("----得到定位结果onLocationChanged----");
			if (locationListener != null && loc != null) {
				// Error code 0 means success; any other code only shows the error code and
				// message.
				if (loc != null && loc.getErrorCode() == 0) {
					locationListener.onLocationChanged(loc);// 显示系统小蓝点
					currentLatitude = loc.getLatitude();
					currentLongitude = loc.getLongitude();
					locationClient.stopLocation();//只定位一次,所以停止定位
					district = loc.getDistrict();

					LatLonPoint chooseLatlon;
					// A caller-given point wins over the real fix as the centre and search point.
					// The fix still drives the blue dot and district.
					if (!hasInitialPoint) {
						currentLatLng = new LatLng(currentLatitude, currentLongitude);
						chooseLatlon = new LatLonPoint(currentLatitude, currentLongitude);
					} else {
						currentLatLng = new LatLng(Double.valueOf(latitudeText), Double.valueOf(longitudeText));
						chooseLatlon = new LatLonPoint(Double.valueOf(latitudeText), Double.valueOf(longitudeText));
					}
					showLocation(currentLatLng, 0);
					addCenterMarker(currentLatLng);
					MyUtil.logInfo("latidude：" + chooseLatlon.getLatitude());
					MyUtil.logInfo("longitude：" + chooseLatlon.getLongitude());
					MyUtil.logInfo(loc.getCity() + "定位成功：\n" + loc.toString());
					// Both the centre record and the reference position for the distance check
					// start from this point.
					locationResult.setLatitude(String.valueOf(chooseLatlon.getLatitude()));
					locationResult.setLongitude(String.valueOf(chooseLatlon.getLongitude()));
					currentResult.setLatitude(String.valueOf(chooseLatlon.getLatitude()));
					currentResult.setLongitude(String.valueOf(chooseLatlon.getLongitude()));
					searchPois(chooseLatlon);// 发起poi查询
				} else {
					MessageBox.showShort(this, "定位失败,错误码--" + loc.getErrorCode() + "错误信息: " + loc.getErrorInfo());
				}
				locationReceived = true;
			}
		}
	}

	// 添加中心点标记
	private void addCenterMarker(LatLng latlng) {
		// The red pin always marks currentLatLng, the first located or caller-given point, not the
		// moving map centre.
		MarkerOptions options = new MarkerOptions();
		options.position(latlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.red_pin)).draggable(false);
		map.addMarker(options).showInfoWindow();
	}

	/**
	 * 开始Poi周边搜索
	 */
	protected void searchPois(LatLonPoint chooseLatlon) {
		setListVisible(false);
		// Pipe-separated category filter passed as the query's type argument; the keyword and city
		// arguments are empty.
		String className = "\u6c7d\u8f66\u670d\u52a1|\u6c7d\u8f66\u9500\u552e|\u6c7d\u8f66\u7ef4\u4fee|\u6469\u6258\u8f66\u670d\u52a1|\u9910\u996e\u670d\u52a1|\u8d2d\u7269\u670d\u52a1|\u751f\u6d3b\u670d\u52a1|\u4f53\u80b2\u4f11\u95f2\u670d\u52a1|\u533b\u7597\u4fdd\u5065\u670d\u52a1|\u4f4f\u5bbf\u670d\u52a1|\u98ce\u666f\u540d\u80dc|\u5546\u52a1\u4f4f\u5b85|\u653f\u5e9c\u673a\u6784\u53ca\u793e\u4f1a\u56e2\u4f53|\u79d1\u6559\u6587\u5316\u670d\u52a1|\u4ea4\u901a\u8bbe\u65bd\u670d\u52a1|\u91d1\u878d\u4fdd\u9669\u670d\u52a1|\u516c\u53f8\u4f01\u4e1a|\u9053\u8def\u9644\u5c5e\u8bbe\u65bd|\u5730\u540d\u5730\u5740\u4fe1\u606f|\u516c\u5171\u8bbe\u65bd";
		poiQuery = new PoiSearch.Query("", className, "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		// 30 is the page size; onPoiSearched and the footer logic treat a page of 30 as "maybe
		// more".
		poiQuery.setPageSize(30);// 设置每页最多返回多少条poiitem
		// Every search, from a new center or a picked place, starts again from page 0.
		pageLoading = false;
		pageIndex = 0;
		poiQuery.setPageNum(pageIndex);// 设置查询页码
		poiSearch = new PoiSearch(this, poiQuery);
		// Circular bound of searchRadius metres around the given point.
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(chooseLatlon.getLatitude(), chooseLatlon.getLongitude()), searchRadius));
		poiSearch.setOnPoiSearchListener(this);
		isLoadingMore = false;
		// The result arrives asynchronously in onPoiSearched.
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {
		// 回掉函数有两个，第一个是返回的一页的条数据，第2个是返回的某一条数据。
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// POI查询结果返回，返回码为1000表示查询成功
		setListVisible(true);
		pageLoading = false;
		if (result != null) {
			try {
				MyUtil.logInfo("onPoiSearched 区域搜索" + " rCode：" + rCode + "搜索结果：" + result.getPois().size());
				if (rCode == 1000) {
					if (result == null || result.getQuery() == null) {
						MessageBox.showShort(this, "无搜索结果");
						return;
					}
					// Results whose query does not equal the current poiQuery are dropped, so a
					// reply to a query that searchPois has since replaced does not overwrite the
					// list.
					if (result.getQuery().equals(poiQuery)) {
						if (!isLoadingMore) {
							// Fresh search: the list is emptied, then each PoiItem is converted
							// into a SearchResult row.
							poiItems.clear();
							adapter.results.clear();
							poiResult = result;
							// 取得搜索到的POI信息
							poiItems = poiResult.getPois(); //地址列表

							for (int i = 0; i < poiItems.size(); i++) {
								PoiItem tempItem = poiItems.get(i);
								SearchResult searchResult = new SearchResult();
								searchResult.setProvince(tempItem.getProvinceName());
								searchResult.setCity(tempItem.getCityName());
								searchResult.setArea(tempItem.getAdName());
								searchResult.setAdname(tempItem.getAdName());
								searchResult.setSnippet(tempItem.getSnippet());
								searchResult.setTitle(tempItem.getTitle());
								searchResult.setLongitude(String.valueOf(tempItem.getLatLonPoint().getLongitude()));
								searchResult.setLatitude(String.valueOf(tempItem.getLatLonPoint().getLatitude()));
								// The first row is preselected, so OK returns it unless the user
								// taps another row.
								if (i == 0) {
									selectedResult = searchResult;
									searchResult.setTagString(String.valueOf(tempItem.getLatLonPoint().getLongitude()));
								}
								MyUtil.logInfo("---------：" + tempItem.getTitle());
								adapter.addResult(searchResult);
							}
							List suggestions = poiResult.getSearchSuggestionCitys();// 当模糊搜索显示城市信息
							if (suggestions != null && suggestions.size() > 0) {
								MyUtil.logInfo("城市信息：" + suggestions.size());
							}

							if (poiItems.size() < 1) {
								selectedResult = null;
								Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
							}
							// A full page of 30 adds the footer once; a shorter page, say 12,
							// removes it, because no further page is expected.
							if (result.getPois().size() >= 30) {
								if (listView.getFooterViewsCount() == 0) {
									listView.addFooterView(footerView);
								}
							} else if (listView.getFooterViewsCount() > 0) {
								MyUtil.logInfo("移除footerView---------------");
								listView.removeFooterView(footerView);
							}
						} else if (isLoadingMore) {
							// Appended page: a short page removes the footer. Rows are added
							// behind the existing ones, keeping only ad name, snippet, title and
							// coordinates.
							if (result.getPois().size() < 30) {
								try {
									if (listView.getFooterViewsCount() > 0) {
										listView.removeFooterView(footerView);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							poiItems.addAll(result.getPois());
							for (PoiItem tempItem : result.getPois()) {
								SearchResult info = new SearchResult();
								info.setAdname(tempItem.getAdName());
								info.setSnippet(tempItem.getSnippet());
								info.setTitle(tempItem.getTitle());
								info.setLatitude(String.valueOf(tempItem.getLatLonPoint().getLatitude()));
								info.setLongitude(String.valueOf(tempItem.getLatLonPoint().getLongitude()));
								adapter.addResult(info);
							}
							adapter.notifyDataSetChanged();
						}
						if (poiItems != null) {
							adapter.notifyDataSetChanged();
						}
						// A fresh search scrolls back to the top, while an appended page keeps the
						// user's position; the flag is reset for the next reply.
						if (!isScrollLoad) {
							listView.setSelection(0);
						}
						isScrollLoad = false;
					}
					MyUtil.logInfo("显示的结果：" + adapter.getCount());
				} else if (rCode == 27) {
					MessageBox.showShort(this, "无网络");
				} else if (rCode == 32) {
					MessageBox.showShort(this, "key值错误");
				} else if (rCode == 23) {
					MessageBox.showShort(this, "连接超时");
				} else {
					Toast.makeText(this, "poi区域搜索错误," + "错误码" + rCode, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void loadNextPage() {
		// The footer stays visible while a request is pending, and is hidden only when there are
		// no more pages.
		footerView.setVisibility(View.VISIBLE);
		// pageLoading blocks a second request while one is in flight; nothing happens before the
		// first page has arrived.
		if (poiQuery != null && poiSearch != null && poiResult != null && !pageLoading) {
			// Example: with a page count of 3 and pageIndex 0, 2 > 0, so page 1 is requested. At
			// pageIndex 2 the test fails and the "no more" message is shown.
			if (poiResult.getPageCount() - 1 > pageIndex) {
				pageIndex++;
				pageLoading = true;
				// The same query object is reused with the next page number, so its reply passes
				// the equals check in onPoiSearched.
				poiQuery.setPageNum(pageIndex);
				poiSearch.searchPOIAsyn();
			} else {
				MessageBox.showShort(this, "没有更多结果了");
				footerView.setVisibility(View.GONE);
				setListVisible(true);
			}
		}
	}

	//地址信息
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 根据经纬度查询返回值，在这里得到就得到省市区等。
		if (rCode == 0) {
			// Code 0 is treated as success here. Only district, the title and the township snippet
			// of locationResult are kept.
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressTitle = result.getRegeocodeAddress().getFormatAddress();
				district = result.getRegeocodeAddress().getDistrict();
				String address = result.getRegeocodeAddress().getTownship();
				List<PoiItem> poi = result.getRegeocodeAddress().getPois();
				String address1 = poi.get(0).getSnippet();
				String title = result.getRegeocodeAddress().getFormatAddress();
				String adcode = result.getRegeocodeAddress().getAdCode();
				locationResult.setTitle(title);
				locationResult.setSnippet(result.getRegeocodeAddress().getTownship());
			} else {
				MessageBox.showShort(mContext, "无搜索结果");
			}
		}
	}

	private class AddressListAdapter extends BaseAdapter {
		Context context;
		private List<SearchResult> results;

		private AddressListAdapter(Context context, List<SearchResult> results) {
			this.context = context;
			this.results = results;
		}

		/**
		 * Rows are added to the shared list and to allResults, and the view refreshes after each
		 * one.
		 */
		public void addResult(SearchResult result) {
			this.results.add(result);
			allResults.add(result);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int i) {
			return results.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0; the item click handler relies only on this being above -1.
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			final ViewHolder holder;
			// Rows are recycled through a ViewHolder kept in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.searched_location_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_search_result_item_title);
				holder.snippetView = (TextView) convertView.findViewById(R.id.tv_search_result_item_snippet);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_check_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.snippetView.setVisibility(View.VISIBLE);
			final SearchResult result = results.get(i);
			// A row is highlighted when its longitude, latitude and title strings all match
			// selectedResult's.
			if (selectedResult != null && selectedResult.getLongitude().equals(result.getLongitude())
					&& selectedResult.getLatitude().equals(result.getLatitude())
					&& selectedResult.getTitle().equals(result.getTitle())) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.titleView.setTextColor(getResources().getColor(R.color.orange));
				holder.snippetView.setTextColor(getResources().getColor(R.color.orange));

			} else {
				holder.iconView.setVisibility(View.INVISIBLE);
				holder.titleView.setTextColor(getResources().getColor(R.color.titleColor));
				holder.snippetView.setTextColor(getResources().getColor(R.color.addr_color));
			}

			// The text is set only while poiItems holds entries; an empty snippet hides its line.
			if (poiItems != null && poiItems.size() > 0) {
				holder.titleView.setText(result.getTitle());
				holder.snippetView.setText(result.getSnippet());
				if (TextUtils.isEmpty(result.getSnippet())) {
					holder.snippetView.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView titleView;
			TextView snippetView;
			ImageView iconView;
		}
	}

	private void setListVisible(boolean visible) {
		// The list and the progress bar are shown alternately: progress while a search runs, the
		// list once any reply arrives.
		if (visible) {
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		MyUtil.logInfo("----onCameraChange------");
		LatLng centerLatlng = cameraPosition.target;
		// On the first camera callback with a caller-given point, that point replaces the camera
		// target. Empty coordinates skip the redraw and leave the flag set.
		if (useInitialLocation) {
			if (TextUtils.isEmpty(longitudeText) || TextUtils.isEmpty(latitudeText)) {
				return;
			} else {
				centerLatlng = new LatLng(Double.valueOf(latitudeText), Double.valueOf(longitudeText));
				useInitialLocation = false;
			}
		}
		// While the camera moves, the marker follows the centre without animation, and the red pin
		// is redrawn because showLocation cleared it.
		showLocation(centerLatlng, 0);
		addCenterMarker(currentLatLng);

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		LatLng centerLatlng = cameraPosition.target;
		MyUtil.logInfo("----onCameraChangeFinish------");
		//通过CameraChangeListener的onCameraChangeFinish方法，监听到地图结束移动事件。
		isScrollLoad = false;
		// If onCameraChange has already cleared the flag, the camera target is used here instead.
		if (useInitialLocation) {
			centerLatlng = new LatLng(Double.valueOf(latitudeText), Double.valueOf(longitudeText));
			useInitialLocation = false;
		}
		onCenterChanged(centerLatlng);
	}

	private void onCenterChanged(LatLng centerLatlng) {
		// Animated drop at the new centre, then the red pin again, then the new centre is stored
		// for the search screen.
		showLocation(centerLatlng, 1);
		addCenterMarker(currentLatLng);
		locationResult.setLatitude(String.valueOf(centerLatlng.latitude));
		locationResult.setLongitude(String.valueOf(centerLatlng.longitude));
		// Searches start only after the first fix has been handled; camera moves before that just
		// redraw the markers.
		if (locationReceived) {
			MyUtil.logInfo("----queryByLatlng------");
			searchPois(new LatLonPoint(centerLatlng.latitude, centerLatlng.longitude));
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
	}

	// 重写生命周期方法来管理MapView
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client is destroyed here as well, in case deactivate has not run.
		mapView.onDestroy();
		if (locationClient != null) {
			locationClient.onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the map is hidden shows the map again and consumes the event instead of
		// leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK && !mapView.isShown()) {
			mapView.setVisibility(View.VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Location updates stop while the screen is paused.
		deactivate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		if (chatView != null) {
			chatView.restartCountdown();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)实现地图生命周期管理
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EaseUserUtils.SystemOut("-onActivityResult------requestCode:" + requestCode + "/resultCode:" + resultCode);
		// Only a successful reply to request 100 recentres. Missing or non-numeric coordinates
		// throw inside the try and are only printed.
		if (resultCode == RESULT_OK && requestCode == 100) {
			try {
				Double latitude = Double.valueOf(data.getStringExtra("latitude"));
				Double longitude = Double.valueOf(data.getStringExtra("longitude"));
				// The camera moves first, then onCenterChanged redraws the markers and searches
				// around the picked point.
				map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
				onCenterChanged(new LatLng(latitude, longitude));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
