/*
 * Robolectric tests of what the main shell does as it starts, and of its cart and mine tabs, run
 * against the stub server. Most tests build the shell with AppDriver.shell; the deep-link test
 * starts MainActivity with an intent carrying a jpj link. They then check the started intents,
 * shown dialogs and toasts, stored SPStaticUtils values and the server's recorded requests. The
 * clipboard tests put text on the system clipboard before the shell starts, then idle the main
 * looper so the shell can read it.
 */
package com.example.jingpinji.view

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.AppDriver
import com.example.jingpinji.AppDriver.views
import com.example.jingpinji.R
import com.example.jingpinji.StubServerRule
import com.example.jingpinji.api.widget.ShopHdDialog
import com.example.jingpinji.api.widget.SwipeItemLayout
import com.example.jingpinji.awaitMain
import com.example.jingpinji.view.adapter.ShopAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The shell and what it does on start, the cart tab and the mine tab. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    /**
     * A fresh rule for each test. Its server records requests that positions and the other checks
     * read back.
     */
    @get:Rule
    val stub = StubServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun shell() = AppDriver.shell()

    private fun tab(main: Activity, id: Int) {
        main.findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId = id
        awaitMain { true }
    }

    /**
     * The position parameter of each /v1/open/home request, in the order the requests were sent.
     */
    private fun positions() = stub.server.requests("/v1/open/home").map { it["position"] }

    @Test
    fun homeFeedIsFilledFromTheServer() {
        val main = shell()
        // The home feed is the first RecyclerView in the tree whose adapter is a ShopAdapter.
        val feed = views(main.window.decorView, RecyclerView::class.java).first { it.adapter is ShopAdapter }.adapter as ShopAdapter
        awaitMain { feed.datas!!.any { it.goods_id == "g2001" } }
        assertEquals(listOf("保温杯 500ml"), feed.datas!!.filter { it.goods_id == "g2001" }.map { it.name })
        // Start-up stores TRACKKEY. The last test expects this same value as access_token on every
        // /v1/open/home call.
        assertEquals("trk-5f2c9a71", SPStaticUtils.getString("TRACKKEY"))
    }

    @Test
    fun promoPopupOpensTheMerchantAndIsShownOnce() {
        val main = shell()
        // The promo popup is found among the shown dialogs by its ShopHdDialog class.
        awaitMain { ShadowDialog.getShownDialogs().any { it is ShopHdDialog } }
        val dialog = ShadowDialog.getShownDialogs().first { it is ShopHdDialog }
        // relaShopBack starts StoreMainActivity with the merchant id in STOREID and reports the
        // click to the server.
        dialog.findViewById<View>(R.id.relaShopBack).performClick()
        val store = AppDriver.started(main)!!
        assertEquals(StoreMainActivity::class.java.name, store.component!!.className)
        assertEquals("m1001", store.getStringExtra("STOREID"))
        awaitMain { stub.server.requests("/v1/home/bounced-click-count").isNotEmpty() }
        assertEquals("m1001", stub.server.requests("/v1/home/bounced-click-count")[0]["merchant_id"])
        // A /v1/open/home call with position 141 must also be sent after the click.
        awaitMain { positions().contains("141") }
        // GGSHOP reads 0 afterwards, which the test name ties to the popup being shown once.
        assertEquals(0, SPStaticUtils.getInt("GGSHOP"))
    }

    private val clipboard get() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /** Starts the shell with [text] on the clipboard and lets it read the clipboard. */
    private fun shellWithClip(text: String): Activity {
        // Placed before the shell starts, so the text is already there when the shell launches.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", text))
        val main = shell()
        // Advances the main looper by a second of virtual time, so delayed work such as the
        // clipboard read runs.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        return main
    }

    @Test
    fun sharedGoodsCodeOnTheClipboardOpensItsDialog() {
        // The id after "g||", here g2001, must reach DialogActivity as GOODSID.
        val main = shellWithClip("【鲸品集】 保温杯 g||g2001 0 复制打开")
        // first throws if no DialogActivity intent was started.
        val intent = generateSequence { AppDriver.started(main) }.first { it.component!!.className == DialogActivity::class.java.name }
        assertEquals("g2001", intent.getStringExtra("GOODSID"))
        val dialog = AppDriver.start(intent)
        awaitMain { AppDriver.texts(dialog.window.decorView).contains("保温杯 500ml") }
        // The clipboard must be emptied once the code has been used.
        assertFalse(clipboard.hasPrimaryClip())
    }

    @Test
    fun malformedShareCodeOnTheClipboardIsLeftAlone() {
        // This text has no "g||" before the id, so no DialogActivity intent may be started.
        val main = shellWithClip("【鲸品集】 保温杯 g2001 新品 复制打开")
        assertTrue(generateSequence { AppDriver.started(main) }.none { it.component!!.className == DialogActivity::class.java.name })
    }

    @Test
    fun sessionNearItsEndIsRefreshed() {
        AppDriver.signIn(stub)
        val old = SPStaticUtils.getString("TOKEN")
        // TOKENTIMES holds an expiry in epoch seconds. Setting it one hour ahead puts the session
        // near its end, so start-up must fetch a new TOKEN.
        SPStaticUtils.put("TOKENTIMES", System.currentTimeMillis() / 1000 + 3600)
        shell()
        awaitMain { SPStaticUtils.getString("TOKEN") != old }
        assertNotEquals("", SPStaticUtils.getString("TOKEN"))
        // The new expiry, converted from seconds to milliseconds, must lie more than 24 × 3600 ×
        // 1000 ms, one day, past now.
        assertTrue(SPStaticUtils.getLong("TOKENTIMES") * 1000 - System.currentTimeMillis() > 24 * 3600 * 1000L)
    }

    @Test
    fun deepLinkOpensItsPageWithTheToken() {
        SPStaticUtils.put("TOKEN", "t1")
        // The url parameter opens in X5WebViewActivity. For this host the stored token is
        // appended, giving ...act?id=7&token=t1.
        val main = AppDriver.start(Intent(app, MainActivity::class.java).setData(Uri.parse("jpj://open?url=https://m.shop.example/act?id=7")))
        val page = generateSequence { AppDriver.started(main) }.first { it.component!!.className == X5WebViewActivity::class.java.name }
        assertEquals("https://m.shop.example/act?id=7&token=t1", page.getStringExtra("URL"))
        // a link to another site opens without the token, also when it reaches the running app
        val other = AppDriver.start(Intent(app, MainActivity::class.java).setData(Uri.parse("jpj://open?url=https://other.test/act?id=8")))
        assertEquals("https://other.test/act?id=8", generateSequence { AppDriver.started(other) }.first { it.component!!.className == X5WebViewActivity::class.java.name }.getStringExtra("URL"))
        // callActivityOnNewIntent hands the link to the existing main activity, and the last
        // intent it starts must carry that url unchanged.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, Intent(app, MainActivity::class.java).setData(Uri.parse("jpj://open?url=https://other.test/act?id=7")))
        assertEquals("https://other.test/act?id=7", generateSequence { AppDriver.started(main) }.last().getStringExtra("URL"))
    }

    @Test
    fun cartTabAsksForLoginAndBackTwiceLeaves() {
        val main = shell()
        tab(main, R.id.ShopCarFragment)
        // Without sign-in, the cart tab starts ZhLogActivity and stores 3 in STATEFLAG.
        assertEquals(ZhLogActivity::class.java.name, generateSequence { AppDriver.started(main) }.last().component!!.className)
        assertEquals(3, SPStaticUtils.getInt("STATEFLAG"))
        // The first back press only shows a toast and leaves the activity running. The second
        // press finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }

    @Test
    fun signedInTabsShowCartAndAccountAndAreTracked() {
        AppDriver.signIn(stub, "13912345678")
        val main = shell()
        tab(main, R.id.ShopCarFragment)
        // selected: s3001 x1 (59.90, 10.00 off in its activity) and s3003 x2 (29.90)
        awaitMain { main.findViewById<TextView>(R.id.tvTotalPrice).text == "合计:￥109.70" }
        // each row spans the list, so its name, price, count and buttons stand apart
        // the cart is the head of the tab's goods list: bring it into view
        views(main.window.decorView, RecyclerView::class.java).single { it.isShown && it.adapter is ShopAdapter }.scrollToPosition(0)
        // Waits until the swipe rows exist and are laid out with a width.
        awaitMain { views(main.window.decorView, SwipeItemLayout::class.java).let { r -> r.isNotEmpty() && r.all { it.width > 0 } } }
        val rows = views(main.window.decorView, SwipeItemLayout::class.java)
        // The widths are compared row by row in view-tree order.
        assertEquals(rows.map { (it.parent as View).width }, rows.map { it.width })
        // s3001 left out: nothing selected carries a discount, so only the discount line hides
        rows.first { AppDriver.texts(it).contains("保温杯 500ml") }.findViewById<View>(R.id.imgCheck).performClick()
        // With s3001 unchecked, only 2 × 29.90 = 59.80 remains.
        awaitMain { main.findViewById<TextView>(R.id.tvTotalPrice).text == "合计:￥59.80" }
        assertTrue(main.findViewById<View>(R.id.tvTotalPrice).isShown)
        assertFalse(main.findViewById<View>(R.id.linearYh).isShown)
        tab(main, R.id.mineFragment)
        awaitMain { AppDriver.texts(main.window.decorView).contains("用户5678") }
        awaitMain { positions().containsAll(listOf("2", "3")) }
        // Every recorded /v1/open/home call must carry the stored TRACKKEY as access_token.
        assertTrue(stub.server.requests("/v1/open/home").all { it["access_token"] == "trk-5f2c9a71" })
    }
}
