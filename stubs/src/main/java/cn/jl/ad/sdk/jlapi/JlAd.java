// Stand-in for the JL ad SDK's JlAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package cn.jl.ad.sdk.jlapi;

import com.example.stubads.AdScreen;

import java.util.Map;

/** What JL's loaded ads share: the code id, its price and the bid results they were told. */
public class JlAd {
    public final String codeId;
    public Map<String, Object> biddingSuccess;
    public Map<String, Object> biddingFail;
    public boolean destroyed;
    public boolean shown;

    public JlAd(String codeId) {
        this.codeId = codeId;
    }

    public int getEcpm() {
        return AdScreen.price(codeId);
    }

    public boolean isValid() {
        return !destroyed && !shown;
    }

    public void reportBiddingSuccess(Map<String, Object> info) {
        biddingSuccess = info;
    }

    public void reportBiddingFail(Map<String, Object> info) {
        biddingFail = info;
    }

    public void destroy() {
        destroyed = true;
    }

    public String title() {
        return "JL广告 " + codeId;
    }
}
