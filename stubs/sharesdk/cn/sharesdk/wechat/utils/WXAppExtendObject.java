// Stands in for ShareSDK's WXAppExtendObject; written from this app's callers.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
