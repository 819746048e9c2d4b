/*
 * Handles messages that arrive through the ShareSDK WeChat handler. A get-message request brings
 * this app's launch activity forward. A show-message request carrying an app-extend object logs
 * its extra info and shows it as a short message.
 */
package top.norlerex.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import common.MessageBox;
import common.MyUtil;

public class WXEntryActivity extends WechatHandlerActivity {

  // 请求回调
  @Override
  public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            Intent iLaunchMyself = getPackageManager().
                    getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

  @Override
  public void onShowMessageFromWXReq(WXMediaMessage msg) {

        // A missing message, a missing media object, or any other media type is ignored.
        if (msg == null || msg.mediaObject == null
                || !(msg.mediaObject instanceof WXAppExtendObject))
            return;

        WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
        MyUtil.logInfo("-------------微信回调"+obj.extInfo);
        MessageBox.showShort(this,obj.extInfo);
    }
}
