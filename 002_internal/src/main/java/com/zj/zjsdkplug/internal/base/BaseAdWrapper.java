package com.zj.zjsdkplug.internal.base;

import android.view.ViewGroup;

import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdkplug.internal.adapter.DefaultAdLoadResult;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.loader.AdBiddable;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.request.AdLoadResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wrappers that draw into a container the host gives (ad type 0: splash-style ads,
 * feed containers): it owns the controller, request id and reward listener, and records the
 * events the controller reports, for the host's view of the ad.
 */
public abstract class BaseAdWrapper implements AdWrapper, AdBiddable {
    public AdLoadResult adController;
    public String requestId;
    public ZJRewardListener rewardListener;
    public final List<Integer> events = new ArrayList<>();

    public abstract void show(ViewGroup container);

    public final AdLoadResult getAdController() {
        if (adController == null) adController = new DefaultAdLoadResult();
        return adController;
    }

    @Override
    public void setAdController(AdLoadResult controller) {
        adController = controller;
        if (requestId != null && !requestId.isEmpty()) controller.setRequestId(requestId);
    }

    @Override
    public AdInfo2 getAdInfo() {
        return new AdInfo2(null, null, 0, null);
    }

    @Override
    public void handleEvent(int event, int code, String msg, Object o) {
        events.add(event);
        if (event == 2 || event == 9) getAdController().notifyStateChanged();
    }

    @Override
    public void onBidResult(boolean win, BidResult result) throws Throwable {
    }

    @Override
    public int queryEcpm() {
        return 0;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    public void setRewardListener(ZJRewardListener listener) {
        rewardListener = listener;
    }

    @Override
    public void onDestroy() {
        adController = null;
        rewardListener = null;
    }
}
