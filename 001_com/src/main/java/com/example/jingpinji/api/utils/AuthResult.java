/*
 * Parses the Map an authorization call returns into its status, memo and raw result text, and
 * pulls result_code out of that text.
 */
package com.example.jingpinji.api.utils;

import java.util.Map;

/**
 * 支付宝授权结果（AuthTask.authV2 返回的 Map）：resultStatus 为 "9000" 且 result_code 为 "200"
 * 表示授权成功。result 是 "k=v&amp;k=v" 形式的串，removeBrackets 时去掉值两边的引号/括号。
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> e : rawResult.entrySet()) {
            // Keys other than resultStatus, result and memo are ignored. A null map leaves every
            // field null.
            if ("resultStatus".equals(e.getKey())) {
                resultStatus = e.getValue();
            } else if ("result".equals(e.getKey())) {
                result = e.getValue();
            } else if ("memo".equals(e.getKey())) {
                memo = e.getValue();
            }
        }
        if (result != null) {
            for (String value : result.split("&")) {
                // If several parts start with result_code, the last one wins.
                if (value.startsWith("result_code")) {
                    resultCode = getValue("result_code=", value, removeBrackets);
                }
            }
        }
    }

    private static String getValue(String header, String data, boolean removeBrackets) {
        String v = data.substring(header.length());
        // Strips the first and last character whenever the value starts with a quote or brace.
        // With removeBrackets, result_code="200" gives 200.
        if (removeBrackets && v.length() >= 2 && (v.startsWith("\"") || v.startsWith("{"))) {
            v = v.substring(1, v.length() - 1);
        }
        return v;
    }

    @Override
    public String toString() {
        return "resultCode={" + resultCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
