/*
 * Builds and sends OkHttpUtils requests: form POST, multipart POST with files, and GET. Each
 * attaches the same session headers: sessionId, a JSESSIONID cookie, a fixed version and a fresh
 * encodeKey from MyUtil. Each also tags the request with its URL and applies 40 s connect, 60 s
 * read and 30 s write timeouts, given in milliseconds. Results reach the caller's callback
 * asynchronously.
 */
package net;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import common.MyUtil;

import java.io.File;
import java.util.Map;

public class OkHttpCommon {

    private String getDesValue() {
        int ran1 = (int) (Math.random() * 9000)+1000;
        return System.currentTimeMillis() + "_" + ran1;
    }

    public OkHttpCommon() {
    }

    /**
     * 发送表单POST请求
     * @param context
     * @param sessionId
     * @param params
     * @param url
     * @param TAG
     * @param callback
     */
    public void execute(Context context, String sessionId, Map<String, String> params, String url, String TAG, StringCallback callback) {

        // Tagging with the URL lets requests be looked up or cancelled by address through
        // OkHttpUtils.
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .tag(url)
                .params(params)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Charset", "UTF-8");


        // sessionId goes out twice, as a plain header and as the servlet session cookie.
        builder.addHeader("sessionId",sessionId);
        builder.addHeader("Cookie", "JSESSIONID=" + sessionId);
        builder.addHeader("version", "211");
        // encodeKey is generated per request, not reused.
        builder.addHeader("encodeKey", MyUtil.generateEncodeKey());
        builder.build()
                .connTimeOut(40000)
                .readTimeOut(60000)
                .writeTimeOut(30000)
                .execute(callback);

    }

    /**
     * Multipart upload: the files map is added under the form field key. No form-urlencoded
     * Content-Type is set, so the builder chooses the body type for the file parts.
     */
    public void executeFile(Context context, String sessionId,Map<String, String> params, String key,Map<String, File> files, String url, String TAG, Callback callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .tag(url)
                .params(params)
                .files(key,files)
                .addHeader("Charset", "UTF-8");
        builder.addHeader("sessionId",sessionId);
        builder.addHeader("Cookie", "JSESSIONID=" + sessionId);
        builder.addHeader("version", "211");
        builder.addHeader("encodeKey", MyUtil.generateEncodeKey());
        builder.build()
                .connTimeOut(40000)
                .readTimeOut(60000)
                .writeTimeOut(30000)
                .execute(callback);

    }

    /**
     * GET variant: the GetBuilder encodes params into the query string, with the same headers and
     * timeouts.
     */
    public void executeGET(Context context, String sessionId, Map<String, String> params, String url, String TAG, StringCallback callback) {
        GetBuilder builder = OkHttpUtils.get().url(url)
                .tag(url)
                .params(params)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Charset", "UTF-8");
        builder.addHeader("sessionId",sessionId);
        builder.addHeader("Cookie", "JSESSIONID=" + sessionId);
        builder.addHeader("version", "211");
        builder.addHeader("encodeKey", MyUtil.generateEncodeKey());
        builder.build()
                .connTimeOut(40000)
                .readTimeOut(60000)
                .writeTimeOut(30000)
                .execute(callback);

    }
}
