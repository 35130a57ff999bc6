package com.anythink.network.jingdong;

import android.content.Context;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;

import java.util.List;

/**
 * Load listener of a self-render JADNative request. Each material of the answer becomes a
 * JADATNativeAd of the request's unit type; they go to TopOn as a bid or as a load through
 * JADATInitManager.handleAdLoadedCallback. A failure goes to the bidding listener when bidding,
 * else to the load listener.
 */
public class JADATNativeLoadListener implements JADNativeLoadListener {

    private final Context context;
    private final JADNative jadNative;
    private final int unitType;
    private final boolean isBidding;
    private final ATBiddingListener biddingListener;
    private final ATCustomLoadListener loadListener;

    /**
     * The fifth argument's use is not known from the one caller, which passes false; it is not
     * used.
     */
    public JADATNativeLoadListener(Context context, JADNative jadNative, int unitType, boolean isBidding, boolean unused,
                                   ATBiddingListener biddingListener, ATCustomLoadListener loadListener) {
        this.context = context;
        this.jadNative = jadNative;
        this.unitType = unitType;
        this.isBidding = isBidding;
        this.biddingListener = biddingListener;
        this.loadListener = loadListener;
    }

    @Override
    public void onLoadSuccess() {
        List<JADMaterialData> dataList = jadNative.getDataList();
        if (dataList == null || dataList.isEmpty()) {
            onLoadFailure(-1, "JAD native ad data is empty");
            return;
        }
        JADATNativeAd[] ads = new JADATNativeAd[dataList.size()];
        for (int i = 0; i < ads.length; i++) {
            ads[i] = new JADATNativeAd(context, jadNative, dataList.get(i), unitType);
        }
        JADATInitManager.getInstance().handleAdLoadedCallback(isBidding, jadNative.getJADExtra(), biddingListener, loadListener, ads);
    }

    @Override
    public void onLoadFailure(int code, String message) {
        if (isBidding) {
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(code + " | " + message), null);
            }
        } else if (loadListener != null) {
            loadListener.onAdLoadError(String.valueOf(code), message);
        }
    }
}
