/*
 * Robolectric tests that load one express, interstitial, rewarded or novel ad through the plugin's
 * loaders, each from a one-slot bidding list for a single platform. The slot id is built from the
 * platform and type; for example, platform 2 with type 1 gives "21015", and StubAds offers that id
 * at its AdScreen price. The helpers show the ad in a bare activity and let watch play, click and
 * close it as a person would. Each helper returns the ad's class name, plus "priced" when its ecpm
 * is above zero, and then the listener events in order, as one string that the test compares
 * whole; a load error gives "error" and its code instead.
 */
package com.example.jingpinji.zj

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.example.stubads.AdScreen
import com.example.stubads.StubAds
import com.zj.zjsdk.ZjPlugin
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener
import com.zj.zjsdk.api.v2.novel.ZJNovelAd
import com.zj.zjsdk.api.v2.novel.ZJNovelAdLoadListener
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener
import com.zj.zjsdkplug.internal.adloader.ExpressAdLoader
import com.zj.zjsdkplug.internal.adloader.InterstitialAdLoader
import com.zj.zjsdkplug.internal.adloader.NovelAdLoader
import com.zj.zjsdkplug.internal.adloader.RewardedAdLoader
import com.zj.zjsdkplug.internal.adswitch.AdSwitchHolder
import com.zj.zjsdkplug.internal.bid.BidCache
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The channel loaders the dispatchers name, one family (platform SDK) a test: what each delivers and what a person's show, tap and close give. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ZjLoadersTest {
    /**
     * A plain activity hosts every ad; starting the platforms with it comes before any load.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get().also { ZjPlugin.startPlatforms(it) }
    /**
     * The interaction listeners fill this list, and each helper clears it after watch has read it.
     */
    private val events = mutableListOf<String>()

    @After
    fun clear() {
        // The bid cache, the stub offers and the ad switch would otherwise carry over into the
        // next test.
        BidCache.cache.clear()
        StubAds.clear()
        AdSwitchHolder.Companion().instance.switchOn = true
    }

    /**
     * Three rounds of 100 ms on the paused main looper, so work posted in steps, such as load,
     * render and show, can run.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** One bidding slot of the platform, offered at the price its id gives. */
    private fun slots(p: Int, type: String, t: Int) = JSONArray().put(JSONObject().put("platform", p)
        .put("slot_id", "$p${t}0${p * 7 + t}".also { StubAds.offer(it, AdScreen.price(it).toDouble()) })
        .put("params", JSONObject().put(type, t)).put("extras", JSONObject().put("bidding", 1)))

    /**
     * Depth-first; returns the first view, the starting view included, that matches, or null.
     */
    private fun find(v: View, match: (View) -> Boolean): View? {
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    /**
     * A close control is a view tagged StubAds.CLOSE or a TextView showing either close label.
     */
    private fun isClose(v: View) = v.tag == StubAds.CLOSE || v is TextView && (v.text == "×" || v.text == "关闭")

    /** Lets the video play out, taps the ad, then closes it (a dialog ad by dismissing it), as a person would. */
    private fun watch(name: String): String {
        // Idles past StubAds.VIDEO_MS so a video ad has played out before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StubAds.VIDEO_MS + 100))
        // Only a dialog that is still showing counts; otherwise the ad is in the activity's own
        // window.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val root = dialog?.window?.decorView ?: activity.window.decorView
        // Clicks the first clickable view that is not a close control.
        find(root) { it.hasOnClickListeners() && !isClose(it) }?.performClick()
        idle()
        if (dialog != null) dialog.dismiss() else find(root) { isClose(it) }?.performClick()
        idle()
        // For example "PlatformExpressAd priced show click close".
        return (listOf(name) + events).joinToString(" ")
    }

    private fun express(p: Int, t: Int): String {
        var name = ""
        ExpressAdLoader(activity, "t", 1, 320, 0, true, false, object : ZJNativeExpressAdLoadListener {
            override fun onError(code: Int, msg: String) { name = "error $code" }
            override fun onAdLoaded(ads: List<ZJNativeExpressAd>) {
                // Only the first delivered ad is named and shown.
                name = ads[0].javaClass.simpleName + if (ads[0].ecpm > 0) " priced" else ""
                ads[0].setInteractionListener(object : ZJNativeExpressAdInteractionListener {
                    override fun onNativeExpressAdShow() { events += "show" }
                    override fun onNativeExpressAdClick() { events += "click" }
                    override fun onNativeExpressAdClose() { events += "close" }
                    override fun onNativeExpressAdShowError(code: Int, msg: String) { events += "error $code" }
                    override fun onNativeExpressAdRenderSuccess(view: View) {}
                })
                // The ad goes into a fresh FrameLayout set as the activity's content, replacing
                // any earlier ad.
                ads[0].showAd(activity, FrameLayout(activity).also { activity.setContentView(it) }, null)
            }
        }).load(slots(p, "banner_type", t))
        idle()
        // Clearing after formatting lets the next helper call in the same test start with no
        // events.
        return watch(name).also { events.clear() }
    }

    private fun interstitial(p: Int, t: Int): String {
        var name = ""
        InterstitialAdLoader(activity, "t", null, true, 0, false, object : ZJInterstitialAdLoadListener {
            override fun onError(code: Int, msg: String) { name = "error $code" }
            override fun onAdLoaded(ad: ZJInterstitialAd) {
                name = ad.javaClass.simpleName + if (ad.ecpm > 0) " priced" else ""
                ad.setAdInteractionListener(object : ZJInterstitialAdInteractionListener {
                    override fun onInterstitialAdShow() { events += "show" }
                    override fun onInterstitialAdClick() { events += "click" }
                    override fun onInterstitialAdShowError(code: Int, msg: String) { events += "error $code" }
                    override fun onInterstitialAdClose() { events += "close" }
                })
                // Interstitials can also report a reward, which appears as "reward" in the result.
                ad.setRewardListener { events += "reward" }
                activity.setContentView(FrameLayout(activity))
                ad.show(activity)
            }
        }).load(slots(p, "interstitial_type", t))
        idle()
        return watch(name).also { events.clear() }
    }

    private fun rewarded(p: Int, t: Int): String {
        var name = ""
        RewardedAdLoader(activity, "t", "u1", null, true, 0, object : ZJRewardedAdLoadListener {
            override fun onError(code: Int, msg: String) { name = "error $code" }
            override fun onAdLoaded(ad: ZJRewardedAd) {
                name = ad.javaClass.simpleName + if (ad.ecpm > 0) " priced" else ""
                ad.setAdInteractionListener(object : ZJRewardedAdInteractionListener {
                    override fun onRewardedAdShow() { events += "show" }
                    override fun onRewardedAdClick() { events += "click" }
                    override fun onRewardedAdShowError(code: Int, msg: String) { events += "error $code" }
                    override fun onRewardVerify(info: String) { events += "reward" }
                    override fun onRewardedAdClose() { events += "close" }
                })
                activity.setContentView(FrameLayout(activity))
                ad.show(activity)
            }
        }).load(slots(p, "interstitial_type", t))
        idle()
        return watch(name).also { events.clear() }
    }

    @Test
    fun gdt() {
        assertEquals("PlatformExpressAd priced show click close", express(2, 1))
        // On this platform, type 3 gives a reward event and type 0 gives none.
        assertEquals("PlatformInterstitialAd priced show reward click close", interstitial(2, 3))
        assertEquals("PlatformInterstitialAd priced show click close", interstitial(2, 0))
    }

    @Test
    fun pangle() {
        assertEquals("PlatformExpressAd priced show click close", express(3, 1))
        assertEquals("PlatformRewardedAd priced show reward click close", rewarded(3, 2))
        // Without "priced", this ad's ecpm is not above zero.
        assertEquals("InterstitialVideoAd show click close", interstitial(3, 1))
    }

    @Test
    fun baiduAndItsNovelAd() {
        assertEquals("PlatformExpressAd priced show click close", express(4, 0))
        assertEquals("PlatformRewardedAd priced show reward click close", rewarded(4, 3))
        assertEquals("PlatformInterstitialAd priced show reward click close", interstitial(4, 1))
        assertEquals("PlatformInterstitialAd priced show click close", interstitial(4, 0))
        var novel: Any? = null
        // A novel ad has no show step; only the delivered class is checked, and an error code
        // would be stored in its place.
        NovelAdLoader("n", object : ZJNovelAdLoadListener {
            override fun onAdLoaded(ad: ZJNovelAd) { novel = ad.javaClass.simpleName }
            override fun onError(code: Int, msg: String) { novel = code }
        }).load(slots(4, "novel_type", 0))
        idle()
        assertEquals("NovelAd", novel)
    }

    @Test
    fun ipdDsp() {
        assertEquals("PlatformInterstitialAd priced show click close", interstitial(10, 1))
        // No close event is expected for this ad.
        assertEquals("DspBiddingAdWrapper priced show click", express(10, 2))
    }

    @Test
    fun adMob() {
        // On this platform no result is priced: the ecpm stays at zero or below.
        assertEquals("PlatformExpressAd show click close", express(14, 0))
        assertEquals("PlatformRewardedAd show reward click close", rewarded(14, 2))
        assertEquals("PlatformInterstitialAd show click close", interstitial(14, 1))
    }

    @Test
    fun beizi() {
        assertEquals("PlatformInterstitialAd priced show click close", interstitial(15, 0))
    }

    @Test
    fun octopusWithTheSwitchOff() {
        // Switched off for this test only; clear turns it back on.
        AdSwitchHolder.Companion().instance.switchOn = false
        assertEquals("PlatformRewardedAd priced show reward click close", rewarded(21, 2))
        assertEquals("PlatformInterstitialAd priced show click close", interstitial(21, 0))
    }

    @Test
    fun tanx() {
        assertEquals("PlatformInterstitialAd priced show click close", interstitial(22, 0))
    }

    @Test
    fun jl() {
        assertEquals("PlatformExpressAd priced show click close", express(26, 1))
        assertEquals("PlatformRewardedAd priced show reward click close", rewarded(26, 2))
    }

    /** Platforms the tree names no SDK for (6, 20, 27) answer 992003. */
    @Test
    fun platformsWithoutAnSdk() {
        // The code comes from the load listener's onError.
        assertEquals("error 992003", interstitial(27, 2))
        assertEquals("error 992003", express(20, 0))
    }
}
