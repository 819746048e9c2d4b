/*
 * Parses the authorisation map once, in the constructor; the getters only return what it found.
 * Any field not found stays null.
 */
package model;

import java.util.Map;

/**
 * The result of an Alipay authorisation (AuthTask.authV2): resultStatus, and result_code and
 * auth_code read from the "&"-separated key=value pairs of result. removeBrackets drops the braces
 * around a value.
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // Without a result entry, resultStatus is set but resultCode and authCode stay null.
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // A pair with no "=" is skipped.
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            // The value is everything after the first "=", so "a=b=c" yields "b=c".
            String value = pair.substring(i + 1);
            // With removeBrackets, "{123}" becomes "123" and "{}" becomes "". A lone "{" is kept,
            // because it does not end with "}".
            if (removeBrackets && value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            String key = pair.substring(0, i);
            // Other keys are ignored. If a key repeats, the later pair overwrites the earlier one.
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultStatus() {
        return resultStatus;
    }

}
