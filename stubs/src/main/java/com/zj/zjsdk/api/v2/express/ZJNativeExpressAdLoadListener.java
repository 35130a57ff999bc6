// Stand-in for the ZJ ad SDK's ZJNativeExpressAdLoadListener, which no registry serves: the
// result of a template (express) ad load.
package com.zj.zjsdk.api.v2.express;

import java.util.List;

public interface ZJNativeExpressAdLoadListener {

    void onError(int code, String msg);

    void onAdLoaded(List<ZJNativeExpressAd> ads);
}
