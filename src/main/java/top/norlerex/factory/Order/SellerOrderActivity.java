/*
 * Shows the seller order screen by inflating its layout; initTop reuses the string from
 * setUmengTitle as the window title, and initView adds nothing.
 */
package top.norlerex.factory.Order;

import android.os.Bundle;

import base.BaseActivity;

import top.norlerex.R;

public class SellerOrderActivity extends BaseActivity {

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_seller_order;
    }

    @Override
    protected String setUmengTitle() {
        return "订单管理";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }
}
