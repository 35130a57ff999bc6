/*
 * Runs JingDong SDK initialisation for the mediation layer and holds helpers the adapters share.
 * initSDK hops to the main thread and calls doInitSdk. If the SDK is already up, doInitSdk answers
 * at once; otherwise it queues the caller's callback under a lock, so only one init runs while
 * later callers wait in the same queue. Every outcome (the async callback, the blocking fallback,
 * or a thrown error) goes to dispatchInitResult, which notifies and clears the queue and then
 * clears the initializing flag. After an async failure, syncInitRequired switches the next attempt
 * to blocking init. handleAdLoadedCallback turns loaded ads into either a priced bid result or a
 * cache-loaded notification.
 */
package com.anythink.network.jingdong;

import android.content.Context;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATDeviceUtils;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.MediationInitCallback;
import com.jd.ad.sdk.bl.initsdk.JADInitCallback;
import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.baseinfo.JADLocation;
import com.jd.ad.sdk.dl.model.IJADExtra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class JADATInitManager extends ATInitMediation {

    private static final String TAG = JADATInitManager.class.getSimpleName();
    private static final String APP_ID_KEY = "app_id";//京东sdk appId

    public static final String SLOT_ID_KEY = "slot_id";//京东广告slotId
    public static final String UNIT_TYPE_KEY = "unit_type";//广告类型：1:模版广告; 2:自渲染; 3:自渲染开屏
    public static final String SHOW_CLOSE_KEY = "show_close"; //是否显示关闭按钮
    public static final String SKIP_BUTTON_KEY = "skip_button"; //是否显示跳过按钮
    public static final String SKIP_TIME_KEY = "skip_time"; //跳过倒计时

    //unit_type: 1:模版广告
    public static final int EXPRESS_FEED_TYPE = 1;
    /**
     * These are compared with the unit_type server value; the adapter treats any value other than
     * 1 or 2 the same as 3.
     */
    public static final int SELF_RENDER_FEED_TYPE = 2;
    public static final int SELF_RENDER_SPLASH_TYPE = 3;

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile JADATInitManager instance;
    /**
     * Guards pendingCallbacks and the decision in doInitSdk to start an attempt;
     * dispatchInitResult takes the same lock.
     */
    private final Object lock = new Object();
    private boolean supportMultiProcess;

    /**
     * Holds the callbacks waiting on the current attempt. It is created on the first init that is
     * not already successful and emptied after each dispatch.
     */
    private List<MediationInitCallback> pendingCallbacks;
    /**
     * Written from the SDK's failure callback and read in doInitSdk on the main thread.
     */
    volatile boolean syncInitRequired;

    private AtomicBoolean initializing = new AtomicBoolean(false);

    /**
     * A controller passed to setJADPrivateController must be set before the first init attempt.
     * Otherwise the default from createPrivateController is built once and reused.
     */
    private JADPrivateController privateController;


    private JADATInitManager() {
    }

    public static JADATInitManager getInstance() {
        if (instance == null) {
            synchronized (JADATInitManager.class) {
                if (instance == null) {
                    instance = new JADATInitManager();
                }
            }
        }
        return instance;
    }


    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer. For
        // example, 500 px at density 2.75 gives 181.8 + 0.5 = 182.3, which becomes 182.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 初始化京东sdk
     */
    public void initSDK(Context context, Map<String, Object> serverExtra) {
        initSDK(context, serverExtra, null);
    }

    @Override
    public void initSDK(final Context context, Map<String, Object> serverExtra, final MediationInitCallback callback) {
        // The app id is read on the calling thread; only the SDK work is posted to the main
        // thread.
        final String appId = getStringFromMap(serverExtra, APP_ID_KEY);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doInitSdk(context, appId, ATSDK.isNetworkLogDebug(), callback);
            }
        });
    }

    private void doInitSdk(final Context context, String appId, boolean isDebug, MediationInitCallback callback) {
        // Once the SDK reports success, callers are answered directly without touching the lock or
        // the queue.
        if (JADYunSdk.isInitSuccess()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        synchronized (lock) {
            if (pendingCallbacks == null) {
                pendingCallbacks = new ArrayList<>();
            }
            // An attempt is already running, so the callback is only queued and fires when that
            // attempt dispatches. A null callback is accepted but never queued.
            if (initializing.get()) {
                if (callback != null) {
                    pendingCallbacks.add(callback);
                }
                return;
            }

            // Setting the flag inside the lock makes this caller the only one that goes on to
            // start an init.
            initializing.set(true);
            if (callback != null) {
                pendingCallbacks.add(callback);
            }
        }


        try {

            if (privateController == null) {
                privateController = createPrivateController();
            }

            final JADYunSdkConfig config = new JADYunSdkConfig.Builder()
                    .setAppId(appId)
                    .setEnableLog(isDebug)
                    .setPrivateController(privateController)
                    .setSupportMultiProcess(supportMultiProcess)
                    .build();

            // Success is dispatched as soon as the blocking init returns. The flag stays set only
            // if the SDK still reports that it is not initialised, so the next attempt again takes
            // the blocking path.
            if (syncInitRequired) {
                // 异步初始化失败过，改为同步初始化
                JADYunSdk.init(context, config);
                syncInitRequired = !JADYunSdk.isInitSuccess();
                dispatchInitResult(true, "", "");
            } else {
                JADYunSdk.asyncInit(context, config, new JADInitCallback() {
                    @Override
                    public void onInitSuccess() {
                        dispatchInitResult(true, "", "");
                    }

                    @Override
                    public void onInitFailure(int code, String msg) {
                        // Forces the next attempt onto the blocking JADYunSdk.init path.
                        syncInitRequired = true;
                        dispatchInitResult(false, code + "", msg);
                    }
                });
            }
        } catch (Throwable e) {
            // Any throwable from building the config or starting init is reported as a failure
            // with an empty code. The dispatch also releases the initializing flag.
            dispatchInitResult(false, "", e.getMessage());
        }

    }

    /**
     * Each queued callback is called once, and the queue is then cleared. Failure text joins the
     * code and message; for example, code 5 with message timeout becomes 5 | timeout.
     */
    final void dispatchInitResult(boolean success, String errorCode, String errorMsg) {
        synchronized (lock) {
            if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
                for (int i = 0; i < pendingCallbacks.size(); i++) {
                    MediationInitCallback initCallback = pendingCallbacks.get(i);
                    if (initCallback != null) {
                        if (success) {
                            initCallback.onSuccess();
                        } else {
                            initCallback.onFail(errorCode + " | " + errorMsg);
                        }
                    }
                }
                pendingCallbacks.clear();
            }
        }
        // Cleared after the queue is emptied, so a later doInitSdk call can start a new attempt.
        initializing.set(false);
    }

    /**
     * 是否支持子进程初始化sdk
     */
    public void setSupportMultiProcess(boolean supportMultiProcess) {
        this.supportMultiProcess = supportMultiProcess;
    }

    /**
     * 获取京东sdk版本号
     */
    @Override
    public String getNetworkVersion() {
        return JADYunSdk.getSDKVersion();
    }


    /**
     * 获取京东adapter版本号
     */
    @Override
    public String getAdapterVersion() {
        return "UA_6.4.87";
    }

    /**
     * 获取京东sdkName
     */
    @Override
    public String getNetworkName() {
        return "JingDong";
    }


    @Override
    public String getNetworkSDKClass() {
        return "com.jd.ad.sdk.bl.initsdk.JADYunSdk";
    }

    /**
     * 检查依赖库是否存在
     */
    @Override
    public Map<String, Boolean> getPluginClassStatus() {
        // Only a missing library gets an entry, mapped to false; when both classes load, the map
        // is empty.
        Map<String, Boolean> classStatusMap = new HashMap<>();

        try {
            Class.forName("androidx.core.content.ContextCompat");
        } catch (Throwable e) {
            classStatusMap.put("androidx.core:core", false);
        }
        try {
            Class.forName("androidx.appcompat.app.AppCompatActivity");
        } catch (Throwable e) {
            classStatusMap.put("androidx.appcompat:appcompat", false);
        }

        return classStatusMap;
    }

    /**
     * 设置隐私控制器
     */
    public void setJADPrivateController(JADPrivateController privateController) {
        this.privateController = privateController;
    }

    private JADPrivateController createPrivateController() {
        // The default controller allows phone state, location and IP use, but it supplies an empty
        // IMEI, an empty JADLocation and an empty IP; only the OAID comes from ATDeviceUtils.
        return new JADPrivateController() {
            public boolean isCanUsePhoneState() {
                return true;
            }

            public String getImei() {
                return "";
            }

            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public JADLocation getLocation() {
                return new JADLocation();
            }

            @Override
            public boolean isCanUseIP() {
                return true;
            }

            @Override
            public String getIP() {
                return "";
            }

            @Override
            public String getOaid() {
                return ATDeviceUtils.getOaid();
            }
        };
    }


    /**
     * bidding 时按价格回调竞价结果，非 bidding 时回调广告加载成功
     *
     * @param isBidding    bidding or loading
     * @param extra        京东广告的某些参数，可为null
     * @param listener     bidding回调
     * @param loadListener loading回调
     * @param baseAds      广告集合（自渲染 & 模板）
     */
    public void handleAdLoadedCallback(boolean isBidding, IJADExtra extra, ATBiddingListener listener, ATCustomLoadListener loadListener,BaseAd... baseAds){
        // In bidding mode, only the first ad is offered with the price. A null bidding listener
        // means no result is sent at all.
        if (isBidding) {
            BaseAd baseAd = null;
            if (baseAds != null && baseAds.length > 0) {
                baseAd = baseAds[0];
            }
            if (listener != null) {
                int ecpm = 0;
                if (extra != null) {
                    // Without an extra, the price stays 0, which falls into the failed-bid branch.
                    ecpm = extra.getPrice();
                }
                if (ecpm > 0) {
                    // The current time in milliseconds serves as the bid token. The price is
                    // reported in RMB cents, so a price of 150 means 1.50 yuan.
                    final String token = System.currentTimeMillis() + "";
                    ATBiddingResult biddingResult = ATBiddingResult.success(ecpm, token, null, ATAdConst.CURRENCY.RMB_CENT);
                    listener.onC2SBiddingResultWithCache(biddingResult, baseAd);
                } else {
                    // A zero or negative price becomes a failure with no ad attached, for example
                    // JAD bid with price:0.
                    listener.onC2SBiddingResultWithCache(ATBiddingResult.fail("JAD bid with price:".concat(String.valueOf(ecpm))), null);
                }
                return;
            }
        } else {
            if (loadListener != null) {
                // For a plain load, every ad in the array goes to the load listener; a null
                // listener means nothing is reported.
                loadListener.onAdCacheLoaded(baseAds);
            }
        }
    }

}
