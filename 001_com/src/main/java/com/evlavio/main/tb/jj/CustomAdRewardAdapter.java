/*
 * Reward-video adapter that lets WindMill mediation load and show ads from JjSdk. loadAd takes the
 * unit id from the server map's placementId and requests an incentive ad on a pool thread. The
 * loaded ad is kept in a field that showAd, isReady and destroyAd read. Playback events from the
 * ad's interaction listener are forwarded to the matching WindMill callbacks, and the verify event
 * is reported as a granted reward. A load must finish before a show; showAd does nothing while no
 * ad is held.
 */
package com.evlavio.main.tb.jj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.syxj.open.AdManager;
import com.syxj.open.IncentiveAd;
import com.syxj.views.JjSdk;
import com.evlavio.main.tb.Utils;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomRewardAdapter;

import java.util.HashMap;
import java.util.Map;

public class CustomAdRewardAdapter extends WMCustomRewardAdapter {
    /**
     * Holds the unit id from the most recent loadAd; the pool-thread request reads it when it
     * runs.
     */
    private String unitid = "";

    /**
     * 加载广告接口
     * 从server端参数中取出unitid后加载广告
     */
    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {

        try {

            // A missing key fails the load with code 11111; a key present with a null value passes
            // and is requested as null.
            if (!serverExtra.containsKey("placementId")) {
                callLoadFail(new WMAdapterError(11111, " unitid is empty!"));
                return;
            }

            // A non-String value throws ClassCastException, which is only printed, so neither load
            // callback fires.
            unitid = (String) serverExtra.get("placementId");

            // serverExtra is passed as the second argument, which startLoad does not read.
            startLoad(activity, serverExtra);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void startLoad(Context context, Map<String, Object> localExtra) {

        // The request starts from a pool thread, so the listener callbacks may arrive on a
        // non-main thread.
        Utils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {

                JjSdk.requestIncentiveAd(unitid, new AdManager.IncentiveAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e("CustomAdRewardAdapter", "请求失败, code=" + i + ", msg=" + s);
                        callLoadFail(new WMAdapterError(i, s));
                    }

                    @Override
                    public void onLoaded(IncentiveAd ad) {
                        // Load success is reported only for an enabled ad, which also gets the
                        // event listener.
                        if (ad == null || !ad.isAdEnable()) {
                            callLoadFail(new WMAdapterError(11111, " ad is unavailable!"));
                            return;
                        }
                        callLoadSuccess();
                        incentiveAd = ad;
                        if(incentiveAd != null && incentiveAd.isAdEnable()) {
                            incentiveAd.setInteractionListener(new IncentiveAd.InteractionListener() {
                                @Override public void onAdShow(){
                                    callVideoAdShow();


                                }
                                @Override public void onAdClick(){
                                    callVideoAdClick();

                                }
                                @Override public void onAdClose(){
                                    callVideoAdClosed();

                                }
                                @Override public void onAdComplete(){
                                    callVideoAdPlayComplete();

                                }
                                // Playback errors use code 11112, distinct from the 11111 used for
                                // load failures.
                                @Override public void onAdError(){
                                    Log.e("Turbo-jj", "播放出错");
                                    callVideoAdPlayError(new WMAdapterError(11112, "播放出错"));
                                }

                                // Passes true to report the reward as earned each time the SDK
                                // verifies it.
                                @Override public void onAdVerify() {
                                    /*
                                     * 关键字：激励结果验证回调
                                     */
                                    callVideoAdReward(true);
                                }

                                @Override
                                public void onAdSkipped() {
                                    callVideoAdSkipped();
                                }

                            });

                        }


                    }
                });

            }
        });


    }


    private IncentiveAd incentiveAd;

    /**
     * 展示广告接口
     * 通过主线程Handler执行展示
     */
    @Override
    public void showAd(Activity activity, HashMap<String, String> tokenMap, Map<String, Object> serverExtra) {


        // incentiveAd is read when the posted task runs on the main thread, so a destroyAd in
        // between makes the show a no-op.
        Utils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {

                if (incentiveAd != null) {
                    incentiveAd.showAd(activity);

                }

            }
        });
    }

    /**
     * 检测广告是否可以展示
     */
    public boolean isReady() {
        // Only checks that an ad is held, not whether it is still enabled or was already shown.
        return incentiveAd != null;
    }

    /**
     * 销毁广告接口
     */
    @Override
    public void destroyAd() {
        // Clearing the field after destroy makes isReady return false and turns a later showAd
        // into a no-op.
        if (incentiveAd != null) {
            incentiveAd.destroy();
        }

        incentiveAd = null;
    }


}
