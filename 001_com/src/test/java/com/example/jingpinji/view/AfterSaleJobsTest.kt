/*
 * Runs the after-sale screens end to end under Robolectric, checking what the views show and which
 * requests reached the server held by the StubServerRule. Each test signs in through AppDriver,
 * opens the mine tab, then moves between activities with open and last: a view is tapped, and the
 * activity that tap queued is started by hand. Every wait wraps its condition in awaitMain, and
 * the helpers read order tabs, recycler rows, the showing confirm dialog and toasts. The tests
 * rely on the order data the server returns, such as which order ids sit in which tab.
 */
package com.example.jingpinji.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.AppDriver
import com.example.jingpinji.R
import com.example.jingpinji.StubServerRule
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.api.widget.RatingBar
import com.example.jingpinji.awaitMain
import com.example.jingpinji.view.adapter.OrderAdapter
import com.example.jingpinji.view.fragment.MineFragment
import com.example.jingpinji.view.fragment.MyOrderFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import org.junit.Assert.assertArrayEquals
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
import java.io.File

/** After the purchase: orders, addresses, reviews, refunds, complaints. */
@RunWith(RobolectricTestRunner::class)
class AfterSaleJobsTest {
    /**
     * Supplies the server every test talks to; tests read its recorded requests through
     * stub.server and the uploaded files through stub.store to check what the app sent.
     */
    @get:Rule
    val stub = StubServerRule()

    /**
     * Declared as a getter, so each access asks Robolectric for the current test's application
     * instead of holding one captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs in, launches as after the first run and opens the mine tab. */
    private fun mine(): Activity {
        AppDriver.signIn(stub, "13912345678")
        // Both flags are stored before launch, so the launch flow treats the agreement and the
        // guide as already handled; next() then starts the screen the launched one opened.
        SPStaticUtils.put("ISAGREE", true)
        SPStaticUtils.put("ISGUIDE", true)
        val main = AppDriver.next(AppDriver.launch())
        // Setting the selected item id switches the bottom navigation to the mine fragment the
        // same way a tap on that item would.
        main.findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId = R.id.mineFragment
        // Waits until the tab shows 用户5678, which ends in the last four digits of the number
        // passed to signIn, so the tab has loaded this user's data.
        awaitMain { AppDriver.texts(main.window.decorView).contains("用户5678") }
        return main
    }

    /** Taps [id] on [from] and starts the screen that the tap opened last. */
    private fun open(from: Activity, id: Int): Activity {
        from.findViewById<View>(id).performClick()
        return last(from)
    }

    /** Starts the screen opened last (the most recent start comes first), dropping the others. */
    private fun last(from: Activity) = AppDriver.start(generateSequence { AppDriver.started(from) }.toList().first())

    /** The view of row [i] of [list], once the list shows it (scrolled to it). */
    private fun row(list: RecyclerView, i: Int): View {
        // When row i has no view holder yet, the condition scrolls the list towards it and returns
        // false, so a later check finds the holder once layout has bound it. The non-null
        // assertion on the next line depends on this wait having passed.
        awaitMain { list.findViewHolderForAdapterPosition(i) != null || run { list.scrollToPosition(i); false } }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Taps [button] of the confirm dialog on show. */
    private fun confirmDialog(button: Int = R.id.mCustom_dialogConfrim) {
        // Kept as a lambda so every call rereads the list of shown dialogs; the last CustomDialog
        // that is still showing is chosen, which skips any dialog dismissed earlier in the test.
        val shown = { ShadowDialog.getShownDialogs().lastOrNull { it is CustomDialog && it.isShowing } }
        awaitMain { shown() != null }
        shown()!!.findViewById<View>(button).performClick()
    }

    /** Waits for a toast showing [text] (ToastUtils shows its text in a view of its own). */
    private fun toast(text: String) = awaitMain {
        // If the latest toast carries a custom view, the text must be among that view's texts;
        // only a toast without a view is compared by exact text. The trailing == true turns "no
        // toast yet" into false, so the wait continues.
        ShadowToast.getLatestToast()?.let { it.view?.let(AppDriver::texts)?.contains(text) ?: (ShadowToast.getTextOfLatestToast() == text) } == true
    }

    /** [screen] comes back to the front, as when the screen over it closes. */
    private fun resume(screen: Activity) = InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen)

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /**
     * Sorting by the fragments' type gives a stable order, and the tests index the result that
     * way: 1 holds the unpaid order, 2 the one awaiting receipt and 3 the finished one.
     */
    private fun orders(screen: Activity) = (screen as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<MyOrderFragment>().sortedBy { it.type }

    private fun listIn(f: MyOrderFragment) = f.requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew)

    /**
     * A null data list counts as empty, so a wait on isNotEmpty can start before the first load;
     * each item is expected to be non-null.
     */
    private fun ids(f: MyOrderFragment) = ((listIn(f).adapter as OrderAdapter).datas ?: emptyList()).map { it!!.out_order_id }

    /** Hands the picture picker's answer back to [screen]: one photo made for the run. */
    private fun pickPhoto(screen: Activity): File {
        // The uptime stamp gives each call its own file name, so a second pick in the same test
        // does not overwrite the first photo.
        val file = File(app.cacheDir, "photo-${SystemClock.uptimeMillis()}.png")
        // An 8x8 PNG is enough for the upload; its bytes are compared later with what the server
        // stored.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Takes the picker launch that the tap queued; receiveResult then delivers the answer to
        // the screen together with that launch's intent.
        val picked = shadowOf(screen).nextStartedActivityForResult
        // Marked as compressed, with compressPath pointing at the same file, so whichever path the
        // screen reads leads to this file.
        val media = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true }
        shadowOf(screen).receiveResult(picked.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        return file
    }

    @Test
    fun ordersAreListedByStateSearchedCancelledAndReceived() {
        val screen = open(mine(), R.id.tv_all_order)
        val tabs = orders(screen)
        // Waits until every tab has loaded at least one order before any ids are compared.
        awaitMain { tabs.all { ids(it).isNotEmpty() } }
        assertEquals(listOf("O20240301000001"), ids(tabs[1]))
        // an unpaid order's time left reads in minutes, past the hour too
        assertEquals("61:40", (listIn(tabs[1]).adapter as OrderAdapter).formatLongToTimeStr(3700))
        assertEquals(listOf("O20240302000002"), ids(tabs[2]))
        // The all-orders tab starts with four orders.
        assertEquals(4, ids(tabs[0]).size)
        // cancel the unpaid order
        row(listIn(tabs[1]), 0).findViewById<TextView>(R.id.tvOne).performClick()
        // Uses the dialog's default confirm button; the unpaid tab must then become empty.
        confirmDialog()
        awaitMain { ids(tabs[1]).isEmpty() }
        // Jumps the pager to the fifth tab without animation so its fragment loads, then waits for
        // that tab to list two orders.
        screen.findViewById<ViewPager>(R.id.vp_MainPager).setCurrentItem(4, false)
        awaitMain { ids(tabs[4]).size == 2 }
        // a paid order reads what was paid, label then amount
        assertEquals(listOf("实付款：￥", "59.80"), AppDriver.texts(row(listIn(tabs[2]), 0).findViewById(R.id.linearPrice)))
        // confirm receipt of the one on its way
        row(listIn(tabs[2]), 0).findViewById<TextView>(R.id.tvThree).performClick()
        confirmDialog()
        // Receipt confirmation is checked only through its success toast.
        toast("确认成功")
        // search by goods name: kept in the search history
        val search = open(screen, R.id.linearSearch_or)
        type(search, R.id.et_search_key, "毛巾")
        // tvMsg is the view that runs the search on this screen.
        search.findViewById<View>(R.id.tvMsg).performClick()
        val found = search.findViewById<RecyclerView>(R.id.search_order_recyclerivew).adapter as OrderAdapter
        awaitMain { found.datas?.isNotEmpty() == true }
        // The search matches by goods name across states: both the order awaiting receipt and the
        // finished order contain the towel.
        assertEquals(listOf("O20240302000002", "O20240303000003"), found.datas!!.map { it!!.out_order_id })
        // The first match keeps the status code the server sent for it, 500.
        assertEquals("500", found.datas!![0]!!.order_status)
        // A second search screen shows 毛巾 in its history, so the first search stored the term.
        assertTrue(AppDriver.texts(open(screen, R.id.linearSearch_or).window.decorView).contains("毛巾"))
    }

    @Test
    fun addressesAreAddedEditedAndDeleted() {
        val list = open(mine(), R.id.ll_address)
        // Adds one address through the edit screen. Saving before a region is chosen must toast an
        // error; the region popup is then walked level by level, tapping each area name in turn.
        fun add(name: String, vararg areas: String, detail: String) {
            val edit = open(list, R.id.tv_add_ress)
            type(edit, R.id.et_name, name)
            type(edit, R.id.et_phone, "13912345678")
            edit.findViewById<View>(R.id.tv_add_edit).performClick()
            toast("地区不能为空")
            // The tap is repeated inside the wait until a popup is showing, in case an early tap
            // arrives before the screen can open it.
            awaitMain { edit.findViewById<View>(R.id.et_address).performClick(); shadowOf(app).latestPopupWindow?.isShowing == true }
            val popup = shadowOf(app).latestPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.rv_PopupCityList)
            for (area in areas) {
                // Read through a lambda because the popup replaces its list after each level is
                // picked.
                val data = { (popup.adapter as BaseRecyclerAdapter<*>).datas ?: emptyList<Any>() }
                awaitMain { data().contains(area) }
                row(popup, data().indexOf(area)).performClick()
            }
            type(edit, R.id.et_address_xx, detail)
            edit.findViewById<View>(R.id.tv_add_edit).performClick()
            // The edit screen finishes itself after a successful save; resume then brings the list
            // screen back to the front, as happens when the editor closes.
            awaitMain { edit.isFinishing }
            resume(list)
        }
        // Each address takes four levels: province, city, district and street.
        add("王小明", "浙江省", "杭州市", "西湖区", "北山街道", detail = "湖滨路1号")
        add("李华", "北京市", "北京市", "东城区", "东华门街道", detail = "王府井大街2号")
        val rows = list.findViewById<RecyclerView>(R.id.address_recyclerivew)
        awaitMain { rows.adapter!!.itemCount == 2 }
        // Each row joins the region names and the detail into one line; for Beijing the city name
        // appears once, although it was picked at two levels.
        assertEquals(listOf("浙江省杭州市西湖区北山街道湖滨路1号", "北京市东城区东华门街道王府井大街2号"),
            (0..1).map { row(rows, it).findViewById<TextView>(R.id.tv_info).text.toString() })
        // edit the first, delete the second
        row(rows, 0).findViewById<View>(R.id.ll_edit_address).performClick()
        val edit = last(list)
        // Waits until the editor is filled with the saved address, then changes only the detail
        // line.
        awaitMain { edit.findViewById<EditText>(R.id.et_name).text.toString() == "王小明" }
        type(edit, R.id.et_address_xx, "湖滨路9号")
        edit.findViewById<View>(R.id.tv_add_edit).performClick()
        awaitMain { edit.isFinishing }
        resume(list)
        awaitMain { row(rows, 0).findViewById<TextView>(R.id.tv_info).text.endsWith("湖滨路9号") }
        // Deletes the second row through its delete view; the count dropping to one and the
        // remaining name show which row went.
        row(rows, 1).findViewById<View>(R.id.mMsessage_item_del).performClick()
        awaitMain { rows.adapter!!.itemCount == 1 }
        assertEquals("王小明", row(rows, 0).findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun unpaidOrderTakesOnlyAnAddressThatNamesItsStreet() {
        val screen = open(mine(), R.id.tv_all_order)
        // The two requests differ only in town_id, which is empty for the first and set for the
        // second.
        for (town in listOf("", "110101001")) {
            AppDriver.post(stub, "v1/user-address/create", "token" to SPStaticUtils.getString("TOKEN"), "name" to "李华",
                "mobile" to "13912345678", "address" to "王府井大街2号", "province_id" to "110000", "city_id" to "110100",
                "area_id" to "110101", "town_id" to town, "is_set" to "0")
        }
        val unpaid = orders(screen)[1]
        awaitMain { ids(unpaid).isNotEmpty() }
        // On an unpaid row, tvTwo opens the address chooser for that order.
        row(listIn(unpaid), 0).findViewById<View>(R.id.tvTwo).performClick()
        val list = last(screen)
        awaitMain { AppDriver.texts(list.window.decorView).contains("浙江省杭州市西湖区北山街道湖滨路1号") }
        list.findViewById<View>(R.id.tv_add_ress).performClick()
        // Confirming before any row is selected only toasts and leaves the chooser open.
        toast("请选中一个地址")
        val rows = list.findViewById<RecyclerView>(R.id.address_recyclerivew)
        row(rows, 0).findViewById<View>(R.id.rlList).performClick()
        list.findViewById<View>(R.id.tv_add_ress).performClick()
        // After row 0 is chosen, its address is sent and a confirm dialog appears; cancelling it
        // keeps the chooser open.
        confirmDialog(R.id.mCustom_dialogCancel)
        row(rows, 1).findViewById<View>(R.id.rlList).performClick()
        list.findViewById<View>(R.id.tv_add_ress).performClick()
        // With row 1 chosen, the chooser finishes and hands the chosen address back in its ADDRESS
        // extra.
        awaitMain { list.isFinishing }
        assertTrue(shadowOf(list).resultIntent.getStringExtra("ADDRESS")!!.contains("北京市东城区东华门街道王府井大街2号"))
        val sent = stub.server.requests("/v1/order/update-order-address").map { it["address_id"] }
        // One update request per attempt, in the order they were made: the declined choice, then
        // the accepted one.
        assertEquals(listOf("a1", "a2"), sent)
    }

    @Test
    fun finishedOrderIsReviewedWithStarsAndAPhoto() {
        val screen = open(mine(), R.id.tv_all_order)
        val done = orders(screen)[3]
        awaitMain { ids(done).isNotEmpty() }
        row(listIn(done), 0).findViewById<View>(R.id.tvThree).performClick()
        // tvThree on a finished order opens the list of its goods to review.
        val goods = last(screen).findViewById<RecyclerView>(R.id.pj_recyclerivew)
        row(goods, 0).findViewById<View>(R.id.tvPJ).performClick()
        // The review screen was started from the goods list's activity, which is reached through
        // the list's context.
        val review = last(goods.context as Activity)
        // Touching each bar at its right edge gives full marks. After only the first bar,
        // submitting must toast that the packaging rating is still missing.
        for (id in listOf(R.id.rating_own, R.id.rating_own1, R.id.rating_own2, R.id.rating_own3)) {
            val bar = review.findViewById<RatingBar>(id)
            val t = SystemClock.uptimeMillis()
            // ACTION_DOWN at width - 1 lands on the bar's last star.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width - 1f, 1f, 0))
            if (id == R.id.rating_own) {
                // every rating is needed
                review.findViewById<View>(R.id.tv_title_right).performClick()
                toast("请选择快递包装评价")
            }
        }
        // Full marks on every bar show the top satisfaction label.
        assertEquals("非常满意", review.findViewById<TextView>(R.id.tv_leve).text.toString())
        // Camera and storage are granted first so the add-photo tap goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        row(review.findViewById(R.id.mFeedBack_recyclerView), 0).performClick()
        val photo = pickPhoto(review)
        type(review, R.id.etPj, "杯子很好用，保温效果不错")
        // Waits until the screen holds the picked photo in pics before submitting.
        awaitMain { (review as AppraiseActivity).pics.isNotEmpty() }
        review.findViewById<View>(R.id.tv_title_right).performClick()
        confirmDialog()
        awaitMain { review.isFinishing }
        // Exactly one review request: the submit made after the confirm dialog.
        val sent = stub.server.requests("/v1/review/add").single()
        // Both scores are 5 because every bar was set to full marks.
        assertEquals(listOf("O20240303000003", "s3002", "5", "5"), listOf(sent["out_order_id"], sent["sku_id"], sent["score"], sent["service_score"]))
        // pic names the stored upload, whose bytes must equal the file pickPhoto wrote.
        assertArrayEquals(photo.readBytes(), stub.store.get(sent["pic"]!!))
        // the success screen offers the order's other goods still waiting for a review
        val next = last(review)
        // After the review the next screen is the success page, not the goods list.
        assertEquals(OrderPJSucessActivity::class.java, next.javaClass)
        awaitMain { AppDriver.texts(next.window.decorView).contains("纯棉毛巾 三条装") }
    }

    @Test
    fun refundsAreListedAndOpenTheirPage() {
        val main = mine()
        // single() requires exactly one MineFragment on the main screen.
        val grid = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew)
        // The fourth entry in the mine grid opens the refund list.
        row(grid, 3).findViewById<View>(R.id.relative).performClick()
        val refunds = last(main)
        val rows = refunds.findViewById<RecyclerView>(R.id.ref_recyclerivewTs)
        awaitMain { rows.adapter!!.itemCount == 2 }
        assertTrue(AppDriver.texts(row(rows, 0)).containsAll(listOf("纯棉毛巾 三条装", "退款中")))
        // 查看详情 opens the refund's detail; a refused one can be applied for again
        assertEquals(listOf("查看详情"), AppDriver.texts(row(rows, 0).findViewById<View>(R.id.tvThree).parent as View))
        row(rows, 0).findViewById<View>(R.id.tvThree).performClick()
        // The detail opens in the browser through a URL extra that ends in this refund's id.
        assertTrue(AppDriver.started(refunds)!!.getStringExtra("URL")!!.endsWith("refund_id=r5001"))
        assertEquals(listOf("再次申请", "查看详情"), AppDriver.texts(row(rows, 1).findViewById<View>(R.id.tvTwo).parent as View))
        row(rows, 1).findViewById<View>(R.id.tvTwo).performClick()
        val apply = AppDriver.started(refunds)!!.getStringExtra("URL")!!
        // Applying again also goes through a URL: the refund form, with the order and item ids as
        // its last query parameters.
        assertTrue(apply.contains("/refund/index?") && apply.endsWith("&out_order_id=O20240303000003&order_item_id=i3"))
    }

    @Test
    fun complaintIsFiledWithAPhotoAndFoundInTheList() {
        val screen = open(mine(), R.id.tv_all_order)
        val coming = orders(screen)[2]
        awaitMain { ids(coming).isNotEmpty() }
        // Tapping the goods inside the first order row opens that order's web page.
        row(listIn(coming), 0).findViewById<RecyclerView>(R.id.myRecycler).let { row(it, 0).performClick() }
        val page = last(screen)
        // Gets the object registered under AndroidWebView so the test can call its methods
        // directly, as the page's script would.
        val bridge = shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).getJavascriptInterface("AndroidWebView") as X5WebViewActivity.JavaScriptMe
        val ids = """{"merchant_id":"m1001","out_order_id":"O20240302000002","order_item_id":"i2"}"""
        bridge.toComplain(ids)
        val shop = last(page)
        awaitMain { AppDriver.texts(shop.window.decorView).contains("优品生活馆") }
        // Picks the first shop entry, then the second reason; relaItem is the tappable part of a
        // reason row.
        row(shop.findViewById(R.id.recyclerivewShopTs), 0).performClick()
        row(shop.findViewById(R.id.recyclerivewTsReason), 1).findViewById<View>(R.id.relaItem).performClick()
        val form = last(shop)
        awaitMain { AppDriver.texts(form.window.decorView).contains("纯棉毛巾 三条装") }
        form.findViewById<View>(R.id.tvSure).performClick()
        // Submitting without a photo only toasts.
        toast("请选择图片")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        row(form.findViewById(R.id.RvHyIntroImg), 0).performClick()
        val photo = pickPhoto(form)
        // The counter shows the number of photos picked against a limit of four.
        awaitMain { form.findViewById<TextView>(R.id.tvTsPics).text.contains("1/4") }
        // a second photo, taken back with its delete handle; a tap on the first photo keeps it
        Thread.sleep(800)
        row(form.findViewById(R.id.RvHyIntroImg), 1).performClick()
        pickPhoto(form)
        awaitMain { form.findViewById<TextView>(R.id.tvTsPics).text.contains("2/4") }
        row(form.findViewById(R.id.RvHyIntroImg), 0).findViewById<View>(R.id.iv_Img).performClick()
        row(form.findViewById(R.id.RvHyIntroImg), 1).findViewById<View>(R.id.img_del).performClick()
        // The count is back at 1/4, so only the first photo is left to upload.
        awaitMain { form.findViewById<TextView>(R.id.tvTsPics).text.contains("1/4") }
        type(form, R.id.etTsSm, "商品与页面描述的颜色不一致")
        form.findViewById<View>(R.id.tvSure).performClick()
        // A successful submit shows a dialog inside the form instead of closing it.
        awaitMain { form.findViewById<View>(R.id.relaDialog).visibility == View.VISIBLE }
        val sent = stub.server.requests("/v1/complaint/submit").single()
        // images names the stored upload; its bytes match the first photo, not the removed second
        // one.
        assertArrayEquals(photo.readBytes(), stub.store.get(sent["images"]!!))
        // tvCkDetail in that dialog opens the complaint's detail, which shows the typed
        // description and the chosen reason.
        val detail = open(form, R.id.tvCkDetail)
        awaitMain { AppDriver.texts(detail.window.decorView).contains("商品与页面描述的颜色不一致") }
        assertTrue(AppDriver.texts(detail.window.decorView).contains("商品与描述不符"))
        // The same ids passed through the bridge open the complaint record, which lists the one
        // complaint just filed.
        bridge.toComplainRecord(ids)
        val record = last(page).findViewById<RecyclerView>(R.id.tsJlListRecyclerivew)
        awaitMain { record.adapter!!.itemCount == 1 }
        assertTrue(AppDriver.texts(row(record, 0)).contains("商品问题"))
    }
}
