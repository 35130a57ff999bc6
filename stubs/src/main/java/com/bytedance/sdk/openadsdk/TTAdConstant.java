// Stand-in for Pangle's TTAdConstant, which no registry serves: constants of the ad SDK.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    /** Interaction type of an ad that downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }

    /** The scene an ad is shown in. */
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
