/*
 * Settings for one ad slot's request. The constructor sets only the code id; the others keep their
 * initial values here: empty user id, extra and request id, zero view sizes, and false flags.
 */
package com.bririvan.sdk.common.config;

/**
 * One ad request: the ad slot (code id) and how the ad is shown.
 */
public class DMAdConfig {
    private String codeId;
    private String userId = "";
    private String extra = "";
    private String requestId = "";
    /**
     * View width and height start at zero; callers read them without a check against zero.
     */
    private int viewWidth;
    private int viewHeight;
    private boolean closeDislikeDialog;
    private boolean interactionAdClickCloseDialog;
    private boolean onViewRemoveNotDestroy;

    /**
     * codeId is stored as given, null included. BannerAdLoader hands it to the round as the slot
     * id for the track reports.
     */
    public DMAdConfig(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtra() {
        return extra;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public boolean isCloseDislikeDialog() {
        return closeDislikeDialog;
    }

    public boolean isInteractionAdClickCloseDialog() {
        return interactionAdClickCloseDialog;
    }

    public boolean getOnViewRemoveNotDestroy() {
        return onViewRemoveNotDestroy;
    }
}
