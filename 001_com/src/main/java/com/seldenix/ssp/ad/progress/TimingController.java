/*
 * Counts through a fixed total duration in 100 ms steps on a single-thread scheduled executor and
 * reports elapsed and remaining seconds to a listener on each step. create checks the arguments,
 * start schedules tick at a fixed rate, pause cancels the task but keeps the counts, and stop
 * cancels the task, shuts the executor down and resets the counts. Every method that reads or
 * changes the counts is synchronized on the instance, so ticks and control calls never interleave.
 * tick calls stop by itself once the total is reached.
 */
package com.seldenix.ssp.ad.progress;

import com.seldenix.ssp.ad.utils.AdLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TimingController {

    public interface TimingListener {
        /**
         * 计时回调
         *
         * @param elapsed   已计时时长（秒）
         * @param remaining 剩余时长（秒）
         */
        void TimingProcess(double elapsed, double remaining);
    }

    /**
     * 创建计时器
     *
     * @param totalDuration 总时长（毫秒）
     * @param listener      计时监听
     * @return 计时器对象，参数无效时返回 null
     */
    public static TimingController create(long totalDuration, TimingListener listener) {

        // Invalid input yields null instead of an exception, so callers must check the result.
        if (totalDuration <= 0 || listener == null) return null;

        return new TimingController(totalDuration, listener);
    }

    // region 常量

    /**
     * 日志标签
     */
    private static final String TAG = "ADallianceLog";

    // endregion

    // region 变量

    /**
     * 间隔时长（毫秒）
     */
    private long interval;

    /**
     * 已计时时长，总时长内
     * 单位（毫秒）
     */
    private long elapsed;

    /**
     * 剩余时长
     * 单位（毫秒）
     */
    private long remaining;

    /**
     * 总时长（毫秒）
     */
    private long totalDuration;

    /**
     * 计时回调
     */
    private TimingListener listener;

    /**
     * 计时开关
     */
    private boolean running = false;

    /**
     * 计时任务
     */
    private ScheduledFuture<?> timingFuture;

    /**
     * 定时器
     */
    private ScheduledExecutorService executor;

    // endregion

    // region 生命周期

    private TimingController(long totalDuration, TimingListener listener) {
        this.totalDuration = totalDuration;
        // Counts advance by this fixed step on each tick instead of reading a clock.
        this.interval = 100;
        this.listener = listener;

        this.executor = Executors.newSingleThreadScheduledExecutor();

        this.elapsed = 0;
        this.remaining = totalDuration;
    }

    /**
     * 计时周期任务
     */
    private synchronized void tick() {
        try {
            // 计时已关闭则直接返回
            if (!running) return;

            // Worked case with a total of 250 ms: the ticks report (0.1, 0.2), then (0.2, 0.1),
            // then (0.3, 0.0) and stop, so elapsed can overshoot the total.
            elapsed += interval;
            remaining -= interval;

            // 回调已计时时长与剩余时长
            if (listener != null) {
                // The callback runs before the completion check, so the listener always receives
                // the final step.
                listener.TimingProcess(toSeconds(elapsed), toSeconds(remaining));
                // 达到总时长，则自动停止
                if (elapsed >= totalDuration || remaining <= 0) {
                    // Called on the executor thread while this lock is held, which is allowed
                    // because the lock is reentrant. Counts are reset, so a later start begins
                    // from zero.
                    stop();
                }
            }
        } catch (Exception e) {
        }
    }

    private static double toSeconds(long timeInMS) {
        try {
            // Rounds to one decimal place: 1234 ms becomes 12.34, then 12, then 1.2 s.
            return Math.round(timeInMS / 1000.0 * 10) / 10.0; // 精度为百毫秒级
        } catch (Exception e) {
            return 0;
        }
    }

    // endregion

    // region 调用方法

    /**
     * 开始计时器
     */
    public final synchronized void start() {

        try {
            // 已经开启情况下直接返回
            if (running) return;

            AdLog.log(TAG, "start Timing");

            // 设置已开启
            running = true;

            // 启动计时任务
            if (executor.isShutdown()) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            // The first tick fires one interval after start, not immediately.
            timingFuture = executor.scheduleAtFixedRate(this::tick, interval, interval, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }
    }

    /**
     * 暂停计时器
     */
    public final synchronized void pause() {

        try {
            // 计时器没有开启直接返回
            if (!running) return;

            AdLog.log(TAG, "pause Timing");

            // 设置未运行
            running = false;

            // 取消计时任务
            if (timingFuture != null) {
                timingFuture.cancel(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止并重置计时器
     */
    public final synchronized void stop() {

        try {
            AdLog.log(TAG, "stop Timing");

            // 取消计时任务
            if (timingFuture != null) {
                timingFuture.cancel(true);
            }
            // This releases the executor thread, and start must create a new executor afterwards.
            executor.shutdown();

            // 计时参数重置
            elapsed = 0;
            remaining = totalDuration;
            // 设置未运行
            running = false;
        } catch (Exception e) {
        }
    }

    // endregion
}
