// Stand-in for the QQ open SDK's Tencent, which no registry serves: the app only tells it that
// the user has granted the permissions; nothing else runs.
package com.tencent.tauth;

public class Tencent {

    private Tencent() {
    }

    public static void setIsPermissionGranted(boolean granted) {
    }
}
