// Stand-in for TopOn's ATNativeAdInfo, which no registry serves: only its AdPrepareInfo type (the
// views of a native ad) is used.
package com.anythink.core.api;

public final class ATNativeAdInfo {

    private ATNativeAdInfo() {
    }

    public static class AdPrepareInfo {
    }
}
