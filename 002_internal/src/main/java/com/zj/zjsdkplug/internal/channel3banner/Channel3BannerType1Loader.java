/*
 * Loads a Pangle banner express ad and exposes it through one PlatformAd wrapper; the banner_type
 * 0 and 2 loaders subclass it unchanged. load builds an AdSlot for one ad sized from the options
 * and asks the SDK for banner express ads. onNativeExpressAdLoad keeps the first ad and passes the
 * wrapper to deliver, while onError passes it to error. The wrapper's view attaches the
 * interaction and dislike listeners, renders, and returns the express view, so events come back
 * through this loader only after view is called.
 */
package com.zj.zjsdkplug.internal.channel3banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Pangle express ad (platform 3, banner_type 1): the SDK's template ad, rendered into its own view;
 * its dislike (close) closes it.
 */
public class Channel3BannerType1Loader extends PlatformAdLoader implements TTAdNative.NativeExpressAdListener,
        TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback {
    public TTNativeExpressAd express;
    public View view;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            // Price is read from the SDK's media extra map. A missing or non-numeric value yields
            // 0, and a value such as 12.9 becomes 12 through intValue.
            Object price = express.getMediaExtraInfo().get("price");
            return price instanceof Number ? ((Number) price).intValue() : 0;
        }

        @Override
        public View view(Activity activity) {
            express.setExpressInteractionListener(Channel3BannerType1Loader.this);
            express.setDislikeCallback(activity, Channel3BannerType1Loader.this);
            // Rendering is started before the view is fetched; a failed render arrives later
            // through onRenderFail.
            express.render();
            return express.getExpressAdView();
        }

        @Override
        public void destroy() {
            express.destroy();
        }
    };

    public Channel3BannerType1Loader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(activity, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        // Without options the accepted express size is 0 by 0; otherwise options.width and
        // options.height are passed.
        AdSlot slot = new AdSlot.Builder().setCodeId(slotId).setAdCount(1)
                .setExpressViewAcceptedSize(options == null ? 0 : options.width, options == null ? 0 : options.height).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(slot, this);
    }

    @Override
    public void onError(int code, String message) {
        error(ad, code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list ends the load through fail with code 992008 instead of deliver.
        // When several ads arrive, only the first is used.
        if (ads == null || ads.isEmpty()) {
            fail(992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            return;
        }
        express = ads.get(0);
        deliver(ad);
    }

    @Override
    public void onAdClicked(View view, int type) {
        ad.clicked();
    }

    @Override
    public void onAdShow(View view, int type) {
        ad.shown();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        ad.failed(code, msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        this.view = view;
    }

    @Override
    public void onShow() {
    }

    /**
     * Any dislike selection closes the ad, whatever position or value was chosen, while cancelling
     * does nothing.
     */
    @Override
    public void onSelected(int position, String value, boolean enforce) {
        ad.closed();
    }

    @Override
    public void onCancel() {
    }
}
