/*
 * Collects a new delivery address (contact name, phone, region and street address) and posts it to
 * the shop server. City data for the region picker comes from a JSON cache in shared preferences,
 * read on a worker thread, or from a GET download when the cache yields nothing. Either path ends
 * in a handler message that builds the picker on the main thread. The picker stores the chosen
 * region in selectedArea as "province-city" or "province-city-district", and the save button
 * submits only after every field passes validation. The same handler receives the add request's
 * outcome: what 1 closes the screen with RESULT_OK, and what -1 shows the message's err string.
 */
package top.norlerex.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import common.EmojiFilter;
import common.MessageBox;
import common.MyAddressPicker;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;

import java.util.List;

import model.Citys;

import net.OkHttpCommon_impl;

import top.norlerex.R;

public class AddressAddActivity extends BaseActivity implements
        View.OnClickListener {
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.edtName)
    EditText edtName;
    @BindView(R.id.edtPhone)
    EditText edtPhone;
    @BindView(R.id.llArea)
    LinearLayout llArea;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.edtAddress)
    EditText edtAddress;
    @BindView(R.id.tv_save)
    TextView tv_save;

    /**
     * Null until showAddressPicker runs; onClick relies on that to choose between showing the
     * picker and re-requesting city data.
     */
    private MyAddressPicker addressPicker;
    /**
     * Filled either from the cache on the worker thread or from the list in a what-2 message;
     * showAddressPicker returns early while it is null.
     */
    private List<Citys> cityList;
    /**
     * Empty until the user picks a region; the save check rejects the form while it is empty, and
     * its value is sent as chinaAddress.
     */
    private String selectedArea;

    /**
     * Runs loadCityCache off the main thread; start launches at most one thread per instance
     * because a non-null thread makes later calls return immediately.
     */
    private class loadCacheRunnable implements Runnable {
        private Thread thread;

        public void start() {
            if (thread == null) {
                thread = new Thread(this);
                thread.start();
            }
        }

        @Override
        public void run() {
            loadCityCache();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    MessageBox.showShort(AddressAddActivity.this, "添加成功");
                    setResult(RESULT_OK);
                    finish();
                    break;
                case -1:
                    MessageBox.showShort(AddressAddActivity.this, msg.getData().getString("err"));
                    break;
                case 2:
                    cityList = (List<Citys>) msg.getData().getSerializable("list");
                    showAddressPicker();
                    break;
                case 3:
                    showAddressPicker();
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread; a null or empty parse triggers a network download, otherwise
     * message 3 moves picker creation onto the main thread, since the picker works with views.
     */
    private void loadCityCache() {
        cityList = JSON.parseArray(MySharedPreferences.getStringValue(sp,
                MyConstant.cityDataKey, ""), Citys.class);
        if (cityList == null || cityList.size() == 0) {
            requestCityData();
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 默认请求网络数据
     */
    @SuppressWarnings("unchecked")
    private void requestCityData() {
        // The handler and the numbers -2 and 2 go to the request, and the handler's case 2 reads
        // the downloaded list; cacheName is the same preferences key loadCityCache reads.
        OkHttpCommon_impl<Citys> rc_imp = new OkHttpCommon_impl<>(mActivity,
                getClass(), handler, -2,
                2, myProgressDialog);
        rc_imp.cacheName = MyConstant.cityDataKey;
        rc_imp.clz = Citys.class;
        rc_imp.myPage = null;
        rc_imp.isConvertToList = true;
        rc_imp.TAG = getClass().getSimpleName() + "下载省 、市、县";
        rc_imp.requestGET(new ArrayMap<String, String>(),
                "https://api.shop.example/shop-app/app/userAddress/getChinaAddress");
    }

    @Override
    protected void initTop() {
        tvMsg.setText("新增地址");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llArea.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // Loading starts as soon as the click listeners are set, so the picker may already exist
        // by the first tap on llArea.
        loadCacheRunnable loadCache = new loadCacheRunnable();
        loadCache.start();
    }

    @Override
    protected String setUmengTitle() {
        return "新增地址";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_address_add;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llArea:
                // A null picker means city data has not arrived, so a tap retries the download
                // instead of showing anything; the picker then appears through message 2.
                if (addressPicker != null) {
                    addressPicker.show();
                } else {
                    requestCityData();
                    MessageBox.showShort(mActivity, "正在重新获取城市数据~");
                }
                break;
            case R.id.tv_save:
                String name = edtName.getText().toString().trim();
                String phone = edtPhone.getText().toString().trim();
                String address = edtAddress.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure with a toast: name,
                // phone present, phone format, region and street address, then emoji in the name
                // and in the address.
                if (TextUtils.isEmpty(name)) {
                    MessageBox.showShort(mActivity, "请填写收货人");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    MessageBox.showShort(mActivity, "请填写联系电话");
                    return;
                }
                if (! MyUtil.isPhoneNumber(phone)) {
                    MessageBox.showShort(mActivity, "手机号格式不正确");
                    return;
                }
                // selectedArea is set only in the picker callback, so this also blocks saving
                // before any region has been chosen.
                if (TextUtils.isEmpty(selectedArea) || TextUtils.isEmpty(address)) {
                    MessageBox.showShort(mActivity, "请填写正确的地址");
                    return;
                }
                if (EmojiFilter.containsEmoji(name)) {
                    MessageBox.showShort(mActivity, "姓名不能含有表情图");
                    return;
                }
                if (EmojiFilter.containsEmoji(address)) {
                    MessageBox.showShort(mActivity, "地址不能含有表情图");
                    return;
                }
                addAddress(name, phone, selectedArea, address);

                break;
        }
    }

    // 城市数据
    private void showAddressPicker() {
        if (cityList == null) {
            return;
        }
        // 用户已经定位，有定位结果，使用默认定位结果
        String province = MySharedPreferences.getStringValue(sp, "locationProvince", "");
        String city = MySharedPreferences.getStringValue(sp, "locationCity", "");
        String area = MySharedPreferences.getStringValue(sp, "locationDistrict", "");
        String defaultProvince = "";
        String defaultCity = "";
        String defaultDistrict = "";
        // The trailing unit character is cut off before the names go to the picker, e.g. "广东省"
        // becomes "广东", "深圳市" becomes "深圳" and "南山区" becomes "南山"; a name without the expected
        // suffix leaves its default empty.
        if (province.endsWith("省")) {
            defaultProvince = province.subSequence(0, province.length() - 1).toString();
        }
        if (city.endsWith("市")) {
            defaultCity = city.subSequence(0, city.length() - 1).toString();
        }
        if (area.endsWith("区") || area.endsWith("县"))
            defaultDistrict = area.subSequence(0, area.length() - 1).toString();

        addressPicker = new MyAddressPicker(this, cityList);
        // Preselection depends on how much is known: with a district all three levels are set,
        // with only a city the district is left empty, and with no city nothing is preselected.
        if (!TextUtils.isEmpty(defaultDistrict)) {
            addressPicker.setSelectedItem(defaultProvince, defaultCity, defaultDistrict);
        } else if (!TextUtils.isEmpty(defaultCity)) {
            addressPicker.setSelectedItem(defaultProvince, defaultCity, "");
        }
        addressPicker
                .setOnAddressPickListener(new MyAddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(String province, String city,
                                  String district) {
                        // An empty district gives the two-part form, e.g. "广东-深圳"; otherwise
                        // "广东-深圳-南山". The same string is shown in tvArea and later sent as
                        // chinaAddress.
                        if (TextUtils.isEmpty(district)) {
                            selectedArea = province + "-" + city;
                        } else {
                            selectedArea = province + "-" + city + "-"
                                    + district;
                        }
                        tvArea.setText(selectedArea);
                    }
                });
    }

    // 添加收货地址
    public void addAddress(String contact, String phone, String chinaAddress,
                           String address) {
        // The handler and the numbers -1 and 1 go to the request, matching the handler's error and
        // success cases; cacheName and clz stay null for this call.
        OkHttpCommon_impl<Citys> req = new OkHttpCommon_impl<>
                (mContext, getClass(), handler, -1, 1, null);
        req.cacheName = null;
        req.clz = null;
        req.myPage = null;
        req.isConvertToList = false;
        req.TAG = getClass() + "添加收货地址\t";

        // chinaAddress carries the hyphen-joined region from the picker, while address carries the
        // free-text street part.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("contact", contact);
        params.put("phone", phone);
        params.put("chinaAddress", chinaAddress);
        params.put("address", address);
        String url = "https://api.shop.example/shop-app/app/userAddress/addUserAddress";
        req.request(params, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued, so a late result cannot toast or finish an activity that
        // has already been destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
