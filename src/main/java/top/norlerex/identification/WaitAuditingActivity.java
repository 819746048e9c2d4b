/*
 * Screen titled 等待审核 (awaiting audit). Intent extras fill the info text and the contact label and
 * supply an optional chat id. The home link closes every tracked activity except
 * MainActivityWholesaler. The contact link either dials a number from a string resource or opens
 * ChatActivity.
 */
package top.norlerex.identification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.ExitApplication;
import common.MyUtil;

import top.norlerex.chat.ChatActivity;

public class WaitAuditingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(2131297228)
    TextView tvHome;
    @BindView(2131297236)
    TextView tvInfo;
    @BindView(2131297184)
    TextView tvContact;
    private String easemobId;

    @Override
    protected String setUmengTitle() {
        return "等待审核";
    }

    @Override
    protected int setLayout() {
        return 2131427367;
    }

    @Override
    public void initTop() {
        setTitle("等待审核");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without the info extra, both texts keep their layout text; with it, the contact label
        // reads 联系 followed by the same value.
        if (getIntent().hasExtra("info")) {
            tvInfo.setText(getIntent().getStringExtra("info"));
            tvContact.setText("联系" + getIntent().getStringExtra("info"));
        }
        if (getIntent().hasExtra("easemobId")) {
            easemobId = getIntent().getStringExtra("easemobId");
        }
        tvHome.setOnClickListener(this);
        tvContact.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131297228:
                ExitApplication.getInstance().finishActivitiesExcept("MainActivityWholesaler");
                finish();
                break;
            case 2131297184:
                // TextUtils.isEmpty covers both an absent extra, which leaves easemobId null, and
                // an empty string.
                if (TextUtils.isEmpty(easemobId)) {
                    MyUtil.dialPhone(mContext, MyUtil.getStringRes(mContext, 2131689776));
                } else {
                    Intent intent = new Intent(mActivity, ChatActivity.class);
                    intent.putExtra("easemobId", easemobId);
                    startActivity(intent);
                }
                // This screen closes after either contact route.
                finish();
                break;
        }
    }
}
