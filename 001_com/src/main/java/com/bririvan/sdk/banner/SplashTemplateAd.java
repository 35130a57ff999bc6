/*
 * Requests one splash ad over RTB, turns the first ad in the response into a TemplateAd, and
 * drives that ad through render, display, countdown, click and close. loadAd reports the outcome
 * through the ChannelAdLoadListener, with onLoadSuccess, or onLoadFail on an empty response or an
 * error. The caller then calls startRender, which builds the views, lays them out, binds events
 * and loads the image on the requester's handler, ending in onRenderSuccess or onRenderFail.
 * showSplashAd adds the rendered root view to a container, and the attach event starts the
 * gyroscope, the countdown and impression reporting. startRender must finish before showSplashAd,
 * because without a root view the ad closes at once.
 */
package com.bririvan.sdk.banner;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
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
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.config.AdConfig;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.rtb.AdTrackReporter;
import com.bririvan.sdk.rtb.RtbRequestFactory;
import com.bririvan.sdk.util.ImageLoader2;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PausableCountDown;
import com.bririvan.sdk.util.PlatformUtils;
import com.bririvan.sdk.util.ResourceUtils;
import com.bririvan.sdk.util.SafeClickListener;

import java.util.List;

/**
 * <p>开屏广告</p>
 */
public class SplashTemplateAd extends RtbAdRequester {

    /**
     * Holds the application context taken in the constructor, so inflated views and loaders do not
     * keep the caller's context.
     */
    private Context context;
    private DMAdConfig adConfig;
    private ChannelAdLoadListener loadListener;
    /**
     * Created once per instance and shared by the load, bid, exposure and click notifications; the
     * load callback later fills in the bid time and price.
     */
    private ChannelAdTracker adTracker;
    /**
     * Response timestamp taken in onSuccess, passed on to impression reporting and reset to 0 by
     * destroyAd.
     */
    private long bidTime = 0;

    /* ===================================================== 控件 ===================================================== */
    private View rootView;
    private ImageView splashImage;
    private TextView skipText;
    private LinearLayout shakeParent;
    private ImageView shakeImage;
    private TextView shakeText;
    private LinearLayout clickParent;
    private TextView clickText;
    /**
     * Main 5-second countdown for the skip button; it stays null when its construction throws, and
     * then fallbackTimer is used instead.
     */
    private PausableCountDown countDown;
    /**
     * Plain CountDownTimer that cannot pause, so pausing cancels and drops it rather than stopping
     * it.
     */
    private CountDownTimer fallbackTimer;
    /**
     * Click data made fresh for each render; touch handlers fill it in, and a shake sets its click
     * type to 2 before the click is reported.
     */
    private AdClickInfo adData;
    private DMTemplateAd.SplashAdListener splashListener;
    /**
     * Static, so every instance shares it; it is only passed to the GyroscopeManager constructor.
     */
    public static int splashType = 0;
    /**
     * Set once the gyroscope config callback turns shaking off, so that resumeShaker never starts
     * a shaker again after a click or a refocus.
     */
    private boolean closed = false;

    /* ===================================================== 陀螺仪 ===================================================== */
    private GyroscopeManager shaker;
    /**
     * Taken from the second argument of the RTB success callback; it decides the gyroscope
     * sensitivity, the hot area size and which click-report path is used.
     */
    private int clickCount = 0;

    /* ===================================================== 窗口状态监听 ===================================================== */
    private View.OnAttachStateChangeListener attachListener;

    /**
     * Stores the application context and sets up the tracker's DSP id, code id and template id
     * before any request is made.
     */
    public SplashTemplateAd(Context context, DMAdConfig adConfig) {
        super(context);
        this.context = context.getApplicationContext();
        this.adConfig = adConfig;

        adTracker = new ChannelAdTracker();
        adTracker.setDspId(UnionConfig.UnionDspId.UNION_DOMOB.getNumber());
        adTracker.setDmCodeId(adConfig.getCodeId());
        adTracker.setTemplateId(60002);
    }

    @Override
    public String getLogTag() {
        return "";
    }

    /**
     * The listener is stored before the request, because every later result, failure or render
     * outcome is delivered through this same field.
     */
    public void loadAd(final ChannelAdLoadListener listener) {
        // 1.保存监听
        this.loadListener = listener;

        // 2.请求广告
        DMAdsApi.RTBAdsRequest.Impression impression = RtbRequestFactory.getInstance().buildSplashImpression(adConfig.getCodeId());
        super.requestAd(context, impression, adConfig.getRequestId(), new AdRequestCallback() {

            @Override
            public void onFailed(int errorCode, String error) {
                // String concatenation turns a null error into the text "null" instead of passing
                // null on.
                loadFail("" + error);
            }

            @Override
            public void onSuccess(List<DMAdsApi.RTBAdsResponseInfo.Seat.Ad> listAd, int clickCount) {
                try {
                    // 1.获取响应时间戳
                    bidTime = RtbAdRequester.getCurrentTime();
                    if (adTracker != null) {
                        adTracker.setBidTs(bidTime);
                    }
                    LogUtils2.logDebug("示例平台->开屏->广告请求成功的时间: " + bidTime + "");

                    // 2.判断内容
                    if (listAd == null || listAd.isEmpty()) {
                        // 空白广告：广告内容为空
                        loadFail("");
                        return;
                    }
                    // Only the first ad is used; any further ads in the list are ignored.
                    final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad = listAd.get(0);
                    SplashTemplateAd.this.clickCount = clickCount;

                    if (ad == null) {
                        loadFail("广告内容为空");
                        return;
                    }

                    // The anonymous TemplateAd captures the chosen ad and works on this object's
                    // fields, so each SplashTemplateAd serves only one TemplateAd and one splash
                    // listener.
                    TemplateAd templateAd = new TemplateAd() {

                        @Override
                        public void startRender() {
                            // Any throwable from rendering is reported through renderFail instead
                            // of reaching the caller.
                            try {
                                if (ad != null) {
                                    renderSplash(this, ad);
                                } else {
                                    renderFail("" + "广告内容为空，无法渲染");
                                }
                            } catch (Throwable e) {
                                renderFail("" + "开始渲染出现异常 : " + e);
                            }
                        }

                        @Override
                        public void setSplashAdListener(DMTemplateAd.SplashAdListener listener) {
                            splashListener = listener;
                        }

                        @Override
                        public void showSplashAd(final ViewGroup container) {
                            // Without a root view or a container the ad cannot be shown, so
                            // onAdClose fires at once and the caller does not wait for a splash
                            // that will never appear.
                            if (rootView != null) {
                                if (container != null) {
                                    AdLog.logDebug("示例平台->开屏->广告开始显示");
                                    // 显示
                                    container.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The view is detached from any earlier parent first,
                                            // because addView throws IllegalStateException for a
                                            // child that already has a parent.
                                            PlatformUtils.removeFromParent(rootView);
                                            // Attaching to a window fires the attach listener,
                                            // which starts the countdown and reports the
                                            // impression.
                                            container.addView(rootView);
                                        }
                                    });
                                } else {
                                    AdLog.logError("示例平台->开屏->传入的ViewGroup为空,无法显示");
                                    if (splashListener != null) {
                                        splashListener.onAdClose();
                                    }
                                }
                            } else {
                                AdLog.logError("示例平台->开屏->广告页面创建失败,无法显示");
                                if (splashListener != null) {
                                    splashListener.onAdClose();
                                }
                            }
                        }

                        @Override
                        public void biddingSuccess(long price) {
                            // 上报竞价成功
                            notifyBidSuccess(context, adTracker, "");
                            if (ad != null) {
                                AdTrackReporter.reportBiddingSuccess(ad.getWinNoticeUrlList(), price, "");
                            } else {
                                LogUtils2.logError("");
                            }
                        }

                        @Override
                        public void biddingFailed(long price, DMAdBiddingCode biddingCode) {
                            // 上报竞价失败
                            notifyBidFailed(context, adTracker, "");
                            if (ad != null) {
                                AdTrackReporter.reportBiddingFailure(ad.getLnurl(), price, biddingCode, "");
                            } else {
                                LogUtils2.logError("");
                            }
                        }

                        @Override
                        public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> unionDspTrackerList, ChannelAdTracker tracker, long price, DMAdBiddingCode biddingCode) {
                            if (unionDspTrackerList != null) {
                                String log = "聚合SDK->示例平台->开屏->组装竞价失败Tracker->";
                                UnionTracker.UnionDspTracker unionDspTracker = OpenUtils.createChannelTracker(tracker, log);
                                unionDspTrackerList.add(unionDspTracker);
                            }
                            if (ad != null) {
                                AdTrackReporter.reportBiddingFailure(ad.getLnurl(), price, biddingCode, "");
                            } else {
                                LogUtils2.logError("");
                            }
                        }

                        @Override
                        public void destroy() {
                            destroyAd();
                        }
                    };
                    // 3.获取价格
                    long price = ad.getBidPrice();

                    templateAd.setBidPrice(price);
                    if (adTracker != null) {
                        adTracker.setPrice(price);
                        adTracker.setBidPrice(price);
                    }

                    // 5.回调
                    if (loadListener != null) {
                        // Success means the bid data is ready; rendering has not started yet and
                        // begins only when the caller calls startRender.
                        loadListener.onLoadSuccess(templateAd, adTracker);
                    }
                } catch (Throwable e) {
                    loadFail("" + "数据请求出错 : " + e);
                }
            }
        });
    }

    /**
     * All view work is posted to the requester's handler; without a handler the render fails at
     * once. buildView must run first, since layoutAd and bindViewEvents use its views, and adData
     * is created before both because the shake and touch callbacks write to it.
     */
    private void renderSplash(final TemplateAd templateAd, final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad) {
        if (getHandler() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AdLog.logDebug("示例平台->开屏->开始渲染");

                    adData = new AdClickInfo();

                    // 1.构建UI
                    buildView();

                    // 2.设置布局
                    layoutAd(ad);

                    // 3.绑定事件
                    bindViewEvents(ad);

                    // 4.渲染UI和数据

                    DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material material = ad.getMaterial();
                    if (material != null) {
                        // 6.添加内容
                        String adWords = material.getAdWords();
                        // Ad words go into both the click text and the shake text, and only when
                        // non-empty, so otherwise the layout's own text stays.
                        if (!TextUtils.isEmpty(adWords)) {
                            clickText.setText(adWords + "");
                            shakeText.setText(adWords + "");
                        }

                        // 3.判断类型
                        DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType creativeType = ad.getCreativeType();
                        // Only the Image creative type is rendered; any other type ends in
                        // renderFail.
                        if (creativeType != null && creativeType == DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Image) {
                            // 5.判断内容
                            List<String> imgUrlList = material.getImgUrlsList();
                            if (imgUrlList != null && !imgUrlList.isEmpty()) {
                                // 4.加载图片
                                loadImage(templateAd, imgUrlList.get(0));
                            } else {
                                renderFail("" + "图片素材为空");
                            }
                        } else {
                            renderFail("" + "广告类型暂不支持");
                        }
                    } else {
                        renderFail("" + "物料信息为空");
                    }
                }
            });
        } else {
            renderFail("");
        }
    }

    /**
     * On success the ad is marked ready and onRenderSuccess fires. On failure the skip button is
     * hidden, both timers are released and renderFail is reported.
     */
    private void loadImage(final TemplateAd templateAd, final String imageUrl) {
        try {
            ImageLoader2.loadImage(context, imageUrl, splashImage, new ImageLoader2.ImageLoadListener() {
                @Override
                public boolean onSuccess() {
                    LogUtils2.logDebug("示例平台->开屏->图片加载成功");
                    if (templateAd != null) {
                        templateAd.setReady(true);
                    }
                    if (loadListener != null) {
                        loadListener.onRenderSuccess(templateAd);
                    }
                    return false;
                }

                @Override
                public boolean onFailure(String message) {
                    PlatformUtils.setViewGone(skipText);
                    releaseTimers();
                    renderFail("" + message);
                    return true;
                }
            });
        } catch (Throwable e) {
            renderFail("" + e);
        }
    }

    private void layoutAd(final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad) {
        try {
            /* ===================================== 设置陀螺仪 ===================================== */
            shaker = new GyroscopeManager(context, splashType, "", new GyroscopeManager.ShakeListener() {
                @Override
                public void onShake() {
                    adData.setClickType(2);
                    reportClick(ad, true);
                }
            });
            ImageLoader2.loadShakeGif(context, shakeImage);

            /* ===================================== 图片 ===================================== */
            ViewGroup.LayoutParams imageLp = splashImage.getLayoutParams();
            FrameLayout.LayoutParams buttonLp = (FrameLayout.LayoutParams) clickParent.getLayoutParams();
            int configHeight = OpenUtils.dp2px(context, adConfig.getViewHeight());
            int screenWidth = OpenUtils.getScreenWidth(context);
            int screenHeight = OpenUtils.getScreenHeight(context);
            // threeFourth is three quarters of the screen height; for example, a 2400 px screen
            // gives 1800. A configured height below 1790 px lets the image fill the whole screen,
            // while a larger one uses the configured height and raises the button 30 dp from the
            // bottom.
            int threeFourth = (int) ((screenHeight / 4f) * 3);
            if (configHeight < threeFourth - 10/* 误差 */) {
                // 1.4:3屏幕
                imageLp.height = screenHeight;
            } else {
                imageLp.height = configHeight;
                buttonLp.bottomMargin = OpenUtils.dp2px(context, 30);
            }
            imageLp.width = screenWidth;
            // The button is 110 dp narrower than the screen; for example, on a 1080 px screen at
            // density 3 that is 1080 - 330 = 750 px.
            buttonLp.width = screenWidth - OpenUtils.dp2px(context, 110);

            clickParent.setLayoutParams(buttonLp);
            splashImage.setLayoutParams(imageLp);

            /* ===================================== 应用灵敏度 ===================================== */
            AdConfig localAdConfig = ServiceLocator.getLocalConfigInfo();
            // Without local config the default sensitivity and hot area stay in place, and the
            // shaker remains active.
            if (localAdConfig != null) {
                // 1.应用陀螺仪设置
                TargetOptionHandler.applyGyroscopeSensitivity(clickCount, localAdConfig, shaker, 60002, "", new TargetOptionHandler.CloseCallback() {
                    @Override
                    public void onClose() {
                        LogUtils2.logError("示例平台->开屏->关闭陀螺仪功能");
                        closed = true;
                        releaseShaker();
                        PlatformUtils.setViewGone(shakeParent);
                        PlatformUtils.setViewVisible(clickParent);
                    }
                });

                // 2.应用热区设置
                TargetOptionHandler.applyHotAreaZoom(context, clickParent, clickCount, localAdConfig, 60002, "");
            } else {
                LogUtils2.logError("示例平台->开屏->配置信息为空,暂不设置");
            }
        } catch (Throwable e) {
            // An exception here is reported as a render failure, but renderSplash still goes on to
            // bind events and load the image.
            renderFail(e + "");
        }
    }

    private void bindViewEvents(final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad) {
        try {
            /* ===================================== 点击事件 ===================================== */
            // 1.窗口状态监听
            attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Runs on every attach, so removing the view and adding it again repeats the
                    // countdown start, onAdShow, the impression report and the exposure
                    // notification.
                    try {
                        // 开始陀螺仪
                        resumeShaker();
                        // 开始倒计时
                        PlatformUtils.setViewVisible(skipText);
                        startCountdown();
                        if (splashListener != null) {
                            splashListener.onAdShow();
                        }
                        AdTrackReporter.reportImpression(context, bidTime, ad, "");
                        notifyExposure(context, adTracker, "");

                    } catch (Throwable e) {
                        LogUtils2.logError("示例平台->开屏->页面曝光出现异常 : " + e);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };
            // The listener is kept in a field so that destroyAd can remove it from the root view.
            rootView.addOnAttachStateChangeListener(attachListener);
            // 2.获取点击信息
            AdClickHandler.reportViewSize(context, rootView, adData);
            // 3.跳过按钮
            skipText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Skipping closes the ad the same way the end of the countdown does.
                    onSplashClose();
                }
            });
            // 4.摇一摇
            bindTouch(shakeParent, ad);
            // 5.点击
            bindTouch(clickParent, ad);
        } catch (Throwable e) {
            LogUtils2.logError("示例平台->开屏->点击事件出现异常 : " + e);
        }
    }

    /**
     * ACTION_DOWN must return true, or the view would not receive the matching ACTION_UP. DOWN
     * records the touch position and UP handles the click and reports it with needReport set to
     * false. Any other action, including cancel, is not consumed.
     */
    private void bindTouch(final View view, final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        AdClickHandler.recordTouchPosition(context, adData, event);
                        return true;
                    case MotionEvent.ACTION_UP:
                        AdClickHandler.handleAdClick(context, adData, event, ad, "");
                        reportClick(ad, false);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    // 上报点击并打开广告，打开期间暂停倒计时和陀螺仪，页面重新获得焦点后恢复
    private void reportClick(final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, boolean needReport) {
        // A shake click (needReport true) asks shouldSkipCallback: when true, onAdClick fires and
        // the normal click report is sent; when false, only the fallback report is sent and no
        // onAdClick is called. A touch click only calls onAdClick here.
        if (needReport) {
            boolean skipCallback = TargetOptionHandler.shouldSkipCallback(clickCount, 60002, "");
            if (skipCallback) {
                if (splashListener != null) {
                    splashListener.onAdClick();
                }
                AdTrackReporter.reportClick(context, ad, adData, "");
            } else {
                AdTrackReporter.reportClickFallback(context, ad, adData, "");
            }
        } else {
            if (splashListener != null) {
                splashListener.onAdClick();
            }
        }
        AdClickHandler.openAd(context, ad, new AdClickCallback() {
            @Override
            public void onComplete() {
                if (rootView != null) {
                    // The focus listener removes itself the first time focus returns, so countdown
                    // and shaker resume once per opened ad.
                    rootView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                        @Override
                        public void onWindowFocusChanged(boolean hasFocus) {
                            LogUtils2.logInfo("开屏======页面焦点发生变化====== " + hasFocus);
                            if (hasFocus) {
                                if (rootView != null) {
                                    rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                                }
                                resumeCountdown();
                                resumeShaker();
                            }
                        }
                    });
                    // Pausing comes after the listener is registered, so the focus change that
                    // follows the return from the opened ad is caught.
                    pauseCountdown();
                    pauseShaker();
                }
            }
        });
        // The tracker click notification is sent for every click, on both the shake path and the
        // touch path, right after the ad is opened.
        RtbAdRequester.notifyClick(context, adTracker, "");
    }

    private void buildView() {
        rootView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, ""), null);

        splashImage = rootView.findViewById(ResourceUtils.getIdId("dm_ads_splash_image"));
        skipText = rootView.findViewById(ResourceUtils.getIdId("dm_ads_splash_skip"));
        shakeParent = rootView.findViewById(ResourceUtils.getIdId("dm_ads_splash_shake_parent"));
        shakeImage = rootView.findViewById(ResourceUtils.getIdId("dm_ads_splash_shake_image"));
        shakeText = rootView.findViewById(ResourceUtils.getIdId("dm_ads_splash_shake_text"));
        clickParent = rootView.findViewById(ResourceUtils.getIdId("dm_ads_splash_click_parent"));
        clickText = rootView.findViewById(ResourceUtils.getIdId("dm_ads_splash_click"));
        // 2.1.1 设置跳过的margin
        FrameLayout.LayoutParams skipLp = (FrameLayout.LayoutParams) skipText.getLayoutParams();
        // Half the status bar height is used as the margin; for example, a 96 px bar gives 48 px.
        // In portrait it becomes the top margin with a 15 dp right margin, and in landscape the
        // two are swapped.
        int statusBarHeight = PlatformUtils.getStatusBarHeight(context) / 2;
        int margin = OpenUtils.dp2px(context, 15);
        // 2.1.2 判断横竖屏
        if (OpenUtils.isVertical(context)) {
            // 2.1.3 设置正常的间距
            skipLp.topMargin = statusBarHeight;
            skipLp.rightMargin = margin;
        } else {
            skipLp.topMargin = margin;
            skipLp.rightMargin = statusBarHeight;
        }
        skipText.setLayoutParams(skipLp);
        // 2.1.4 自定义定时器
        try {
            // Shows whole seconds rounded down, so 4999 ms left shows "4"; when it finishes the
            // splash closes.
            countDown = new PausableCountDown(5000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long second = millisUntilFinished / 1000;
                    skipText.setText(second + "");
                }

                @Override
                public void onFinish() {
                    onSplashClose();
                }
            };
        } catch (Throwable ignore) {
            // 创建备用定时器
            createFallbackTimer();
        }
    }

    /**
     * Shared close path for the skip button, the countdown and the fallback timer. It only calls
     * onAdClose and stops the shaker and timers; the view and the listeners are left for
     * destroyAd.
     */
    private void onSplashClose() {
        if (splashListener != null) {
            splashListener.onAdClose();
        }
        releaseShaker();
        releaseTimers();
    }

    /**
     * Does not restart a shaker that the config callback has turned off.
     */
    private void resumeShaker() {
        if (shaker != null) {
            if (!closed) {
                shaker.start();
            }
        }
    }

    private void pauseShaker() {
        if (shaker != null) {
            shaker.stop();
        }
    }

    /**
     * Nulling the field makes later pause and resume calls do nothing.
     */
    private void releaseShaker() {
        if (shaker != null) {
            shaker.release();
            shaker = null;
        }
    }

    /**
     * Starts whichever timer exists; buildView normally leaves only one of them non-null.
     */
    private void startCountdown() {
        if (countDown != null) {
            countDown.start();
        }
        if (fallbackTimer != null) {
            fallbackTimer.start();
        }
    }

    /**
     * The fallback timer cannot pause, so it is cancelled and dropped; resumeCountdown then
     * creates a new one.
     */
    private void pauseCountdown() {
        if (countDown != null) {
            countDown.pause();
        }
        if (fallbackTimer != null) {
            fallbackTimer.cancel();
            fallbackTimer = null;
        }
    }

    /**
     * With no pausable countdown, a new fallback timer is created here but not started by this
     * method.
     */
    private void resumeCountdown() {
        if (countDown != null) {
            countDown.resume();
        } else {
            createFallbackTimer();
        }
    }

    /**
     * Called both when the splash closes and when the image fails, and both timers are nulled so
     * later calls do nothing.
     */
    private void releaseTimers() {
        if (countDown != null) {
            countDown.release();
            countDown = null;
        }
        if (fallbackTimer != null) {
            fallbackTimer.cancel();
            fallbackTimer = null;
        }
    }

    private void createFallbackTimer() {
        LogUtils2.logError("示例平台->开屏->使用备用线路启动倒计时");
        // Ticks once a second over 5 seconds. The shown value is the seconds rounded down plus
        // one, padded to two digits, so 4200 ms left shows "05". UI updates are posted to the
        // handler.
        fallbackTimer = new CountDownTimer(5000L, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                if (getHandler() != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            long second = millisUntilFinished / 1000 + 1;
                            skipText.setText("" + (second < 10 ? "0" + second : second));
                        }
                    });
                } else {
                    LogUtils2.logError("" + "Handler为空,备用定时器无法刷新UI");
                }
            }

            @Override
            public void onFinish() {
                onSplashClose();
            }
        };
    }

    /**
     * Prefers to deliver the failure through the handler. Without one it calls the listener
     * directly on the current thread, so the callback's thread depends on the handler being
     * present.
     */
    private void renderFail(final String msg) {
        AdLog.logError("" + msg);
        if (getHandler() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (loadListener != null) {
                        loadListener.onRenderFail(ErrorResult.failed(), msg);
                    } else {
                        AdLog.logError("示例平台->开屏->事件监听回调为空,无法通知渲染失败");
                    }
                }
            });
        } else {
            LogUtils2.logError("Handler为空,渲染失败回调无法切换主线程");
            if (loadListener != null) {
                loadListener.onRenderFail(ErrorResult.failed(), msg);
            } else {
                AdLog.logError("示例平台->开屏->事件监听回调为空,无法通知渲染失败");
            }
        }
    }

    /**
     * The tracker is passed along so the listener can still attribute the failed load.
     */
    private void loadFail(String msg) {
        if (loadListener != null) {
            loadListener.onLoadFail(adTracker, "" + msg);
        }
    }

    /**
     * Stops the shaker, drops the config, click data and splash listener, detaches the attach
     * listener before dropping the root view, resets the bid time and clears the image loader
     * memory. Any error is only logged.
     */
    public void destroyAd() {
        try {
            releaseShaker();
            if (adConfig != null) {
                adConfig = null;
            }
            if (adData != null) {
                adData = null;
            }
            if (splashListener != null) {
                splashListener = null;
            }
            if (rootView != null) {
                if (attachListener != null) {
                    rootView.removeOnAttachStateChangeListener(attachListener);
                }
                rootView = null;
            }
            bidTime = 0;
            ImageLoader2.clearGlideMemory(context);
        } catch (Throwable e) {
            LogUtils2.logError("示例平台->开屏->页面销毁异常: " + e);
        }
    }

}
