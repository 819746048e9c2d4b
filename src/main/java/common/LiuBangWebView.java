/*
 * WebView subclass that forwards each scroll change to a single registered listener, after the
 * default handling has run. Setting a new listener replaces the old one, and null turns forwarding
 * off.
 */
package common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/**
 * 自定义WebView控件，触发 scroll 
 */
@SuppressLint("NewApi")
public class LiuBangWebView extends WebView {

    public LiuBangWebView(Context context) {
        super(context);
    }

    /**
     * 滑动事件
     */
    ScrollInterface scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener, scrolling behaves like a plain WebView.
        if (scrollListener != null) {
            scrollListener.onScrollChange(l, t, oldl, oldt);
        }
    }


    /**
     * 设置滑动事件监听器
     *
     * @param scrollListener
     */
    public void setOnCustomScroolChangeListener(ScrollInterface scrollListener) {
        this.scrollListener = scrollListener;
    }


    /**
     * onScrollChanged监听接口
     */
    public interface ScrollInterface {
        void onScrollChange(int l, int t, int oldl, int oldt);
    }


}
