/*
 * End-to-end Robolectric tests of the store and buying flows. Each test signs in or opens the main
 * shell through AppDriver, moves between activities by tapping views and then starting the
 * activity the last one asked for, and checks texts, toasts, dialogs and the requests the stub
 * server recorded. views walks the view tree, and tap finds and clicks a view by id and shown text
 * even when it sits off-screen in a RecyclerView. opened replays started intents in order. web
 * posts straight to the stub server with the saved session token, as the app's web pages do.
 * shownCode reads the picture captcha pixel by pixel.
 */
package com.example.jingpinji.view

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.AppDriver
import com.example.jingpinji.R
import com.example.jingpinji.StubServerRule
import com.example.jingpinji.api.utils.greendao.GreenDaoManager
import com.example.jingpinji.api.widget.PubTsDialog
import com.example.jingpinji.api.widget.ShopLogStateDialog
import com.example.jingpinji.api.widget.StoreGgDialog
import com.example.jingpinji.awaitMain
import com.example.jingpinji.view.adapter.MainHdAdapter
import com.example.jingpinji.view.adapter.NewShopRzAdapter
import com.example.jingpinji.view.adapter.StorePhAdapter
import com.example.jingpinji.view.fragment.StoreFragment
import com.example.jingpinji.wxapi.WXPayEntryActivity
import com.example.stubserver.StoreRoutes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.stx.xhb.androidx.XBanner
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Stores and buying: store page, store bag, paying, local merchants, QR scan, favourites. */
@RunWith(RobolectricTestRunner::class)
class StoreJobsTest {
    @get:Rule
    val stub = StubServerRule()


    /**
     * Pre-order, depth-first list of root and every descendant; the order matters because tap and
     * storeBag pick the first view that matches.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf()

    /** utilcode keeps its preferences across tests: leave none set for the next ones, as a fresh install. */
    @After
    fun forget() = SPStaticUtils.clear()

    /**
     * All text the activity's whole window shows, gathered by AppDriver.texts from the decor view.
     */
    private fun texts(a: Activity) = AppDriver.texts(a.window.decorView)

    /** Waits until [a] shows all of [shown]; on a time-out tells what it shows. */
    private fun awaitShown(a: Activity, vararg shown: String) =
        try {
            // awaitMain signals a time-out with IllegalStateException; rethrowing it as
            // AssertionError reports the shown texts as a test failure.
            awaitMain { texts(a).containsAll(shown.toList()) }
        } catch (e: IllegalStateException) {
            throw AssertionError("${a.javaClass.simpleName} shows ${texts(a)}", e)
        }

    /** Taps the shown view [id] that is, or is in a list item that shows, [text] (or the first one), scrolling lists to find it. */
    private fun tap(root: View, id: Int, text: String? = null) {
        // the list item a view is in
        fun item(v: View): View? = when (val p = v.parent) { is RecyclerView -> v; is View -> item(p); else -> null }
        // item climbs parents until the parent is a RecyclerView and returns that row, or null
        // outside any list. A match must have the id and be shown; when text is given, either the
        // view's own text equals it or its row shows it, which lets a caller pick, for example,
        // the check box of the row showing one spec.
        fun find() = views(root).firstOrNull { v ->
            v.id == id && v.isShown && (text == null || (v as? TextView)?.text == text || item(v)?.let { AppDriver.texts(it).contains(text) } == true)
        }
        // The first search runs without scrolling; only if it finds nothing is each RecyclerView
        // scrolled position by position, and the main looper lays out the new rows before the next
        // search.
        var found = find()
        for (list in views(root).filterIsInstance<RecyclerView>()) {
            for (pos in 0 until (list.adapter?.itemCount ?: 0)) {
                if (found != null) break
                list.scrollToPosition(pos)
                awaitMain { true }
                found = find()
            }
        }
        // If no position ever shows the view, this throws NullPointerException and fails the test
        // at the tap.
        var v = found!!
        // The matched view may be a child without a listener, such as an icon in a clickable row,
        // so the click goes to the nearest ancestor that has one.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        awaitMain { true }
    }

    /** The activity [from] started last that is a [cls], started in turn. */
    private fun opened(from: Activity, cls: Class<*>): Activity =
        AppDriver.start(generateSequence { AppDriver.started(from) }.last { it.component!!.className == cls.name })

    /**
     * generateSequence calls AppDriver.started until it yields null, so this gives the class name
     * of the newest intent from that activity, or null when there is none.
     */
    private fun startedLast(from: Activity) = generateSequence { AppDriver.started(from) }.lastOrNull()?.component?.className

    /** A request as the app's web pages make it, with the session token. */
    private fun web(path: String, vararg fields: Pair<String, String>): String {
        // Callers pass paths such as "v1/order/create", which are appended to the base URL as they
        // are.
        val c = URL(stub.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // This is the token the signed-in app saved, so the server ties the request to the same
        // account.
        c.setRequestProperty("token", SPStaticUtils.getString("TOKEN"))
        // Form body: each pair becomes key=value with the value URL-encoded in UTF-8, and pairs
        // are joined by &, for example merchant_id=m1001.
        c.outputStream.use { o -> o.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
        // Reading the input stream sends the request; an HTTP error status makes HttpURLConnection
        // throw IOException here, which fails the test.
        return c.inputStream.bufferedReader().readText()
    }

    /** Signed in, from the home banner of a store's ordering page (/merchant, source 2) to its bag. */
    private fun storeBag(): Activity {
        AppDriver.signIn(stub)
        val main = AppDriver.shell()
        val banner = main.findViewById<XBanner>(R.id.banner)
        // The banner must hold its three items before paging, because the store entry is item 2.
        awaitMain { banner.realCount == 3 }
        val pager = views(banner).filterIsInstance<ViewPager>().first()
        // Jumps to page 2 without animation.
        pager.setCurrentItem(2, false)
        awaitMain { true }
        // The first entry views gives is the pager itself, hence drop(1); the child whose left
        // edge equals the current scroll offset is the page on screen.
        views(pager).drop(1).first { it.left == pager.scrollX }.performClick()
        val bag = opened(main, StoreCarMainActivity::class.java)
        // Waits until the bag has loaded the account's existing contents; the callers' totals
        // start from 109.70.
        awaitMain { bag.findViewById<TextView>(R.id.tvTotalPrice).text == "合计:￥109.70" }
        tap(bag.window.decorView, R.id.relaCarLogo)
        return bag
    }

    @Test
    fun storePageFromTheHomeFeed() {
        AppDriver.signIn(stub)
        val main = AppDriver.shell()
        // The home list must have been requested before the store's row can appear in the feed.
        awaitMain { stub.server.requests("/v1/home/list").isNotEmpty() }
        tap(main.window.decorView, R.id.linearHzs, "优品生活馆")
        val store = opened(main, StoreMainActivity::class.java)
        awaitShown(store, "优品生活馆", "已售1268件", "纯棉毛巾 三条装")
        // Goods of another store do not appear on this store's page.
        assertFalse(texts(store).contains("沃柑 5斤"))
        // at the top the bar's background is faded out; its icons still show
        awaitMain { store.findViewById<View>(R.id.ll_title_sec).alpha == 0f }
        for (icon in listOf(R.id.imgStoreback, R.id.imgSearchIcon, R.id.imgShareIcon)) {
            val v = store.findViewById<View>(icon)
            // The icon and every ancestor must be fully opaque, so only the bar's background fades
            // and not the icons.
            assertTrue(v.isShown && generateSequence(v) { it.parent as? View }.all { it.alpha == 1f })
        }
        tap(store.window.decorView, R.id.tvLjLq)
        awaitMain { ShadowToast.getTextOfLatestToast() == "领取成功" }
        tap(store.window.decorView, R.id.linear_tg)
        // The cast fails with ClassCastException if the newest dialog is of any other type.
        assertTrue((ShadowDialog.getLatestDialog() as StoreGgDialog).isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        tap(store.window.decorView, R.id.imgShareIcon)
        awaitMain { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        // Opening the share popup first sends /v1/share/goods, and its type field must be 10.
        assertEquals("10", stub.server.requests("/v1/share/goods")[0]["type"])
        tap(store.window.decorView, R.id.relaStoreHeader)
        val detail = opened(store, ShopDetailActivity::class.java)
        awaitShown(detail, "杭州市西湖区文三路100号")
        tap(detail.window.decorView, R.id.ll_shopzz)
        val code = opened(detail, PicCodeActivity::class.java)
        awaitMain { stub.server.requests("/v1/common/get-code").isNotEmpty() }
        // The captcha digits are read from the bitmap and typed in; confirming finishes the code
        // page, which then opens the licence page.
        code.findViewById<EditText>(R.id.vet1).setText(shownCode(code.findViewById(R.id.imgPicCode)))
        tap(code.window.decorView, R.id.tvSure)
        awaitMain { code.isFinishing }
        val licence = opened(code, StoreZJActivity::class.java)
        // The licence image path comes to the licence page as an intent extra.
        assertTrue(licence.intent.getStringExtra("LICENSEIMG")!!.endsWith("img/store/license/m1001.png"))
    }

    /**
     * The four digits [view] shows, read as a person reads them: the stand-in draws each in a
     * 25x40 cell of its 100x40 picture as seven-segment strokes (box 14x28 at (6, 6), 4 thick).
     */
    private fun shownCode(view: ImageView): String {
        // The picture arrives asynchronously, so this waits until a bitmap is set.
        awaitMain { view.drawable is BitmapDrawable }
        val picture = (view.drawable as BitmapDrawable).bitmap
        // Each segment's sample point, relative to the stroke box, lies on that segment's stroke.
        val points = mapOf('a' to (7 to 2), 'b' to (12 to 7), 'c' to (12 to 21), 'd' to (7 to 26), 'e' to (2 to 21), 'f' to (2 to 7), 'g' to (7 to 14))
        // A digit is its index here. The lit letters must equal an entry exactly; for example,
        // only b and c lit gives "bc", which is 1.
        val digits = listOf("abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg")
        // Points are scaled from the 100x40 layout to the real bitmap size. For digit i = 1 and
        // segment a on a 100x40 bitmap, x = 25 + 6 + 7 = 38 and y = 6 + 2 = 8. A point is lit when
        // its red channel is below 128. filter keeps the a-to-g insertion order of mapOf, so the
        // joined string matches the table directly.
        return (0 until 4).map { i ->
            val lit = points.filter { (_, p) ->
                Color.red(picture.getPixel((25 * i + 6 + p.first) * picture.width / 100, (6 + p.second) * picture.height / 40)) < 128
            }.keys.joinToString("")
            // indexOf gives -1 for a pattern that is in no entry.
            digits.indexOf(lit)
        }.joinToString("")
    }

    @Test
    fun storeSearchFindsTheStoresOwnGoodsHoldingTheWord() {
        // This test runs without AppDriver.signIn.
        val main = AppDriver.shell()
        awaitMain { stub.server.requests("/v1/home/list").isNotEmpty() }
        tap(main.window.decorView, R.id.linearHzs, "优品生活馆")
        val store = opened(main, StoreMainActivity::class.java)
        tap(store.window.decorView, R.id.imgSearchIcon)
        val search = opened(store, MainSearchActivity::class.java)
        search.findViewById<EditText>(R.id.et_search_key).setText("毛巾")
        tap(search.window.decorView, R.id.tvMsg)
        awaitShown(search, "纯棉毛巾 三条装")
        assertFalse(texts(search).contains("保温杯 500ml"))
        // The search request carries the store's merchant_id, which keeps the results to this
        // store.
        assertEquals("m1001", stub.server.requests("/v1/product/search-goods").last()["merchant_id"])
        // another store's goods are not found here
        tap(search.window.decorView, R.id.img_back)
        search.findViewById<EditText>(R.id.et_search_key).setText("沃柑")
        tap(search.window.decorView, R.id.tvMsg)
        // A search with no hits shows the no-result view instead of a list.
        awaitMain { search.findViewById<View>(R.id.ll_no_search_info).isShown }
    }

    /** Adds [sku] of the goods priced [price] from the store's goods grid through the spec panel. */
    private fun addToBag(bag: Activity, price: String, sku: String) {
        // The goods tile is picked by the row that shows its price.
        tap(bag.window.decorView, R.id.linearCarLogo, price)
        // Spec tags load after the panel opens, so this waits for the tag showing sku before
        // tapping it.
        awaitMain { views(bag.window.decorView).any { it.id == R.id.item_tag && it.isShown && (it as TextView).text == sku } }
        tap(bag.window.decorView, R.id.item_tag, sku)
        tap(bag.window.decorView, R.id.tvSkuSure)
        // the spec panel closes once the bag has taken it
        awaitMain { !bag.findViewById<View>(R.id.mxLinear).isShown }
    }

    @Test
    fun storeBagTakesTwoGoodsAndACountChange() {
        val bag = storeBag()
        addToBag(bag, "59.90", "黑色 500ml")
        addToBag(bag, "29.90", "蓝色 三条装")
        // 109.70 + 59.90 + 29.90 = 199.50: the starting total plus one of each added item.
        awaitMain { texts(bag).contains("黑色 500ml") && bag.findViewById<TextView>(R.id.tvTotalPrice).text == "合计:￥199.50" }
        // the count typed on the number keyboard
        tap(bag.window.decorView, R.id.tvNum, "黑色 500ml")
        val keyboard = ShadowDialog.getLatestDialog().window!!.decorView
        // Keys are clicked by their shown labels: first the delete key clears the current count,
        // then 2 is typed, giving the count of 2 that the total below assumes.
        for (key in listOf("删除", "2")) views(keyboard).first { (it as? TextView)?.text == key }.performClick()
        tap(keyboard, R.id.tvComp)
        // s3001 x1 (59.90, 10.00 off), s3003 x3 (29.90), s3002 x2 (59.90)
        awaitMain { bag.findViewById<TextView>(R.id.tvTotalPrice).text == "合计:￥259.40" }
        tap(bag.window.decorView, R.id.tvJs)
        // Checkout opens a web page whose URL carries the session token and source=2.
        assertTrue(AppDriver.started(bag)!!.getStringExtra("URL")!!.contains("orderConfirm?token=${SPStaticUtils.getString("TOKEN")}&source=2"))
        // s3001 left out: nothing selected carries a discount, so only the discount line hides
        tap(bag.window.decorView, R.id.imgCheck, "白色 500ml")
        // 259.40 - 49.90 = 209.50: the unchecked row's discounted price drops out of the total.
        awaitMain { bag.findViewById<TextView>(R.id.tvTotalPrice).text == "合计:￥209.50" }
        // Losing the discount hides only the discount line; the total stays shown.
        assertTrue(bag.findViewById<View>(R.id.tvTotalPrice).isShown)
    }

    @Test
    fun checkoutReachesPaymentWhichStaysUnpaidAndTheResult() {
        val bag = storeBag()
        tap(bag.window.decorView, R.id.tvJs)
        val page = opened(bag, X5WebViewActivity::class.java)
        // the order page places the order, then hands it to the app to pay
        val order = Regex("\"out_trade_no\":\"(\\w+)\"").find(web("v1/order/create", "merchant_id" to "m1001"))!!.groupValues[1]
        // The WebView shadow returns the page's JavaScript interface registered as AndroidWebView,
        // and toPay is then called on it by reflection, as page script would.
        val bridge = shadowOf(views(page.window.decorView).filterIsInstance<WebView>().first()).getJavascriptInterface("AndroidWebView")
        bridge.javaClass.getMethod("toPay", String::class.java).invoke(bridge, "{\"out_trade_no\":\"$order\"}")
        val pay = opened(page, ShopSureOrderActivity::class.java)
        // The pay page loads the order's amount, which equals the bag total.
        awaitMain { pay.findViewById<TextView>(R.id.tv_money).text == "109.70" }
        for (app in listOf("com.tencent.mm", "com.eg.android.AlipayGphone")) {
            // Both payment apps are registered as installed with the package manager shadow before
            // paying.
            shadowOf(pay.packageManager).installPackage(PackageInfo().apply { packageName = app })
        }
        tap(pay.window.decorView, R.id.img_zfb)
        tap(pay.window.decorView, R.id.tv_sure)
        // The first attempt ends with the toast for an unfinished payment.
        awaitMain { ShadowToast.getTextOfLatestToast() == "支付未完成" }
        tap(pay.window.decorView, R.id.img_wx)
        tap(pay.window.decorView, R.id.tv_sure)
        awaitMain { stub.server.requests("v1/payment/buy").size == 2 }
        // There is one buy request per attempt, and each carries the type of the tapped method:
        // 10, then 2.
        assertEquals(listOf("10", "2"), stub.server.requests("v1/payment/buy").map { it["type"] })
        val payments = stub.server.part(StoreRoutes::class.java)
        // After both attempts the stub server still holds the order as unpaid, and no result page
        // has been started.
        assertFalse(payments.paid(order))
        assertTrue(startedLast(pay) != PayResActivity::class.java.name)
        // the payment service is told the order is paid; WeChat then answers the app
        payments.setPaid(order)
        // A WXPayEntryActivity built directly receives a success response with errCode 0.
        val wechat = Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent()).setup().get()
        wechat.onResp(PayResp().apply { errCode = 0 })
        val result = opened(pay, PayResActivity::class.java)
        assertTrue(texts(result).containsAll(listOf("109.70", "微信支付")))
        // The result page also reports back to the server.
        awaitMain { stub.server.requests("v1/payment/active-callback").isNotEmpty() }
    }

    @Test
    fun wechatWithBalanceThatTheServerSetsIsPaidSo() {
        storeBag()
        val order = Regex("\"out_trade_no\":\"(\\w+)\"").find(web("v1/order/create", "merchant_id" to "m1001"))!!.groupValues[1]
        val intent = Intent(RuntimeEnvironment.getApplication(), ShopSureOrderActivity::class.java).putExtra("GOODID", order)
        // offline the payment ways never arrive: a tap on WeChat only picks it
        System.setProperty("jingpinji.api.base", "http://127.0.0.1:1")
        val offline = AppDriver.start(intent)
        tap(offline.window.decorView, R.id.img_wx)
        assertTrue(offline.findViewById<View>(R.id.img_wx).isSelected)
        // The base is restored before the second start, so this page loads from the stub server.
        System.setProperty("jingpinji.api.base", stub.server.baseUrl())
        val pay = AppDriver.start(intent) as ShopSureOrderActivity
        awaitMain { pay.findViewById<TextView>(R.id.tv_money).text == "109.70" }
        shadowOf(pay.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // the server turns WeChat with balance on and locks it: paid as such, also after picking WeChat again
        pay.getShopPayType(pay.payTypeList!!.apply { list[2].status = 1; list[2].is_use = 1 })
        tap(pay.window.decorView, R.id.tv_sure)
        tap(pay.window.decorView, R.id.img_zfb)
        tap(pay.window.decorView, R.id.img_wx)
        tap(pay.window.decorView, R.id.tv_sure)
        awaitMain { stub.server.requests("v1/payment/buy").size == 2 }
        // Both buy requests carry type 9, even after switching to the other method and back.
        assertEquals(listOf("9", "9"), stub.server.requests("v1/payment/buy").map { it["type"] })
    }

    @Test
    fun localMerchantsAndStoreSearch() {
        val main = AppDriver.shell()
        // The home feature list is found by its adapter type; its first item is the
        // local-merchants entry.
        val focus = views(main.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is MainHdAdapter }
        awaitMain { focus.childCount > 0 }
        focus.getChildAt(0).performClick() // 当地商家
        val dp = opened(main, ShopDpActivity::class.java)
        awaitShown(dp, "04", "优品生活馆", "59.90")
        tap(dp.window.decorView, R.id.relaDpSearch)
        val search = opened(dp, SearchShopActivity::class.java)
        search.findViewById<EditText>(R.id.et_search_key).setText("鲜果")
        tap(search.window.decorView, R.id.tvMsg)
        awaitShown(search, "鲜果农场店")
        // The search word is stored in the GreenDao search history.
        assertEquals(listOf("鲜果"), GreenDaoManager().findShop()!!.map { it.resultTag })
        tap(search.window.decorView, R.id.tvGoShop)
        // Entering the found store passes that store's id in the intent.
        assertEquals("m1002", AppDriver.started(search)!!.getStringExtra("STOREID"))
        // the system re-creates the page: the new-shop and ranking tabs keep their lists
        val again = AppDriver.recreate(dp) as FragmentActivity
        // After recreate, each StoreFragment's list still holds its adapter, in this order.
        assertEquals(listOf(NewShopRzAdapter::class.java, StorePhAdapter::class.java), again.supportFragmentManager.fragments
            .filterIsInstance<StoreFragment>().map { it.requireView().findViewById<RecyclerView>(R.id.mtRecyclerivew).adapter!!.javaClass })
    }

    @Test
    fun scanningAMerchantCodeLogsIntoItsBackOffice() {
        AppDriver.signIn(stub)
        val main = AppDriver.shell()
        tap(main.window.decorView, R.id.imgSm)
        // The scan activity is the newest intent the shell started.
        val scan = generateSequence { AppDriver.started(main) }.last()
        assertEquals(CaptureActivity::class.java.name, scan.component!!.className)
        // This is the text the scanner returns; receiveResult then delivers it to the shell as the
        // scan activity's result.
        val decoded = BarcodeResult(Result("{\"code_type\":1,\"code_id\":\"qr-m1001-7f31\",\"param\":{\"login_token\":\"\"}}", null, null, BarcodeFormat.QR_CODE), null)
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, CaptureManager.resultIntent(decoded, null))
        val login = opened(main, ShopLogActivity::class.java)
        // the login answer is in once the wait dialog is gone
        awaitMain { stub.server.requests("/merchant/login/code-login").isNotEmpty() && ShadowDialog.getLatestDialog()?.isShowing != true }
        // Confirms the login once the answer has arrived.
        tap(login.window.decorView, R.id.tvLog)
        awaitMain { ShadowToast.getTextOfLatestToast() == "登录成功" }
        assertTrue(login.isFinishing)
    }

    @Test
    fun scannedCodesOfNoMerchantAreRefused() {
        AppDriver.signIn(stub)
        val main = AppDriver.shell()
        // text that names param but is no JSON, and a merchant_id with no value
        for ((code, notice) in listOf("{\"param\":" to "请扫描鲸品集商家后台二维码", "merchant_id" to "该二维码无效")) {
            tap(main.window.decorView, R.id.imgSm)
            val scan = generateSequence { AppDriver.started(main) }.last()
            // Each pass feeds one text as a scan result, and the shell answers with that text's
            // toast.
            shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                CaptureManager.resultIntent(BarcodeResult(Result(code, null, null, BarcodeFormat.QR_CODE), null), null))
            awaitMain { ShadowToast.getTextOfLatestToast() == notice }
        }
    }

    @Test
    fun merchantLoginRefusalsShowTheirNotice() {
        // Signs in with a second account number; the last refusal below depends on which account
        // is signed in.
        AppDriver.signIn(stub, "13800000009")
        val app = RuntimeEnvironment.getApplication()
        AppDriver.start(Intent(app, ShopLogActivity::class.java).putExtra("CODEID", "qr-unknown"))
        // An unknown code id ends with a toast, not a dialog.
        awaitMain { ShadowToast.getTextOfLatestToast() == "验证失败" }
        // a disabled merchant's code, then a code of a merchant this account doesn't own
        for ((code, notice) in listOf("qr-m1003-90ab" to "您的商家账号已被禁用，请联系鲸品集官方客服处理", "qr-m1001-7f31" to "您的账号为非商家用户")) {
            AppDriver.start(Intent(app, ShopLogActivity::class.java).putExtra("CODEID", code))
            awaitMain { (ShadowDialog.getLatestDialog() as? ShopLogStateDialog)?.findViewById<TextView>(R.id.tvContent)?.text == notice }
            // The dialog's acknowledge button closes it before the next code is tried.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvKnow).performClick()
        }
    }

    @Test
    fun favouriteAddedOnItsPageIsListedAndRemoved() {
        AppDriver.signIn(stub)
        // The favourite is added on the server before the app opens, so the list already holds it.
        web("v1/product/add-favor", "goods_id" to "g2002")
        val main = AppDriver.shell()
        // Switches the bottom navigation to the mine tab, which shows the account name and the
        // favourites entry.
        main.findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId = R.id.mineFragment
        awaitMain { texts(main).contains("用户0000") }
        tap(main.window.decorView, R.id.ll_Sc)
        val sc = opened(main, SCActivity::class.java)
        awaitMain { texts(sc).containsAll(listOf("我的收藏(1)", "纯棉毛巾 三条装")) }
        // The title's right button, the row's check box and the remove button select the item, and
        // a confirmation dialog follows.
        tap(sc.window.decorView, R.id.tv_title_right)
        tap(sc.window.decorView, R.id.imgCheck)
        tap(sc.window.decorView, R.id.qxSc)
        val confirm = ShadowDialog.getLatestDialog() as PubTsDialog
        confirm.findViewById<View>(R.id.mCustom_dialogConfrim).performClick()
        awaitMain { texts(sc).contains("我的收藏(0)") }
        // The removal request names the goods added at the start.
        assertEquals("g2002", stub.server.requests("/v1/product/del-favor")[0]["goods_id"])
    }
}
