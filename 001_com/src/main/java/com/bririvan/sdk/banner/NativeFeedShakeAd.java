/*
 * Requests one native feed ad through the inherited RTB request path and wraps the first returned
 * ad in a NativeAdAdapter. The adapter hands ad fields to the caller and reports bidding results.
 * When the caller registers its view, a shake icon is laid over that host view, and a
 * GyroscopeManager opens the ad on a shake, as a tap does. Attach and detach of the host view
 * start the sensor, report the impression, and tear the sensor and icon down. The callbacks share
 * the instance fields hostView, adData, adStatistics, shakeController and shakeClosed, and
 * destroyAd clears them. sceneId is static, so every instance passes the same scene to its
 * GyroscopeManager.
 */
package com.bririvan.sdk.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bririvan.sdk.adaction.AdLog;
import com.bririvan.sdk.adaction.AdClickHandler;
import com.bririvan.sdk.adaction.GyroscopeManager;
import com.bririvan.sdk.adaction.TargetOptionHandler;
import com.bririvan.sdk.callback.AdClickCallback;
import com.bririvan.sdk.listener.AdRequestCallback;
import com.bririvan.sdk.click.AdClickInfo;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.config.AdConfig;
import com.bririvan.sdk.feed.FeedMaterial;
import com.bririvan.sdk.feed.NativeAdAdapter;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.platform.interfaces.nativead.DMFeedMaterial;
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener;
import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;
import com.bririvan.sdk.rtb.AdTrackReporter;
import com.bririvan.sdk.rtb.RtbRequestFactory;
import com.bririvan.sdk.adaction.AdLog;
import com.bririvan.sdk.util.ImageLoader2;
import com.bririvan.sdk.util.PlatformUtils;
import com.bririvan.sdk.util.ResourceUtils;

import java.util.List;

/**
 *<p>
 * Description: 这是信息流陀螺仪广告的实现类
 *</p>
 */
public class NativeFeedShakeAd extends RtbAdRequester {

    // 广告信息
    public DMAdConfig adConfig;

    // 宿主布局
    public View hostView;

    //摇一摇图标展示
    public View shakeView;
    /**
     * Image inside shakeView that receives the shake animation; it is hidden when the
     * configuration closes the gyroscope.
     */
    public ImageView shakeImage;

    //广告Data对象
    public DMAdsApi.RTBAdsResponseInfo.Seat.Ad adData;

    // 陀螺仪功能管理
    public GyroscopeManager shakeController;

    // 广告统计信息
    public AdClickInfo adStatistics;

    // 广告回调监听
    public DMNativeAd.NativeAdListener nativeAdListener;

    //请求广告数据后记录时间
    public long elapsedTime = 0;

    // 陀螺仪开关状态记录
    public boolean shakeClosed = false;

    //后台配置的场景ID
    public static int sceneId = 0;

    // 记录dspId
    public int dspId = 0;

    //上下文
    public Context context;

    @Override
    public String getLogTag() {
        // Prefix for every log line in this class; it is also passed to the reporters and the
        // TargetOptionHandler calls.
        return "星联->自渲染信息流->";
    }

    /**
     * The context is kept in its own field because loadAd and the click and impression reports use
     * it. adConfig supplies the code id and request id for loadAd.
     */
    public NativeFeedShakeAd(Context mContext, DMAdConfig adConfig) {
        super(mContext);
        context = mContext;
        this.adConfig = adConfig;
    }

    /**
     * The callback may be null. On success it gets one adapter. The request layer's code and
     * message are passed through unchanged. An empty list, a null first ad or any throwable while
     * building the adapter becomes onFailed with ErrorResult.reqFail().
     */
    public void loadAd(DMLoadNativeAdListener callback) {
        // 构建请求参数
        DMAdsApi.RTBAdsRequest.Impression request = RtbRequestFactory.getInstance().
                buildNativeImpression(adConfig.getCodeId());
        // 请求广告
        requestAd(context, request, adConfig.getRequestId(), new AdRequestCallback() {
            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }

            @Override
            public void onSuccess(List<DMAdsApi.RTBAdsResponseInfo.Seat.Ad> adDataList, int dspId) {
                // Any throwable in this block turns into a failure callback, so the caller never
                // gets onSuccess for an ad that was only partly set up.
                try {
                    // 记录广告请求时间
                    elapsedTime = getCurrentTime();
                    AdLog.logDebug(getLogTag()+"广告请求成功的时间: "+elapsedTime +"ms");
                    // Only index 0 is used; a response with three ads still yields a single
                    // adapter for the first one.
                    if (adDataList != null && !adDataList.isEmpty()) {
                        //默认取第0位广告
                        adData = adDataList.get(0);

                        //设置dspId
                        NativeFeedShakeAd.this.dspId  = dspId;

                        // The adapter's methods read the adData field at call time, not a copy, so
                        // destroyAd nulling that field affects them afterwards.
                        if (adData != null) {
                            //加载数据
                            NativeAdAdapter nativeAd = new NativeAdAdapter() {

                                @Override
                                public void registerNativeAdInteraction(Context mContext, View clickView, List<View> contentViewList, DMNativeAd.NativeAdListener listener) {
                                    try {
                                        AdLog.logDebug(getLogTag()+"注册交互事件");
                                        //赋值cached广告宿主以及监听
                                        hostView = clickView;
                                        nativeAdListener = listener;

                                        if (mContext != null) {
                                            // 判断当前线程是否为主线程,以及注册摇一摇
                                            if (PlatformUtils.isMainThread()) {
                                                renderShakeView(mContext);
                                            } else {
                                                Runnable runnable = new Runnable() {
                                                    public void run() {
                                                        renderShakeView(mContext);
                                                    }
                                                };
                                                // An Activity context is preferred for switching
                                                // threads, then the global main handler. If neither
                                                // is available, nothing is rendered and no shake or
                                                // touch handling is set up.
                                                if (mContext instanceof Activity) {
                                                    ((Activity) mContext).runOnUiThread(runnable);
                                                } else if (ServiceLocator.getMainHandler() != null) {
                                                    // 使用全局的Handler发送消息
                                                    ServiceLocator.getMainHandler().post(runnable);
                                                } else {
                                                    AdLog.logError(getLogTag()+"注册交互事件失败,无法切换主线程");
                                                }
                                            }
                                        } else {
                                            AdLog.logError(getLogTag()+"注册交互事件传入的Context为null");
                                        }
                                    } catch (Throwable e) {
                                        AdLog.logError(getLogTag()+"注册交互事件异常 : "+e);
                                    }
                                }

                                @Override
                                public DMFeedMaterial getNativeResponse() {
                                    // A new FeedMaterial is built on every call from the current
                                    // adData.
                                    FeedMaterial feedMaterial = new FeedMaterial();
                                    feedMaterial.setMaterialType(adData.getCreativeTypeValue());
                                    feedMaterial.setAdSource(adData.getAdSource());
                                    feedMaterial.setAppName(adData.getAppName());
                                    feedMaterial.setAppPackageName(adData.getPackageName());
                                    feedMaterial.setAppVersion(adData.getAppVersion());
                                    feedMaterial.setAppDeveloper(adData.getDeveloper());
                                    feedMaterial.setAppSize(adData.getAppSize());
                                    feedMaterial.setAppPrivacyUrl(adData.getAppPrivacy());
                                    feedMaterial.setAppPermissionUrl(adData.getAppPermission());
                                    feedMaterial.setAppIntroductionUrl(adData.getIntroduction());

                                    DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material materialData = adData.getMaterial();
                                    // Without a material block, title, description, ad words,
                                    // images and logo stay unset on the returned object.
                                    if (materialData != null) {
                                        feedMaterial.setTitle(materialData.getTitle());
                                        feedMaterial.setDesc(materialData.getDescription());
                                        feedMaterial.setAdWords(materialData.getAdWords());
                                        feedMaterial.setImgUrlList(materialData.getImgUrlsList());
                                        feedMaterial.setAdLogoUrl(materialData.getIconUrl());
                                    }
                                    // Action type is picked by priority: deeplink 3, then download
                                    // 2, then mini app 4, else 1. With both a deeplink and a
                                    // download URL the result is 3. A mini app name without a path
                                    // falls through to 1.
                                    int actionType;
                                    if (!TextUtils.isEmpty(adData.getDeeplinkUrl())) {
                                        actionType = 3;
                                    } else if (!TextUtils.isEmpty(adData.getDownloadUrl())) {
                                        actionType = 2;
                                    } else if (!TextUtils.isEmpty(adData.getMiniAppName()) && !TextUtils.isEmpty(adData.getMiniAppPath())) {
                                        actionType = 4;
                                    } else {
                                        actionType = 1;
                                    }
                                    feedMaterial.setAdActionType(actionType);
                                    AdLog.logDebug(getLogTag()+"原生广告数据 : "+feedMaterial);
                                    return feedMaterial;
                                }

                                @Override
                                public long getBidPrice() {
                                    // Reads adData directly with no null check, unlike the two
                                    // bidding reports below.
                                    return adData.getBidPrice();
                                }

                                @Override
                                public void biddingSuccess(long secondPrice) {
                                    if (adData != null){
                                        // Sends the win notice URLs together with the second price
                                        // the caller supplies.
                                        AdTrackReporter.reportBiddingSuccess(adData.getWinNoticeUrlList(), secondPrice, getLogTag());
                                    }else {
                                        AdLog.logError(getLogTag()+"DMAdData对象为空,竞价成功无法上报");
                                    }
                                }

                                @Override
                                public void biddingFailed(long winPrice, DMAdBiddingCode reason) {
                                    if (adData != null) {
                                        // Sends the loss notice URL with the winning price and the
                                        // loss reason.
                                        AdTrackReporter.reportBiddingFailure(adData.getLnurl(), winPrice, reason, getLogTag());
                                    }else {
                                        AdLog.logError(getLogTag()+"DMAdData对象为空,竞价失败无法上报");
                                    }
                                }

                                @Override
                                public void destroy() {
                                    // Destroying the adapter releases this requester's views,
                                    // sensor and references.
                                    destroyAd();
                                }
                            };
                            if (callback != null) {
                                callback.onSuccess(nativeAd);
                            }
                        }else {
                            if (callback != null) {
                                callback.onFailed(ErrorResult.reqFail(), getLogTag()+"广告内容为空");
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(ErrorResult.reqFail(), getLogTag()+"数据为空");
                        }
                    }
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.onFailed(ErrorResult.reqFail(), getLogTag()+"数据请求出错 : " + e);
                    }
                }
            }
        });
    }

    /**
     * 渲染摇一摇图标
     */
    public final void renderShakeView(Context context) {
        // Each render starts a fresh AdClickInfo, so size, touch and shake data from an earlier
        // render are dropped.
        try {
            //记录展示尺寸等统计数据
            adStatistics = new AdClickInfo();

            // 检查 view 和 context 是否为空
            if (this.hostView != null && context != null) {
                // 检查 view 是否类型为 ViewGroup
                if (this.hostView instanceof ViewGroup) {
                    //获取ViewGroup对象
                    ViewGroup hostLayout = (ViewGroup) this.hostView;
                    //添加摇一摇布局
                    if (hostLayout != null) {
                        // With a null root, the layout's root parameters are not applied, and
                        // addView gives the icon the host's default layout params.
                        shakeView = LayoutInflater.from(context)
                                .inflate(ResourceUtils.getLayoutId(context,"dm_ads_native_feed_shake"), null);
                        if (shakeView != null){
                            //图片
                            shakeImage = shakeView.findViewById(ResourceUtils.getIdId("dm_ads_native_feed_shake_image"));
                            // Added as the last child, so it draws above the caller's existing
                            // children.
                            hostLayout.addView(shakeView);
                            ImageLoader2.loadShakeGif(context, shakeImage);
                        }else {
                            AdLog.logError(getLogTag()+"摇一摇图片父布局View为空,无法添加摇一摇图标");
                        }
                    }
                } else {
                    // A host that is not a ViewGroup gets no icon, but the sensor, attach and
                    // touch handling below are still set up.
                    AdLog.logError(getLogTag()+"用户传入的view不是ViewGroup,无法添加摇一摇图标");
                }

                // 先设置一个回调监听
                AdClickCallback callback = new AdClickCallback() {

                    // Runs when the ad target opens. The sensor is paused and a one-shot focus
                    // listener is added; when the host window regains focus, the listener removes
                    // itself and resumes the sensor. Resuming does nothing if shakeClosed is set
                    // or the controller was released.
                    @Override
                    public void onAdOpened() {
                        // 确保 hostView 不为空
                        if (hostView != null) {
                            // 设置窗口焦点变化监听
                            hostView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                                @Override
                                public void onWindowFocusChanged(boolean hasFocus) {
                                    AdLog.logInfo(getLogTag()+"======页面焦点发生变化====== " + hasFocus);
                                    if (hasFocus) {
                                        //判断是否清除监听
                                        if (hostView != null) {
                                            hostView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                                        }
                                        // 恢复陀螺仪
                                        resumeShake();
                                    }
                                }
                            });
                            // 暂停陀螺仪
                            pauseShake();
                        }
                    }
                };

                // 创建陀螺仪管理对象
                shakeController = new GyroscopeManager(context, sceneId, getLogTag(), new GyroscopeManager.ShakeListener() {
                    @Override
                    public void onShake() {
                        // The shake flag and click type 2 mark this click as a shake rather than a
                        // tap in the stats sent with the report.
                        adStatistics.setShakeTriggered();
                        // 记录陀螺仪触发数据
                        adStatistics.setClickType(2);
                        // 检查是否允许执行操作
                        boolean isAllowed = TargetOptionHandler.shouldSkipCallback(dspId, 20005, getLogTag());
                        // When this returns true, the app's listener (if any) gets onAdClick and
                        // reportClick is sent. Otherwise only reportClickFallback is sent and the
                        // listener is not told. In both cases the ad is opened below.
                        if (isAllowed) {
                            if (nativeAdListener != null) {
                                nativeAdListener.onAdClick();
                            }
                            AdTrackReporter.reportClick(NativeFeedShakeAd.this.context,adData,adStatistics,getLogTag());
                        }else {
                            AdTrackReporter.reportClickFallback(NativeFeedShakeAd.this.context,adData,adStatistics,getLogTag());
                        }
                        // The ad is opened with the context given to renderShakeView, while the
                        // reports above use the instance context field.
                        AdClickHandler.openAd(context, adData, callback);
                    }
                });
                //设置传感器灵敏度
                AdConfig adConfig = ServiceLocator.getLocalConfigInfo();
                // The local AdConfig shadows the adConfig field. Without local config the
                // controller keeps its default sensitivity and can never be closed by
                // configuration.
                if (adConfig != null){
                    // If the configuration closes the gyroscope, shakeClosed blocks every later
                    // resumeShake. The controller is released and set to null, and the icon is
                    // hidden, but the tap path keeps working.
                    TargetOptionHandler.applyGyroscopeSensitivity(dspId, adConfig, shakeController, 20005, getLogTag(), new TargetOptionHandler.CloseCallback() {
                        @Override
                        public void onClose() {
                            AdLog.logError(getLogTag()+"关闭陀螺仪功能");
                            //设置异常标识
                            shakeClosed = true;
                            //释放陀螺仪
                            releaseShake();
                            //释放陀螺仪标识
                            PlatformUtils.setViewGone(shakeImage);
                        }
                    });
                }else {
                    AdLog.logError(getLogTag()+"配置信息为空,暂不设置陀螺仪,使用默认值");
                }

                // 页面展示的第一回调
                hostView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // First display starts the sensor, notifies the listener and reports the
                        // impression with the time recorded when the request succeeded.
                        try {
                            // 开启陀螺仪
                            resumeShake();
                            if (null != nativeAdListener) {
                                nativeAdListener.onAdShow();
                            }
                            //上报展示数据
                            AdTrackReporter.reportImpression(context,elapsedTime,adData,getLogTag());
                        } catch (Throwable e) {
                            AdLog.logError(getLogTag() + "页面曝光出现异常 : " + e);
                        }
                    }

                    // 页面移除时调用
                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // Releasing the controller here leaves shakeController null, so later
                        // resume and pause calls do nothing until renderShakeView runs again. The
                        // request time is zeroed and the icon is removed from the host.
                        AdLog.logError(getLogTag()+"当前页面被移除");
                        // Removed here, so the show callback and impression report run at most
                        // once per registration.
                        v.removeOnAttachStateChangeListener(this);
                        // 释放函数
                        releaseShake();
                        //清空时间
                        elapsedTime = 0;
                        //hostView检查以及调用
                        if (hostView != null && hostView instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) hostView;
                            if (viewGroup != null && shakeView != null){
                                viewGroup.removeView(shakeView);
                                shakeView = null;
                            }
                        }
                    }
                });

                //记录view尺寸,触摸坐标
                AdClickHandler.reportViewSize(context,hostView,adStatistics);
                // 设置点击事件
                this.hostView.setOnTouchListener(new View.OnTouchListener() {

                    // Size and touch data go into adStatistics, which both the tap path and the
                    // shake path send.
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // Consuming ACTION_DOWN is what makes the view receive the matching
                            // ACTION_UP. It also keeps the host view's own click handling from
                            // running.
                            case MotionEvent.ACTION_DOWN:
                                //按下
                                //记录触摸坐标
                                AdClickHandler.recordTouchPosition(context,adStatistics,event);
                                return true; // 表示事件已被处理

                            // A tap reports through handleAdClick and always calls onAdClick, with
                            // no TargetOptionHandler check as on the shake path, then opens the ad
                            // with the same callback that pauses the sensor.
                            case MotionEvent.ACTION_UP:
                                AdClickHandler.handleAdClick(context, adStatistics, event, adData, getLogTag());
                                if (nativeAdListener != null) {
                                    nativeAdListener.onAdClick();
                                }

                                //开启跳转
                                AdClickHandler.openAd(context, adData, callback);
                                return true; // 表示事件已被处理
                        }
                        //返回 false，表示事件未被处理，会继续向上层传递
                        return false;
                    }
                });
            } else {
                AdLog.logError("信息流自渲染View获取为空");
            }
        } catch (Throwable e) {
            AdLog.logError(getLogTag()+"点击事件出现异常 : "+e);
        }
    }

    //恢复陀螺仪监听
    public final void resumeShake() {
        //传感器状态恢复必须是开启状态,且manager不为空
        if (!shakeClosed){
            // The field is read once into a local, so the null check and start() use the same
            // object.
            GyroscopeManager  manager = shakeController;
            if (manager != null) {
                // Called on attach and when focus returns after the ad target was shown.
                manager.start();
            }
        }
    }

    //暂停陀螺仪监听
    public final void pauseShake() {
        // Pausing does not check shakeClosed; stop() only runs while a controller exists.
        GyroscopeManager  manager = shakeController;
        if (manager != null) {
            manager.stop();
        }
    }

    //释放陀螺仪
    public final void releaseShake() {
        // After release the field is set to null, so a second call does nothing and resume and
        // pause become no-ops.
        GyroscopeManager  manager = shakeController;
        if (manager != null) {
            manager.release();
            shakeController = null;
        }
    }

    /**
     *释放资源,销毁信息流广告
     */
    public void destroyAd() {
        // Removes the shake icon from the host and releases the sensor. It then drops the config,
        // ad data, stats, listener and icon references; hostView itself is not cleared.
        try {
            // 移除广告宿主布局及视图
            if (hostView != null) {
                if (hostView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) hostView;
                    if (viewGroup != null && shakeView != null) {
                        // shakeView is nulled after this when still set, so a later detach
                        // callback finds no icon left to remove.
                        viewGroup.removeView(shakeView);
                    }
                }
            }

            // 释放陀螺仪
            releaseShake();

            // 释放其他对象
            if (adConfig != null) {
                adConfig = null;
            }
            if (adData != null) {
                adData = null;
            }
            if (adStatistics != null) {
                adStatistics = null;
            }
            if (nativeAdListener != null) {
                nativeAdListener = null;
            }
            if (shakeView != null) {
                shakeView = null;
            }
            // Zeroed together with the references so a later impression report does not reuse the
            // old request time.
            elapsedTime = 0;
        } catch (Throwable e) {
            AdLog.logError(getLogTag()+"页面销毁异常: "+e.toString());
        }
    }
}
