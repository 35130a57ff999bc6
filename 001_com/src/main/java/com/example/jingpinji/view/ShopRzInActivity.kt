/*
 * Runs the merchant-entry hub that routes the user by their entry state. initView reads the COMMON
 * and COOL extras to show or hide the two entry rows, then fires reqRzState and reqShopType. Their
 * callbacks fill shared fields (isCloseShop, is_coop, not_coop_tips, clickTs, type). The click
 * handlers read those fields, so a tap's result depends on which responses have already arrived.
 * The change buttons set changeFlag before reqShopCheck, and getShopCheck branches on it. The edit
 * paths end in reqRzTip, whose callback opens ShopRzWriteInfoActivity with the user's stored
 * details.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.api.widget.ShopStateDialog
import com.example.jingpinji.model.bean.CheckEntity
import com.example.jingpinji.model.bean.RzStateEntity
import com.example.jingpinji.model.bean.RzTjEntity
import com.example.jingpinji.model.bean.ShopMyInfoEntity
import com.example.jingpinji.model.bean.ShopTypeEntity
import com.example.jingpinji.model.contract.ShopRzInContract
import com.example.jingpinji.presenter.ShopRzInImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

class ShopRzInActivity : BaseMvpActivity<ShopRzInContract.ShopRzInView, ShopRzInImpl>(),
    ShopRzInContract.ShopRzInView {
    override fun getLayoutId(): Int = R.layout.activity_shoprzsub
    lateinit var dialogExit: ShopStateDialog
    lateinit var dialogSub: CustomDialog

    /**
     * Set true only by status 5; after that both entry rows show clickTs instead of opening the
     * type screen.
     */
    private var isCloseShop = false
    /**
     * From getShopRzState; llHzShop opens the type screen only when this is true and otherwise
     * shows not_coop_tips.
     */
    private var is_coop = false
    /**
     * Filled by getShopType and sent as FLAG to ShopRzWriteInfoActivity; it stays 0 if that
     * response has not arrived before the tip request returns.
     */
    private var type = 0
    /**
     * Sent as FLAGUPORADD on every navigation. It starts at 1 and becomes 2 after a tvEditChangeZt
     * tap or the flag-2 dialog button, and nothing here sets it back to 1.
     */
    private var typeSkip = 1
    private var not_coop_tips = ""
    private var clickTs = ""
    private var name = ""
    private var phone = ""
    private var idcard = ""
    /**
     * Chooses the getShopCheck branch: 1 from tvChangeZt, 2 from tvChangeType. It is written
     * before the request so the callback sees the last tap.
     */
    private var changeFlag = 1
    private var entity: RzTjEntity? = null
    /**
     * Both default to true, so a launch without the extras shows both entry rows.
     */
    private var common = true
    private var cool = true

    override fun initView(rootView: View) {
        val llTitleTop = findViewById<LinearLayout>(R.id.ll_title_top)
        setAppBarView(llTitleTop)
        findViewById<TextView>(R.id.tv_title).text = "商家入驻"
        findViewById<LinearLayout>(R.id.ll_title_top)
            .setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        findViewById<RelativeLayout>(R.id.ll_title_sec)
            .setBackgroundColor(resources.getColor(R.color.color_f1f2f4))

        if (intent.hasExtra("COMMON")) common = intent.getBooleanExtra("COMMON", true)
        if (intent.hasExtra("COOL")) cool = intent.getBooleanExtra("COOL", true)

        // Note the inverted form: llHzShop is hidden only when cool is false.
        findViewById<LinearLayout>(R.id.llPtShop).visibility = if (common) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.llHzShop).visibility = if (!cool) View.GONE else View.VISIBLE

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        // Both requests are sent together; getShopRzState may in turn call reqRzSucess.
        presenter!!.reqRzState()
        presenter!!.reqShopType()

        findViewById<LinearLayout>(R.id.llPtShop).setOnClickListener {
            // The closed-shop check comes before any navigation; FLAG 1 marks this row and FLAG 2
            // the other one.
            if (isCloseShop) ToastUtil(this@ShopRzInActivity, clickTs).show()
            else startActivity(
                Intent(
                    this@ShopRzInActivity,
                    ShopRzTypeActivity::class.java
                ).putExtra("FLAG", 1).putExtra("FLAGUPORADD", typeSkip)
            )

        }

        findViewById<LinearLayout>(R.id.llHzShop).setOnClickListener {
            if (isCloseShop) ToastUtil(this@ShopRzInActivity, clickTs).show()
            else {
                if (is_coop) startActivity(
                    Intent(
                        this@ShopRzInActivity,
                        ShopRzTypeActivity::class.java
                    ).putExtra("FLAG", 2).putExtra("FLAGUPORADD", typeSkip)
                )
                else showToast(not_coop_tips)
            }
        }

        findViewById<TextView>(R.id.tvChangeZt).setOnClickListener {
            changeFlag = 1
            presenter!!.reqShopCheck()
        }

        findViewById<TextView>(R.id.tvEditChangeZt).setOnClickListener {
            // Set before the request so the later getShopRzTip passes 2 as FLAGUPORADD.
            typeSkip = 2
            presenter!!.reqRzTip()

        }

        findViewById<TextView>(R.id.tvChangeType).setOnClickListener {
            changeFlag = 2
            presenter!!.reqShopCheck()
        }

    }


    override fun onError() {

    }

    fun showXyPop(layoutId: Int, flag: Int, content: String, codeUrl: String) {
        dialogExit = ShopStateDialog(
            this@ShopRzInActivity, R.style.MyDialog,
            layoutId, flag, content, codeUrl
        )
        // Flags 1 and 3 dismiss the dialog and finish the screen; flag 2 only dismisses it and
        // sets typeSkip to 2, leaving the user on the hub.
        dialogExit.showChooseDialog {
            when (flag) {
                1 -> {
                    dialogExit.dismiss()
                    finish()
                }
                2 -> {
                    dialogExit.dismiss()
                    typeSkip = 2
                }
                3 -> {
                    dialogExit.dismiss()
                    finish()
                }
            }
        }
        setFinishOnTouchOutside(false)
        dialogExit.show()
    }

    /**
     * Switches to the result view: the top entry block is hidden, the scroll view is shown and the
     * server tips are rendered as HTML.
     */
    override fun getShopRzSucess(data: RzTjEntity) {
        entity = data
        findViewById<LinearLayout>(R.id.ll_top_shop).visibility = View.GONE
        findViewById<ScrollView>(R.id.sv_shop).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_sys_sucess).text = Html.fromHtml(data.tips)
        // Values -1 and 1 show the change row, 2 shows only the edit button and 0 hides both; any
        // other value leaves both visibilities as the layout set them.
        when (data.change_user_status) {
            -1 -> {
                findViewById<TextView>(R.id.tvEditChangeZt).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linearChange).visibility = View.VISIBLE
            }
            0 -> {
                findViewById<TextView>(R.id.tvEditChangeZt).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linearChange).visibility = View.GONE
            }
            1 -> {
                findViewById<TextView>(R.id.tvEditChangeZt).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linearChange).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tvEditChangeZt).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.linearChange).visibility = View.GONE
            }
        }

    }

    override fun getShopRzState(data: RzStateEntity) {
        is_coop = data.is_coop
        not_coop_tips = data.not_coop_tips
        // Each state gets its own dialog layout and flag; for example, status 2 opens
        // pop_shopstatewtg with flag 2, so closing it keeps the screen open. Statuses other than 1
        // to 5 only update is_coop and not_coop_tips.
        when (data.status) {
            1 -> {
                presenter!!.reqRzSucess()
            }
            2 -> {
                showXyPop(R.layout.pop_shopstatewtg, 2, data.tips, data.pic)
            }
            3 -> {
                showXyPop(R.layout.pop_shopstate, 3, data.tips, data.pic)
            }
            4 -> {
                showXyPop(R.layout.pop_shopstatewrz, 1, data.tips, data.pic)
            }
            5 -> {
                isCloseShop = true
                clickTs = data.tips
            }
        }
    }

    /**
     * This callback makes no change to the screen.
     */
    override fun getShopRzNotice(data: ShopMyInfoEntity, type: Int) {

    }

    override fun getShopCheck(data: CheckEntity) {
        // change_new_valid is checked first; for example, if it is true, changeFlag is 2 and
        // change_type_valid is false, the result is a toast with change_type_tips.
        if (data.change_new_valid) {
            when (changeFlag) {
                1 -> {
                    if (data.change_user_valid) {
                        showSub()
                    } else ToastUtil(this@ShopRzInActivity, data.change_user_tips).show()
                }
                2 -> {
                    if (data.change_type_valid) startActivity(
                        Intent(
                            this@ShopRzInActivity,
                            ChanShopTypeActivity::class.java
                        )
                    )
                    else ToastUtil(this@ShopRzInActivity, data.change_type_tips).show()
                }
            }
        } else ToastUtil(this@ShopRzInActivity, data.new_tips).show()

    }

    override fun getShopType(data: ShopTypeEntity) {
        type = data.type

    }

    /**
     * The details are copied into fields and forwarded together with type and typeSkip; CHANGE is
     * always 1 from this screen.
     */
    override fun getShopRzTip(data: ShopMyInfoEntity) {
        phone = data.mobile
        name = data.realname
        idcard = data.idcard
        startActivity(
            Intent(this@ShopRzInActivity, ShopRzWriteInfoActivity::class.java).putExtra("FLAG", type)
                .putExtra("PHONE", phone)
                .putExtra("NAME", name).putExtra("IDCARD", idcard)
                .putExtra("FLAGUPORADD", typeSkip)
                .putExtra("ENTITYTYPE", data.apply_entity_type).putExtra("CHANGE", 1)
        )
    }

    /**
     * Asks for confirmation before a subject change; OK sends reqRzTip, whose callback
     * getShopRzTip opens the info form.
     */
    private fun showSub() {
        dialogSub = CustomDialog(
            this@ShopRzInActivity, R.style.MyDialog, R.layout.exit_rz_dialog,
            getString(R.string.exit_notify_str_ts)
        )
        dialogSub.showChooseDialog(object : CustomDialog.OnBtnClickListener {

            override fun onCancelClick() {
                dialogSub.dismiss()
            }

            override fun onOkClick() {
                dialogSub.dismiss()
                presenter!!.reqRzTip()
            }
        })
        // Together with setCancelable(false), the dialog can only be closed through its two
        // buttons.
        dialogSub.setCanceledOnTouchOutside(false)
        dialogSub.setCancelable(false)
        dialogSub.show()
    }
}
