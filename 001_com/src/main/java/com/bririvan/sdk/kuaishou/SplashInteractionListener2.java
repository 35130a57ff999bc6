/*
 * Receives Kuaishou's interaction callbacks for a shown splash view and forwards them, through the
 * owning SplashViewTask's channel, to the business listener and to the platform reports. The
 * listener and the tracker are looked up on each event, so a listener set after the ad is shown
 * still receives the events that follow.
 */
package com.bririvan.sdk.kuaishou;

import static com.bririvan.sdk.kuaishou.SplashAdChannel.getAdListener;
import static com.bririvan.sdk.kuaishou.SplashAdChannel.getAdTracker;
import static com.bririvan.sdk.kuaishou.SplashAdChannel.getLoadListener;
import static com.bririvan.sdk.kuaishou.SplashAdChannel.reportClick;
import static com.bririvan.sdk.kuaishou.SplashAdChannel.reportShow;

import com.bririvan.sdk.log.LogUtils2;
import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashInteractionListener2 implements KsSplashScreenAd.SplashScreenAdInteractionListener {

    /**
     * 所属的开屏渲染任务
     */
    public final SplashViewTask viewTask;

    public SplashInteractionListener2(SplashViewTask viewTask) {
        this.viewTask = viewTask;
    }

    @Override
    public void onAdClicked() {
        // The business callback is optional, but the platform click report is sent either way,
        // using the context captured by the view task.
        if (getAdListener(viewTask.channel) != null) {
            getAdListener(viewTask.channel).onAdClick();
        }
        // 点击事件上报
        reportClick(viewTask.context, getAdTracker(viewTask.channel), "快手->开屏->点击事件->");
    }

    @Override
    public void onAdShowStart() {
        if (getAdListener(viewTask.channel) != null) {
            getAdListener(viewTask.channel).onAdShow();
        }
        // 展示事件上报
        reportShow(viewTask.context, getAdTracker(viewTask.channel), "快手->开屏->曝光事件->");
    }

    @Override
    public void onAdShowEnd() {
        LogUtils2.debug("开屏广告显示结束");
        // A natural end and a skip are both reported to the business listener as a close.
        if (getAdListener(viewTask.channel) != null) {
            getAdListener(viewTask.channel).onAdClose();
        }
    }

    @Override
    public void onSkippedAd() {
        if (getAdListener(viewTask.channel) != null) {
            getAdListener(viewTask.channel).onAdClose();
        }
    }

    @Override
    public void onAdShowError(int code, String msg) {
        LogUtils2.error("开屏广告显示错误 : " + msg);
        // Display errors go to the load listener as render failures carrying Kuaishou's own code
        // rather than ErrorResult.failed().
        if (getLoadListener(viewTask.channel) != null) {
            getLoadListener(viewTask.channel).onRenderFail(code, msg);
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {
        // ignore 下载提示
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
        // ignore 下载提示
    }

    @Override
    public void onDownloadTipsDialogCancel() {
        // ignore 下载提示
    }
}
