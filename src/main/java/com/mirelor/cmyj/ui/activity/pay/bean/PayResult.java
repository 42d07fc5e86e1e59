/*
 * Parses an Alipay result string into its status and result parts; other parts, such as memo, are
 * not kept.
 */
package com.mirelor.cmyj.ui.activity.pay.bean;

import android.text.TextUtils;

/**
 * Alipay's answer string "resultStatus={9000};memo={...};result={...}" split into its parts.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null or empty input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus has to be tested before result, because 'resultStatus=...' also starts
            // with 'result'.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            }
        }
    }

    /**
     * The text between "key={" and the closing "}".
     */
    private String value(String part, String key) {
        String prefix = key + "={";
        // A part without the '={' opening or the closing brace gives null; for example,
        // 'result=ok' yields null.
        if (!part.startsWith(prefix) || !part.endsWith("}")) {
            return null;
        }
        return part.substring(prefix.length(), part.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
