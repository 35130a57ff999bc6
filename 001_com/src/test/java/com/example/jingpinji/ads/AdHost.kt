/*
 * Builds a bare Robolectric activity whose whole content is one FrameLayout, then gives a listener
 * for each TopOn ad format, for native events and for WindMill events and init, each of which
 * writes one line through say. A test drives an adapter with these listeners, then reads calls,
 * loaded or bid. settle moves the main looper forward in 16 ms frames with a short real sleep
 * between frames, so results that background threads post can reach the main thread. tap looks up
 * views by tag, so an ad's creative and close views must carry StubAds.CREATIVE and StubAds.CLOSE.
 * clickAndClose and showNative chain tap and settle, so the recorded order is show, click, then
 * close.
 */
package com.example.jingpinji.ads

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.anythink.banner.unitgroup.api.CustomBannerEventListener
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.core.api.ATCustomLoadListener
import com.anythink.core.api.AdError
import com.anythink.core.api.BaseAd
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.unitgroup.api.CustomNativeAd
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener
import com.example.stubads.StubAds
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.custom.WMCustomAdapter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's side of the custom adapters, for the examples and tests: an activity with a
 * container, listeners that record each callback an adapter gives (and print it), and the user's
 * taps on a shown ad.
 */
class AdHost {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val container = FrameLayout(activity).also { activity.setContentView(it) }
    /**
     * Every line say produced, in arrival order; tests compare the whole list, so one extra
     * callback changes the expected result.
     */
    val calls = mutableListOf<String>()
    /**
     * Filled by onAdCacheLoaded and by a bid that carries an ad; nothing here clears it, so
     * callers clear it between a bid and a load.
     */
    val loaded = mutableListOf<BaseAd>()
    /**
     * The last bidding result; it stays null when no bid callback arrived.
     */
    var bid: ATBiddingResult? = null

    fun say(line: String) {
        calls += line
        println("  $line")
    }

    /** Lets the main thread run for simMs of simulated time, and pool threads reach it. */
    fun settle(simMs: Long = 200) = repeat((simMs / 16).toInt() + 1) {
        // There are simMs / 16 + 1 frames: the default 200 gives 13 frames (208 ms simulated), and
        // even 0 runs one frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        // The real sleep gives background threads time to post before the next frame is idled.
        Thread.sleep(3)
    }

    /** Taps the shown ad's creative, lets its video play to the end when watch is set, then closes it. */
    fun clickAndClose(watch: Boolean = false) {
        tap(StubAds.CREATIVE)
        if (watch) settle(StubAds.VIDEO_MS + 100)
        tap(StubAds.CLOSE)
        settle()
    }

    fun tap(tag: String) {
        // Searches the whole decor view, not only container; a missing view is logged into calls
        // instead of failing, so it shows up as an unexpected entry.
        activity.window.decorView.findViewWithTag<View>(tag)?.performClick() ?: say("(no $tag on screen)")
        settle()
    }

    val load = object : ATCustomLoadListener {
        override fun onAdDataLoaded() = say("load: onAdDataLoaded")
        override fun onAdCacheLoaded(vararg baseAds: BaseAd) {
            // The vararg may be empty: the format loads in these tests report "(0 ads)" and leave
            // loaded empty.
            loaded += baseAds
            say("load: onAdCacheLoaded (${baseAds.size} ads)")
        }
        override fun onAdLoadError(errorCode: String, errorMsg: String) = say("load: onAdLoadError $errorCode $errorMsg")
    }

    val bidding = ATBiddingListener { result, ad ->
        bid = result
        // A failed bid can arrive with a null ad, and only a non-null one is kept.
        if (ad != null) loaded += ad
        say("bid: $result${if (ad != null) " (ad kept)" else ""}")
    }

    val splash = object : CustomSplashEventListener {
        override fun onSplashAdShow() = say("splash: onSplashAdShow")
        override fun onSplashAdClicked() = say("splash: onSplashAdClicked")
        override fun onSplashAdDismiss() = say("splash: onSplashAdDismiss")
        override fun onSplashAdShowFail(error: AdError) = say("splash: onSplashAdShowFail $error")
    }

    val interstitial = object : CustomInterstitialEventListener {
        override fun onInterstitialAdShow() = say("interstitial: onInterstitialAdShow")
        override fun onInterstitialAdClicked() = say("interstitial: onInterstitialAdClicked")
        override fun onInterstitialAdClose() = say("interstitial: onInterstitialAdClose")
        override fun onInterstitialAdVideoStart() = say("interstitial: onInterstitialAdVideoStart")
        override fun onInterstitialAdVideoEnd() = say("interstitial: onInterstitialAdVideoEnd")
        override fun onInterstitialAdVideoError(errorCode: String, errorMsg: String) =
            say("interstitial: onInterstitialAdVideoError $errorCode $errorMsg")
    }

    val banner = object : CustomBannerEventListener {
        override fun onBannerAdShow() = say("banner: onBannerAdShow")
        override fun onBannerAdClicked() = say("banner: onBannerAdClicked")
        override fun onBannerAdClose() = say("banner: onBannerAdClose")
    }

    val reward = object : CustomRewardedVideoEventListener {
        override fun onRewardedVideoAdPlayStart() = say("reward: onRewardedVideoAdPlayStart")
        override fun onRewardedVideoAdPlayEnd() = say("reward: onRewardedVideoAdPlayEnd")
        override fun onRewardedVideoAdPlayClicked() = say("reward: onRewardedVideoAdPlayClicked")
        override fun onRewardedVideoAdClosed() = say("reward: onRewardedVideoAdClosed")
        override fun onReward() = say("reward: onReward")
    }

    /**
     * Shows a loaded native ad as TopOn's host does: an express ad's own view, or the host's
     * self-render view (title and a close button) bound through prepare.
     */
    fun showNative(ad: CustomNativeAd) {
        // trim drops the trailing blank when detail prints as empty.
        ad.setNativeEventListener { event, detail -> say("native: $event $detail".trim()) }
        // Views from earlier ads would otherwise remain under the decor view, where tap could find
        // them.
        container.removeAllViews()
        // An express ad brings its own view, which must already carry the tagged creative and
        // close views; it is never prepared.
        if (ad.isNativeExpress) {
            container.addView(ad.getAdMediaView())
            settle()
            clickAndClose()
            ad.destroy()
            return
        }
        // The tags make these views the targets that clickAndClose taps.
        val title = TextView(activity).apply { text = ad.title; tag = StubAds.CREATIVE }
        val close = TextView(activity).apply { text = "×"; tag = StubAds.CLOSE }
        val view = LinearLayout(activity).apply { addView(title); addView(close) }
        (ad.customAdContainer ?: container).let { if (it !== container) container.addView(it); it.addView(view) }
        // Tells the ad that title counts as its click area and close as its close button.
        ad.prepare(view, ATNativePrepareInfo().apply { clickViewList = listOf(title); closeView = close })
        settle()
        // This runs after settle, so an impression reported during prepare is recorded first, as
        // in "native: impression" then "native: shows …".
        say("native: shows \"${ad.title}\"")
        clickAndClose()
        ad.destroy()
    }

    /** Records what a WindMill custom adapter or proxy reports. */
    val windMill = WMCustomAdapter.Listener { event, detail -> say("$event $detail".trim()) }

    val windMillInit = object : WindMillAd.WindMillAdInitListener {
        override fun onInitSuccess() = say("init: success")
        override fun onInitFailed(code: Int, msg: String) = say("init: failed $code $msg")
    }

}
