/*
 * Edits an existing delivery address passed in the intent under "address" and posts the changes,
 * with the address id, to the update endpoint. initView fills the form and joins province, city
 * and stored district into one hyphenated area string, kept in both the AddressNew and
 * selectedArea. The region picker later splits that string to preselect the current region. City
 * data arrives as on the add screen: a worker thread reads the cached JSON, falling back to a GET
 * download, and a handler message builds the picker on the main thread. The same handler turns the
 * update result into a toast, and on success sets RESULT_OK and finishes.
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

import java.util.ArrayList;
import java.util.List;

import model.AddressNew;
import model.Citys;

import net.OkHttpCommon_impl;

import top.norlerex.R;

public class AddressEditActivity extends BaseActivity implements View.OnClickListener {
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

    private MyAddressPicker addressPicker;
    /**
     * Holds the address being edited; its area field is overwritten with the hyphenated region
     * string, which showAddressPicker reads back.
     */
    private AddressNew address = new AddressNew();
    /**
     * Replaced wholesale by the parsed cache or by the list from a what-2 message.
     */
    private List<Citys> cityList = new ArrayList<>();
    /**
     * Preset in initView from the incoming address, so an unchanged region still passes the save
     * check.
     */
    private String selectedArea;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    MessageBox.showShort(AddressEditActivity.this, "修改成功");
                    setResult(RESULT_OK);
                    finish();
                    break;
                case - 1:
                    MessageBox.showShort(AddressEditActivity.this, msg.getData().getString("err"));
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
     * Called on the worker thread; a null or empty parse triggers the download, otherwise message
     * 3 hands picker creation to the main thread.
     */
    private void loadCityCache() {
        cityList = JSON.parseArray(MySharedPreferences.getStringValue(sp,
                MyConstant.cityDataKey, ""), Citys.class);
        if(cityList == null || cityList.size() == 0) {
            requestCityData();
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * cacheName is the same key loadCityCache reads, and the handler's case 2 consumes the
     * downloaded list.
     */
    private void requestCityData() {
        OkHttpCommon_impl<Citys> rc_imp = new OkHttpCommon_impl<>(mActivity,
                getClass(), handler, - 2,
                2, null);
        rc_imp.cacheName = MyConstant.cityDataKey;
        rc_imp.clz = Citys.class;
        rc_imp.myPage = null;
        rc_imp.isConvertToList = true;
        rc_imp.TAG = getClass().getSimpleName() + "下载省 、市、县";
        rc_imp.requestGET(new ArrayMap<String, String>(),
                "https://api.shop.example/shop-app/app/userAddress/getChinaAddress");
    }

    private void showAddressPicker() {
        addressPicker = new MyAddressPicker(this, cityList);
        // Splits the combined area built in initView or by an earlier pick: "广东-深圳-南山" preselects
        // all three levels, "广东-深圳" leaves the district empty, and any other count preselects
        // nothing.
        String[] areas = address.getArea().split("-");
        if(areas.length == 3) {
            addressPicker.setSelectedItem(areas[0], areas[1], areas[2]);
        } else if(areas.length == 2) {
            addressPicker.setSelectedItem(areas[0], areas[1], "");
        }
        addressPicker.setOnAddressPickListener(new MyAddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(String province, String city, String district) {
                // Updates both the address object and selectedArea, so reopening the picker
                // preselects the new choice and save sends it.
                if(TextUtils.isEmpty(district)) {
                    address.setArea(province + "-" + city);
                    selectedArea = province + "-" + city;
                } else {
                    address.setArea(province + "-" + city + "-" + district);
                    selectedArea = province + "-" + city + "-" + district;
                }
                tvArea.setText(address.getArea());
            }
        });
    }

    public void updateAddress(String contact, String phone, String chinaAddress,
                              String address, String addressId) {
        // The handler and the numbers -1 and 1 go to the request, matching the handler's error and
        // success cases.
        OkHttpCommon_impl<Citys> req = new OkHttpCommon_impl<>(mContext, getClass(), handler,
                - 1, 1, null);
        req.cacheName = null;
        req.clz = null;
        req.myPage = null;
        req.isConvertToList = false;
        req.TAG = getClass() + "修改收货地址\t";

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("contact", contact);
        params.put("phone", phone);
        params.put("chinaAddress", chinaAddress);
        params.put("address", address);
        // addressId comes from the address passed in, naming the record to update.
        params.put("addressId", addressId);
        req.request(params, "https://api.shop.example/shop-app/app/userAddress/update");
    }

    @Override
    protected void initTop() {
        tvMsg.setText("修改地址");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llArea.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // Without the extra, the default empty AddressNew stays in place and the form fields are
        // left unset.
        if(getIntent().hasExtra("address")) {
            address = (AddressNew) getIntent().getExtras().getSerializable("address");
            if(address != null) {
                String area = address.getArea();
                String province = address.getProvince();
                String city = address.getCity();
                edtName.setText(address.getContact());
                edtPhone.setText(address.getPhone());
                // The stored area is the district and becomes the third part, e.g. province "广东",
                // city "深圳" and area "南山" give "广东-深圳-南山"; with no district only province and city
                // are joined.
                if(TextUtils.isEmpty(area)) {
                    address.setArea(province + "-" + city);
                    selectedArea = province + "-" + city;
                } else {
                    address.setArea(province + "-" + city + "-" + area);
                    selectedArea = province + "-" + city + "-" + area;
                }
                tvArea.setText(address.getArea());
                edtAddress.setText(address.getAddress());
            }
        }
        // City loading starts after the form is filled, so address already holds the combined area
        // when showAddressPicker splits it.
        loadCacheRunnable loadCache = new loadCacheRunnable();
        loadCache.start();
    }

    @Override
    protected String setUmengTitle() {
        return "修改地址";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_address_update;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.llArea:
                if(addressPicker != null) {
                    addressPicker.show();
                } else {
                    requestCityData();
                    MessageBox.showShort(mActivity, "正在重新获取城市数据~");
                }
                break;
            case R.id.tv_save:
                String name = edtName.getText().toString().trim();
                String phone = edtPhone.getText().toString().trim();
                // This local shadows the address field, which is why the id below is read through
                // this.address.
                String address = edtAddress.getText().toString().trim();
                if(TextUtils.isEmpty(name)) {
                    MessageBox.showShort(mActivity, "请填写收货人");
                    return;
                }
                if(TextUtils.isEmpty(phone)) {
                    MessageBox.showShort(mActivity, "请填写联系电话");
                    return;
                }
                if(! MyUtil.isPhoneNumber(phone)) {
                    MessageBox.showShort(mActivity, "手机号格式不正确");
                    return;
                }
                // Same order as the add screen: the first failing check shows its toast and stops
                // the save.
                if(TextUtils.isEmpty(selectedArea) || TextUtils.isEmpty(address)) {
                    MessageBox.showShort(mActivity, "请填写正确的地址");
                    return;
                }
                if(EmojiFilter.containsEmoji(name)) {
                    MessageBox.showShort(mActivity, "姓名不能含有表情图");
                    return;
                }
                if(EmojiFilter.containsEmoji(address)) {
                    MessageBox.showShort(mActivity, "地址不能含有表情图");
                    return;
                }
                updateAddress(name, phone, selectedArea, address, this.address.getAddressId());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued messages, so results arriving after destruction cannot toast or finish the
        // activity.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The guarded start means each instance launches its worker thread at most once.
     */
    private class loadCacheRunnable implements Runnable {
        private Thread thread;

        public void start() {
            if(thread == null) {
                thread = new Thread(this);
                thread.start();
            }
        }

        @Override
        public void run() {
            loadCityCache();
        }
    }
}
