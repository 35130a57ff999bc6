package com.example.jingpinji.zj

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.example.stubads.AdScreen
import com.example.stubads.StubAds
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
import com.zj.zjsdkplug.internal.base.BaseAdWrapper
import com.zj.zjsdkplug.internal.load.AdLoaderBase
import com.zj.zjsdkplug.internal.loader.BaseAdLoader
import com.zj.zjsdkplug.internal.options.LoadOptions
import com.zj.zjsdkplug.internal.request.AdLoadResult
import com.zj.zjsdkplug.internal.request.AdRequestConfig
import com.zj.zjsdkplug.internal.slot.AdSlotConfig
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.SoftReference
import android.os.Looper

/**
 * The ZJ plug-in's example: each dispatcher over each platform loader in the tree (and the
 * loaders no dispatcher reaches, through a plain dispatcher of their ad type), each for one slot.
 * It prints what each delivers, then shows the ad, taps it and closes it, printing the callbacks.
 * Run: mvn -B test -Dtest=ZjPluginExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ZjPluginExample {
    private lateinit var activity: Activity

    @Test
    fun run() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        com.zj.zjsdk.ZjPlugin.startPlatforms(activity)
        for ((p, t) in listOf(1 to 2, 1 to 1, 2 to 2, 2 to 0, 10 to 1, 10 to 0, 15 to 0, 21 to 2, 22 to 0, 24 to 2, 26 to 2)) express(p, t)
        AdSwitchHolder.Companion().instance.switchOn = false
        express(21, 1)
        AdSwitchHolder.Companion().instance.switchOn = true
        for ((p, t) in listOf(1 to 2, 1 to 1, 1 to 0, 14 to 3, 21 to 1, 24 to 2, 26 to 1, 26 to 0)) interstitial(p, t)
        for ((p, t) in listOf(1 to 2, 1 to 1, 14 to 3, 21 to 1, 26 to 1)) rewarded(p, t)
        novel()
        direct("Pangle full-screen video", 16) { r, s, o -> com.zj.zjsdkplug.internal.fullscreenvideo.FullScreenVideoLoader(SoftReference(activity), r, s, o) }
        direct("Baidu splash", 0) { r, s, o -> com.zj.zjsdkplug.internal.splash.SplashAdLoader(r, s, o) }
        direct("Beizi reward video", 1) { r, s, o -> com.zj.zjsdkplug.internal.reward2.RewardAdLoader(SoftReference(activity), r, s, o) }
        direct("IPD reward video", 1) { r, s, o -> com.zj.zjsdkplug.internal.rewardvideo.RewardVideoLoader(r, s, o) }
        parts()
    }

    /** The plug-in's parts that no loader uses: compliance facts, validity checks, the ad mark, news. */
    private fun parts() {
        val octopus = com.octopus.ad.NativeAdResponse("21001")
        val infos = listOf(
            com.zj.zjsdkplug.internal.compliance.OctopusComplianceInfo(octopus),
            com.zj.zjsdkplug.internal.compliance.ZjdspComplianceInfo(com.zj.zjdsp.ad.NativeAdResponse("21002")),
            com.zj.zjsdkplug.internal.qumeng.ComplianceInfoImpl(com.qumeng.advlib.core.IMultiAdObject("24001", 3)),
            com.zj.zjsdkplug.internal.nativead.BaiduComplianceInfo(com.baidu.mobads.sdk.api.NativeResponse()),
            com.zj.zjsdkplug.internal.adinfo.AppComplianceInfo(com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo()))
        for (info in infos) info.getAppPermissions { println("compliance ${info.javaClass.simpleName}: app '${info.appName}', permissions $it") }
        println("permissions parsed: " + com.zj.zjsdkplug.internal.adinfo.AppComplianceInfo.parsePermissionsJson("{\"p\":{\"title\":\"t\",\"desc\":\"d\",\"level\":1}}").size)
        val gdt = com.qq.e.ads.rewardvideo.RewardVideoAD(activity, "3001", null)
        println("GDT reward video valid: " + com.zj.zjsdkplug.internal.adinfo.AdValidity.isRewardVideoValid(gdt) +
            ", error text: " + com.zj.zjsdkplug.internal.adinfo.AdValidity.describeError(com.qq.e.comm.util.AdError(5004, "no ad")))
        val mark = com.zj.zjsdkplug.internal.admark.AdMarkView(activity, AdSlotConfig(JSONObject().put("slot_id", "1")))
        mark.bind(null, null, "广告", 2f)
        println("ad mark: ${mark.childCount} views")
        val news = com.zj.zjsdkplug.internal.news.NewsItem(JSONObject().put("news_id", "n1").put("news_title", "t").put("url", "http://n.example/1"))
        println("news ${news.newsId}: ${news.url}, valid ${news.isValid}")
        idle()
    }

    /** One slot; the Kuaishou and JL stand-ins fill it at the price its id gives. */
    private fun slot(platform: Int, type: String, t: Int) = JSONArray().put(JSONObject()
        .put("platform", platform).put("slot_id", "$platform${t}0${platform * 7 + t}".also { StubAds.offer(it, AdScreen.price(it).toDouble()) })
        .put("params", JSONObject().put(type, t)).put("extras", JSONObject().put("bidding", 1)))

    private fun express(p: Int, t: Int) {
        val name = "express p$p/banner_type $t"
        ExpressAdLoader(activity, "example", 1, 320, 0, true, false, object : ZJNativeExpressAdLoadListener {
            override fun onError(code: Int, msg: String) = println("$name: error $code $msg")
            override fun onAdLoaded(ads: List<ZJNativeExpressAd>) {
                val ad = ads[0]
                println("$name: ${ads.size} ad(s) ${ad.javaClass.simpleName} eCPM ${ad.ecpm}")
                ad.setInteractionListener(object : ZJNativeExpressAdInteractionListener {
                    override fun onNativeExpressAdShow() = println("  shown")
                    override fun onNativeExpressAdClick() = println("  clicked")
                    override fun onNativeExpressAdClose() = println("  closed")
                    override fun onNativeExpressAdShowError(code: Int, msg: String) = println("  show error $code $msg")
                    override fun onNativeExpressAdRenderSuccess(view: View) = println("  rendered ${view.javaClass.simpleName}")
                })
                val box = FrameLayout(activity).also { activity.setContentView(it) }
                ad.showAd(activity, box, null)
                tapAndClose()
                ad.destroy()
            }
        }).load(slot(p, "banner_type", t))
        idle()
    }

    private fun interstitial(p: Int, t: Int) {
        val name = "interstitial p$p/interstitial_type $t"
        InterstitialAdLoader(activity, "example", null, true, 0, false, object : ZJInterstitialAdLoadListener {
            override fun onError(code: Int, msg: String) = println("$name: error $code $msg")
            override fun onAdLoaded(ad: ZJInterstitialAd) {
                println("$name: ${ad.javaClass.simpleName} eCPM ${ad.ecpm}")
                listen(ad)
                activity.setContentView(FrameLayout(activity))
                ad.show(activity)
                tapAndClose()
            }
        }).load(slot(p, "interstitial_type", t))
        idle()
    }

    private fun rewarded(p: Int, t: Int) {
        val name = "rewarded p$p/interstitial_type $t"
        RewardedAdLoader(activity, "example", "u1", null, true, 0, object : ZJRewardedAdLoadListener {
            override fun onError(code: Int, msg: String) = println("$name: error $code $msg")
            override fun onAdLoaded(ad: ZJRewardedAd) {
                println("$name: ${ad.javaClass.simpleName} eCPM ${ad.ecpm}")
                listen(ad)
                activity.setContentView(FrameLayout(activity))
                ad.show(activity)
                tapAndClose()
            }
        }).load(slot(p, "interstitial_type", t))
        idle()
    }

    private fun novel() {
        NovelAdLoader("example", object : ZJNovelAdLoadListener {
            override fun onAdLoaded(ad: ZJNovelAd) = println("novel p4: ${ad.javaClass.simpleName}")
            override fun onError(code: Int, msg: String) = println("novel p4: error $code $msg")
        }).load(slot(4, "novel_type", 0))
        idle()
    }

    /** A loader no dispatcher in the tree reaches, run by a plain dispatcher of its ad type. */
    private fun direct(name: String, adType: Int, make: (AdRequestConfig, AdSlotConfig, LoadOptions) -> BaseAdLoader) {
        val act = activity
        object : AdLoaderBase("example", adType, null, act) {
            override fun createAd(data: AdSlotConfig, initParams: AdRequestConfig) = make(initParams, data, LoadOptions(1))
            override fun dispatchError(code: Int, msg: String) = println("$name: error $code $msg")
            override fun dispatchLoaded(list: List<AdLoadResult>) {
                val ad = list[0].ad
                println("$name: ${ad.javaClass.simpleName} eCPM ${list[0].ecpm}")
                val box = FrameLayout(act).also { act.setContentView(it) }
                when (ad) {
                    is BaseAdWrapper -> ad.show(box)
                    is ZJInterstitialAd -> ad.also { listen(it) }.show(act)
                    is ZJRewardedAd -> ad.also { listen(it) }.show(act)
                }
                tapAndClose()
                if (ad is BaseAdWrapper) println("  events ${ad.events}")
            }
        }.load(slot(if (adType == 16) 2 else adType, "type", adType))
        idle()
    }

    private fun listen(ad: ZJInterstitialAd) {
        ad.setAdInteractionListener(object : ZJInterstitialAdInteractionListener {
            override fun onInterstitialAdShow() = println("  shown")
            override fun onInterstitialAdClick() = println("  clicked")
            override fun onInterstitialAdShowError(code: Int, msg: String) = println("  show error $code $msg")
            override fun onInterstitialAdClose() = println("  closed")
        })
        ad.setRewardListener { println("  rewarded") }
    }

    private fun listen(ad: ZJRewardedAd) = ad.setAdInteractionListener(object : ZJRewardedAdInteractionListener {
        override fun onRewardedAdShow() = println("  shown")
        override fun onRewardedAdClick() = println("  clicked")
        override fun onRewardedAdShowError(code: Int, msg: String) = println("  show error $code $msg")
        override fun onRewardVerify(info: String) = println("  reward verified")
        override fun onRewardedAdClose() = println("  closed")
    })

    /** Taps the ad (the SDK's view, or the title of a self-drawn one), then its close, as a person would. */
    private fun tapAndClose() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(StubAds.VIDEO_MS + 100))
        val root = activity.window.decorView
        (find(root) { it.contentDescription == "ad" || it.tag == StubAds.CREATIVE } ?: find(root) { it is TextView && it !is Button && it.hasOnClickListeners() })?.performClick()
        idle()
        (find(root) { it is Button && it.text == "关闭" || it.tag == StubAds.CLOSE } ?: find(root) { it is TextView && it.text == "×" })?.performClick()
        idle()
    }

    private fun find(v: View, match: (View) -> Boolean): View? {
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun idle() {
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
    }
}
