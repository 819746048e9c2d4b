/*
 * Turns a raw string map from a payment result into three fields, keeping only the keys
 * "resultStatus", "result" and "memo" and ignoring any others. A null map leaves all three fields
 * null.
 */
package top.norlerex.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付返回结果
 */
public class PayResult {
    private String resultStatus;//状态码
    private String result;//返回结果
    private String memo;//附加消息
 
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // TextUtils.equals is null-safe, so a null key matches none of the names and is skipped.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }
 
    @Override
    public String toString() {
        // Example: a map with resultStatus "A" and memo "B" gives
        // "resultStatus={A};memo={B};result={null}".
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }
    public String getResultStatus() {
        return resultStatus;
    }
    public String getMemo() {
        return memo;
    }
}
