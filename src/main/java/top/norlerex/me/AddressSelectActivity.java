/*
 * Lets the user pick one delivery address and returns it to the caller with RESULT_OK under the
 * "address" extra. Addresses load through OkHttpCommon_impl into the handler, which refills
 * addressList and builds the adapter on first use. The top-right "管理" button opens the manage
 * screen, and the empty state offers a button that opens the add screen. Coming back from either
 * screen reloads the list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.MessageBox;
import common.MyConstant;
import common.MyUtil;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

import model.AddressNew;

import net.OkHttpCommon_impl;

/**
 * 选择收货地址
 */
public class AddressSelectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.btn_right)
    LinearLayout btnRight;
    /**
     * The adapter reads this same list; load success clears and refills it in place.
     */
    private List<AddressNew> addressList = new ArrayList<>();
    private BaseRecyclerAdapter<AddressNew> adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_address_select;
    }

    @Override
    protected String setUmengTitle() {
        return "选择收货地址";
    }

    @Override
    protected void initTop() {
        tvMsg.setText("选择收货地址");
        // The right side of the title bar shows the text button and hides the icon; rl_right is
        // hidden so only btnRight stays clickable.
        tvRight.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
        tvRight.setText("管理");
        rl_right.setVisibility(View.GONE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(v -> {
            Intent intent = new Intent(AddressSelectActivity.this, AddressManageActivity.class);
            // Request code 2 marks the manage screen, where addresses may have been changed or
            // removed.
            startActivityForResult(intent, 2);
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showLoading();
        MyUtil.setupSwipeRefresh(this, swipe, true, this);
        loadAddresses();
    }

    private void loadAddresses() {
        // The codes -1 and 1 match the handler cases for failure ("err") and success ("list");
        // this uses the same cache key as the manage screen.
        OkHttpCommon_impl httpCommon = new OkHttpCommon_impl<>(mContext, getClass(), handler, -1, 1, null);
        httpCommon.cacheName = MyConstant.addressDataKey;
        httpCommon.clz = AddressNew.class;
        httpCommon.myPage = null;
        httpCommon.isConvertToList = true;
        httpCommon.TAG = String.valueOf(getClass()) + "收货地址选择\t";
        httpCommon.request(new ArrayMap<>(), "https://api.shop.example/shop-app/app/userAddress/loadAddress");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads after add (1) or manage (2) whatever the result code, because managing can
        // change the list even when that screen returns no result.
        if (requestCode == 1 || requestCode == 2) {
            swipe.setRefreshing(true);
            loadAddresses();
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
                    addressList.clear();
                    addressList.addAll((List<AddressNew>) msg.getData().getSerializable("list"));
                    setupAdapter();
                    swipe.setRefreshing(false);
                    // An empty list switches to showEmpty, which offers to create an address
                    // instead of just showing a message.
                    if (addressList.size() > 0) hideLoading();
                    else showEmpty();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void showEmpty() {
        // Hides the loading view first so the empty message and its button become visible.
        hideLoading();
        ((TextView) findViewById(R.id.tv_empty)).setText("你还没有收货地址哦~");
        TextView tv = (TextView) findViewById(R.id.tv_retry);
        tv.setVisibility(View.VISIBLE);
        tv.setText("点击新建");
        tv.setOnClickListener(v -> {
            Intent intent = new Intent(AddressSelectActivity.this.mActivity, AddressAddActivity.class);
            // Request code 1 marks the add screen; onActivityResult reloads when it returns.
            startActivityForResult(intent, 1);
        });
    }

    private void setupAdapter() {
        // Later loads only notify, because the adapter already holds addressList.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new BaseRecyclerAdapter<AddressNew>(mActivity, addressList, R.layout.address_select_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, final AddressNew t, int position, boolean isScrolling) {
                holder.setText2(R.id.contactor, t.getContact());
                holder.setText2(R.id.phone, "（" + t.getPhone() + "）");
                // Address text is province, city and area run together, then a space and the
                // street, matching the manage screen.
                holder.setText2(R.id.address_addr, t.getProvince() + t.getCity() + t.getArea() + " " + t.getAddress());

            }
        };
        adapter.setOnItemClickListener2(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent();
                // Choosing a row returns that AddressNew to the caller and closes this screen at
                // once.
                intent.putExtra("address", addressList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rvAddress.setLayoutManager(new LinearLayoutManager(mActivity));
        rvAddress.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        loadAddresses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued messages so no load result touches the views after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
