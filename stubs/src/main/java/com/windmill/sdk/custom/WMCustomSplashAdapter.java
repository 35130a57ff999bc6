// Stand-in for the WindMill (ToBid) SDK's WMCustomSplashAdapter, which no registry serves: a
// custom network's splash adapter, which the host creates by class name.
package com.windmill.sdk.custom;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public abstract class WMCustomSplashAdapter extends WMCustomAdapter {

    public abstract void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract void showAd(Activity activity, ViewGroup container, Map<String, Object> serverExtra);
}
