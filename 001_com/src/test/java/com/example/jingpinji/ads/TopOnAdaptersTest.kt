package com.example.jingpinji.ads

import bidding.BiddingNoticeAdapter
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBaseAdAdapter
import com.anythink.network.jingdong.JADATAdapter
import com.anythink.network.jingdong.JADATSplashAdapter
import com.anythink.nativead.unitgroup.api.CustomNativeAd
import com.evlavio.main.k.KAdSplashAdapter
import com.evlavio.main.tb.TbAdInterstitialAdapter
import com.evlavio.main.tb.Utils
import com.evvolin.topon.adapter.MerakCustomRewardVideoAdapter
import com.example.stubads.StubAds
import com.taltevik.toponadapterjyad.JladBannerAdapter
import com.taltevik.toponadapterjyad.JyadInterstitialAdapter
import com.wangmai.common.nativepot.NativeWMResponse
import nativead.NativeAdAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The TopOn custom adapters, one family a test, driven as TopOn drives them, then their bidding rules. */
@RunWith(RobolectricTestRunner::class)
class TopOnAdaptersTest {
    private val host = AdHost()
    private val size = mapOf<String, Any>("key_width" to 1080, "key_height" to 1920)

    @After
    fun clear() {
        StubAds.clear()
        // Shared static value; it is reset together with StubAds so every test starts from the
        // same state.
        Utils.convert = 1.0
    }

    /** Offers an ad on the adapter's slot, loads it as TopOn does, shows it and lets the user tap and close it. */
    private fun loadAndShow(adapter: ATBaseAdAdapter, slot: String, server: Map<String, Any>, watch: Boolean = false, show: () -> Unit) {
        // The 90 offered here is never asserted; it only gives the slot an ad to fill.
        StubAds.offer(slot, 90.0)
        adapter.internalLoad(host.activity, server, size, host.load)
        // Settling before show puts the load callback first, which is why each expected list
        // starts with "load: onAdCacheLoaded (0 ads)".
        host.settle()
        show()
        host.settle()
        // With watch set, the video plays to its end before the close tap.
        host.clickAndClose(watch)
    }

    @Test
    fun jingdongSelfRenderBidsItsAdThenShowsIt() {
        StubAds.offer("jd-n", 150.0)
        JADATAdapter().internalStartBiddingRequest(host.activity, mapOf("app_id" to "a", "slot_id" to "jd-n", "unit_type" to "2"), size, host.bidding, host.load)
        host.settle()
        // The offered 150 comes back unchanged as the bid price, and it is given in RMB cents.
        assertEquals(150.0, host.bid!!.price, 0.0)
        assertEquals(ATAdConst.CURRENCY.RMB_CENT, host.bid!!.currency)
        // Drops the bid and load lines so that only what the show produces is compared.
        host.calls.clear()
        // single() fails unless the bid kept exactly one ad.
        host.showNative(host.loaded.single() as CustomNativeAd)
        assertEquals(listOf("native: impression", "native: shows \"JD ad jd-n\"", "native: click", "native: dislike"), host.calls)
    }

    @Test
    fun jingdongSplashLoadsShowsAndIsDismissed() {
        val splash = JADATSplashAdapter()
        loadAndShow(splash, "jd-s", mapOf("app_id" to "a", "slot_id" to "jd-s")) { splash.internalShow(host.activity, host.container, host.splash) }
        assertEquals(listOf("load: onAdCacheLoaded (0 ads)", "splash: onSplashAdShow", "splash: onSplashAdClicked", "splash: onSplashAdDismiss"), host.calls)
    }

    @Test
    fun jingdongBidWithoutAPriceFails() {
        // A zero price makes the bid fail with the message below, and the failed bid keeps no ad.
        StubAds.offer("jd-free", 0.0)
        JADATAdapter().internalStartBiddingRequest(host.activity, mapOf("app_id" to "a", "slot_id" to "jd-free", "unit_type" to "1"), size, host.bidding, host.load)
        host.settle()
        assertEquals("JAD bid with price:0", host.bid!!.errorMsg)
        assertEquals(emptyList<Any>(), host.loaded)
    }

    @Test
    fun ubixRewardVideoStartsOnceRewardsAndCloses() {
        val reward = MerakCustomRewardVideoAdapter()
        loadAndShow(reward, "u-r", mapOf("app_id" to "u", "unit_id" to "u-r"), watch = true) { reward.internalShow(host.activity, host.reward) }
        // With watch set, the order is start, click, end, reward, then close: the tap comes before
        // the video ends.
        assertEquals(listOf("load: onAdCacheLoaded (0 ads)", "reward: onRewardedVideoAdPlayStart", "reward: onRewardedVideoAdPlayClicked",
            "reward: onRewardedVideoAdPlayEnd", "reward: onReward", "reward: onRewardedVideoAdClosed"), host.calls)
    }

    @Test
    fun jlBannerLoadsAndReportsItsShowClickAndClose() {
        val banner = JladBannerAdapter()
        loadAndShow(banner, "jl-b", mapOf("appId" to "jl", "slotId" to "jl-b")) { host.container.addView(banner.internalGetBannerView(host.banner)) }
        assertEquals(listOf("load: onAdCacheLoaded (0 ads)", "banner: onBannerAdShow", "banner: onBannerAdClicked", "banner: onBannerAdClose"), host.calls)
    }

    @Test
    fun jyBidOnAnEmptySlotFailsToTheBiddingListenerOnly() {
        JyadInterstitialAdapter().internalStartBiddingRequest(host.activity, mapOf("appId" to "jy", "slotId" to "jy-none"), size, host.bidding, host.load)
        host.settle()
        // Only the bid line appears: no onAdLoadError reaches the load listener.
        assertEquals(listOf("bid: no bid: ${StubAds.NO_FILL},${StubAds.NO_FILL_MSG}"), host.calls)
    }

    @Test
    fun kuaishouSplashStartsTheSdkWithItsAppIdAndShows() {
        val splash = KAdSplashAdapter()
        loadAndShow(splash, "7001", mapOf("app_id" to "ks", "unit_id" to "7001")) { splash.internalShow(host.activity, host.container, host.splash) }
        assertEquals(listOf("load: onAdCacheLoaded (0 ads)", "splash: onSplashAdShow", "splash: onSplashAdClicked", "splash: onSplashAdDismiss"), host.calls)
    }

    @Test
    fun windMillInterstitialBidIsScaledByTheServersTurn() {
        StubAds.offer("tb-i", 200.0)
        // With a turn of "85", the offered 200 becomes 200 × 85 / 100 = 170; the 1e-9 tolerance
        // allows for floating-point error.
        Utils.saveData("{\"turn\":\"85\"}")
        TbAdInterstitialAdapter().internalStartBiddingRequest(host.activity, mapOf("app_id" to "9", "unit_id" to "tb-i"), size, host.bidding, host.load)
        host.settle(400)
        assertEquals(170.0, host.bid!!.price, 1e-9)
    }

    @Test
    fun wangmaiNativeAdIsExposedClickedAndItsWinNoticeSent() {
        val response = NativeWMResponse(host.activity, "wm") { host.say("Wangmai: $it") }
        host.showNative(NativeAdAdapter(response))
        val notice = BiddingNoticeAdapter(response)
        // The loss notice adds nothing to calls; only the win notice is recorded.
        notice.notifyBidLoss("8", 300.0, emptyMap())
        notice.notifyBidWin(200.0, 100.0, emptyMap())
        assertEquals(listOf("Wangmai: exposure", "native: shows \"Wangmai ad wm\"", "Wangmai: click", "Wangmai: win notice"), host.calls)
        // bid stays null because this path never goes through host.bidding.
        assertNull(host.bid)
    }
}
