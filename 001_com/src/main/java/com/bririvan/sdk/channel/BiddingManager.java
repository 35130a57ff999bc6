/*
 * Picks the highest-priced ad among channel ads that loaded, returns it, and reports the loss to
 * every other bidder. cacheWinningAd drives this: it checks its inputs, calls selectBiddingWinner,
 * gives the winner a fresh expiry and the config's code id, then adds it to the shared cache pool
 * and re-sorts the pool. Losing TemplateAd instances put trackers into one shared list, which is
 * sent in a single TrackReporter.report call; other losers report through their own biddingFailed.
 * The remaining public methods are standalone helpers that build bid trackers and classify a
 * channel code.
 */
package com.bririvan.sdk.channel;

import android.content.Context;

import com.bririvan.sdk.common.bean.TemplateAd;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.core.TrackReporter;
import com.bririvan.sdk.feed.ChannelAdEntry;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.log.LogUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 竞价
 */
public class BiddingManager {

    /**
     * 竞价获取最高价渠道
     *
     * @param context         上下文
     * @param templateId      模板id
     * @param loadSuccessList 竞价列表
     * @return 最高价渠道
     */
    public ChannelAdEntry selectBiddingWinner(Context context, int templateId, List<ChannelAdEntry> loadSuccessList, String dmCodeId, String TAG) {
        //竞价成功的渠道
        ChannelAdEntry biddingSuccess = null;
        //竞价失败渠道列表
        List<ChannelAdEntry> biddingFailList = new ArrayList<>();
        //竞价
        for (int i = 0; i < loadSuccessList.size(); i++) {
            // One pass keeps the running maximum, and only a strictly higher price takes over, so
            // a tie goes to the earlier entry. Example: prices 50, 80, 80 make the first 80 the
            // winner, and 50 plus the second 80 the losers. Null entries are skipped, and the
            // caller's list is cleared after the loop whether or not anyone wins.
            ChannelAdEntry cachedEntry = loadSuccessList.get(i);
            if (cachedEntry != null) {
                LogUtils2.debug(TAG + "竞价渠道: " + cachedEntry.getChannelName() + " ,价格 = " + cachedEntry.getPrice() + " 分,竞价渠道 : " + loadSuccessList.size() + " 个");
                if (biddingSuccess == null) {
                    biddingSuccess = cachedEntry;
                } else {
                    if (cachedEntry.getPrice() > biddingSuccess.getPrice()) {
                        biddingFailList.add(biddingSuccess);
                        biddingSuccess = cachedEntry;
                    } else {
                        biddingFailList.add(cachedEntry);
                    }
                }
            }
        }
        //清除竞价列表
        loadSuccessList.clear();
        //判断竞价是否成功
        if (biddingSuccess == null) {
            //竞价失败
            return null;
        }
        //竞价成功的最高价
        long maxPrice = biddingSuccess.getPrice();
        //竞价成功的渠道
        LogUtils2.info(TAG + "竞价成功的渠道: " + biddingSuccess.getChannelName() + " ,价格 = " + maxPrice + " 分");
        // Every loser is given the same winning price and reason code. A single bidder reaches the
        // else branch, because there are no losses to report.
        if (!biddingFailList.isEmpty()) {
            //竞价失败上报tracker列表
            ArrayList<UnionTracker.UnionDspTracker> bidTrackerList = new ArrayList<>();
            //遍历竞价失败列表
            for (int i = 0; i < biddingFailList.size(); i++) {
                ChannelAdEntry biddingFailEntry = biddingFailList.get(i);
                if (biddingFailEntry != null) {
                    // A loser whose ad is null gets no report, and neither does a TemplateAd loser
                    // without a tracker.
                    DMTemplateAd biddingFailAd = biddingFailEntry.getAd();
                    if (biddingFailAd != null) {
                        LogUtils2.error(TAG + "竞价失败的渠道: " + biddingFailEntry.getChannelName() + " ,价格 = " + biddingFailAd.getBidPrice() + " 分");
                        // 模板广告
                        if (biddingFailAd instanceof TemplateAd) {
                            // A TemplateAd loser does not report on its own; instead it hands the
                            // shared bidTrackerList to biddingFailedPrivate.
                            TemplateAd biddingFailTemplateAd = (TemplateAd) biddingFailAd;
                            ChannelAdTracker biddingFailTracker = biddingFailEntry.getTracker();
                            if (biddingFailTracker != null) {
                                //上报竞价失败
                                biddingFailTemplateAd.biddingFailedPrivate(bidTrackerList, biddingFailTracker, maxPrice, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
                            }
                        } else {
                            //上报竞价失败
                            biddingFailAd.biddingFailed(maxPrice, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
                        }
                    }
                }
            }
            // One report call covers every tracker left in the list. Nothing is sent if the list
            // stayed empty.
            if (!bidTrackerList.isEmpty()) {
                //直接上报竞价失败渠道
                TrackReporter.report(context, templateId, "https://u-sdk-track.adnet.example/union/lwin", dmCodeId,
                        bidTrackerList, TAG + "->竞价失败渠道列表->");
            }
        } else {
            LogUtils2.error(TAG + "竞价失败的渠道为空,无需上报渠道竞价失败");
        }
        return biddingSuccess;
    }

    /**
     * 竞价 选取 获胜结果并缓存渠道广告
     *
     * @param context         上下文
     * @param templateId      模板id
     * @param loadSuccessList 此次请求成功的渠道广告
     * @param adCachePool     缓存渠道广告池
     */
    public void cacheWinningAd(Context context, int templateId, List<ChannelAdEntry> loadSuccessList,
                               List<ChannelAdEntry> adCachePool, DMAdConfig dmAdConfig, String TAG) {
        if (loadSuccessList == null || loadSuccessList.isEmpty()) {
            LogUtils2.error(TAG + "请求失败");
            return;
        }
        // This is checked before the auction runs, so a missing pool or config leaves the loaded
        // list uncleared and reports no loss.
        if (adCachePool == null || dmAdConfig == null) {
            LogUtils2.error(TAG + "缓存池或配置为空,未请求到有效的缓存广告");
            return;
        }
        //竞价获取最高价渠道广告
        ChannelAdEntry winningAd = selectBiddingWinner(context, templateId, loadSuccessList, dmAdConfig.getCodeId(), TAG);
        // The expiry window starts when the winner enters the pool, not when its ad loaded.
        if (winningAd != null) {
            winningAd.refreshExpireTime();
            winningAd.setCodeId(dmAdConfig.getCodeId());
            //保存
            adCachePool.add(winningAd);
            //排序：价格高的在前，价格相同时有效期早的在前
            Collections.sort(adCachePool, (o1, o2) -> {
                // Sorts by price descending, then by expireTime ascending. Example: A(100, expires
                // 5000), B(100, expires 3000) and C(200) sort to C, B, A. A freshly cached winner
                // therefore sits behind older entries of equal price.
                int res = Long.compare(o2.getPrice(), o1.getPrice());
                if (res == 0) {
                    return Long.compare(o1.getExpireTime(), o2.getExpireTime());
                }
                return res;
            });
        } else {
            LogUtils2.error(TAG + "未请求到有效的缓存广告");
        }
    }

    /**
     * 组装广告出价Tracker
     *
     * @param bidTrackerList   出价tracker
     * @param channelAdTracker 渠道tracker
     */
    public void appendBidTracker(List<UnionTracker.UnionDspTracker> bidTrackerList,
                                 ChannelAdTracker channelAdTracker,
                                 String TAG) {
        // A null list or a null tracker makes the call a silent no-op.
        if (bidTrackerList == null) {
            return;
        }
        if (channelAdTracker == null) {
            return;
        }
        UnionTracker.UnionDspTracker tracker = OpenUtils.createChannelTracker(channelAdTracker, "聚合SDK->" + TAG + "组装广告出价Tracker->");
        bidTrackerList.add(tracker);
    }

    /**
     * 判断是否第三方渠道
     */
    public boolean isThirdPartyChannel(String channelCode) {
        // Case is ignored, so any casing of the SDK's own code gives false and every other code
        // gives true. channelCode must not be null, because equalsIgnoreCase is called on it.
        return !channelCode.equalsIgnoreCase("domob");
    }

    /**
     * 组装竞价发送tracker
     *
     * @param dspId dsp id
     */
    public UnionTracker.UnionDspTracker buildBidTracker(int dspId, ChannelAdTracker tracker) {
        // dspId is always set, but the app id and ad zone id are copied only when the tracker is
        // non-null.
        UnionTracker.UnionDspTracker.Builder builder = UnionTracker.UnionDspTracker.newBuilder();
        try {
            builder.setUnionDspId(dspId);
            if (tracker != null) {
                builder.setUnionAppid(tracker.getChannelAppId());
                builder.setUnionAdZoneId(tracker.getChannelCodeId());
            }
        } catch (Throwable t) {
            try {
                // Any Throwable from the setters, or from this logging, is swallowed, so a message
                // holding the fields set so far is still returned.
                LogUtils2.error(dspId + "渠道组装req-tracker异常 : " + t.toString());
            } catch (Throwable e) {
                // ignore
            }
        }
        return builder.build();
    }
}
