/*
 * Turns internal ad events into callbacks on the public interstitial listeners, delivered on the
 * main thread. handleEvent stores the payload an event carries, the error for 102 and 207 or the
 * duration for 210, then posts an empty message with the same type code to an EventHandler on the
 * main looper. handleMessage reads the stored payload back and calls the matching method on the
 * event listener for codes 101 to 106 or on the media listener for codes 202 to 210. Since only
 * the code is queued, each callback sees whatever payload was stored last when its message runs.
 */
package com.lansabex.wm.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lansabex.wm.sdk.ads.interstitial.LXInterstitialEventListener;
import com.lansabex.wm.sdk.ads.interstitial.LXInterstitialMediaListener;
import com.lansabex.wm.sdk.core.model.AdErrorInfo;
import com.lansabex.wm.sdk.core.model.AdEvent;
import com.lansabex.wm.sdk.core.model.AdEventListener;
import com.lansabex.wm.sdk.impl.error.AdErrorImpl;

import java.lang.ref.WeakReference;

public class InterstitialEventDispatcher implements AdEventListener {
    /**
     * Receives the 2xx video callbacks; it may be null or be replaced at any time, and messages
     * handled while it is null are dropped.
     */
    LXInterstitialMediaListener mediaListener;
    /**
     * Written by handleEvent for 102 and 207 and read on the main thread by both the onError and
     * onVideoError callbacks.
     */
    AdErrorInfo lastError;
    LXInterstitialEventListener eventListener;
    /**
     * Written for 210 and passed to onVideoReady; it stays 0 until a 210 event arrives.
     */
    long videoDuration = 0;
    EventHandler handler;

    public void setMediaListener(LXInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the dispatcher
     * alive; once it is collected, pending messages are silently ignored.
     */
    public static class EventHandler extends Handler {
        WeakReference<InterstitialEventDispatcher> owner;

        public EventHandler(InterstitialEventDispatcher interstitialEventDispatcher) {
            // Bound to the main looper, so listener callbacks run on the main thread whatever
            // thread posted the event.
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(interstitialEventDispatcher);
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (this.owner == null) {
                return;
            }
            InterstitialEventDispatcher interstitialEventDispatcher = this.owner.get();
            if (interstitialEventDispatcher == null) {
                return;
            }
            // Each code calls the listener method of the same meaning; unknown codes do nothing.
            switch (message.what) {
                case 101:
                    if (interstitialEventDispatcher.eventListener != null) {
                        interstitialEventDispatcher.eventListener.onReceive();
                        return;
                    }
                    return;
                case 102:
                    if (interstitialEventDispatcher.eventListener != null) {
                        // Falls back to an empty AdErrorInfo when no error was stored, so onError
                        // always receives an error object.
                        interstitialEventDispatcher.eventListener.onError(new AdErrorImpl(interstitialEventDispatcher.lastError != null ? interstitialEventDispatcher.lastError : new AdErrorInfo()));
                        return;
                    }
                    return;
                case 104:
                    if (interstitialEventDispatcher.eventListener != null) {
                        interstitialEventDispatcher.eventListener.onADExposed();
                        return;
                    }
                    return;
                case 105:
                    if (interstitialEventDispatcher.eventListener != null) {
                        interstitialEventDispatcher.eventListener.onADClicked();
                        return;
                    }
                    return;
                case 106:
                    if (interstitialEventDispatcher.eventListener != null) {
                        interstitialEventDispatcher.eventListener.onClosed();
                        return;
                    }
                    return;
                case 202:
                    if (interstitialEventDispatcher.mediaListener != null) {
                        interstitialEventDispatcher.mediaListener.onVideoStart();
                        return;
                    }
                    return;
                case 204:
                    if (interstitialEventDispatcher.mediaListener != null) {
                        interstitialEventDispatcher.mediaListener.onVideoPause();
                        return;
                    }
                    return;
                case 206:
                    if (interstitialEventDispatcher.mediaListener != null) {
                        interstitialEventDispatcher.mediaListener.onVideoComplete();
                        return;
                    }
                    return;
                case 207:
                    if (interstitialEventDispatcher.mediaListener != null) {
                        // Shares lastError with code 102, so it reports whichever error was stored
                        // last.
                        interstitialEventDispatcher.mediaListener.onVideoError(new AdErrorImpl(interstitialEventDispatcher.lastError != null ? interstitialEventDispatcher.lastError : new AdErrorInfo()));
                        return;
                    }
                    return;
                case 210:
                    if (interstitialEventDispatcher.mediaListener != null) {
                        // Reads the duration at delivery time, not the value stored when the
                        // message was posted.
                        interstitialEventDispatcher.mediaListener.onVideoReady(interstitialEventDispatcher.videoDuration);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public InterstitialEventDispatcher(LXInterstitialEventListener interstitialEventListener) {
        this.eventListener = interstitialEventListener;
        // The handler is created here, before any event can be handled.
        this.handler = new EventHandler(this);
    }

    @Override // com.lansabex.wm.sdk.core.model.AdEventListener
    public void setEventListener(AdEventListener listener) {
    }

    @Override // com.lansabex.wm.sdk.core.model.AdEventListener
    public void handleEvent(AdEvent event) {
        Handler handler;
        int i;
        // Null events and unlisted types are dropped without posting anything.
        if (event != null) {
            switch (event.getType()) {
                case 101:
                    if (this.handler != null) {
                        handler = this.handler;
                        i = 101;
                        break;
                    } else {
                        return;
                    }
                case 102:
                    // The error is stored before the message is posted, so the handler can read it
                    // when the message runs.
                    this.lastError = event.getError();
                    if (this.handler != null) {
                        handler = this.handler;
                        i = 102;
                        break;
                    } else {
                        return;
                    }
                case 104:
                    if (this.handler != null) {
                        handler = this.handler;
                        i = 104;
                        break;
                    } else {
                        return;
                    }
                case 105:
                    if (this.handler != null) {
                        handler = this.handler;
                        i = 105;
                        break;
                    } else {
                        return;
                    }
                case 106:
                    if (this.handler != null) {
                        handler = this.handler;
                        i = 106;
                        break;
                    } else {
                        return;
                    }
                case 202:
                    if (this.handler != null) {
                        handler = this.handler;
                        i = 202;
                        break;
                    } else {
                        return;
                    }
                case 204:
                    if (this.handler != null) {
                        handler = this.handler;
                        i = 204;
                        break;
                    } else {
                        return;
                    }
                case 206:
                    if (this.handler != null) {
                        handler = this.handler;
                        i = 206;
                        break;
                    } else {
                        return;
                    }
                case 207:
                    this.lastError = event.getError();
                    if (this.handler != null) {
                        handler = this.handler;
                        i = 207;
                        break;
                    } else {
                        return;
                    }
                case 210:
                    // The duration is stored before posting so the main-thread callback can read
                    // it.
                    this.videoDuration = event.getVideoDuration();
                    if (this.handler != null) {
                        handler = this.handler;
                        i = 210;
                        break;
                    } else {
                        return;
                    }
                default:
                    return;
            }
            // Even when called on the main thread, the callback runs later from the message queue,
            // not inline.
            handler.sendEmptyMessage(i);
        }
    }
}
