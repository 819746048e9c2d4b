/*
 * Lists the user's saved delivery addresses and lets them add, edit, delete or mark one as
 * default. Every server call goes through OkHttpCommon_impl and reports back to the single
 * handler, whose message codes decide the follow-up. Successful loads refill addressList in place
 * and build the adapter once, then only notify it. A successful delete or set-default triggers a
 * fresh load. Returning from the add or edit screen with RESULT_OK, or a swipe-to-refresh, also
 * triggers a fresh load.
 */
package top.norlerex.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

import model.AddressNew;

import net.OkHttpCommon_impl;

/**
 * my收货地址
 */
public class AddressManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.tv_new)
    TextView tv_new;
    /**
     * The one list the adapter reads from; it is refilled in place rather than replaced, so the
     * adapter always sees current rows.
     */
    private List<AddressNew> addressList = new ArrayList<>();
    /**
     * Built lazily on the first successful load and reused afterwards.
     */
    private BaseRecyclerAdapter<AddressNew> adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_address;
    }

    @Override
    protected String setUmengTitle() {
        return "收货地址管理";
    }

    @Override
    protected void initTop() {
        tvMsg.setText("收货地址管理");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The loading view stays up until the handler gets a first result, which either hides it
        // or swaps in an error or empty message.
        showLoading();
        MyUtil.setupSwipeRefresh(this, swipe, true, this);
        tv_new.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, AddressAddActivity.class);
            // Request code 1 marks the add screen; onActivityResult reloads when it returns.
            startActivityForResult(intent, 1);
        });
        loadAddresses();
    }

    private void loadAddresses() {
        // The codes -1 and 1 match the handler cases: -1 arrives with an "err" string, 1 with a
        // serializable "list" of AddressNew. The cache key is the same one the select screen uses.
        OkHttpCommon_impl httpCommon = new OkHttpCommon_impl<>(mContext, getClass(), handler, -1, 1, null);
        httpCommon.cacheName = MyConstant.addressDataKey;
        httpCommon.clz = AddressNew.class;
        httpCommon.myPage = null;
        httpCommon.isConvertToList = true;
        httpCommon.TAG = String.valueOf(getClass()) + "收货地址管理\t";
        httpCommon.request(new ArrayMap<>(), "https://api.shop.example/shop-app/app/userAddress/loadAddress");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads, so backing out of add or edit leaves the list untouched. Codes 1
        // (add) and 2 (edit) both show the spinner and reload.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                swipe.setRefreshing(true);
                loadAddresses();
            } else if (requestCode == 2) {
                swipe.setRefreshing(true);
                loadAddresses();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    MessageBox.showShort(mActivity, msg.getData().getString("err"));
                    swipe.setRefreshing(false);
                    showNone(msg.getData().getString("err"));
                    break;
                case 1:
                    // Clearing and refilling the existing list, instead of assigning a new one,
                    // keeps the adapter's reference valid.
                    addressList.clear();
                    addressList.addAll((List<AddressNew>) msg.getData().getSerializable("list"));
                    refreshAdapter();
                    swipe.setRefreshing(false);
                    // An empty response, for example zero addresses, shows the "no address yet"
                    // message instead of an empty list.
                    if (addressList.size() > 0) hideLoading();
                    else showNone("你还没有收货地址哦~");
                    break;
                case 2:
                    MessageBox.showShort(mActivity, "删除成功");
                    // Reloads so the deleted row disappears, and closes both the confirm and
                    // progress dialogs opened by the delete click.
                    loadAddresses();
                    myProgressDialog.dismissAll();
                    break;
                case 3:
                    MessageBox.showShort(mActivity, "默认地址设置成功");
                    loadAddresses();
                    break;
                // Delete failed: the error is shown and the open dialogs are closed, while the
                // list stays as it was.
                case -2:
                    MessageBox.showShort(mActivity, msg.getData().getString("err"));
                    myProgressDialog.dismissAll();
                    break;
                // Set-default failed; no dialog is opened for that request, so only the error is
                // shown.
                case -3:
                    MessageBox.showShort(mActivity, msg.getData().getString("err"));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void refreshAdapter() {
        // From the second load on, the existing adapter is notified because it already holds
        // addressList.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new BaseRecyclerAdapter<AddressNew>(mActivity, addressList, R.layout.address_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, final AddressNew t, int position, boolean isScrolling) {
                holder.setText2(R.id.contactor, t.getContact());
                holder.setText2(R.id.phone, "（" + t.getPhone() + "）");
                // Province, city and area are joined without separators and the street follows
                // after one space, e.g. "AB" + "CD" + "EF" + " " + "12 Road" gives "ABCDEF 12
                // Road".
                holder.setText2(R.id.address_addr, t.getProvince() + t.getCity() + t.getArea() + " " + t.getAddress());
                // isDefault equal to 1 marks the default address; any other value leaves the
                // marker unselected, which matters because rows are recycled.
                if (t.getIsDefault() == 1) holder.findView(R.id.tv_default).setSelected(true);
                else holder.findView(R.id.tv_default).setSelected(false);
                // Each row stores its position in these tags, and the click listeners read it back
                // to find the matching entry in addressList.
                holder.findView(R.id.ll_default).setTag(position);
                holder.findView(R.id.tv_del).setTag(position);
                holder.findView(R.id.tv_edit).setTag(position);
                holder.findView(R.id.ll_default).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // Only sends a request when the row is not already the default; success
                        // (case 3) reloads so the marker moves.
                        if (addressList.get(pos).getIsDefault() != 1)
                            setDefaultAddress(addressList.get(pos).getAddressId());
                    }
                });
                holder.findView(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (int) v.getTag();
                        // Nothing is deleted until the user confirms; confirming opens the
                        // progress dialog that cases 2 and -2 later dismiss.
                        myProgressDialog.showMessageDialog("确定删除？", true, new MyProgressDialog.DialogListener() {
                            @Override
                            public void onResult(boolean isConfirm, String text) {
                                if (isConfirm) {
                                    myProgressDialog.showProgress(new String[]{"正在删除..."});
                                    deleteAddress(addressList.get(pos).getAddressId());
                                }
                            }
                        });
                    }
                });
                holder.findView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        AddressNew address = addressList.get(pos);
                        Intent intent = new Intent(mActivity, AddressEditActivity.class);
                        intent.putExtra("address", address);
                        // Request code 2 marks the edit screen, which gets the chosen AddressNew
                        // under the "address" extra.
                        mActivity.startActivityForResult(intent, 2);
                    }
                });


            }
        };
        rvAddress.setLayoutManager(new LinearLayoutManager(mActivity));
        rvAddress.setAdapter(adapter);
    }

    private void setDefaultAddress(String id) {
        // Codes -3 and 3 route the result to the set-default failure and success cases.
        OkHttpCommon_impl httpCommon = new OkHttpCommon_impl<>(mContext, getClass(), handler, -3, 3, null);
        httpCommon.cacheName = null;
        httpCommon.clz = null;
        httpCommon.myPage = null;
        httpCommon.isConvertToList = false;
        httpCommon.TAG = String.valueOf(getClass()) + "设置默认收货地址\t";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("addressId", id);
        httpCommon.request(params, "https://api.shop.example/shop-app/app/userAddress/toIsDefault");
    }

    @Override
    public void onRefresh() {
        loadAddresses();
    }

    /**
     * 删除地址
     */
    public void deleteAddress(String id) {
        // Codes -2 and 2 route the result to the delete failure and success cases; the single id
        // is sent under the key "addressIds".
        OkHttpCommon_impl httpCommon = new OkHttpCommon_impl<>(mContext, getClass(), handler, -2, 2, null);
        httpCommon.cacheName = null;
        httpCommon.clz = null;
        httpCommon.myPage = null;
        httpCommon.isConvertToList = false;
        httpCommon.TAG = String.valueOf(getClass()) + "收货地址删除\t";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("addressIds", id);
        httpCommon.request(params, "https://api.shop.example/shop-app/app/userAddress/delete");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so no result reaches the views after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
