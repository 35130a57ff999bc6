/*
 * Robolectric tests of the ad SDK's bidding. One drives RewardVideoAggregator with three stub
 * channels whose reward loads answer only when the test decides, to check that an ad rendering
 * late from one load does not mark the ad cached by the following refill as rendered. The other
 * gives BiddingManager three priced entries and checks the winner and what each loser's ad is
 * told. The stub Channel answers only reward video loads, through the lambda it is built with; ads
 * made by entry() note their loss in lost, while ads made by ad() ignore it.
 */
package com.bririvan.sdk

import android.app.Activity
import com.bririvan.sdk.channel.BiddingManager
import com.bririvan.sdk.common.bean.TemplateAd
import com.bririvan.sdk.common.code.DMAdBiddingCode
import com.bririvan.sdk.common.config.DMAdConfig
import com.bririvan.sdk.common.proto.UnionTracker
import com.bririvan.sdk.core.RewardVideoAggregator
import com.bririvan.sdk.feed.ChannelAdEntry
import com.bririvan.sdk.platform.base.AbstractChannel
import com.bririvan.sdk.platform.bean.ChannelAdTracker
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener
import com.example.jingpinji.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The aggregation's bidding: the highest bid wins (the first of equals), every loser hears the winning price; a cache
 * refill keeps its ads apart from the load before it.
 */
@RunWith(RobolectricTestRunner::class)
class BiddingTest {
    /**
     * Filled by the losers' biddingFailedPrivate in the order the manager tells them; JUnit builds
     * a new instance per test, so it starts empty.
     */
    private val lost = mutableListOf<String>()

    /**
     * Wraps a priced ad in an entry for a stub channel of that name, so each loss line carries the
     * channel name.
     */
    private fun entry(name: String, price: Long): ChannelAdEntry {
        val ad = object : TemplateAd() {
            override fun biddingFailedPrivate(trackers: MutableList<UnionTracker.UnionDspTracker>?, tracker: ChannelAdTracker?,
                                              winPrice: Long, code: DMAdBiddingCode) {
                lost += "$name lost to $winPrice ($code)"
            }
        }
        ad.setBidPrice(price)
        return ChannelAdEntry(Channel(name), ad, ChannelAdTracker())
    }

    /**
     * Every load method but the reward one does nothing; the reward one hands the listener to
     * reward, which may call back at once or keep it for later.
     */
    private class Channel(private val channelName: String, private val reward: (ChannelAdLoadListener) -> Unit = {}) : AbstractChannel() {
        override fun name() = channelName
        override fun getDspId() = 0
        override fun sdkExists() = true
        override fun initChannelSdk(context: android.content.Context?, config: com.bririvan.sdk.common.config.DMConfig?) {}
        override fun loadChannelSplashAd(c: android.content.Context?, a: com.bririvan.sdk.common.config.DMAdConfig?, l: com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener?) {}
        override fun loadChannelFeedAd(c: android.content.Context?, a: com.bririvan.sdk.common.config.DMAdConfig?, l: com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener?) {}
        override fun loadChannelInteractionAd(c: android.content.Context?, a: com.bririvan.sdk.common.config.DMAdConfig?, l: com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener?) {}
        override fun loadChannelRewardVideoAd(c: android.content.Context?, a: com.bririvan.sdk.common.config.DMAdConfig?, l: ChannelAdLoadListener?) = reward(l!!)
    }

    private fun ad(price: Long) = object : TemplateAd() {
        override fun biddingFailedPrivate(trackers: MutableList<UnionTracker.UnionDspTracker>?, tracker: ChannelAdTracker?,
                                          winPrice: Long, code: DMAdBiddingCode) {}
    }.apply { setBidPrice(price) }

    @Test
    fun aRewardRefillKeepsItsOwnAdsApartFromTheLoadBefore() {
        // The pool is static and outlives a test, so it is cleared here and again at the end.
        RewardVideoAggregator.cachePool.clear()
        val context = Robolectric.buildActivity(Activity::class.java).get()
        // a rendered 500 wins the load and starts the refill; the 300 of the load renders late
        val first300 = ad(300)
        var firstLoad: ChannelAdLoadListener? = null
        var lastOfLoad: ChannelAdLoadListener? = null
        var heldInRefill: ChannelAdLoadListener? = null
        var gdtLoads = 0
        var ksLoads = 0
        var otherLoads = 0
        // GDT answers its first load at once with a loaded and rendered 500 and fails every later
        // one, so the refill cannot take a GDT ad.
        val gdt = Channel("gdt") { l ->
            if (gdtLoads == 0) ad(500).let { l.onLoadSuccess(it, ChannelAdTracker()); l.onRenderSuccess(it) } else l.onLoadFail(ChannelAdTracker(), "none")
            gdtLoads++
        }
        // Kuaishou's first load gets first300 loaded but not rendered, and its listener is kept
        // for a late render; later loads get a fresh, unrendered 300.
        val ks = Channel("kuaishou") { l ->
            if (ksLoads == 0) firstLoad = l.also { it.onLoadSuccess(first300, ChannelAdTracker()) } else l.onLoadSuccess(ad(300), ChannelAdTracker())
            ksLoads++
        }
        // This channel never answers by itself: its first listener holds the load open, its second
        // holds the refill open.
        val other = Channel("other") { l -> if (otherLoads++ == 0) lastOfLoad = l else heldInRefill = l }
        val heard = java.util.Collections.synchronizedList(mutableListOf<String>())
        RewardVideoAggregator().loadRewardAd(context, DMAdConfig("dm-reward"), listOf(gdt, ks, other), object : DMRewardAdListener {
            override fun onLoadSuccess(ad: DMTemplateAd) { heard += "load ${ad.bidPrice}" }
            override fun onLoadFail(code: Int, msg: String) { heard += "fail" }
            override fun onRenderSuccess(ad: DMTemplateAd) { heard += "render ${ad.bidPrice}" }
            override fun onRenderFail(code: Int, msg: String) {}
        })
        // All three first loads have started, and the load stays open because the other channel
        // has not answered.
        awaitMain { gdtLoads == 1 && ksLoads == 1 && lastOfLoad != null }
        // Failing the last channel closes the load with the 500 as winner; the second round of
        // loads awaited next is the refill.
        lastOfLoad!!.onLoadFail(ChannelAdTracker(), "none")
        awaitMain { heldInRefill != null && ksLoads == 2 }
        // Only the 500 was reported; the unrendered 300 of the load told the app nothing.
        assertEquals(listOf("load 500", "render 500"), heard)
        // This late render belongs to the finished load and must not reach the refill's own 300.
        firstLoad!!.onRenderSuccess(first300)
        // Releasing the refill's last channel lets it finish and put its winner, the new
        // unrendered 300, into the pool.
        heldInRefill!!.onLoadFail(ChannelAdTracker(), "none")
        awaitMain { RewardVideoAggregator.cachePool.isNotEmpty() }
        // the refill's own 300 has not rendered: the next load must not be told it has
        assertFalse(RewardVideoAggregator.cachePool.single().isRewardRendered)
        RewardVideoAggregator.cachePool.clear()
    }

    @Test
    fun highestBidWinsAndTheFirstOfEqualBids() {
        val context = Robolectric.buildActivity(Activity::class.java).get()
        val first500 = entry("gdt", 500)
        // Kuaishou 300, then GDT 500, then other 500: the equal 500s are settled by list order, so
        // the GDT entry wins.
        val winner = BiddingManager().selectBiddingWinner(context, 50001,
            mutableListOf(entry("kuaishou", 300), first500, entry("other", 500)), "dm-interaction", "插屏")
        assertSame(first500, winner)
        // Both losers, the lower bid and the equal one, are told the winning 500 with the same
        // code, in list order.
        assertEquals(listOf("kuaishou lost to 500 (BUY_THROUGH_OTHER_CHANNEL)", "other lost to 500 (BUY_THROUGH_OTHER_CHANNEL)"), lost)
    }
}
