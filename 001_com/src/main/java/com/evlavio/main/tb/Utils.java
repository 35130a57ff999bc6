/*
 * Shared helpers for the ad adapters: a fixed-size thread pool, main-thread dispatch and app id
 * handling. prepareAppId sends an asynchronous request built from DeviceUtils.getSdkParams. When
 * the reply arrives, saveData divides its "turn" field by 100 and stores the result in the static
 * convert value; any failure leaves convert at its previous value, which starts at 1. The hex id
 * that prepareAppId returns comes from toHexId and does not depend on the request.
 */
package com.evlavio.main.tb;

import android.os.Handler;
import android.os.Looper;

import com.evlavio.main.DeviceUtils;
import com.evlavio.main.RequestUtils;
import com.evlavio.main.TurboLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core and maximum sizes are equal and at least 5: 8 processors give 8 threads, 2 processors
     * give 5.
     */
    private static final int CORE_POOL_SIZE = Math.max(CPU_COUNT, 5);
    private static final int THREAD_KEEP_LIVE_TIME = 30;
    private static final int TASK_QUEUE_MAX_COUNT = 128;
    public static double convert = 1;
    public static String sdkKey = "YOUR_SDK_KEY";

    public static String prepareAppId(String appid) {
        turn(appid);
        return toHexId(appid);
    }


    /**
     * The queue holds at most 128 tasks; when every thread is busy and the queue is full, execute
     * throws RejectedExecutionException under the default abort policy.
     */
    private static ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, THREAD_KEEP_LIVE_TIME, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(TASK_QUEUE_MAX_COUNT));

    public static void runOnThreadPool(Runnable task) {
        mThreadPoolExecutor.execute(task);
    }


    public static Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs the task inline when already on the main thread; otherwise it is posted and runs later.
     */
    public static void runOnUIThread(Runnable r) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    /**
     * Unlike runOnUIThread, this never runs inline: it hops through a pool thread, then posts to
     * the main Handler.
     */
    public static void runOnUIThreadByThreadPool(final Runnable r) {
        runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                mMainHandler.post(r);
            }
        });
    }

    public static <T> Future<T> runOnThreadPool(Callable<T> callable) {
        return mThreadPoolExecutor.submit(callable);
    }
    /**
     * Parses a decimal id and returns lowercase hex, e.g. "255" gives "ff" and "4096" gives
     * "1000"; null, non-numeric or out-of-range input returns an empty string.
     */
    public static String toHexId(String appid) {
        try {
            Long longId = Long.parseLong(appid);
            return Long.toHexString(longId);
        } catch (Exception e) {
        }
        return "";
    }




    /**
     * The result callbacks run on whatever thread RequestUtils uses; both failure paths log the
     * same message.
     */
    public static void turn(String appid){
        RequestUtils m= new RequestUtils();
        m.fetchDataAsync(DeviceUtils.getSdkParams(appid), new RequestUtils.MySDKCallback() {
            @Override
            public void onSuccess(String result) {
                try{
                    saveData(result);
                } catch (Exception e) {
                    TurboLog.e("initError");
                }
            }

            @Override
            public void onFailure(Exception e) {
                TurboLog.e("initError");
            }
        });
    }

    /**
     * For {"turn":"85"} (or the number 85, since getString coerces it), convert becomes 0.85; bad
     * JSON, a missing key or a non-numeric value is caught here and leaves convert unchanged.
     */
    public static void saveData(String data)throws JSONException {
        try{
            JSONObject jsonObj = new JSONObject(data);
            String turnStr = jsonObj.getString("turn");
            convert=Double.parseDouble(turnStr)/100;
        } catch (Throwable e){
        }
    }

}
