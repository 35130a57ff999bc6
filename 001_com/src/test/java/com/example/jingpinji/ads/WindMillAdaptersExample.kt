package com.example.jingpinji.ads

import com.example.stubads.StubAds
import com.windmill.sdk.custom.WMCustomAdapter
import com.windmill.sdk.custom.WMCustomAdapterProxy
import com.windmill.sdk.custom.WMCustomInterstitialAdapter
import com.windmill.sdk.custom.WMCustomRewardAdapter
import com.windmill.sdk.custom.WMCustomSplashAdapter
import com.windmill.sdk.models.BidPrice
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Does WindMill's (ToBid's) part for the project's WindMill custom networks: creates each
 * network's proxy by its class name and initialises it with the network's custom_info, then each
 * adapter with its placementId, asks it to load (as a client-side bid where the adapter bids),
 * tells it that its bid won, shows the ad (the user taps it, watches a video to its end, closes
 * it) and prints every callback the adapter gives. The ad networks are the stand-ins in stubs/,
 * filled here through StubAds. Not a test of its own: README's command runs it
 * (mvn ... -Dtest=WindMillAdaptersExample).
 */
@RunWith(RobolectricTestRunner::class)
class WindMillAdaptersExample {
    private val networks = listOf(
        "com.evlavio.main.tb.k.KCustomerProxy" to "ks-app",
        "com.evlavio.main.tb.qy.QyCommon" to "jl-app",
        "com.evlavio.main.tb.jj.JJCustomerProxy" to "jj-app",
    )

    /** Class name, placementId, custom_info's appId and bidding type of each adapter. */
    private val adapters = listOf(
        listOf("com.evlavio.main.tb.k.KCustomerSplashAdapter", "8001", "ks-app", 1),
        listOf("com.evlavio.main.tb.k.KCustomerRewordAdapter", "8002", "ks-app", 1),
        listOf("com.evlavio.main.tb.k.KCustomerInterstitialAdapter", "8003", "ks-app", 1),
        listOf("com.evlavio.main.tb.qy.QyCustomerSplashAdapter", "qy-splash", "jl-app", 1),
        listOf("com.evlavio.main.tb.qy.QyCustomerRewardAdapter", "qy-reward", "jl-app", 1),
        listOf("com.evlavio.main.tb.qy.QyCustomerInterstitialAdapter", "qy-interstitial", "jl-app", 1),
        listOf("com.evlavio.main.tb.jj.CustomAdRewardAdapter", "jj-reward", "jj-app", 0),
    )

    @After
    fun clear() = StubAds.clear()

    @Test
    fun run() {
        for ((name, appId) in networks) {
            println("== $name")
            val host = AdHost()
            val proxy = Class.forName(name).getDeclaredConstructor().newInstance() as WMCustomAdapterProxy
            proxy.initialize(host.activity, customInfo(appId), host.windMillInit)
            host.settle()
            host.say("network sdk ${proxy.networkSdkVersion}, adapter api ${proxy.baseOnToBidCustomAdapterVersion()}")
        }
        adapters.forEachIndexed { i, (name, placement, appId, biddingType) ->
            println("== $name placementId=$placement bidding=$biddingType")
            StubAds.offer(placement as String, 200.0 + 10 * i)
            val host = AdHost()
            val adapter = Class.forName(name as String).getDeclaredConstructor().newInstance() as WMCustomAdapter
            var price: BidPrice? = null
            adapter.bind(biddingType as Int) { event, detail ->
                if (detail is BidPrice) price = detail
                host.windMill.onAdapterEvent(event, detail)
            }
            load(host, adapter, customInfo(appId as String) + mapOf("placementId" to placement))
            price?.let { adapter.notifyBiddingResult(true, it.price, emptyMap()); host.say("notice: win at ${it.price}") }
            host.say("ready: ${adapter.isReady}")
            show(host, adapter)
        }
    }

    private fun customInfo(appId: String) = mapOf<String, Any>("custom_info" to "{\"appId\":\"$appId\"}")

    private fun load(host: AdHost, adapter: WMCustomAdapter, server: Map<String, Any>) {
        when (adapter) {
            is WMCustomSplashAdapter -> adapter.loadAd(host.activity, host.container, emptyMap(), server)
            is WMCustomRewardAdapter -> adapter.loadAd(host.activity, emptyMap(), server)
            is WMCustomInterstitialAdapter -> adapter.loadAd(host.activity, emptyMap(), server)
        }
        host.settle(400)
    }

    private fun show(host: AdHost, adapter: WMCustomAdapter) {
        when (adapter) {
            is WMCustomSplashAdapter -> adapter.showAd(host.activity, host.container, emptyMap())
            is WMCustomRewardAdapter -> adapter.showAd(host.activity, HashMap(), emptyMap())
            is WMCustomInterstitialAdapter -> adapter.showAd(host.activity, HashMap(), emptyMap())
        }
        host.settle()
        host.clickAndClose(watch = adapter !is WMCustomSplashAdapter)
    }
}
