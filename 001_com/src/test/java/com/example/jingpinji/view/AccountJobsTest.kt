/*
 * Walks the account screens end to end from the launcher: registration; password, SMS and one-tap
 * login; login and payment passwords; closing the account; settings; and the version update. Each
 * step taps a view, waits on the main looper, and then starts through AppDriver the Intent that
 * the screen launched, so screens chain the way a user moves between them. Test users are created
 * by posting straight to the server behind StubServerRule, and SMS codes are read from that server
 * after the app has requested them. Toasts, the TOKEN and MOBILE preferences, MainActivity's STATE
 * extra and the server's recorded requests decide each outcome.
 */
package com.example.jingpinji.view

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.AppDriver
import com.example.jingpinji.R
import com.example.jingpinji.StubServerRule
import com.example.jingpinji.api.network.DownAPKService
import com.example.jingpinji.awaitMain
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipFile

/** Accounts: register, the three logins, passwords, settings, version update. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @get:Rule
    val stub = StubServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /** From the launcher to the mine tab's settings entry: the settings screen, or login when signed out. */
    private fun settings(): Activity {
        // Presetting agreement and guide lets the launcher move straight on to MainActivity via
        // AppDriver.next.
        SPStaticUtils.put("ISAGREE", true)
        SPStaticUtils.put("ISGUIDE", true)
        val main = AppDriver.next(AppDriver.launch())
        // Selecting the mine tab shows the screen that holds the settings icon tapped below.
        main.findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId = R.id.mineFragment
        awaitMain { true }
        return open(main, R.id.iv_set)
    }

    /**
     * Taps the control, then starts whatever it opened, waiting as long as opening takes.
     */
    private fun open(from: Activity, id: Int): Activity {
        click(from, id)
        return AppDriver.start(opened(from))
    }

    /** The screen [from] opened last, once it has opened one (some open when a request returns). */
    private fun opened(from: Activity): Intent {
        var last: Intent? = null
        // Each poll drains AppDriver.started until it returns null and keeps the last intent.
        // Because last is kept across polls, an intent drained by an earlier poll still counts.
        awaitMain { generateSequence { AppDriver.started(from) }.lastOrNull()?.let { last = it }; last != null }
        return last!!
    }

    private fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        awaitMain { true }
    }

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /**
     * Only the latest toast is compared, so the wait passes only if no other toast has come after
     * the expected one.
     */
    private fun awaitToast(text: String) = awaitMain { ShadowToast.getTextOfLatestToast() == text }

    /** Taps the get-code control and, once the screen has taken the answer, reads the code from the stand-in's log. */
    private fun sendCode(a: Activity, id: Int, mobile: String): String {
        click(a, id)
        awaitMain { !a.findViewById<View>(id).isClickable }
        return stub.smsCode(mobile)
    }

    /**
     * Creates the account through the API: first the code request, then the registration carrying
     * that code, so the login tests need no registration screens.
     */
    private fun register(mobile: String, password: String) {
        AppDriver.post(stub, "v1/sms/sms-regist", "mobile" to mobile)
        AppDriver.post(stub, "v1/login/sms-regist", "mobile" to mobile, "password" to password, "sms_code" to stub.smsCode(mobile))
    }

    private fun passwordLogin(log: Activity, mobile: String, password: String) {
        type(log, R.id.etPhone, mobile)
        type(log, R.id.etPwd, password)
        click(log, R.id.imgLogChoice)
        click(log, R.id.tvLog)
        // TOKEN is stored on a successful login, so a non-empty value means the request finished.
        awaitMain { SPStaticUtils.getString("TOKEN").isNotEmpty() }
    }

    private fun assertMain(from: Activity, state: Int) {
        val main = opened(from)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // -1 is the default for a missing STATE extra, so an intent without it fails the check.
        assertEquals(state, main.getIntExtra("STATE", -1))
    }

    @Test
    fun registerWithAnSmsCode() {
        val reg = open(settings(), R.id.tvReg)
        type(reg, R.id.etPhone, "13800000001")
        type(reg, R.id.etPwd, "secret123")
        val code = sendCode(reg, R.id.tvGetYzm, "13800000001")
        assertEquals("验证码已发送，可能会有延后请耐心等待", ShadowToast.getTextOfLatestToast())
        // The register button checks the code first and then the agreement, each with its own
        // toast, before any request goes out.
        click(reg, R.id.tvReg)
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast())
        type(reg, R.id.etYzm, code)
        click(reg, R.id.tvReg)
        assertEquals("请确认协议", ShadowToast.getTextOfLatestToast())
        click(reg, R.id.imgChoice)
        click(reg, R.id.tvReg)
        awaitMain { SPStaticUtils.getString("TOKEN").isNotEmpty() }
        // Registration stores a token and opens MainActivity with STATE 0.
        assertMain(reg, 0)
        assertEquals("13800000001", SPStaticUtils.getString("MOBILE"))
        // the phone is taken now
        val again = AppDriver.start(Intent(app, RegActivity::class.java))
        type(again, R.id.etPhone, "13800000001")
        click(again, R.id.tvGetYzm)
        awaitToast("该手机号已注册，请直接登录")
    }

    @Test
    fun logInWithAccountAndPassword() {
        register("13800000002", "secret123")
        val log = settings()
        // When signed out, the settings entry opens ZhLogActivity instead of the settings screen.
        assertEquals(ZhLogActivity::class.java, log.javaClass)
        type(log, R.id.etPhone, "13800000002")
        // This is one character short of the registered password. It is first blocked by the
        // unchecked agreement, then rejected by the server.
        type(log, R.id.etPwd, "secret12")
        click(log, R.id.tvLog)
        assertEquals("请先阅读并勾选隐私政策及服务协议", ShadowToast.getTextOfLatestToast())
        click(log, R.id.imgLogChoice)
        click(log, R.id.tvLog)
        awaitToast("账号或密码错误")
        type(log, R.id.etPwd, "secret123")
        click(log, R.id.tvLog)
        awaitMain { SPStaticUtils.getString("TOKEN").isNotEmpty() }
        assertMain(log, 0)
        assertEquals("13800000002", SPStaticUtils.getString("MOBILE"))
    }

    @Test
    fun logInWithAnSmsCodeShowsTheServersMessageForAWrongCode() {
        val sms = open(settings(), R.id.tvCodeLog)
        type(sms, R.id.etPhone, "13800000003")
        click(sms, R.id.tvGetYzm)
        assertEquals("请先阅读并勾选隐私政策及服务协议", ShadowToast.getTextOfLatestToast())
        click(sms, R.id.imgLogChoice)
        val code = sendCode(sms, R.id.tvGetYzm, "13800000003")
        click(sms, R.id.tvLog)
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast())
        // Uses the next code up, wrapping 999999 to 000000 and padded to six digits, so it always
        // differs from the real one; for example 123456 becomes 123457.
        type(sms, R.id.etYzm, "%06d".format((code.toInt() + 1) % 1_000_000))
        click(sms, R.id.tvLog)
        awaitToast("验证码错误")
        type(sms, R.id.etYzm, code)
        click(sms, R.id.tvLog)
        awaitMain { SPStaticUtils.getString("TOKEN").isNotEmpty() }
        assertMain(sms, 0)
    }

    @Test
    fun oneTapLoginFailsOverToTheOtherLogins() {
        val log = settings()
        // One-tap login is unavailable, so OneLogFailActivity opens. Its tvSimLog control opens
        // LogActivity and finishes the fail screen.
        val fail = open(log, R.id.tvOneLog)
        assertEquals(OneLogFailActivity::class.java, fail.javaClass)
        assertEquals(LogActivity::class.java, open(fail, R.id.tvSimLog).javaClass)
        assertTrue(fail.isFinishing)
    }

    @Test
    fun resetAForgottenLoginPassword() {
        register("13800000004", "secret123")
        val forget = open(settings(), R.id.tvForgetPwd)
        type(forget, R.id.etForgetPhone, "13800000004")
        type(forget, R.id.etForgetYzm, sendCode(forget, R.id.tvForgetGetYzm, "13800000004"))
        val one = AppDriver.start(opened(forget))
        type(one, R.id.et_login_edit_input, "short")
        click(one, R.id.tv_login_edit_ok)
        // "short" is rejected on this screen: the field is emptied and nothing is opened.
        assertEquals("", one.findViewById<EditText>(R.id.et_login_edit_input).text.toString())
        type(one, R.id.et_login_edit_input, "newpass88")
        val three = open(one, R.id.tv_login_edit_ok)
        type(three, R.id.et_login_edit_input, "newpass8")
        // A confirmation that does not match (newpass8) sends no reset request.
        click(three, R.id.tv_login_edit_ok)
        assertTrue(stub.server.requests("/v1/user-pass/reset-passwd").isEmpty())
        type(three, R.id.et_login_edit_input, "newpass88")
        click(three, R.id.tv_login_edit_ok)
        awaitMain { three.findViewById<View>(R.id.tv_login_edit_sucess).isShown }
        // Pressing back on the success state opens the login screen that is used below.
        three.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        passwordLogin(AppDriver.start(opened(three)), "13800000004", "newpass88")
    }

    @Test
    fun changeTheLoginPasswordThenLogInAgain() {
        register("13800000005", "secret123")
        AppDriver.signIn(stub, "13800000005")
        val zh = open(settings(), R.id.ll_zh_set)
        // The account screen shows the mobile masked as 138****0005.
        assertTrue(AppDriver.texts(zh.window.decorView).contains("138****0005"))
        // old, new, then the new one again
        fun change(old: String): Activity {
            // Enters the old password, the new one and its confirmation across three screens. It
            // returns the last screen, where the server's answer appears.
            val one = open(zh, R.id.ll_edit_login_password)
            type(one, R.id.et_login_edit_input, old)
            val two = open(one, R.id.tv_login_edit_ok)
            type(two, R.id.et_login_edit_input, "newpass88")
            val three = open(two, R.id.tv_login_edit_ok)
            type(three, R.id.et_login_edit_input, "newpass88")
            click(three, R.id.tv_login_edit_ok)
            return three
        }
        // A wrong old password ends in the server's error toast.
        change("secret12")
        awaitToast("原登录密码错误")
        val three = change("secret123")
        awaitMain { three.findViewById<View>(R.id.tv_login_edit_sucess).isShown }
        click(three, R.id.img_back)
        // Leaving the success screen clears TOKEN, so logging in again has to use the new
        // password.
        assertEquals("", SPStaticUtils.getString("TOKEN"))
        passwordLogin(AppDriver.start(opened(three)), "13800000005", "newpass88")
    }

    @Test
    fun closeTheAccount() {
        AppDriver.signIn(stub, "13800000006")
        // The path is settings, then account, then close account. Confirming opens the result
        // screen and finishes the closing screen.
        val zx = open(open(settings(), R.id.ll_zh_set), R.id.ll_zxAccount)
        val res = open(zx, R.id.tv_exit_login)
        assertTrue(zx.isFinishing)
        click(res, R.id.tv_goMain)
        assertMain(res, 0)
    }

    @Test
    fun setChangeAndResetThePaymentPassword() {
        AppDriver.signIn(stub, "13800000007")
        val zh = open(settings(), R.id.ll_zh_set)
        fun confirm(from: Activity, pwd: String, done: String) {
            val three = AppDriver.start(opened(from))
            type(three, R.id.et_input_three, pwd)
            click(three, R.id.tv_ok)
            // The wait checks both the text and visibility, because the same view reports both the
            // set and the change results.
            awaitMain { three.findViewById<TextView>(R.id.tv_cg_sucess).let { it.text == done && it.isShown } }
        }
        // not set yet: new, then confirm
        val set = open(zh, R.id.ll_edit_pay_password)
        type(set, R.id.et_input_one, "123456")
        confirm(set, "123456", "支付密码设置成功")
        // set: old, new, then confirm
        val change = open(zh, R.id.ll_edit_pay_password)
        // Once a pay password exists, the first screen asks for the old one.
        assertEquals("请输入原支付密码", change.findViewById<TextView>(R.id.tv_one_tips).text)
        type(change, R.id.et_input_one, "123456")
        val newPwd = AppDriver.start(opened(change))
        type(newPwd, R.id.et_input_one, "654321")
        confirm(newPwd, "654321", "支付密码修改成功")
        // forgotten (from the pay keyboard): an SMS code, new, then confirm
        val forget = AppDriver.start(Intent(app, ForgetPayPayActivity::class.java))
        type(forget, R.id.etForgetPayPhone, "13800000007")
        type(forget, R.id.etForgetPayYzm, sendCode(forget, R.id.tvForgetPayGetYzm, "13800000007"))
        val reset = AppDriver.start(opened(forget))
        type(reset, R.id.et_input_one, "111111")
        confirm(reset, "111111", "支付密码设置成功")
        // Each endpoint was hit exactly once. The value is read from password, or from
        // new_password where password is absent.
        assertEquals(
            listOf("123456", "654321", "111111"),
            listOf("/v1/user-pass/set-paypass", "/v1/user-pass/upd-paypass", "/v1/user-pass/reset-paypass")
                .map { stub.server.requests(it).single().let { r -> r["password"] ?: r["new_password"] } })
    }

    @Test
    fun settingsClearTheCacheAndLogOut() {
        AppDriver.signIn(stub, "13800000008")
        val token = SPStaticUtils.getString("TOKEN")
        val set = settings()
        awaitMain { set.findViewById<View>(R.id.tvDot).visibility == View.VISIBLE }
        File(set.cacheDir, "old.tmp").writeText("x")
        click(set, R.id.ll_del_cache)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mCustom_dialogConfrim).performClick()
        // 0.0KB appears once the cache directory, including old.tmp, has been cleared.
        awaitMain { set.findViewById<TextView>(R.id.tv_cache).text == "0.0KB" }
        assertTrue(!File(set.cacheDir, "old.tmp").exists())
        click(set, R.id.ll_shop)
        assertEquals(ShopRzSmActivity::class.java.name, opened(set).component!!.className)
        click(set, R.id.tv_exit_login)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mCustom_dialogConfrim).performClick()
        awaitMain { SPStaticUtils.getString("TOKEN").isEmpty() }
        // Logging out clears TOKEN and returns to MainActivity with STATE 2.
        assertMain(set, 2)
        // the server ended the session
        assertEquals(2021, AppDriver.post(stub, "v1/user/my-index", "token" to token)["status_code"].asInt)
    }

    @Test
    fun aNewerVersionIsOfferedAndDownloaded() {
        AppDriver.signIn(stub)
        val about = open(settings(), R.id.ll_about)
        awaitMain { about.findViewById<View>(R.id.tvDot).visibility == View.VISIBLE }
        click(about, R.id.relativeUpdate)
        val later = ShadowDialog.getLatestDialog()
        // The update dialog shows the release notes sent by the server.
        assertTrue(AppDriver.texts(later.window!!.decorView).contains("1. 新增账户设置\n2. 修复已知问题，提升稳定性"))
        later.findViewById<View>(R.id.tvCancle).performClick()
        // Cancelling still stores the offered version name.
        assertEquals("1.1.0", SPStaticUtils.getString("VersionName"))
        click(about, R.id.relativeUpdate)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSure).performClick()
        val download = shadowOf(app).nextStartedService
        assertEquals(stub.server.baseUrl() + "download/home.apk", download.getStringExtra("apk_url"))
        // Robolectric only records started services, so the service is built from the recorded
        // intent and its command is run by hand.
        Robolectric.buildService(DownAPKService::class.java, download).create().startCommand(0, 1)
        val apk = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "home.apk")
        awaitMain { apk.exists() }
        // The downloaded APK is a zip, and its version.txt must hold the offered version.
        assertEquals("1.1.0", ZipFile(apk).use { z -> z.getInputStream(z.getEntry("version.txt")).reader().readText() })
        // After the download the app opens the APK with ACTION_VIEW and the package-archive MIME
        // type.
        awaitMain { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
    }
}
