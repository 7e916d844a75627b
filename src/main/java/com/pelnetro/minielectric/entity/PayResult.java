/*
 * Wraps the raw key-value result of a payment call, copying three named entries into read-only
 * fields.
 */
package com.pelnetro.minielectric.entity;

import java.util.Map;

/**
 * 支付宝支付结果（由 PayTask.payV2 返回的 resultStatus/result/memo 构成）
 */
public class PayResult {

    private String resultStatus;// 9000 成功 6001 取消
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        // Missing keys also leave a field null, since Map.get returns null for an absent key.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() { return resultStatus; }
    public String getResult() { return result; }
    public String getMemo() { return memo; }
}
