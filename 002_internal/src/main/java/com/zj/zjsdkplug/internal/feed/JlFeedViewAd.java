/*
 * Wraps a JlFeed as an ad drawn in a NativeAdView. displayAd creates the view once and binds the
 * feed's image, icon, title, description, button text and logo. For video creatives it attaches
 * the SDK video view, then adds the view to the caller's container and registers the returned view
 * lists with the feed. Feed show and click callbacks go to the ad controller, and the close
 * Runnable releases and hides the view before calling notifyClose. adView lives across displayAd
 * calls until onDestroy, and a failure during display is reported once with 993006.
 */
package com.zj.zjsdkplug.internal.feed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jl.ad.sdk.jlapi.JlFeed;

import com.zj.zjsdkplug.internal.base.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.mapper.AdInfoConverter;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.view.NativeAdView;

import java.util.List;

/**
 * 聚量信息流视图广告包装类
 *
 */
public class JlFeedViewAd extends NativeExpressAdBase implements JlFeed.AdInteractionListener {

    public static final String ERROR_CODE = "-7262";

    public JlFeed feed;
    public NativeAdView adView;
    /**
     * Fixed at construction, so the constructor needs a non-null feed; type 4 is treated as video.
     */
    public final boolean isVideo;

    public JlFeedViewAd(JlFeed feed) {
        this.feed = feed;
        isVideo = feed.getCreativeType() == 4;
    }

    @Override
    public boolean isAvailable() {
        return feed != null && feed.isValid();
    }

    @Override
    public AdInfo2 getAdInfo() {
        AdInfo2 info = null;
        if (feed != null) {
            try {
                info = AdInfoConverter.convert(feed);
            } catch (Throwable e) {
                // ignore
            }
        }
        if (info != null) return info;
        return super.getAdInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feed != null) {
            try {
                feed.destroy();
            } catch (Throwable e) {
                // ignore
            }
            feed = null;
        }
        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable e) {
                // ignore
            }
            adView = null;
        }
    }

    @Override
    public void onBidResult(boolean isWin, @NonNull BidResult result) {
        if (feed != null) {
            if (isWin) feed.reportBiddingSuccess(AdFailureMapper.toWinInfo(result));
            else feed.reportBiddingFail(AdFailureMapper.toLossInfo(result));
        }
    }

    @Override
    public int queryEcpm() {
        int ecpmPrice = 0;
        if (feed != null) {
            try {
                ecpmPrice = feed.getEcpm();
            } catch (Throwable e) {
                Logger.error(ERROR_CODE, "getECPM error", e);
            }
        }
        return ecpmPrice;
    }

    @Override
    public void displayAd(Activity activity) {
        // 该调用方式不可用，直接报错
        getAdController().reportError(992018, "方法调用错误，请联系我们");
    }

    @Override
    public void displayAd(Activity activity, @NonNull final ViewGroup adContainer, @Nullable final ViewGroup.LayoutParams params) {
        if (adView == null) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                getAdController().reportError(992012, "Activity为空或Finished");
                return;
            }
            try {
                adView = new NativeAdView(activity);
                // The slot config and the video flag decide how the view lays itself out.
                adView.setup(getAdController().slotConfig, isVideo);
            } catch (Throwable e) {
                Logger.error(ERROR_CODE, "createAdView error", e);
                adView = null;
                getAdController().reportError(993006, "adView is null");
                return;
            }
        }
        try {
            adView.setVisibility(View.VISIBLE);
            String buttonText = feed.getButtonText();
            // Empty SDK button text falls back by interaction type: 2 gets the download label and
            // any other value gets the details label.
            if (TextUtils.isEmpty(buttonText)) {
                buttonText = (feed.getInteractionType() == 2) ? "立即下载" : "查看详情";
            }
            // bind returns two view lists, which are passed as the two lists to
            // registerViewForInteraction below.
            Pair<List<View>, List<View>> pair = adView.bind(
                    feed.getImageUrl(),
                    feed.getIconUrl(),
                    feed.getTitle(),
                    feed.getDesc(),
                    buttonText,
                    new Runnable() {
                        @Override
                        public void run() {
                            // Release errors are swallowed, so notifyClose always runs; the view
                            // stays attached but hidden.
                            if (adView != null) {
                                try {
                                    adView.release();
                                    adView.setVisibility(View.GONE);
                                } catch (Throwable t) {
                                    //ignore
                                }
                            }
                            getAdController().notifyClose();
                        }
                    }
            );

            adView.bindLogo(feed.getAdLogoUrl(), feed.getAdLogo(), null, 2.93f);
            if (isVideo) {
                // A null video view leaves the ad shown without media.
                View videoView = feed.getVideoView();
                if (videoView != null) {
                    // A View can have only one parent, so the video view is detached before
                    // setMediaView adds it again.
                    if (videoView.getParent() != null) {
                        try {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        } catch (Throwable t) {
                            //ignore
                        }
                    }
                    try {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        videoView.setLayoutParams(layoutParams);
                        this.adView.setMediaView(videoView);
                    } catch (Throwable t) {
                        // A failure here marks the view unusable, and the display ends in the
                        // 993006 report below.
                        adView = null;
                    }
                }
            }
            // Detaching first lets a repeated displayAd move the same view into a new container.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Without caller params the view fills the width and wraps its height.
            adContainer.addView(adView,
                    params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT) : params
            );
            // The listener is set before registering, so the feed's show and click callbacks reach
            // the controller.
            feed.setAdInteractionListener(JlFeedViewAd.this);
            feed.registerViewForInteraction(adContainer, pair.first, pair.second);
        } catch (Throwable e) {
            Logger.error(ERROR_CODE, "registerViewForInteraction error", e);
            // Nulling the view on any failure makes the next displayAd build a fresh one and
            // triggers the report below.
            adView = null;
        }
        if (adView == null) {
            // This is the single failure report for every error path after the view has been
            // created.
            getAdController().reportError(993006, "adView is null");
        }
    }

    @Override
    public void onAdClicked() {
        getAdController().onClick();
    }

    @Override
    public void onAdShow() {
        getAdController().onShow();
    }

}
