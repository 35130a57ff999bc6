package com.example.jingpinji

import android.os.Looper
import com.example.stubserver.StubServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * Starts the server stand-in on loopback and points ApiHelper's base URL setting at it; keeps what
 * the server prints (its log), where a run reads the SMS code.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer
    private val log = ByteArrayOutputStream()
    private val out = System.out

    override fun before() {
        System.setOut(PrintStream(TeeStream(out, log), true))
        server = StubServer.start(0)
        System.setProperty("jingpinji.api.base", server.baseUrl())
    }

    override fun after() {
        server.stop()
        System.clearProperty("jingpinji.api.base")
        System.setOut(out)
    }

    fun smsCode(mobile: String): String =
        Regex("SMS code for $mobile: (\\d+)").findAll(log.toString()).last().groupValues[1]

    private class TeeStream(val a: java.io.OutputStream, val b: java.io.OutputStream) : java.io.OutputStream() {
        override fun write(c: Int) { a.write(c); synchronized(b) { b.write(c) } }
    }
}

/** Runs the main looper until [done] holds (requests run off the main thread, results come back on it). */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
