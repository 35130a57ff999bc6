// Stand-in for Pangle's TTAdLoadType, which no registry serves: whether an ad is loaded to be
// shown now or preloaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN,
    PRELOAD,
    LOAD
}
