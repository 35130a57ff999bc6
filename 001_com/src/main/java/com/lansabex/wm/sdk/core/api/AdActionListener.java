package com.lansabex.wm.sdk.core.api;

import com.lansabex.wm.sdk.core.model.AdEvent;

/** Hears what the user does with a shown ad (its clicks). */
public interface AdActionListener {
    void handleEvent(AdEvent event);
}
