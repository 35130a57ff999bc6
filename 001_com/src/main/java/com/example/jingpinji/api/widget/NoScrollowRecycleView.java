/*
 * A RecyclerView that measures tall enough to lay out all its items and can scroll itself
 * horizontally. start() posts AutoPollTask, which scrolls 10px right on each frame until the last
 * item is fully visible, then 10px left on each frame. The task stops posting itself once the
 * first item is fully visible. The running flag gates the task, and stop() removes any pending
 * post.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class NoScrollowRecycleView extends RecyclerView {

    /**
     * The task holds the view only through a weak reference, so a pending post does not keep a
     * detached view alive.
     */
    AutoPollTask autoPollTask = new AutoPollTask(this);
    private boolean running;
    private boolean canRun;
    /**
     * With a zero delay, each step is queued for the next animation frame.
     */
    private static final long TIME_AUTO_POLL = 0;

    public NoScrollowRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollowRecycleView(Context context) {
        super(context);
    }

    public NoScrollowRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A restart: stop() removes the pending task first, so two post chains never run at once.
     */
    public void start() {
        if (running) {
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    /**
     * Unlike start(), this does nothing while running is already true.
     */
    public void startAutoScrolling() {
        if (running) {
            return;
        }
        start();
    }

    public void stopAutoScrolling() {
        stop();
    }

    public boolean isAutoScrolling() {
        return running;
    }

    // 高度展开到能显示全部条目
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits the 30-bit size field of a MeasureSpec.
        // With AT_MOST, the list can grow to its full content height.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    private static class AutoPollTask implements Runnable {
        private final WeakReference<NoScrollowRecycleView> mReference;
        public boolean isLast;

        public AutoPollTask(NoScrollowRecycleView reference) {
            mReference = new WeakReference<NoScrollowRecycleView>(reference);
        }

        @Override
        public void run() {
            NoScrollowRecycleView recyclerView = mReference.get();
            // The layout manager must be a LinearLayoutManager, or the casts below throw.
            if (recyclerView != null && recyclerView.running && recyclerView.canRun) {
                //当完全显示的最后一个引索等于itemcount的时候，那么就是显示最后一条了
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() ==
                        recyclerView.getLayoutManager().getItemCount() - 1) {
                    // Once set, isLast keeps the direction leftward for every later run of this
                    // task object.
                    isLast = true;
                }
                if (isLast) {
                    recyclerView.scrollBy(-10, 0);
                } else {
                    recyclerView.scrollBy(10, 0);
                }

                // Returning here leaves running true, so startAutoScrolling stays a no-op until
                // stop() is called. Example: when all items fit on screen, the first step sees the
                // last and first items both fully visible and stops.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {

                    return;
                }
                recyclerView.postOnAnimationDelayed(recyclerView.autoPollTask, TIME_AUTO_POLL);

            }
        }
    }
}
