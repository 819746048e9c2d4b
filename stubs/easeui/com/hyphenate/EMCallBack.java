// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
