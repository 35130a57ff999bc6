/*
 * Runs a main-thread countdown in whole-second steps that can be paused, resumed or dropped. The
 * posted tick runnable and the running flag together decide whether anything still fires.
 */
package com.bririvan.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown (ticks every second) that can be paused and resumed; onFinish runs once at the end.
 */
public abstract class PausableCountDown {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remaining;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Each tick takes a full second off. Starting at 3500 gives onTick(3500), 2500, 1500
            // and 500; then 500 - 1000 is below zero, so onFinish runs about four seconds after
            // start.
            remaining -= 1000L;
            if (remaining <= 0) {
                running = false;
                onFinish();
            } else {
                onTick(remaining);
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public PausableCountDown(long millis) {
        this.remaining = millis;
    }

    public void start() {
        resume();
    }

    /**
     * Resuming waits a full second again, so time already spent in a paused second is not counted.
     * Once remaining reaches 0 this does nothing.
     */
    public void resume() {
        if (!running && remaining > 0) {
            running = true;
            onTick(remaining);
            handler.postDelayed(tick, 1000L);
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * With remaining at 0, later resume calls do nothing and onFinish never runs.
     */
    public void release() {
        pause();
        remaining = 0;
    }

    public abstract void onTick(long millisLeft);

    public abstract void onFinish();
}
