/*
 * Shows an about screen with the app's version name, two web-page links and an update entry, and
 * asks the presenter for update info as soon as the view is built. The reply lands in
 * getUpdateInfo, which stores the entity and a comparison result that onClick later reads to
 * choose between a toast and starting the download.
 */
package com.example.jingpinji.view

import com.example.jingpinji.api.utils.Tools
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.UpdateVersion
import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.contract.GYContract
import com.example.jingpinji.presenter.GYPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class GYActivity : BaseMvpActivity<GYContract.GYView, GYPstImpl>(), GYContract.GYView {

    override fun getLayoutId() = R.layout.activity_gy
    /**
     * Holds the compareVersion result, with locVer as its zero baseline; both start at 0, so
     * tapping update before the reply arrives shows the up-to-date toast.
     */
    private var serVer: Long = 0
    private var locVer: Long = 0
    private var appEntity: AppEntity? = null

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.ll_title_sec))
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<TextView>(R.id.tvVersion).text = "版本号 ${AppUtils.getAppVersionName()}"
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_ptxy).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_about).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relativeUpdate).setOnClickListener(this)
        // Update info is requested once per view creation, and the reply comes back through
        // getUpdateInfo.
        presenter!!.reqUpdateInfo()
    }

    override fun onError() {

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.img_back -> finish()
            R.id.rl_ptxy -> X5WebViewActivity.openH5(this, "https://m.shop.example/agreement")
            R.id.rl_about -> X5WebViewActivity.openH5(this, "https://m.shop.example/aboutUS")
            R.id.relativeUpdate ->{
                if(serVer  <=locVer){
                    ToastUtils.showShort("当前是最新版本")
                    return
                }
                // appEntity is non-null here because serVer only rises above 0 after getUpdateInfo
                // has stored it.
                UpdateVersion().downLoad(this,appEntity!!.isforce.toString(),appEntity!!.intro!!,
                    appEntity!!.down_url!!,appEntity!!.version!!)
            }
        }
    }

    override fun getUpdateInfo(appEntity: AppEntity) {
        this.appEntity = appEntity
        // Versions are compared part by part as numbers
        var serVersion  = appEntity!!.version!!
        var  locVersion = AppUtils.getAppVersionName()
        Log.i("http----locVersion", "："+"本地版本--$locVersion"+">>最新版本--$serVersion")
        // serVer is above locVer only when the server version is newer.
        serVer = Tools.compareVersion(serVersion, locVersion).toLong()
        // With locVer reset to 0, every check compares the comparison result against zero; for
        // example, a result of 1 shows the dot and allows the download.
        locVer = 0
         if(serVer > locVer){
            findViewById<TextView>(R.id.tvDot).visibility = View.VISIBLE
        }
    }
}
