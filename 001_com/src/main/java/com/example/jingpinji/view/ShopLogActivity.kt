/*
 * Runs a scan-code login confirmation for the code id passed in the CODEID intent extra. initView
 * sends that id to the presenter with reqSmLogin, and the presenter answers through getSmLogRes.
 * getSmLogRes keeps the response and unlocks the tvLog button only when it carries a non-empty
 * login_token. Tapping tvLog then sends that token with reqSmLoginRes, and getSmLogSucRes shows a
 * toast and closes the screen. Status codes arriving through operate either show a toast or open a
 * state dialog whose button also closes the screen.
 */
package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.jingpinji.R
import com.example.jingpinji.api.widget.ShopLogStateDialog
import com.example.jingpinji.model.bean.ResultStrEntity
import com.example.jingpinji.model.bean.SmLogEntity
import com.example.jingpinji.model.contract.ShopLogContract
import com.example.jingpinji.presenter.ShopLogImpl
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * 扫码登录
 */
class ShopLogActivity : BaseMvpActivity<ShopLogContract.ShopLogView, ShopLogImpl>(),
    ShopLogContract.ShopLogView {

    /**
     * Replaced by a new dialog on every showXyPop call, so it only refers to the latest dialog.
     */
    lateinit var dialogExit: ShopLogStateDialog
    /**
     * Holds the CODEID extra; initView sends it to reqSmLogin once the listeners are set.
     */
    private var codeId: String? = null
    /**
     * Assigned only in the branch that also sets isGetToken to true, so while that flag is true
     * this holds a response with a non-empty login_token for the tvLog click to read.
     */
    private var entity: SmLogEntity? = null

    /**
     * Gates the login button: false until a token has arrived, and set back to false by any later
     * response without one.
     */
    private var isGetToken = false


    override fun getLayoutId(): Int = R.layout.activity_shoplog

    override fun initView(rootView: View) {
        val llTitleTop = findViewById<LinearLayout>(R.id.ll_title_top)
        setAppBarView(llTitleTop)
        findViewById<TextView>(R.id.tv_title).text = "登录提示"
        findViewById<LinearLayout>(R.id.ll_title_top)
            .setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        findViewById<RelativeLayout>(R.id.ll_title_sec)
            .setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        // The field is only overwritten when the extra is present.
        if (intent.hasExtra("CODEID")) codeId = intent.getStringExtra("CODEID")

        findViewById<TextView>(R.id.tvLog).setOnClickListener {
            // Before a token has arrived the tap only shows a wait toast, so no login is sent
            // without a token.
            if (isGetToken) presenter!!.reqSmLoginRes(entity!!.param.login_token)
            else showToast("正在获取登录信息，请稍后")
        }

        findViewById<TextView>(R.id.tvCancleLog).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        // Issued last, after every click listener is in place.
        presenter!!.reqSmLogin(codeId!!)
    }


    override fun onError() {

    }

    override fun operate(status: Int) {
        super.operate(status)
        // Codes other than 2022, 2023 and 2024 get only the base handling from super.operate.
        when (status) {
            2022 -> {
                showToast("验证失败")
            }
            2023 -> {
                // 2023 and 2024 share one layout and differ only in the flag passed to the dialog.
                showXyPop(R.layout.pop_shoplogstate, 1)
            }
            2024 -> {
                showXyPop(R.layout.pop_shoplogstate, 2)
            }
        }
    }

    public fun showXyPop(layoutId: Int, flag: Int) {
        dialogExit =
            ShopLogStateDialog(this@ShopLogActivity, R.style.MyDialog, layoutId, flag)
        // Both flags dismiss the dialog and finish the activity, so any dialog choice leaves this
        // screen.
        dialogExit.showChooseDialog {
            when (flag) {
                1 -> {
                    dialogExit.dismiss()
                    finish()
                }
                2 -> {
                    dialogExit.dismiss()
                    finish()
                }
            }
        }
        // Stops a touch outside the activity window from finishing it while the dialog is showing.
        setFinishOnTouchOutside(false)
        dialogExit.show()
    }


    override fun getSmLogRes(data: SmLogEntity) {
        if (data.param!=null){
            // An empty token counts the same as a missing one, and isGetToken stays false.
            if (null==data.param.login_token|| data.param.login_token.isNullOrEmpty())
                isGetToken=false
            else {
                isGetToken = true
                entity=data
            }
        }else isGetToken=false
    }

    /**
     * The server reply body is not read; reaching this callback is enough to report success and
     * close.
     */
    override fun getSmLogSucRes(data: ResultStrEntity) {
        showToast("登录成功")
        finish()
    }

}
