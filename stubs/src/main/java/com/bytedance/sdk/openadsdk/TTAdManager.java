// Stand-in for Pangle's TTAdManager, which no registry serves: makes ad loaders and asks for the
// permissions ads need.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
