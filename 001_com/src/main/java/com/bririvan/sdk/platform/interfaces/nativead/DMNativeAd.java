package com.bririvan.sdk.platform.interfaces.nativead;

import android.content.Context;
import android.view.View;

import com.bririvan.sdk.common.code.DMAdBiddingCode;

import java.util.List;

/**
 * A native feed ad: the app draws its material and registers its views for clicks.
 */
public interface DMNativeAd {

    DMFeedMaterial getNativeResponse();

    void registerNativeAdInteraction(Context context, View clickView, List<View> contentViewList, NativeAdListener listener);

    long getBidPrice();

    void biddingSuccess(long secondPrice);

    void biddingFailed(long winPrice, DMAdBiddingCode reason);

    void destroy();

    interface NativeAdListener {
        void onAdShow();

        void onAdClick();
    }
}
