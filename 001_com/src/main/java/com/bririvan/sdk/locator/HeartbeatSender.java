/*
 * Sends periodic heartbeats to the server, carrying ad statistics and queued DSP ids with them.
 * startHeartbeatTimer first turns the stored ad counters into an EventStats snapshot, then
 * schedules sendHeartbeat at a fixed rate. resumeHeartbeatTimer reschedules the heartbeat once the
 * foreground flag is set. Each heartbeat posts device, app and config info, plus any logs, the
 * snapshot and the queued ids. The snapshot is cleared only after an OK reply.
 */
package com.bririvan.sdk.locator;

import android.content.Context;

import com.bririvan.sdk.common.proto.DMLog;
import com.bririvan.sdk.common.proto.Heartbeat;
import com.bririvan.sdk.common.proto.Stats;
import com.bririvan.sdk.common.proto.Status;
import com.bririvan.sdk.unionstore.BootUidUtils;
import com.bririvan.sdk.http.ResponseCallback;
import com.bririvan.sdk.http.SuccessCallback;
import com.bririvan.sdk.permission.SdkConstants;
import com.bririvan.sdk.util.AdStatsReporter;
import com.bririvan.sdk.util.ErrorLogReporter.LogUploader.DefaultUploadCallback;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 心跳请求类
 */
public class HeartbeatSender {
    /**
     * Built by reportAdStats and attached to every heartbeat until one gets an OK reply, which
     * sets it back to null.
     */
    public Stats.EventStats eventStats = null; //数据统计指标
    /**
     * Created lazily by addDspId. This object's monitor guards it both when ids are added and when
     * sendHeartbeat drains them.
     */
    public List<Integer> pendingDspIds;
    public static Context context;
    /**
     * Set to true after each send of the first timer's task. resumeHeartbeatTimer does nothing
     * while it is false.
     */
    public static boolean inForeground = false;//是否切换到前台

    public HeartbeatSender() {
    }

    /**
     * 设置上下文
     */
    public void setContext(Context context) {
        HeartbeatSender.context = context;
    }

    /**
     * 添加DSPId
     * 发送心跳时上报并清理
     */
    public synchronized void addDspId(int dspId) {
        // Ids are kept in arrival order, duplicates included. The next heartbeat that builds a
        // request sends them all and empties the list.
        if (null == pendingDspIds) {
            pendingDspIds = new ArrayList<>();
        }
        pendingDspIds.add(dspId);
    }

    /**
     * 启动定时任务
     */
    public void startHeartbeatTimer() {
        try {
            //启动SDK时获取上周期广告统计上报数据
            reportAdStats(context);

            //心跳间隔，首次立即执行
            final long HEART_INTERVAL = SdkConstants.heartbeatInterval;
            // Initial delay 0 and period heartbeatInterval ms: with an interval of 60000, sends
            // fall at 0, 60 and 120 seconds, and so on. The foreground flag set after each send is
            // what later lets resumeHeartbeatTimer act.
            ServiceLocator.getScheduler().scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    //发送心跳
                    sendHeartbeatFor(HeartbeatSender.this, null, null);
                    //设置应用是否切换到前台
                    setInForeground(true);
                }
            }, 0, HEART_INTERVAL, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            LogUtils2.logError("心跳服务器启动异常 : " + t);
        }
    }

    /**
     * 应用切回前台时重启心跳定时任务
     */
    public void resumeHeartbeatTimer() {
        try {
            // stopScheduler is called before the new task is scheduled. The new task waits one
            // full interval before its first send and, unlike the first timer's task, does not
            // touch the foreground flag.
            if (inForeground) {
                ServiceLocator.stopScheduler();
                LogUtils2.logInfo("===应用切到前台,重启Example心跳定时任务===");
                //心跳间隔，延迟一个间隔后执行
                final long HEART_INTERVAL = SdkConstants.heartbeatInterval;
                ServiceLocator.getScheduler().scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        sendHeartbeatFor(HeartbeatSender.this, null, null);
                    }
                }, HEART_INTERVAL, HEART_INTERVAL, TimeUnit.MILLISECONDS);
            }
        } catch (Throwable t) {
            LogUtils2.logError("心跳定时任务重启异常 : " + t);
        }
    }

    /**
     * 发送心跳数据
     */
    public void sendHeartbeatAsync(final List<DMLog.LogInfo> logList, final SuccessCallback successCallback) {
        // Queues the send on the work executor and returns at once. The outcome is seen only
        // through the callback.
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                sendHeartbeatFor(HeartbeatSender.this, logList, successCallback);
            }
        });
    }

    /**
     * 发送心跳数据
     */
    public final void sendHeartbeat(List<DMLog.LogInfo> logList, final SuccessCallback successCallback) {
        // Falls back to the runtime config's context when none was set. With no context at all,
        // the heartbeat is skipped, and queued ids and stats stay for a later one.
        if (null == context) {
            context = ServiceLocator.getRuntimeConfig().getContext();
            LogUtils2.logError("发送心跳失败,Context为空: " + (context == null));
        }
        if (null == context) {
            LogUtils2.logError("发送心跳失败,Context为空");
            return;
        }
        try {
            Long requestTimeTs = System.currentTimeMillis();
            String requestTime = PlatformUtils.formatDateTime(requestTimeTs);
            String requestId = PlatformUtils.generateUuid();

            Heartbeat.HeartbeatRequest.Builder builder = Heartbeat.HeartbeatRequest.newBuilder();
            builder.setSdkVersion(ServiceLocator.getRuntimeConfig().getSdkVersion());
            builder.setIsDebug(ServiceLocator.getRuntimeConfig().isDebug());
            //设置bootuid
            builder.setBootUid(BootUidUtils.getBootUid(context));
            builder.setRequestId(requestId);
            builder.setDevice(ServiceLocator.getDeviceUtils().getDeviceInfo());
            builder.setApp(ServiceLocator.getAppInfo(context));
            builder.setConfigEffectiveInfo(ServiceLocator.getLocalEffectiveConfig(context));
            // Logs and stats are attached only when present, so a plain timer heartbeat may carry
            // neither.
            if (null != logList) {
                builder.addAllLogInfo(logList);
            }
            if (null != eventStats) {
                builder.setEventStats(eventStats);
            }
            builder.setRequestTime(requestTime);
            builder.setRequestTimeTs(requestTimeTs);
            // Draining under the same lock as addDspId means an id added during a send goes either
            // into this request or into the next. Ids are removed before the post, so a failed
            // request does not resend them.
            synchronized (this) {
                if (null != pendingDspIds && !pendingDspIds.isEmpty()) {
                    builder.addAllAdapters(pendingDspIds);
                    pendingDspIds.clear();
                }
            }
            LogUtils2.logDebug("心跳请求数据 : " + builder);
            final Heartbeat.HeartbeatRequest heartbeatRequest = builder.build();
            ServiceLocator.getHttpClient().post("https://api.example/heartbeat", heartbeatRequest.toByteArray(), new ResponseCallback() {
                @Override
                public void onResponse(byte[] data) {
                    try {
                        Heartbeat.HeartbeatResponse heartbeatResponse = Heartbeat.HeartbeatResponse.parseFrom(data);
                        LogUtils2.logDebug("心跳请求成功 : " + heartbeatResponse);
                        Status.StatusCode statusCode = heartbeatResponse.getCode();
                        // A non-OK status returns before the callback runs and before the stats
                        // are cleared, so the same EventStats goes out with the next heartbeat.
                        if (statusCode != Status.StatusCode.OK) {
                            LogUtils2.logError("心跳请求失败,msg : " + heartbeatResponse.getMsg());
                            return;
                        }
                        // A non-null callback must be a DefaultUploadCallback, since it is cast
                        // before onSuccess is called. It runs before the stats are cleared.
                        if (null != successCallback) {
                            ((DefaultUploadCallback) successCallback).onSuccess();
                        }
                        if (getEventStats(HeartbeatSender.this) != null) {
                            setEventStats(HeartbeatSender.this, null);
                        }
                    } catch (Throwable t) {
                        LogUtils2.logError("心跳数据解析异常 : " + t);
                    }
                }

                @Override
                public void onFailed(int statusCode, String msg) {
                    LogUtils2.logError("心跳请求失败:" + statusCode + ", msg : " + msg);
                }
            });
        } catch (Throwable t) {
            LogUtils2.logError("心跳上报异常 : " + t);
        }
    }

    /**
     * 上报广告统计指标数据信息
     */
    public final void reportAdStats(Context context) {
        // With no requests recorded, the method returns early, leaving eventStats and the stored
        // counters as they are.
        double requestSum = AdStatsReporter.getRequestCount(context); //广告请求总次数
        if (requestSum <= 0) {
            LogUtils2.logError("广告请求总数为0,不进行数据统计");
            return;
        }
        double successList = AdStatsReporter.getSuccessCount(context); //广告请求成功次数
        double clickSum = AdStatsReporter.getClickCount(context); //点击次数
        double expSum = AdStatsReporter.getShowCount(context); //曝光次数
        long expTimeSum = AdStatsReporter.getFillDelayTime(context); //曝光总延迟时间
        //初始化数据
        int successRate = 0; //万次请求成功率
        int expRate = 0; //万次曝光率
        int clickRate = 0; //万次点击率
        // Each value stays 0 unless at least one exposure was counted, and the success and
        // exposure rates also need a success count. Example: 200 requests, 150 successes, 120
        // exposures, 6 clicks and 360000 ms total delay give successRate 150/200*10000 = 7500,
        // expRate 120/150*10000 = 8000, clickRate 6/120*10000 = 500 and expLag 360000/120/1000 =
        // 3. The int casts drop any fraction.
        int expLag = 0; //曝光平均延迟时间

        //计算数据
        if (expSum > 0) {
            //万次请求成功率 = 广告请求成功次数 / 广告请求总次数 * 10000
            if (successList > 0) {
                successRate = (int) (successList / requestSum * 10000);
                //万次曝光率 = 广告曝光次数 / 广告请求成功次数 * 10000
                expRate = (int) (expSum / successList * 10000);
            }
            //万次点击率 = 广告点击次数 / 广告曝光次数 * 10000
            if (clickSum > 0) {
                clickRate = (int) (clickSum / expSum * 10000);
            }
            //平均曝光延迟时间 = 总曝光延迟时间 / 总曝光次数 / 1000
            if (expTimeSum > 0) {
                expLag = (int) (expTimeSum / expSum / 1000);
            }
        }

        //构造数据请求指标
        Stats.EventStats.Builder builder = Stats.EventStats.newBuilder();
        builder.setRequestTimes((int) requestSum);
        builder.setBiddingRate(successRate);
        builder.setImpRate(expRate);
        builder.setClickRate(clickRate);
        builder.setImpLagAvg(expLag);
        // Replaces any earlier snapshot, even one that was never sent.
        eventStats = builder.build();

        StringBuffer sb = new StringBuffer();
        sb.append("\n广告请求总次数: " + requestSum);
        sb.append("\n请求成功次数: " + successList);
        sb.append("\n点击次数: " + clickSum);
        sb.append("\n曝光次数: " + expSum);
        sb.append("\n曝光总延迟时间: " + expTimeSum + " ms");

        sb.append("\n\n万次请求成功率: " + successRate);
        sb.append("\n万次曝光率: " + expRate);
        sb.append("\n万次点击率: " + clickRate);
        sb.append("\n曝光平均延迟时间: " + expLag + " m");

        // The stored counters are cleared right after this log, so from then on the period's
        // numbers exist only in eventStats in memory.
        LogUtils2.logInfo("上周期广告指标情况: " + sb);

        //重置统计数据
        AdStatsReporter.clearStats(context);
    }

    /**
     * Static helpers used by the timer tasks and the response callback. The setters return the
     * value they store.
     */
    public static void sendHeartbeatFor(HeartbeatSender heartbeatSender, List<DMLog.LogInfo> logList, SuccessCallback successCallback) {
        heartbeatSender.sendHeartbeat(logList, successCallback);
    }

    public static Stats.EventStats getEventStats(HeartbeatSender heartbeatSender) {
        return heartbeatSender.eventStats;
    }

    public static Stats.EventStats setEventStats(HeartbeatSender heartbeatSender, Stats.EventStats eventStats) {
        heartbeatSender.eventStats = eventStats;
        return eventStats;
    }

    public static boolean setInForeground(boolean z) {
        inForeground = z;
        return z;
    }

    /**
     * Holder class giving one shared HeartbeatSender, created on first use.
     */
    public static class InstanceHolder {
        public static final HeartbeatSender INSTANCE = new HeartbeatSender();

        public static HeartbeatSender getInstance() {
            return INSTANCE;
        }
    }

    public static HeartbeatSender getInstance() {
        return InstanceHolder.getInstance();
    }

}
