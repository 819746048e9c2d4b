/*
 * Turns a parameter map into a server call and a typed result for the app. request, requestGET and
 * requestFile add paging values from myPage, the stored token and version fields, and a session id
 * from the "data" preferences, then hand off to OkHttpCommon. Every response goes to unmashal,
 * which reads a code/msg/data JSON envelope and, depending on clz and isConvertToList, delivers a
 * String, a List or one bean to the IHttpURLs listener. Callers set clz, isConvertToList, myPage
 * and cacheName before calling, since unmashal reads them when the response arrives.
 */
package net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import base.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import model.MyUser;

import okhttp3.Call;

import top.norlerex.me.SettingActivity;

public class OkHttpCommon_impl<T> {

    /**
     * 该类功能：
     * 1、自动解析，可接收List,实体
     * 2、自动记忆缓存
     * 3、自动分页加载
     * 4、上传进度显示
     */
    private Context context;
    private OkHttpCommon okHttpCommon;
    /**
     * Target type for parsing data; null means data is delivered as a raw String.
     */
    public Class clz;
    /**
     * With clz set, true parses data as a JSON array of clz, and false parses it as one object.
     */
    public boolean isConvertToList = false;
    /**
     * When non-null, each request adds pageSize/start, and unmashal records the page size that
     * came back.
     */
    public MyPage myPage;
    /**
     * Receives every success, progress and error outcome; when null, results are dropped.
     */
    private IHttpURLs listener;
    /**
     * Log prefix; the constructors replace it with the parsed class name when clz is given.
     */
    public String TAG = getClass().getSimpleName() + "通用访问返回：";
    SharedPreferences sp;
    /**
     * Filled from the stored "sessionId" on a request when empty, then reused.
     */
    public String sessionId = null;


    /**
     * 不是独立线程！！！
     *
     * @param context
     * @param clz      需要解析的类
     * @param listener http回调监听
     */
    public OkHttpCommon_impl(Context context, Class clz, final IHttpURLs listener) {
        // Only with a non-null context are sp, context, listener and okHttpCommon assigned;
        // otherwise all stay null.
        if (context != null) {
            sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            this.context = context;
            if (clz != null) {
                TAG = clz.getSimpleName() + "\t通用访问:";
            }
            this.listener = listener;

            if (okHttpCommon == null) {
                okHttpCommon = new OkHttpCommon();
            }
        }
    }

    /**
     * 直接关联context 的handler
     *
     * @param context
     * @param clz
     */
    public OkHttpCommon_impl(Context context, Class clz, final Handler handler, final int whatError, final int whatSucc, final MyProgressDialog progressDialog) {
        // Adapts results to Handler messages instead of a caller-supplied listener; context must
        // be non-null here because sp is read from it without a check.
        this.context = context;
        if (clz != null) {
            TAG = clz.getSimpleName() + "\t发出请求:";
        }

        if (okHttpCommon == null) {
            okHttpCommon = new OkHttpCommon();
        }
        sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        //分发回调
        this.listener = new IHttpURLs() {
            @Override
            public void despatch(Object datas, Object numProcess) {
                // Upload progress only closes the dialog; no message is sent.
                if (progressDialog != null) {
                    progressDialog.dismissAll();
                }
            }

            @Override
            public void handleErrorInfo(String msg) {
                if (progressDialog != null) {
                    progressDialog.dismissAll();
                }
                // 200 acts as a "do not send" value for both whatError and whatSucc.
                if (handler != null && whatError != 200) {
                    Message msgData = new Message();
                    msgData.what = whatError;
                    // The error text travels both as obj and as the "err" bundle string.
                    msgData.obj = msg;

                    msgData.getData().putString("err", msg);
                    handler.sendMessage(msgData);
                }
            }

            @Override
            public void despatch(Object datas) {
                if (progressDialog != null) {
                    progressDialog.dismissAll();
                }
                if (handler != null && whatSucc != 200) {
                    Message msgData = new Message();
                    msgData.what = whatSucc;
                    // isConvertToList is read at delivery time and chooses the "list" or "value"
                    // bundle key. The cast requires the result to be Serializable; a
                    // ClassCastException here is raised inside unmashal's try and ends up as the
                    // generic format error.
                    if (isConvertToList) {
                        msgData.getData().putSerializable("list", (Serializable) datas);
                    } else {
                        msgData.getData().putSerializable("value", (Serializable) datas);
                    }

                    handler.sendMessage(msgData);
                }
            }
        };
    }


    /**
     * Maps a transport failure to a user message. Branch order matters because
     * UnknownHostException is an IOException and must be tested first.
     */
    private String errString(Exception e) {

        String msg = "网络不给力，请重试!";
        if (e instanceof TimeoutException) {
            msg = "网络不给力，请重试!";
        } else if (e instanceof IllegalArgumentException) {
            msg = "非法参数!";
        } else if (e instanceof ClassCastException) {
            msg = "转换异常!";
        } else if (e instanceof UnknownHostException) {
            msg = "无法连接到服务器";
        } else if (e instanceof IOException) {
            msg = "当前网络不可用，请检查网络连接";
            // HTTP status is recovered from the exception text: an IOException whose text contains
            // "code is : 500" yields the busy message with 500 appended.
            if (e.toString().contains("code is : " + 404)) {
                msg = "服务器繁忙，稍后重试" + 404;
            } else if (e.toString().contains("code is : " + 500)) {
                msg = "服务器繁忙，稍后重试" + 500;
            } else if (e.toString().contains("code is : " + 502)) {
                msg = "服务器繁忙，稍后重试" + 502;
            }
        }
        // Checked last, so a socket timeout, an IOException subtype, overrides any earlier choice.
        if (e.toString().contains("SocketTimeoutException")) {
            msg = "网络超时，稍后重试！";
        }

        return msg;
    }


    /**
     * 发送POST请求
     *
     * @param map 请求参数
     * @param url 请求地址
     */
    public void request(ArrayMap<String, String> map, String url) {
        // url is instance state that the callbacks and unmashal log, so it holds the most recent
        // call's address.
        this.url = url;
        if (myPage != null) {
            // startBlnLoading runs first so the snapshot and the start offset agree: with 20 items
            // loaded and page size 10, the request asks for start=20, pageSize=10.
            myPage.startBlnLoading();
            // The caller's map is modified in place.
            map.put("pageSize", "" + myPage.getIntPageSize());
            map.put("start", "" + myPage.getIntCurrentSize());
        }

        map.put("token", sp.getString("token", ""));
        map.put("versionCode", "211");
        map.put("platformType", "0");

        if (TextUtils.isEmpty(sessionId)) {
            sessionId = sp.getString("sessionId", "");
        }
        // Guarantees a non-null value for the sessionId and Cookie headers.
        if (sessionId == null) {
            sessionId = "";
        }

        MyUtil.logInfo(TAG + "发出请求\t" + this.url + "\t参数：" + map.keySet().toString());

        // Errors become a user message via errString; response bodies are parsed by unmashal.
        okHttpCommon.execute(context, sessionId, map, url, TAG, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                MyUtil.logInfo(TAG.replace("通用访问", "响应\t") + OkHttpCommon_impl.this.url + "\t返回：\n" + e.toString());
                if (listener != null) {
                    listener.handleErrorInfo(errString(e));
                }
            }

            @Override
            public void onResponse(String s, int i) {
                unmashal(s);
            }
        });

    }

    /**
     * 发送GET请求
     *
     * @param map 请求参数
     * @param url 请求地址
     */
    public void requestGET(ArrayMap<String, String> map, String url) {
        // Same preparation as request, except platformType is not added.
        this.url = url;
        if (myPage != null) {
            myPage.startBlnLoading();
            map.put("pageSize", "" + myPage.getIntPageSize());
            map.put("start", "" + myPage.getIntCurrentSize());
        }

        map.put("token", sp.getString("token", ""));
        map.put("versionCode", "211");

        if (TextUtils.isEmpty(sessionId)) {
            sessionId = sp.getString("sessionId", "");
        }
        if (sessionId == null) {
            sessionId = "";
        }

        MyUtil.logInfo(TAG + "发出请求\t" + this.url + "\t参数：" + map.keySet().toString());

        okHttpCommon.executeGET(context, sessionId, map, url, TAG, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                MyUtil.logInfo(TAG.replace("通用访问", "响应\t") + OkHttpCommon_impl.this.url + "\t返回：\n" + e.toString());
                if (listener != null) {
                    listener.handleErrorInfo(errString(e));
                }
            }

            @Override
            public void onResponse(String s, int i) {
                unmashal(s);
            }
        });

    }


    String url;

    public void requestFile
            (final ArrayMap<String, String> arrayMap, final String key, final Map<String, File>
                    paramsFile, String url) {


        this.url = url;
        arrayMap.put("token", sp.getString("token", ""));
        // BaseActivity.getMyUser() must return a user here, and deviceId needs context to be an
        // Activity, or this method throws before sending.
        arrayMap.put("userId", BaseActivity.getMyUser().getUserId());
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = sp.getString("sessionId", "");
        }
        if (sessionId == null) {
            sessionId = "";
        }

        if (myPage != null) {
            myPage.startBlnLoading();
            arrayMap.put("pageSize", "" + myPage.getIntPageSize());
            arrayMap.put("start", "" + myPage.getIntCurrentSize());
        }

        arrayMap.put("token", sp.getString("token", ""));
        arrayMap.put("inSign", "android");
        arrayMap.put("versionCode", "211");
        arrayMap.put("deviceId", MyUtil.getDeviceId((Activity) context));

        MyUtil.logInfo(TAG + "\t发出上传请求\t" + this.url + "\t附带参数：" + arrayMap.keySet().toString());

        // Compression runs on a new thread so file reads and decoding stay off the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 大于150k的图片先压缩
                for (String k : paramsFile.keySet()) {
                    FileInputStream fis = null;
                    try {
                        File file = paramsFile.get(k);
                        fis = new FileInputStream(file.getPath());
                        // available() is taken as the file size; files above 150 * 1024 = 153600
                        // bytes are recompressed.
                        int length = fis.available();
                        if (length > 150 * 1024) {
                            MyUtil.logInfo("开始压缩图像：" + length / 1024 + "k");
                            ImgCompress com = new ImgCompress();
                            File fileNew = com.startCompress(file, file.getName(), length);
                            fis.close();
                            fis = new FileInputStream(fileNew.getPath());
                            MyUtil.logInfo("图像压缩后：" + fis.available() / 1024 + "k");
                            // The map entry is swapped for the compressed copy. If anything here
                            // throws, such as on a null result from startCompress, the original
                            // file stays in the map.
                            paramsFile.put(k, fileNew);
                        } else {
                            MyUtil.logInfo("无需压缩图像-----------------" + length / 1024 + "k");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
                okHttpCommon.executeFile(context, sessionId, arrayMap, key, paramsFile, url, TAG, new StringCallback() {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a 0–1 fraction, so 0.42 becomes 42. 100 is held back, so the
                        // listener sees only in-between values and completion is left to
                        // onResponse.
                        int current = (int) (100 * progress);

                        MyUtil.logInfo(total + "上传进度:\t" + current + "%");
                        if (listener != null && current < 100) {
                            listener.despatch(total, current);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (listener != null) {
                            listener.handleErrorInfo(errString(e));
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        unmashal(s);
                    }
                });
            }
        }).start();

    }

    /**
     * Parses the envelope {code, msg, data}; code 0 is success, and any other code reports msg. A
     * body that fails to parse or yields no JSON object lands in the catch and reports a generic
     * format message.
     */
    private void unmashal(String s) {
        try {
            MyUtil.logMessage(TAG.replace("发出请求", "响应\t") + url + "\t返回：\n", s);
            JSONObject json = JSON.parseObject(s);
            int code = json.getIntValue("code");
            String msg = json.getString("msg");
            if (code == 0) {
                String data = json.getString("data");
                //没有类说明是取String
                if (clz == null) {
                    // String mode: null data becomes "", the listener gets it first, then it is
                    // cached under cacheName; with no listener, nothing is cached.
                    if (listener != null) {
                        if (data == null) {
                            data = "";
                        }
                        listener.despatch(data);
                        if (cacheName != null && cacheName.length() > 0) {
                            MySharedPreferences.putStringValue(sp, cacheName, data);
                        }
                    }
                }
                //是list类型
                else if (isConvertToList) {
                    // Fewer than two characters means no usable array, as with null or "", so an
                    // empty list is parsed and delivered.
                    if (data == null || data.length() < 2) {
                        data = "[]";
                    }
                    List<T> list = JSON.parseArray(data, clz);
                    if (list == null) {
                        //失败时提示
                        if (listener != null) {
                            listener.handleErrorInfo(msg);
                        }
                    } else {
                        if (myPage != null) {
                            // Records the count that arrived, which grows the offset for the next
                            // page; nothing in this class calls endBlnLoading.
                            myPage.setIntPageSizeNow(list.size());
                            // Cached only while isFirstLoading is true, so later pages do not
                            // overwrite the first page's cache.
                            if (myPage.isFirstLoading()) {//是第一页才保存缓存
                                if (cacheName != null && cacheName.length() > 0) {
                                    MySharedPreferences.putStringValue(sp, cacheName, data);
                                }
                            }
                        } else if (cacheName != null && cacheName.length() > 0) {
                            MySharedPreferences.putStringValue(sp, cacheName, data);
                        }
                        if (listener != null) {
                            listener.despatch(list);
                        }
                    }
                }
                //单独类型
                else {
                    // Short data is replaced by "{}" so parsing gets a valid object.
                    if (data == null || data.length() < 2) {
                        data = "{}";
                    }
                    T bean = (T) JSON.parseObject(data, clz);

                    //如果是用户类,用sp存储一下
                    if (bean instanceof MyUser) {
                        // A parsed MyUser stores the phone number. When it also carries a token,
                        // the static login state is set and the token and login flag are
                        // persisted.
                        MyUtil.logInfo("处理用户信息：");
                        MyUser user = (MyUser) bean;
                        //存储手机号
                        MySharedPreferences.putStringValue(sp, "phone", user.getUsername());
                        //保存登录状态
                        if (!TextUtils.isEmpty(user.getToken())) {
                            MyUtil.logInfo("保存登录token");
                            BaseActivity.loginUser = user;

                            BaseActivity.isLoginStatus = true;
                            MySharedPreferences.putStringValue(sp, MyConstant.tokenKey, user.getToken());
                            MySharedPreferences.putBooleanValue(sp, MyConstant.isLoginKey, true);
                        } else {
                            MyUtil.logInfo("找不到token----------------");
                        }

                    }
                    /************** 解析结果 ********/
                    if (bean != null) {
                        if (cacheName != null && cacheName.length() > 0) {
                            MySharedPreferences.putStringValue(sp, cacheName, data);
                        }
                        if (listener != null) {
                            listener.despatch(bean);
                        }
                    } else {
                        //失败时提示
                        if (listener != null) {
                            listener.handleErrorInfo(msg);
                        }
                    }
                }
            } else {
                //401且已登录时退出登录
                if (code == 401) {
                    // A 401 triggers returnToLogin only when the stored login flag is true; the
                    // listener still receives msg afterwards.
                    boolean login = sp.getBoolean(MyConstant.isLoginKey, false);
                    if (login) {
                        SettingActivity.returnToLogin();
                    }
                }
                if (listener != null) {
                    listener.handleErrorInfo(msg);
                }
            }
        } catch (Exception e) {
            //失败时提示
            if (listener != null) {
                listener.handleErrorInfo("数据格式不正确");
            }
            e.printStackTrace();
        }
    }


    /**
     * Preferences key for caching the data string; null or empty disables caching.
     */
    public String cacheName;


}
