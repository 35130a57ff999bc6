package com.example.jingpinji.ads

import bidding.BiddingNoticeAdapter
import com.anythink.banner.unitgroup.api.CustomBannerAdapter
import com.anythink.core.api.ATBaseAdAdapter
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter
import com.anythink.nativead.unitgroup.api.CustomNativeAd
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter
import com.example.stubads.StubAds
import com.wangmai.common.nativepot.NativeWMResponse
import nativead.NativeAdAdapter
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Does TopOn's part for the project's TopOn custom adapters: creates each by its class name with
 * the server extras it reads, asks it for a C2S bid and then for a plain load, shows what it loaded
 * (the user taps the ad, watches a video to its end, closes it) and prints every callback the
 * adapter gives. The ad networks are the stand-ins in stubs/, filled here through StubAds.
 * Not a test of its own: README's command runs it (mvn ... -Dtest=TopOnAdaptersExample).
 */
@RunWith(RobolectricTestRunner::class)
class TopOnAdaptersExample {
    private val jd = mapOf("app_id" to "jd-app", "skip_time" to "5")
    private val ubix = mapOf("app_id" to "ubix-app")
    private val jl = mapOf("appId" to "jl-app")
    private val jy = mapOf("appId" to "jy-app")
    private val size = mapOf<String, Any>("key_width" to 1080, "key_height" to 1920)

    /** Class name and server extras of each adapter, as TopOn's dashboard would give them. */
    private val adapters = listOf(
        "com.anythink.network.jingdong.JADATAdapter" to jd + mapOf("slot_id" to "jd-feed", "unit_type" to "1", "show_close" to "0"),
        "com.anythink.network.jingdong.JADATAdapter" to jd + mapOf("slot_id" to "jd-native", "unit_type" to "2"),
        "com.anythink.network.jingdong.JADATAdapter" to jd + mapOf("slot_id" to "jd-native-splash", "unit_type" to "3"),
        "com.anythink.network.jingdong.JADATSplashAdapter" to jd + mapOf("slot_id" to "jd-splash"),
        "com.evvolin.topon.adapter.MerakCustomSplashAdapter" to ubix + mapOf("unit_id" to "ubix-splash"),
        "com.evvolin.topon.adapter.MerakCustomRewardVideoAdapter" to ubix + mapOf("unit_id" to "ubix-reward"),
        "com.evvolin.topon.adapter.MerakCustomNativeAdapter" to ubix + mapOf("unit_id" to "ubix-native", "isExpressAd" to "0"),
        "com.evvolin.topon.adapter.MerakCustomNativeAdapter" to ubix + mapOf("unit_id" to "ubix-express", "isExpressAd" to "1"),
        "com.taltevik.toponadapterjyad.JladSplashAdapter" to jl + mapOf("slotId" to "jl-splash"),
        "com.taltevik.toponadapterjyad.JladBannerAdapter" to jl + mapOf("slotId" to "jl-banner"),
        "com.taltevik.toponadapterjyad.JyadBannerAdapter" to jy + mapOf("slotId" to "jy-banner"),
        "com.taltevik.toponadapterjyad.JyadInterstitialAdapter" to jy + mapOf("slotId" to "jy-interstitial"),
        "com.evlavio.main.k.KAdSplashAdapter" to mapOf("app_id" to "ks-app", "unit_id" to "7001"),
        "com.evlavio.main.tb.TbAdInterstitialAdapter" to mapOf("app_id" to "9001", "unit_id" to "tb-interstitial"),
    )

    @After
    fun clear() = StubAds.clear()

    @Test
    fun run() {
        val slots = listOf("jd-feed", "jd-native", "jd-native-splash", "jd-splash", "ubix-splash", "ubix-reward", "ubix-native",
            "ubix-express", "jl-splash", "jl-banner", "jy-banner", "jy-interstitial", "7001", "tb-interstitial")
        slots.forEachIndexed { i, slot -> StubAds.offer(slot, 100.0 + 10 * i) }
        for ((name, server) in adapters) {
            println("== $name $server")
            val host = AdHost()
            bidAndLoad(host, name, server)
            show(host, host.loaded.lastOrNull(), lastAdapter!!)
            lastAdapter!!.destory()
        }
        println("== Wangmai pieces: nativead.NativeAdAdapter, bidding.BiddingNoticeAdapter")
        val host = AdHost()
        val response = NativeWMResponse(host.activity, "wm-native") { host.say("Wangmai: $it") }
        host.showNative(NativeAdAdapter(response))
        val notice = BiddingNoticeAdapter(response)
        host.say("notice currency: ${notice.noticePriceCurrency}")
        notice.notifyBidWin(130.0, 120.0, emptyMap())
        notice.notifyBidDisplay(true, 130.0)
    }

    private var lastAdapter: ATBaseAdAdapter? = null

    private fun newAdapter(name: String) = Class.forName(name).getDeclaredConstructor().newInstance() as ATBaseAdAdapter

    /** A bid by one instance (its notice told of a win), then a plain load by another, as TopOn does per request. */
    private fun bidAndLoad(host: AdHost, name: String, server: Map<String, Any>) {
        newAdapter(name).internalStartBiddingRequest(host.activity, server, size, host.bidding, host.load)
        host.settle(400)
        host.bid?.takeIf { it.isSuccess }?.let { bid ->
            bid.biddingNotice?.notifyBidWin(bid.price, 0.0, emptyMap())
            host.say(if (bid.biddingNotice != null) "notice: win sent" else "notice: the bid carries none to send")
        }
        host.loaded.clear()
        lastAdapter = newAdapter(name).also { it.internalLoad(host.activity, server, size, host.load) }
        host.settle(400)
    }

    private fun show(host: AdHost, ad: Any?, adapter: ATBaseAdAdapter) {
        when (adapter) {
            is CustomSplashAdapter -> {
                host.say("ready: ${adapter.isAdReady}")
                adapter.internalShow(host.activity, host.container, host.splash)
                host.settle()
                host.clickAndClose()
            }
            is CustomInterstitialAdapter -> {
                adapter.internalShow(host.activity, host.interstitial)
                host.settle()
                host.clickAndClose(watch = true)
            }
            is CustomRewardVideoAdapter -> {
                adapter.internalShow(host.activity, host.reward)
                host.settle()
                host.clickAndClose(watch = true)
            }
            is CustomBannerAdapter -> {
                host.container.addView(adapter.internalGetBannerView(host.banner))
                host.settle()
                host.clickAndClose()
            }
            else -> host.showNative(ad as CustomNativeAd)
        }
    }
}
