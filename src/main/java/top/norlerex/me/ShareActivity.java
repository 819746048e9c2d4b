/*
 * Shows two tappable text rows. A tap on either records which row it was in isInvite and sends a
 * request for interview or invite details while the loading dialog shows. Setup runs through the
 * BaseActivity hooks: setLayout supplies the layout resource, initTop reuses the setUmengTitle
 * string as the screen title, and initView decorates and wires the rows. The request reports back
 * to handler with message code -2 or -3, and handler passes every message straight to the base
 * Handler.
 */
package top.norlerex.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.MyUtil;

import net.OkHttpCommon_impl;

import top.norlerex.R;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_invite)
     TextView tv_invite;
    @BindView(R.id.tv_share)
     TextView tv_share;
    /**
     * true after a tap on tv_invite and false after tv_share; set just before each request starts.
     */
    boolean isInvite=false;
    @Override
    protected int setLayout() {

        return 2131427376;
    }
    @Override
    protected String setUmengTitle() {
        return "推荐妙策";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both rows get identical drawable settings.
        MyUtil.setDrawables(this, tv_invite, -1, 2131558534, -1, 20);
        MyUtil.setDrawables(this, tv_share,  -1, 2131558534, -1, 20);
        tv_invite.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_invite:
                isInvite=true;
                requestInterviewMsg();
                break;
            case R.id.tv_share:
                isInvite=false;
                requestInterviewMsg();
                break;
        }
    }

    /**
     * Sends an empty parameter map with no cache name, model class or paging, and asks that the
     * response not be converted to a list. Any result reaches handler only as a Message.
     */
    protected void requestInterviewMsg() {
        myProgressDialog.showLoading();
        OkHttpCommon_impl<Object> bl = new OkHttpCommon_impl<Object>(this, getClass(), handler, -2, -3, myProgressDialog);
        bl.cacheName = null;
        bl.clz = null;
        bl.myPage = null;
        bl.isConvertToList = false;
        bl.TAG = getClass().getSimpleName() + "邀请加入公司信息";
        bl.request(new ArrayMap<String, String>(), "https://api.shopapp.example/shop-app/phone/user/getInterviewMsg.action");
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
