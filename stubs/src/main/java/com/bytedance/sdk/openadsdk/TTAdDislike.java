// Stand-in for Pangle's TTAdDislike, which no registry serves: the "not interested" choice on an
// ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    /** What the user picked in the "not interested" dialog. */
    interface DislikeInteractionCallback {

        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
