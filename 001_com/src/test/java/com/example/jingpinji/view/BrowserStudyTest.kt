/*
 * Tests the in-app browser activity and the study fragment under Robolectric. The main test reads
 * a local HTML page's source, finds every AndroidWebView.name('arg') call in it, and invokes the
 * method of the same name on the registered JavaScript interface by reflection. It then checks the
 * activity that was started, the AddCar flag in SPStaticUtils, or the JSON the app returned by
 * loading a javascript: callback URL. Uploads are checked by comparing file bytes with what the
 * server rule stored. Further tests cover the user agent's tracking key, the sign-in and camera
 * gates on the bridge, and the study lists with their banner, videos and share panel.
 */
package com.example.jingpinji.view

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.AppDriver
import com.example.jingpinji.R
import com.example.jingpinji.StubServerRule
import com.example.jingpinji.api.widget.SwipeItemLayout
import com.example.jingpinji.awaitMain
import com.example.jingpinji.view.adapter.ShopAdapter
import com.example.jingpinji.view.fragment.CarFragment
import com.example.jingpinji.view.fragment.StudyFragment
import com.example.jingpinji.view.fragment.study.XRKTFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.stx.xhb.androidx.XBanner
import com.sylaren.baseui.video.ZQVideoPlayerStandard
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URI

/** The in-app browser's JS bridge on a local page; the study centre's lists. */
@RunWith(RobolectricTestRunner::class)
class BrowserStudyTest {
    /**
     * Supplies the server the page and cart talk to; its recorded requests and stored files are
     * what the uploads and share checks read.
     */
    @get:Rule
    val stub = StubServerRule()
    /**
     * Used for permissions, the package manager and the cache directory that test files are
     * written to.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun web(page: Activity) = page.findViewById<WebView>(R.id.webView)

    /**
     * Each call starts a new browser activity, passing the address in the URL extra that the
     * activity loads.
     */
    private fun open(url: String) = AppDriver.start(Intent(app, X5WebViewActivity::class.java).putExtra("URL", url)) as X5WebViewActivity

    /** What the app answered the page through its `<name>_callback`. */
    private fun answer(page: Activity, name: String): JsonObject {
        // The app answers a bridge call by loading javascript:<name>_callback(json); the wait
        // lasts until the last loaded URL is that call.
        awaitMain { shadowOf(web(page)).lastLoadedUrl.startsWith("javascript:${name}_callback(") }
        // Keeps everything after the first parenthesis and drops the closing one, leaving the JSON
        // argument: javascript:x_callback({"a":1}) gives {"a":1}.
        return JsonParser.parseString(shadowOf(web(page)).lastLoadedUrl.substringAfter("(").dropLast(1)).asJsonObject
    }

    private fun pick(page: Activity, media: LocalMedia) {
        // Takes the picker launch the bridge queued and answers it with one chosen item.
        val picker = shadowOf(page).nextStartedActivityForResult
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
    }

    /**
     * Writes an 8x8 PNG under the given name; the name clip.mp4 uses it too, since only the bytes
     * are compared.
     */
    private fun file(name: String) = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun localPageCallsEveryBridgeMethodAndEachReachesItsResult() {
        // Camera is granted here so the camera and picker calls go ahead without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val wechat = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        // Installing a package with a launcher activity gives toWeChat an app it can start.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = wechat.packageName })
        shadowOf(app.packageManager).addActivityIfNotPresent(wechat)
        shadowOf(app.packageManager).addIntentFilterForActivity(wechat, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val url = javaClass.getResource("/web/bridge.html")!!.toString()
        // A var, because some calls close the page and a new one replaces it.
        var page = open(url)
        assertEquals(url, shadowOf(web(page)).lastLoadedUrl)
        // Gives the activity each call must start first; calls missing from the map start nothing
        // that is checked here.
        val opens = mapOf("login" to ZhLogActivity::class, "jumpToEvalList" to OrderPJActivity::class, "toEvaluate" to AppraiseActivity::class,
            "jumpToMerchantDetail" to StoreMainActivity::class, "jumpToRefundList" to TSActivity::class, "toPay" to ShopSureOrderActivity::class,
            "toComplain" to ShopTsActivity::class, "toComplainRecord" to TsJlActivity::class, "jumpToCart" to CarActivity::class, "toLogin" to ZhLogActivity::class)
        // Matches calls such as AndroidWebView.toPay('...'); in the page source, where the quoted
        // argument is optional; a call without one yields an empty arg.
        for (call in Regex("AndroidWebView\\.(\\w+)\\((?:'(.*)')?\\);").findAll(File(URI(url)).readText())) {
            val (name, arg) = call.destructured
            // Cleared before every call, so the AddCar check below sees only what this call
            // stored.
            SPStaticUtils.remove("AddCar")
            // the picker takes a second open within 800 ms for a double tap and ignores it
            if (name == "takePhotos") Thread.sleep(800)
            val bridge = shadowOf(web(page)).getJavascriptInterface("AndroidWebView")
            // Invokes the first public method with that name; an empty argument selects the
            // no-argument form.
            bridge.javaClass.methods.first { it.name == name }.let { if (arg.isEmpty()) it.invoke(bridge) else it.invoke(bridge, arg) }
            awaitMain { true }
            // nextStartedActivity removes the entry it returns, so the refund-list case below
            // reads the second activity that call started.
            opens[name]?.let { assertEquals(name, it.java.name, shadowOf(page).nextStartedActivity.component!!.className) }
            when (name) {
                // the page asked to sign in: the user does
                "login" -> AppDriver.signIn(stub)
                "cartRefresh", "jumpToCart", "toPay" -> assertEquals(name, "1", SPStaticUtils.getString("AddCar"))
                "jumpToRefundList" -> assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
                "toWeChat" -> assertEquals(wechat, shadowOf(page).nextStartedActivity.component)
                "commonShare" -> {
                    awaitMain { page.sharePopWindow?.isShowing == true }
                    val pop = page.sharePopWindow!!
                    val channels = pop.getContentView().findViewById<RecyclerView>(R.id.mainGrideView)
                    // Waits for six channels and for laid-out children before tapping the first
                    // one.
                    awaitMain { channels.adapter!!.itemCount == 6 && channels.childCount > 0 }
                    // save the picture, then send it to WeChat (the share service's stand-in refuses)
                    channels.getChildAt(0).performClick()
                    // The first channel saves the share picture; the path is filled once it is
                    // written, and the file must not be empty.
                    awaitMain { pop.saveImgPath.isNotEmpty() }
                    assertTrue(File(pop.saveImgPath).length() > 0)
                    pop.getContentView().findViewById<View>(R.id.tvWxShare).performClick()
                    awaitMain { ShadowToast.getTextOfLatestToast()?.startsWith("分享失败") == true }
                }
                "skipCamera" -> {
                    val camera = shadowOf(page).nextStartedActivityForResult.intent
                    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
                    val shot = file("shot.png")
                    // Writes the shot to where the capture intent's EXTRA_OUTPUT points, as a
                    // camera app would, then reports success with an empty result intent.
                    app.contentResolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(shot.readBytes()) }
                    shadowOf(page).receiveResult(camera, Activity.RESULT_OK, Intent())
                    // images[0] in the callback is the stored name, whose bytes must be the
                    // shot's.
                    assertArrayEquals(shot.readBytes(), stub.store.get(answer(page, name)["images"].asJsonArray[0].asString))
                }
                "skipPhoto" -> {
                    val video = file("clip.mp4")
                    // Passes a file URI as the path and no compression, so the upload reads the
                    // original file.
                    pick(page, LocalMedia().apply { path = Uri.fromFile(video).toString(); fileName = video.name; isCompressed = false })
                    assertArrayEquals(video.readBytes(), stub.store.get(answer(page, name)["videos"].asJsonArray[0].asString))
                }
                "takePhotos" -> {
                    val photo = file("photo.png")
                    pick(page, LocalMedia().apply { path = photo.path; compressPath = photo.path; isCompressed = true })
                    val address = answer(page, name)["images"].asJsonArray[0].asString
                    // Photos are stored under the shop detail image folder.
                    assertTrue(address.contains("/jingpinji-shop/shopdetail/img/"))
                    assertArrayEquals(photo.readBytes(), stub.store.get(address))
                }
                "changeAddress" -> {
                    val chooser = shadowOf(page).nextStartedActivityForResult.intent
                    assertEquals(MyAddressActivity::class.java.name, chooser.component!!.className)
                    // The chooser answers with address text carrying address_id a1, which the
                    // page's callback must pass on.
                    shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, Intent().putExtra("ADDRESS", "{\"address_id\":\"a1\"}"))
                    assertEquals("a1", answer(page, name)["address_id"].asString)
                }
                "jumpToOrderList", "back", "toLogin" -> {
                    // These calls close the page, so a new one is opened to give later calls a
                    // live bridge.
                    assertTrue(name, page.isFinishing)
                    page = open(url)
                }
            }
            // Drops leftover starts so the next call's checks see only its own.
            shadowOf(page).clearNextStartedActivities()
        }
        // toLogin signed out: the cart is a signed-in user's
        AppDriver.signIn(stub)
        // The cart activity must host exactly one fragment, and it must be a CarFragment.
        val cart = AppDriver.start(Intent(app, CarActivity::class.java)) as FragmentActivity
        assertTrue(cart.supportFragmentManager.fragments.single() is CarFragment)
        // selected: s3001 x1 (59.90, 10.00 off) and s3003 x2 (29.90); with s3001 left out only the discount line hides
        awaitMain { cart.findViewById<TextView>(R.id.tvTotalPrice).text == "合计:￥109.70" }
        // the cart is the head of the goods list: bring it into view
        AppDriver.views(cart.window.decorView, RecyclerView::class.java).single { it.isShown && it.adapter is ShopAdapter }.scrollToPosition(0)
        // Waits until the cup's swipe row has been bound somewhere in the view tree.
        awaitMain { AppDriver.views(cart.window.decorView, SwipeItemLayout::class.java).any { AppDriver.texts(it).contains("保温杯 500ml") } }
        AppDriver.views(cart.window.decorView, SwipeItemLayout::class.java).first { AppDriver.texts(it).contains("保温杯 500ml") }
            .findViewById<View>(R.id.imgCheck).performClick()
        // With the cup (s3001) unchecked, only s3003 remains: 2 x 29.90 = 59.80, down from 59.90 -
        // 10.00 + 59.80 = 109.70.
        awaitMain { cart.findViewById<TextView>(R.id.tvTotalPrice).text == "合计:￥59.80" }
        assertTrue(cart.findViewById<View>(R.id.tvTotalPrice).isShown)
        // The discount line hides once the discounted item leaves the selection.
        assertFalse(cart.findViewById<View>(R.id.linearYhTwo).isShown)
    }

    @Test
    fun onlyTheAppsOwnPagesGetTheTrackingKeyInTheUserAgent() {
        // Stores the tracking key that the user agent should carry.
        SPStaticUtils.put("TRACKKEY", "trk-1")
        // Opens a new page for each url and reads the user agent the activity set on its web view.
        fun agent(url: String) = web(open(url)).settings.userAgentString
        // An https shop page gets the key inside a JSON suffix on the agent.
        assertTrue(agent("https://m.shop.example/goodsDetail?goods_id=g2001").endsWith("{\"access_token\":\"trk-1\"}"))
        // The local file page gets the same suffix, but with an empty token.
        assertTrue(agent(javaClass.getResource("/web/bridge.html")!!.toString()).endsWith("{\"access_token\":\"\"}"))
    }

    @Test
    fun sharingAsksToSignInFirstAndPickingNeedsTheCamera() {
        val page = open(javaClass.getResource("/web/bridge.html")!!.toString())
        val bridge = shadowOf(web(page)).getJavascriptInterface("AndroidWebView") as X5WebViewActivity.JavaScriptMe
        // No one is signed in during this test, so sharing opens the sign-in screen and sends no
        // share request.
        bridge.commonShare("""{"goods_id":"g2001","title":"保温杯 500ml","type":1}""")
        assertEquals(ZhLogActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(stub.server.requests("/v1/share/goods").isEmpty())
        // Camera has not been granted here, so skipPhoto must ask for it first.
        bridge.skipPhoto()
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(page).lastRequestedPermission.requestedPermissions.toList())
        // Answers request code 1024 with a denial; the page must then toast.
        page.onRequestPermissionsResult(1024, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        // The toast text is looked for in the toast's custom view if it has one, otherwise
        // compared as its plain text.
        awaitMain { ShadowToast.getLatestToast()?.view?.let(AppDriver::texts)?.contains("请打开相机权限") ?: (ShadowToast.getTextOfLatestToast() == "请打开相机权限") }
        // the permission request is all that was opened: no picker
        assertEquals(listOf(PackageManager.ACTION_REQUEST_PERMISSIONS), generateSequence { shadowOf(page).nextStartedActivityForResult }.filter { it.requestCode >= 0 }.map { it.intent.action }.toList())
    }

    @Test
    fun studyListsShowTheStandInsArticlesAndVideosAndOpenThem() {
        // nothing in the app adds StudyFragment to a screen: it is hosted here as a screen would
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, StudyFragment.newInstance()).commitNow()
        val tabs = host.findViewById<TabLayout>(R.id.tabs)
        // The fragment shows three tabs, in this order.
        assertEquals(listOf("好文分享", "新人课堂", "酷问酷答"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val articles = host.findViewById<RecyclerView>(R.id.goodRecycler)
        awaitMain { AppDriver.texts(articles).containsAll(listOf("新人必读：怎样省钱购物", "领券下单的三个小技巧")) }
        // The article list holds four items in all.
        assertEquals(4, articles.adapter!!.itemCount)
        // the banner's article opens in its detail page
        val banner = host.findViewById<XBanner>(R.id.mBanner)
        // realCount counts the banner's own items, two here.
        awaitMain { banner.realCount == 2 }
        val slides = AppDriver.views(banner, ViewPager::class.java).first()
        // Waits until both slides exist and have a width, so the visible one can be found by its
        // position.
        awaitMain { slides.childCount == 2 && slides.getChildAt(0).width > 0 }
        (0..1).map { slides.getChildAt(it) }.first { it.left == slides.scrollX }.performClick()
        // The slide whose left edge equals the pager's scroll offset is the one on screen; tapping
        // it opens DetailActivity with the article's address.
        val detail = AppDriver.next(host)
        assertEquals(DetailActivity::class.java, detail.javaClass)
        assertEquals("https://m.shop.example/article?id=a101", shadowOf(detail.findViewById<WebView>(R.id.detailWebView)).lastLoadedUrl)
        // the newcomer videos: views counted, a tap plays one, share opens the share panel
        host.findViewById<ViewPager>(R.id.vp_MainPager).setCurrentItem(1, false)
        val videos = host.findViewById<RecyclerView>(R.id.videoRecyclerivew)
        // Both view counts must be shown in the list.
        awaitMain { AppDriver.texts(videos).containsAll(listOf("2310", "1544")) }
        assertEquals(2, videos.adapter!!.itemCount)
        val player = AppDriver.views(videos, ZQVideoPlayerStandard::class.java).first()
        player.performClick()
        // Starting playback hides the thumbnail.
        assertEquals(View.GONE, player.thumbImageView.visibility)
        videos.getChildAt(0).findViewById<View>(R.id.img_share).performClick()
        // The share panel belongs to the XRKTFragment, a child of the study fragment, which is the
        // host's only fragment.
        val xrkt = host.supportFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance<XRKTFragment>().single()
        awaitMain { xrkt.sharePopWindow!!.isShowing }
    }
}
