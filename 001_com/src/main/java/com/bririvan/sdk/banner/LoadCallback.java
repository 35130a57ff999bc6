/*
 * Turns the result of a reward-video ad request into calls on the shared RewardVideoLoader. A
 * failure is passed straight to the loader's load listener. On success it stamps the response time
 * on the tracker and wraps the first returned ad in a RewardTemplateAd. It then copies the bid
 * price to the ad and the tracker, reports load success, and hands rendering to a worker thread.
 * All state it reads or writes lives on the loader, so loadAd must have stored loadListener before
 * the response arrives.
 */
package com.bririvan.sdk.banner;

import com.bririvan.sdk.listener.AdRequestCallback;
import com.bririvan.sdk.common.bean.TemplateAd;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.log.LogUtils2;

import java.util.List;

public class LoadCallback implements AdRequestCallback {
    /**
     * The loader whose listener, tracker and timing fields this callback reads and updates;
     * RewardTemplateAd also reaches the loader through this field.
     */
    public final RewardVideoLoader videoLoader;

    public LoadCallback(RewardVideoLoader videoLoader) {
        this.videoLoader = videoLoader;
    }

    /**
     * 广告请求失败 回调 业务层
     *
     * @param errorCode    错误代码
     * @param errorMessage 错误信息
     */
    @Override
    public void onFailed(int errorCode, String errorMessage) {
        if (videoLoader.loadListener != null) {
            videoLoader.loadListener.onLoadFail(videoLoader.adTracker, errorMessage);
        }
    }


    /**
     * 广告请求成功 回调 上层业务接口
     *
     * @param dataList   List<RTBAdsResponseInfo.Seat.Ad>
     * @param enumDspId int
     */
    @Override
    public void onSuccess(List<DMAdsApi.RTBAdsResponseInfo.Seat.Ad> dataList, int enumDspId) {
        try {
            // Set when the response arrives, not when the request is sent; the value is later
            // passed to the play activity.
            videoLoader.requestTime = RtbAdRequester.getCurrentTime();
            if (videoLoader.adTracker != null) {
                videoLoader.adTracker.setBidTs(videoLoader.requestTime);
            }
            LogUtils2.logDebug("星云->激励视频->广告请求成功的时间: " + videoLoader.requestTime + "ms");

            // A null or empty list ends the flow with onLoadFail, and nothing is rendered.
            if (dataList == null || dataList.isEmpty()) {
                if (videoLoader.loadListener != null) {
                    videoLoader.loadListener.onLoadFail(videoLoader.adTracker, "星云->激励视频->数据为空");
                }
                return;
            }

            //暂时取第一条数据作为渲染数据
            final DMAdsApi.RTBAdsResponseInfo.Seat.Ad liveData = dataList.get(0);
            // Only index 0 is used; any further ads in the list are ignored.
            if (liveData != null) {
                //获取DMTemplateAd
                final TemplateAd mDMTemplateAd = new RewardTemplateAd(LoadCallback.this, liveData, enumDspId);

                //设置竞价出价
                long bidPrice = liveData.getBidPrice();
                // The same bid price goes to the ad and to both price fields of the tracker, so
                // every bidding consumer sees one value.
                mDMTemplateAd.setBidPrice(bidPrice);
                if (videoLoader.adTracker != null) {
                    videoLoader.adTracker.setPrice(bidPrice);
                    videoLoader.adTracker.setBidPrice(bidPrice);
                }

                // Load success fires before rendering starts; readiness is reported later through
                // onRenderSuccess or onRenderFail from the loader.
                if (videoLoader.loadListener != null) {
                    videoLoader.loadListener.onLoadSuccess(mDMTemplateAd, videoLoader.adTracker);
                }

                //在子线程渲染广告
                ServiceLocator.getWorkExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // Rendering runs off the calling thread because it may list the cache
                        // directory, probe the URL and start a download.
                        videoLoader.renderRewardVideo(liveData, mDMTemplateAd);
                    }
                });
            } else {
                if (videoLoader.loadListener != null) {
                    videoLoader.loadListener.onLoadFail(videoLoader.adTracker, "星云->激励视频->广告内容为空");
                }
            }
        } catch (Throwable e) {
            // Any exception in the success path lands here, including one thrown by the listener's
            // own onLoadSuccess, so a listener can receive onLoadFail after onLoadSuccess.
            if (videoLoader.loadListener != null) {
                videoLoader.loadListener.onLoadFail(videoLoader.adTracker, "星云->激励视频->数据请求出错 : " + e);
            }
        }
    }

}
