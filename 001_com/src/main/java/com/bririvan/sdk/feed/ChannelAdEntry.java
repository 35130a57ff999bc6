/*
 * Holds one loaded channel ad together with the bid price and expiry used to choose it and cache
 * it. The price is copied from the ad once, at construction. The expiry stays 0 until
 * refreshExpireTime is called, and isValid treats 0 as not valid.
 */
package com.bririvan.sdk.feed;

import com.bririvan.sdk.constant.AdConstants;
import com.bririvan.sdk.platform.base.AbstractChannel;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.util.PlatformUtils;

/**
 * 渠道广告 实体
 */
public class ChannelAdEntry {

    /**
     * 渠道对象
     */
    public AbstractChannel channel;

    /**
     * 广告对象
     */
    public DMTemplateAd ad;

    /**
     * 渠道
     */
    public String channelName = "";
    /**
     * 渠道广告上报tracker
     */
    public ChannelAdTracker tracker;
    /**
     * 价格
     */
    public long price = 0L;

    /**
     * 有效期
     */
    public long expireTime = 0L;


    /**
     * The ad slot code id, set from the config when the entry wins and is cached; it stays empty
     * until then.
     */
    public String codeId = "";

    /**
     * 激励视频是否渲染成功
     */
    public boolean rewardRendered = false;

    /**
     * 构造方法
     *
     * @param channel 渠道
     * @param ad      广告
     * @param tracker 渠道广告 上报tracker
     */
    public ChannelAdEntry(AbstractChannel channel, DMTemplateAd ad, ChannelAdTracker tracker) {
        this.channel = channel;
        this.ad = ad;
        // A null channel leaves channelName empty, and a null ad leaves price at 0, so such an
        // entry loses to any positive bid.
        if (channel != null) {
            this.channelName = channel.name();
        }
        if (ad != null) {
            // Later changes to the ad's bid price are not reflected in this entry.
            this.price = ad.getBidPrice();
        }
        this.tracker = tracker;
    }

    /**
     * 获取渠道
     */
    public AbstractChannel getChannel() {
        return channel;
    }

    /**
     * 获取广告
     */
    public DMTemplateAd getAd() {
        return ad;
    }

    /**
     * 价格
     */
    public long getPrice() {
        return price;
    }

    /**
     * 渠道
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * 判断是否有效
     */
    public boolean isValid() {
        // Returns false when the expiry was never set, and from the millisecond expireTime is
        // reached onward.
        return expireTime != 0 && System.currentTimeMillis() < expireTime;
    }

    /**
     * 获取有效期时间戳
     */
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * 刷新有效期
     */
    public void refreshExpireTime() {
        // The constant is added to currentTimeMillis, so it is read as milliseconds. Each call
        // restarts the window from now rather than extending the old one.
        this.expireTime = System.currentTimeMillis() + AdConstants.CACHE_EXPIRE_TIME;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public boolean isRewardRendered() {
        return rewardRendered;
    }

    /**
     * 设置激励视频是否渲染成功
     */
    public void setRewardRendered(boolean rewardVideoRenderSuccess) {
        this.rewardRendered = rewardVideoRenderSuccess;
    }

    /**
     * 渠道广告上报 Tracker
     */
    public ChannelAdTracker getTracker() {
        return tracker;
    }

    @Override
    public String toString() {
        // Includes the expiry formatted by PlatformUtils, along with the toString output of the
        // channel, tracker and ad objects.
        return "\n{" +
                " 渠道 : " + channelName +
                ", price : " + price +
                ", 广告位ID : " + codeId +
                ", 有效期至 : " + PlatformUtils.formatDateTime(expireTime) +
                ", 激励视频是否渲染成功 : " + rewardRendered +
                ", ChannelAdTracker= " + tracker +
                ", channel= " + channel +
                ", DMTemplateAd= " + ad +
                '}';
    }

}
