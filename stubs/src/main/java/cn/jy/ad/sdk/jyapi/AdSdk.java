// Stand-in for the JY ad SDK's entry AdSdk, which no registry serves. start succeeds once init
// was given an app id, else fails (code 1001); it answers on the main thread.
package cn.jy.ad.sdk.jyapi;

import android.content.Context;
import android.text.TextUtils;

import cn.jy.ad.sdk.model.JyConfig;

import com.example.stubads.StubAds;

public final class AdSdk {

    public interface Callback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    private static final JyAdManager MANAGER = new JyAdManager();
    private static volatile String appId;

    private AdSdk() {
    }

    public static void init(Context context, JyConfig config) {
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

    public static JyAdManager getAdManager() {
        return MANAGER;
    }
}
