/*
 * Lets a shop applicant pick business categories from a bottom popup list and then submit the
 * application, either as a new application or as a change request, depending on intent extras.
 * initView reads the extras, seeds the selection from the passed entity unless flagType is 1, and
 * wires the buttons. The popup builds an RzPlAdapter and asks the presenter for the category list,
 * which comes back through getJyLmInfo. lmMap holds the current selection; getNamesAndIds and
 * getNamesAndIdsByMul turn it into the comma-joined lmNames shown on screen and lmIds sent with
 * the request. Presenter callbacks then open the success screen or show a failure toast.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.api.widget.MyClickableSpan
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.ShopLbEntity
import com.example.jingpinji.model.bean.ShopRzXqEntity
import com.example.jingpinji.model.contract.JYLMContract
import com.example.jingpinji.presenter.JYLMPstImpl
import com.example.jingpinji.view.adapter.RzPlAdapter
import com.sylaren.baseui.activity.BaseMvpActivity

import java.util.Calendar
import java.util.stream.Collectors

/**
 * description ： 经营类目
 */

class JYLMActivity : BaseMvpActivity<JYLMContract.JYLMView, JYLMPstImpl>(), JYLMContract.JYLMView {

    /**
     * When this is 1 the selection starts empty; any other value seeds lmMap from
     * shopRzXqEntity.category_name in initView.
     */
    private var flagType = 0
    /**
     * When this is 1 the title changes and the Next button goes through a confirm dialog to
     * reqShopChanSq instead of calling reqShopRzSq directly.
     */
    private var change = 0

    private var adapter: RzPlAdapter? = null
    private var popupRzPl: PopupWindow? = null

    var shopRzXqEntity: ShopRzXqEntity? = null
    /**
     * Minimum gap in milliseconds between two openings of the category popup, measured against
     * lastClickTime.
     */
    val MIN_CLICK_DELAY_TIME: Int = 3000
    private var lastClickTime: Long = 0
    /**
     * Comma-joined names and ids of the selected categories; an empty lmIds means nothing is
     * selected and blocks submission.
     */
    private var lmNames: String = ""
    private var lmIds: String = ""
    /**
     * Selected categories, keyed by id with the name as value. The map's insertion order sets the
     * order of items in lmNames and lmIds.
     */
    var lmMap: MutableMap<String, String> = mutableMapOf()

    lateinit var dialogUp: CustomDialog
    lateinit var dialogSub: CustomDialog


    override fun getLayoutId(): Int = R.layout.activity_jylm
    override fun initView(rootView: View) {
        val ll_title = findViewById<RelativeLayout>(R.id.ll_title_ts)
        setAppBarView(ll_title)
        if (intent.hasExtra("FLAGUPORADD")) {
            flagType = intent.getIntExtra("FLAGUPORADD", 0)
        }
        if (intent.hasExtra("CHANGE")) {
            change = intent.getIntExtra("CHANGE", 0)
        }
        if (intent.hasExtra("ShopRzXqEntity")) {
            shopRzXqEntity = intent.getSerializableExtra("ShopRzXqEntity") as ShopRzXqEntity
            LogUtils.d("$shopRzXqEntity =======")
        }
        if (change == 1) {
            findViewById<TextView>(R.id.tv_title).text = "变更经营主体"
        }
        if (flagType != 1) {
            // Example: categories with ids 3 and 7, named A and B, give lmMap {3=A, 7=B}, lmIds
            // "3,7" and lmNames "A,B". This needs shopRzXqEntity to have been passed in the
            // intent.
            getNamesAndIdsByMul(shopRzXqEntity!!.category_name!!)
        }
        findViewById<ImageView>(R.id.img_backts).setOnClickListener { showExit() }
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            if (lmIds.isEmpty()) {
                ToastUtils.showShort("请选择经营类目")
                return@setOnClickListener
            }
            if (!findViewById<ImageView>(R.id.imgLogChoice).isSelected) {
                showToast("请先阅读并勾选入驻协议和入驻规范")
                return@setOnClickListener
            }

            // The joined ids are written into the entity before either request, so the server
            // receives the current selection.
            shopRzXqEntity!!.category = lmIds
            if (change == 1) {
                showSub()
            } else {
                presenter?.reqShopRzSq(shopRzXqEntity!!)

            }
        }
        findViewById<TextView>(R.id.tvProve).setOnClickListener { showExit() }
        findViewById<LinearLayout>(R.id.linearChoice).setOnClickListener {
            val currentTime = Calendar.getInstance().timeInMillis
            // A click at time t opens the popup and records t. Further clicks within 3000 ms of t
            // are ignored; a later click opens a fresh popup.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime
                showRzPLPopupWindow(R.layout.popup_shop_lb, Gravity.BOTTOM)
            }
        }
        findViewById<ImageView>(R.id.imgLogChoice).setOnClickListener {
            findViewById<ImageView>(R.id.imgLogChoice).isSelected = !findViewById<ImageView>(R.id.imgLogChoice).isSelected
        }
        initTip()
    }

    private fun showSub() {
        // A new dialog is built on each call. Its OK path sends the change request with the entity
        // whose category the Next handler has already set.
        dialogSub = CustomDialog(
            this,
            R.style.MyDialog,
            R.layout.exit_rz_dialog,
            getString(R.string.exit_notify_str_sub)
        )
        dialogSub.showChooseDialog(object : CustomDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialogSub.dismiss()
            }

            override fun onOkClick() {
                dialogSub.dismiss()
                Log.e("llll", shopRzXqEntity.toString())
                shopRzXqEntity?.let {
                    presenter!!.reqShopChanSq(it)
                }

            }
        })

        // The dialog can only be closed through its buttons.
        dialogSub.setCanceledOnTouchOutside(false)
        dialogSub.setCancelable(false)
        dialogSub.show()
    }

    /**
     * Marks every item whose id is already in lmMap as chosen before passing the list to the
     * adapter, so reopening the popup shows the earlier selection. The map step sets isChoice as a
     * side effect; collect is what makes the stream run, and its result is discarded because the
     * items are changed in place.
     */
    override fun getJyLmInfo(data: ShopLbEntity) {
        data?.let {
            lmMap.forEach { (t, u) ->
                data.list.stream()
                    .filter { it.id == t }
                    .map {
                        it.isChoice = true
                        it
                    }.collect(Collectors.toList())
            }
            // The adapter is created in getRzPlChildView before the request is sent.
            adapter!!.setDatas(data.list)
        }


    }

    override fun getShopRzSq(data: EmptyEntity) {
        if (data.status) {
            startActivity(Intent(this@JYLMActivity, ShopRzSucessActivity::class.java))
        } else {
            ToastUtils.showShort("提交失败")
        }
    }

    override fun getShopChanSq(data: EmptyEntity) {
        if (data.status) {
            startActivity(Intent(this@JYLMActivity, ShopRzSucessActivity::class.java))
        } else {
            ToastUtils.showShort("提交失败")
        }
    }

    /**
     * popupwindow
     */
    private fun showRzPLPopupWindow(layoutResId: Int, gravity: Int) {
        val inflater = LayoutInflater.from(this)
        val popupView: View = inflater.inflate(layoutResId, null, false)
        getRzPlChildView(popupView, layoutResId)
        // Closes any popup still showing before its reference is replaced.
        popupRzPl?.dismiss()
        popupRzPl = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Focus is turned off after construction and outside touches are not delivered to the
        // popup, so it closes through the close icon or onDestroy.
        popupRzPl!!.isFocusable = false
        popupRzPl!!.isOutsideTouchable = false

        // Undoes the 0.5 dimming set below whenever the popup closes.
        popupRzPl!!.setOnDismissListener { //恢复原本的透明度
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }

        // 设置背景半透明
        val lp = window.attributes
        // Dims the whole activity window while the popup is shown.
        lp.alpha = 0.5f
        window.attributes = lp
        popupRzPl!!.showAtLocation(popupView, gravity, 0, 0)
        popupRzPl!!.update()
    }

    private fun getRzPlChildView(popupView: View, layoutResId: Int) {
        if (layoutResId == R.layout.popup_shop_lb) {
            val linearLayoutManager = LinearLayoutManager(this)
            val rvPopupRzPl = popupView.findViewById<RecyclerView>(R.id.rv_PopupRzPl)
            val ivPopupClose = popupView.findViewById<ImageView>(R.id.iv_PopupClose)
            // The selection is copied into lmNames and lmIds only here. With flagType 1, an empty
            // map clears them. Otherwise an empty map leaves the previous values in place, so the
            // seeded categories stay selected for submission.
            ivPopupClose.setOnClickListener {
                if (flagType == 1) {
                    getNamesAndIds(lmMap)
                } else {
                    if (!lmMap.isEmpty()) {
                        getNamesAndIds(lmMap)
                    }
                }
                popupRzPl!!.dismiss()
            }
            rvPopupRzPl.layoutManager = linearLayoutManager
            // A row click toggles both the row's membership in lmMap and its isChoice flag, then
            // redraws the whole list.
            adapter = RzPlAdapter(this) { data, position ->
                if (lmMap[data.id] != null) {
                    lmMap.remove(data.id)
                    adapter!!.datas!![position].isChoice = false
                } else {
                    //添加进来
                    lmMap[data.id] = data.name
                    adapter!!.datas!![position].isChoice = true
                }
                adapter!!.notifyDataSetChanged()
            }
            rvPopupRzPl.adapter = adapter
            // Requests the categories for the entity type; the answer arrives in getJyLmInfo.
            presenter!!.reqJyLmInfo(shopRzXqEntity!!.entity_type)
        }
    }

    private fun getNamesAndIds(map: Map<String, String>) {
        // Clears the label when the selection is empty. Returning early also keeps the
        // trailing-comma trim below from running with no comma present.
        if (map.isEmpty()) {
            lmNames = ""
            lmIds = ""
            findViewById<TextView>(R.id.tvLmName).text = lmNames
            return
        }
        val sbName = StringBuilder()
        val sbId = StringBuilder()
        for ((key) in map) {
            sbName.append(map[key] + ",")
            sbId.append("$key,")
        }
        // Drops the trailing comma, so "A,B," becomes "A,B".
        lmNames = sbName.toString().substring(0, sbName.toString().lastIndexOf(","))
        lmIds = sbId.toString().substring(0, sbId.toString().lastIndexOf(","))
        findViewById<TextView>(R.id.tvLmName).text = lmNames
    }

    /**
     * Also fills lmMap, so later popup toggles start from this selection. Needs a non-empty list,
     * because the trailing-comma trim requires at least one comma.
     */
    private fun getNamesAndIdsByMul(muls: List<ShopRzXqEntity.CategoryItem>) {
        val sbName = StringBuilder()
        val sbId = StringBuilder()
        for (item in muls) {
            lmMap[item.id] = item.name
            sbName.append(item.name + ",")
            sbId.append(item.id).append(",")
        }
        lmNames = sbName.toString().substring(0, sbName.toString().lastIndexOf(","))
        lmIds = sbId.toString().substring(0, sbId.toString().lastIndexOf(","))
        findViewById<TextView>(R.id.tvLmName).text = lmNames
    }

    private fun showExit() {
        // Asks for confirmation before leaving: OK finishes the activity and Cancel keeps it open.
        // Both the back icon and tvProve use this dialog.
        dialogUp = CustomDialog(
            this,
            R.style.MyDialog,
            R.layout.exit_rz_dialog,
            getString(R.string.exit_notify_str_up)
        )
        dialogUp.showChooseDialog(object : CustomDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialogUp.dismiss()
            }

            override fun onOkClick() {
                dialogUp.dismiss()
                finish()
            }
        })

        dialogUp.setCanceledOnTouchOutside(false)
        dialogUp.setCancelable(false)
        dialogUp.show()
    }

    private fun initTip() {
        val content1 = "我已阅读并同意"
        val tip1 = "《鲸品集商家入驻协议》"
        val content2 = "，"
        val tip2 = "《鲸品集招商标准及入驻规范》"

        // Each piece is a separate SpannableString, so only the two titles carry clickable spans;
        // appending them in order builds the full sentence.
        val spanContent1 = SpannableString(content1)
        val spanTip1 = SpannableString(tip1)
        val spanContent2 = SpannableString(content2)
        val spanTip2 = SpannableString(tip2)

        //点击事件
        val clickableSpan2: ClickableSpan = MyClickableSpan(this, tip1)
        val clickableSpan4: ClickableSpan = MyClickableSpan(this, tip2)
        spanTip1.setSpan(clickableSpan2, 0, tip1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanTip2.setSpan(clickableSpan4, 0, tip2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvShopRzXy).append(spanContent1)
        findViewById<TextView>(R.id.tvShopRzXy).append(spanTip1)
        findViewById<TextView>(R.id.tvShopRzXy).append(spanContent2)
        findViewById<TextView>(R.id.tvShopRzXy).append(spanTip2)

        //点击事件
        findViewById<TextView>(R.id.tvShopRzXy).movementMethod = LinkMovementMethod.getInstance()
    }


    override fun onDestroy() {
        // Dismisses the popup so it does not outlive the activity's window.
        popupRzPl?.dismiss()
        super.onDestroy()
    }

    override fun onError() {

    }
}
