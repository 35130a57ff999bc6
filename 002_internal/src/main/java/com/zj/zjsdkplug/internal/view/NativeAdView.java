/*
 * Builds and fills the plug-in's own view of a self-rendered ad. The steps run in order:
 * construct, then setup, which creates the child views stacked vertically with media first. Next
 * come any bindClickViews or setMediaView calls, and then bind, which sets the texts and returns
 * the click and creative view lists for the platform to register. Images are not loaded here:
 * image, icon and logo URLs are kept only as content descriptions. release empties the layout and
 * the extra lists but keeps the fields, so setup must run again before the view is used anew.
 */
package com.zj.zjsdkplug.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in's own layout of a self-rendered ad: media (image or video), icon, title,
 * description, action button, the platform's logo and a close button.
 */
public class NativeAdView extends LinearLayout {
    public FrameLayout mediaContainer;
    public ImageView imageView;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public Button actionButton;
    public TextView logoView;
    public TextView closeView;
    public boolean isVideo;
    /**
     * These lists hold views a platform adds through bindClickViews. Every bind call appends them
     * to its result, and they stay until release.
     */
    public List<View> extraClickViews = new ArrayList<>();
    public List<View> extraCreativeViews = new ArrayList<>();

    public NativeAdView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * setup must come before bind, setMediaView and bindLogo, which use the views it creates. A
     * second call adds another full set of children.
     */
    public void setup(AdSlotConfig slotConfig, boolean isVideo) {
        this.isVideo = isVideo;
        Context c = getContext();
        mediaContainer = new FrameLayout(c);
        addView(mediaContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A video ad gets no imageView. Its media comes from setMediaView, and bind then leaves
        // the image out.
        if (!isVideo) {
            imageView = new ImageView(c);
            mediaContainer.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        iconView = new ImageView(c);
        titleView = new TextView(c);
        descView = new TextView(c);
        actionButton = new Button(c);
        logoView = new TextView(c);
        closeView = new TextView(c);
        closeView.setText("×");
        // The order of this array is the on-screen order below the media.
        for (View v : new View[]{iconView, titleView, descView, actionButton, logoView, closeView}) addView(v);
    }

    /** Fills the views; returns the views a tap on which is a click, and the creative (action) views. */
    public Pair<List<View>, List<View>> bind(String imageUrl, String iconUrl, String title, String desc, String action, Runnable onClose) {
        titleView.setText(title);
        descView.setText(desc);
        actionButton.setText(action);
        if (imageView != null) imageView.setContentDescription(imageUrl);
        iconView.setContentDescription(iconUrl);
        // A tap on the close view with a null onClose does nothing, and this view does not remove
        // itself.
        closeView.setOnClickListener(v -> {
            if (onClose != null) onClose.run();
        });
        // The click list is title, description, the image if there is one, then the extras. For
        // example, a video ad with one extra click view gives title, description and the extra,
        // while the creative list gives the action button plus any extra creative views.
        List<View> clicks = new ArrayList<>();
        clicks.add(titleView);
        clicks.add(descView);
        if (imageView != null) clicks.add(imageView);
        clicks.addAll(extraClickViews);
        List<View> creatives = new ArrayList<>();
        creatives.add(actionButton);
        creatives.addAll(extraCreativeViews);
        return new Pair<>(clicks, creatives);
    }

    /** As bind, with the platform's own container around this view and its media view. */
    public Pair<List<View>, List<View>> bind(String imageUrl, String iconUrl, String title, String desc, String action, Runnable onClose, ViewGroup platformContainer, View mediaView) {
        // A null mediaView keeps what the media container already holds, which for an image ad is
        // the image view.
        if (mediaView != null) setMediaView(mediaView);
        return bind(imageUrl, iconUrl, title, desc, action, onClose);
    }

    public void bindClickViews(List<View> clickViews, List<View> creativeViews, View closeView) {
        // The views are appended, not replaced, so repeated calls build up, duplicates included.
        if (clickViews != null) extraClickViews.addAll(clickViews);
        if (creativeViews != null) extraCreativeViews.addAll(creativeViews);
    }

    public void bindLogo(String logoUrl, Bitmap logo, String text) {
        // A null text shows a fixed default label.
        logoView.setText(text == null ? "广告" : text);
        logoView.setContentDescription(logoUrl);
    }

    public void bindLogo(String logoUrl, Bitmap logo, String text, float ratio) {
        bindLogo(logoUrl, logo, text);
    }

    public ViewGroup getMediaContainer() {
        return mediaContainer;
    }

    public void setMediaView(View view) {
        // Whatever the container held is removed, including setup's image view. The imageView
        // field still refers to that view, so bind still lists it among the click views.
        mediaContainer.removeAllViews();
        mediaContainer.addView(view);
    }

    public void release() {
        // The child views are removed but the fields keep their references, so a bind call after
        // this fills views that are no longer shown.
        removeAllViews();
        extraClickViews.clear();
        extraCreativeViews.clear();
    }
}
