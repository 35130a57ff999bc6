// Part of the stand-in for the ZJ ad SDK (the host of the ZJ plug-in), which no registry serves:
// what the ZJ config server would give, the slots (platform and platform slot id) of each position
// id, comes from the data file zjsdk/slots.json; an ad load hands the position and its slots to
// the plug-in's dispatcher, found by name as the host finds its plug-in.
package com.zj.zjsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;

public final class ZjPlugin {
    public static final String PACKAGE = "com.zj.zjsdkplug.internal.";
    public static final String SLOTS = "/zjsdk/slots.json";
    private static JSONObject slots;

    private ZjPlugin() {
    }

    /** The slots the config gives for a position id; none for an unknown one. */
    public static synchronized JSONArray slots(String positionId) {
        if (slots == null) {
            try (InputStream in = ZjPlugin.class.getResourceAsStream(SLOTS)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                slots = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException | NullPointerException e) {
                throw new IllegalStateException("no slot config " + SLOTS, e);
            }
        }
        JSONArray a = slots.optJSONArray(positionId);
        return a == null ? new JSONArray() : a;
    }

    /** Starts the platform SDKs that need a start before their loads (Kuaishou, GDT) under the host's app ids, once. */
    public static void startPlatforms(Context context) {
        if (KsAdSDK.getLoadManager() == null) {
            KsAdSDK.init(context, new SdkConfig.Builder().appId("zj-ks-app").build());
        }
        if (!GDTAdSdk.isInitialized()) {
            GDTAdSdk.init(context, "zj-gdt-app");
        }
    }

    /** Whether the plug-in is there to load ads. */
    public static boolean available() {
        try {
            Class.forName(PACKAGE + "load.AdLoaderBase");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Makes the dispatcher (adloader.NAME) with the arguments and, on the main thread after the
     * caller's turn (as a network answer comes), loads the position's slots.
     */
    public static Object load(String dispatcher, String positionId, Class<?>[] types, Object... args) {
        if (args[0] instanceof Context) {
            startPlatforms((Context) args[0]);
        }
        try {
            Object loader = Class.forName(PACKAGE + "adloader." + dispatcher).getConstructor(types).newInstance(args);
            Method load = loader.getClass().getMethod("load", JSONArray.class);
            JSONArray positionSlots = slots(positionId);
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    load.invoke(loader, positionSlots);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("ZJ plug-in: " + dispatcher, e);
                }
            });
            return loader;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ZJ plug-in: " + dispatcher, e);
        }
    }
}
