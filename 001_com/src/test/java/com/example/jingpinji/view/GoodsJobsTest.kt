/*
 * Drives the app's goods screens under Robolectric against a stub server held by a JUnit rule, and
 * checks the names, prices, tabs and totals each screen shows from the stub's answers. Most tests
 * begin with home(), tap an entry on the home screen, then use open() to start the activity that
 * tap recorded. names() reads goods names by reflection from whichever BaseRecyclerAdapter of a
 * given class holds data, and tabs() and shownPage() read tabbed screens. tapRow(), tap() and
 * focus() find and click rows or labels. Each helper waits through awaitMain before reading views,
 * so the stub's answers have reached the screen first.
 */
package com.example.jingpinji.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.AppDriver
import com.example.jingpinji.AppDriver.views
import com.example.jingpinji.R
import com.example.jingpinji.StubServerRule
import com.example.jingpinji.awaitMain
import com.example.jingpinji.model.bean.ShopXlEntity
import com.example.jingpinji.view.adapter.CoupAdapter
import com.example.jingpinji.view.adapter.HotPhAdapter
import com.example.jingpinji.view.adapter.MainHdAdapter
import com.example.jingpinji.view.adapter.NewZqAdapter
import com.example.jingpinji.view.adapter.ShopAdapter
import com.example.jingpinji.view.adapter.ShopDzAdapter
import com.example.jingpinji.view.adapter.ShopSearchAdapter
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.stx.xhb.androidx.XBanner
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/**
 * Goods screens reached from the home feed: search and its history, categories,
 * coupon zone, rankings, exchange, low price, channel and new goods,
 * best goods, newcomer zone.
 */
@RunWith(RobolectricTestRunner::class)
class GoodsJobsTest {
    /**
     * The rule supplies stub.server; tests count its recorded requests per path and read their
     * parameters, such as page or last_key.
     */
    @get:Rule
    val stub = StubServerRule()

    /** Launches after the first run and waits for the home feed. */
    private fun home(): Activity {
        // Both flags are stored before launch so the launcher goes past the first-run screens;
        // AppDriver.next then follows it to the main screen.
        SPStaticUtils.put("ISAGREE", true)
        SPStaticUtils.put("ISGUIDE", true)
        val main = AppDriver.next(AppDriver.launch())
        // The result is discarded; the call is only a wait for a ShopAdapter list with data, so
        // the home feed has answered before any test taps the screen.
        names(main, ShopAdapter::class.java)
        return main
    }

    /** Starts the screen of [cls] that [from] started last. */
    private fun <T : Activity> open(from: Activity, cls: Class<T>): T =
        cls.cast(AppDriver.start(generateSequence { AppDriver.started(from) }.last { it.component!!.className == cls.name }))!!

    /** Taps the home focus icon that opens [url]. */
    private fun focus(main: Activity, url: String) {
        // The focus grid is the first RecyclerView under the window whose adapter is a
        // MainHdAdapter.
        val grid = views(main.window.decorView, RecyclerView::class.java).first { it.adapter is MainHdAdapter }
        var i = -1
        // The lookup repeats on each wait round, because the focus data may not have arrived yet;
        // while indexOfFirst finds no row with that url, i stays -1 and the wait goes on.
        awaitMain { i = (grid.adapter as MainHdAdapter).datas.indexOfFirst { it.url == url }; i >= 0 }
        tapRow(grid, i)
    }

    /** Taps row [i] of [list], scrolled into view. */
    private fun tapRow(list: RecyclerView, i: Int) {
        // scrollToPosition only requests a scroll, so the row has no view until a layout pass
        // runs; the wait below lets that pass happen before the row is clicked.
        list.scrollToPosition(i)
        awaitMain { list.layoutManager!!.findViewByPosition(i) != null }
        list.layoutManager!!.findViewByPosition(i)!!.performClick()
    }

    /** Taps the text a person sees, or the nearest view around it that takes taps. */
    private fun tap(root: View, text: String) {
        // Takes the first TextView whose whole text equals the label, so a partial match is not
        // tapped.
        var v: View = views(root, TextView::class.java).first { it.text.toString() == text }
        // Climbs from the label toward the root, so a row whose container holds the click listener
        // is still tapped through its label.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /** The goods names of the first list of kind [cls] on [screen] that holds some. */
    private fun names(screen: Activity, cls: Class<*>) = names(screen.window.decorView, cls)

    /**
     * Returns an empty list never: the wait lasts until some adapter of kind cls holds at least
     * one item, so an empty screen keeps the test waiting.
     */
    private fun names(root: View, cls: Class<*>): List<String> {
        var list: BaseRecyclerAdapter<*>? = null
        awaitMain {
            // Only adapters that are BaseRecyclerAdapter instances count, and among those the
            // first of class cls with data wins, in the order views() returns the lists.
            list = views(root, RecyclerView::class.java).map { it.adapter }
                .filterIsInstance<BaseRecyclerAdapter<*>>().firstOrNull { cls.isInstance(it) && it.datas.isNotEmpty() }
            list != null
        }
        // Each item must have a public getName() returning a String; the name is read by
        // reflection because the item class differs from adapter to adapter.
        return list!!.datas.map { it!!.javaClass.getMethod("getName").invoke(it) as String }
    }

    /** The page a tabbed screen shows. */
    private fun shownPage(screen: Activity): View {
        val pager = screen.findViewById<ViewPager>(R.id.vp_MainPager)
        // Reads the view of the fragment the adapter gives for the current item; requireView
        // demands that this fragment's view already exists.
        return (pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem).requireView()
    }

    private fun tabs(screen: Activity): List<String> {
        // The tab strip fills in after its data arrives, so reading waits until at least one tab
        // exists.
        awaitMain { screen.findViewById<TabLayout>(R.id.tabs).tabCount > 0 }
        val tabs = screen.findViewById<TabLayout>(R.id.tabs)
        // Labels come from the tv_tab text inside each tab's custom view, not from the tab's own
        // text.
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab).text.toString() }
    }

    @Test
    fun searchShowsMatchingGoodsKeepsTheWordsAndPagesToTheEnd() {
        val main = home()
        main.findViewById<View>(R.id.linearSearch).performClick()
        val search = open(main, MainSearchActivity::class.java)
        val word = search.findViewById<EditText>(R.id.et_search_key)
        // Counting search requests before the empty-field tap proves that tap sends nothing: the
        // count must be unchanged after the toast.
        val sent = stub.server.requests("/v1/product/search-goods").size
        search.findViewById<View>(R.id.tvMsg).performClick()
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast())
        assertEquals(sent, stub.server.requests("/v1/product/search-goods").size)

        word.setText("苹果")
        search.findViewById<View>(R.id.tvMsg).performClick()
        assertEquals(listOf("烟台红富士苹果 5斤", "阿克苏苹果 10斤"), names(search, ShopSearchAdapter::class.java))
        search.findViewById<View>(R.id.img_back).performClick()
        word.setText("坚果")
        search.findViewById<View>(R.id.tvMsg).performClick()
        val first = names(search, ShopSearchAdapter::class.java)
        assertEquals(10, first.size)
        // page down: 11 goods hold the word, so the second page has one and the third none
        val refresh = search.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutSearch)
        // With 11 matching goods and 10 on the first page, page 2 brings 1 and page 3 brings none,
        // so the list ends at 11.
        for (page in listOf("2", "3")) {
            refresh.autoLoadMore()
            // Each round waits for the stub to have seen that page number and for the refresh
            // layout to settle back to None, so the next load-more starts from an idle layout.
            awaitMain { stub.server.requests("/v1/product/search-goods").any { it["page"] == page } && refresh.state == RefreshState.None }
        }
        val all = names(search, ShopSearchAdapter::class.java)
        assertEquals(11, all.size)
        assertTrue(all.all { it.contains("坚果") })

        search.findViewById<View>(R.id.img_back).performClick()
        // History lists the newest word first: the nut search came after the apple search.
        assertEquals(listOf("坚果", "苹果"), AppDriver.texts(search.findViewById(R.id.tag_history)))
        // img_del empties the history tags.
        search.findViewById<View>(R.id.img_del).performClick()
        assertEquals(emptyList<String>(), AppDriver.texts(search.findViewById(R.id.tag_history)))
    }

    @Test
    fun searchSortsByPriceBothWaysAndNarrowsToASuggestion() {
        // The search screen is started directly with TZFLAG 3, without the home screen.
        val search = AppDriver.start(Intent(RuntimeEnvironment.getApplication(), MainSearchActivity::class.java).putExtra("TZFLAG", 3))
        search.findViewById<EditText>(R.id.et_search_key).setText("坚果")
        search.findViewById<View>(R.id.tvMsg).performClick()
        val list = search.findViewById<RecyclerView>(R.id.search_recyclerivew)
        // Prices are parsed as BigDecimal so order is numeric: as text "129.00" sorts before
        // "15.90", as numbers 15.90 comes first.
        fun prices() = (list.adapter as ShopSearchAdapter).datas.map { BigDecimal(it.price) }
        awaitMain { prices().size == 10 }
        // The first tap on the price header gives ascending order (cheapest 15.90 first), the
        // second gives descending order (129.00 first).
        search.findViewById<View>(R.id.relaJg).performClick()
        awaitMain { prices().firstOrNull() == BigDecimal("15.90") }
        assertEquals(prices().sorted(), prices())
        search.findViewById<View>(R.id.relaJg).performClick()
        awaitMain { prices().firstOrNull() == BigDecimal("129.00") }
        assertEquals(prices().sortedDescending(), prices())
        val chips = search.findViewById<RecyclerView>(R.id.couponRecycler)
        // The chip is found by its name in the CoupAdapter data, and the tap narrows the 10
        // results to 2.
        tapRow(chips, (chips.adapter as CoupAdapter).datas.indexOfFirst { it.name == "有券" })
        awaitMain { prices().size == 2 }
        assertEquals(listOf("坚果礼盒 2kg", "每日坚果 30袋"), names(search, ShopSearchAdapter::class.java))
    }

    @Test
    fun categoryOpensItsGoodsUnderItsTab() {
        val main = home()
        main.findViewById<View>(R.id.linearType).performClick()
        val classes = open(main, GoodClassActivity::class.java)
        // The category grid fills in later, so its label is awaited before it is tapped.
        awaitMain { AppDriver.texts(classes.window.decorView).contains("水杯") }
        tap(classes.window.decorView, "水杯")
        val goods = open(classes, MGoodsClassActivity::class.java)
        assertEquals(listOf("全部", "水杯", "餐具"), tabs(goods))
        assertEquals(listOf("玻璃水杯 350ml", "儿童吸管杯"), names(shownPage(goods), ShopAdapter::class.java))
        // the system re-creates the screen: the tabs keep their categories
        val again = AppDriver.recreate(goods)
        assertEquals(listOf("全部", "水杯", "餐具"), tabs(again))
        assertEquals(listOf("玻璃水杯 350ml", "儿童吸管杯"), names(shownPage(again), ShopAdapter::class.java))
    }

    @Test
    fun couponZoneListsCouponGoodsOfTheFirstCategory() {
        val main = home()
        focus(main, "/coupon_zone")
        val zone = open(main, CoupGoodActivity::class.java)
        assertEquals(listOf("居家", "生鲜", "零食"), tabs(zone))
        assertEquals(listOf("玻璃水杯 350ml", "抽纸 24包"), names(shownPage(zone), ShopAdapter::class.java))
    }

    @Test
    fun hotSellersAndYesterdaysRankingPutTheTopOneInTheHeader() {
        val main = home()
        focus(main, "/hot_sale")
        val hot = open(main, HotSaleActivity::class.java)
        // The wait on the HotPhAdapter list also means the header has its data; the header holds
        // the top seller and the list starts with the next ones.
        val rest = names(hot, HotPhAdapter::class.java)
        assertEquals("抽纸 24包", hot.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("热销排行榜", hot.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("每日坚果 30袋", "不锈钢筷子 十双"), rest.take(2))
        // TZFLAG 2 opens yesterday's ranking, whose top seller and its sales count fill the
        // header.
        val yesterday = AppDriver.start(Intent(RuntimeEnvironment.getApplication(), HotSaleActivity::class.java).putExtra("TZFLAG", 2))
        names(yesterday, HotPhAdapter::class.java)
        assertEquals("每日坚果 30袋", yesterday.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("销量96", yesterday.findViewById<TextView>(R.id.tvXl).text.toString())
        // offline the ranking never arrives: a tap on the header opens nothing
        System.setProperty("jingpinji.api.base", "http://127.0.0.1:1")
        val offline = AppDriver.start(Intent(RuntimeEnvironment.getApplication(), HotSaleActivity::class.java).putExtra("TZFLAG", 1)) as HotSaleActivity
        // a day with no sales answers empty rankings: the screen stays, with no one on top
        offline.getHotGoods(emptyList())
        offline.getGoodInfo(ShopXlEntity(mutableListOf()))
        (offline.findViewById<RecyclerView>(R.id.hotRecyclerivew).adapter as HotPhAdapter).header.findViewById<View>(R.id.relaHotHeader).performClick()
        // With no top good, a tap on the header must start no activity.
        assertNull(AppDriver.started(offline))
    }

    @Test
    fun exchangeZoneListsGoodsForPoints() {
        val main = home()
        main.findViewById<View>(R.id.relaDK).performClick()
        val zone = open(main, ZkGoodActivity::class.java)
        assertEquals(listOf("纯棉毛巾 三条装", "不锈钢筷子 十双", "湿巾 80抽", "鸡胸肉 1kg", "每日坚果 7袋"), names(zone, ShopDzAdapter::class.java))
    }

    @Test
    fun lowPriceTabsListCheapGoodsCheapestFirst() {
        val main = home()
        main.findViewById<View>(R.id.relaDZ).performClick()
        val low = open(main, DZActivity::class.java)
        assertEquals(listOf("居家", "生鲜", "零食"), tabs(low))
        assertEquals(listOf("湿巾 80抽", "不锈钢筷子 十双", "玻璃水杯 350ml"), names(shownPage(low), ShopDzAdapter::class.java))
    }

    @Test
    fun channelAndNewGoodsOpenTheirLists() {
        val main = home()
        // The channel placeholder image is hidden once the channel data has come in, and only then
        // is the channel entry tapped.
        awaitMain { main.findViewById<View>(R.id.imgEmpJp).visibility == View.GONE }
        main.findViewById<View>(R.id.relativeJp).performClick()
        val channel = open(main, GoodActivity::class.java)
        assertEquals("居家好物", channel.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("保温杯 500ml", "纯棉毛巾 三条装", "玻璃水杯 350ml", "陶瓷碗 四只装", "抽纸 24包", "洗衣液 2kg"),
            names(channel, ShopDzAdapter::class.java))
        // Both entries open GoodActivity; open() takes the newest such Intent that main recorded,
        // so the second call gets the new-goods screen.
        main.findViewById<View>(R.id.relaXPSJ).performClick()
        val fresh = open(main, GoodActivity::class.java)
        assertEquals("新品上架", fresh.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("黄油曲奇 坚果味", names(fresh, ShopDzAdapter::class.java).first())
        // Exactly one new-arrival request was made, and it asked from last_key 0.
        assertEquals("0", stub.server.requests("/v1/product/new-arrival").single()["last_key"])
    }

    @Test
    fun bestGoodsListTheStarGoods() {
        val main = home()
        main.findViewById<View>(R.id.relaHot).performClick()
        val best = open(main, MXGoodActivity::class.java)
        assertEquals("明星商品", best.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("抽纸 24包", "赣南脐橙 5斤", "每日坚果 30袋", "牛腱子 1kg", "坚果礼盒 送礼装"), names(best, ShopDzAdapter::class.java))
    }

    @Test
    fun newcomerBannerOpensTheZoneWithItsTotals() {
        val main = home()
        val banner = main.findViewById<XBanner>(R.id.banNewFl)
        // The banner's real count is awaited before its inner ViewPager is driven directly.
        awaitMain { banner.realCount == 2 }
        val pager = views(banner, ViewPager::class.java).single()
        // Jumps to the second page without animation; the empty wait that follows lets the main
        // looper run the pending layout.
        pager.setCurrentItem(1, false)
        awaitMain { true }
        pager.getChildAt(1).performClick()
        val zone = open(main, NewZqActivity::class.java)
        assertEquals(listOf("湿巾 80抽", "每日坚果 7袋", "丑橘 3斤"), names(zone, NewZqAdapter::class.java))
        // The total and the count belong to the three goods listed above.
        assertEquals("共计25.81", zone.findViewById<TextView>(R.id.tvTotalMoney).text.toString())
        assertEquals("3件", zone.findViewById<TextView>(R.id.tvNum).text.toString())
    }
}
