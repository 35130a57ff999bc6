package com.bririvan.sdk.common.code;

/**
 * Why a bid lost, as told to the channel that lost it.
 */
public enum DMAdBiddingCode {
    BUY_THROUGH_OTHER_CHANNEL(1),
    LOW_PRICE(2),
    TIMEOUT(3);

    private final int code;

    DMAdBiddingCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
