package com.bririvan.sdk.platform.bean;

/**
 * What the aggregation knows about one channel ad: the channel's ids, the SDK's ad slot, and the
 * prices (raw price, and the bid price after the profit rate), all in fen.
 */
public class ChannelAdTracker {
    private int dspId;
    private String channelAppId = "";
    private String channelCodeId = "";
    private String dmCodeId = "";
    private long templateId;
    private int profitRate;
    private long price;
    private long bidPrice;
    private long bidTs;
    private String material;

    public int getDspId() {
        return dspId;
    }

    public void setDspId(int dspId) {
        this.dspId = dspId;
    }

    public String getAppId() {
        return channelAppId;
    }

    public String getChannelAppId() {
        return channelAppId;
    }

    public void setChannelAppId(String channelAppId) {
        this.channelAppId = channelAppId;
    }

    public String getChannelCodeId() {
        return channelCodeId;
    }

    public void setChannelCodeId(String channelCodeId) {
        this.channelCodeId = channelCodeId;
    }

    public String getDmCodeId() {
        return dmCodeId;
    }

    public void setDmCodeId(String dmCodeId) {
        this.dmCodeId = dmCodeId;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public int getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(int profitRate) {
        this.profitRate = profitRate;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getBid() {
        return bidPrice;
    }

    public void setBidPrice(long bidPrice) {
        this.bidPrice = bidPrice;
    }

    /** What the profit rate kept back of the raw price. */
    public long getProfit() {
        return price - bidPrice;
    }

    public long getBidTs() {
        return bidTs;
    }

    public void setBidTs(long bidTs) {
        this.bidTs = bidTs;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }
}
