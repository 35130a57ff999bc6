// Stand-in for the Wangmai ad SDK's WMVideoListener, which no registry serves: what happens to a
// native ad's video.
package com.wangmai.common.nativepot;

public interface WMVideoListener {

    void onStart();

    void onComplete();

    void onError(String error);

    void onStop();
}
