package com.zj.zjsdkplug.internal.mapper;

import android.util.Pair;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.nativead.BaiduBiddingUtils;

import java.util.LinkedHashMap;

/** Puts an auction's outcome (BidResult) in the form each platform's bid report takes. */
public class AdFailureMapper {

    /** Kuaishou: the status (2: lost to another adn) and the reason, with the winner's price. */
    public static Pair<Integer, AdExposureFailedReason> toExposureFailure(BidResult result) {
        AdExposureFailedReason reason = new AdExposureFailedReason()
                .setWinEcpm(result.firstPrice)
                .setAdnType(result.firstType == 3 ? 2 : 3)
                .setAdnName(String.valueOf(result.firstAdnId));
        return new Pair<>(2, reason);
    }

    /** IPD DSP: the winner's price and adn, and the reason code. */
    public static com.ipd.dsp.api.BidFailedReason toBidFailedReason(BidResult result) {
        com.ipd.dsp.api.BidFailedReason reason = new com.ipd.dsp.api.BidFailedReason();
        reason.winPrice = result.firstPrice;
        reason.winAdn = result.firstAdnId;
        reason.reason = toBidFailCode(result);
        return reason;
    }

    /** The platforms that take a loss as two strings: the reason code and the winning adn. */
    public static Pair<String, String> mapFailure(BidResult result) {
        return new Pair<>(String.valueOf(toBidFailCode(result)), String.valueOf(result.firstAdnId));
    }

    /** The platforms that take a map for a won bid. */
    public static LinkedHashMap<String, Object> toWinInfo(BidResult result) {
        return BaiduBiddingUtils.buildBidInfo(result);
    }

    /** The platforms that take a map for a lost bid. */
    public static LinkedHashMap<String, Object> toLossInfo(BidResult result) {
        return toBidFailPair(result).second;
    }

    public static Pair<Integer, LinkedHashMap<String, Object>> toBidFailPair(BidResult result) {
        return BaiduBiddingUtils.buildBidFailInfo(result, result.statusCode);
    }

    public static int toBidFailCode(BidResult result) {
        return BaiduBiddingUtils.mapBidFailCode(result.statusCode);
    }
}
