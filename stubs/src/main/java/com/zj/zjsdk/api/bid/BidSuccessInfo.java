// Stand-in for the ZJ ad SDK's BidSuccessInfo, which no registry serves: the second price of an
// outside auction an ad won.
package com.zj.zjsdk.api.bid;

public class BidSuccessInfo {
    public int secondECPM;
    public String secondAdnId;
    public int secondType;

    public int getSecondECPM() { return secondECPM; }
    public String getSecondAdnId() { return secondAdnId; }
    public int getSecondType() { return secondType; }
}
