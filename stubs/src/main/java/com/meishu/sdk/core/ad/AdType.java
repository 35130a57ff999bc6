/* Stand-in for the Meishu ad SDK's ad types (not served): the one its pieces in this app read. */
package com.meishu.sdk.core.ad;

public enum AdType {
    FEED_MIX(7);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
