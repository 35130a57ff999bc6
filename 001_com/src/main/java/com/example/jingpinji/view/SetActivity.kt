/*
 * Builds the settings screen: it shows the cache size, flags a newer app version, and routes taps
 * to other screens, cache clearing, logout and tracked links. Presenter requests start in initView
 * and onClick. Their results come back through the MySetView callbacks getUpdateInfo and
 * getExitLoginInfo. Cache clearing reports back through the main-thread handler by message code.
 * The two dialogs are lateinit fields created on their taps and dismissed later by the handler or
 * the logout callback, so those paths rely on the matching tap having happened first.
 */
package com.example.jingpinji.view

import com.example.jingpinji.api.utils.Tools
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.DataCleanManager
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.PayPwdEntity
import com.example.jingpinji.model.contract.MySetContract
import com.example.jingpinji.presenter.MySetImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import java.io.File

class SetActivity : BaseMvpActivity<MySetContract.MySetView, MySetImpl>(), MySetContract.MySetView,
    View.OnClickListener {
    lateinit var dialog: CustomDialog
    lateinit var dialogExit: CustomDialog
    var loginFlag = false
    var loginPwdSet = false
    /**
     * Set from the kfUid extra in initView.
     */
    var fuid: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_set
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.ll_title_top))
        findViewById<TextView>(R.id.tv_title).text = "设置"

       // The !! makes a missing kfUid extra throw, so every caller must put it on the intent.
       val  kfUid = intent.getStringExtra("kfUid")!!
        this.fuid = kfUid

        findViewById<LinearLayout>(R.id.ll_title_top).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        initListener()
      // Asks the presenter for version data; the reply arrives in getUpdateInfo, which may show
      // the red dot.
      presenter?.reqUpdateInfo()

        // Only the app's internal cache directory is measured; if sizing throws, tv_cache keeps
        // its layout text.
        val file = File(cacheDir.path)
        try {
            val size: String = DataCleanManager.getCacheSize(file)
            findViewById<TextView>(R.id.tv_cache).text = size

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initListener() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_del_cache).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_about).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_exit_login).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_shop).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_zh_set).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_kf).setOnClickListener(this)
    }

    override fun onError() {
    }



    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_back -> {
                this.finish()
            }
            R.id.ll_about -> {
                val intent = Intent(this, GYActivity::class.java)
                startActivity(intent)


            }
            R.id.ll_zh_set -> {
                val intent = Intent(this, SetZhActivity ::class.java)
                startActivity(intent)

            }
            R.id.ll_del_cache -> {
                // A new dialog is built on each tap and kept in the field, because the handler
                // dismisses it after clearing finishes.
                dialog = CustomDialog(this, R.style.MyDialog, R.layout.customdialog, getString(R.string.clearcache_notify_Str))
                dialog.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    //点击确认的 回调方法
                    override fun onOkClick() {
                        // The outcome is passed as a message code, 0x112 on success and 0x113 on
                        // failure, and the handler on the main looper updates the views.
                        val msg = Message()
                        try {
                            DataCleanManager.clearAllCache(applicationContext)
                            msg.what = 0x112
                        } catch (e: Exception) {
                            e.printStackTrace()
                            msg.what = 0x113
                        }
                        handler.sendMessage(msg)
                    }

                    //点击取消 的回调方法
                    override fun onCancelClick() {
                        dialog.dismiss()
                    }

                })
                dialog.show()

            }
            R.id.tv_exit_login -> {

                dialogExit= CustomDialog(this, R.style.MyDialog, R.layout.customdialog, getString(R.string.exit_notify_Str))
                dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    //点击确认的 回调方法
                    override fun onOkClick() {
                        // SET is written before the request is made, so it is stored whether or
                        // not logout then succeeds.
                        SPStaticUtils.put("SET","1")

                        // The presenter reports a successful logout through getExitLoginInfo,
                        // which closes the dialog and this screen.
                        runOnUiThread {
                            presenter!!.reqExitLogin()
                        }

                    }

                    //点击取消 的回调方法
                    override fun onCancelClick() {
                        dialogExit.dismiss()
                    }

                })
                dialogExit.show()

            }
            R.id.ll_kf->{
                //埋点
                SPStaticUtils.put("POSITION", "3A1")
                // The position code just stored is read back from preferences and sent with
                // TRACKKEY; the reply goes to getMainTj, which does nothing with it.
                presenter?.let { it.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION")) }
                // The help-center page receives the stored login token as a query parameter.
                val webUrl ="https://m.mall.example/helpCenter/list?token=" + SPStaticUtils.getString("TOKEN")
                X5WebViewActivity.openH5ValueActivity(this, webUrl, "1")
            }
            R.id.ll_shop->{
                SPStaticUtils.put("POSITION", "3A2")
                presenter?.let { it.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION")) }
                startActivity(Intent(this, ShopRzSmActivity::class.java))
            }



        }
    }

    /**
     * Bound to the main looper so the view and dialog updates run on the UI thread, whichever
     * thread sent the message.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0x112 -> {
                    // The label is set to a fixed zero value rather than measuring the directory
                    // again.
                    findViewById<TextView>(R.id.tv_cache).text = "0.0KB"
                    dialog.dismiss()
                    ToastUtils.showShort("清除成功")

                }
                0x113 -> {
                    dialog.dismiss()
                }

            }
        }
    }

    override fun getMainTj(data: EmptyEntity) {
    }

    /**
     * Credentials are blanked before MainActivity starts and LOGOUT is posted, so anything reading
     * TOKEN or USERID after either event finds them empty.
     */
    override fun getExitLoginInfo() {
        dialogExit.dismiss()
        SPStaticUtils.put("TOKEN","")
        SPStaticUtils.put("USERID","")
        SPStaticUtils.put("ISLOODING",true)
        val intent =Intent(this,MainActivity::class.java)
        intent.putExtra("STATE",2)
        startActivity(intent)
        LiveEventBus.get<String>("LOGOUT").post("LOGOUT")
        finish()
    }

    override fun getPayPwdInfo(payPwdEntity: PayPwdEntity) {
    }
    override fun getUpdateInfo( appEntity: AppEntity?) {
        // Versions are compared segment by segment, e.g. "1.2.10" is older than "1.3.0". A null
        // entity or version, or non-digit parts, throws.
        var version = appEntity!!.version!!

        var v =AppUtils.getAppVersionName()
        Log.i("http----locVersion", "：本地版本--$v>>最新版本--$version")
        // Only a result above zero shows tvDot; nothing in this class hides it again.
        if(Tools.compareVersion(version, v) > 0){
            findViewById<TextView>(R.id.tvDot).visibility = View.VISIBLE
        }
    }

    /**
     * Status 2021 clears TOKEN, opens ZhLogActivity and closes this screen; other statuses get
     * only the base handling.
     */
    override fun operate(status: Int) {
        super.operate(status)
        if (status == 2021) {
            SPStaticUtils.put("TOKEN", "")
            startActivity(Intent(this,ZhLogActivity::class.java))
            this.finish()
        }
    }
}
