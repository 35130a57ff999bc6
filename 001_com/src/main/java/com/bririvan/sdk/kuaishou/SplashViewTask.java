/*
 * Builds and attaches the Kuaishou splash view when run; SplashAdChannel.showAd arranges this by
 * posting the task to the container. It wires a SplashInteractionListener2 into the view and sizes
 * the view from the ad config before adding it.
 */
package com.bririvan.sdk.kuaishou;

import static com.bririvan.sdk.kuaishou.SplashAdChannel.failRenderFor;
import static com.bririvan.sdk.kuaishou.SplashAdChannel.getAdConfig;
import static com.bririvan.sdk.kuaishou.SplashAdChannel.getKsAd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * @desc: 开屏渲染任务
 */
public class SplashViewTask implements Runnable {

    public final SplashAdChannel channel;
    public final Context context;

    public final ViewGroup adContainer;

    public SplashViewTask(SplashAdChannel channel, Context context, ViewGroup adContainer) {
        this.channel = channel;
        this.context = context;
        this.adContainer = adContainer;
    }

    @Override
    public void run() {// 添加广告交互监听接口
        KsSplashScreenAd.SplashScreenAdInteractionListener interactionListener = new SplashInteractionListener2(SplashViewTask.this);

        // showAd checked ksAd before posting this task, so getKsAd is expected to return a
        // non-null ad here.
        View splashView = getKsAd(channel).getView(context, interactionListener);

        if (splashView != null) {
            // Each dimension starts as filling the container and is replaced only by a positive
            // configured dp value. For example, width 360 and height 0 give a converted pixel
            // width while the height stays MATCH_PARENT.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置展示尺寸
            if (getAdConfig(channel) != null) {
                float configWidth = getAdConfig(channel).getViewWidth();
                float configHeight = getAdConfig(channel).getViewHeight();
                LogUtils2.info("用户设置的开屏页面尺寸, width = " + configWidth + " dp, height = " + configHeight + " dp");
                //设置开屏的width
                if (configWidth > 0) {
                    params.width = OpenUtils.dp2px(context, configWidth);
                }
                //设置开屏的height
                if (configHeight > 0) {
                    params.height = OpenUtils.dp2px(context, configHeight);
                }
            }
            splashView.setLayoutParams(params);
            // The container is not emptied first, so the splash view is added after any children
            // already in it.
            adContainer.addView(splashView);
        } else {
            failRenderFor(channel, "开屏广告View获取为空,无法展示");
        }
    }
}
