/*
 * Loads template-rendered native ads through the ad SDK's NativeExpressAD and hands the first
 * returned view to the BaseAdLoader callbacks. loadAd needs a context from ActivityTracker, then
 * builds the size, the listener and the video options, and requests between one and five ads. The
 * nested listener wraps the first view in a NativeExpressView and reports success or failure once
 * on the loader. After that it drops its loader reference, so later SDK callbacks do nothing.
 * createListener and wrapView both key on adType, and produce objects only for types 4 and 5.
 */
package com.zj.zjsdkplug.internal.nativeexpress;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.util.List;

public class NativeExpressLoader extends BaseAdLoader {

 	public static final String errorCode = "-5020";

 	public NativeExpressLoader(
            AdRequestConfig requestConfig,
            AdSlotConfig slotConfig,
            LoadOptions loaderSettings)
    {
        super(requestConfig, slotConfig, loaderSettings)
        ;

    }


    @Override
    public void loadAd() {
        // Without a context the SDK object cannot be built, so the load fails at once with 992012
        // and nothing is requested.
        Context context = ActivityTracker.getInstance().getContext();
        if (context == null) {
            onLoadFailed(992012, "Activity为空或Finished");
            return;
        }
        try {

            // request between 1 and 5 ads
            int fixAdCount = Math.min(Math.max(1, slotConfig.count), 5);
            // With the count clamped above (0 becomes 1, 3 stays 3, 8 becomes 5), the ad is built
            // from the slot size and a listener chosen by adType.
            NativeExpressAD ad = new NativeExpressAD(context, createAdSize(), requestConfig.placementId, createListener());

            // Video plays muted unless the slot asks for sound, because the muted flag is the
            // inverse of soundOn.
            ad.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayMuted(!slotConfig.soundOn)
                    .setAutoPlayPolicy(1)
                    .build());

            ad.loadAD(fixAdCount);
        } catch (Throwable t) {
            // Any throw from building or requesting ends the load with 992002 and a message built
            // from the throwable.
            onLoadFailed(992002, ErrorMessageBuilder.build(errorCode,"loadAD error",t,errorCode+"_"));
        }
    }

    /**
     * Types 4 and 5 share NativeExpressViewListener, which keeps the wrapped view so that later
     * events can be routed to it. Any other adType yields null.
     */
    public final NativeExpressListener createListener() {
        switch (adType) {
            case 4:
            case 5:
                return new NativeExpressView.NativeExpressViewListener(this);
        }
        return null;
    }

    /**
     * A zero width or height means "not set" and maps to the SDK's full-width or auto-height
     * constant, so a 0 by 300 slot gives FULL_WIDTH by 300.
     */
    public final ADSize createAdSize() {
        AdSlotConfig ss = this.slotConfig;
        int adWidth = ss.width;
        if (adWidth == 0) {
            adWidth = ADSize.FULL_WIDTH;
        }
        int adHeight = ss.height;
        if (adHeight == 0) {
            adHeight = ADSize.AUTO_HEIGHT;
        }
        return new ADSize(adWidth, adHeight);
    }

    public static abstract class NativeExpressListener implements NativeExpressAD.NativeExpressADListener {

        /**
         * This is set to null after the first success or failure, so each load reports at most
         * once.
         */
        public NativeExpressLoader l;

        public NativeExpressListener(NativeExpressLoader l) {
            this.l = l;
        }


        /**
         * onViewReady runs before the wrapper is returned, so a subclass holds the view before the
         * loader hears of success.
         */
        public final AdWrapper wrapView(NativeExpressADView view) {
            AdWrapper ret;
            switch (l.adType) {
                case 4:
                case 5:
                    ret = new NativeExpressView(view);
                    onViewReady(ret);
                    break;
                default:
                    ret= null;
            }
            return ret;

        }

        public abstract void onViewReady(AdWrapper view);

        @Override
        public void onADLoaded(List<NativeExpressADView> adList) {
            if (null == l) {
                return;
            }
            do {
                // Only the first view is used. A null or empty list, or a null first entry, falls
                // through to the 992008 failure below.
                if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                    break;
                }
                // If wrapping or building the result throws, result stays null and the load fails
                // with 992008.
                AdLoadResult result = null;
                try {
                    AdWrapper view = wrapView(adList.get(0));
                    result = new AdLoadResult(l, view);
                } catch (Throwable t) {

                }
                if (result != null) {
                    l.onLoadSuccess(result);
                    l = null;
                    return;
                }
            } while (false);
            l.onLoadFailed(992008, "渠道返回为空");
            l = null;
        }

        @Override
        public void onNoAD(AdError adError) {
            if (null == l) {
                return;
            }
            // The SDK's code and message are reported first, then the same values fail the loader.
            AdReporter.report(l.requestConfig, 4,  adError.getErrorCode(), adError.getErrorMsg());
            l.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
            l = null;
        }
    }
}
