/*
 * Loads JingDong native ads for the AnyThink mediation layer, either as a plain load or as a
 * client-side bid. Each request first asks the shared JADATInitManager singleton to initialise the
 * SDK, and its success callback starts loadNativeAd. That method reads the slot id, unit type and
 * size from the server and local maps, builds a JADSlot for the unit type, and passes loading
 * either to an express-ad wrapper or to JADNative. The isBidding flag is set by
 * startBiddingRequest before the shared load path runs. It decides whether results reach the
 * inherited bidding listener as a price or the load listener as cached ads.
 */
package com.anythink.network.jingdong;

import android.content.Context;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;

import java.util.Map;

public class JADATAdapter extends CustomNativeAdapter {

    JADNative nativeAd;//Feeds广告
    /**
     * Set by loadNativeAd from the slot_id server key, so getNetworkPlacementId returns null until
     * a load has reached that point.
     */
    private String placementId;
    /**
     * Read again on each load: 1 selects the express slot, 2 the self-render feed slot, and 3 or
     * any other value the splash-style slot.
     */
    int unitType;
    /**
     * False for plain loads. Once startBiddingRequest sets it, nothing in this class resets it, so
     * this instance keeps reporting through the bidding path.
     */
    boolean isBidding;//是否走bidding接口返回
 
    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtra, final Map<String, Object> localExtra) {
        // Loading waits for SDK init. Requests that arrive while an init is running are queued by
        // the manager and all resume when it finishes.
        JADATInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadNativeAd(context, serverExtra, localExtra);
            }

            @Override
            public void onFail(String error) {
                // The manager's failure text already joins code and message, so the error code
                // passed here is left empty.
                notifyATLoadFail("", error);
            }
        });
    }

    @Override
    public void destory() {
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return JADATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return JADATInitManager.getInstance().getNetworkName();
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // This must be set before the shared load path starts, because loadNativeAd passes the
        // flag into its listeners. The biddingListener argument is not stored; results go through
        // the inherited mBiddingListener. The method always returns true, and the outcome arrives
        // later.
        isBidding = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    private void loadNativeAd(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        placementId = ATInitMediation.getStringFromMap(serverExtra, JADATInitManager.SLOT_ID_KEY);
        unitType = ATInitMediation.getIntFromMap(serverExtra, JADATInitManager.UNIT_TYPE_KEY);
        // Sizes arrive in pixels and are converted below to the dp units the slot builder takes.
        // For example, 1080 px at density 3.0 gives 1080 / 3 + 0.5 = 360.5, which truncates to
        // 360.
        int width = ATInitMediation.getIntFromMap(localExtra, "key_width");
        int height = ATInitMediation.getIntFromMap(localExtra, "key_height");
        // Only a show_close value of exactly 1 hides the close button, and only express slots use
        // it; skipTime is used only by the splash-style slot.
        int show_close = ATInitMediation.getIntFromMap(serverExtra, JADATInitManager.SHOW_CLOSE_KEY);
        int skipTime = ATInitMediation.getIntFromMap(serverExtra, JADATInitManager.SKIP_TIME_KEY);
        width = JADATInitManager.px2dip(context, width);
        height = JADATInitManager.px2dip(context, height);

        JADSlot slot;
        // Only the express case sets a layout size and the close flag; the other two set a
        // preferred image size. The default branch shares the splash case, so an unknown unit type
        // still builds an adType 1 request with the skip delay.
        switch (unitType) {
            case JADATInitManager.EXPRESS_FEED_TYPE:    //模板
                slot = new JADSlot.Builder()
                        .setSlotID(placementId)
                        .setSize(width, height) // 模板广告尺寸（单位：dp）
                        .setCloseButtonHidden(show_close == 1)
                        .build();
                break;
            case JADATInitManager.SELF_RENDER_FEED_TYPE:    //自渲染
                slot = new JADSlot.Builder()
                        .setSlotID(placementId)
                        .setImageSize(width, height) // 广告位希望的图片尺寸（单位：dp）
                        .setAdType(2) // 广告所属类型为信息流类广告
                        .build();
                break;

            case JADATInitManager.SELF_RENDER_SPLASH_TYPE:          //开屏
            default:
                slot = new JADSlot.Builder()
                        .setSlotID(placementId)
                        .setImageSize(width, height)
                        .setSkipTime(skipTime) // 跳过按钮延时显示时长
                        .setAdType(1) // 广告所属类型为开屏广告
                        .build();
                break;
        }

        if (unitType == JADATInitManager.EXPRESS_FEED_TYPE) {//模板
            // The express wrapper is given the application context, not the caller's context.
            Context applicationContext = context.getApplicationContext();
            final JADATNativeExpressAd expressAD = new JADATNativeExpressAd(applicationContext, slot);
            expressAD.loadAD(new JADATNativeExpressLoadListener() {
                @Override
                public void onAdLoaded(CustomNativeAd... customNativeAds) {
                    // The wrapper's extra supplies the price that decides the bid outcome. For a
                    // plain load, the ads go to the cache listener instead.
                    JADATInitManager.getInstance().handleAdLoadedCallback( isBidding, expressAD.getJADExtra(), mBiddingListener, mLoadListener, customNativeAds);
                }

                @Override
                public void onAdLoadError(String errorCode, String errorMessage) {
                    notifyATLoadFail(errorCode, errorMessage);
                }
            });
        } else {//自渲染广告
            // Self-render feed and splash slots both load through JADNative; the listener receives
            // the unit type and bidding flag so it can build and report the ads itself.
            nativeAd = new JADNative(slot);
            nativeAd.loadAd(new JADATNativeLoadListener(context, nativeAd, unitType, isBidding, false, mBiddingListener, mLoadListener));
        }
    }


    /**
     * Builds the same slot as loadNativeAd, but it reads placementId and unitType from the fields,
     * so loadNativeAd must have set them first.
     */
    private JADSlot buildSlot(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {

        int width = ATInitMediation.getIntFromMap(localExtra, "key_width");
        int height = ATInitMediation.getIntFromMap(localExtra, "key_height");
        int show_close = ATInitMediation.getIntFromMap(serverExtra, JADATInitManager.SHOW_CLOSE_KEY);
        int skipTime = ATInitMediation.getIntFromMap(serverExtra, JADATInitManager.SKIP_TIME_KEY);

        width = JADATInitManager.px2dip(context, width);
        height = JADATInitManager.px2dip(context, height);

        JADSlot slot;
        switch (unitType) {
            case JADATInitManager.EXPRESS_FEED_TYPE:    //模板
                slot = new JADSlot.Builder()
                        .setSlotID(placementId)
                        .setSize(width, height) // 模板广告尺寸（单位：dp）
                        .setCloseButtonHidden(show_close == 1)
                        .build();
                break;
            case JADATInitManager.SELF_RENDER_FEED_TYPE:    //自渲染
                slot = new JADSlot.Builder()
                        .setSlotID(placementId)
                        .setImageSize(width, height) // 广告位希望的图片尺寸（单位：dp）
                        .setAdType(2) // 广告所属类型为信息流类广告
                        .build();
                break;

            case JADATInitManager.SELF_RENDER_SPLASH_TYPE:          //开屏
            default:
                slot = new JADSlot.Builder()
                        .setSlotID(placementId)
                        .setImageSize(width, height)
                        .setSkipTime(skipTime) // 跳过按钮延时显示时长
                        .setAdType(1) // 广告所属类型为开屏广告
                        .build();
                break;
        }

        return slot;
    }
 
}
