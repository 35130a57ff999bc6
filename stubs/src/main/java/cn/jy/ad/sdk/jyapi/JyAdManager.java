// Stand-in for the JY ad SDK's ad manager, which no registry serves: makes ad loaders.
package cn.jy.ad.sdk.jyapi;

import android.content.Context;

public final class JyAdManager {

    JyAdManager() {
    }

    public JyAdNative createAdNative(Context context) {
        return new JyAdNative(context);
    }
}
