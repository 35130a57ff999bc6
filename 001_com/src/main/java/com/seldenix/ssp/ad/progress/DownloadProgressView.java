/*
 * Builds two download-progress widgets that share one progress and state: a bar and a full-size
 * block called the ring. Progress values and pause and resume requests are posted as Messages to a
 * private HandlerThread, where MyHandler updates progress, state and step under lock and then
 * posts view updates to SdkHelper's main-thread handler. When type is 1, the listener field feeds
 * downloadChange values into that path, and setPaused sends pause or resume. A tap on either
 * widget reports the current state to the ProgressClickListener, with a flag that tells which
 * widget was tapped.
 */
package com.seldenix.ssp.ad.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldenix.ssp.ad.utils.AdLog;
import com.seldenix.ssp.ad.utils.SdkHelper;

public final class DownloadProgressView {

    /**
     * Assigned only in buildBar when type is 1; in every other case it stays null.
     */
    public DownloadChangeListener listener;
    private ProgressClickListener clickListener;

    public interface ProgressClickListener{
        /**
         * state is the state code at tap time; isDownload is true for taps on ringProgress and
         * false for taps on barProgress.
         */
        void onProgressClick(int state, boolean isDownload);
    }

    public interface DownloadChangeListener{
        void downloadChange(int progress);
    }

    private Context context;
    ProgressBar ringProgress;
    ProgressBar barProgress;
    TextView ringText;
    TextView barText;
    public FrameLayout ringContainer;
    public FrameLayout barContainer;
    public FrameLayout labelContainer;
    private String initialText = "";
    String completeText = "";
    private String defaultText = "";
    String failedText = "";

    private HandlerThread handlerThread = null;

    private Handler handler;
    /**
     * Written on the handler thread and read by runnables on the main thread; volatile lets those
     * runnables see the latest value. Both 100 and -100 end in the completed state.
     */
    volatile int progress;
    /**
     * Used only inside main-thread runnables to skip a redraw when progress has not changed since
     * the last applied update.
     */
    int lastProgress;

    /**
     * 1 builds the larger bar, and 2 builds a smaller one after resetting all four texts; any
     * other value builds no views.
     */
    private int mode = 0;
    int state = 0; // 1-INITIAL 2-DOWNLOAD_PROGRESS 3-PAUSE 4-COMPLETE 5-DEFAULT
    private int type = 0;//记录初始化状态
    private float screenWidth = 0f;
    private int textSize = 11;

    int step = 0; //0-进入下载界面 1-显示下载进度 2-显示下载完成

    /**
     * Held by MyHandler while it reads and changes state, progress and step.
     */
    final Object lock = new Object();

    /**
     * Runs on handlerThread's looper. A what of 1 carries a new progress value in obj, 2 asks to
     * pause and 3 asks to resume.
     */
    private class MyHandler extends Handler {

        public MyHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (lock) {
                String progress_text_processing = "";
                switch (msg.what) {
                    case 1:
                        if (state == 3 || (state == 4 && (int) msg.obj == progress)) {
                            //暂停状态表示用户已经主动暂停，代表下载弹窗出现，此时progress不应变化
                            // A value repeated after completion (100 reported twice) keeps the
                            // completed state.
                            return;
                        }
                        // Any other value switches to downloading (state 2, step 1), even from the
                        // completed state when the value differs from the stored one.
                        progress = (int) msg.obj;
                        step = 1;
                        state = 2;

                        // A lambda needs an effectively final variable, so the suffix is copied
                        // before the runnable is posted.
                        final String finalProgress_text_processing = progress_text_processing;
                        SdkHelper.getInstance().mainHandler.post(() -> {
                            // progress is read again when the runnable runs, so several queued
                            // updates can collapse into one redraw, and this check skips the
                            // repeats.
                            if (progress == lastProgress) return;
                            lastProgress = progress;

                            // The clipped layer is anchored right and given 100 - progress, so it
                            // shrinks from the left as progress grows. At 30 it covers the right
                            // 70% and the track layer shows on the left 30%. With -100 the value
                            // is 200, which ProgressBar clamps to its maximum.
                            barProgress.setProgress(100 - progress);
                            barText.setText(progress + finalProgress_text_processing);

                            ringProgress.setProgress(100 - progress);
                            ringText.setText(progress + finalProgress_text_processing);

                            // These completion writes to step and state happen on the main thread,
                            // after MyHandler has already set state 2.
                            if(progress == 100 || progress == -100){//进度100 或者 出现异常了都当作下载完成
                                barText.setText(completeText);
                                ringText.setText("");
                                step = 2;
                                state = 4;
                            }
                        });
                        break;
                    case 2://如果弹窗弹出，自动暂停response为2
                        // A pause takes effect only while downloading; in any other state the
                        // message is ignored.
                        if(state == 2){
                            SdkHelper.getInstance().mainHandler.post(() -> {
                                barText.setText(failedText);
                                ringText.setText("");
                            });
                            // state changes here at once on the handler thread while the text
                            // change is posted, so progress messages that follow are dropped by
                            // the state 3 check.
                            state = 3;
                        }
                        break;
                    case 3://如果弹窗关闭，自动继续下载response为3
                        // Resume only leaves state 3. barText keeps failedText until a progress
                        // message with a new value redraws it.
                        if(state == 3) state = 2;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Same rounding as DensityUtils.dpToPx, but it uses the context given to the constructor.
     */
    private int  dpToPx(float dpVal) {
        if(context == null){
            AdLog.log("", "");
            return (int)dpVal;
        }
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public DownloadProgressView(Context context, float screenWidth, int mode, int type, ProgressClickListener clickListener) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.mode = mode;
        this.type = type;
        this.clickListener = clickListener;

        // handlerThread is always null in a new instance, so each view starts its own thread, and
        // getLooper waits until that thread's looper is ready.
        if(handlerThread == null) handlerThread = new HandlerThread("");
        handlerThread.start();
        Looper loop = handlerThread.getLooper();
        // Without a looper, handler stays null and sendMessage drops every message.
        if(loop != null) handler = new MyHandler(loop);
        // Text shrinks on narrow widths: a screenWidth of 200 gives 9, and 301 or more keeps 11.
        if(screenWidth <= 180){
            textSize = 8;
        }else if(screenWidth <= 240){
            textSize = 9;
        }else if(screenWidth <= 300){
            textSize = 10;
        }

        // Sizes are fractions of screenWidth in dp. In mode 1 a width of 360 gives a bar of 75.6
        // by 21.6 dp with a 10.8 dp radius, all before conversion to px.
        switch (this.mode) {
            case 1:
                buildBar((float) (0.21 * screenWidth), (float) (0.06 * screenWidth), (float) (0.03 * screenWidth));
                break;
            case 2:
                this.initialText = "";
                this.completeText = "";
                this.defaultText = "";
                this.failedText = "";
                buildBar((float) (0.14 * screenWidth), (float) (0.05 * screenWidth), (float) (0.025 * screenWidth));
                break;
            default:
                break;
        }
    }

    /**
     * Builds barContainer with barProgress and barText, sets the initial state from type, and then
     * builds the label and ring, so all three containers exist only after a mode 1 or 2
     * construction with a non-null context.
     */
    private void buildBar(float width, float height, float radius) {
        if(context == null) return;

        barContainer = new FrameLayout(context);
        FrameLayout.LayoutParams barContainerParams = new FrameLayout.LayoutParams(dpToPx(width), dpToPx(height));
        barContainerParams.gravity = Gravity.CENTER;
        barContainer.setLayoutParams(barContainerParams);
        applyRoundBackground(barContainer, radius, "");

        //bar
        barProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams barProgressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(height));
        barProgressParams.gravity = Gravity.CENTER;
        barProgress.setLayoutParams(barProgressParams);

        float[] radius_outer = new float[] {dpToPx(radius), dpToPx(radius), dpToPx(radius), dpToPx(radius), dpToPx(radius), dpToPx(radius), dpToPx(radius), dpToPx(radius)};
        ShapeDrawable progress2 = new ShapeDrawable(new RoundRectShape(radius_outer, null, null));
        progress2.getPaint().setColor(Color.parseColor(""));

        GradientDrawable progress1 = new GradientDrawable();
        progress1.setColor(Color.parseColor(""));
        progress1.setCornerRadius(dpToPx(radius));
        // The first layer is the track; the second is clipped horizontally from the right, and the
        // progress level sets how much of it shows.
        Drawable[] drawarray = new Drawable[] {progress1, new ClipDrawable(progress2, Gravity.RIGHT, ClipDrawable.HORIZONTAL)};
        LayerDrawable layerdrawable = new LayerDrawable(drawarray);

        barProgress.setProgressDrawable(layerdrawable);


        barText = new TextView(context);
        FrameLayout.LayoutParams barTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        barTextParams.gravity = Gravity.CENTER;
        barText.setTextSize(textSize);
        barText.setTextColor(Color.parseColor(""));

        switch (this.type){
            case 1://"进入下载界面"
                barText.setText(initialText);
                // Each downloadChange value is queued as a message with a what of 1, with the int
                // boxed into msg.obj.
                listener = state -> sendMessage(1, state);
                break;
            case 4://"显示下载完成":
                barText.setText(completeText);
                break;
            case 5:
                barText.setText(defaultText);
                break;
            default:
                barText.setText(defaultText);
                break;
        }
        // The initial state equals type, so types 1, 4 and 5 give INITIAL, COMPLETE and DEFAULT;
        // any other value is stored as given.
        state = this.type;

        barText.setGravity(Gravity.CENTER);
        barContainer.addView(barProgress);
        barContainer.addView(barText, barTextParams);
        // The lambda reads state when the tap happens, not when the view was built.
        barProgress.setOnClickListener(view -> {
            if(clickListener != null){
                clickListener.onProgressClick(state, false);
            }
        });

        // The label's size comes from fixed fractions of screenWidth, not from the width and
        // height passed to buildBar.
        float labelRadius = (float) (0.03 * screenWidth);
        float labelX = (float) (0.22 * screenWidth);
        float labelY = (float) (0.06 * screenWidth);
        buildLabel(labelX, labelY, labelRadius);
        buildRing();
    }

    //占位用的容器
    private void buildLabel(float width, float height, float radius) {
        if(context == null) return;

        labelContainer = new FrameLayout(context);
        FrameLayout.LayoutParams barContainerParams = new FrameLayout.LayoutParams(dpToPx(width), dpToPx(height));
        barContainerParams.gravity = Gravity.CENTER;
        labelContainer.setLayoutParams(barContainerParams);
        applyRoundBackground(labelContainer, radius, "");

        TextView labelText = new TextView(context);
        FrameLayout.LayoutParams labelTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        labelTextParams.gravity = Gravity.CENTER;

        labelText.setText("");
        labelText.setTextSize(textSize);
        labelText.setTextColor(Color.parseColor(""));
        labelContainer.addView(labelText, labelTextParams);
    }


    /**
     * Runs after buildBar has set state, which the text switch below reads. ringProgress fills its
     * container, and every layer uses an 8 dp corner radius.
     */
    private void buildRing() {
        if(context == null) return;
        float ringRadius = 8;
        ringContainer = new FrameLayout(context);
        FrameLayout.LayoutParams ringParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ringParams.gravity = Gravity.CENTER;
        ringContainer.setLayoutParams(ringParams);
        applyRoundBackground(ringContainer, ringRadius,"");

        ringProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams ringProgressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ringProgressParams.gravity = Gravity.CENTER;
        ringProgress.setLayoutParams(ringProgressParams);

        float[] radius_outer = new float[] {dpToPx(ringRadius), dpToPx(ringRadius), dpToPx(ringRadius), dpToPx(ringRadius), dpToPx(ringRadius), dpToPx(ringRadius), dpToPx(ringRadius), dpToPx(ringRadius)};
        ShapeDrawable progress2 = new ShapeDrawable(new RoundRectShape(radius_outer, null, null));
        progress2.getPaint().setColor(Color.parseColor(""));

        GradientDrawable progress1 = new GradientDrawable();
        progress1.setColor(Color.parseColor(""));
        progress1.setCornerRadius(dpToPx(ringRadius));
        Drawable[] drawarray = new Drawable[] {progress1, new ClipDrawable(progress2, Gravity.RIGHT, ClipDrawable.HORIZONTAL)};
        LayerDrawable layerdrawable = new LayerDrawable(drawarray);
        ringProgress.setProgressDrawable(layerdrawable);

        ringText = new TextView(context);
        FrameLayout.LayoutParams ringTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ringTextParams.gravity = Gravity.CENTER;

        ringText.setTextSize(20);
        ringText.setTextColor(Color.parseColor(""));
        switch (this.state) {
            case 1:
                ringText.setText("");
                break;
            case 4:
                ringText.setText("");
                break;

            default:
                ringText.setText("");
                break;
        }

        ringContainer.addView(ringProgress);
        ringContainer.addView(ringText, ringTextParams);
        // Same as the bar's tap handler, but it reports true for isDownload.
        ringProgress.setOnClickListener(view -> {
            if(clickListener != null){
                clickListener.onProgressClick(state, true);
            }
        });
    }

    /**
     * Leaves state untouched here; MyHandler applies a pause only in state 2 and a resume only in
     * state 3, in the order the messages were queued.
     */
    public final void setPaused(boolean flag){
        if(flag){
            sendMessage(2, null);
        }else{
            sendMessage(3, null);
        }
    }

    /**
     * An empty strokeColor skips setColor, so only the rectangle shape and the corner radius are
     * applied.
     */
    private void applyRoundBackground(View view, float radiusDp, String strokeColor) {
        GradientDrawable background = new GradientDrawable();
        if (!strokeColor.isEmpty()) {
            background.setColor(Color.parseColor(strokeColor));
        }
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(dpToPx(radiusDp));
        view.setBackground(background);
    }

    /**
     * Does nothing when no handler exists. Messages run in the order they are sent on
     * handlerThread, so a pause sent after a progress value is handled after it.
     */
    private void sendMessage(int what, Object obj){
        if(handler != null){
            Message msg = handler.obtainMessage();
            msg.what = what;
            if(obj != null) msg.obj = obj;
            handler.sendMessage(msg);
        }
    }
}
