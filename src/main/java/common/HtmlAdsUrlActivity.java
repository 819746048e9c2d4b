/*
 * Shows a web page from the intent's "url" extra in an in-app WebView, with a title bar, a bottom
 * bar for back, forward and reload, and an optional share button. initTop reads the intent extras,
 * then initView builds extraHeaders from a stored "hash" value and the app version and calls
 * initWebView, which creates the WebView, loads the url and wires its clients. Load progress,
 * scroll direction and bridge clicks become Messages for messageHandler, which updates the
 * progress bar, title and bottom bar. Headers go only to navigations that headersFor judges
 * same-host, and bridgeTrusted records that for the bridge's login call. When a page finishes, the
 * article's read is reported once, and injected scripts send the first visible image and the meta
 * description back through the bridge for sharing.
 */
package common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import model.IndexHome;

import net.OkHttpCommon_impl;

import top.norlerex.login.LoginActivity;

/**
 * 内嵌网页浏览页面
 */
@SuppressLint({"JavascriptInterface", "NewApi"})
public class HtmlAdsUrlActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    // Used by onFling as both the minimum horizontal travel in pixels and the minimum x velocity
    // for a horizontal swipe.
    int swipeThreshold = 10;
    // Initial page address. headersFor compares every later navigation against its host, and it is
    // the title fallback when no title is available.
    private String url = "";
    LiuBangWebView webView;

    @BindView(2131296262)
    TextView Tv_fileName;// 下载进度
    @BindView(2131296729)
    LinearLayout ll_buttom;//底部控制栏
    @BindView(2131296615)
    ImageView iv_go;//go_or_stop

    @BindView(2131296520)
    FrameLayout mFullScreenCondtainer;//用于全屏状态
    @BindView(2131296848)
    FrameLayout mContentView;//网页正常状态

    @BindView(2131296711)
    LinearLayout ll__progress;//顶部栏：加载进度条


    private boolean isShare;
    private String title;
    private IndexHome newsItem;//被分享或阅读的文章
    /******************************
     * 访问权限
     **********************************/
    private Map<String, String> extraHeaders = new HashMap<>();
    // Fallback version sent in the "app_lbw_android" header if initView cannot read the installed
    // versionCode.
    private int appVersionCode = 136;
    private GestureDetector gestureDetector;// 手势

    private Intent intent;
    private static String TYPE_SHARE = "1";
    private static String TYPE_READ = "0";
    // Distance from the bottom of the viewport to the bottom of the content at the previous scroll
    // event; the next event compares against it to tell scroll direction.
    private float lastScrollOffset = 0f;

    private String shareImage=null;
    private String shareDescription=null;

    // Set on the first finished page so that later pages loaded in the same screen do not report
    // another read.
    private boolean readReported;//阅读数已上报
    // Written in onPageStarted on the UI thread and read by bridge calls, which WebView runs on a
    // background thread, so volatile keeps the latest value visible.
    private volatile boolean bridgeTrusted;//当前页面与初始网页同一主机

    // Exposed to page scripts as window.norlerex. The click methods only post messages -1 and -2,
    // and the handler has no action for either.
    public class LiuBangJavascriptInterface {

        public LiuBangJavascriptInterface() {
        }

        @JavascriptInterface
        public void alert(String w) {
        }

        @JavascriptInterface
        public void clickOnCompany(String clickOnCompany, String clickOnCompanyShowText) {
            // The two-argument form prefers the show text when it has at least one non-space
            // character. For example, ("p1", "  ") sends "p1" and ("p1", "Detail") sends "Detail".
            Message message = new Message();
            message.what = -2;
            if (clickOnCompanyShowText != null && clickOnCompanyShowText.trim().length() >= 1)
                message.obj = clickOnCompanyShowText;
            else
                message.obj = clickOnCompany;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void clickOnCompany(String clickOnCompany) {
            Message message = new Message();
            message.what = -2;
            message.obj = clickOnCompany;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void clickOnPostDetail(String clickOnPostDetail, String clickOnPostDetailShowText) {
            Message message = new Message();
            message.what = -1;
            if (clickOnPostDetailShowText != null && clickOnPostDetailShowText.trim().length() >= 1)
                message.obj = clickOnPostDetailShowText;
            else
                message.obj = clickOnPostDetail;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void clickOnPostDetail(String clickOnPostDetail) {
            Message message = new Message();
            message.what = -1;
            message.obj = clickOnPostDetail;
            messageHandler.sendMessage(message);
        }


        @JavascriptInterface
        public void toast(String toast) {
            MessageBox.showShort(HtmlAdsUrlActivity.this, toast);
        }

        //分享url图片
        @JavascriptInterface
        public void hcReturnImg(String toast) {
            // Receives the src found by the injected image script; shareArticle passes it to the
            // share dialog, and onPageFinished resets it for each page.
            shareImage=toast;
            MyUtil.logInfo("shareImage:"+shareImage);
        }

        //分享描述
        @JavascriptInterface
        public void showDescription(String value) {

            shareDescription = value;
            MyUtil.logInfo("shareDescription:"+shareDescription);
        }

        @JavascriptInterface
        public void login(String url) {
            // Ignored unless the current page started on the same host as the initial url, so
            // other sites cannot open login or store a return address.
            if (!bridgeTrusted) {
                return;
            }
            // Addresses longer than five characters are saved as "startTourl" for use after login;
            // clearSessionAndFinish resets this key to empty.
            if(url!=null&&url.length()>5){
                SharedPreferences sharedPref = getSharedPreferences("data", MODE_PRIVATE);
                MySharedPreferences.putStringValue(sharedPref, "startTourl", url);
            }
            Intent intent = new Intent(HtmlAdsUrlActivity.this, LoginActivity.class);
            startActivity(intent);
        }


    }
    /******************************
     * 网页状态
     **********************************/
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg_handler) {
            // what codes: 0 is load progress, -3 is bottom bar visibility from scrolling, and
            // -200, -1 and -2 are accepted with no action.
            switch (msg_handler.what) {
                case 0:// progress_bar
                    Tv_fileName.setText("请您稍等" + msg_handler.arg1 + "%");
                    if (msg_handler.arg1 >= 99) {
                        //简单判断如果不能后退、就用标题
                        if (!webView.canGoBack() && title != null && title.length() >= 1) {
                            tv_msg.setText(title);
                        } else {
                            String tmPString = webView.getTitle();
                            tv_msg.setText(tmPString == null ? url.replace("http://", "") : tmPString);
                        }
                        ll__progress.setVisibility(View.GONE);

                        // 设置 前进图标
                        if (webView.canGoForward())
                            iv_go.setImageResource(2131558534);
                        else
                            iv_go.setImageResource(2131099868);

                        // Jumps back to the top once loading completes, so a new page opens at its
                        // start.
                        webView.scrollTo(0, 0);

                    } else {
                        ll__progress.setVisibility(View.VISIBLE);
                    }
                    break;

                case -200://新闻阅读与分享数
                    break;
                case -1:// onClickOnPostDetail(帖子详情)
                    break;
                case -2:// onClickOnCompany(公司详情)
                    break;
                case -3:// hidden bottom

                    // arg1 1 means the user is moving down the page, which hides the bar; any
                    // other value shows it.
                    if (msg_handler.arg1 == 1)//上拉
                        ll_buttom.setVisibility(View.GONE);
                    else//下滑
                        ll_buttom.setVisibility(View.VISIBLE);

                    break;
            }
            super.handleMessage(msg_handler);
        }
    };


    /**
     * 新闻分享或阅读 上报接口
     * @param id 文章 id
     * @param type 0 阅读，1 分享
     */
    private void reportReadOrShare(String id, String type) {
        // Sends the result back through messageHandler as message -200 or -500, with caching,
        // class mapping, paging and list conversion all switched off below.
        OkHttpCommon_impl <Object> api = new OkHttpCommon_impl<Object>(
                mContext,
                HtmlAdsUrlActivity.this.getClass(),
                messageHandler,
                -200,
                -500,
                null);
        api.cacheName = null;
        api.clz = null;
        api.myPage = null;
        api.isConvertToList = false;
        api.TAG = this.getClass() + " 阅读或分享资讯文章";
        ArrayMap<String, String> params1 = new ArrayMap<>();
        // type is TYPE_READ "0" or TYPE_SHARE "1".
        params1.put("id", id);
        params1.put("type", type);
        String url = "http://api.newsapp.example/app-api/app/common/readOrShareInformation";
        api.request(params1, url);
    }

    /**
     * 初始化 webView
     */
    private void initWebView() {
        // Built from the application context and added to mContentView in code, so it is not one
        // of the bound views.
        webView = new LiuBangWebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.addView(webView);

        gestureDetector = new GestureDetector(this);

        //初始计算距离底部的高度
        //文档内容高度乘以文档缩放比例 – WebView控件的高度 + WebView卷起的高度
        lastScrollOffset = (webView.getContentHeight() * webView.getScale() - webView.getHeight())
                + webView.getScrollY();
        //容器的左上顶点是坐标原点(0,0)，水平向右方向为x轴增长方向，垂直向下方向为y轴增长方向
        //初始顶点为(0,0)，滚动后的距离总是大于等于0
        webView.setOnCustomScroolChangeListener(new LiuBangWebView.ScrollInterface() {
            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                //可滚动范围
                float nowOffset = (webView.getContentHeight() * webView.getScale() - (webView
                        .getHeight() + webView.getScrollY()));//换算离底部距离
                Message msg = new Message();
                msg.what = -3;

                //判断用户处于上拉与下拉（上拉距离底部减少，下拉增多）
                msg.arg1 = 1;
                // A shrinking distance means the user moves down the page and the bar hides; a
                // growing distance shows it, and exactly 0 counts as hiding.
                if (nowOffset < lastScrollOffset || nowOffset == 0)
                    msg.arg1 = 1;//上拉，隐藏
                else
                    msg.arg1 = 2;//下拉，展示

                // Edge overrides: at or past the bottom the bar always hides, and otherwise at the
                // very top it always shows. The bottom check wins if both hold.
                if (nowOffset <= 0) {//网页最底部
                    msg.arg1 = 1;
                } else if (webView.getScrollY() <= 0) {//顶部距离为0（总是大于等于零）
                    msg.arg1 = 2;
                }

                // Only non-negative readings are kept, so overscroll values do not distort the
                // next comparison.
                if (nowOffset >= 0 && webView.getScrollY() >= 0) {
                    lastScrollOffset = nowOffset;
                }
                // Calls handleMessage directly instead of queuing, so the bar changes within the
                // same scroll callback.
                messageHandler.handleMessage(msg);
            }
        });

        //开启JavaScript支持
        WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);// 允许执行 JavaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置 Javascript是否可以打开窗口，默认为false。
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        webSettings.setBuiltInZoomControls(false);// 关闭内置缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 启用协议缓存功能
        webSettings.setDefaultFontSize(18);// 设置默认字体大小
        webSettings.setLightTouchEnabled(true);
        // Pages that do not declare a charset are decoded as GBK.
        webSettings.setDefaultTextEncodingName("GBK");

        // web 缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // DOM database and application cache both live under the app's files directory plus
        // MyConstant.webCacheDir.
        String dir = getFilesDir().getAbsolutePath() + MyConstant.webCacheDir;
        MyUtil.logInfo("网页路径 cacheDirPath："+dir);
        webSettings.setDatabasePath(dir);
        webSettings.setAppCachePath(dir);
        webSettings.setAppCacheEnabled(true);

        webView.setBackgroundColor(0x00000000);// 透明背景

        webView.loadUrl(url, extraHeaders);
        MyUtil.logInfo("网页路径："+url);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = progress;
                messageHandler.sendMessage(msg);
            }
        });


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                bridgeTrusted = headersFor(url) == extraHeaders;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // newsItem comes from the "news" extra. Without it, no read is reported.
                if (newsItem != null && !readReported) {// 读数+1
                    readReported = true;
                    reportReadOrShare(newsItem.getInfoId(), TYPE_READ);
                }

                //分享文章 收集默认分享图片与分享描述
                shareImage=null;
                shareDescription=null;
                fetchPageImageAndDescription();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyUtil.logInfo(url);
                // Every link is loaded again in this WebView with the headers headersFor allows
                // for that target. Returning true stops the WebView from also loading it with
                // default handling.
                view.loadUrl(url, headersFor(url));
                return true;
            }


        });


        // Downloads are handed to whichever app handles the link, through MyDownLoadStart.
        webView.setDownloadListener(new MyDownLoadStart());

        // 定义JavaScript方法接口
        webView.addJavascriptInterface(new LiuBangJavascriptInterface(), "norlerex");

        ((LinearLayout) findViewById(2131296797)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back bar button steps back through page history first and closes the screen
                // only when there is no history.
                if (webView.canGoBack()) {
                    webView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    clearSessionAndFinish();
                }
            }
        });

        // 设置 前进图标
        iv_go.setImageResource(2131558534);
        ((LinearLayout) findViewById(2131296753)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });

        ((LinearLayout) findViewById(2131296796)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });


        //汇总title 进度条、网页标题、url
        title = intent.getStringExtra("title");
        if (title != null && title.length() >= 1)
            tv_msg.setText(title);
        else {
            tv_msg.setText(TextUtils.isEmpty(url) ? "" : url.replace("http://", ""));
        }

    }

    /**
     * 仅向与初始网页同一主机的地址附带访问权限请求头
     */
    private Map<String, String> headersFor(String target) {
        // With no initial url or no target there is no host to compare, so no headers are sent and
        // bridgeTrusted becomes false.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target)) {
            return new HashMap<>();
        }
        Uri base = Uri.parse(url);
        Uri dest = Uri.parse(target);
        String baseHost = base.getHost();
        String destScheme = dest.getScheme();
        boolean sameHost = baseHost != null && baseHost.equalsIgnoreCase(dest.getHost());
        boolean schemeOk = destScheme != null
                && ("https".equalsIgnoreCase(destScheme) || destScheme.equalsIgnoreCase(base.getScheme()));
        return sameHost && schemeOk ? extraHeaders : new HashMap<String, String>();
    }

    /**
     * 初始化 上层 title bar
     */
    @Override
    protected void initTop() {
        // Sets url, isShare and newsItem, which initWebView, headersFor and the share button rely
        // on.
        intent = getIntent();
        url = intent.getStringExtra("url");
        isShare = intent.getBooleanExtra("isShare", false);
        newsItem = (IndexHome) intent.getSerializableExtra("news");
        // 切换回退
        iv_left.setBackgroundResource(2131558518);
        iv_left.setPadding(5, 5, 5, 5);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSessionAndFinish();
            }
        });

        // The share button is shown only when the caller asked for sharing and also passed a news
        // item, which shareArticle needs for its report.
        btn_right.setVisibility(isShare && newsItem != null ? View.VISIBLE : View.INVISIBLE);//分享事件
        iv_right.setImageResource(2131558493);
        tv_right.setVisibility(View.GONE);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle();
            }
        });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 获取 应用 hash
        SharedPreferences sharedPref = getSharedPreferences("data", MODE_PRIVATE);
        // A stored value is added as the "hash" header only if it is longer than one character.
        String hash=sharedPref.getString("hash","");
        if(hash.length()>1){
            extraHeaders.put("hash", hash);
        }

        try {
            // The installed versionCode replaces the fallback 136. If the lookup fails, the stack
            // trace is printed and 136 stays.
            appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 访问权限，1、版本号
        extraHeaders.put("app_lbw_android", "" + appVersionCode);

        // 创建 浏览器网页
        initWebView();
    }

    /**
     * 分享文章
     */
    private void shareArticle() {
        // Shares the initial url with the current page title and whatever image and description
        // the injected scripts have returned so far, which may still be null.
        MyUtil.showShareDialog(mContext,url, webView.getTitle(), shareDescription, shareImage, false);//分享文章

        //记录分享事件
        reportReadOrShare(newsItem.getInfoId(), TYPE_SHARE);
    }



    // Resets the saved "startTourl", removes all cookies and closes the screen. The title back
    // button, the bottom back button with no history and the hardware back key all end here.
    public void clearSessionAndFinish() {
        SharedPreferences sharedPref =getSharedPreferences("data", MODE_PRIVATE);
        MySharedPreferences.putStringValue(sharedPref, "startTourl","");

        webView.scrollTo(0, 0);

        try {
            // Exceptions from cookie cleanup are printed and swallowed, so finish still runs.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private class MyDownLoadStart implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // The download address is opened with ACTION_VIEW, leaving the actual download to
            // another app.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            MessageBox.showShort(HtmlAdsUrlActivity.this, "开始下载...");
        }
    }

    /**
     * 设置页面标题
     */
    @Override
    protected String setUmengTitle() {
        return "内嵌网页";
    }

    /**
     * 收集网页中第一张可见图片与描述，用于分享
     */
    public void fetchPageImageAndDescription() {
        // Posted to messageHandler so the loadUrl calls run on the handler's thread, after the
        // current callback returns.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                // The script walks img elements in document order and stops at the first one where
                // neither the element nor any ancestor up to BODY has inline display none or
                // visibility hidden. If none qualify, the last image is used. With no images,
                // null.src throws, so hcReturnImg is never called and shareImage stays null.
                webView.loadUrl("javascript:"+
                                "window.norlerex.hcReturnImg(" +
                                                "(function() {"+
                                                        "function isVisiableElement(element) {"+
                                                            "if (element.tagName=='BODY') {"+
                                                                "if (element.style && (element.style.display=='none' || element.style.visibility =='hidden')) "+
                                                                    "{"+
                                                                        "return false;"+
                                                                    "} else {"+
                                                                        "return true;"+
                                                                    "}"+
                                                              "}"+

                                                        "if (element.style && (element.style.display=='none' || element.style.visibility =='hidden')) "+
                                                        "{"+
                                                        "return false;"+
                                                        "} else {"+
                                                            "return isVisiableElement(element.parentNode);"+
                                                        "}"+
                                                    "}"+
                                                    "function getImage() {"+
                                                        "var array = document.getElementsByTagName('img');" +
                                                        "if (array.length>0) {" +
                                                            "var obj;"+
                                                            "for(var i=0; i<array.length; i++) {"+
                                                                "obj = array[i];"+
                                                                "if (isVisiableElement(obj))"+
                                                                "break;"+
                                                            "}"+
                                                            "return obj;" +
                                                        "}" +
                                                        "return null;" +
                                                    "}" +
                                                    "return getImage();" +
                                                "})().src" +
                                       ")"
                );
                // If the page has no meta description, querySelector returns null and the call
                // throws, so shareDescription stays null.
                webView.loadUrl("javascript:"+
                        "window.norlerex.showDescription(document.querySelector('meta[name=\"description\"]').getAttribute('content'));");
            }
        });
    }


    /**
     * 设置页面标layout
     */
    @Override
    protected int setLayout() {
        return 2131427518;
    }

    /**
     * 关闭时
     */
    @Override
    public void onPause() {
        super.onPause();
        // Ends the "浏览器" page in the analytics agent before pausing the session, matching
        // onResume's start.
        MobclickAgent.onPageEnd("浏览器"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    /**
     * 开始时
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("浏览器"); // 统计页面
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        // Rejects flings that drift more than 40px vertically, and returns true only for a
        // left-to-right swipe. For example, X from 100 to 200 with 10px vertical drift and
        // velocityX 500 returns true.
        float X1 = me1.getX();
        float Y1 = me1.getY();
        float X2 = me2.getX();
        float Y2 = me2.getY();

        if (Math.abs(Y1 - Y2) > 40) {//上下偏移过大
            return false;
        }

        if (X1 - X2 > swipeThreshold && Math.abs(velocityX) > swipeThreshold) {
            // 从右向左滑
            return false;
        } else if (X2 - X1 > swipeThreshold && Math.abs(velocityX) > swipeThreshold) {
            // 从左向右滑
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a back key closes the screen; held-key repeats are ignored.
        // Returning false reports the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            clearSessionAndFinish();
        }
        return false;
    }

}
