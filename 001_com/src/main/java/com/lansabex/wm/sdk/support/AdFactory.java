/*
 * Builds an InnerAd straight from server ad data. Loading reports request, loaded and (for
 * non-template ads) video-ready to the root listener. Showing wires taps on the last view in the
 * activity's content and reports the ad window, the exposure and the video start. Closing reports
 * completion and close. All of these events go to the root listener set by the ad type; the sub
 * and download listeners are ignored.
 */
package com.lansabex.wm.sdk.support;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lansabex.wm.sdk.core.api.AdActionListener;
import com.lansabex.wm.sdk.core.api.InnerAd;
import com.lansabex.wm.sdk.core.model.AdData;
import com.lansabex.wm.sdk.core.model.AdEventListener;
import com.lansabex.wm.sdk.core.model.DefaultAdEvent;

/**
 * Makes the inner ad of an ad the server answered. The platforms' own SDKs are not part of this
 * tree, so every ad is served directly from its ad data: it loads at once (its price is its
 * ecpm), is shown in the renderer's container, hears the taps on it, and closes.
 */
public final class AdFactory {
    private AdFactory() {
    }

    /**
     * Without ad data there is no inner ad, and the caller gets null.
     */
    public static InnerAd create(Activity activity, AdData adData) {
        return adData == null ? null : new DirectAd(activity, adData);
    }

    private static final class DirectAd implements InnerAd {
        private final Activity activity;
        private final AdData adData;
        private final Handler main = new Handler(Looper.getMainLooper());
        private AdActionListener actionListener;
        private AdEventListener root;
        private boolean shown;

        DirectAd(Activity activity, AdData adData) {
            this.activity = activity;
            this.adData = adData;
        }

        /**
         * Events go nowhere while no root listener is set, for example after destroy. Each event
         * carries the ad data and its video duration.
         */
        private void send(int type) {
            if (root != null) {
                root.handleEvent(new DefaultAdEvent.Builder(type).setAdData(adData).setVideoDuration(adData.videoDuration).build());
            }
        }

        @Override
        public void setActionListener(AdActionListener listener) {
            actionListener = listener;
        }

        @Override
        public void setRootEventListener(AdEventListener listener) {
            root = listener;
        }

        @Override
        public void setSubEventListener(AdEventListener listener) {
        }

        @Override
        public void setDownloadConfirmListener(Object listener) {
        }

        @Override
        public void loadAD() {
            // The request event is sent synchronously. The load result is posted to the main
            // thread, so the root always hears loaded or failed after loadAD returns.
            send(100);
            main.post(() -> {
                // A missing or empty title fails the load with code 20001, and no loaded or
                // video-ready event follows.
                if (adData.title == null || adData.title.isEmpty()) {
                    if (root != null) {
                        root.handleEvent(new DefaultAdEvent.Builder(102).setAdData(adData).setError(20001, "广告素材为空").build());
                    }
                    return;
                }
                send(101);
                // Template type 1 is a picture ad, so it gets no video-ready event; every other
                // type gets one.
                if (adData.templateType != 1) {
                    send(210);
                }
            });
        }

        @Override
        public void showAD() {
            showAD(activity);
        }

        @Override
        public void showAD(Activity activity) {
            send(113);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The ad is taken to be the last child of the content view. That is the renderer's
            // container when display has just added it.
            View shownView = content.getChildAt(content.getChildCount() - 1);
            // A tap sends the same click event, with the tapped view as data, to the action
            // listener first and then to the root.
            shownView.setOnClickListener(v -> {
                DefaultAdEvent click = new DefaultAdEvent(105, v);
                if (actionListener != null) {
                    actionListener.handleEvent(click);
                }
                if (root != null) {
                    root.handleEvent(click);
                }
            });
            shown = true;
            if (root != null) {
                // The exposure event carries the shown view rather than the ad data.
                root.handleEvent(new DefaultAdEvent(104, shownView));
            }
            if (adData.templateType != 1) {
                send(202);
            }
        }

        @Override
        public void close() {
            // Close only acts on a shown ad, so a second close sends nothing.
            if (!shown) {
                return;
            }
            shown = false;
            // For video ads the completion event comes before the close event.
            if (adData.templateType != 1) {
                send(206);
            }
            send(106);
        }

        @Override
        public void destroy() {
            shown = false;
            // Dropping the listeners also silences a load result that is still posted and has not
            // yet run.
            root = null;
            actionListener = null;
        }

        @Override
        public int getECPM() {
            // The ad's price is exactly the ecpm the server sent.
            return adData.ecpm;
        }

        @Override
        public int getVideoDuration() {
            return adData.videoDuration;
        }
    }
}
