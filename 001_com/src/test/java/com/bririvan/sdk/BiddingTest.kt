package com.bririvan.sdk

import android.app.Activity
import com.bririvan.sdk.channel.BiddingManager
import com.bririvan.sdk.common.bean.TemplateAd
import com.bririvan.sdk.common.code.DMAdBiddingCode
import com.bririvan.sdk.common.proto.UnionTracker
import com.bririvan.sdk.feed.ChannelAdEntry
import com.bririvan.sdk.platform.base.AbstractChannel
import com.bririvan.sdk.platform.bean.ChannelAdTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The aggregation's bidding: the highest bid wins (the first of equals), every loser hears the winning price. */
@RunWith(RobolectricTestRunner::class)
class BiddingTest {
    private val lost = mutableListOf<String>()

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

    private class Channel(private val channelName: String) : AbstractChannel() {
        override fun name() = channelName
        override fun getDspId() = 0
        override fun sdkExists() = true
        override fun initChannelSdk(context: android.content.Context?, config: com.bririvan.sdk.common.config.DMConfig?) {}
        override fun loadChannelSplashAd(c: android.content.Context?, a: com.bririvan.sdk.common.config.DMAdConfig?, l: com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener?) {}
        override fun loadChannelFeedAd(c: android.content.Context?, a: com.bririvan.sdk.common.config.DMAdConfig?, l: com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener?) {}
        override fun loadChannelInteractionAd(c: android.content.Context?, a: com.bririvan.sdk.common.config.DMAdConfig?, l: com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener?) {}
        override fun loadChannelRewardVideoAd(c: android.content.Context?, a: com.bririvan.sdk.common.config.DMAdConfig?, l: com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener?) {}
    }

    @Test
    fun highestBidWinsAndTheFirstOfEqualBids() {
        val context = Robolectric.buildActivity(Activity::class.java).get()
        val first500 = entry("gdt", 500)
        val winner = BiddingManager().selectBiddingWinner(context, 50001,
            mutableListOf(entry("kuaishou", 300), first500, entry("other", 500)), "dm-interaction", "插屏")
        assertSame(first500, winner)
        assertEquals(listOf("kuaishou lost to 500 (BUY_THROUGH_OTHER_CHANNEL)", "other lost to 500 (BUY_THROUGH_OTHER_CHANNEL)"), lost)
    }
}
