// Stand-in for TopOn's AdError, which no registry serves: an error with TopOn's code, the
// network's code and a message.
package com.anythink.core.api;

public class AdError {

    private final String code;
    private final String platformCode;
    private final String desc;

    AdError(String code, String platformCode, String desc) {
        this.code = code;
        this.platformCode = platformCode;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "code " + code + (platformCode.isEmpty() ? "" : "/" + platformCode) + ": " + desc;
    }
}
