/*
 * Shows a payment result screen. It reads the order details from the launching intent, fills in
 * the amount, order number and payment-method label, and sends the back and view-order actions to
 * MainActivity with a STATE extra. The share-order button asks the presenter for share content.
 * getShareContent then shows the share panel, fills it, and about a second later takes a snapshot
 * of it through savePic. The four share buttons only work once savePic has stored the image paths,
 * and the UMeng share results come back as text that is posted to handler and shown as a toast.
 */
package com.example.jingpinji.view

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.SaveLayoutBitUtil
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.contract.PayResContract
import com.example.jingpinji.presenter.PayResPstImpl
import com.example.jingpinji.view.adapter.ShareGoodAdapter
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import kotlinx.android.synthetic.main.pay_sucess.*

import java.io.File

class PayResActivity : BaseMvpActivity<PayResContract.PayResView,PayResPstImpl>(),PayResContract.PayResView {
    /**
     * Every message's obj must be a String, because the cast throws otherwise. Only mShareListener
     * posts here, so each share outcome ends as a short toast on this handler's thread.
     */
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(message: Message) {

            val text = message.obj as String

            Toast.makeText(this@PayResActivity, text, Toast.LENGTH_SHORT).show()

        }
    }
    var orderId = ""
    var payMoney = ""
    var orderNum :String = ""
    var payType = ""
    /**
     * Local path of the saved snapshot. The WeChat and QQ buttons use it, and while it is empty
     * every share button shows the "saving" toast instead of sharing.
     */
    private var imgPath = ""
    /**
     * Path handed to the ledger app. It is set together with imgPath in savePic's success
     * callback, so only imgPath is checked before use.
     */
    private var imgPubPath = ""
    /**
     * Filled by the share-order button from the installed ledger app. If that app is missing it
     * keeps its earlier value, which is empty at first.
     */
    private var zb_version:String = "" //账本极速版版本号
    override fun getLayoutId(): Int {
        return R.layout.pay_sucess
    }
    private val adapter by lazy {
        ShareGoodAdapter(this@PayResActivity)
    }
    override fun initView(rootView: View) {
        setAppBarView(ll_title_sec)
        tv_title.text = ""
        orderId = intent.getStringExtra("orderId").orEmpty()
        payMoney = intent.getStringExtra("payMoney").orEmpty()
        orderNum = intent.getStringExtra("orderNum").orEmpty()
        payType = intent.getStringExtra("payType").orEmpty()
        recyclerShare.layoutManager = LinearLayoutManager(this)
        recyclerShare.adapter = adapter
        img_back.setOnClickListener {
            // Both the back button and the hardware back key use this mapping: flag 0 opens STATE
            // 1 and flag 1 opens STATE 0. Any other flag value starts nothing, but the screen
            // still finishes.
            when (SPStaticUtils.getInt("ISCLICKMAINGOOD", 0)) {
                0 -> {
                    var intentOrd = Intent(this,MainActivity::class.java)
                    intentOrd.putExtra("STATE",1)
                    startActivity(intentOrd)
                }
                1 -> {
                    var intentOrd = Intent(this,MainActivity::class.java)
                    intentOrd.putExtra("STATE",0)
                    startActivity(intentOrd)
                }
            }
            finish()
        }
        tv_look_ord.setOnClickListener {
            var intentOrd = Intent(this,MainActivity::class.java)
            intentOrd.putExtra("STATE",2)
            startActivity(intentOrd)
            finish()
        }
        tvShareOrder.setOnClickListener {
            try {
                val pm: PackageManager = packageManager
                // When the package is absent, NameNotFoundException is caught and the request
                // below is still sent, with the version empty or left from an earlier tap.
                val packageInfo = pm.getPackageInfo("com.cloudLedger.speed", 0)
                Log.e("version",packageInfo.versionName)
                zb_version = packageInfo.versionName
            }catch (e: PackageManager.NameNotFoundException){
                e.printStackTrace()
            }
            // Type 3 and the order number go with the version. The result arrives through
            // getShareContent, which opens the panel and starts the snapshot.
            getPresenter()!!.reqShareContent(3, zb_version, orderNum)
        }
        tvTwoCancle.setOnClickListener {
            relaSharePic.visibility = View.GONE
        }
        tv_pay_money.text = payMoney
        tv_dd_num.text = orderNum
        // Codes "6", "8"/"2" and "9" map to balance, WeChat and WeChat plus balance. Any other
        // code leaves the label text unchanged.
        if("6".equals(payType)){
            tv_zf_type.text = "余额支付"
        }else if("8".equals(payType) || "2".equals(payType)){
            tv_zf_type.text = "微信支付"
        }else if("9".equals(payType)){
            tv_zf_type.text = "微信+余额"
        }
        tvZbShare.setOnClickListener {
            //判断是不是安装了极速版
            if (!Tools.checkHasInstalledApp(this, "com.cloudLedger.speed")){
                ToastUtils.showShort("当前手机没有安装账本极速版，请安装后再使用此功能。")
                return@setOnClickListener
            }
            if (imgPath.isEmpty()){
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            // Explicit component pointing at an activity inside the other app. It passes
            // imgPubPath rather than imgPath, plus TAGSHARE "1".
            val intent = Intent(Intent.ACTION_MAIN)
            val componentName = ComponentName("com.cloudLedger.speed", "com.cloudLedger.speed.ui.activity.MainActivity")
            intent.component = componentName
            intent?.putExtra("PICPATHSHARE",imgPubPath)
            intent?.putExtra("TAGSHARE","1")
            startActivity(intent)
            relaSharePic.visibility = View.GONE
        }
        tvWxShare.setOnClickListener {
            if (imgPath.isEmpty()){
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            val image = UMImage(this, File(imgPath))

            if(!Tools.isWeChatAppInstalled(this@PayResActivity)){
                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                return@setOnClickListener
            }
            // The panel is hidden as soon as share() is called, without waiting for the listener,
            // so the result shows up only as a toast.
            ShareAction(this@PayResActivity)
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(mShareListener).share()
            relaSharePic.visibility = View.GONE
        }
        tvWxPyShare.setOnClickListener {
            if (imgPath.isEmpty()){
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            val image = UMImage(this, File(imgPath))

            if(!Tools.isWeChatAppInstalled(this@PayResActivity)){
                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                return@setOnClickListener
            }
            // Same flow as the WeChat button, but the target is WEIXIN_CIRCLE.
            ShareAction(this@PayResActivity)
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(mShareListener).share()
            relaSharePic.visibility = View.GONE
        }
        tvQQShare.setOnClickListener {
            if (imgPath.isEmpty()){
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            val image = UMImage(this, File(imgPath))

            // The QQ share needs the QQ client. Otherwise the flow matches the WeChat buttons.
            if(!Tools.isQQClientAvailable(this@PayResActivity)){
                ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                return@setOnClickListener
            }
            ShareAction(this@PayResActivity)
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(mShareListener).share()
            relaSharePic.visibility = View.GONE
        }

    }

    override fun onError() {

    }

    /**
     * One listener serves every platform. The SHARE_MEDIA argument is used only in the error log.
     */
    private val mShareListener: UMShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {

        }

        override fun onResult(share_media: SHARE_MEDIA) {

            // Each callback posts to handler rather than showing a toast directly. A null handler
            // drops the message quietly.
            if (this@PayResActivity.handler != null) {

                val message = this@PayResActivity.handler!!.obtainMessage()
                message.obj = "分享成功"
                this@PayResActivity.handler!!.sendMessage(message)

            }

        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {

            // The error text joins the platform with the throwable, while the toast below shows
            // only throwable.message.
            Log.e("MainActivity.TAG", "platform:" + share_media + ",msg:" + throwable)

            if (this@PayResActivity.handler != null) {

                val message = this@PayResActivity.handler!!.obtainMessage()
                message.obj = "分享失败:" + throwable.message
                this@PayResActivity.handler!!.sendMessage(message)

            }

        }

        override fun onCancel(share_media: SHARE_MEDIA) {

            if (this@PayResActivity.handler != null) {

                val message = this@PayResActivity.handler!!.obtainMessage()
                message.obj = "分享取消"
                this@PayResActivity.handler!!.sendMessage(message)

            }

        }

    }
    /**
     * The back key follows the same STATE mapping as img_back and returns false after finishing.
     * Every other key falls through to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode === KeyEvent.KEYCODE_BACK) {
            when (SPStaticUtils.getInt("ISCLICKMAINGOOD", 0)) {
                0 -> {
                    var intentOrd = Intent(this,MainActivity::class.java)
                    intentOrd.putExtra("STATE",1)
                    startActivity(intentOrd)
                }
                1 -> {
                    var intentOrd = Intent(this,MainActivity::class.java)
                    intentOrd.putExtra("STATE",0)
                    startActivity(intentOrd)
                }
            }
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 保存图片
     */
    fun savePic(){
        // Snapshots relaOut from a copy of the drawing cache. It first fills the bitmap with the
        // page background color, then draws the view over it.
        relaOut.setDrawingCacheEnabled(true)
        relaOut.buildDrawingCache()
        // The cached bitmap is copied into a mutable ARGB_8888 bitmap. The Canvas below needs it
        // mutable, and the copy survives destroyDrawingCache on the next line.
        val bitmap = relaOut.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true)
        relaOut.destroyDrawingCache()
        relaOut.setDrawingCacheEnabled(false)
        val canvas = Canvas(bitmap)
        canvas.drawColor(resources.getColor(R.color.color_f1f2f4))

        relaOut.draw(canvas); // 绘制canvas

        // The callback decides which paths the share buttons will use. Type 1 stores the same path
        // in both fields. Type 2 keeps a separate public path for the ledger app. Any other type
        // stores nothing, so the buttons keep reporting that the image is still saving.
        val mSaveLayoutBitUtil = SaveLayoutBitUtil(object : SaveLayoutBitUtil.OnLoadCallBack {
            override fun onSavePriSuc(path: String, pubPath: String, type: Int) {
                Log.e("lllll",path)
                when(type){
                    1 -> {
                        imgPath = path
                        imgPubPath = path
                        ToastUtil(this@PayResActivity,"图片保存成功").show()
                        return
                    }
                    2 -> {
                        imgPath = path
                        ToastUtil(this@PayResActivity,"图片保存成功").show()
                        imgPubPath = pubPath
                        return
                    }
                }
            }

            // On failure both paths stay empty, so the reason is shown and the share panel closes.
            override fun onSaveFail(reason: String) {
                ToastUtils.showShort("图片保存失败:" + reason)
                relaSharePic.visibility = View.GONE
            }
        })
        mSaveLayoutBitUtil.saveBitmap(this, bitmap)
    }


    /**
     * Opens the share panel and fills it from data. Each call schedules another snapshot, and a
     * later successful save replaces the stored paths.
     */
    override fun getShareContent(data:ShereCEntity){
        relaSharePic.visibility = View.VISIBLE
        //延时保存图片
        Handler().postDelayed({
            savePic()
        },1000)
        adapter.setDatas(data.list as ArrayList<Any>?)
        tvMs.text = data.top_tips
        // The ledger-app share button appears only when zb_icon.pic is true.
        tvZbShare.visibility = if(data.zb_icon.pic){
            View.VISIBLE
        }else{
            View.GONE
        }
        //二维码
        Glide.with(this@PayResActivity).load(data.qrcode).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                imgTwoCodeTwo.background = resource
            }
        })
    }
}
