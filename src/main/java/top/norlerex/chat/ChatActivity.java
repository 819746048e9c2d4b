/*
 * Hosts the chat screen by adding a ChatFragment that receives the launching intent's extras. It
 * keeps one chat open per easemobId, sends back presses to the fragment, and returns to
 * MainActivityWholesaler when it is the only activity left. currentInstance exposes the live
 * instance statically from initView until onDestroy.
 */
package top.norlerex.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.R;
import android.view.KeyEvent;

import base.BaseActivity;

import com.hyphenate.util.EasyUtils;

import common.MyUtil;

import top.norlerex.login.MainActivityWholesaler;

/**
 * 聊天页面
 *
 */
public class ChatActivity extends BaseActivity {
    public static ChatActivity currentInstance;
    private ChatFragment chatFragment;
    String chatUsername;

    @Override
    protected int setLayout() {
        return 2131427485;
    }

    @Override
    protected String setUmengTitle() {
        return "聊天CahtActivity";
    }

    @Override
    protected void initTop() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        currentInstance = this;
        //get EaseUI extra params from intent
        chatUsername = getIntent().getExtras().getString("easemobId");
        MyUtil.logInfo("toChatUsername:"+chatUsername);
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // The fragment's back handling runs first, and this override never calls super.
        chatFragment.onBackPressed();
        //只剩聊天页面时回到主页面
        if (EasyUtils.isSingleActivity(this)) {
            Intent intent = new Intent(mActivity, MainActivityWholesaler.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentInstance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Key code 4 is the back key, and a repeat count of 0 limits this to the first press;
            // any exception is printed so super.onKeyDown still runs.
            if (keyCode == 4
                    && event.getRepeatCount() == 0) {
                chatFragment.backToMain();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        if (chatUsername.equals(intent.getStringExtra("easemobId"))) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }

    }

}
