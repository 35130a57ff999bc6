/*
 * Attaches real presenters to recording views and checks that each request reaches the server
 * behind StubServerRule and that its answer reaches the view. Screen counts wait dialogs up and
 * down, and it logs each hide into calls as the sign that a request has finished. awaitMain polls
 * until a view callback has fired. The test then inspects what the view received and which
 * requests the server recorded.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.StubServerRule
import com.example.jingpinji.awaitMain
import com.example.jingpinji.model.bean.BannerBean
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.bean.LoginEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.ShopEntity
import com.example.jingpinji.model.bean.TJNumEntity
import com.example.jingpinji.model.bean.TipsEntity
import com.example.jingpinji.model.contract.LogContract
import com.example.jingpinji.model.contract.MainFragmentContract
import com.sylaren.baseui.mvp.BaseMvpView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A presenter's request goes through ApiHelper to the server stand-in; its answer reaches the view. */
@RunWith(RobolectricTestRunner::class)
class PresenterRequestTest {
    @get:Rule
    val stub = StubServerRule()

    /** Records what the presenter hands its screen. */
    abstract class Screen : BaseMvpView {
        val calls = mutableListOf<String>()
        val toasts = mutableListOf<String>()
        val codes = mutableListOf<Int>()
        // Either showWaitDialog overload increments this and hideWaitDialog decrements it, so 0
        // after a request means every show was matched by a hide.
        var waiting = 0
        override fun showWaitDialog() { waiting++ }
        override fun showWaitDialog(msg: String) { waiting++ }
        // The "hide" entry is what homeIndexReachesTheView waits on to know the request finished.
        override fun hideWaitDialog() { waiting--; calls += "hide" }
        override fun showToast(msg: String) { toasts += msg }
        // Status codes passed to operate; the wrong-code test expects exactly [1].
        override fun operate(status: Int) { codes += status }
    }

    /**
     * Only the SMS-code and login callbacks are captured; the other two login callbacks are
     * no-ops.
     */
    class LogScreen : Screen(), LogContract.LogView {
        var login: LoginEntity? = null
        var yzm = false
        override fun getYzm(entity: EmptyEntry) { yzm = true }
        override fun getLogInfo(data: LoginEntity) { login = data }
        override fun getZhLogInfo(data: LoginEntity) {}
        override fun getJGLogInfo(data: LoginEntity) {}
    }

    /**
     * Only getMainInfo stores its data; the other view callbacks ignore theirs.
     */
    class HomeScreen : Screen(), MainFragmentContract.MainFragmentView {
        var info: MainInfoEntity? = null
        override fun getMainInfo(data: MainInfoEntity) { info = data }
        override fun getShopList(entity: ShopEntity, isMore: Boolean) {}
        override fun getBannerPics(flag: Int, bans: BannerBean) {}
        override fun getTJNum(entity: TJNumEntity) {}
        override fun getTipsInfo(tipsEntity: TipsEntity) {}
        override fun getClickNum(data: EmptyEntity) {}
        override fun getMainTj(data: EmptyEntity) {}
    }

    @Test
    fun homeIndexReachesTheView() {
        val screen = HomeScreen()
        val presenter = MainFragmentPstImpl()
        presenter.attachView(screen)
        presenter.reqMainInfo()
        // The test waits for the hide rather than for info, so that waiting is checked only after
        // the request has completed.
        awaitMain { screen.calls.contains("hide") }
        val info = screen.info!!
        assertTrue(info.nav.isNotEmpty())
        assertEquals(0, screen.waiting)
        // Exactly one request hit the home index path, so the presenter neither repeated nor
        // retried it.
        assertEquals(1, stub.server.requests("/v1/home/index").size)
    }

    @Test
    fun smsLoginWithTheLoggedCodeGivesTokens() {
        val screen = LogScreen()
        val presenter = LogPstImpl()
        presenter.attachView(screen)
        presenter.reqYzm("13800000000")
        // The code must have been requested before stub.smsCode can return it for this number.
        awaitMain { screen.yzm }
        presenter.reqLog("13800000000", stub.smsCode("13800000000"))
        awaitMain { screen.login != null }
        assertTrue(screen.login!!.auth_token.isNotEmpty())
        assertTrue(screen.toasts.isEmpty())
    }

    @Test
    fun wrongSmsCodeReachesToastAndOperate() {
        val screen = LogScreen()
        val presenter = LogPstImpl()
        presenter.attachView(screen)
        presenter.reqYzm("13800000001")
        awaitMain { screen.yzm }
        // Picks a code that always differs from the one issued: 111111 if the issued code is
        // 000000, otherwise 000000.
        val wrong = if (stub.smsCode("13800000001") == "000000") "111111" else "000000"
        presenter.reqLog("13800000001", wrong)
        awaitMain { screen.codes.isNotEmpty() }
        // A failure reaches the view twice: status 1 through operate and the server's message
        // through showToast. login stays null and the dialogs stay balanced.
        assertEquals(listOf(1), screen.codes)
        assertEquals(listOf("验证码错误"), screen.toasts)
        assertEquals(null, screen.login)
        assertEquals(0, screen.waiting)
    }
}
