// Stand-in for the WindMill (ToBid) SDK's WMCustomInterstitialAdapter, which no registry serves:
// a custom network's interstitial adapter, which the host creates by class name.
package com.windmill.sdk.custom;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public abstract class WMCustomInterstitialAdapter extends WMCustomAdapter {

    public abstract void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra);
}
