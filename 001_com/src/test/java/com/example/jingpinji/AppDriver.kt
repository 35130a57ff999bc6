package com.example.jingpinji

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.WeakHashMap

/** Starts the app's screens as a device does and reads what they show. */
object AppDriver {

    /** The launcher activity the manifest names, started with the launch intent. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    /** Launches as a device does after the first run (terms agreed, guide seen) to the home screen. */
    fun shell(): Activity {
        SPStaticUtils.put("ISAGREE", true)
        SPStaticUtils.put("ISGUIDE", true)
        val main = next(launch())
        awaitMain { SPStaticUtils.getString("TRACKKEY").isNotEmpty() }
        return main
    }

    private val controllers = WeakHashMap<Activity, ActivityController<Activity>>()

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent).setup()
        return controller.get().also { controllers[it] = controller; awaitMain { true } }
    }

    /** [screen] as the system re-creates a screen it started: its state saved, then restored in a new instance. */
    fun recreate(screen: Activity): Activity =
        controllers.remove(screen)!!.recreate().get().also { awaitMain { true } }

    /** The activity [from] started last, started in turn; fails when it started none. */
    fun next(from: Activity): Activity = start(started(from)!!)

    fun started(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /** The texts a person sees under [root], in layout order. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The views of class [cls] under [root], in layout order. */
    fun <T : View> views(root: View, cls: Class<T>): List<T> {
        val out = mutableListOf<T>()
        fun walk(v: View) {
            if (cls.isInstance(v)) out += cls.cast(v)!!
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun screenshot(root: View, file: File) {
        val w = root.width.takeIf { it > 0 } ?: 1080
        val h = root.height.takeIf { it > 0 } ?: 1920
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        file.parentFile!!.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Signs in at the server stand-in with the SMS code from its log and keeps the session as the login screens do. */
    fun signIn(stub: StubServerRule, mobile: String = "13900000000") {
        post(stub, "v1/sms/sms-login", "mobile" to mobile)
        val data = post(stub, "v1/login/sms-quick-login", "mobile" to mobile, "sms_code" to stub.smsCode(mobile))
        SPStaticUtils.put("TOKEN", data["auth_token"].asString)
        SPStaticUtils.put("FRUSHTOKEN", data["refrush_token"].asString)
        SPStaticUtils.put("TOKENTIMES", data["token_end_ts"].asString.toLong())
        SPStaticUtils.put("MOBILE", mobile)
    }

    fun post(stub: StubServerRule, path: String, vararg fields: Pair<String, String>): com.google.gson.JsonObject {
        val c = URL(stub.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { o ->
            o.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
        }
        val body = c.inputStream.bufferedReader().readText()
        return JsonParser.parseString(body).asJsonObject.let { if (it["data"].isJsonObject) it["data"].asJsonObject else it }
    }
}
