/*
 * Exercises the third-party SDK paths the app wires up at runtime: JPush registration and
 * notification routing, one-tap and SMS login, WeChat's response delivery, and Tinker patch
 * loading through AppLoader. Each test triggers the outside event the way the SDK would deliver
 * it: a launch intent, a broadcast, an MMessageActV2 send or a patch file. It then drains the
 * started activities or services from the Robolectric shadow application to see where the app sent
 * it. Preferences read through SPStaticUtils (ISAGREE, ISGUIDE, TOKEN, PUSHID) both steer the flow
 * and record its results.
 */
package com.example.jingpinji.push

import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.AppDriver
import com.example.jingpinji.R
import com.example.jingpinji.StubServerRule
import com.example.jingpinji.awaitMain
import com.example.jingpinji.view.JPFLActivity
import com.example.jingpinji.view.MainActivity
import com.example.jingpinji.view.MessageListActivity
import com.example.jingpinji.view.ZhLogActivity
import com.example.jingpinji.wxapi.WXEntryActivity
import com.example.xzwhot.AppLoader.AppLoader
import java.io.File
import cn.jpush.android.api.JPushInterface
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.tinker.lib.service.TinkerPatchService
import com.tencent.tinker.lib.tinker.Tinker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** SDKs started at a plain launch, push, WeChat's callback and hot patching. */
@RunWith(RobolectricTestRunner::class)
class PushWeChatJobsTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each nextStartedActivity call removes one intent and the sequence stops at the first null. A
     * later call therefore returns only intents started since the previous drain.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun vendorPushLaunchRegistersAndRoutesItsData() {
        // Agreement, guide and token are preset so this launch skips the terms popup and the guide
        // and runs as signed in.
        SPStaticUtils.put("ISAGREE", true)
        SPStaticUtils.put("ISGUIDE", true)
        SPStaticUtils.put("TOKEN", "t1")
        // a vendor channel's notification opens the app with its data as extras
        AppDriver.start(Intent(app, MainActivity::class.java).putExtra("data", "skipwelfare"))
        // PUSHID is stored once the JPush registration id is known. Waiting on it waits for
        // registration, and the next line checks it against JPushInterface.
        awaitMain { SPStaticUtils.getString("PUSHID").isNotEmpty() }
        assertEquals(JPushInterface.getRegistrationID(app), SPStaticUtils.getString("PUSHID"))
        // The data extra of the launch intent leads the app to start JPFLActivity.
        assertTrue(started().any { it.component?.className == JPFLActivity::class.java.name })
    }

    @Test
    fun plainLaunchStartsTheSdksOnceTheTermsAreAgreed() {
        val launcher = AppDriver.launch()
        // With no agreement stored, the launch shows the terms popup, and tapping agree is what
        // starts the SDKs.
        shadowOf(app).latestPopupWindow!!.contentView.findViewById<View>(R.id.tv_agree).performClick()
        awaitMain { SPStaticUtils.getString("PUSHID").isNotEmpty() }
        assertEquals(JPushInterface.getRegistrationID(app), SPStaticUtils.getString("PUSHID"))
        AppDriver.next(launcher)
        val log = AppDriver.start(Intent(app, ZhLogActivity::class.java))
        log.findViewById<View>(R.id.tvOneLog).performClick()
        awaitMain { true }
        // One-tap login is unavailable under the test runtime, and the app logs the SDK's
        // NOT_AVAILABLE code under this tag.
        assertTrue(ShadowLog.getLogsForTag("TAG--ONE_CLICK_REGISTER").any { it.msg.startsWith("code=${JVerificationInterface.NOT_AVAILABLE} ") })
        // signs in with an SMS code: the registration goes with it
        log.findViewById<View>(R.id.tvCodeLog).performClick()
        val sms = AppDriver.next(log)
        sms.findViewById<EditText>(R.id.etPhone).setText("13800000009")
        sms.findViewById<View>(R.id.imgLogChoice).performClick()
        sms.findViewById<View>(R.id.tvGetYzm).performClick()
        // The get-code control turns unclickable once the request is answered, so after this the
        // code can be read from the server.
        awaitMain { !sms.findViewById<View>(R.id.tvGetYzm).isClickable }
        sms.findViewById<EditText>(R.id.etYzm).setText(stub.smsCode("13800000009"))
        sms.findViewById<View>(R.id.tvLog).performClick()
        awaitMain { stub.server.requests("/v1/login/sms-quick-login").isNotEmpty() }
        // Exactly one SMS login request was made, and it carries the stored PUSHID as push_token.
        assertEquals(SPStaticUtils.getString("PUSHID"), stub.server.requests("/v1/login/sms-quick-login").single()["push_token"])
        // UMeng found its ZID package
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"))
    }

    @Test
    fun openedNotificationOfWayOneOpensItsMessageList() {
        // The broadcast is built as JPush delivers an opened notification: the package and
        // category are set to the app so its receiver gets it, and the extras JSON carries way 1
        // with data type "2".
        app.sendBroadcast(Intent(JPushInterface.ACTION_RECEIVER_MESSAGE).setPackage(app.packageName)
            .addCategory(app.packageName).putExtra("kind", "opened")
            .putExtra("extras", """{"way":"1","event":"msg","data":{"type":"2","url":""}}"""))
        awaitMain { true }
        val list = started().single { it.component?.className == MessageListActivity::class.java.name }
        // The data's type string "2" arrives as the int extra TYPEMSG.
        assertEquals(2, list.getIntExtra("TYPEMSG", 0))
    }

    @Test
    fun weChatAnswerReachesWXEntryActivity() {
        val resp = WXLaunchMiniProgram.Resp().apply { errCode = 0; extMsg = "done" }
        // toBundle writes the response fields into the bundle, and the wx_token_key entry is added
        // beside them.
        val bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        // sent as the WeChat app sends its answers
        val weChat = object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = "${app.packageName}.wxapi.WXEntryActivity"
            this.bundle = bundle
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
        })
        // send only records the intent; starting it here runs WXEntryActivity, which logs the
        // response and finishes.
        val entry = AppDriver.start(started().single { it.component?.className == WXEntryActivity::class.java.name })
        assertTrue(entry.isFinishing)
        assertTrue(ShadowLog.getLogsForTag("WXEntryActivity").any { it.msg.contains("errCode=0 extMsg=done") })
    }

    @Test
    fun patchHandedToAppLoaderReachesTinkerAndCleanRemovesIt() {
        // A 64-byte file is enough here; the test checks only that its path reaches the patch
        // service.
        val patch = File(app.filesDir, "patch/patch_1.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
        AppLoader.getInstances().load(app, patch.path)
        awaitMain { true }
        val service = generateSequence { shadowOf(app).nextStartedService }.single { it.component?.className == TinkerPatchService::class.java.name }
        // The path is searched for among the values of all extras, not under one fixed key.
        assertTrue(service.extras!!.keySet().any { service.extras!!.get(it) == patch.path })
        // A patch-1 directory is built inside Tinker's patch directory so that cleanPatchByVersion
        // has something to remove.
        val version = File(Tinker.with(app).patchDirectory, "patch-1").apply { mkdirs(); File(this, "patch-1.apk").writeBytes(ByteArray(64)) }
        AppLoader.getInstances().cleanPatchByVersion(app, "patch-1")
        assertFalse(version.exists())
    }
}
