/*
 * Robolectric tests of the rebate channels: their goods lists, detail, search and orders, plus
 * recharge, travel, takeaway and the point tasks. Most tests reach a channel through channel,
 * which taps the home header entry whose url matches. The rest start the channel activity straight
 * from an intent or go through the Mine tab's float button. AppDriver.next follows each screen
 * that a step launches. awaitList polls the view tree until a shown RecyclerView appears whose
 * adapter has the wanted type and data. Assertions read adapter data and the stub server's
 * recorded requests by path. installed adds package entries to Robolectric's package manager, so
 * code that checks for an app finds it.
 */
package com.example.jingpinji.view

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.AppDriver
import com.example.jingpinji.R
import com.example.jingpinji.StubServerRule
import com.example.jingpinji.awaitMain
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.view.adapter.CzHfAdapter
import com.example.jingpinji.view.adapter.DDAdapter
import com.example.jingpinji.view.adapter.ElmShopAdapter
import com.example.jingpinji.view.adapter.JPFLAdapter
import com.example.jingpinji.view.adapter.JlOrderAdapter
import com.example.jingpinji.view.adapter.MainHdAdapter
import com.example.jingpinji.view.adapter.ShopAdapter
import com.example.jingpinji.view.adapter.ThirdActAdapter
import com.example.stubads.StubAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.amap.api.location.AMapLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The rebate channels: Taobao, Pinduoduo and JD goods, their detail, search
 * and orders; phone recharge, travel and takeaway.
 */
@RunWith(RobolectricTestRunner::class)
class RebateJobsTest {
    /**
     * A fresh rule for each test. Its server records every request so tests can inspect parameters
     * by path.
     */
    @get:Rule
    val stub = StubServerRule()

    /** Signs in, launches past the terms and guide and taps the home focus icon that opens [url]. */
    private fun channel(url: String): Activity {
        // shell signs in first, so the header tap runs as a signed-in user.
        val main = shell()
        val focus = awaitList<MainHdAdapter>(main) { it.datas.isNotEmpty() }
        // The position of the entry whose url matches. A url not in the data gives -1, for which
        // no holder is ever found, so the wait in tap gives up.
        tap(focus, focus.adapter!!.let { a -> (a as MainHdAdapter).datas.indexOfFirst { (it as MainInfoEntity.FocusItem).url == url } })
        // Returns the screen that the header tap launched.
        return AppDriver.next(main)
    }

    /** Signs in and launches past the terms and guide to the shell. */
    private fun shell(): Activity {
        // Signs in with AppDriver's default account, unlike the mine tests, which pass a number.
        AppDriver.signIn(stub)
        SPStaticUtils.put("ISAGREE", true)
        SPStaticUtils.put("ISGUIDE", true)
        // launch followed by next reaches the shell, because the two flags skip the first-run
        // screens.
        return AppDriver.next(AppDriver.launch())
    }

    /**
     * Registers a bare PackageInfo under each name, which is enough for a presence check on the
     * package manager to succeed.
     */
    private fun installed(vararg packages: String) = packages.forEach {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = it })
    }

    /**
     * reified A lets the safe cast choose lists by adapter class. A list counts only if ready
     * holds on its adapter and it is shown, so lists on hidden tabs are skipped. found is reset on
     * every poll, so the returned list comes from the check that passed.
     */
    private inline fun <reified A : BaseRecyclerAdapter<*>> awaitList(a: Activity, crossinline ready: (A) -> Boolean): RecyclerView {
        var found: RecyclerView? = null
        awaitMain {
            found = lists(a.window.decorView).firstOrNull { (it.adapter as? A)?.let(ready) == true && it.isShown }
            found != null
        }
        return found!!
    }

    /**
     * Pre-order collection of every RecyclerView in the subtree, nested lists included.
     */
    private fun lists(v: View): List<RecyclerView> =
        (if (v is RecyclerView) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList())

    /**
     * Scrolls first so the item is bound, then clicks its itemView once a holder exists for that
     * position.
     */
    private fun tap(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        awaitMain { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        awaitMain { true }
    }

    /** Lets answers on their way arrive (half a second of frames). */
    private fun settle() = repeat(30) { awaitMain { true } }

    /**
     * The goods signs in adapter order. The cast fails if the list's adapter is not a
     * ThirdActAdapter.
     */
    private fun signs(list: RecyclerView) = (list.adapter as ThirdActAdapter).datas.map { it.goods_sign }

    @Test
    fun taobaoChannelListsTheGoodsOfItsFirstTab() {
        val tb = channel("/taobao")
        assertTrue(tb is ThirdTbActActivity)
        val goods = awaitList<ThirdActAdapter>(tb) { it.datas.isNotEmpty() }
        assertEquals(listOf("tb1001", "tb1002"), signs(goods))
        // only the tab in view loads
        assertEquals(listOf("1"), stub.server.requests("/rebate/tao/list").map { it["type"] }.distinct())
        // The channel's activity link is requested exactly once while the channel opens.
        assertEquals(1, stub.server.requests("/rebate/tao/activity-link").size)
    }

    @Test
    fun pinduoduoChannelListsGoodsAndOpensItsActivityInTheApp() {
        // Installed before the channel opens, so the app check made while the channel is used sees
        // the package.
        installed("com.xunmeng.pinduoduo")
        val pdd = channel("/pinduoduo")
        assertTrue(pdd is ThirdActActivity)
        assertEquals(listOf("pd1001"), signs(awaitList<ThirdActAdapter>(pdd) { it.datas.isNotEmpty() }))
        // Lets pending responses land before the activity image is clicked.
        settle()
        pdd.findViewById<View>(R.id.imgPddOne).performClick()
        assertEquals("https://mobile.yangkeduo.example/bybt", AppDriver.started(pdd)!!.data.toString())
    }

    @Test
    fun jdChannelAsksForLoginBeforeItsOrders() {
        // With no stored TOKEN, the orders entry must lead to ZhLogActivity. The channel is
        // started straight from its intent with ACTFLAG 4 rather than from the header.
        SPStaticUtils.remove("TOKEN")
        val jd = AppDriver.start(Intent(RuntimeEnvironment.getApplication(), ThirdActActivity::class.java).putExtra("ACTFLAG", 4))
        assertEquals(listOf("jd1001"), signs(awaitList<ThirdActAdapter>(jd) { it.datas.isNotEmpty() }))
        jd.findViewById<View>(R.id.tvOrderJl).performClick()
        assertEquals(ZhLogActivity::class.java.name, AppDriver.started(jd)!!.component!!.className)
    }

    @Test
    fun goodsDetailBuysInThePinduoduoAppThroughItsLink() {
        installed("com.xunmeng.pinduoduo")
        val pdd = channel("/pinduoduo")
        tap(awaitList<ThirdActAdapter>(pdd) { it.datas.isNotEmpty() }, 0)
        val detail = AppDriver.next(pdd)
        assertTrue(detail is ThirdActGoodDetailActivity)
        // the name follows the channel's icon
        awaitMain { AppDriver.texts(detail.window.decorView).contains("图手工水饺 1kg") }
        detail.findViewById<View>(R.id.relaGoBuy).performClick()
        // Confirms the dialog that the buy button raised, after which an intent whose data
        // authority is the app's package name must be started.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mCustom_dialogConfrim).performClick()
        // Polls the started intents. Once one arrives the assertion runs inside the poll, and the
        // let returns true so the wait ends.
        awaitMain { AppDriver.started(detail)?.let { assertEquals("com.xunmeng.pinduoduo", it.data!!.authority); true } ?: false }
        assertEquals(listOf("pd1001"), stub.server.requests("/rebate/pdd/get-url").map { it["goods_sign"] })
    }

    @Test
    fun taobaoGoodsNeedTheTaobaoAppToBuy() {
        val tb = channel("/taobao")
        tap(awaitList<ThirdActAdapter>(tb) { it.datas.isNotEmpty() }, 1)
        val detail = AppDriver.next(tb)
        // Waits both for the detail request and for the goods name on screen before the buy button
        // is used.
        awaitMain { stub.server.requests("/rebate/tao/detail").isNotEmpty() && AppDriver.texts(detail.window.decorView).contains("图保温杯 不锈钢 500ml") }
        detail.findViewById<View>(R.id.relaGoBuy).performClick()
        // Without the app installed, the buy button shows the tbmsg string as a toast.
        assertEquals(detail.getString(R.string.tbmsg), ShadowToast.getTextOfLatestToast())
        // Once the package is installed, the same button goes on to its confirm dialog.
        installed("com.taobao.taobao")
        detail.findViewById<View>(R.id.relaGoBuy).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mCustom_dialogConfrim).performClick()
        // Baichuan's stand-in can't reach a Taobao client and says so
        assertEquals("淘宝服务不可用", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun searchFindsGoodsForTwoWordsInTheChannelsTab() {
        val tb = channel("/taobao")
        tb.findViewById<View>(R.id.relaSearch).performClick()
        val search = AppDriver.next(tb)
        settle()
        // Each word is entered and searched with tvMsg. The shown list must then hold exactly the
        // one sign paired with that word.
        for ((word, sign) in listOf("保温杯" to "tb1002", "耳机" to "tb2001")) {
            search.findViewById<EditText>(R.id.et_search_key).setText(word)
            search.findViewById<View>(R.id.tvMsg).performClick()
            assertEquals(listOf(sign), signs(awaitList<ThirdActAdapter>(search) { a -> a.datas.any { it.goods_sign == sign } }))
        }
        // Both searches carry type 1, the same value the channel's own list requests sent in the
        // first test.
        assertEquals(listOf("1", "1"), stub.server.requests("/rebate/search/list").map { it["type"] })
        // Two spaces count as no input and are rejected with a toast.
        search.findViewById<EditText>(R.id.et_search_key).setText("  ")
        search.findViewById<View>(R.id.tvMsg).performClick()
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pinduoduoOrdersShowByStatus() {
        val pdd = channel("/pinduoduo")
        pdd.findViewById<View>(R.id.tvOrderJl).performClick()
        val orders = AppDriver.next(pdd)
        assertTrue(orders is MyJlOrderActivity)
        // Waits for orders numbered with PDD. The list must hold exactly these two, in the order
        // given.
        val list = awaitList<JlOrderAdapter>(orders) { a -> a.datas.any { it.order_sn.startsWith("PDD") } }
        assertEquals(listOf("PDD20261201001", "PDD20261203001"), (list.adapter as JlOrderAdapter).datas.map { it.order_sn })
        assertTrue(stub.server.requests("/rebate/order/list").map { it["source"] to it["type"] }.contains("2" to "0"))
        // the system re-creates the screen: its tabs come back with their source and list again
        val again = AppDriver.recreate(orders)
        // The re-created activity is a new instance, so its list is searched afresh.
        awaitList<JlOrderAdapter>(again) { a -> a.datas.any { it.order_sn.startsWith("PDD") } }
    }


    @Test
    fun rechargeListsItsOffers() {
        val cz = channel("/charge-phone")
        // The header entry for /charge-phone opens CZHFActivity.
        assertTrue(cz is CZHFActivity)
        val list = awaitList<CzHfAdapter>(cz) { it.datas.isNotEmpty() }
        assertEquals(listOf("话费100元"), (list.adapter as CzHfAdapter).datas.map { it.goods_name })
    }

    @Test
    fun travelOpensOnItsRidesTab() {
        AppDriver.signIn(stub)
        // Travel is started straight from its intent after sign-in, with no shell.
        val cx = AppDriver.start(Intent(RuntimeEnvironment.getApplication(), CXActivity::class.java))
        val rides = awaitList<DDAdapter>(cx) { it.datas.isNotEmpty() }
        assertEquals(listOf("d1001"), (rides.adapter as DDAdapter).datas.map { it.dsi })
        // The travel types are requested exactly once while the rides tab opens.
        assertEquals(1, stub.server.requests("/rebate/search/get-travel-type").size)
    }

    @Test
    fun takeawayListsTheGoodsOfTheCityItIsIn() {
        shell()
        // The cast to ElmActivity exposes the presenter's location listener, which the next step
        // calls directly.
        val elm = AppDriver.start(Intent(RuntimeEnvironment.getApplication(), ElmActivity::class.java)) as ElmActivity
        // the run's location: the fix the AMap client hands to the listener it was given
        elm.presenter!!.locationListener.onLocationChanged(AMapLocation("gps").apply { adCode = "310104" })
        val list = awaitList<ElmShopAdapter>(elm) { it.datas.isNotEmpty() }
        assertEquals(listOf("elm1", "elm2"), (list.adapter as ElmShopAdapter).datas.map { it.goods_sign })
        // The ad code given to the listener goes out as city_code on the list request.
        assertTrue(stub.server.requests("/rebate/tao/elm-list").any { it["city_code"] == "310104" })
        assertEquals(1, stub.server.requests("/rebate/tao/elm-link").size)
    }

    /** Signs in, opens the point tasks from the Mine tab's float button and taps the button of task [taskId]. */
    private fun startTask(taskId: String): Activity {
        val main = shell()
        main.findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId = R.id.mineFragment
        // The float button is looked for only once the mine tab has shown it. ?. covers the moment
        // before it is in the layout.
        awaitMain { main.findViewById<View>(R.id.floatButtom)?.isShown == true }
        main.findViewById<View>(R.id.floatButtom).performClick()
        val fl = AppDriver.next(main)
        assertTrue(fl is JPFLActivity)
        val list = awaitList<JPFLAdapter>(fl) { it.datas.isNotEmpty() }
        // The row of the task with this id. Its tvOpreate button, not the row itself, starts the
        // task.
        val row = (list.adapter as JPFLAdapter).datas.indexOfFirst { it.task_id == taskId }
        awaitMain { list.findViewHolderForAdapterPosition(row) != null }
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(R.id.tvOpreate).performClick()
        return fl
    }

    /** The video task plays a ZJ reward ad through the plug-in, and the stand-in records its reward. */
    @Test
    fun pointTaskVideoRewardsThroughTheZjPlugin() {
        // StubAds is primed with an offer before the task screen starts, and cleared at the end of
        // the test.
        StubAds.offer("5307717", 517.0)
        val fl = startTask("t101")
        awaitMain { stub.server.requests("/v1/ad-task-record/task-complete").isNotEmpty() }
        // single fails unless exactly one completion request was recorded.
        val done = stub.server.requests("/v1/ad-task-record/task-complete").single()
        assertEquals("t101", done["task_id"])
        // Only the length of the sign is checked, not its value.
        assertEquals(32, done["sign"]!!.length)
        awaitMain { fl.findViewById<TextView>(R.id.tvFl).text.toString() == "30" }
        StubAds.clear()
    }

    /** The browse task lists the goods to look at, a page of them. */
    @Test
    fun pointTaskBrowseListsGoods() {
        // The browse task's button launches LLGoodActivity from the task screen.
        val browse = AppDriver.next(startTask("t201"))
        assertTrue(browse is LLGoodActivity)
        val goods = awaitList<ShopAdapter>(browse) { it.datas.isNotEmpty() }
        // A full first page of twenty goods.
        assertEquals(20, (goods.adapter as ShopAdapter).datas.size)
        // texts(goods) searches only the list's own rows.
        awaitMain { AppDriver.texts(goods).contains("纯棉毛巾 三条装") }
    }
}
