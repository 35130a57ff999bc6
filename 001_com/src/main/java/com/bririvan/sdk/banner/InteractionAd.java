/*
 * Requests one interstitial ad over RTB and wraps the first returned ad in a TemplateAd that the
 * caller drives. The flow runs in order: loadAd, then the caller sets a listener, then
 * startRender, then showInteractionAd, then destroy. Rendering inflates a layout, sizes and loads
 * the image, and wires close, tap and shake clicks. The view is shown inside an AdDialog, and
 * attaching the view reports the impression. The loader's fields (ad, adView, renderer,
 * shakeController, adListener, dialog, tracker) are shared state. The request callback, the
 * template methods, the listeners and release all read and clear these same fields.
 */
package com.bririvan.sdk.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvan.sdk.adaction.AdClickHandler;
import com.bririvan.sdk.adaction.AdLog;
import com.bririvan.sdk.adaction.GyroscopeManager;
import com.bririvan.sdk.adaction.TargetOptionHandler;
import com.bririvan.sdk.click.AdClickInfo;
import com.bririvan.sdk.common.bean.TemplateAd;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.config.AdConfig;
import com.bririvan.sdk.dialog.AdDialog;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.listener.AdRequestCallback;
import com.bririvan.sdk.rtb.AdTrackReporter;
import com.bririvan.sdk.rtb.RtbRequestFactory;
import com.bririvan.sdk.util.ImageLoader2;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;
import com.bririvan.sdk.util.ResourceUtils;
import com.bririvan.sdk.util.SafeClickListener;

import java.util.List;

/**
 * Overview: 插屏广告加载器
 */
public class InteractionAd extends RtbAdRequester {

    /**
     * Holds the application context, not the caller's, so the loader does not keep an Activity
     * alive; the Activity for the dialog arrives through showInteractionAd.
     */
    public Context context;
    public DMAdConfig config;
    public AdDialog dialog;
    public FrameLayout rootLayout;
    public View adView;
    public AdClickInfo renderer;
    public GyroscopeManager shakeController;
    public DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad;
    /**
     * Created in the constructor and passed to every channel callback and notify call; it gains a
     * bid time and price once a response arrives.
     */
    public ChannelAdTracker tracker = null;
    /**
     * Set when the bid response arrives, sent with the impression report, and reset to 0 by
     * release.
     */
    public long requestTime = 0;
    public int dspId = 0;
    /**
     * Static, so one gyroscope mode is shared by every instance; each render reads it when it
     * builds its GyroscopeManager.
     */
    public static int shakeType = 0;
    /**
     * Set through setTemplateAdListener; every use checks for null, so rendering and clicks still
     * work without a listener.
     */
    public DMTemplateAd.AdInteractionListener adListener;
    public ImageView closeButton;
    public ImageView adImage;
    public LinearLayout shakeParent;
    public ImageView shakeImage;
    public TextView shakeText;
    public TemplateAd templateAd;

    public InteractionAd(Context context, DMAdConfig config) {
        super(context);
        this.context = context.getApplicationContext();
        this.config = config;
        tracker = new ChannelAdTracker();
        // The tracker names the DSP, the code id and the fixed template id 50001; the same id is
        // passed to the TargetOptionHandler calls.
        tracker.setDspId(UnionConfig.UnionDspId.UNION_DOMOB.getNumber());
        tracker.setDmCodeId(config.getCodeId());
        tracker.setTemplateId(50001);
    }

    public void loadAd(ChannelAdRequestListener callback) {
        // Builds one interstitial impression for the configured code id and sends it with the
        // config's request id through the inherited requestAd.
        DMAdsApi.RTBAdsRequest.Impression impression = RtbRequestFactory.getInstance().buildInterstitialImpression(config.getCodeId());
        requestAd(context, impression, config.getRequestId(), new AdRequestCallback() {

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    // Failures go back with the tracker so the caller can attribute them to this
                    // channel.
                    callback.onFailed(tracker, message);
                }
            }

            @Override
            public void onSuccess(List<DMAdsApi.RTBAdsResponseInfo.Seat.Ad> list, int adDspId) {
                try {
                    // Stamped before the list is checked, so the tracker gets a bid time even when
                    // the list is empty.
                    requestTime = getCurrentTime();
                    if (tracker != null) {
                        tracker.setBidTs(requestTime);
                    }
                    LogUtils2.logDebug("示例->插屏->广告请求成功的时间: " + requestTime + "");
                    if (list != null && !list.isEmpty()) {
                        // Only the first ad is used and any others are ignored; dspId is kept for
                        // the shake and click option checks.
                        ad = list.get(0);
                        dspId = adDspId;
                        if (ad != null) {
                            // The anonymous TemplateAd reads the loader's fields when each method
                            // runs, so it acts on whatever ad, view and listener exist at that
                            // moment.
                            templateAd = new TemplateAd() {

                                @Override
                                public void showInteractionAd(Activity activity) {
                                    try {
                                        // adView exists only after startRender has run renderView,
                                        // so showing before rendering only logs an error.
                                        if (adView != null) {
                                            if (OpenUtils.checkActivity(activity)) {
                                                AdLog.logDebug("示例->插屏->广告开始显示");
                                                // Dialog work is moved to the UI thread because the
                                                // caller may call this from any thread.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The dialog is reused across shows; dismiss sets it
                                                        // to null, so the next show builds a new one on the
                                                        // Activity passed this time.
                                                        if (dialog == null) {
                                                            dialog = new AdDialog(activity);
                                                        } else {
                                                            if (dialog.isShowing()) {
                                                                LogUtils2.logError("示例->插屏->已经显示了,重复显示无效");
                                                                return;
                                                            }
                                                        }
                                                        if (!dialog.isShowing()) {
                                                            // Android will not add a view that already has a
                                                            // parent, so adView is detached from any earlier
                                                            // dialog before this one takes it.
                                                            PlatformUtils.removeFromParent(adView);
                                                            dialog.show();
                                                            dialog.setAdView(adView);
                                                        }
                                                    }
                                                });
                                            } else {
                                                AdLog.logError("示例->插屏->传入的Activity对象为空或已销毁,无法显示");
                                            }
                                        } else {
                                            AdLog.logError("示例->插屏->广告页面创建失败,无法显示");
                                        }
                                    } catch (Throwable throwable) {
                                        AdLog.logError("" + throwable);
                                    }
                                }

                                @Override
                                public void setTemplateAdListener(DMTemplateAd.AdInteractionListener listener) {
                                    adListener = listener;
                                }

                                @Override
                                public void startRender() {
                                    //调用此方法后，开始渲染模版样式
                                    try {
                                        // Rendering is posted through the inherited handler; with
                                        // no handler, render failure is reported with an empty
                                        // message.
                                        if (getHandler() != null) {
                                            getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The ad is checked again inside the task because
                                                    // release can clear it before the posted task runs.
                                                    if (ad != null) {
                                                        //加载本地布局，读取数据，渲染到布局上，对外输出
                                                        renderView();
                                                    } else {
                                                        showErrorMessage("广告内容为空，无法渲染");
                                                    }
                                                }
                                            });
                                        } else {
                                            showErrorMessage("");
                                        }
                                    } catch (Throwable e) {
                                        showErrorMessage("开始渲染出现异常 : " + e);
                                    }
                                }

                                @Override
                                public void biddingSuccess(long price) {
                                    // Notifies the channel of the win, then sends the ad's win
                                    // notice URLs with the winning price.
                                    InteractionAd.this.notifyBidSuccess(context, tracker, "");
                                    if (ad != null) {
                                        AdTrackReporter.reportBiddingSuccess(ad.getWinNoticeUrlList(), price, "");
                                    } else {
                                        LogUtils2.logError("");
                                    }
                                }

                                @Override
                                public void biddingFailed(long realPrice, DMAdBiddingCode code) {
                                    InteractionAd.this.notifyBidFailed(context, tracker, "");
                                    if (ad != null) {
                                        // The loss is reported to the ad's lnurl with the real
                                        // price and reason; after release the ad is null and only
                                        // an error is logged.
                                        AdTrackReporter.reportBiddingFailure(ad.getLnurl(), realPrice, code, "");
                                    } else {
                                        LogUtils2.logError("");
                                    }
                                }

                                @Override
                                public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> unionDspTrackers,
                                                                 ChannelAdTracker adTracker, long price, DMAdBiddingCode lossReason) {
                                    // Appends one tracker, built from the given channel tracker,
                                    // to the caller's list, changing that list in place; a null
                                    // list skips this step.
                                    if (unionDspTrackers != null) {
                                        //拼接竞败tracker相关字段
                                        UnionTracker.UnionDspTracker tracker = OpenUtils.createChannelTracker(adTracker, "");
                                        unionDspTrackers.add(tracker);
                                    }
                                    if (ad != null) {
                                        AdTrackReporter.reportBiddingFailure(ad.getLnurl(), price, lossReason, "");
                                    } else {
                                        LogUtils2.logError("");
                                    }
                                }

                                @Override
                                public void destroy() {
                                    release();
                                }
                            };
                            // The bid price is copied onto the template and onto the tracker, as
                            // both price and bid price, before onSuccess, so the caller can read
                            // it right away.
                            long bidPrice = ad.getBidPrice();
                            templateAd.setBidPrice(bidPrice);
                            if (tracker != null) {
                                tracker.setPrice(bidPrice);
                                tracker.setBidPrice(bidPrice);
                            }
                            if (callback != null) {
                                callback.onSuccess(templateAd, tracker);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(tracker, "示例->插屏->广告内容为空");
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(tracker, "示例->插屏->数据为空");
                        }
                    }
                } catch (Throwable throwable) {
                    if (callback != null) {
                        callback.onFailed(tracker, "示例->插屏->数据请求出错 : " + throwable);
                    }
                }
            }
        });
    }

    /**
     * 渲染界面 View
     */
    public final void renderView() {
        // The order matters: findViews creates the views that initShake and bindListeners use.
        // Render success is not signalled here but by loadImage's success callback.
        AdLog.logDebug("示例->插屏->开始渲染");
        renderer = new AdClickInfo();
        //动态创建view
        findViews();
        initShake();
        bindListeners();
        DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material material = ad.getMaterial();
        if (material != null) {
            // Empty ad words leave the layout's own text in place.
            if (!TextUtils.isEmpty(material.getAdWords())) {
                shakeText.setText("" + material.getAdWords());
            }
            DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType creativeType = ad.getCreativeType();
            // Only Image creatives are rendered; any other type reports render failure.
            if (creativeType != null && creativeType == DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Image) {
                List<String> imgUrls = material.getImgUrlsList();
                if (imgUrls != null && !imgUrls.isEmpty()) {
                    float desiredWidth;
                    float desiredHeight;
                    float screenWidth = OpenUtils.getScreenWidth(context);
                    float screenHeight = OpenUtils.getScreenHeight(context);
                    float aspectRatio;// 屏幕宽高比
                    // When isVertical matches the screen, this gives the long side over the short
                    // side.
                    if (OpenUtils.isVertical(context)) {
                        aspectRatio = screenHeight / screenWidth;
                    } else {
                        aspectRatio = screenWidth / screenHeight;
                    }
                    LogUtils2.logDebug("示例->插屏->屏幕 Width = " + screenWidth + " , Height = " + screenHeight + "" + aspectRatio);
                    // A ratio under 1.4 uses 3/4 of the height with a 9:16 width. Example:
                    // portrait 1200x1600 gives ratio 1.33, so height is 1200 and width is 675.
                    if (aspectRatio < 1.4f) {
                        desiredHeight = screenHeight / 4F * 3f; // 占用3/4
                        desiredWidth = desiredHeight * (9f / 16f); // 使用16:9的比例
                    } else {
                        // Example: portrait 1080x2340 gives ratio 2.17, so width is 810 and height
                        // is 1440. Landscape 2340x1080 gives height 810 and width 455.625.
                        if (OpenUtils.isVertical(context)) {
                            desiredWidth = screenWidth / 4F * 3f; // 占用3/4
                            desiredHeight = desiredWidth * (16f / 9f); // 使用16:9
                        } else {
                            desiredHeight = screenHeight / 4F * 3f; // 占用3/4
                            desiredWidth = desiredHeight * (9f / 16f); // 使用16:9
                        }
                    }
                    LogUtils2.logDebug("示例->插屏->图片展示 width = " + desiredWidth + "" + desiredHeight);
                    ViewGroup.LayoutParams imgParams = adImage.getLayoutParams();
                    // The cast truncates, so 455.625 becomes 455 pixels.
                    imgParams.width = (int) desiredWidth;
                    imgParams.height = (int) desiredHeight;
                    adImage.setLayoutParams(imgParams);
                    // Only the first image URL is loaded.
                    loadImage(imgUrls.get(0));
                } else {
                    showErrorMessage("图片素材为空");
                }
            } else {
                showErrorMessage("广告类型暂不支持");
            }
        } else {
            showErrorMessage("广告物料为空");
        }
    }

    /**
     * 初始化陀螺仪摇一摇
     */
    public final void initShake() {
        // A shake counts as a click. It marks the renderer as shake-triggered with click type 2,
        // reports the click, notifies the channel, may close the dialog, then opens the ad.
        shakeController = new GyroscopeManager(context, shakeType, "", new GyroscopeManager.ShakeListener() {
            @Override
            public void onShake() {
                //摇一摇成功
                renderer.setShakeTriggered();//激活摇一摇
                renderer.setClickType(2);//陀螺仪
                // The option check picks the path: true fires onAdClick and the normal click
                // report, while false sends only the fallback report with no listener callback.
                boolean result = TargetOptionHandler.shouldSkipCallback(dspId, 50001, "");
                if (result) {
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                    AdTrackReporter.reportClick(context, ad, renderer, "");
                } else {
                    AdTrackReporter.reportClickFallback(context, ad, renderer, "");
                }
                // The channel is notified on both paths. dismiss runs before openAd and also
                // releases the controller, so this dialog raises no further shakes.
                RtbAdRequester.notifyClick(context, tracker, "");
                if (config != null && config.isInteractionAdClickCloseDialog()) {
                    dismiss();
                }
                AdClickHandler.openAd(context, ad);
            }
        });
        // Local config is optional; without it, shake sensitivity stays at the GyroscopeManager
        // defaults.
        AdConfig adConfig = ServiceLocator.getLocalConfigInfo();
        if (adConfig != null) {
            TargetOptionHandler.applyGyroscopeSensitivity(dspId, adConfig,
                    shakeController, 50001, "", new TargetOptionHandler.CloseCallback() {
                        @Override
                        public void onClose() {
                            LogUtils2.logError("示例->插屏->关闭陀螺仪功能");
                            // When the options close shaking, the controller is released and the
                            // shake area hidden, so no shake clicks follow.
                            releaseController();
                            PlatformUtils.setViewGone(shakeParent);
                        }
                    });
        } else {
            LogUtils2.logError("示例->插屏->配置信息为空,暂不设置陀螺仪,使用默认值");
        }
        // The shake GIF loads even if the close callback has already hidden its area.
        ImageLoader2.loadShakeGif(context, shakeImage);
    }


    /**
     * 加载圆角图片
     *
     * @param imgUrl 图片地址
     */
    public final void loadImage(String imgUrl) {
        try {
            // Loads the image into adImage with corner radius 15; the result arrives through the
            // listener below.
            ImageLoader2.loadRoundedImage(context, imgUrl, adImage, 15,
                    new ImageLoader2.ImageLoadListener() {
                        @Override
                        public boolean onSuccess() {
                            LogUtils2.logDebug("示例->插屏->图片加载成功");
                            // Ready and onRenderSuccess are set only here, so a template counts as
                            // rendered once its image has loaded.
                            if (templateAd != null) {
                                templateAd.setReady(true);
                            }
                            if (adListener != null) {
                                adListener.onRenderSuccess();
                            }
                            return false;
                        }

                        @Override
                        public boolean onFailure(String errorMsg) {
                            // On failure the image view is hidden and the error goes out as a
                            // render failure.
                            PlatformUtils.setViewGone(adImage);
                            showErrorMessage("" + errorMsg);
                            return true;
                        }
                    });
        } catch (Throwable e) {
            showErrorMessage("" + e);
        }
    }

    /**
     * 绑定曝光监听、关闭按钮及点击事件
     */
    public final void bindListeners() {
        try {
            // Ties the impression to attaching adView, which happens when the dialog shows it.
            adView.addOnAttachStateChangeListener(attachListener);
            //上报容器尺寸
            AdClickHandler.reportViewSize(context, adView, renderer);
            closeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    dismiss();
                }
            });
            // Taps are read from the root layout, not a click listener, so the down and up
            // positions can be recorded for click reporting.
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        //记录触摸按下的位置
                        AdClickHandler.recordTouchPosition(context, renderer, event);
                        // Consuming ACTION_DOWN is required, because Android only sends the rest
                        // of a gesture to a view that took the down event.
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        //上报触摸位置
                        AdClickHandler.handleAdClick(context, renderer, event, ad, "");

                        //点击回调
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                        //点击上报
                        RtbAdRequester.notifyClick(context, tracker, "");
                        if (config != null && config.isInteractionAdClickCloseDialog()) {
                            dismiss();
                        }
                        AdClickHandler.openAd(context, ad);
                        return true;
                    }
                    // Other actions such as move or cancel are not consumed.
                    return false;
                }
            });
        } catch (Throwable throwable) {
            // An exception here stops the remaining wiring, so later listeners may be missing.
            LogUtils2.logError("示例->插屏->点击事件出现异常 : " + throwable);
        }
    }

    /**
     * 移除弹窗，释放监听
     */
    public final void dismiss() {
        // onAdClose fires on every call, even when the dialog is not showing.
        if (adListener != null) {
            adListener.onAdClose();
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared so the next showInteractionAd creates a fresh dialog.
            dialog = null;
        }
        releaseController();
    }

    /**
     * 移除陀螺仪
     */
    public final void releaseController() {
        // The null check and reset let repeated calls from dismiss, release and the close callback
        // do nothing after the first.
        if (shakeController != null) {
            shakeController.release();
            shakeController = null;
        }
    }

    /**
     * 加载布局并查找控件
     */
    public final void findViews() {
        // Inflated without a parent, so the view stays detached until showInteractionAd adds it to
        // the dialog; each render replaces the previous view.
        adView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "dm_ads_interaction"), null);
        // View ids are resolved by name at runtime through ResourceUtils.
        rootLayout = adView.findViewById(ResourceUtils.getIdId("dm_ads_interaction_layout"));
        adImage = adView.findViewById(ResourceUtils.getIdId("dm_ads_interaction_img"));
        closeButton = adView.findViewById(ResourceUtils.getIdId("dm_ads_interaction_close"));
        shakeParent = adView.findViewById(ResourceUtils.getIdId("dm_ads_interaction_shake_parent"));
        shakeImage = adView.findViewById(ResourceUtils.getIdId("dm_ads_interaction_shake_image"));
        shakeText = adView.findViewById(ResourceUtils.getIdId("dm_ads_interaction_shake_text"));
    }

    /**
     * 展示异常信息
     */
    public final void showErrorMessage(String msg) {
        // This is the single path for render failures from startRender, renderView and loadImage;
        // each one is logged and passed to the listener with ErrorResult.failed().
        AdLog.logError("" + msg);
        if (adListener != null) {
            adListener.onRenderFail(ErrorResult.failed(), msg);
        }
    }

    /**
     * 页面曝光监听
     */
    public View.OnAttachStateChangeListener attachListener = new View.
            OnAttachStateChangeListener() {

        @Override
        public void onViewAttachedToWindow(View view) {
            try {
                if (shakeController != null) {
                    shakeController.start();
                }
                if (adListener != null) {
                    adListener.onAdShow();
                }
                //曝光上报
                AdTrackReporter.reportImpression(context, requestTime, ad, "");
                //曝光上报
                RtbAdRequester.notifyExposure(context, tracker, "");
            } catch (Throwable throwable) {
                LogUtils2.logError("示例->插屏->页面曝光出现异常 : " + throwable);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
        }
    };

    // 释放资源
    public void release() {
        // After release, ad is null, so a later startRender reports empty content and the bidding
        // calls only log errors.
        try {
            releaseController();
            if (config != null) {
                config = null;
            }
            if (ad != null) {
                ad = null;
            }
            if (renderer != null) {
                renderer = null;
            }
            if (adListener != null) {
                adListener = null;
            }
            if (adView != null) {
                if (attachListener != null) {
                    // Removing the attach listener stops a later attach from sending impressions.
                    adView.removeOnAttachStateChangeListener(attachListener);
                }
                adView = null;
            }
            requestTime = 0;
            // Clears Glide's memory cache through the stored application context.
            ImageLoader2.clearGlideMemory(context);
        } catch (Throwable t) {
            LogUtils2.logError("示例->插屏->页面销毁异常: " + t);
        }
    }

    /**
     * Supplies the log tag hook that RtbAdRequester declares.
     */
    @Override
    public String getLogTag() {
        return "";
    }
}
