// Stand-in for the Wangmai ad SDK's WMVideoOption, which no registry serves: how a native ad's
// video plays. The stand-in's ads carry no video, so nothing reads it.
package com.wangmai.common.nativepot;

public class WMVideoOption {

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setSilence(boolean silence) {
    }
}
