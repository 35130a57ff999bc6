/*
 * Runs parts of three bundled ad SDKs directly, each through the entry points its own SDK calls.
 * The parts are a lansabex interstitial's load, show, click and close; a meishu video cache,
 * deep-link listener and sensor check; and seldenix shake prompts and countdown timer. Callbacks
 * append to plain lists that awaitMain polls, and each test prints what it collected before
 * asserting. The video test serves a hand-built MP4 from a loopback HttpServer that honours Range
 * requests, so the cached file can be compared byte for byte.
 */
package com.example.jingpinji.sdk

import android.app.Activity
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.ViewGroup
import android.widget.FrameLayout
import com.example.jingpinji.awaitMain
import com.lansabex.wm.sdk.ads.interstitial.LXInterstitialEventListener
import com.lansabex.wm.sdk.core.model.AdData
import com.lansabex.wm.sdk.core.model.AdParams
import com.lansabex.wm.sdk.impl.error.AdErrorImpl
import com.lansabex.wm.sdk.interstitial.InterstitialAd
import com.lansabex.wm.sdk.interstitial.InterstitialEventDispatcher
import com.meishu.sdk.core.AdConfig
import com.meishu.sdk.core.AdSdk
import com.meishu.sdk.core.bquery.BQueryCallback
import com.meishu.sdk.core.utils.ClickUtil
import com.meishu.sdk.core.utils.DeviceUtil
import com.meishu.sdk.core.utils.Mp4HttpUtil
import com.meishu.sdk.core.utils.OpenDeepLinkUtil
import com.seldenix.ssp.ad.bean.Shake
import com.seldenix.ssp.ad.progress.ShakeDecorator
import com.seldenix.ssp.ad.progress.ShakeDecoratorNew
import com.seldenix.ssp.ad.progress.TimingController
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The ad-SDK pieces shipped in the app (com.lansabex, com.meishu, com.seldenix), each used the way
 * its SDK uses it; each prints what it gives (README: the examples).
 */
@RunWith(RobolectricTestRunner::class)
class SdkInternalsTest {
    /**
     * The activity is taken through its setup lifecycle so views can be added to its content.
     */
    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * The floor price is fixed at 300, so the bid decides the outcome: 500 fills the slot and 200
     * does not.
     */
    private fun interstitial(activity: Activity, bid: Int, events: MutableList<String>): InterstitialAd {
        val data = AdData().apply { title = "限时特惠"; templateType = 1; ecpm = bid; floorPrice = 300; decorStyle = 1; decorConfig = "广告" }
        return InterstitialAd(activity, AdParams("slot-1", data)).apply {
            // Each listener callback appends a short tag, and onError also appends its code and
            // message, so the order of the list is what the test asserts.
            setEventListener(InterstitialEventDispatcher(object : LXInterstitialEventListener {
                override fun onReceive() { events += "receive" }
                override fun onError(error: AdErrorImpl) { events += "error ${error.errorCode} ${error.errorMsg}" }
                override fun onADExposed() { events += "exposed" }
                override fun onADClicked() { events += "clicked" }
                override fun onClosed() { events += "closed" }
            }))
            // prepare runs before the ad is returned, and so before any loadAD call.
            prepare()
        }
    }

    @Test
    fun lansabexInterstitialLoadsShowsIsClickedAndCloses() {
        val activity = activity()
        val events = mutableListOf<String>()
        val ad = interstitial(activity, 500, events)
        ad.loadAD()
        awaitMain { events.isNotEmpty() }
        ad.showAD()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The interstitial's view is the last child of the content frame, so clicking that child
        // is the user's tap on the ad.
        content.getChildAt(content.childCount - 1).performClick()
        ad.close()
        // receive, exposed, clicked and closed make the four events awaited here.
        awaitMain { events.size >= 4 }
        println("lansabex interstitial: $events, ecpm ${ad.ecpm}")
        assertEquals(listOf("receive", "exposed", "clicked", "closed"), events)
        assertEquals(500, ad.ecpm)

        // a bid under the slot's floor does not fill it
        val low = mutableListOf<String>()
        interstitial(activity, 200, low).loadAD()
        awaitMain { low.isNotEmpty() }
        // 200 is below the floor of 300, so the load ends in an error and receive never arrives.
        assertEquals(listOf("error 20011 没有广告填充"), low)
    }

    /** A minimal MP4: ftyp, moov (with mvhd: timescale 1000, 4 s) first, then mdat. */
    private fun mp4(): ByteArray {
        val out = ByteArrayOutputStream()
        DataOutputStream(out).apply {
            // The ftyp box is 16 bytes: 4 for the size, 4 for the type, 4 for the brand "isom" and
            // 4 for minor version 0.
            writeInt(16); writeBytes("ftypisom"); writeInt(0)
            // moov's size of 108 is its own 8-byte header plus the 100-byte mvhd inside it.
            writeInt(108); writeBytes("moov")
            // mvhd adds up to 100 bytes: an 8-byte header, 12 for version/flags, creation and
            // modification time, 4 for timescale 1000, 4 for duration 4000 (4000/1000 = 4 s), and
            // 72 zero bytes.
            writeInt(100); writeBytes("mvhd"); writeInt(0); writeInt(0); writeInt(0); writeInt(1000); writeInt(4000); write(ByteArray(72))
            // mdat carries 4096 payload bytes after its 8-byte header, making the whole file 16 +
            // 108 + 4104 = 4228 bytes. The payload cycles through 0 to 250, so a misplaced range
            // would change the comparison.
            writeInt(8 + 4096); writeBytes("mdat"); write(ByteArray(4096) { (it % 251).toByte() })
        }
        return out.toByteArray()
    }

    @Test
    fun meishuCachesAVideoFromItsServerAndReportsDeepLinksOnce() {
        AdSdk.init(RuntimeEnvironment.getApplication(), AdConfig(emptyList()))
        val video = mp4()
        // Port 0 lets the system pick a free loopback port, which is read back from http.address.
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/v.mp4") { ex ->
            val range = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
            val from = range?.get(0)?.toInt() ?: 0
            // An open-ended range runs to the last byte. For example, "bytes=4000-" on the
            // 4228-byte file gives 4000 to 4227, which is 228 bytes.
            val to = range?.getOrNull(1)?.takeIf { it.isNotEmpty() }?.toInt() ?: (video.size - 1)
            ex.responseHeaders.add("Accept-Ranges", "bytes")
            ex.responseHeaders.add("Content-Range", "bytes $from-$to/${video.size}")
            // The status is 206 for a ranged request and 200 otherwise, and the length is the
            // inclusive span to - from + 1.
            ex.sendResponseHeaders(if (range == null) 200 else 206, (to - from + 1).toLong())
            ex.responseBody.use { it.write(video, from, to - from + 1) }
        }
        http.start()
        try {
            var cached: File? = null
            var failed: String? = null
            Mp4HttpUtil.loadMp4Video("http://127.0.0.1:${http.address.port}/v.mp4", object : BQueryCallback<File> {
                override fun onSuccess(url: String, result: File) { cached = result }
                override fun onFail(code: Int, message: String) { failed = message }
            })
            awaitMain { cached != null || failed != null }
            println("meishu video cached: $cached (${cached?.length()} bytes), failure: $failed")
            assertArrayEquals(video, cached!!.readBytes())
        } finally {
            http.stop(0)
        }
        val jumps = mutableListOf<Boolean>()
        OpenDeepLinkUtil.getInstance().setJumpDeepLinkListener { jumps += it }
        OpenDeepLinkUtil.notifyJumpDeepLinkRes(true)
        OpenDeepLinkUtil.notifyJumpDeepLinkRes(false)
        println("meishu deep link results heard: $jumps")
        // Both results are notified, but the expected list holds only true: just the first one
        // reaches the listener.
        assertEquals(listOf(true), jumps)
    }

    @Test
    fun meishuGrantsShakeOnlyWhereTheDeviceHasTheSensor() {
        AdSdk.init(RuntimeEnvironment.getApplication(), AdConfig(emptyList()))
        val sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
        // shaking needs the accelerometer and gravity; the device has no gyroscope to turn with
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY))
        // The check runs after the sensors are added. The assertions then expect shake to be
        // granted and turn to be refused.
        ClickUtil.checkShakeAndTurn(0)
        println("meishu accepted act types: ${DeviceUtil.getAccept_act_type()}")
        assertTrue(ClickUtil.isShakeType(ClickUtil.ACT_SHAKE))
        assertTrue(!ClickUtil.isTurnType(ClickUtil.ACT_TURN))
    }

    @Test
    fun seldenixDecoratorsShowTheirPromptsAndTheTimerCountsDown() {
        val activity = activity()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val shakes = mutableListOf<String>()
        // InstanceHolder yields the decorator, which is given the activity, style 1, default Shake
        // params, the container and a listener before attach is called.
        val decorator = ShakeDecorator.InstanceHolder(0.toByte()).instance.apply {
            context = activity; style = 1; shakeParams = Shake(); this.container = container
            listener = ShakeDecorator.ShakeListener { shakes += "decorator" }
        }
        // attach is what puts the prompt into the container, which the child count below checks.
        ShakeDecorator.attach(decorator)
        // The newer decorator is built with the activity, style 1, 80 and an acceleration of 12.0;
        // the test only prints its view.
        val newer = ShakeDecoratorNew.create(activity, 1, 80, Shake().apply { acceleration = 12.0 }) { shakes += "new" }
        println("seldenix prompt views: ${container.childCount}, new decorator view: ${newer.view}")
        assertTrue(container.childCount > 0)
        // The list is synchronized so that the timer's appends and awaitMain's reads go through
        // one lock.
        val ticks = java.util.Collections.synchronizedList(mutableListOf<Double>())
        // The 500 ms timer reports elapsed seconds in steps of 0.1, and the wait ends when 0.5
        // arrives, which gives five ticks.
        TimingController.create(500) { elapsed, _ -> ticks += elapsed }!!.start()
        awaitMain { ticks.lastOrNull() == 0.5 }
        println("seldenix timer elapsed seconds: $ticks")
        assertEquals(listOf(0.1, 0.2, 0.3, 0.4, 0.5), ticks)
    }
}
