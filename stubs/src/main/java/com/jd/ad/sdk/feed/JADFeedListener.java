// Stand-in for the JD union ad SDK's JADFeedListener, which no registry serves: what happens to a
// template feed ad.
package com.jd.ad.sdk.feed;

import android.view.View;

public interface JADFeedListener {

    void onLoadSuccess();

    void onLoadFailure(int code, String message);

    void onRenderSuccess(View view);

    void onRenderFailure(int code, String message);

    void onExposure();

    void onClick();

    void onClose();
}
