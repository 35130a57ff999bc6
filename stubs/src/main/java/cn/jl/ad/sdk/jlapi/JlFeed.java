// Stand-in for the JL ad SDK's JlFeed, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package cn.jl.ad.sdk.jlapi;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.example.stubads.AdScreen;

import cn.jl.ad.sdk.model.VideoOption;

import java.util.List;

/** A feed ad the app draws itself: an image ad (creative type 2) that opens a page. */
public class JlFeed extends JlAd {
    public AdInteractionListener listener;
    public VideoListener videoListener;
    public VideoOption videoOption;

    public JlFeed(String codeId, double price) {
        super(codeId, price);
    }

    public String getTitle() { return title(); }
    public String getDesc() { return "ad " + codeId; }
    public String getIconUrl() { return ""; }
    public String getImageUrl() { return "https://jl.example/" + codeId + ".png"; }
    public String getButtonText() { return ""; }
    public String getAdLogoUrl() { return ""; }
    public Bitmap getAdLogo() { return null; }
    public int getInteractionType() { return 1; }
    /** 4: a video; else an image. */
    public int getCreativeType() { return 2; }
    public View getVideoView() { return null; }
    public void setAdInteractionListener(AdInteractionListener l) { listener = l; }
    public void setVideoListener(VideoListener l) { videoListener = l; }
    public void setVideoOption(VideoOption option) { videoOption = option; }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews) {
        for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClicked());
        for (View v : creativeViews) v.setOnClickListener(x -> listener.onAdClicked());
        AdScreen.post(() -> {
            shown = true;
            listener.onAdShow();
        });
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView) {
        registerViewForInteraction(container, clickViews, creativeViews);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }

    public interface VideoListener {
        void onVideoLoad();

        void onVideoStart();

        void onVideoResume();

        void onVideoPause();

        void onVideoStop();

        void onVideoComplete();

        void onVideoClicked();

        void onVideoError(int code, String message);
    }
}
