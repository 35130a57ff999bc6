// Stand-in for the JL ad SDK's entry AdSdk, which no registry serves. start succeeds once init
// was given an app id, else fails (code 1001); it answers on the main thread.
package cn.jl.ad.sdk.jlapi;

import android.content.Context;
import android.text.TextUtils;

import cn.jl.ad.sdk.model.JlConfig;

import com.example.stubads.StubAds;

public final class AdSdk {

    public interface Callback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    private static final JlAdManager MANAGER = new JlAdManager();
    private static volatile String appId;

    private AdSdk() {
    }

    public static void init(Context context, JlConfig config) {
        appId = config.getAppId();
    }

    public static void start(final Callback callback) {
        final boolean ok = !TextUtils.isEmpty(appId);
        StubAds.post(() -> {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFail(1001, "app id is empty");
            }
        });
    }

    public static JlAdManager getAdManager() {
        return MANAGER;
    }
}
