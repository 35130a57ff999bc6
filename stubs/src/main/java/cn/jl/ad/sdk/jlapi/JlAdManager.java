// Stand-in for the JL ad SDK's ad manager, which no registry serves: makes ad loaders and names
// the SDK version.
package cn.jl.ad.sdk.jlapi;

import android.content.Context;

public final class JlAdManager {

    JlAdManager() {
    }

    public JlAdNative createAdNative(Context context) {
        return new JlAdNative(context);
    }

    public String getSdkVersion() {
        return "stand-in";
    }
}
