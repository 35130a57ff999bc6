package com.bririvan.sdk

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The DM ad SDK's example: initialises DMAdSdk as an app would, against the ad server stand-in on
 * loopback, then loads and shows a banner, a splash, an interstitial, a native feed ad and a
 * reward video through the GDT and Kuaishou stand-ins (and the SDK's own DSP for the native ad),
 * printing each callback. Not a test of its own: README's example command runs it
 * (mvn ... -Dtest=DmAdSdkExample).
 */
@RunWith(RobolectricTestRunner::class)
class DmAdSdkExample {
    @get:Rule
    val ads = DmAdRule()

    @Test
    fun run() {
        ads.banner()
        ads.splash()
        ads.interstitial()
        ads.native()
        ads.reward()
        ads.feed()
        println("ad server asked: ${ads.server.requests().distinct()}")
    }
}
