/*
 * Holds the two values read from Alipay's result map.
 */
package com.yc.picturecoloring.pay;

import java.util.Map;

/**
 * Alipay's answer to payV2: resultStatus ("9000" when paid) and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing.
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
