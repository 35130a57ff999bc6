package com.example.jingpinji.view

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.greendao.GreenDaoManager
import com.example.jingpinji.api.utils.greendao.PathUrlEntity
import com.example.jingpinji.api.widget.XYPopWindow
import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.contract.SplashContract
import com.example.jingpinji.presenter.SplashPstImpl
import com.example.xzwhot.AppLoader.AppLoader
import com.sylaren.baseui.activity.BaseMvpActivity
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Launcher. Until the privacy terms are agreed it shows XYPopWindow: agree goes on, cancel leaves.
 * Agreed, it starts the SDKs; the first run then shows GuidePageActivity, later runs MainActivity.
 */
class SplashActivity : BaseMvpActivity<SplashContract.SplashView, SplashPstImpl>(), SplashContract.SplashView {

    private var xyPop: XYPopWindow? = null

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView(rootView: View) {
        // Each launch may show the home promo popup once (MainActivity reads GGSHOP).
        SPStaticUtils.put("GGSHOP", 1)
        presenter?.reqUpdateInfo()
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
        MainActivity.initSdks(this)
        if (SPStaticUtils.getBoolean("ISGUIDE")) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            SPStaticUtils.put("ISGUIDE", true)
            startActivity(Intent(this, GuidePageActivity::class.java))
        }
        finish()
    }

    /** A hot patch (/v1/common/updates): each patch address is fetched once and handed to Tinker. */
    override fun getUpdateInfo(appEntity: AppEntity) {
        val url = appEntity.app_url
        if (url.isNullOrEmpty() || GreenDaoManager().searchByUrl(url)) return
        val context = applicationContext
        Thread {
            val file = File(context.filesDir, "patch/patch_${appEntity.serial_num}.apk")
            try {
                file.parentFile?.mkdirs()
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            } catch (e: IOException) {
                return@Thread
            }
            Handler(Looper.getMainLooper()).post {
                AppLoader.getInstances().load(context, file.path)
                GreenDaoManager().insertPathUrl(PathUrlEntity(null, url))
            }
        }.start()
    }

    override fun onError() {
    }
}
