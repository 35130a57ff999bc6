/*
 * Robolectric tests that drive the Mine tab's screens against the StubServerRule server, and every
 * test enters through shell. A test clicks a view, then opens the next screen by starting the
 * intent that the previous activity launched, as opened does, and waits with awaitMain until the
 * expected texts, images or requests appear. The helpers build on each other: opened and page
 * drain an activity's started intents, while shows and tap search the rendered view tree for text.
 * tapFocus finds the home header grid by its adapter and picks an entry by url. Pausing and
 * resuming the shell controller makes the main screen reload after a child screen has changed
 * data.
 */
package com.example.jingpinji.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.AppDriver
import com.example.jingpinji.R
import com.example.jingpinji.StubServerRule
import com.example.jingpinji.awaitMain
import com.example.jingpinji.view.adapter.MainHdAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import kotlin.reflect.KClass

/** My pages: profile, messages, coupons and cards, balance, credits and contribution, leaderboard, invitations, service and help. */
@RunWith(RobolectricTestRunner::class)
class MinePagesTest {
    /**
     * A fresh rule for each test. Its server records requests, which tests read back by path, and
     * AppDriver.signIn is handed the rule.
     */
    @get:Rule
    val stub = StubServerRule()

    /** Signs in, launches as after the first run and returns the shell, which a test may pause and resume. */
    private fun shell(tab: Int = 0): ActivityController<MainActivity> {
        // The mine-tab wait below looks for "用户5678", the text this account shows.
        AppDriver.signIn(stub, "13912345678")
        // These flags are stored before the activity is built, so the launch skips the first-run
        // screens.
        SPStaticUtils.put("ISAGREE", true)
        SPStaticUtils.put("ISGUIDE", true)
        // The intent the launcher started is handed to buildActivity. setup() then takes
        // MainActivity through create, start and resume.
        val shell = Robolectric.buildActivity(MainActivity::class.java, AppDriver.started(AppDriver.launch())).setup()
        // Tests begin only after TRACKKEY holds a non-empty value.
        awaitMain { SPStaticUtils.getString("TRACKKEY").isNotEmpty() }
        if (tab != 0) {
            // The argument is a bottom-menu item id such as R.id.mineFragment. The default 0 stays
            // on the first tab.
            shell.get().findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId = tab
            // Only R.id.mineFragment is passed here, so the account text confirms that the mine
            // tab has rendered.
            awaitMain { texts(shell.get()).contains("用户5678") }
        }
        return shell
    }

    /**
     * Holds the texts of the views under the decor view, which is what shows and tap search.
     */
    private fun texts(a: Activity) = AppDriver.texts(a.window.decorView)

    /**
     * Polls until every given text is present. When awaitMain gives up with an
     * IllegalStateException, it is rethrown as an AssertionError that lists what the screen did
     * show.
     */
    private fun shows(a: Activity, vararg text: String) = try {
        awaitMain { texts(a).containsAll(text.toList()) }
    } catch (e: IllegalStateException) {
        throw AssertionError("${a.javaClass.simpleName} shows ${texts(a)}", e)
    }

    /** Starts the screen of class [cls] that [from] started last. */
    private fun opened(from: Activity, cls: KClass<*>): Activity =
        AppDriver.start(generateSequence { AppDriver.started(from) }.last { it.component!!.className == cls.java.name })

    /**
     * Drains the intents that [from] started and keeps the last one aimed at X5WebViewActivity.
     * last throws if there is none, and !! fails if that intent has no URL extra.
     */
    private fun page(from: Activity): String = generateSequence { AppDriver.started(from) }
        .last { it.component!!.className == X5WebViewActivity::class.java.name }.getStringExtra("URL")!!

    /** Taps what shows [text] as a person would: the nearest view around it that takes taps. */
    private fun tap(a: Activity, text: String) {
        // Depth-first search for the first visible TextView whose text equals [text] exactly.
        // Hidden subtrees are skipped, so text on a hidden tab cannot match.
        fun find(v: View): View? = when {
            v.visibility != View.VISIBLE -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // With no match, the error names the screen and lists its texts.
        var v: View = find(a.window.decorView) ?: error("no \"$text\" on ${a.javaClass.simpleName}: ${texts(a)}")
        // Climbs parents until one has a click listener, so a label inside a clickable row clicks
        // the row. If no ancestor has a listener, the cast fails once the parent is no longer a
        // View.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        // A condition that is already true still gives the main looper a pass, so work posted by
        // the click runs before the caller looks.
        awaitMain { true }
    }

    /** Taps the home header's focus entry that opens [url] (the entries show only pictures). */
    private fun tapFocus(main: Activity, url: String) {
        // walk runs inside the awaitMain check, so this list is appended to again on each retry.
        val grids = mutableListOf<RecyclerView>()
        fun walk(v: View) {
            if (v is RecyclerView && v.adapter is MainHdAdapter) grids += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // The entries show only pictures, so the url in the adapter data is the only way to tell
        // them apart.
        awaitMain { walk(main.window.decorView); grids.any { (it.adapter as MainHdAdapter).datas.orEmpty().any { f -> f.url == url } } }
        // The first grid that has data is taken as the one holding the url.
        val grid = grids.first { (it.adapter as MainHdAdapter).datas.orEmpty().isNotEmpty() }
        val pos = (grid.adapter as MainHdAdapter).datas!!.indexOfFirst { it.url == url }
        // A holder exists only once that position is laid out, so the test waits for it before
        // clicking its itemView.
        awaitMain { grid.findViewHolderForAdapterPosition(pos) != null }
        grid.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    /**
     * The id must be in [a]'s current layout, or performClick fails on a null view.
     */
    private fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        awaitMain { true }
    }

    @Test
    fun homepageShowsMyFiguresAndMedals() {
        // On the mine tab, imgNext opens the personal home page.
        val main = shell(R.id.mineFragment).get()
        click(main, R.id.imgNext)
        val home = opened(main, MainMinActivity::class)
        // The header text is read only after the home data has filled it, and only then are the
        // totals checked.
        awaitMain { home.findViewById<TextView>(R.id.tvMyJpj).text.toString() == "我与鲸品集（1/3）" }
        assertEquals("36", home.findViewById<TextView>(R.id.tvTotalGxz).text.toString())
        // the medal owned shows its picture in the row
        val row = home.findViewById<RecyclerView>(R.id.recyclerMeJpj)
        // Exactly one medal row is laid out, and its icon has loaded a drawable.
        awaitMain { row.childCount == 1 && row.getChildAt(0).findViewById<ImageView>(R.id.imgYearIcon).drawable != null }
        click(home, R.id.tvJsMore)
        val medals = opened(home, XZActivity::class)
        shows(medals, "成长勋章", "新人报到", "购物达人", "鲸鱼妈*")
        // Tapping a medal's name shows the detail panel relaAlJs with that medal's ownership line.
        tap(medals, "新人报到")
        awaitMain { medals.findViewById<View>(R.id.relaAlJs).visibility == View.VISIBLE }
        assertEquals("已获得 | 12%的用户拥有", medals.findViewById<TextView>(R.id.tvYyNumAlJs).text.toString())
        // the level card of the medal owned shows its picture
        awaitMain { AppDriver.views(medals.findViewById(R.id.vpXzDetail), ImageView::class.java).any { it.id == R.id.imgXz && it.isShown && it.drawable != null } }
    }

    @Test
    fun nicknameAndSignatureEditedShowOnTheMineTab() {
        val shell = shell(R.id.mineFragment)
        val main = shell.get()
        click(main, R.id.imgNext)
        val home = opened(main, MainMinActivity::class)
        click(home, R.id.tvInfoEdit)
        val info = opened(home, PersionInfoActivity::class)
        awaitMain { info.findViewById<TextView>(R.id.tvPerMobile).text == "13912345678" }
        // Each pair is a row on the info screen and the edit field of the dialog that the row
        // opens.
        for ((row, field, text) in listOf(Triple(R.id.etPerNickName, R.id.etNickName, "小鲸鱼"), Triple(R.id.etPerSign, R.id.etSigned, "每天都有好心情"))) {
            click(info, row)
            // Robolectric's latest dialog is the one the row click just opened.
            val dialog = ShadowDialog.getLatestDialog()
            // The text is entered with spaces around it, and the row must show it trimmed after
            // the confirm click.
            dialog.findViewById<EditText>(field).setText(" $text ")
            dialog.findViewById<View>(R.id.mCustom_dialogConfrim).performClick()
            assertEquals(text, info.findViewById<TextView>(row).text.toString())
        }
        // Saving finishes the info screen. Pausing and resuming the shell then reloads the mine
        // tab with the new values.
        click(info, R.id.tvPerSave)
        awaitMain { info.isFinishing }
        shell.pause().resume()
        shows(main, "小鲸鱼", "每天都有好心情")
    }

    @Test
    fun readingAMessageClearsItsMarkAndTheHomeBadge() {
        val shell = shell()
        val main = shell.get()
        // The home badge must start visible with a count of 1.
        val badge = main.findViewById<TextView>(R.id.tv_seal_num_one)
        awaitMain { badge.visibility == View.VISIBLE && badge.text == "1" }
        click(main, R.id.imgMsg)
        val home = opened(main, MessageHomeActivity::class)
        shows(home, "服务通知", "您的订单已发货，请注意查收", "交易物流", "会话消息")
        tap(home, "服务通知")
        val list = opened(home, MessageListActivity::class)
        val rows = list.findViewById<RecyclerView>(R.id.msg_list_recyclerivew)
        // Two message rows; the first carries the unread dot.
        awaitMain { rows.childCount == 2 }
        val dot = { rows.getChildAt(0).findViewById<View>(R.id.tv_msg_list_red).visibility }
        assertEquals(View.VISIBLE, dot())
        // Opening the message hides its dot, becoming INVISIBLE rather than GONE, and starts the
        // web screen with the message's detail link.
        tap(list, "您的订单已发货，请注意查收")
        awaitMain { dot() == View.INVISIBLE }
        assertEquals("https://m.shop.example/newsDetail?message_id=n101&type=1", page(list))
        // Resuming the shell refreshes the badge, which must end up GONE.
        shell.pause().resume()
        awaitMain { badge.visibility == View.GONE }
    }

    @Test
    fun couponsCardsRedeemedAndTheirHistories() {
        val main = shell(R.id.mineFragment).get()
        click(main, R.id.ll_Card)
        val kj = opened(main, MyKJActivity::class)
        shows(kj, "满50减10", "优品生活馆")
        // On the coupon list, the title's right text opens the used history.
        click(kj, R.id.tv_title_right)
        val used = opened(kj, UseHisActivity::class)
        shows(used, "满30减5")
        // the system re-creates the history: its tabs keep their kind of record
        shows(AppDriver.recreate(used), "满30减5")
        // tvKa switches the screen to its card list.
        click(kj, R.id.tvKa)
        shows(kj, "鲸品集余额卡", "鲸品集积分卡")
        // tap clicks the first visible "兑换", and btnSure confirms it. The redeemed card then
        // leaves the list and shows in the redemption history.
        tap(kj, "兑换")
        click(kj, R.id.btnSure)
        awaitMain { !texts(kj).contains("鲸品集余额卡") }
        click(kj, R.id.tv_title_right)
        shows(opened(kj, DhHisActivity::class), "鲸品集余额卡")
        // The balance screen lists a bill line for the card just redeemed.
        click(main, R.id.ll_my_balance)
        shows(opened(main, MyBalanceActivity::class), "28.50", "鲸品集余额卡兑换")
    }

    @Test
    fun balanceCreditsAndContributionShowTheirBills() {
        val main = shell(R.id.mineFragment).get()
        // All three clicks go to main, because opened only starts the screen from its intent and
        // main stays usable.
        click(main, R.id.ll_my_balance)
        shows(opened(main, MyBalanceActivity::class), "8.50", "订单返利")
        click(main, R.id.ll_my_credits)
        shows(opened(main, MyCreditsActivity::class), "120", "每日签到", "注册奖励")
        click(main, R.id.ll_gxz)
        shows(opened(main, MyContributionValueActivity::class), "36", "好友下单")
    }

    @Test
    fun leaderboardFromTheHomeHeader() {
        val main = shell().get()
        // The header entry whose url is /contribution opens the board.
        tapFocus(main, "/contribution")
        val board = opened(main, BDActivity::class)
        // names are masked as the list shows them; I rank third with 36 this month
        shows(board, "鲸鱼妈*", "860", "小橙*", "用户...", "36")
        assertEquals(View.VISIBLE, board.findViewById<View>(R.id.imgIsYSb).visibility)
    }

    @Test
    fun inviteFriendsShowsRecordsAndTheSharePoster() {
        val main = shell().get()
        tapFocus(main, "/invite")
        val invite = opened(main, YqFriendActivity::class)
        shows(invite, "邀请码：13912345678", "15.00")
        // the QR above 点击上方二维码分享给好友
        awaitMain { invite.findViewById<ImageView>(R.id.imgYqCode).drawable != null }
        // Scrolling lays out the third record's row so its texts can be found.
        invite.findViewById<RecyclerView>(R.id.recycleYqList).scrollToPosition(2)
        shows(invite, "137****0001", "邀请中")
        click(invite, R.id.imgShareRegCode)
        awaitMain { invite.findViewById<View>(R.id.relaSharePic).visibility == View.VISIBLE }
        assertEquals("——邀请码：13912345678——", invite.findViewById<TextView>(R.id.tvShareYqm).text.toString())
        // requests(path) gives the parameters of the recorded calls in order, so last() is the
        // newest share request.
        assertEquals("5", stub.server.requests("/v1/share/goods").last()["type"])
    }

    @Test
    fun serviceFeedbackAndHelpOpenInTheBrowser() {
        val main = shell(R.id.mineFragment).get()
        click(main, R.id.ll_kf)
        // The token may be any run of word characters; only its shape and the fixed uid are
        // checked.
        assertTrue(page(main).matches(Regex("https://m.shop.example/service/chat\\?token=\\w+&uid=kf1001")))
        click(main, R.id.ll_feedback)
        assertEquals("https://m.shop.example/feedback", page(main))
        click(main, R.id.iv_set)
        val set = opened(main, SetActivity::class)
        // The settings screen uses the ll_kf id for its help entry, whose link carries the stored
        // TOKEN.
        click(set, R.id.ll_kf)
        assertEquals("https://m.mall.example/helpCenter/list?token=" + SPStaticUtils.getString("TOKEN"), page(set))
    }
}
