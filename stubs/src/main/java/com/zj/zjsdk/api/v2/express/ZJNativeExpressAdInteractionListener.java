// Stand-in for the ZJ ad SDK's ZJNativeExpressAdInteractionListener, which no registry serves:
// rendering and interaction events of a template (express) ad.
package com.zj.zjsdk.api.v2.express;

import android.view.View;

public interface ZJNativeExpressAdInteractionListener {

    void onNativeExpressAdRenderSuccess(View view);

    void onNativeExpressAdShow();

    void onNativeExpressAdClick();

    void onNativeExpressAdClose();

    void onNativeExpressAdShowError(int code, String msg);
}
