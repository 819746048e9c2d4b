// Stands in for ShareSDK's ShareContentCustomizeDemo; written from this app's callers: it changes
// nothing in the content.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
    }
}
