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

/** Merchant application (J57): intro, entry, type, identity, form, categories or brand, submit, review states, changes. */
@RunWith(RobolectricTestRunner::class)
class MerchantJobsTest {
    @get:Rule
    val stub = StubServerRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private val mobile = "13912345678"
    private val code = "91330106MA2B3C4D5E"

    /** Signs in and goes from the launcher through the mine tab to the settings screen. */
    private fun settings(): Activity {
        AppDriver.signIn(stub, mobile)
        SPStaticUtils.put("ISAGREE", true)
        SPStaticUtils.put("ISGUIDE", true)
        val main = AppDriver.next(AppDriver.launch())
        main.findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId = R.id.mineFragment
        awaitMain { true }
        return open(main, R.id.iv_set)
    }

    /** From settings' merchant entry through the intro's start button to the entry screen. */
    private fun entry(set: Activity): Activity {
        val intro = open(set, R.id.ll_shop)
        awaitMain { AppDriver.texts(intro.window.decorView).contains("流量扶持") }
        val asked = stub.server.requests("/v1/merchant/check-apply").size
        return open(intro, R.id.tvStartRz).also { awaitMain { stub.server.requests("/v1/merchant/check-apply").size > asked } }
    }

    /**
     * Taps [id] on [from] and starts the screen it opened last; with [again], taps until one opens
     * (the form's checks wait for its uploads).
     */
    private fun open(from: Activity, id: Int, again: Boolean = false): Activity {
        while (AppDriver.started(from) != null) continue
        tap(from, id)
        return opened(from) { if (again) tap(from, id) }
    }

    /** Starts the screen [from] opened last, once it has opened one; runs [meanwhile] until then. */
    private fun opened(from: Activity, meanwhile: () -> Unit = {}): Activity {
        var next: Intent? = null
        awaitMain {
            next = generateSequence { AppDriver.started(from) }.firstOrNull()
            if (next == null) meanwhile()
            next != null
        }
        return AppDriver.start(next!!)
    }

    /** Waits for a toast showing [text] (utilcode's ToastUtils shows its text in a view of its own). */
    private fun toast(text: String) = awaitMain {
        ShadowToast.getLatestToast()?.let { it.view?.let(AppDriver::texts)?.contains(text) ?: (ShadowToast.getTextOfLatestToast() == text) } == true
    }

    private fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The popup list a tap on [id] opened (its taps are refused within 3 s of the last popup). */
    private fun popup(a: Activity, id: Int, list: Int): RecyclerView {
        val before = shadowOf(app).latestPopupWindow
        awaitMain { tap(a, id); shadowOf(app).latestPopupWindow.let { it != null && it != before && it.isShowing } }
        return shadowOf(app).latestPopupWindow.contentView.findViewById(list)
    }

    /** The view of row [i] of [list], once the list shows it (scrolled to it) with [text]. */
    private fun row(list: RecyclerView, i: Int, text: String? = null): View {
        val shown = { list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { text == null || AppDriver.texts(it).contains(text) } }
        awaitMain { shown() != null || run { list.scrollToPosition(i); false } }
        return shown()!!
    }

    /** Taps [id] until the photo picker opens and answers with a photo made for the run, which the screen uploads. */
    private fun photo(a: Activity, id: Int): File {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val file = File(app.cacheDir, "merchant-$id.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(id) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        var picker: Intent? = null
        while (shadowOf(a).nextStartedActivityForResult != null) continue
        awaitMain { tap(a, id); picker = shadowOf(a).nextStartedActivityForResult?.intent; picker != null }
        val media = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        return file
    }

    /** The merchant state dialog on show. */
    private fun stateDialog(): Dialog {
        val shown = { ShadowDialog.getShownDialogs().lastOrNull { it is ShopStateDialog && it.isShowing } }
        awaitMain { shown() != null }
        return shown()!!
    }

    /** Submits an application at the server stand-in as the form would, for the tests of what follows it. */
    private fun applied(type: String, entityType: String, earnest: String) {
        val pic = stub.server.baseUrl() + "img/store/licence.png"
        AppDriver.post(stub, "v1/merchant/apply", "token" to SPStaticUtils.getString("TOKEN"), "type" to type,
            "entity_type" to entityType, "earnest" to earnest, "name" to "鲸选优品小店", "license_code" to code,
            "legal_name" to "张小明", "idcard_num" to "330106199001011234", "legal_mobile" to mobile, "province" to "330000",
            "city" to "330100", "area" to "330106", "idcard_front" to pic, "idcard_back" to pic, "business_licences" to pic,
            "bank_licences" to pic, "category" to "101", "brand_name" to "自有品牌", "brand_type_new" to "1", "brand_pic" to pic)
    }

    @Test
    fun merchantAppliesFromSettingsAndSeesTheApplicationUnderReview() {
        val set = settings()
        val entry = entry(set)
        val types = open(entry, R.id.llPtShop)
        val typeList = types.findViewById<RecyclerView>(R.id.recyRzType)
        awaitMain { AppDriver.texts(typeList).contains("个人商家") }
        AppDriver.views(typeList, RecyclerView::class.java).filter { it.adapter is ShopTypeItemAdapter }
            .flatMap { l -> (0 until l.childCount).map(l::getChildAt) }.first { AppDriver.texts(it).contains("个人商家") }.performClick()
        val person = opened(types)
        awaitMain { text(person, R.id.tvName) == "**明" }
        assertEquals("330*********1234", text(person, R.id.tvPerNum))
        val form = open(person, R.id.tvSqRz)
        assertEquals("个人商家", text(form, R.id.tvRzSf))
        // the form's own checks, in its order
        tap(form, R.id.tvXyb)
        toast("入驻条件不能为空")
        val conditions = popup(form, R.id.llRzTj, R.id.rv_PopupRzTj)
        row(conditions, 2).performClick() // no places left: not chosen
        assertEquals("", text(form, R.id.tvRzTj))
        row(conditions, 0).performClick()
        assertEquals("缴纳保证金1000元", text(form, R.id.tvRzTj))
        tap(form, R.id.tvXyb)
        toast("商家名称不能为空")
        type(form, R.id.etSjName, "鲸选优品小店")
        type(form, R.id.etShDm, code)
        type(form, R.id.etJj, "主营家居日用")
        val photos = listOf(R.id.imgSz, R.id.imgSf, R.id.imgYy, R.id.imgKh).map { photo(form, it) }
        tap(form, R.id.tvXyb)
        toast("地址不能为空")
        val areas = popup(form, R.id.llSzDir, R.id.rv_PopupCityList)
        for (place in listOf("浙江省", "杭州市", "西湖区")) row(areas, 0, place).performClick()
        assertEquals("浙江省杭州市西湖区", text(form, R.id.tvSzDir))
        val categories = open(form, R.id.tvXyb, again = true)
        tap(categories, R.id.tvNext)
        toast("请选择经营类目")
        val list = popup(categories, R.id.linearChoice, R.id.rv_PopupRzPl)
        row(list, 0).performClick()
        row(list, 2).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.iv_PopupClose).performClick()
        assertEquals("食品饮料,家居日用", text(categories, R.id.tvLmName))
        tap(categories, R.id.tvNext)
        toast("请先阅读并勾选入驻协议和入驻规范")
        tap(categories, R.id.imgLogChoice)
        val done = open(categories, R.id.tvNext)
        val sent = stub.server.requests("/v1/merchant/apply").single()
        assertEquals(listOf("1", "1", "1", "鲸选优品小店", code, "张小明", mobile, "330106", "101,103"),
            listOf("type", "entity_type", "earnest", "name", "license_code", "legal_name", "legal_mobile", "area", "category").map { sent[it] })
        listOf("idcard_front", "idcard_back", "business_licences", "bank_licences").forEachIndexed { i, k ->
            assertArrayEquals(photos[i].readBytes(), stub.store.get(sent[k]!!))
        }
        assertEquals(MainActivity::class.java.name, AppDriver.started(done.also { tap(it, R.id.tv_back_home) })!!.component!!.className)
        // the entry screen now shows the application under review
        entry(set)
        val state = stateDialog()
        assertTrue(AppDriver.texts(state.window!!.decorView).containsAll(listOf("审核中", "我知道了")))
        assertTrue(AppDriver.texts(state.window!!.decorView).any { it.startsWith("您的入驻申请已提交") })
    }
}
