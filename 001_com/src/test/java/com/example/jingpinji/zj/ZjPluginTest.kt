/*
 * Asserts the plug-in's behaviour under Robolectric: the host's rewarded-ad entry point, one
 * priced delivery from each platform family, the dispatcher's error codes, bid ranking and
 * caching, and the stored-video fallback. Each test builds slot JSON with slot(), which also
 * prices the slot in StubAds, loads through a dispatcher, and idles the main looper before
 * asserting. interstitial() reduces a load to a single value, either the ad or the error code.
 * BidCache, StubAds and AdCacheHelper are cleared after every test, while the ad switch is reset
 * inside the test that changes it.
 */
package com.example.jingpinji.zj

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.example.stubads.AdScreen
import com.example.stubads.StubAds
import com.zj.zjsdk.ZjPlugin
import com.zj.zjsdk.ZjSdk
import com.zj.zjsdk.api.bid.BidSuccessInfo
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener
import com.zj.zjsdkplug.internal.adloader.ExpressAdLoader
import com.zj.zjsdkplug.internal.adloader.InterstitialAdLoader
import com.zj.zjsdkplug.internal.adswitch.AdSwitchHolder
import com.zj.zjsdkplug.internal.bid.BidCache
import com.zj.zjsdkplug.internal.bid.BidResults
import com.zj.zjsdkplug.internal.cache.AdCacheHelper
import com.zj.zjsdkplug.internal.cachedad.InterstitialAdImpl
import com.zj.zjsdkplug.internal.request.AdLoadResult
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** The ZJ plug-in: the app's ZJ calls through it, each platform loader family, and its rules. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ZjPluginTest {
    /**
     * A property initializer, so the new instance created for each test method builds its own
     * Activity and starts the platforms before the test body runs.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get().also { ZjPlugin.startPlatforms(it) }
    /**
     * Callbacks append here in the order they arrive; the reward test compares this exact
     * sequence.
     */
    private val events = mutableListOf<String>()

    @After
    fun clear() {
        // These stores outlive a test instance, so clearing them keeps a cached losing bid, a
        // price offer or a stored video out of the next test.
        BidCache.cache.clear()
        StubAds.clear()
        AdCacheHelper.files.clear()
    }

    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun find(v: View, match: (View) -> Boolean): View? {
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun tap(match: (View) -> Boolean) {
        // !! makes the test fail with an exception when nothing matches, instead of skipping the
        // click.
        find(activity.window.decorView, match)!!.performClick()
        idle()
    }

    /**
     * Puts the given slot objects into one config array, in argument order.
     */
    private fun slots(vararg s: JSONObject) = JSONArray().also { a -> s.forEach { a.put(it) } }

    /** A slot of the config; the Kuaishou and JL stand-ins fill it at the price its id gives. */
    private fun slot(platform: Int, id: String, type: String, t: Int, bidding: Boolean = true, price: Int = 0) =
        JSONObject().also { StubAds.offer(id, AdScreen.price(id).toDouble()) }.put("platform", platform).put("slot_id", id).put("price", price)
            .put("params", JSONObject().put(type, t)).put("extras", JSONObject().put("bidding", if (bidding) 1 else 0))

    /**
     * Each callback records a fixed word, so events reads as the order in which the callbacks were
     * made.
     */
    private val rewardListener = object : ZJRewardedAdInteractionListener {
        override fun onRewardedAdShow() { events += "show" }
        override fun onRewardedAdClick() { events += "click" }
        override fun onRewardedAdShowError(code: Int, msg: String) { events += "error $code" }
        override fun onRewardVerify(info: String) { events += "reward" }
        override fun onRewardedAdClose() { events += "close" }
    }

    /**
     * got ends up as the ad, the Int error code, or null if neither callback ran during idle();
     * callers cast it to the type they expect, so a wrong outcome fails at the cast or the assert.
     */
    private fun interstitial(loader: (ZJInterstitialAdLoadListener) -> InterstitialAdLoader, slots: JSONArray): Any? {
        var got: Any? = null
        loader(object : ZJInterstitialAdLoadListener {
            override fun onAdLoaded(ad: ZJInterstitialAd) { got = ad }
            override fun onError(code: Int, msg: String) { got = code }
        }).load(slots)
        idle()
        return got
    }

    /** The point tasks' ZJ reward ad, as JPFLActivity asks for it: the host hands it to the plug-in, which auctions its two slots. */
    @Test
    fun appRewardAdLoadsShowsAndRewardsThroughThePlugin() {
        // Puts a price on slot 5307717 before the load, so that slot has an ad to deliver.
        StubAds.offer("5307717", 517.0)
        var started = false
        ZjSdk.start(object : ZjSdk.OnStartListener {
            override fun onStartSuccess() { started = true }
            override fun onStartFailed(code: Int, msg: String?) {}
        })
        var ad: ZJRewardedAd? = null
        ZJRewardedAd.loadAd(activity, "J0535307717", "u1", "", true, 0, object : ZJRewardedAdLoadListener {
            override fun onError(code: Int, msg: String) { events += "load error $code" }
            override fun onAdLoaded(rewardedAd: ZJRewardedAd) { ad = rewardedAd }
        })
        // A single idle covers both the start callback and the ad load.
        idle()
        assertTrue(started)
        assertTrue(ad!!.isValid)
        ad!!.setAdInteractionListener(rewardListener)
        ad!!.show(activity)
        // Running past the stub video length lets the reward fire before the tap, which is why
        // reward comes before click in the expected list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StubAds.VIDEO_MS + 100))
        tap { it.tag == StubAds.CREATIVE }
        tap { it.tag == StubAds.CLOSE }
        assertEquals(listOf("show", "reward", "click", "close"), events)
        // After the close, the same ad reports that it is no longer valid.
        assertTrue(!ad!!.isValid)
    }

    /** Each in-tree platform loader family loads a priced ad through its dispatcher (p21 twice: ZJ DSP, then Octopus with the switch off). */
    @Test
    fun eachPlatformFamilyDeliversAPricedAd() {
        val express = listOf(1 to 2, 2 to 2, 2 to 0, 10 to 1, 15 to 0, 21 to 2, 22 to 0, 24 to 2)
        val inter = listOf(14 to 3, 21 to 1, 24 to 2)
        // The extra (0 to 0) pair adds one pass, marked by p == 0, that loads platform 21 with the
        // switch off under slot id 000.
        for ((p, t) in express + (0 to 0)) {
            val octopus = p == 0
            AdSwitchHolder.Companion().instance.switchOn = !octopus
            var got: List<ZJNativeExpressAd>? = null
            ExpressAdLoader(activity, "f", 1, 320, 0, true, false, object : ZJNativeExpressAdLoadListener {
                override fun onError(code: Int, msg: String) { events += "express p$p error $code" }
                override fun onAdLoaded(ads: List<ZJNativeExpressAd>) { got = ads }
            }).load(slots(slot(if (octopus) 21 else p, "${p}00$t", "banner_type", t)))
            idle()
            // Turned back on before the assert, so a failing case cannot leave the switch off for
            // later tests; @After does not reset it.
            AdSwitchHolder.Companion().instance.switchOn = true
            // The message includes the recorded load errors, so a failure shows why no ad arrived;
            // a null got throws at !!.
            assertTrue("express p$p: $events", got!![0].ecpm > 0)
        }
        // Slot ids follow the pattern p, 00, t: p14 with type 3 gives 1403.
        for ((p, t) in inter) {
            // AdMob tells no price: its slot bids with the price the config sets.
            val ad = interstitial({ InterstitialAdLoader(activity, "f", null, true, 0, false, it) },
                slots(slot(p, "${p}00$t", "interstitial_type", t, bidding = p != 14, price = 300)))
            assertTrue("interstitial p$p: $ad", (ad as ZJInterstitialAd).ecpm > 0)
        }
    }

    /** Dispatch: a platform with no SDK (6) answers 992003; an ad of another kind than the dispatcher's is 992010. */
    @Test
    fun dispatchRules() {
        assertEquals(992003, interstitial({ InterstitialAdLoader(activity, "d", null, true, 0, false, it) }, slots(slot(6, "601", "interstitial_type", 1))))
        var code = 0
        val loader = ExpressAdLoader(activity, "d", 1, 0, 0, true, false, object : ZJNativeExpressAdLoadListener {
            override fun onError(c: Int, msg: String) { code = c }
            override fun onAdLoaded(ads: List<ZJNativeExpressAd>) {}
        })
        // Calls dispatchLoaded directly with a result that holds no ad, skipping every platform,
        // to reach the type check.
        loader.dispatchLoaded(listOf(AdLoadResult()))
        assertEquals(992010, code)
        assertEquals(992001, interstitial({ InterstitialAdLoader(activity, "d", null, true, 0, false, it) }, JSONArray()))
    }

    /** Bidding: the higher price wins; the loser hears it lost at the winner's price and waits in BidCache for its slot's next load. */
    @Test
    fun biddingAndCachingRules() {
        val low = slot(1, "1102", "interstitial_type", 0)
        val high = slot(14, "ca-14", "interstitial_type", 3, bidding = false, price = 950)
        // low bids with its StubAds price; high does not bid and uses its configured 950, which
        // the assert shows winning.
        val won = interstitial({ InterstitialAdLoader(activity, "b", null, true, 0, false, it) }, slots(low, high)) as ZJInterstitialAd
        assertEquals(950, won.ecpm)
        // The losing slot's bids stay cached under its slot id.
        val kept = BidCache.cache["1102"]!!
        // takeBids returns the cached list and removes it, so a second take gives null.
        val again = BidCache.takeBids("1102")!!
        assertEquals(kept, again)
        assertEquals(null, BidCache.takeBids("1102"))
        val info = BidSuccessInfo().apply { secondECPM = 2000; secondAdnId = "adn_9"; secondType = 3 }
        // subPrice comes out as the losing bid's own ecpm rather than info's secondECPM of 2000,
        // and the asserted subAdnId of 9 matches the digit at the end of adn_9.
        val r = BidResults.buildBidResult(true, again[0], null, info, null)
        assertEquals(again[0].ecpm, r.subPrice)
        assertEquals(9, r.subAdnId)
    }

    /** With request flag 2 a load error (here: a Kuaishou slot id that is no number, 992007) falls back to the host's stored video; without it, the error goes on. */
    @Test
    fun cachedInterstitialStandsInAfterAnError() {
        // A real temp file, so the stored path points at a file that exists.
        val video = File.createTempFile("zjvideo", ".mp4")
        // Stored under key 0, the entry the asserted fallback returns.
        AdCacheHelper.files[0] = video.path
        val none = slots(slot(1, "none", "interstitial_type", 0))
        // 2 or 4 evaluates to 6, so flag 2 is set together with flag 4.
        val cached = interstitial({ InterstitialAdLoader(activity, "c", null, true, 2 or 4, false, it) }, none)
        assertEquals(video.path, (cached as InterstitialAdImpl).videoPath)
        // The same slots with flags 0 get no fallback, so the Int error code comes back.
        assertEquals(992007, interstitial({ InterstitialAdLoader(activity, "c", null, true, 0, false, it) }, none))
    }
}
