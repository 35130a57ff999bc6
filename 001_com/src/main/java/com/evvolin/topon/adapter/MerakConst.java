package com.evvolin.topon.adapter;

import android.content.Context;

import com.evvolin.ssp.open.UBiXInitManger;

/**
 * Starts the UBiX SDK for the adapters, once per app id: each load calls initSDK with the app id
 * of its server extras, and only a new id starts the SDK again.
 */
public final class MerakConst {

    private static volatile MerakConst instance;

    private final Context context;
    private String initAppId;

    private MerakConst(Context context) {
        this.context = context;
    }

    public static MerakConst getInstance(Context context) {
        if (instance == null) {
            synchronized (MerakConst.class) {
                if (instance == null) {
                    instance = new MerakConst(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized void initSDK(String appId) {
        if (appId == null || appId.equals(initAppId)) {
            return;
        }
        UBiXInitManger.getInstance(context).init(appId);
        initAppId = appId;
    }
}
