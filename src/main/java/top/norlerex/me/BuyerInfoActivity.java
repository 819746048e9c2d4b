/*
 * Edits a shop profile: it shows a cached profile at once and then a freshly loaded one, lets the
 * user change trading area, opening time and clerk count, and lets them pick floor area, display
 * type, price band, style and age group from options supplied by the server, then posts the edits.
 * Network replies reach the main thread through handler, which does one of three things by message
 * code: stores the ShopInfoVo or ShopOptionsVo, refreshes the views, or reports success or an
 * error. The chosen option ids live in four String fields rather than in the views.
 * updateCommitButton compares those ids and the text fields against the loaded shopInfo, so the
 * commit button turns clickable only once something differs.
 */
package top.norlerex.me;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import common.DateTimePickDialogUtil;
import common.GlideUtil;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import model.CommonEntity;
import model.ShopInfoVo;
import model.ShopOptionsVo;

import net.OkHttpCommon_impl;

import top.norlerex.R;

/**
 * Serves as the click listener for every picker row and the commit button, and as the TextWatcher
 * for the two editable fields.
 */
public class BuyerInfoActivity extends BaseActivity implements TextWatcher,View.OnClickListener {

	
	@BindView(R.id.tv_shopName)
	TextView tv_shopName;
	
	@BindView(R.id.tv_phone)
	TextView tv_phone;

	@BindView(R.id.tv_address)
	TextView tv_address;
	@BindView(R.id.et_tradingArea)
	EditText et_tradingArea;
	@BindView(R.id.tv_time)
	TextView tv_time;
	@BindView(R.id.ll_time)
	LinearLayout ll_time;
	@BindView(R.id.tv_acreage)
	TextView tv_acreage;
	@BindView(R.id.ll_acreage)
	LinearLayout ll_acreage;
	@BindView(R.id.edt_num)
	EditText edt_num;
	@BindView(R.id.tv_display)
	TextView tv_display;
	@BindView(R.id.ll_display)
	LinearLayout ll_display;
	@BindView(R.id.tv_price)
	TextView tv_price;
	@BindView(R.id.ll_price)
	LinearLayout ll_price;
	@BindView(R.id.ll_style)
	LinearLayout ll_style;
	@BindView(R.id.tv_style)
	TextView tv_style;
	@BindView(R.id.tv_age)
	TextView tv_age;
	@BindView(R.id.ll_age)
	LinearLayout ll_age;
	@BindView(R.id.ll_back)
	LinearLayout ll_back;
	@BindView(R.id.img_shop)
	ImageView img_shop;
	
	@BindView(R.id.tv_commit)
	TextView tv_commit;
	
	/**
	 * Created on the first tap of the time row; while it is still null, tv_time's tag has not been
	 * seeded yet.
	 */
	DateTimePickDialogUtil dateTimePickDialog;

	/**
	 * The profile last received from cache or server, and the baseline updateCommitButton compares
	 * against; null until one arrives.
	 */
	ShopInfoVo shopInfo;
	/**
	 * Option lists for the pickers; null until loadShopOptions gets a reply, and each picker
	 * branch refuses to open while it is null or empty.
	 */
	ShopOptionsVo shopOptions;
	
	/**
	 * Ids of the options currently chosen, seeded from shopInfo and overwritten by picker
	 * selections; saveShop sends these ids, not the names shown on screen.
	 */
	String shopFloorAreaId,showTypeId,priceTypeId,ageGroupId;
	
	
	/**
	 * Message codes: 1 profile loaded, 3 options loaded, 2 save succeeded, -2 save or options
	 * failure, -1 profile load failure. Each code matches a pair of numbers handed to an
	 * OkHttpCommon_impl constructor below.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				shopInfo = (ShopInfoVo) msg.getData().getSerializable("value");
				showShopInfo();
				// Only the profile load ends the loading state that initView starts.
				hideLoading();
				break;
			case 3:
				shopOptions = (ShopOptionsVo) msg.getData().getSerializable("value");
				break;
			case 2:
				MessageBox.showShort(mActivity, "保存成功！");
				finish();
				break;
			case -2:
				MessageBox.showShort(mActivity, msg.getData().getString("err"));
				break;
			case -1:
				MessageBox.showShort(mActivity, msg.getData().getString("err"));
				showNone(msg.getData().getString("err"));
				break;
			}
			// Runs for every code, so the progress dialog shown before a request is closed
			// whatever the outcome.
			myProgressDialog.dismissAll();
			super.handleMessage(msg);
		}
	};

	/**
	 * Copies shopInfo into every view and into the four id fields; with a null profile it only
	 * logs and leaves the views as they are.
	 */
	private void showShopInfo() {
		if (shopInfo == null) {
			MyUtil.logInfo("----------------空-----------");
		}else{
			tv_shopName.setText(shopInfo.getShopName());
			tv_phone.setText(shopInfo.getPhone());
			MyUtil.setTextWithImage(this,tv_address,shopInfo.getAddress(),16,R.mipmap.ic_location_on_black_24dp);

			GlideUtil.loadUrlOrDefault(this, shopInfo.getShopImage(), img_shop, R.mipmap.default_img);
			
			// Each setText on a watched edit field fires afterTextChanged, so updateCommitButton
			// also runs partway through this fill, before the ids below are updated.
			et_tradingArea.setText(shopInfo.getTradingArea());
			tv_time.setText(shopInfo.getOpeningTime());
			
			tv_acreage.setText(shopInfo.getShopFloorArea().getName());
			shopFloorAreaId = shopInfo.getShopFloorArea().getId();
			
			edt_num.setText(shopInfo.getClerkCount());
			
			tv_display.setText(shopInfo.getShowType().getName());
			showTypeId = shopInfo.getShowType().getId();

			tv_price.setText(shopInfo.getPriceType().getName());
			priceTypeId = shopInfo.getPriceType().getId();
			
			tv_style.setText(shopInfo.getStyle());
			
			tv_age.setText(shopInfo.getAgeGroup().getName());
			ageGroupId = shopInfo.getAgeGroup().getId();
			
			// Runs once every view and id has been filled from shopInfo, which replaces the
			// results of the earlier calls that saw stale ids.
			updateCommitButton();
		}
	}

	/**
	 * Makes the button clickable only when at least one field differs from shopInfo, and skips the
	 * remaining checks after the first difference. Example: the loaded trading area is "North" and
	 * the user types "North2", so the button is enabled; typing "North" again greys it out.
	 * Trading area and clerk count are compared untrimmed, the other text fields trimmed.
	 */
	private void updateCommitButton() {
		boolean enable = false;
		if (shopInfo == null) {
			// With no profile loaded there is nothing to compare against, so the button stays grey
			// and cannot be tapped.
			tv_commit.setBackgroundColor(getResources().getColor(R.color.gray_little));
			tv_commit.setTextColor(getResources().getColor(R.color.white_a));
			tv_commit.setClickable(false);
		}else{
			if (!enable) {
				if (!shopInfo.getTradingArea().equals(et_tradingArea.getText().toString())) {
					enable = true;
				}
			}
			if (!enable) {
				if (!shopInfo.getClerkCount().equals(edt_num.getText().toString())) {
					enable = true;
				}
			}
			if (!enable) {
				if (!shopInfo.getOpeningTime().equals(tv_time.getText().toString().trim())) {
					enable = true;
				}
			}
			if (!enable) {
				if (!shopInfo.getShopFloorArea().getId().equals(shopFloorAreaId)) {
					enable = true;
				}
			}
			if (!enable) {
				if (!shopInfo.getShowType().getId().equals(showTypeId)) {
					enable = true;
				}
			}
			if (!enable) {
				if (!shopInfo.getPriceType().getId().equals(priceTypeId)) {
					enable = true;
				}
			}
			if (!enable) {
				if (!shopInfo.getStyle().equals(tv_style.getText().toString().trim())) {
					enable = true;
				}
			}
			if (!enable) {
				if (!shopInfo.getAgeGroup().getId().equals(ageGroupId)) {
					enable = true;
				}
			}
			
			// setClickable only controls taps; the background and text colours set below are the
			// visible cue.
			tv_commit.setClickable(enable);
			if (enable) {
				tv_commit.setBackgroundResource(R.drawable.btn_orange_selector);
				tv_commit.setTextColor(getResources().getColor(R.color.white));
			}else{
				tv_commit.setBackgroundColor(getResources().getColor(R.color.gray_little));
				tv_commit.setTextColor(getResources().getColor(R.color.white_a));
			}		
		}
	}

	
	/**
	 * Checks the fields in screen order and shows a prompt for the first empty one only; when all
	 * are present it posts the edits. The trading area is sent trimmed, while the clerk count is
	 * sent as typed.
	 */
	private void saveShop() {
		
		String shopTime = tv_time.getText().toString().trim();
		String tradingArea = et_tradingArea.getText().toString().trim();
		
		if (TextUtils.isEmpty(tradingArea)) {
			MessageBox.showLong(mActivity,"请填写商圈名称");
		}else if (TextUtils.isEmpty(shopTime)) {
			MessageBox.showLong(mActivity,"请填写开业时间");
		}else if (TextUtils.isEmpty(shopFloorAreaId)) {
			MessageBox.showLong(mActivity,"请选择店铺面积");
		}else if (TextUtils.isEmpty(edt_num.getText().toString().trim())) {
			MessageBox.showLong(mActivity,"请填写店员数量");
		}else if (TextUtils.isEmpty(showTypeId)) {
			MessageBox.showLong(mActivity,"请选择包包陈列");
		}else if (TextUtils.isEmpty(priceTypeId)) {
			MessageBox.showLong(mActivity,"请选择进货价位");
		}else if (TextUtils.isEmpty(tv_style.getText().toString().trim())) {
			MessageBox.showLong(mActivity,"请选择商品风格");
		}else if (TextUtils.isEmpty(ageGroupId)) {
			MessageBox.showLong(mActivity,"请选择顾客年龄段");
		}else{
			myProgressDialog.showProgress();
			// No progress dialog is handed over; the handler's dismissAll closes the one shown
			// just above. Codes -2 and 2 route failure and success to the handler.
			OkHttpCommon_impl<Object> asyncHttpImpl = new OkHttpCommon_impl<Object>(mContext, getClass(), handler, -2,2,null);
			// No cache key or result class is set, so the reply serves only as a success signal.
			asyncHttpImpl.cacheName = null;
			asyncHttpImpl.clz = null;
			asyncHttpImpl.myPage = null;
			asyncHttpImpl.isConvertToList = false;
			ArrayMap<String, String> params = new ArrayMap<String, String>();
			params.put("tradingArea", tradingArea);
			params.put("openingTime", tv_time.getText().toString().trim());
			params.put("shopFloorArea", shopFloorAreaId);
			params.put("clerkCount", edt_num.getText().toString());
			params.put("showType", showTypeId);
			params.put("priceType", priceTypeId);
			params.put("style", tv_style.getText().toString().trim());
			params.put("ageGroup", ageGroupId);
			asyncHttpImpl.TAG = getClass()+"保存门店画像\t";
			asyncHttpImpl.request(params, "https://api.shop.example/shop-app/app/userShop/save");
		}
	}
	
	/**
	 * Fetches the profile and hands the progress dialog to the request; success reaches the
	 * handler as code 1, and failure as -1, which also shows the empty state. It uses the same
	 * cache key that initView reads on start.
	 */
	private void loadShopInfo() {
		OkHttpCommon_impl<ShopInfoVo> asyncHttpImpl = new OkHttpCommon_impl<ShopInfoVo>(mContext, getClass(), handler, -1,1,myProgressDialog);
		asyncHttpImpl.cacheName = MyConstant.cacheShopInfoKey;
		asyncHttpImpl.clz = ShopInfoVo.class;
		asyncHttpImpl.myPage = null;
		asyncHttpImpl.isConvertToList = false;
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		asyncHttpImpl.TAG = getClass()+"查询门店画像\t";
		asyncHttpImpl.request(params, "https://api.shop.example/shop-app/app/userShop/info");
	}
	
	/**
	 * Fetches the picker choices; success arrives as code 3 and failure as -2. It can run more
	 * than once, because the floor-area picker calls it again when no options have loaded.
	 */
	private void loadShopOptions() {
		OkHttpCommon_impl<ShopOptionsVo> asyncHttpImpl = new OkHttpCommon_impl<ShopOptionsVo>(mContext, getClass(), handler, -2,3,null);
		asyncHttpImpl.cacheName = MyConstant.shopOptionsKey;
		asyncHttpImpl.clz = ShopOptionsVo.class;
		asyncHttpImpl.myPage = null;
		asyncHttpImpl.isConvertToList = false;
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		asyncHttpImpl.TAG = getClass()+"信息选项\t";
		asyncHttpImpl.request(params, "https://api.shop.example/shop-app/app/common/shopOptions");
	}

	

	@Override
	public void initTop() {
		setTitle("门店画像");
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_buyerinfo;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		showLoading();

		tv_commit.setOnClickListener(this);
		ll_time.setOnClickListener(this);
		ll_acreage.setOnClickListener(this);
		ll_price.setOnClickListener(this);
		ll_display.setOnClickListener(this);
		ll_style.setOnClickListener(this);
		ll_age.setOnClickListener(this);
		
		// Drawable alpha runs from 0 to 255, so 80 leaves the back area about a third opaque.
		ll_back.getBackground().setAlpha(80);// 设置背景透明度
		edt_num.addTextChangedListener(this);
		et_tradingArea.addTextChangedListener(this);
		
		// Runs before any profile exists, so the button starts grey and cannot be tapped.
		updateCommitButton();
		
		// Shows the last cached profile straight away. If nothing is cached, shopInfo is null and
		// showShopInfo only logs; JSON that fails to parse is caught here.
		try {
			shopInfo = JSON.parseObject(sp.getString(MyConstant.cacheShopInfoKey, null), ShopInfoVo.class);
			showShopInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both requests start after the cached profile is drawn, and the profile from the server
		// then replaces it.
		loadShopInfo();
		loadShopOptions();
	}

	@Override
	protected String setUmengTitle() {
		return "门店画像";
	}

	/**
	 * Fires for both edit fields, so every keystroke runs the comparison against shopInfo again.
	 */
	@Override
	public void afterTextChanged(Editable s) {

		updateCommitButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// chatView comes from the base class and may be null on this screen.
		if (chatView != null) {
			chatView.restartCountdown();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Removes queued replies, so handleMessage cannot touch the views of a destroyed activity.
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			default:
				break;
			}

		}
	}

	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_commit:
			saveShop();
			break;
		// Unlike the other pickers, this one requests the options again when none have loaded yet.
		case R.id.ll_acreage:// 店铺面积
			if (shopOptions == null || shopOptions.getShopFloorArea().size() < 1) {
				MessageBox.showShort(mContext, "还没店铺面积数据可选择哦");
				loadShopOptions();
			}else{
				myProgressDialog.showListDialog(true,shopOptions.getShopFloorArea(),true, new MyProgressDialog.DialogItemListener() {
					@Override
					public void onItemSelected(int which, String result) {
						// The dialog reports an index into the same list it was given, so the
						// index maps straight to the option id.
						shopFloorAreaId = shopOptions.getShopFloorArea().get(which).getId();
						tv_acreage.setText(result);
						updateCommitButton();
					}
				},tv_acreage.getText().toString());
			}
			break;
		case R.id.ll_time:// 时间
			// On the first open only, tv_time's tag is seeded from its text; after that it holds
			// the picker's last resultValue.
			if (dateTimePickDialog == null) {
				// Example: "2017年01月" has 8 characters; replacing both markers with "-" and
				// appending "01" gives "2017-01-01".
				if (tv_time.getText().toString().length() == 8) {// 如：2017年01月
					tv_time.setTag(tv_time.getText().toString().replace("年", "-").replace("月", "-")+"01");
				}else{
					tv_time.setTag(tv_time.getText().toString());
				}
			}
			String dateTime = tv_time.getTag().toString();
			// A new dialog is built on every tap, limited to the range between a fixed earliest
			// time and the current time, which is formatted in the same pattern.
			dateTimePickDialog = new DateTimePickDialogUtil(mActivity, dateTime,"1949年10月10日 10:10",MyUtil.formatTime("yyyy年MM月dd日 HH:mm",System.currentTimeMillis()),true);
			dateTimePickDialog.createDialog(true,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The text shows displayText, while the tag keeps resultValue as the starting
					// value for the next opening.
					tv_time.setText(dateTimePickDialog.displayText);
					tv_time.setTag(dateTimePickDialog.resultValue);
					updateCommitButton();
				}
			});
			break;

		case R.id.ll_display:// 展示方式
			if (shopOptions == null || shopOptions.getShowType().size() < 1) {
				MessageBox.showShort(mContext, "还没包包陈列数据可选择哦");
			}else{
				myProgressDialog.showListDialog(true,shopOptions.getShowType(),true, new MyProgressDialog.DialogItemListener() {
					@Override
					public void onItemSelected(int which, String result) {
						showTypeId = shopOptions.getShowType().get(which).getId();
						tv_display.setText(result);
						updateCommitButton();
					}
				},tv_display.getText().toString());
			}
			break;
		case R.id.ll_price:// 价格段
			if (shopOptions == null || shopOptions.getPriceType().size() < 1) {
				MessageBox.showShort(mContext, "还没价位数据可选择哦");
			}else{
				myProgressDialog.showListDialog(true,shopOptions.getPriceType(),true, new MyProgressDialog.DialogItemListener() {
					@Override
					public void onItemSelected(int which, String result) {
						priceTypeId = shopOptions.getPriceType().get(which).getId();
						tv_price.setText(result);
						updateCommitButton();
					}
				},tv_price.getText().toString());
			}
			break;
		case R.id.ll_style:// 风格
			// A multi-select picker: the current comma-separated text decides which options start
			// checked. Example: the text "A,B" checks the entities named A and B and sets
			// selectedCount to 2.
			if (shopOptions == null || shopOptions.getStyle().size() < 1) {
				MessageBox.showShort(mContext, "还没商品风格数据可选择哦");
			}else{
				// selectedCount is static on MyProgressDialog, so it is reset before counting for
				// this dialog.
				MyProgressDialog.selectedCount = 0;
				final List<String> list2 = Arrays.asList(tv_style.getText().toString().split(","));
				for (int i = 0; i < shopOptions.getStyle().size(); i++) {//已选中的遍历出来
					CommonEntity entity = shopOptions.getStyle().get(i);
					if (list2.contains(entity.getName())) {
						MyProgressDialog.selectedCount ++;
						entity.setCheck(true);
					}else{
						entity.setCheck(false);
					}
				}
				
				MyUtil.logInfo("已勾选："+MyProgressDialog.selectedCount);
				myProgressDialog.showListDialog(false,shopOptions.getStyle(),true, new MyProgressDialog.DialogItemListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onItemSelected(int which, String result) {
						// In this mode result is a JSON object, and its title entry becomes the
						// new style text.
						Map<String, Object> map = JSON.parseObject(result, Map.class);
						tv_style.setText((String)map.get("title"));
						updateCommitButton();
					}
				},tv_style.getText().toString(),true);
			}
			
			break;
		case R.id.ll_age:// 年龄段
			if (shopOptions == null || shopOptions.getAgeGroup().size() < 1) {
				MessageBox.showShort(mContext, "还没年龄阶段数据可选择哦");
			}else{
				myProgressDialog.showListDialog(true,shopOptions.getAgeGroup(),true, new MyProgressDialog.DialogItemListener() {
					@Override
					public void onItemSelected(int which, String result) {
						ageGroupId = shopOptions.getAgeGroup().get(which).getId();
						tv_age.setText(result);
						updateCommitButton();
					}
				},tv_age.getText().toString());
			}
			break;
		default:
			break;
		}
	}

}
