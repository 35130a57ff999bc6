/*
 * Lists the ad run modes, each with a numeric code and a display label. fromCode maps stored codes
 * back to constants.
 */
package com.bririvan.sdk.mode;

/**
 * 广告运行模式
 */
public enum RunMode {
    RELEASE(0, "正式"), DEBUG(1, "测试"), PRE_RELEASE(2, "预发布");

    public final int code;
    public final String value;

    RunMode(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return this.code;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * 正式：0
     * 测试：1
     * 预发布：2
     */
    public static RunMode fromCode(int code) {
        // Any code other than 1 or 2, including 0 and negatives, falls back to RELEASE.
        switch (code) {
            case 1:
                return DEBUG;
            case 2:
                return PRE_RELEASE;
            default:
                return RELEASE;
        }
    }

}
