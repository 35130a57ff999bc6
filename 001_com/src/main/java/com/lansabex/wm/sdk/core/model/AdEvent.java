package com.lansabex.wm.sdk.core.model;

/** One ad event (see {@link AdEventListener} for the types). */
public interface AdEvent {
    int getType();

    AdErrorInfo getError();

    /** What the event concerns: the ad data, or the view that was shown or clicked. */
    Object getData();

    int getVideoDuration();
}
