/*
 * Requests one banner bid, wraps the first returned ad in a TemplateAd handed to the caller, and
 * later renders, tracks and tears down that ad. loadAd goes through the inherited requestAd; on
 * success it records bid time and price and builds the TemplateAd, whose methods write into this
 * object's fields. The caller sets listeners, then startRender posts render, which inflates the
 * layout, binds touch and close handlers and loads the first image. Attaching the view to a window
 * reports the impression, and detaching or disliking calls destroy2, which clears listeners and
 * config. Listeners must be set before startRender, or render and show callbacks are lost.
 */
package com.bririvan.sdk.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bririvan.sdk.adaction.AdClickHandler;
import com.bririvan.sdk.adaction.AdLog;
import com.bririvan.sdk.click.AdClickInfo;
import com.bririvan.sdk.common.bean.TemplateAd;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.listener.AdRequestCallback;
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
 * Banner广告实现类
 *
 */
public class BannerAd extends RtbAdRequester {
    /**
     * Supplies code id, request id, view size in dp and the close and destroy options; destroy2
     * sets it to null.
     */
    public DMAdConfig config;
    public Context context;
    /**
     * Created fresh in bindListeners; holds the reported view size and the ACTION_DOWN position
     * used when a click is handled.
     */
    public AdClickInfo viewTracker;
    public View contentView; // Banner广告的根布局视图
    public FrameLayout bannerLayout; // Banner广告布局
    public ImageView bannerImage; // Banner广告图片
    public ImageView closeButton; // 关闭按钮

    public DMTemplateAd.AdListener adListener; // 广告监听器
    public DMTemplateAd.DislikeAdListener dislikeAdListener; // 不喜欢监听器
    public DMAdsApi.RTBAdsResponseInfo.Seat.Ad adData; // 广告数据
    /**
     * Passed to every callback and notify call; starts with DSP id, code id and template id, and
     * gains bid time and price once a bid succeeds.
     */
    public ChannelAdTracker adTracker;
    public TemplateAd templateAd;
    /**
     * Milliseconds from getCurrentTime at bid success, passed to the impression report; destroy2
     * resets it to 0.
     */
    public long bidTime = 0; // 广告获取成功的时间

    /**
     * The tracker is built here so even failure callbacks from loadAd receive one with the code id
     * already set.
     */
    public BannerAd(Context context, DMAdConfig config) {
        super(context);
        this.context = context;
        this.config = config;
        this.adTracker = new ChannelAdTracker();
        this.adTracker.setDspId(UnionConfig.UnionDspId.UNION_DOMOB.getNumber());
        this.adTracker.setDmCodeId(config.getCodeId());
        this.adTracker.setTemplateId(40001);
    }

    /**
     * 请求广告数据
     *
     * @param callback 广告请求监听器
     */
    public void loadAd(final ChannelAdRequestListener callback) {
        // The impression carries only the code id; the request id goes separately to the inherited
        // requestAd.
        DMAdsApi.RTBAdsRequest.Impression imp = RtbRequestFactory.getInstance().buildBannerImpression(config.getCodeId());
        requestAd(context, imp, config.getRequestId(), new AdRequestCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(adTracker, errorMsg);
                }
            }

            @Override
            public void onSuccess(List<DMAdsApi.RTBAdsResponseInfo.Seat.Ad> ads, int unionDspId) {
                try {
                    // Stamped before the response is validated, so the empty-response failures
                    // below also carry the bid time.
                    bidTime = getCurrentTime();
                    if (adTracker != null) {
                        adTracker.setBidTs(bidTime);
                    }
                    LogUtils2.logDebug(getLogTag() + "广告请求成功的时间: " + bidTime + "ms");
                    // A null or empty list fails the load and no TemplateAd is built.
                    if (ads == null || ads.isEmpty()) {
                        if (callback != null) {
                            callback.onFailed(adTracker, getLogTag() + "数据为空");
                        }
                        return;
                    }

                    // Only the first ad is used; with three ads returned, ads.get(0) is kept and
                    // the rest ignored.
                    adData = ads.get(0);
                    if (adData == null) {
                        if (callback != null) {
                            callback.onFailed(adTracker, getLogTag() + "广告内容为空");
                        }
                        return;
                    }

                    // Each method here reads or writes this BannerAd's fields, so one BannerAd
                    // backs one TemplateAd; a second loadAd replaces adData and templateAd.
                    templateAd = new TemplateAd() {
                        @Override
                        public void setTemplateAdListener(DMTemplateAd.AdListener adListener) {
                            BannerAd.this.adListener = adListener;
                        }

                        @Override
                        public void startRender() {
                            // Rendering is posted to the inherited handler so view work runs on
                            // that handler's thread; adData is checked again when the runnable
                            // runs, and failures go through notifyRenderFailed, which needs
                            // adListener set to reach the caller.
                            try {
                                if (getHandler() != null) {
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (adData != null) {
                                                render();
                                            } else {
                                                notifyRenderFailed("广告内容为空，无法渲染");
                                            }
                                        }
                                    });
                                } else {
                                    notifyRenderFailed("Handler获取失败,无法渲染广告");
                                }
                            } catch (Throwable t) {
                                notifyRenderFailed("开始渲染出现异常 : " + t);
                            }
                        }

                        @Override
                        public void biddingSuccess(long winPrice) {
                            // Notifies the channel tracker, then reports the win price against the
                            // ad's win notice URLs.
                            notifyBidSuccess(context, adTracker, "Banner->");
                            if (adData != null) {
                                AdTrackReporter.reportBiddingSuccess(adData.getWinNoticeUrlList(), winPrice, getLogTag());
                            } else {
                                LogUtils2.logError(getLogTag() + "DMAdData对象为空,竞价成功无法上报");
                            }
                        }

                        @Override
                        public void biddingFailed(long loseWinPrice, DMAdBiddingCode code) {
                            notifyBidFailed(context, adTracker, "Banner->");
                            if (adData != null) {
                                AdTrackReporter.reportBiddingFailure(adData.getLnurl(), loseWinPrice, code, getLogTag());
                            } else {
                                LogUtils2.logError(getLogTag() + "DMAdData对象为空,竞价失败无法上报");
                            }
                        }

                        @Override
                        public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> list, ChannelAdTracker adTracker, long loseWinPrice, DMAdBiddingCode code) {
                            // The tracker parameter shadows the field; a tracker built from it is
                            // appended to the caller's list, then the loss is reported like
                            // biddingFailed, but without calling notifyBidFailed.
                            if (list != null) {
                                UnionTracker.UnionDspTracker unionDspTracker = OpenUtils.createChannelTracker(adTracker, "聚合SDK->" + getLogTag() + "组装竞价失败Tracker->");
                                list.add(unionDspTracker);
                            }
                            if (adData != null) {
                                AdTrackReporter.reportBiddingFailure(adData.getLnurl(), loseWinPrice, code, getLogTag());
                            } else {
                                LogUtils2.logError(getLogTag() + "DMAdData对象为空,竞价失败无法上报");
                            }
                        }

                        @Override
                        public void setDislikeAdListener(DMTemplateAd.DislikeAdListener dislikeAdListener) {
                            BannerAd.this.dislikeAdListener = dislikeAdListener;
                        }

                        @Override
                        public void destroy() {
                            destroy2();
                        }
                    };
                    // The bid price is copied to the TemplateAd and to both price fields of the
                    // tracker so the caller can compare bids before rendering.
                    long bidPrice = adData.getBidPrice();
                    templateAd.setBidPrice(bidPrice);
                    if (adTracker != null) {
                        adTracker.setPrice(bidPrice);
                        adTracker.setBidPrice(bidPrice);
                    }
                    if (callback != null) {
                        callback.onSuccess(templateAd, adTracker);
                    }
                } catch (Throwable t) {
                    if (callback != null) {
                        callback.onFailed(adTracker, getLogTag() + "数据请求出错 : " + t);
                    }
                }
            }
        });

    }

    /**
     * 渲染Banner广告内容
     */
    public final void render() {
        AdLog.logDebug("多盟->Banner->开始渲染");
        // Views are inflated and listeners bound before the material is checked, so a failed
        // render still leaves contentView inflated with the attach listener registered.
        initViews();
        bindListeners();
        DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material material = adData.getMaterial();
        if (material == null) {
            notifyRenderFailed("广告物料为空");
            return;
        }

        DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType creativeType = adData.getCreativeType();
        // Only the Image creative type renders; a null or any other type fails.
        if (creativeType != null && creativeType == DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Image) {
            List<String> list = material.getImgUrlsList();
            if (list == null || list.isEmpty()) {
                notifyRenderFailed("图片素材为空");
                return;
            }
            // Only the first image URL is shown.
            loadImage(list.get(0));
        } else {
            notifyRenderFailed("广告类型暂不支持");
        }
    }


    /**
     * 加载图片
     *
     * @param imageUrl 图片URL
     */
    public final void loadImage(String imageUrl) {
        try {
            // Padding is subtracted so image plus padding fits the configured size: if dp2px turns
            // 320dp into 640px and left and right padding are 16px each, the image width becomes
            // 640 - 32 = 608px.
            int paddingTopBottom = bannerLayout.getPaddingTop() + bannerLayout.getPaddingBottom();
            int paddingHorizontal = bannerLayout.getPaddingLeft() + bannerLayout.getPaddingRight();
            LogUtils2.logDebug("动态设置图片宽度,总布局的左右间距 = " + OpenUtils.px2dip(context, paddingHorizontal) + "dp,上下间距 = " + OpenUtils.px2dip(context, paddingTopBottom) + "dp");
            ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
            float viewWidthDp = config.getViewWidth();
            float viewHeightDp = config.getViewHeight();
            if (viewWidthDp > 0) {
                params.width = OpenUtils.dp2px(context, viewWidthDp) - paddingHorizontal;
            } else {
                // A width of zero or less falls back to the screen width; a height of zero or less
                // leaves the layout's own height.
                params.width = OpenUtils.getScreenWidth(context) - paddingHorizontal;
            }
            if (viewHeightDp > 0) {
                params.height = OpenUtils.dp2px(context, viewHeightDp) - paddingTopBottom;
            }
            bannerImage.setLayoutParams(params);
            ImageLoader2.preloadImage(context, imageUrl);
            // The view is set, the ad marked ready and onRenderSuccess sent before the image load
            // completes; a later load failure hides the image and calls notifyRenderFailed, so a
            // listener can receive both callbacks.
            if (templateAd != null) {
                templateAd.setView(contentView);
                templateAd.setReady(true);
            }
            if (adListener != null) {
                adListener.onRenderSuccess();
            }
            ImageLoader2.loadRoundedImageDefault(context, imageUrl, bannerImage, new ImageLoader2.ImageLoadListener() {
                @Override
                public boolean onSuccess() {
                    LogUtils2.logDebug(getLogTag() + "图片加载成功");
                    return false;
                }

                @Override
                public boolean onFailure(String error) {
                    // 图片加载失败，隐藏图片
                    PlatformUtils.setViewGone(bannerImage);
                    notifyRenderFailed("图片加载失败: " + error);
                    return true;
                }
            });
        } catch (Throwable t) {
            notifyRenderFailed("图片加载异常: " + t);
        }
    }

    /**
     * 绑定事件监听器
     */
    public final void bindListeners() {
        try {
            // 创建点击事件跟踪对象
            viewTracker = new AdClickInfo();
            // Exposure is tied to the view actually attaching to a window rather than to render
            // completing.
            contentView.addOnAttachStateChangeListener(attachStateListener);
            // 报告视图尺寸
            AdClickHandler.reportViewSize(context, contentView, viewTracker);
            // 广告点击区域监听
            bannerLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_DOWN returns true so the layout keeps receiving the gesture and sees
                    // ACTION_UP; moves, cancels and other actions return false.
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        // 记录触摸位置
                        AdClickHandler.recordTouchPosition(context, viewTracker, event);
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        // 处理广告点击逻辑
                        AdClickHandler.handleAdClick(context, viewTracker, event, adData, getLogTag());
                        // 处理广告被点击的回调与上报逻辑
                        if (adListener != null) {
                            // On ACTION_UP the click is handled using the position recorded at
                            // ACTION_DOWN, then the listener is told, the tracker notified and the
                            // ad opened, in that order.
                            adListener.onAdClick();
                        }
                        notifyClick(context, adTracker, "Banner->");
                        AdClickHandler.openAd(context, adData);
                        return true;
                    }
                    return false;
                }
            });

            // 广告关闭按钮扩大点击区域
            PlatformUtils.expandTouchAreaDefault(closeButton);

            // 广告关闭按钮
            closeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // When config asks to skip the dialog, closing counts as dislike option 0 and
                    // is reported with code 101; destroy2 runs only when a dislike listener is
                    // set.
                    if (config != null && config.isCloseDislikeDialog()) {
                        if (dislikeAdListener != null) {
                            dislikeAdListener.onItemClick(0, "不感兴趣");
                            destroy2();
                        }
                        AdTrackReporter.reportDislike(adData, 101, getLogTag());
                        return;
                    }
                    // Otherwise the dialog from showDislike2 relays show, choice and close; a
                    // choice destroys the ad only when a dislike listener is set.
                    AdClickHandler.showDislike2(context, adData, getLogTag(), new DMTemplateAd.DislikeAdListener() {
                        @Override
                        public void onShow() {
                            if (dislikeAdListener != null) {
                                dislikeAdListener.onShow();
                            }
                        }

                        @Override
                        public void onItemClick(int optionId, String message) {
                            // 处理关闭按钮点击事件
                            if (dislikeAdListener != null) {
                                dislikeAdListener.onItemClick(optionId, message);
                                destroy2();
                            }
                        }

                        @Override
                        public void onClose() {
                            if (dislikeAdListener != null) {
                                dislikeAdListener.onClose();
                            }
                        }
                    });
                }
            });
        } catch (Throwable t) {
            LogUtils2.logError(getLogTag() + "点击事件出现异常 : " + t);
        }
    }

    /**
     * 初始化布局
     */
    public final void initViews() {
        // Inflated with no parent, so contentView has no layout params until a caller adds it to
        // one; the attach listener checks for null params for this reason.
        contentView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "dm_ads_banner"), null);
        bannerLayout = contentView.findViewById(ResourceUtils.getIdId("dm_ads_banner_layout"));
        bannerImage = contentView.findViewById(ResourceUtils.getIdId("dm_ads_banner_img"));
        closeButton = contentView.findViewById(ResourceUtils.getIdId("dm_ads_banner_close"));
    }

    /**
     * 渲染失败通知
     *
     * @param msg 失败消息
     */
    public final void notifyRenderFailed(String msg) {
        AdLog.logError(getLogTag() + msg);
        // Before setTemplateAdListener or after destroy2 adListener is null and the failure is
        // only logged.
        if (adListener != null) {
            adListener.onRenderFail(ErrorResult.failed(), msg);
        }
    }

    public View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            try {
                float viewWidthDp = config.getViewWidth();
                float viewHeightDp = config.getViewHeight();
                // The view is resized only when both width and height are positive; otherwise the
                // params given by the caller's parent stay.
                if (viewWidthDp > 0 && viewHeightDp > 0) {
                    ViewGroup.LayoutParams params = contentView.getLayoutParams();
                    if (params != null) {
                        params.width = OpenUtils.dp2px(context, viewWidthDp);
                        params.height = OpenUtils.dp2px(context, viewHeightDp);
                        // 设置新的布局参数
                        contentView.setLayoutParams(params);
                    }
                }
                if (adListener != null) {
                    //广告展示回调
                    adListener.onAdShow();
                }
                // Runs on every attach, so a view detached without being destroyed and attached
                // again reports another impression.
                AdTrackReporter.reportImpression(context, bidTime, adData, getLogTag());
                notifyExposure(context, adTracker, "Banner->");
            } catch (Throwable t) {
                LogUtils2.logError(getLogTag() + "页面曝光出现异常 : " + t);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // A null config, which is the state after destroy2, also leads to destroy2.
            if (config == null || (config != null && !config.getOnViewRemoveNotDestroy())) {
                LogUtils2.logError(getLogTag() + "当前页面被移除,执行销毁方法");
                destroy2();
                return;
            }
            LogUtils2.logError(getLogTag() + "当前页面被移除,不执行销毁方法");
        }
    };

    /**
     * Clears listeners, config, the click tracker and contentView, and unregisters the attach
     * listener so later attaches stop reporting; adData, templateAd and the inner views are kept,
     * and a second call finds the fields null and only clears image memory again.
     */
    public void destroy2() {
        try {
            if (config != null) {
                config = null;
            }
            if (viewTracker != null) {
                viewTracker = null;
            }
            if (adListener != null) {
                adListener = null;
            }
            if (dislikeAdListener != null) {
                dislikeAdListener = null;
            }
            if (contentView != null) {
                if (attachStateListener != null) {
                    contentView.removeOnAttachStateChangeListener(attachStateListener);
                }
                contentView = null;
            }
            bidTime = 0;
            ImageLoader2.clearGlideMemory(context);
        } catch (Throwable t) {
            LogUtils2.logError(getLogTag() + "页面销毁异常: " + t);
        }
    }

    @Override
    public String getLogTag() {
        // Prefixes every log line and report call made by this class.
        return "多盟->Banner->";
    }
}
