package com.bririvan.sdk

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bririvan.sdk.common.config.DMAdConfig
import com.bririvan.sdk.common.config.DMConfig
import com.bririvan.sdk.config.ConfigImpl
import com.bririvan.sdk.locator.ServiceLocator
import com.bririvan.sdk.platform.DMAdSdk
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener
import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd
import com.example.jingpinji.awaitMain
import com.example.stubads.StubAds
import com.example.stubserver.DmAdServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * Drives the DM ad SDK the way an app does: init against the ad server stand-in, then for each ad
 * kind load, show, click and close, noting (and printing) every callback the app hears.
 */
class DmAdRule : ExternalResource() {
    lateinit var server: DmAdServer
    lateinit var screen: ActivityController<Activity>
    lateinit var activity: Activity
    lateinit var container: FrameLayout
    /**
     * Shared by every ad method within one test, so a test running several kinds sees all their
     * events in the order heard.
     */
    val heard = mutableListOf<String>()

    override fun before() {
        // Logging goes to the console only when the dmsdk.log system property is set.
        if (System.getProperty("dmsdk.log") != null) {
            ShadowLog.stream = System.out
            ConfigImpl.getInstance().setShowLog(true)
        }
        // The SDK keeps its cache pools (ads for the next load) for the whole run; ads cached in an
        // earlier test belong to its finished activity.
        listOf("core.TemplateAdLoader" to "cachedAds", "core.InfoFlowAdLoader" to "cachedAds",
            "core.RewardVideoAggregator" to "cachePool").forEach { (c, f) ->
            (Class.forName("com.bririvan.sdk.$c").getDeclaredField(f).apply { isAccessible = true }.get(null) as MutableList<*>?)?.clear()
        }
        // The GDT and Kuaishou stand-ins fill a position with the ad offered on it, at its price in fen.
        mapOf("8000000300" to 300, "9000000350" to 350, "8000001200" to 200, "8000002180" to 180,
            "8000003400" to 400, "9000003250" to 250, "8000004200" to 200, "9000004500" to 500)
            .forEach { (pos, fen) -> StubAds.offer(pos, fen.toDouble()) }
        // The server is started before the SDK is initialised, so init has it to talk to.
        server = DmAdServer.start(0)
        // setup() takes the activity through create, start and resume, so it has started before
        // any load.
        screen = Robolectric.buildActivity(Activity::class.java).setup()
        activity = screen.get()
        container = FrameLayout(activity)
        activity.setContentView(container)
        // The wait below holds the rule until the union config manager has DSP options, so no ad
        // method runs before init has them.
        DMAdSdk.getInstance().init(activity.application, DMConfig())
        awaitMain { !ServiceLocator.getUnionConfigManager().dspOptions.isNullOrEmpty() }
    }

    override fun after() = server.stop().also { StubAds.clear() }

    /**
     * E.g. hear("banner", "onAdShow") adds banner.onAdShow, the form the tests look for.
     */
    private fun hear(kind: String, event: String) {
        heard += "$kind.$event"
        println("$kind: $event")
    }

    /** Who won the slot: the GDT and Kuaishou stand-ins bid the price offered on their position. */
    private fun won(ad: DMTemplateAd) = "price=${ad.bidPrice}"

    /**
     * Both outcomes call done, the success with the ad and the failure with null, so either answer
     * ends a wait on it.
     */
    private fun templateListener(kind: String, done: (DMTemplateAd?) -> Unit) = object : DMLoadTemplateAdListener {
        override fun onSuccess(ad: DMTemplateAd) = hear(kind, "onSuccess ${won(ad)}").also { done(ad) }
        override fun onFailed(code: Int, msg: String) = hear(kind, "onFailed $code $msg").also { done(null) }
    }

    private fun viewListener(kind: String) = object : DMTemplateAd.AdListener {
        override fun onRenderSuccess() = hear(kind, "onRenderSuccess")
        override fun onRenderFail(code: Int, msg: String) = hear(kind, "onRenderFail $msg")
        override fun onAdShow() = hear(kind, "onAdShow")
        override fun onAdClick() = hear(kind, "onAdClick")
        override fun onAdClose() = hear(kind, "onAdClose")
    }

    /** Banner or feed: render, put the view on screen, tap it, tap its close button (a banner tells the close as a dislike). */
    private fun showView(kind: String, load: (DMLoadTemplateAdListener) -> Unit) {
        var ad: DMTemplateAd? = null
        var answered = false
        // The load only records the answer; everything after waits for it on the main looper.
        load(templateListener(kind) { ad = it; answered = true })
        awaitMain { answered }
        // A failed load ends the banner or feed run here, leaving only the onFailed line in heard.
        val loaded = ad ?: return
        // Listeners go on before startRender, so render and show callbacks raised from it reach
        // hear.
        loaded.setTemplateAdListener(viewListener(kind))
        loaded.setDislikeAdListener(object : DMTemplateAd.DislikeAdListener {
            override fun onShow() = hear(kind, "dislike.onShow")
            override fun onItemClick(id: Int, name: String) = hear(kind, "dislike.onItemClick $id")
            override fun onClose() = hear(kind, "dislike.onClose")
        })
        loaded.startRender()
        // The render wait ends on isReady turning true, not on a render callback.
        awaitMain { loaded.isReady }
        val view = loaded.templateView
        // The view is attached to the container before it is tapped.
        container.addView(view)
        view.performClick()
        // For a banner the tests expect this close to be heard as dislike.onItemClick 0.
        closeButton(view).performClick()
        // The run ends once the ad view has hidden itself.
        awaitMain { view.visibility == View.GONE }
    }

    /**
     * Takes the first direct child that is a TextView showing ×; first throws when none matches,
     * so an ad view without that button fails the run.
     */
    private fun closeButton(view: View): View =
        (view as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) }.first { (it as? TextView)?.text == "×" } }

    fun banner() = showView("banner") { DMAdSdk.getInstance().loadBannerAdTemplate(activity, DMAdConfig("dm-banner"), it) }

    /**
     * Differs from banner only in the load call and the position name dm-feed.
     */
    fun feed() = showView("feed") { DMAdSdk.getInstance().loadFeedAdTemplate(activity, DMAdConfig("dm-feed"), it) }

    /** Interstitial: shown in a dialog; tap the dialog, then dismiss it. */
    fun interstitial() {
        var ad: DMTemplateAd? = null
        var answered = false
        DMAdSdk.getInstance().loadInteractionAdTemplate(activity, DMAdConfig("dm-interaction"),
            templateListener("interstitial") { ad = it; answered = true })
        awaitMain { answered }
        val loaded = ad ?: return
        // The interstitial listener type adds onAdShowFailed to the view listener's events.
        loaded.setTemplateAdListener(object : DMTemplateAd.AdInteractionListener {
            override fun onRenderSuccess() = hear("interstitial", "onRenderSuccess")
            override fun onRenderFail(code: Int, msg: String) = hear("interstitial", "onRenderFail $msg")
            override fun onAdShow() = hear("interstitial", "onAdShow")
            override fun onAdShowFailed(code: Int, msg: String) = hear("interstitial", "onAdShowFailed $msg")
            override fun onAdClick() = hear("interstitial", "onAdClick")
            override fun onAdClose() = hear("interstitial", "onAdClose")
        })
        loaded.startRender()
        awaitMain { loaded.isReady }
        // The ad shows in a dialog, which is found afterwards through ShadowDialog.
        loaded.showInteractionAd(activity)
        tapAndDismissDialog("interstitial")
    }

    private fun tapAndDismissDialog(kind: String) {
        // Waits until the most recent dialog is showing, then acts on that same dialog.
        awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // Taps the first child of the dialog's content view.
        dialog.findViewById<View>(android.R.id.content).let { (it as ViewGroup).getChildAt(0).performClick() }
        awaitMain { "$kind.onAdClick" in heard }
        // Dismissing the dialog is the close; the wait ends on onAdClose.
        dialog.dismiss()
        awaitMain { "$kind.onAdClose" in heard }
    }

    /** A Kuaishou stand-in ad on screen: tap its creative, then its close button. */
    private fun tapAndClose(kind: String) {
        activity.window.decorView.findViewWithTag<View>(StubAds.CREATIVE).performClick()
        awaitMain { "$kind.onAdClick" in heard }
        activity.window.decorView.findViewWithTag<View>(StubAds.CLOSE).performClick()
        awaitMain { "$kind.onAdClose" in heard }
    }

    /** Splash: shown in the container; tap it, then its close button. */
    fun splash() {
        var ad: DMTemplateAd? = null
        var answered = false
        // Success keeps the ad and a load failure keeps none; both end the wait.
        DMAdSdk.getInstance().loadSplashAdTemplate(activity, DMAdConfig("dm-splash"), object : DMSplashAdListener {
            override fun onSuccess(a: DMTemplateAd) = hear("splash", "onSuccess ${won(a)}").also { ad = a; answered = true }
            override fun onLoadFail(code: Int, msg: String) = hear("splash", "onLoadFail $code $msg").also { answered = true }
        })
        awaitMain { answered }
        val loaded = ad ?: return
        loaded.setSplashAdListener(object : DMTemplateAd.SplashAdListener {
            override fun onRenderSuccess() = hear("splash", "onRenderSuccess")
            override fun onRenderFail(code: Int, msg: String) = hear("splash", "onRenderFail $msg")
            override fun onAdShow() = hear("splash", "onAdShow")
            override fun onAdClick() = hear("splash", "onAdClick")
            override fun onAdClose() = hear("splash", "onAdClose")
        })
        // Shown into the container; the wait ends on onAdShow, with no wait for a render callback.
        loaded.showSplashAd(container)
        awaitMain { "splash.onAdShow" in heard }
        tapAndClose("splash")
    }

    /** Reward video: loaded, then ready; shown over the activity, played to the reward, tapped, closed. */
    fun reward() {
        var ad: DMTemplateAd? = null
        var answered = false
        DMAdSdk.getInstance().loadRewardVideoAdTemplate(activity, DMAdConfig("dm-reward"), object : DMRewardAdListener {
            override fun onLoadSuccess(a: DMTemplateAd) = hear("reward", "onLoadSuccess ${won(a)}")
            override fun onLoadFail(code: Int, msg: String) = hear("reward", "onLoadFail $code $msg").also { answered = true }
            // The ad is kept only here, so a load success alone does not end the wait; a load or
            // render failure ends it with no ad.
            override fun onRenderSuccess(a: DMTemplateAd) = hear("reward", "onRenderSuccess").also { ad = a; answered = true }
            override fun onRenderFail(code: Int, msg: String) = hear("reward", "onRenderFail $msg").also { answered = true }
        })
        awaitMain { answered }
        val loaded = ad ?: return
        loaded.setRewardAdListener(object : DMTemplateAd.RewardAdListener {
            override fun onAdShow() = hear("reward", "onAdShow")
            override fun onAdShowFailed(code: Int, msg: String) = hear("reward", "onAdShowFailed $msg")
            override fun onAdClick() = hear("reward", "onAdClick")
            override fun onAdClose() = hear("reward", "onAdClose")
            override fun onVideoComplete() = hear("reward", "onVideoComplete")
            override fun onVideoError() = hear("reward", "onVideoError")
            override fun onSkipVideo() = hear("reward", "onSkipVideo")
            override fun onRewardArrived(verified: Boolean, extra: android.os.Bundle?) = hear("reward", "onRewardArrived $verified")
        })
        loaded.showRewardVideoAd(activity)
        // The wait matches the text with true, so an unverified reward would not end it.
        awaitMain { "reward.onRewardArrived true" in heard }
        tapAndClose("reward")
    }

    /** Native feed ad of the SDK's own DSP: the app draws its material, registers its view, the user taps it. */
    fun native(): DMNativeAd? {
        var ad: DMNativeAd? = null
        var answered = false
        DMAdSdk.getInstance().loadFeedNativeAd(activity, DMAdConfig("dm-native"), object : DMLoadNativeAdListener {
            override fun onSuccess(a: DMNativeAd) = hear("native", "onSuccess price=${a.bidPrice}").also { ad = a; answered = true }
            override fun onFailed(code: Int, msg: String) = hear("native", "onFailed $code $msg").also { answered = true }
        })
        awaitMain { answered }
        // Returns null on a failed load, so a caller can tell that nothing was shown.
        val loaded = ad ?: return null
        val material = loaded.nativeResponse
        hear("native", "material ${material.title} / ${material.desc} / ${material.imgUrlList}")
        // The app's own view: a frame holding a TextView with the material's title.
        val view = FrameLayout(activity).apply { addView(TextView(activity).apply { text = material.title }) }
        // The frame is both the registered ad view and its single clickable view.
        loaded.registerNativeAdInteraction(activity, view, listOf(view), object : DMNativeAd.NativeAdListener {
            override fun onAdShow() = hear("native", "onAdShow")
            override fun onAdClick() = hear("native", "onAdClick")
        })
        // Added at 600 by 300 pixels, which contains the tap point (100, 100) used below.
        container.addView(view, FrameLayout.LayoutParams(600, 300))
        awaitMain { "native.onAdShow" in heard }
        // The native click is produced by a touch pair, not by performClick.
        tap(view)
        awaitMain { "native.onAdClick" in heard }
        // Destroyed after the click, and the destroy is recorded; the object is still returned.
        loaded.destroy()
        hear("native", "destroy")
        return loaded
    }

    /**
     * Builds a tap from two events sharing downTime t: a down at (100, 100), then an up 80 ms
     * later at (102, 101), two pixels right and one down.
     */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 102f, 101f, 0))
    }
}
