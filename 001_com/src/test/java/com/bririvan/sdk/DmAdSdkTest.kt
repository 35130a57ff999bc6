package com.bririvan.sdk

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.bririvan.sdk.adaction.AdClickHandler
import com.bririvan.sdk.ads.ui.DownloadActivity
import com.bririvan.sdk.ads.ui.WebViewActivity
import com.bririvan.sdk.callback.AdClickCallback
import com.bririvan.sdk.common.proto.DMAdsApi.RTBAdsResponseInfo.Seat.Ad
import com.bririvan.sdk.constant.AdConstants
import com.bririvan.sdk.core.AppLifecycle
import com.bririvan.sdk.download.ApkDownloader
import com.bririvan.sdk.download.DownloadListener
import com.bririvan.sdk.locator.ServiceLocator
import com.bririvan.sdk.util.CacheFileUtils
import com.example.jingpinji.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The DM ad SDK through its front (DMAdSdk) against the ad server, GDT and Kuaishou stand-ins:
 * one test per ad kind (the slot's winner by bid after the 10% profit rate, then show, click,
 * close), and the rules they rest on: configuration from the server, click handling, download.
 */
@RunWith(RobolectricTestRunner::class)
class DmAdSdkTest {
    @get:Rule
    val ads = DmAdRule()

    /**
     * Checks presence only, not order or count; a failure message prints the whole list.
     */
    private fun heard(vararg events: String) =
        events.forEach { assertTrue("$it in ${ads.heard}", it in ads.heard) }

    @Test
    fun bannerFromTheOnlyChannelWithIt() {
        ads.banner()
        // The banner's close is heard as dislike item 0.
        heard("banner.onSuccess price=180", "banner.onRenderSuccess", "banner.onAdShow", "banner.onAdClick", "banner.dislike.onItemClick 0")
    }

    @Test
    fun splashGoesToTheHigherBid() {
        ads.splash()
        heard("splash.onSuccess price=315", "splash.onAdShow", "splash.onAdClick", "splash.onAdClose")
    }

    @Test
    fun interstitialGoesToTheHigherBid() {
        ads.interstitial()
        heard("interstitial.onSuccess price=360", "interstitial.onRenderSuccess", "interstitial.onAdShow",
            "interstitial.onAdClick", "interstitial.onAdClose")
    }

    @Test
    fun rewardVideoPlaysToItsReward() {
        ads.reward()
        heard("reward.onLoadSuccess price=450", "reward.onRenderSuccess", "reward.onAdShow", "reward.onVideoComplete",
            "reward.onRewardArrived true", "reward.onAdClick", "reward.onAdClose")
    }

    @Test
    fun feedRendersItsView() {
        ads.feed()
        heard("feed.onSuccess price=162", "feed.onRenderSuccess", "feed.onAdShow", "feed.onAdClick")
    }

    @Test
    fun nativeAdFromTheOwnDspReportsShowAndClickAndOpensItsPage() {
        ads.native()
        heard("native.onSuccess price=260", "native.onAdShow", "native.onAdClick")
        // nextStartedActivity takes the first activity started since the last call, here the page
        // the click opened.
        val page = shadowOf(ads.activity.application).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("${ads.server.baseUrl()}/landing/m-1001", page.getStringExtra("web_url"))
        // The tracking requests may reach the server after the click callback, so the check waits
        // for both paths.
        awaitMain { ads.server.requests().containsAll(listOf("/track/imp", "/track/clk")) }
    }

    @Test
    fun leavingTheAppAfterALoadStopsTheSdkTimers() {
        // the SDK starts listening to the app at a load, after the activity has started
        AppLifecycle.registered = false
        // startedCount and stopTime go back to zero, so a stopTime above zero can only come from
        // the stop below.
        AppLifecycle.startedCount = 0
        AppLifecycle.stopTime = 0
        ads.banner()
        // Pausing and stopping the only activity is what the SDK sees as leaving the app.
        ads.screen.pause().stop()
        assertTrue(AppLifecycle.stopTime > 0)
    }

    @Test
    fun configurationFromTheServerIsAppliedAndKept() {
        // Set from the server's configuration during the rule's init wait.
        assertEquals(8, ServiceLocator.getUnionConfigManager().dspOptions.size)
        assertEquals(3000, AdConstants.splashTimeout)
        // Media options may arrive after the DSP options the rule waited for, so this one is
        // awaited.
        awaitMain { ServiceLocator.getLocalConfigInfo().mediaOptions.any { it.adpId == "dm-feed" } }
        assertEquals("20261216.1", ServiceLocator.getLocalConfigManager().safeConfigVersion)
    }

    @Test
    fun clickOpensTheDownloadForAnAppAndThePageOtherwise() {
        val opened = mutableListOf<String>()
        val callback = object : AdClickCallback() {
            override fun onAdOpened() {
                opened += "opened"
            }
        }
        // No app handles this deeplink's scheme, so the click falls back to the landing page.
        val page = Ad.newBuilder().setDeeplinkUrl("notinstalled://open").setLandingUrl("${ads.server.baseUrl()}/landing/x").build()
        AdClickHandler.openAdWithCallback(ads.activity, page, callback, null)
        awaitMain { opened.size == 1 }
        assertEquals(WebViewActivity::class.java.name, shadowOf(ads.activity.application).nextStartedActivity.component!!.className)

        // A download URL makes the click open DownloadActivity rather than a page.
        val app = Ad.newBuilder().setDownloadUrl("${ads.server.baseUrl()}/apk/demo").setAppName("demo").build()
        AdClickHandler.openAdWithCallback(ads.activity, app, callback, null)
        awaitMain { opened.size == 2 }
        assertEquals(DownloadActivity::class.java.name, shadowOf(ads.activity.application).nextStartedActivity.component!!.className)

        // an installed app that takes the deeplink is opened, and no page opens over it
        val shop = ComponentName("com.example.shopapp", "com.example.shopapp.Main")
        shadowOf(ads.activity.packageManager).addActivityIfNotPresent(shop)
        // An implicit VIEW intent resolves only to an activity whose filter has CATEGORY_DEFAULT,
        // so the filter carries it.
        shadowOf(ads.activity.packageManager).addIntentFilterForActivity(shop, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("shopapp"); addCategory(Intent.CATEGORY_DEFAULT) })
        val linked = Ad.newBuilder().setDeeplinkUrl("shopapp://goods/7").setLandingUrl("${ads.server.baseUrl()}/landing/x").build()
        AdClickHandler.openAdWithCallback(ads.activity, linked, callback, null)
        awaitMain { opened.size == 3 }
        // Drains every started activity until none is left, showing the deeplink alone was started
        // and no landing page followed it.
        assertEquals(listOf("shopapp://goods/7"), generateSequence { shadowOf(ads.activity.application).nextStartedActivity }.map { it.dataString }.toList())
    }

    @Test
    fun downloadWritesTheApkAndOffersToInstallIt() {
        val heard = mutableListOf<String>()
        val app = Ad.newBuilder().setDownloadUrl("${ads.server.baseUrl()}/apk/demo").setAppName("demo").build()
        ApkDownloader().startDownload(ads.activity.application, app, object : DownloadListener {
            override fun onStart() { heard += "start" }
            override fun onProgress(progress: Int) { heard += "progress" }
            override fun onComplete() { heard += "complete" }
            override fun onFailed() { heard += "failed" }
        })
        awaitMain { "complete" in heard || "failed" in heard }
        // distinct folds the repeated progress lines, so this checks the order of first arrival
        // and that failed never came.
        assertEquals(listOf("start", "progress", "complete"), heard.distinct())
        val apk = File(CacheFileUtils.getApkDir(ads.activity.application), "demo.apk")
        // The file may appear after onComplete, so its existence is awaited before its size is
        // read.
        awaitMain { apk.exists() }
        // 64 * 1024 is 65,536 bytes, the full body expected from /apk/demo.
        assertEquals(64 * 1024L, apk.length())
    }
}
