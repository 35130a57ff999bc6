// Stand-in for the Wangmai ad SDK's NativeWMResponse, which no registry serves: a loaded native ad
// for a slot. Its container holds the app's views; registering them reports exposure through
// notifyAdViewShow and makes their taps clicks. These and the win notice go to its Listener.
package com.wangmai.common.nativepot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wangmai.common.Ibase.IBaseInterface;

import java.util.List;
import java.util.Map;

public class NativeWMResponse implements IBaseInterface {

    /** What the Wangmai SDK does with the ad: its exposure, clicks and win notice. */
    public interface Listener {
        void onWangmaiEvent(String event);
    }

    private final Context context;
    private final AdBaseInfo baseInfo;
    private final Listener listener;
    private View videoView;

    public NativeWMResponse(Context context, String slotId, Listener listener) {
        this.context = context;
        this.baseInfo = new AdBaseInfo("Wangmai ad " + slotId);
        this.listener = listener;
    }

    public AdBaseInfo getBaseInfo() {
        return baseInfo;
    }

    /** Builds the video view of a video ad; the stand-in's ads have none, so it stays empty. */
    public NativeWMResponse buildVideoView(WMVideoOption option, WMVideoListener videoListener) {
        videoView = new FrameLayout(context);
        return this;
    }

    public View getVideoView() {
        return videoView;
    }

    public ViewGroup buildContainer(boolean isExpress) {
        return new FrameLayout(context);
    }

    public void registerClickableViews(List<View> views) {
        for (View v : views) {
            v.setOnClickListener(x -> listener.onWangmaiEvent("click"));
        }
    }

    public void notifyAdViewShow() {
        listener.onWangmaiEvent("exposure");
    }

    @Override
    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        listener.onWangmaiEvent("win notice");
    }
}
