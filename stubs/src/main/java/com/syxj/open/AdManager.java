// Stand-in for the JJ ad SDK's (com.syxj) AdManager, which no registry serves: only its
// rewarded-ad load listener is used.
package com.syxj.open;

public final class AdManager {

    private AdManager() {
    }

    public interface IncentiveAdListener {
        void onError(int code, String msg);

        void onLoaded(IncentiveAd ad);
    }
}
