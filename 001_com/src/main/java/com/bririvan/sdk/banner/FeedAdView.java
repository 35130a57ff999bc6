/*
 * Requests one native ad through bidding, wraps the first returned ad in a TemplateAd for the
 * host, then inflates, fills and wires a feed ad view when the host asks it to render. Control
 * runs loadAd, then the host calls setTemplateAdListener and startRender, which posts renderView;
 * renderView runs findFeedView, bindClickEvents and loadImages. bindClickEvents registers the
 * attach listener, which starts the gyroscope shake detector and reports exposure. Taps, shakes
 * and the close button all read the shared bidAd, tracker and interactionTracker fields. destroy3
 * clears those fields, so callbacks that arrive afterwards check for null.
 */
package com.bririvan.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvan.sdk.adaction.AdClickHandler;
import com.bririvan.sdk.adaction.AdLog;
import com.bririvan.sdk.adaction.GyroscopeManager;
import com.bririvan.sdk.adaction.TargetOptionHandler;
import com.bririvan.sdk.callback.AdClickCallback;
import com.bririvan.sdk.listener.AdRequestCallback;
import com.bririvan.sdk.click.AdClickInfo;
import com.bririvan.sdk.common.bean.TemplateAd;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.Config;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.config.AdConfig;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.rtb.AdTrackReporter;
import com.bririvan.sdk.rtb.RtbRequestFactory;
import com.bririvan.sdk.util.ImageLoader2;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;
import com.bririvan.sdk.util.ResourceUtils;
import com.bririvan.sdk.util.SafeClickListener;

import java.util.List;

/**
 * 多盟信息流广告展示页面
 * 主要功能
 * 1.使用竞价获取信息流广告
 * 2.渲染信息流广告
 * 3.开启/关闭陀螺仪,关闭之后,自定义按钮文案修改
 * 4.页面摇一摇
 */
public class FeedAdView extends RtbAdRequester {

    /**
     * 上下文对象,用来获取资源
     */
    private Context context;

    /**
     * 广告位配置信息
     */
    private DMAdConfig config;

    /**
     * 渲染样式
     */
    private int layoutStyle = 1;

    /**
     * Layout chosen by findFeedView in renderView; bindClickEvents attaches the attach listener
     * here, and destroy3 removes it and sets this to null.
     */
    private View rootView;

    private LinearLayout contentLayout;

    private ImageView imageView;

    private TextView titleView;

    private TextView sourceText;

    private ImageView logoImage;

    private ImageView closeButton;

    private ImageView shakeImage;

    private TextView detailsText;

    /**
     * First ad of the successful bid response; every report, click and render path reads it, and
     * destroy3 sets it back to null, which is why each use is null-checked.
     */
    private DMAdsApi.RTBAdsResponseInfo.Seat.Ad bidAd;

    /**
     * Object handed to the host in onSuccess; loadImages gives it rootView and marks it ready
     * before the large image finishes loading.
     */
    private TemplateAd templateAd;

    /**
     * 模板广告事件监听
     */
    private DMTemplateAd.AdListener adListener;

    /**
     * 点击交互信息
     */
    private AdClickInfo interactionTracker;

    /**
     * 广告请求成功的时间
     */
    private long bidTs = 0;

    /**
     * Created once per view with the DSP id, code id and template id; onSuccess later adds the bid
     * time and prices, and every aggregation notify call passes it along.
     */
    private ChannelAdTracker tracker;

    /**
     * 摇一摇对象
     */
    private GyroscopeManager viewabilityMonitor;

    /**
     * 不感兴趣监听对象
     */
    private DMTemplateAd.DislikeAdListener dislikeListener;

    /**
     * 陀螺仪功能是否已关闭
     */
    private boolean closed = false;

    /**
     * Static, so one value is shared by every instance; it is read only when bindClickEvents
     * builds the GyroscopeManager, so changing it affects views rendered afterwards.
     */
    public static int sCloseDelay = 0;

    /**
     * DSP id from the successful request, passed to TargetOptionHandler to look up the
     * shake-callback and gyroscope options for template 20005.
     */
    private int dspId = 0;

    /**
     * config must be non-null because getCodeId is read here; the template id 20005 set on the
     * tracker is the same value findFeedView and TargetOptionHandler match against.
     */
    public FeedAdView(Context context, DMAdConfig config) {
        super(context);
        this.context = context;
        this.config = config;
        this.tracker = new ChannelAdTracker();
        this.tracker.setDspId(UnionConfig.UnionDspId.UNION_DOMOB.getNumber());
        this.tracker.setDmCodeId(config.getCodeId());
        this.tracker.setTemplateId(20005);
    }

    /**
     * 页面视图附加广告事件监听
     */
    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Everything is wrapped so an exception in a listener or report is only logged and
            // never escapes the framework's attach callback.
            try {
                // 页面曝光后开启陀螺仪
                pauseTimer();
                // 通知上层广告显示回调
                if (adListener != null) {
                    adListener.onAdShow();
                }

                // bidTs is the time stored in onSuccess, so the impression report carries both the
                // bid time and the ad it belongs to.
                AdTrackReporter.reportImpression(context, bidTs, bidAd, getLogTag());
                RtbAdRequester.notifyExposure(context, tracker, "信息流->");
            } catch (Throwable throwable) {
                LogUtils2.logError(getLogTag() + "页面曝光出现异常 : " + throwable);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // 配置为移除时不销毁,则不执行销毁方法
            if (config != null && config.getOnViewRemoveNotDestroy()) {
                LogUtils2.logError(getLogTag() + "当前页面被移除,不执行销毁方法");
                // Only stops the detector and keeps it alive, so a later re-attach restarts it
                // through pauseTimer unless it has been closed.
                resumeTimer();
            } else {
                LogUtils2.logError(getLogTag() + "当前页面被移除,执行销毁方法");
                // destroy3 also unregisters this listener from rootView, so no further attach or
                // detach events reach this view.
                destroy3();
            }
        }
    };

    /**
     * 加载广告
     */
    public void loadAd(final ChannelAdRequestListener callback) {
        // The impression is keyed by the slot's code id; config.getRequestId is passed through so
        // the response matches this request.
        DMAdsApi.RTBAdsRequest.Impression imp = RtbRequestFactory.getInstance().buildNativeImpression(config.getCodeId());
        requestAd(context, imp, config.getRequestId(), new AdRequestCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(tracker, errorMsg);
                }
            }

            @Override
            public void onSuccess(List<DMAdsApi.RTBAdsResponseInfo.Seat.Ad> bidAds, int dspId) {
                try {
                    // The bid time is stored before the empty check, so even an empty response
                    // leaves bidTs on the tracker that onFailed receives.
                    bidTs = RtbAdRequester.getCurrentTime();
                    if (tracker != null) {
                        tracker.setBidTs(bidTs);
                    }
                    LogUtils2.logDebug(getLogTag() + "广告请求成功的时间: " + bidTs + "ms");
                    if (bidAds == null || bidAds.isEmpty()) {
                        if (callback != null) {
                            callback.onFailed(tracker, getLogTag() + "数据为空");
                        }
                        return;
                    }
                    // Only the first ad is used; any further ads in the list are ignored.
                    bidAd = bidAds.get(0);
                    FeedAdView.this.dspId = dspId;
                    if (bidAd == null) {
                        if (callback != null) {
                            callback.onFailed(tracker, getLogTag() + "广告内容为空");
                        }
                        return;
                    }
                    LogUtils2.logInfo("将要加载的信息流样式 = " + layoutStyle);
                    // The host drives this object: it sets the listener, triggers rendering,
                    // reports the bidding outcome and destroys it; every method delegates to this
                    // view's fields.
                    templateAd = new TemplateAd() {
                        @Override
                        public void setTemplateAdListener(DMTemplateAd.AdListener tempListener) {
                            adListener = tempListener;
                        }

                        @Override
                        public void startRender() {
                            try {
                                // Rendering is posted through the handler so renderView runs on
                                // that handler's thread; a null handler is reported as a render
                                // failure instead.
                                Handler handler = getHandler();
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // bidAd is read again when the runnable runs because
                                            // destroy3 may have cleared it after startRender was
                                            // called.
                                            if (bidAd != null) {
                                                renderView();
                                            } else {
                                                reportRenderError("广告内容为空，无法渲染");
                                            }
                                        }
                                    });
                                } else {
                                    reportRenderError("Handler获取失败,无法渲染广告");
                                }
                            } catch (Throwable t) {
                                reportRenderError("开始渲染出现异常 : " + t);
                            }
                        }

                        @Override
                        public void biddingSuccess(long biddingPrice) {
                            // 通知竞价信息
                            notifyBidSuccess(context, tracker, "信息流->");
                            if (bidAd != null) {
                                // Win notice URLs and the final price are reported together; the
                                // aggregation notify above still runs when bidAd is null.
                                AdTrackReporter.reportBiddingSuccess(bidAd.getWinNoticeUrlList(), biddingPrice, getLogTag());
                            } else {
                                LogUtils2.logError(getLogTag() + "DMAdData对象为空,竞价成功无法上报");
                            }
                        }

                        @Override
                        public void biddingFailed(long bidPrice, DMAdBiddingCode code) {
                            // 通知竞价信息
                            notifyBidFailed(context, tracker, "信息流->");
                            if (bidAd != null) {
                                AdTrackReporter.reportBiddingFailure(bidAd.getLnurl(), bidPrice, code, getLogTag());
                            } else {
                                LogUtils2.logError(getLogTag() + "DMAdData对象为空,竞价失败无法上报");
                            }
                        }

                        @Override
                        public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> upBiddingInfo, ChannelAdTracker tracker, long bidPrice, DMAdBiddingCode code) {
                            if (upBiddingInfo != null) {
                                UnionTracker.UnionDspTracker channelTracker = OpenUtils.createChannelTracker(tracker, "聚合SDK->多盟->信息流->组装竞价失败Tracker->");
                                upBiddingInfo.add(channelTracker);
                            }

                            if (bidAd != null) {
                                AdTrackReporter.reportBiddingFailure(bidAd.getLnurl(), bidPrice, code, getLogTag());
                            } else {
                                LogUtils2.logError(getLogTag() + "DMAdData对象为空,竞价失败无法上报");
                            }
                        }

                        @Override
                        public void setDislikeAdListener(DMTemplateAd.DislikeAdListener dislikeListener) {
                            FeedAdView.this.dislikeListener = dislikeListener;
                        }

                        @Override
                        public void destroy() {
                            destroy3();
                        }
                    };
                    // The bid price is copied to both the template ad and the tracker's price and
                    // bid price, so the host sees the same value from either one.
                    long price = bidAd.getBidPrice();
                    templateAd.setBidPrice(price);
                    if (tracker != null) {
                        tracker.setPrice(price);
                        tracker.setBidPrice(price);
                    }

                    if (callback != null) {
                        callback.onSuccess(templateAd, tracker);
                    }
                } catch (Throwable throwable) {
                    if (callback != null) {
                        callback.onFailed(tracker, getLogTag() + "数据请求出错 : " + throwable);
                    }
                }
            }
        });
    }

    /**
     * 渲染view
     */
    private void renderView() {
        AdLog.logDebug(getLogTag() + "开始渲染");
        // The order matters: the views must be found before bindClickEvents and loadImages use
        // them, and bindClickEvents runs before the material checks, so events are wired even when
        // rendering later fails.
        rootView = findFeedView();
        contentLayout = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_layout"));
        imageView = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_img"));
        titleView = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_msg"));
        sourceText = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_source"));
        logoImage = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_logo_img"));
        closeButton = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_close"));
        shakeImage = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_shake_image"));
        detailsText = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_see_details"));

        // 摇一摇控件设置提示文字
        DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material material = bidAd.getMaterial();
        // With ad words such as "X", the button reads "摇动或点击X"; if the gyroscope is later closed,
        // the onClose callback replaces this text.
        if (material != null && detailsText != null && !TextUtils.isEmpty(material.getAdWords())) {
            detailsText.setText("摇动或点击" + material.getAdWords());
        }
        // 设置点击事件及陀螺仪功能
        bindClickEvents();
        if (material != null) {
            // 设置广告app名称
            if (!TextUtils.isEmpty(bidAd.getAppName())) {
                sourceText.setText(bidAd.getAppName());
            }
            // 设置广告标题
            if (!TextUtils.isEmpty(material.getTitle())) {
                titleView.setText(material.getTitle());
            } else if (!TextUtils.isEmpty(material.getDescription())) {
                titleView.setText(material.getDescription());
            }
            // 创作类型
            DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType creativeType = bidAd.getCreativeType();
            // Only image creatives render; every other creative type ends in reportRenderError
            // with no image loaded.
            if (creativeType != null && creativeType == DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Image) {
                // 加载大图和logo图
                List<String> imgUrlsList = material.getImgUrlsList();
                if (imgUrlsList != null && !imgUrlsList.isEmpty()) {
                    // Only the first image URL is used, together with the material's icon URL for
                    // the logo.
                    loadImages(imgUrlsList.get(0), material.getIconUrl());
                } else {
                    reportRenderError("图片素材为空");
                }
            } else {
                reportRenderError("广告类型暂不支持");
            }

        } else {
            reportRenderError("广告物料为空");
        }
    }

    /**
     * 加载大图及logo图片
     * 1. 先预加载图片到缓存
     * 2. 设置模板广告对象和UI对象
     * 3.最后加载显示真实图片
     */
    private void loadImages(String imageUrl, final String logoUrl) {
        // The logo, the shake GIF and a preload of the large image start first; render success is
        // then reported before the large image itself loads into imageView.
        try {
            // 加载logo图
            if (null != logoImage && !TextUtils.isEmpty(logoUrl)) {
                ImageLoader2.loadCircleImage(context, logoUrl, logoImage, new ImageLoader2.ImageLoadListener() {
                    @Override
                    public boolean onSuccess() {
                        LogUtils2.logDebug(getLogTag() + "LOGO 图片加载成功");
                        // On success the listener returns false; on failure it returns true after
                        // hiding the logo, so a missing logo leaves the rest of the ad showing.
                        return false;
                    }

                    @Override
                    public boolean onFailure(String errorMsg) {
                        PlatformUtils.setViewGone(logoImage);
                        LogUtils2.logError(getLogTag() + "LOGO 图片加载失败 : " + errorMsg);
                        return true;
                    }
                });
            }
            // 摇一摇控件加载图片
            ImageLoader2.loadShakeGif(context, shakeImage);
            // 预加载大图
            ImageLoader2.preloadImage(context, imageUrl);
            // Ready is set here, before the large image result, so the host can get
            // onRenderSuccess and later onRenderFail if the large image fails.
            if (templateAd != null) {
                // 设置模板广告对象布局view
                templateAd.setView(rootView);
                // 模板广告渲染成功
                templateAd.setReady(true);
            }
            if (adListener != null) {
                adListener.onRenderSuccess();
            }
            // 加载大图
            ImageLoader2.loadRoundedImageDefault(context, imageUrl, imageView, new ImageLoader2.ImageLoadListener() {
                @Override
                public boolean onSuccess() {
                    LogUtils2.logDebug(getLogTag() + "大图加载成功");
                    return false;
                }

                @Override
                public boolean onFailure(String errorMsg) {
                    // The failed image view is hidden before the failure is reported, so the host
                    // sees the layout without the broken image.
                    PlatformUtils.setViewGone(imageView);
                    reportRenderError("大图加载失败: " + errorMsg);
                    return true;
                }
            });
        } catch (Throwable throwable) {
            reportRenderError("图片加载异常: " + throwable);
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickEvents() {
        // Creates a fresh AdClickInfo for this render, builds the shake detector, wires attach,
        // touch and close handling, and logs any exception instead of failing the render.
        try {
            // 重置交互track对象
            interactionTracker = new AdClickInfo();
            final AdClickCallback adClickCallback = new AdClickCallback() {
                @Override
                public void onReturnFromAd() {
                    // When the user leaves for the ad, the detector is stopped at once, and a
                    // one-shot focus listener restarts it when the window regains focus.
                    if (rootView != null) {
                        rootView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                            @Override
                            public void onWindowFocusChanged(boolean hasFocus) {
                                LogUtils2.logInfo(getLogTag() + "======页面焦点发生变化====== " + hasFocus);
                                if (hasFocus) {
                                    if (rootView != null) {
                                        // The listener removes itself on the first focus gain, so
                                        // repeated returns do not stack listeners on the view tree
                                        // observer.
                                        rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                                    }
                                    // 页面焦点回来,重新开启陀螺仪
                                    pauseTimer();
                                }
                            }
                        });
                        // 点击跳转后,停止陀螺仪
                        resumeTimer();
                    }

                }
            };
            // 陀螺仪功能初始化
            viewabilityMonitor = new GyroscopeManager(context, sCloseDelay, getLogTag(), new GyroscopeManager.ShakeListener() {
                // A shake counts as a click: it resets the click info, marks it as type 2, reports
                // the click, notifies aggregation and opens the ad, just as a tap does.
                @Override
                public void onShake() {
                    // 重置交互track对象
                    interactionTracker.reset();
                    // 设置为摇一摇点击
                    interactionTracker.setClickType(2);
                    // When the option says skip, the host's onAdClick (if adListener is set) and
                    // reportClick run. Otherwise only reportClickFallback runs and the host gets
                    // no click callback. notifyClick and openAd run in both cases.
                    boolean skipCallbackOnShake = TargetOptionHandler.shouldSkipCallback(
                            dspId, 20005, getLogTag());
                    if (skipCallbackOnShake) {
                        // 通知用户点击
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                        AdTrackReporter.reportClick(context, bidAd, interactionTracker, getLogTag());
                    } else {
                        AdTrackReporter.reportClickFallback(context, bidAd, interactionTracker, getLogTag());
                    }
                    // 通知聚合点击
                    RtbAdRequester.notifyClick(context, tracker, "信息流->");
                    // 广告点击跳转
                    AdClickHandler.openAd(context, bidAd, adClickCallback);
                }
            });
            // 获取配置信息对象
            AdConfig adConfig = ServiceLocator.getLocalConfigInfo();
            // The configuration may adjust the detector's sensitivity or switch it off through the
            // close callback; with no configuration the detector keeps its defaults.
            if (adConfig != null) {
                // 根据配置设置陀螺仪
                TargetOptionHandler.applyGyroscopeSensitivity(dspId, adConfig, viewabilityMonitor,
                        20005, getLogTag(), new TargetOptionHandler.CloseCallback() {
                            @Override
                            public void onClose() {
                                LogUtils2.logError(getLogTag() + "关闭陀螺仪功能");
                                // Setting closed stops pauseTimer from ever starting a detector
                                // again; releaseTimer then frees it and sets it to null.
                                closed = true;
                                // 销毁陀螺仪
                                releaseTimer();
                                // 隐藏摇一摇图标
                                PlatformUtils.setViewGone(shakeImage);
                                // 替换自定义点击按钮的文字
                                if (detailsText != null) {
                                    detailsText.setText("点击查看详情");
                                    // The compound drawables are cleared so the button no longer
                                    // shows the shake icon next to the click-only text.
                                    detailsText.setCompoundDrawables(null, null, null, null);
                                    // 自定义按钮显示广告词文字信息
                                    if (bidAd != null) {
                                        DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material material = bidAd.getMaterial();
                                        if (material != null && !TextUtils.isEmpty(material.getAdWords())) {
                                            detailsText.setText("点击" + material.getAdWords());
                                        }
                                    }
                                } else {
                                    LogUtils2.logError("关闭陀螺仪功能后设置提示文字,TextView为空");
                                }
                            }
                        });
            } else {
                LogUtils2.logError(getLogTag() + "配置信息为空,暂不设置陀螺仪,使用默认值");
            }
            // 添加页面附加状态监听
            rootView.addOnAttachStateChangeListener(attachListener);
            // 记录view宽高值
            AdClickHandler.reportViewSize(context, rootView, interactionTracker);
            // 添加布局触摸事件监听
            contentLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The touch listener handles the tap itself instead of an OnClickListener, so
                    // the down and up positions and times are recorded for click reporting.
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // 记录按下坐标和时间戳
                            AdClickHandler.recordTouchPosition(context, interactionTracker, event);
                            // Returning true for ACTION_DOWN is what makes the later ACTION_UP
                            // arrive at this listener.
                            return true;
                        case MotionEvent.ACTION_UP:
                            // 记录抬起坐标和时间戳
                            AdClickHandler.handleAdClick(context, interactionTracker, event, bidAd, getLogTag());
                            // Unlike the shake path, a tap always calls the host's onAdClick when
                            // a listener is set, with no TargetOptionHandler check.
                            if (adListener != null) {
                                adListener.onAdClick();
                            }
                            RtbAdRequester.notifyClick(context, tracker, "信息流->");
                            // 广告点击跳转
                            AdClickHandler.openAd(context, bidAd, adClickCallback);
                            return true;
                        default:
                            // Move and cancel events return false, so only a down followed by an
                            // up counts as a click.
                            return false;
                    }
                }
            });
            // 设置关闭按钮延伸触摸区域
            PlatformUtils.expandTouchAreaDefault(closeButton);
            // 关闭按钮点击事件
            closeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // When the config skips the dialog, the click is treated as choosing item 0
                    // "不感兴趣" directly, and the dislike report with reason 101 runs whether or not
                    // a listener is set.
                    if (config != null && config.isCloseDislikeDialog()) {
                        if (dislikeListener != null) {
                            dislikeListener.onItemClick(0, "不感兴趣");
                            destroy3();
                        }
                        AdTrackReporter.reportDislike(bidAd, 101, getLogTag());
                    } else {
                        // Otherwise the dislike dialog is shown, and its events are forwarded to
                        // the host's listener; choosing an item destroys the view only when a
                        // listener is set.
                        AdClickHandler.showDislike2(context, bidAd, getLogTag(), new DMTemplateAd.DislikeAdListener() {
                            @Override
                            public void onShow() {
                                if (dislikeListener != null) {
                                    dislikeListener.onShow();
                                }
                            }

                            @Override
                            public void onItemClick(int position, String button) {
                                if (dislikeListener != null) {
                                    dislikeListener.onItemClick(position, button);
                                    destroy3();
                                }
                            }

                            @Override
                            public void onClose() {
                                if (dislikeListener != null) {
                                    dislikeListener.onClose();
                                }
                            }
                        });
                    }
                }
            });
        } catch (Throwable t) {
            LogUtils2.logError(getLogTag() + "点击事件出现异常 : " + t);
        }
    }

    /**
     * 根据布局设置策略,选择对应布局
     */
    private View findFeedView() {
        // The left layout is the default, and layoutStyle stays 1. Only the first media option
        // matching this code id and template 20005 is used; for example, tag ids [4] give the top
        // layout and layoutStyle 4.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflateLayout(inflater, "dm_ads_feed_left");
        AdConfig adConfig = ServiceLocator.getLocalConfigInfo();
        if (adConfig != null) {
            List<Config.MediaOption> mediaOptions = adConfig.getMediaOptions();
            if (mediaOptions != null && !mediaOptions.isEmpty()) {
                String config2CodeId = config.getCodeId();
                for (int i = 0; i < mediaOptions.size(); i++) {
                    Config.MediaOption mediaOption = mediaOptions.get(i);
                    if (mediaOption == null) {
                        continue;
                    }
                    // Options for other slots or templates are skipped, so an option list with no
                    // match falls through to the default layout.
                    if (!(mediaOption.getAdpId().equals(config2CodeId) && mediaOption.getTemplateId() == 20005L)) {
                        continue;
                    }

                    Config.MediaOption.RenderType renderType = mediaOption.getRenderType();
                    // The self-rendering option tries the custom layout and sets layoutStyle 66;
                    // if that layout is missing or inflation throws, a render error is reported
                    // and the tag-based choice below is used instead.
                    if (renderType != null && renderType == Config.MediaOption.RenderType.SELF_RENDERING) {
                        try {
                            View customView = inflateLayout(inflater, "dm_ads_feed_custom");
                            if (customView != null) {
                                layoutStyle = 66;
                                return customView;
                            }
                            AdLog.logError("信息流自定义布局文件dm_ads_feed_custom.xml不存在");
                            reportRenderError("自定义信息流xml布局文件不存在");
                        } catch (Throwable throwable) {
                            LogUtils2.logError("信息流自定义获取布局文件异常 : " + throwable);
                            reportRenderError("自定义信息流布局文件不存在");
                        }
                    }

                    // Only the first tag id counts; values other than 2, 3 or 4, or no tag ids at
                    // all, keep the default left layout.
                    long tagId0 = mediaOption.getTagIdCount() > 0 ? mediaOption.getTagId(0) : 0L;
                    if (tagId0 == 2L) {
                        view = inflateLayout(inflater, "dm_ads_feed_right");
                        layoutStyle = 2;
                    } else if (tagId0 == 4L) {
                        view = inflateLayout(inflater, "dm_ads_feed_top");
                        layoutStyle = 4;
                    } else if (tagId0 == 3L) {
                        view = inflateLayout(inflater, "dm_ads_feed_bottom");
                        layoutStyle = 3;
                    }
                    return view;
                }
            } else {
                LogUtils2.logError(getLogTag() + "广告位配置获取失败");
            }
        } else {
            LogUtils2.logError(getLogTag() + "配置获取失败");
        }
        return view;
    }

    /**
     * 加载布局
     *
     * @param inflater inflater
     * @param res      res
     * @return View
     */
    private View inflateLayout(LayoutInflater inflater, String res) {
        // Returns null when the inflater, resource name or context is missing; inflating with a
        // null parent means the layout gets no parent layout params.
        if (inflater != null && !TextUtils.isEmpty(res) && context != null) {
            return inflater.inflate(ResourceUtils.getLayoutId(context, res), null);
        }
        return null;
    }

    /**
     * 开启陀螺仪
     */
    private void pauseTimer() {
        // Despite its name this starts the detector, and only if it exists and the configuration
        // has not closed it.
        if (!closed && viewabilityMonitor != null) {
            viewabilityMonitor.start();
        }
    }

    /**
     * 停止陀螺仪
     */
    private void resumeTimer() {
        // Despite its name this stops the detector but keeps the instance, so pauseTimer can start
        // it again.
        if (viewabilityMonitor != null) {
            viewabilityMonitor.stop();
        }
    }

    /**
     * 销毁陀螺仪
     */
    private void releaseTimer() {
        if (viewabilityMonitor != null) {
            // Setting the field to null after release makes later start and stop calls do nothing.
            viewabilityMonitor.release();
            viewabilityMonitor = null;
        }
    }

    /**
     * 报告渲染错误
     *
     * @param msg msg
     */
    private void reportRenderError(String msg) {
        AdLog.logError(getLogTag() + msg);
        // Without a listener the failure is only logged, so errors raised before the host calls
        // setTemplateAdListener never reach the host.
        if (adListener != null) {
            adListener.onRenderFail(ErrorResult.failed(), msg);
        } else {
            AdLog.logError(getLogTag() + "事件监听回调为空,无法通知渲染失败");
        }
    }

    /**
     * 销毁操作(取消监听事件,释放持有对象)
     */
    public void destroy3() {
        // Each step is null-guarded, so a second call finds little to clear; the gyroscope is
        // released first so no shake can fire against cleared fields.
        try {
            releaseTimer();
            if (config != null) {
                this.config = null;
            }
            if (bidAd != null) {
                this.bidAd = null;
            }

            if (interactionTracker != null) {
                this.interactionTracker = null;
            }
            if (adListener != null) {
                this.adListener = null;
            }
            if (dislikeListener != null) {
                this.dislikeListener = null;
            }
            if (rootView != null) {
                if (attachListener != null) {
                    // Removing the attach listener before dropping rootView stops later detach
                    // events from calling destroy3 again.
                    rootView.removeOnAttachStateChangeListener(attachListener);
                }
                rootView = null;
            }

            this.bidTs = 0;
            // Passes this view's context to ImageLoader2.clearGlideMemory; bidTs is reset above so
            // a later impression report does not reuse the old bid time.
            ImageLoader2.clearGlideMemory(context);
        } catch (Throwable throwable) {
            LogUtils2.logError(getLogTag() + "页面销毁异常: " + throwable);
        }
    }

    @Override
    public String getLogTag() {
        return "多盟->信息流->";
    }
}
