package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.XYPopWindow
import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.contract.SplashContract
import com.example.jingpinji.presenter.SplashPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * Launcher. Until the privacy terms are agreed it shows XYPopWindow: agree goes on, cancel leaves.
 * The first run then shows GuidePageActivity, later runs MainActivity.
 */
class SplashActivity : BaseMvpActivity<SplashContract.SplashView, SplashPstImpl>(), SplashContract.SplashView {

    private var xyPop: XYPopWindow? = null

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView(rootView: View) {
        // Each launch may show the home promo popup once (MainActivity reads GGSHOP).
        SPStaticUtils.put("GGSHOP", 1)
        if (SPStaticUtils.getBoolean("ISAGREE")) {
            goNext()
            return
        }
        xyPop = XYPopWindow(this, object : XYPopWindow.OnBtnClickListener() {
            override fun onBtnClick(flag: Int) {
                xyPop?.dismiss()
                if (flag == 0) {
                    SPStaticUtils.put("ISAGREE", true)
                    goNext()
                } else {
                    finish()
                }
            }
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A popup needs the window attached, so it shows once the first layout has run.
        rootView.post { xyPop?.showPopupFromScreenBottom(R.layout.activity_splash) }
    }

    private fun goNext() {
        if (SPStaticUtils.getBoolean("ISGUIDE")) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            SPStaticUtils.put("ISGUIDE", true)
            startActivity(Intent(this, GuidePageActivity::class.java))
        }
        finish()
    }

    override fun getUpdateInfo(appEntity: AppEntity) {
    }

    override fun onError() {
    }
}
