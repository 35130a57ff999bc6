package com.lansabex.wm.sdk.core.model;

/**
 * Hears ad events. Event types: 100 request, 101 loaded, 102 load failed, 104 exposed,
 * 105 clicked, 106 closed, 113 ad window ready, 202 video started, 204 paused, 206 completed,
 * 207 video failed, 210 video ready.
 */
public interface AdEventListener {
    void handleEvent(AdEvent event);

    void setEventListener(AdEventListener listener);
}
