// Stand-in for the ZJ ad SDK's BidFailedReason, which no registry serves: why an ad lost an
// outside auction (the winner's price, adn and material).
package com.zj.zjsdk.api.bid;

public class BidFailedReason {
    public int reasonCode;
    public int firstECPM;
    public String adnId;
    public int bidType;
    public int ts;
    public String adTitle;
    public String adUserName;
    public int adnMaterialType;
    public String adnMaterialUrl;

    public int getReasonCode() { return reasonCode; }
    public int getFirstECPM() { return firstECPM; }
    public String getAdnId() { return adnId; }
    public int getBidType() { return bidType; }
    public int getTs() { return ts; }
    public String getAdTitle() { return adTitle; }
    public String getAdUserName() { return adUserName; }
    public int getAdnMaterialType() { return adnMaterialType; }
    public String getAdnMaterialUrl() { return adnMaterialUrl; }
}
