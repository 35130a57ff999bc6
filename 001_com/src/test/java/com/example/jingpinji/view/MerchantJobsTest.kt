/*
 * Walks a signed-in user through the merchant application flow under Robolectric, against the stub
 * server whose MerchantRoutes part acts as the reviewer. open() and opened() tap a view and then
 * start the Intent the tapped activity recorded, and settings() and entry() chain them from the
 * launcher to the entry screen. Form checks are read from toasts (shows, toast, tapUntil), popups
 * from the application shadow's latest popup window, and photos are handed back as picker results
 * made from small PNGs generated for the run. Some tests reach later states by posting straight to
 * the stub with applied() or AppDriver.post and then calling review(). Assertions compare the
 * parameters the stub recorded and the bytes it stored for each uploaded picture.
 */
package com.example.jingpinji.view

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.AppDriver
import com.example.jingpinji.R
import com.example.jingpinji.StubServerRule
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.api.widget.ShopStateDialog
import com.example.jingpinji.awaitMain
import com.example.jingpinji.model.bean.ShopRzXqEntity
import com.example.jingpinji.view.adapter.ShopTypeItemAdapter
import com.example.stubserver.MerchantRoutes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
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

/** Merchant application: intro, entry, type, identity, form, categories or brand, submit, review states, changes. */
@RunWith(RobolectricTestRunner::class)
class MerchantJobsTest {
    /**
     * The rule gives the stub server, whose requests and picture store the tests inspect, and
     * MerchantRoutes, which the tests use to review applications.
     */
    @get:Rule
    val stub = StubServerRule()

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The same mobile signs in, fills the form and is expected back in the sent fields and on the
     * change-of-subject screen.
     */
    private val mobile = "13912345678"
    private val code = "91330106MA2B3C4D5E"

    /** Signs in and goes from the launcher through the mine tab to the settings screen. */
    private fun settings(): Activity {
        AppDriver.signIn(stub, mobile)
        val main = AppDriver.shell()
        // Setting the selected item switches the bottom navigation to the mine tab; the settings
        // icon exists only after that fragment's view is created, hence the wait.
        main.findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId = R.id.mineFragment
        awaitMain { main.findViewById<View>(R.id.iv_set) != null }
        return open(main, R.id.iv_set)
    }

    /** From settings' merchant entry through the intro's start button to the entry screen. */
    private fun entry(set: Activity): Activity {
        val intro = open(set, R.id.ll_shop)
        awaitMain { AppDriver.texts(intro.window.decorView).contains("流量扶持") }
        // The check-apply request count is taken before the start tap and the wait needs a new
        // one, so the entry screen's state check has answered before a test reads it.
        val asked = stub.server.requests("/v1/merchant/check-apply").size
        return open(intro, R.id.tvStartRz).also { awaitMain { stub.server.requests("/v1/merchant/check-apply").size > asked } }
    }

    /** The ordinary-merchant card, then the type 个人商家: the identity screen, once it shows the masked name. */
    private fun person(entry: Activity): Activity {
        val types = open(entry, R.id.llPtShop)
        val typeList = types.findViewById<RecyclerView>(R.id.recyRzType)
        awaitMain { AppDriver.texts(typeList).contains("个人商家") }
        // Each type is a row of a nested list with a ShopTypeItemAdapter; the children of all such
        // lists are flattened and the first showing the individual type is clicked.
        AppDriver.views(typeList, RecyclerView::class.java).filter { it.adapter is ShopTypeItemAdapter }
            .flatMap { l -> (0 until l.childCount).map(l::getChildAt) }.first { AppDriver.texts(it).contains("个人商家") }.performClick()
        // The identity screen counts as ready once it shows the masked name "**明".
        return opened(types).also { awaitMain { text(it, R.id.tvName) == "**明" } }
    }

    /**
     * Taps [id] on [from] and starts the screen it opened last; with [again], taps until one opens
     * (the form's checks wait for its uploads).
     */
    private fun open(from: Activity, id: Int, again: Boolean = false): Activity {
        // Clears Intents recorded earlier; the loop ends only when started() returns null, so each
        // call takes one recorded Intent and afterwards only this tap's Intent can be picked up.
        while (AppDriver.started(from) != null) continue
        tap(from, id)
        // With again set, each wait round with nothing started taps once more, because the form's
        // checks refuse to go on while uploads are pending.
        return opened(from) { if (again) tap(from, id) }
    }

    /** Starts the screen [from] opened last, once it has opened one; runs [meanwhile] until then. */
    private fun opened(from: Activity, meanwhile: () -> Unit = {}): Activity {
        var next: Intent? = null
        awaitMain {
            // Takes one recorded Intent per round; since open() cleared the queue before tapping,
            // it is the one the tap produced.
            next = generateSequence { AppDriver.started(from) }.firstOrNull()
            if (next == null) meanwhile()
            next != null
        }
        return AppDriver.start(next!!)
    }

    /** Whether the last toast shows [text] (utilcode's ToastUtils shows its text in a view of its own). */
    private fun shows(text: String) =
        ShadowToast.getLatestToast()?.let { it.view?.let(AppDriver::texts)?.contains(text) ?: (ShadowToast.getTextOfLatestToast() == text) } == true

    private fun toast(text: String) = awaitMain { shows(text) }

    /** Taps [id] until the screen answers with [text] (once a request or an upload it waits for has come back). */
    private fun tapUntil(a: Activity, id: Int, text: String) = awaitMain { tap(a, id); shows(text) }

    private fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The popup list a tap on [id] opened (its taps are refused within 3 s of the last popup). */
    private fun popup(a: Activity, id: Int, list: Int): RecyclerView {
        // The popup shown before is remembered, so only a new, showing popup ends the retapping.
        val before = shadowOf(app).latestPopupWindow
        awaitMain { tap(a, id); shadowOf(app).latestPopupWindow.let { it != null && it != before && it.isShowing } }
        return shadowOf(app).latestPopupWindow.contentView.findViewById(list)
    }

    /** The view of row [i] of [list], once the list shows it (scrolled to it) with [text]. */
    private fun row(list: RecyclerView, i: Int, text: String? = null): View {
        // A row counts only once it is bound and, if text is given, shows it; until then each
        // round asks the list to scroll to it.
        val shown = { list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { text == null || AppDriver.texts(it).contains(text) } }
        awaitMain { shown() != null || run { list.scrollToPosition(i); false } }
        return shown()!!
    }

    /** Taps [id] until the photo picker opens and answers with a photo made for the run, which the screen uploads. */
    private fun photo(a: Activity, id: Int): File {
        // The permissions are granted first, so the tap can reach the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val file = File(app.cacheDir, "merchant-$id.png")
        // The 8×8 bitmap is filled with a colour taken from the view id, so each target view gets
        // different bytes and each stored upload can be matched to its field.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(id) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        var picker: Intent? = null
        // Drains earlier for-result starts so the picker Intent caught below comes from this tap.
        while (shadowOf(a).nextStartedActivityForResult != null) continue
        awaitMain { tap(a, id); picker = shadowOf(a).nextStartedActivityForResult?.intent; picker != null }
        // The media points both its path and its compressed path at the generated file, so either
        // one sends these bytes.
        val media = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true }
        // Delivers RESULT_OK with the picker's result data to the screen, which then uploads the
        // file.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        return file
    }

    /** The merchant state dialog on show. */
    private fun stateDialog(): Dialog {
        // Takes the last ShopStateDialog that is still showing, so a dismissed one is not
        // returned.
        val shown = { ShadowDialog.getShownDialogs().lastOrNull { it is ShopStateDialog && it.isShowing } }
        awaitMain { shown() != null }
        return shown()!!
    }

    /** The fields the form sends for the store of these tests, with pictures already uploaded. */
    private fun fields(vararg more: Pair<String, String>): Array<Pair<String, String>> {
        // Every picture field gets the same stub URL, so the application counts as having all its
        // uploads done.
        val pic = stub.server.baseUrl() + "img/store/licence.png"
        return arrayOf("token" to SPStaticUtils.getString("TOKEN"), "name" to "鲸选优品小店", "license_code" to code,
            "legal_name" to "张小明", "idcard_num" to "330106199001011234", "legal_mobile" to mobile, "province" to "330000",
            "city" to "330100", "area" to "330106", "idcard_front" to pic, "idcard_back" to pic, "business_licences" to pic,
            "bank_licences" to pic, "category" to "101", "brand_name" to "自有品牌", "brand_type_new" to "1", "brand_pic" to pic, *more)
    }

    /** Submits an application at the server stand-in as the form would, for the tests of what follows it. */
    private fun applied(type: String, entityType: String, earnest: String) =
        AppDriver.post(stub, "v1/merchant/apply", *fields("type" to type, "entity_type" to entityType, "earnest" to earnest))

    private fun confirm() {
        // Clicks confirm on the latest CustomDialog still showing.
        val shown = { ShadowDialog.getShownDialogs().lastOrNull { it is CustomDialog && it.isShowing } }
        awaitMain { shown() != null }
        shown()!!.findViewById<View>(R.id.mCustom_dialogConfrim).performClick()
    }

    @Test
    fun merchantAppliesFromSettingsAndSeesTheApplicationUnderReview() {
        val set = settings()
        val entry = entry(set)
        val person = person(entry)
        // The 18-digit ID number keeps its first 3 and last 4 digits, with 11 stars between them.
        assertEquals("330*********1234", text(person, R.id.tvPerNum))
        val form = open(person, R.id.tvSqRz)
        assertEquals("个人商家", text(form, R.id.tvRzSf))
        // the form's own checks, in its order
        tap(form, R.id.tvXyb)
        toast("入驻条件不能为空")
        val conditions = popup(form, R.id.llRzTj, R.id.rv_PopupRzTj)
        // Row 2 is refused, so the condition stays empty; row 0 sets the deposit condition, which
        // is sent later as earnest 1.
        row(conditions, 2).performClick() // no places left: not chosen
        assertEquals("", text(form, R.id.tvRzTj))
        row(conditions, 0).performClick()
        assertEquals("缴纳保证金1000元", text(form, R.id.tvRzTj))
        tap(form, R.id.tvXyb)
        toast("商家名称不能为空")
        type(form, R.id.etSjName, "鲸选优品小店")
        type(form, R.id.etShDm, code)
        type(form, R.id.etJj, "主营家居日用")
        // Photos are taken in the order of the fields checked at the end: ID front, ID back,
        // business licence, bank licence.
        val photos = listOf(R.id.imgSz, R.id.imgSf, R.id.imgYy, R.id.imgKh).map { photo(form, it) }
        tap(form, R.id.tvXyb)
        toast("地址不能为空")
        val areas = popup(form, R.id.llSzDir, R.id.rv_PopupCityList)
        // Each level replaces the list, so row 0 is taken three times: province, then city, then
        // district.
        for (place in listOf("浙江省", "杭州市", "西湖区")) row(areas, 0, place).performClick()
        assertEquals("浙江省杭州市西湖区", text(form, R.id.tvSzDir))
        // again keeps tapping Next until the uploads have finished and the category screen opens.
        val categories = open(form, R.id.tvXyb, again = true)
        tap(categories, R.id.tvNext)
        toast("请选择经营类目")
        val list = popup(categories, R.id.linearChoice, R.id.rv_PopupRzPl)
        row(list, 0).performClick()
        row(list, 2).performClick()
        // Rows 0 and 2 are picked; after the popup closes, the two names are joined by a comma and
        // the request carries categories 101,103.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.iv_PopupClose).performClick()
        assertEquals("食品饮料,家居日用", text(categories, R.id.tvLmName))
        tap(categories, R.id.tvNext)
        toast("请先阅读并勾选入驻协议和入驻规范")
        tap(categories, R.id.imgLogChoice)
        val done = open(categories, R.id.tvNext)
        // single() also asserts that the form sent exactly one application.
        val sent = stub.server.requests("/v1/merchant/apply").single()
        assertEquals(listOf("1", "1", "1", "鲸选优品小店", code, "张小明", mobile, "330106", "101,103"),
            listOf("type", "entity_type", "earnest", "name", "license_code", "legal_name", "legal_mobile", "area", "category").map { sent[it] })
        // Each picture URL that was sent must resolve in the stub's store to the same bytes as the
        // photo picked for that field.
        listOf("idcard_front", "idcard_back", "business_licences", "bank_licences").forEachIndexed { i, k ->
            assertArrayEquals(photos[i].readBytes(), stub.store.get(sent[k]!!))
        }
        // The back-home button on the done screen must start MainActivity.
        assertEquals(MainActivity::class.java.name, AppDriver.started(done.also { tap(it, R.id.tv_back_home) })!!.component!!.className)
        // the entry screen now shows the application under review
        entry(set)
        val state = stateDialog()
        assertTrue(AppDriver.texts(state.window!!.decorView).containsAll(listOf("审核中", "我知道了")))
        assertTrue(AppDriver.texts(state.window!!.decorView).any { it.startsWith("您的入驻申请已提交") })
    }

    @Test
    fun aTurnedDownApplicationIsSentAgainFromTheFormFilledWithIt() {
        val set = settings()
        // The application is posted straight to the stub with type, entity type and earnest all 1,
        // and is then turned down with a reason.
        applied("1", "1", "1")
        stub.server.part(MerchantRoutes::class.java).review(mobile, false, "营业执照照片模糊")
        val entry = entry(set)
        val state = stateDialog()
        assertTrue(AppDriver.texts(state.window!!.decorView).containsAll(listOf("审核未通过", "您的入驻申请未通过审核：营业执照照片模糊")))
        // Dismissing the dialog must leave the entry screen open.
        state.findViewById<View>(R.id.tvKnow).performClick()
        assertTrue(!state.isShowing && !entry.isFinishing)
        val person = person(entry)
        val form = open(person, R.id.tvSqRz)
        // The form fills in from the turned-down application; the address is awaited as the sign
        // that filling has finished.
        awaitMain { text(form, R.id.tvSzDir) == "浙江省杭州市西湖区" }
        assertEquals(listOf("缴纳保证金1000元", "鲸选优品小店", code, "**明"), listOf(R.id.tvRzTj, R.id.etSjName, R.id.etShDm, R.id.tvJyName).map { text(form, it) })
        val categories = open(form, R.id.tvXyb)
        // Only category 101 was sent by applied(), so one category name shows.
        assertEquals("食品饮料", text(categories, R.id.tvLmName))
        tap(categories, R.id.imgLogChoice)
        open(categories, R.id.tvNext)
        // Destructuring takes the first two apply requests: the one posted directly and the one
        // the form sent again.
        val (first, again) = stub.server.requests("/v1/merchant/apply")
        val kept = listOf("type", "entity_type", "earnest", "name", "license_code", "idcard_num", "area", "idcard_front", "bank_licences", "category")
        assertEquals(kept.map { first[it] }, kept.map { again[it] })
        entry(set)
        assertTrue(AppDriver.texts(stateDialog().window!!.decorView).contains("审核中"))
    }

    @Test
    fun anApprovedMerchantChangesItsTypeAndSendsATurnedDownChangeOfSubjectAgain() {
        val set = settings()
        // Posted as type 2, entity type 3, earnest 4 and then approved, so the entry screen shows
        // the opened store.
        applied("2", "3", "4")
        val reviewer = stub.server.part(MerchantRoutes::class.java)
        reviewer.review(mobile, true, "")
        val entry = entry(set)
        awaitMain { entry.findViewById<View>(R.id.sv_shop).visibility == View.VISIBLE }
        assertTrue(text(entry, R.id.tv_sys_sucess).startsWith("恭喜，您的店铺已入驻成功"))
        // cooperative to ordinary, after which the screen only explains the way back
        val change = open(entry, R.id.tvChangeType)
        awaitMain { text(change, R.id.tvMs) == "合作社商家变更为普通商家" }
        tap(change, R.id.relaShop)
        tap(change, R.id.tvSure)
        awaitMain { change.isFinishing }
        assertEquals("变更成功", ShadowToast.getTextOfLatestToast())
        val back = open(entry, R.id.tvChangeType)
        awaitMain { text(back, R.id.tvMs) == "普通商家变更为合作社商家" }
        assertEquals(View.GONE, back.findViewById<View>(R.id.linearAll).visibility)
        // a change of subject is confirmed first and opens the form for the new subject
        tap(entry, R.id.tvChangeZt)
        confirm()
        val fresh = opened(entry)
        assertEquals(listOf("变更经营主体", mobile), listOf(text(fresh, R.id.tv_title), text(fresh, R.id.tvJyPhone)))
        assertEquals(View.VISIBLE, fresh.findViewById<View>(R.id.llJyNameBg).visibility)
        // a change of subject turned down opens filled in and goes again through the brand step
        AppDriver.post(stub, "v1/merchant/change-user", *fields())
        reviewer.review(mobile, false, "法人身份证不清晰")
        val turnedDown = entry(set)
        awaitMain { turnedDown.findViewById<View>(R.id.tvEditChangeZt).visibility == View.VISIBLE }
        assertTrue(text(turnedDown, R.id.tv_sys_sucess).endsWith("主体变更未通过：法人身份证不清晰"))
        val form = open(turnedDown, R.id.tvEditChangeZt)
        awaitMain { text(form, R.id.tvJyPerNumBg) == "330*********1234" }
        assertEquals(listOf("变更经营主体", "**明", "浙江省杭州市西湖区"), listOf(R.id.tv_title, R.id.tvJyNameBg, R.id.tvSzDir).map { text(form, it) })
        // Only the name is changed, so the sent request must carry the new name along with the old
        // ID number and brand fields.
        type(form, R.id.etSjName, "鲸选优品旗舰店")
        val brand = open(form, R.id.tvXyb)
        awaitMain { text(brand, R.id.tvLmName) == "食品饮料" }
        tap(brand, R.id.imgRzXy)
        tap(brand, R.id.tvXybLast)
        // Submitting from the brand step asks for confirmation too, and opened() waits for the
        // screen that follows.
        confirm()
        opened(brand)
        val sent = stub.server.requests("/v1/merchant/change-user").last()
        assertEquals(listOf("鲸选优品旗舰店", "330106199001011234", "自有品牌", "1"), listOf("name", "idcard_num", "brand_name", "brand_type_new").map { sent[it] })
        val waiting = entry(set)
        awaitMain { text(waiting, R.id.tv_sys_sucess).endsWith("您的主体变更申请正在审核中，审核通过后生效") }
        // While the change awaits review, the change options are hidden.
        assertEquals(View.GONE, waiting.findViewById<View>(R.id.linearChange).visibility)
    }

    @Test
    fun anAuthorisedBrandNeedsBothQualificationsAndTheirPhotos() {
        AppDriver.signIn(stub, mobile)
        val pic = stub.server.baseUrl() + "img/store/licence.png"
        // The form data a previous step would pass is built directly, so the brand step can be
        // started alone.
        val form = ShopRzXqEntity().apply {
            type = "1"; entity_type = "3"; earnest = "2"; name = "鲸选优品小店"; license_code = code; legal_name = "张小明"
            idcard_num = "330106199001011234"; legal_mobile = mobile; province = "330000"; city = "330100"; area = "330106"
            idcard_front = pic; idcard_back = pic; business_licences = pic; bank_licences = pic
        }
        // FLAGUPORADD 1 and CHANGE 0 are passed as extras; the test then expects a new application
        // with entity type 3 and earnest 2 to be sent.
        val brand = AppDriver.start(Intent(app, ShopRzLastActivity::class.java).putExtra("ShopRzXqEntity", form).putExtra("FLAGUPORADD", 1).putExtra("CHANGE", 0))
        tap(brand, R.id.tvXybLast)
        toast("请选择经营类目")
        val list = popup(brand, R.id.llRzType, R.id.rv_PopupRzPl)
        // Row 1 is sent later as category 102.
        row(list, 1).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.iv_PopupClose).performClick()
        tap(brand, R.id.tvXybLast)
        toast("请选择品牌所属")
        // Choosing an authorised brand shows the tip that both qualifications are needed; with
        // only one ticked, Next refuses.
        tap(brand, R.id.rbSqItem)
        assertEquals("授权品牌须上传商标注册证和商标使用授权书", text(brand, R.id.tvLastTip))
        tap(brand, R.id.rbSbslItem)
        tap(brand, R.id.tvXybLast)
        toast("商标注册证和授权书必选")
        tap(brand, R.id.rbSqsItem)
        tap(brand, R.id.tvXybLast)
        toast("请上传商标注册证和商标使用授权书")
        val photos = listOf(R.id.imgSbsl, R.id.imgXssqs).map { photo(brand, it) }
        // tapUntil keeps tapping while the uploads are still pending, until the agreement check is
        // the one that answers.
        tapUntil(brand, R.id.tvXybLast, "请勾选入驻协议")
        tap(brand, R.id.imgRzXy)
        assertEquals(ShopRzSucessActivity::class.java, open(brand, R.id.tvXybLast).javaClass)
        val sent = stub.server.requests("/v1/merchant/apply").single()
        // Both qualifications ticked give brand_type_new "2,1", and the brand and authorisation
        // pictures go out as brand_pic and auth_pic.
        assertEquals(listOf("3", "102", "授权品牌", "2,1"), listOf("entity_type", "category", "brand_name", "brand_type_new").map { sent[it] })
        assertArrayEquals(photos[0].readBytes(), stub.store.get(sent["brand_pic"]!!))
        assertArrayEquals(photos[1].readBytes(), stub.store.get(sent["auth_pic"]!!))
    }

    @Test
    fun theGuideNoticesLeadToTheTypeChoiceOrTheClosedPage() {
        val set = settings()
        // The cooperative entry only toasts that it is open to invited users, so it is tapped
        // until that toast shows.
        tapUntil(entry(set), R.id.llHzShop, "合作社商家入驻仅对受邀用户开放")
        val intro = open(set, R.id.ll_shop)
        val guide = intro.findViewById<RecyclerView>(R.id.recyZd)
        // Guide row 1 opens the notice for ordinary merchants, whose apply button starts the type
        // choice with FLAG 1.
        row(guide, 1, "普通商家入驻须知").performClick()
        val open = opened(intro)
        awaitMain { text(open, R.id.tvXy).startsWith("1. 经营者须年满18周岁") }
        val types = open(open, R.id.tvSqRz)
        assertEquals(ShopRzTypeActivity::class.java to 1, types.javaClass to types.intent.getIntExtra("FLAG", 0))
        // Guide row 2 opens the cooperative notice, which states that entry is closed; its apply
        // button starts ShopRzActivity.
        row(guide, 2, "合作社商家入驻须知").performClick()
        val closed = opened(intro)
        awaitMain { text(closed, R.id.tvXy) == "合作社商家入驻暂未开放，敬请期待" }
        assertEquals(ShopRzActivity::class.java, open(closed, R.id.tvSqRz).javaClass)
    }
}
