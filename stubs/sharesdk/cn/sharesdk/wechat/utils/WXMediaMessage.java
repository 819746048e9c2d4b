// Stands in for ShareSDK's WXMediaMessage; written from this app's callers.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
