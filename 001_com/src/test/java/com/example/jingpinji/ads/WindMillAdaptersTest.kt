/*
 * Drives three custom ad-network adapters and one proxy through the calls WindMill makes: bind
 * with a bidding flag, then loadAd, showAd, and finally the user's click and close through AdHost.
 * Each callback an adapter sends back is recorded as a string in host.calls, so each test asserts
 * the whole ordered sequence at once. AdHost.settle lets posted work run between steps.
 * StubAds.offer must come before loadAd so the placement has something to fill, and StubAds is
 * cleared after every test so offers do not carry over.
 */
package com.example.jingpinji.ads

import com.evlavio.main.tb.jj.CustomAdRewardAdapter
import com.evlavio.main.tb.jj.JJCustomerProxy
import com.evlavio.main.tb.k.KCustomerProxy
import com.evlavio.main.tb.k.KCustomerRewordAdapter
import com.evlavio.main.tb.qy.QyCustomerSplashAdapter
import com.example.stubads.StubAds
import com.windmill.sdk.WindMillError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The WindMill custom networks, one family a test, driven as WindMill drives them, then their bidding rules. */
@RunWith(RobolectricTestRunner::class)
class WindMillAdaptersTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh host that owns the
     * activity and container and collects the callbacks.
     */
    private val host = AdHost()
    /**
     * These are the server-side params the adapters read: a JSON custom_info string plus the
     * placement id that StubAds.offer was keyed with.
     */
    private fun server(placement: String) = mapOf<String, Any>("custom_info" to "{\"appId\":\"app\"}", "placementId" to placement)

    @After
    fun clear() = StubAds.clear()

    @Test
    fun kuaishouRewardBidsThenPlaysAndRewards() {
        StubAds.offer("8002", 230.0)
        // bind(1, ...) turns bidding on, which is why biddingSuccess with the offered price comes
        // before loadSuccess.
        val reward = KCustomerRewordAdapter().apply { bind(1, host.windMill) }
        reward.loadAd(host.activity, emptyMap(), server("8002"))
        host.settle()
        reward.showAd(host.activity, HashMap(), emptyMap())
        host.settle()
        host.clickAndClose(watch = true)
        assertEquals(listOf("biddingSuccess 230.0 CNY", "loadSuccess", "videoShow", "videoClick", "videoComplete", "videoReward true", "videoClosed"), host.calls)
    }

    @Test
    fun kuaishouBidsZeroForAFreeAdAndNothingWithoutBidding() {
        StubAds.offer("8003", 0.0)
        KCustomerRewordAdapter().apply { bind(1, host.windMill) }.loadAd(host.activity, emptyMap(), server("8003"))
        // This load uses the same offer with a bidding flag of 0, and the expected list shows it
        // reports loadSuccess only. Note that the 0.0 offer above prints as "0 CNY", unlike "230.0
        // CNY" in the first test.
        KCustomerRewordAdapter().apply { bind(0, host.windMill) }.loadAd(host.activity, emptyMap(), server("8003"))
        host.settle()
        assertEquals(listOf("biddingSuccess 0 CNY", "loadSuccess", "loadSuccess"), host.calls)
    }

    @Test
    fun proxyWithoutCustomInfoFailsItsInit() {
        KCustomerProxy().initialize(host.activity, emptyMap(), host.windMillInit)
        assertTrue(host.calls.single().startsWith("init: failed ${WindMillError.ERROR_AD_ADAPTER_LOAD.errorCode} "))
    }

    @Test
    fun jlSplashBidsThenShowsInTheContainer() {
        StubAds.offer("qy-s", 80.0)
        val splash = QyCustomerSplashAdapter().apply { bind(1, host.windMill) }
        splash.loadAd(host.activity, host.container, emptyMap(), server("qy-s"))
        host.settle()
        splash.showAd(host.activity, host.container, emptyMap())
        host.settle()
        host.clickAndClose()
        assertEquals(listOf("biddingSuccess 80.0 CNY", "loadSuccess", "splashShow", "splashClick", "splashClosed"), host.calls)
    }

    @Test
    fun jjRewardLoadsOnAPoolThreadAfterItsProxyInitAndRewards() {
        // The proxy is initialised before the load, so "init: success" heads the expected list.
        // The adapter below is bound with bidding off, so no bid line follows.
        JJCustomerProxy().initialize(host.activity, mapOf("custom_info" to "{\"appId\":\"jj\"}"), host.windMillInit)
        StubAds.offer("jj-r", 10.0)
        val reward = CustomAdRewardAdapter().apply { bind(0, host.windMill) }
        reward.loadAd(host.activity, emptyMap(), mapOf("placementId" to "jj-r"))
        // These waits pass 400 where the other tests use settle's default; the test name says this
        // load runs on a pool thread.
        host.settle(400)
        reward.showAd(host.activity, HashMap(), emptyMap())
        host.settle(400)
        host.clickAndClose(watch = true)
        assertEquals(listOf("init: success", "loadSuccess", "videoShow", "videoClick", "videoComplete", "videoReward true", "videoClosed"), host.calls)
    }
}
