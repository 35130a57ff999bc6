package com.example.jingpinji

import android.os.Looper
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.SPStaticUtils
import com.example.stubserver.ObjectStore
import com.example.stubserver.StubServer
import com.luck.picture.lib.tools.DoubleUtils
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration

/**
 * Starts the server stand-in and the object storage stand-in on loopback and points ApiHelper's
 * base URL and UploadHelper's endpoint settings at them; keeps what the server prints (its log),
 * where a run reads the SMS code.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer
    lateinit var store: ObjectStore
    private val log = ByteArrayOutputStream()
    private val console = System.out
    private val uncaught = Thread.getDefaultUncaughtExceptionHandler()

    override fun before() {
        // Robolectric keeps static state between tests: screens of earlier tests must not still
        // hear app foreground/background changes (MainActivity registers for them).
        Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl").let { c ->
            val instance = c.getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null)
            (c.getDeclaredField("mStatusListeners").apply { isAccessible = true }.get(instance) as MutableList<*>).clear()
        }
        // utilcode keeps the SharedPreferences it opened first: settings earlier tests saved must not
        // reach this one
        SPStaticUtils.clear()
        // FileProvider keeps the folders it resolved first: an earlier test's temporary ones
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // the picture picker ignores an open within 800 ms of the last one, an earlier test's too
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        System.setOut(object : PrintStream(log, true, "UTF-8") {
            override fun println(x: String?) {
                super.println(x)
                console.println(x)
            }

            override fun println(x: Any?) = println(x.toString())
        })
        server = StubServer.start(0)
        System.setProperty("jingpinji.api.base", server.baseUrl())
        store = ObjectStore.start(0)
        System.setProperty("jingpinji.oss.endpoint", store.endpoint())
    }

    override fun after() {
        server.stop()
        System.clearProperty("jingpinji.api.base")
        store.stop()
        System.clearProperty("jingpinji.oss.endpoint")
        System.setOut(console)
        // Bugly, which the launch starts, takes over uncaught exceptions and ends the process: not
        // past the test that started it
        Thread.setDefaultUncaughtExceptionHandler(uncaught)
    }

    fun smsCode(mobile: String): String =
        Regex("SMS code for $mobile: (\\d+)").findAll(log.toString("UTF-8")).last().groupValues[1]
}

/**
 * Runs the main looper, a frame (16 ms) at a time, until [done] holds: requests run off the main
 * thread and their results come back on it; layout passes wait for the next frame.
 */
fun awaitMain(done: () -> Boolean) {
    val end = System.nanoTime() + 10_000_000_000L
    do {
        check(System.nanoTime() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(5)
    } while (!done())
}
