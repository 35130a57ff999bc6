/*
 * Builds the BidResult reported after an auction for one load result, as either winner or loser.
 * buildBidResult sorts the related results by descending eCPM with the shared comparator from
 * getEcpmComparator and uses the top one as the local candidate for the price paid on a win. On a
 * loss it copies the winning bid from the failure reason, but only when that bid is at least this
 * result's own eCPM; otherwise the result describes itself as first.
 */
package com.zj.zjsdkplug.internal.bid;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BidResults {
    /**
     * Created lazily by getEcpmComparator and reused after that.
     */
    public static Comparator<AdLoadResult> descendingEcpmComparator;

    @NonNull
    public static BidResult buildBidResult(boolean success, @NonNull AdLoadResult callback,
                                           @Nullable List<AdLoadResult> relatedList,
                                           @Nullable BidSuccessInfo successInfo, @Nullable BidFailedReason failedReason) {
        BidResult mBidResult = new BidResult();
        mBidResult.slotId = callback.slotId;
        if (relatedList != null && !relatedList.isEmpty()) {
            // The sort is in place, so the caller's list is reordered highest eCPM first.
            Collections.sort(relatedList, getEcpmComparator());
        }
        AdLoadResult top_ecpm_callback = relatedList == null || relatedList.isEmpty() ? null : relatedList.get(0);
        if (success) {
            mBidResult.adInfo = callback.getBidAdInfo();
            mBidResult.statusCode = 102;
            mBidResult.firstPrice = callback.getEcpm();
            mBidResult.firstAdnId = callback.slotConfig.adnId;
            mBidResult.firstType = callback.slotConfig.extras.isBidding() ? 3 : 1;
            ////////////////////////////// calculate the second price ////////////////////////////////////
            int final_price;
            int final_adnid;
            int final_bid_type;
            int final_sub_price;    // stands for second price
            // The remote second price is capped at the winner's own eCPM and counts as 0 when no
            // success info is given.
            int dsp_ecpm = successInfo == null ? 0 : Math.min(callback.getEcpm(), successInfo.getSecondECPM());
            int pan_ecpm = top_ecpm_callback == null ? 0 : top_ecpm_callback.getEcpm();
            // Ties go to the local price. Example: own eCPM 500, successInfo second 300, top
            // related 400 gives dsp_ecpm min(500, 300) = 300 and pan_ecpm 400, so subPrice is 400
            // with the top related result's adnId and bid type.
            boolean use_local_top_price = pan_ecpm >= dsp_ecpm;
            final_price = use_local_top_price ? pan_ecpm : dsp_ecpm;
            if (use_local_top_price) {
                // -1 marks that the chosen side has no data to name an adn.
                final_adnid = top_ecpm_callback == null ? -1 : top_ecpm_callback.slotConfig.adnId;
            } else {
                final_adnid = successInfo == null ? -1 : BidResult.parseAdnId(successInfo.getSecondAdnId());
            }
            if (use_local_top_price) {
                // Bid type 3 is used for bidding slots and also as the default when nothing is
                // known; 1 for other slots.
                final_bid_type = top_ecpm_callback == null
                        ? 3 :
                        top_ecpm_callback.slotConfig.extras.isBidding() ? 3 : 1;
            } else {
                final_bid_type = successInfo == null
                        ? 3 : successInfo.getSecondType();
            }
            // The sub price is the higher of the two candidates, with no further adjustment.
            final_sub_price = final_price;
            ////////////////////////////// calculate the second price ////////////////////////////////////
            mBidResult.subPrice = final_sub_price;
            mBidResult.subAdnId = final_adnid;
            mBidResult.subType = final_bid_type;
        } else if (failedReason != null && failedReason.getFirstECPM() >= callback.getEcpm()) {
            // Reached only when the reason's winning eCPM is at least this result's own: own 500
            // with reason first 600 takes the reason's status and firstPrice 600, while a first of
            // 400 falls to the last branch.
            mBidResult.statusCode = failedReason.getReasonCode();
            mBidResult.firstPrice = failedReason.getFirstECPM();
            mBidResult.firstAdnId = BidResult.parseAdnId(failedReason.getAdnId());
            mBidResult.firstType = failedReason.getBidType();
            int min_ts = Math.min(failedReason.getTs(), mBidResult.ts);    // use the smaller ts
            mBidResult.ts = min_ts;
            // Ad info here describes the winning ad from the reason's fields, not this result's
            // ad.
            mBidResult.adInfo = new AdInfo2(
                    failedReason.getAdUserName(), failedReason.getAdTitle(),
                    failedReason.getAdnMaterialType(), failedReason.getAdnMaterialUrl());
        } else {
            // Covers a failure with no reason or with a lower reported winning price: the result
            // names itself as first with the same status 102 as a win, and the sub fields keep
            // their defaults.
            mBidResult.statusCode = 102;
            mBidResult.firstPrice = callback.getEcpm();
            mBidResult.firstAdnId = callback.slotConfig.adnId;
            mBidResult.firstType = callback.slotConfig.extras.isBidding() ? 3 : 1;
            mBidResult.adInfo = callback.getBidAdInfo();
        }
        return mBidResult;
    }

    public static Comparator<AdLoadResult> getEcpmComparator() {
        if (BidResults.descendingEcpmComparator == null) {
            BidResults.descendingEcpmComparator = new Comparator<AdLoadResult>() {
                @Override
                public int compare(AdLoadResult r0, AdLoadResult r1) {
                    // Positive when r1's eCPM is larger, so higher eCPMs sort first.
                    return r1.getEcpm() - r0.getEcpm();
                }
            };
        }
        return BidResults.descendingEcpmComparator;
    }


}
