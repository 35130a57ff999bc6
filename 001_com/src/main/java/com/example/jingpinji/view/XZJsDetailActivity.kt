/*
 * Shows a medal detail screen and turns part of its layout into a shareable image. Tapping tvXyBtn
 * reads the installed version of com.cloudLedger.speed and asks the presenter for share content.
 * The presenter's getShareContent callback opens the share panel and, one second later, savePic
 * renders relaOutShare to a bitmap and saves it through SaveLayoutBitUtil. The save callback fills
 * imgPath and imgPubPath, and every share button waits for imgPath. Each button then either starts
 * the external app with the public path or uses the Umeng ShareAction for WeChat, Moments or QQ,
 * and share results come back as toasts through the handler.
 */
package com.example.jingpinji.view

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.SaveLayoutBitUtil
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.XZDetailEntity
import com.example.jingpinji.model.contract.XZDetailContract
import com.example.jingpinji.presenter.XZDetailPstImpl
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_xzdetail.*

import java.io.File

/**
 * 勋章详情
 */
class XZJsDetailActivity : BaseMvpActivity<XZDetailContract.XZDetailView, XZDetailPstImpl>(),
    XZDetailContract.XZDetailView {

    private var medal_id: String? = null
    /**
     * Holds the last version read from com.cloudLedger.speed; it stays empty if that package was
     * never found, and it is sent as-is to reqShareContent.
     */
    private var zb_version: String = ""
    /**
     * Local path of the saved share image, set only in onSavePriSuc; while it is empty, every
     * share button refuses to act.
     */
    private var imgPath: String = ""
    /**
     * Path handed to the external app; for save type 1 it equals imgPath, for type 2 it is the
     * separate public path.
     */
    private var imgPubPath: String = ""

    // 分享结果回调
    private val mShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {

        }
        // Each callback posts its text through the handler rather than toasting directly, so the
        // toast is shown on the main looper whichever thread reports the result.
        override fun onResult(platform: SHARE_MEDIA) {
            if (null != handler) {
                val msg = handler!!.obtainMessage()
                msg.obj = "分享成功"
                handler!!.sendMessage(msg)
            }
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            if (null != handler) {
                val msg = handler!!.obtainMessage()
                msg.obj = "分享取消"
                handler!!.sendMessage(msg)
            }
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            Log.e("MainActivity.TAG", "platform:$platform,msg:$t")
            if (null != handler) {
                val msg = handler!!.obtainMessage()
                msg.obj = "分享失败:" + t.message
                handler!!.sendMessage(msg)
            }
        }
    }

    /**
     * The handler assumes every message's obj is a String, which holds for all three share
     * callbacks that post to it.
     */
    @SuppressLint("HandlerLeak")
    private var handler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val sting = msg.obj as String
            Toast.makeText(this@XZJsDetailActivity, sting,Toast.LENGTH_SHORT).show();
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_xzdetail
    }

    override fun initView(rootView: View) {
        setAppBarView(ll_title_sec)

        // Without the MEDALID extra, medal_id keeps its null value, and that value is what
        // reqXzDetail receives at the end of initView.
        if (intent.hasExtra("MEDALID")) {
            medal_id = intent.getStringExtra("MEDALID")
        }

        tvTwoCancle.setOnClickListener {
            relaSharePic.visibility = View.GONE
        }

        img_back.setOnClickListener {
            finish()
        }

        // The version lookup runs on each tap, so a newly installed or updated external app is
        // picked up; NameNotFoundException leaves the previous value in zb_version.
        tvXyBtn.setOnClickListener {
            try {
                val packageManager = packageManager
                val packInfo = packageManager.getPackageInfo("com.cloudLedger.speed", 0)
                Log.e("version", packInfo.versionName)
                zb_version = packInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // The result does not come back here but arrives later in getShareContent.
            presenter!!.reqShareContent(6, zb_version)
        }

        // Share to the external app: it needs a saved image and the installed package, then starts
        // it by explicit component.
        tvZbShare.setOnClickListener {
            if (imgPath.isEmpty()) {
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }

            if (!Tools.checkHasInstalledApp(this,"com.cloudLedger.speed")) {
                ToastUtils.showShort("当前手机没有安装账本极速版，请安装后再使用此功能。")
                return@setOnClickListener
            }
            // The extras carry the public image path and the tag "1"; their use lies inside the
            // receiving app.
            val intent = Intent("android.intent.action.MAIN")
            val cn = ComponentName(
                "com.cloudLedger.speed",
                "com.cloudLedger.speed.ui.activity.MainActivity"
            )
            intent.component = cn
            intent.putExtra("PICPATHSHARE",imgPubPath)
            intent.putExtra("TAGSHARE","1")
            startActivity(intent)

            relaSharePic.visibility = View.GONE
        }

        tvWxShare.setOnClickListener {
            // imgPath is empty until savePic succeeds, so sharing waits until then.
            if (imgPath.isEmpty()) {
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            // The image object is built before the WeChat check; if WeChat is missing, it is
            // simply dropped.
            val image = UMImage(this@XZJsDetailActivity, File(imgPath))
            if (!Tools.isWeChatAppInstalled(this@XZJsDetailActivity)) {
                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                return@setOnClickListener
            }
            ShareAction(this@XZJsDetailActivity)
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(mShareListener).share()
            // The panel is hidden as soon as sharing starts, and the outcome arrives later through
            // mShareListener.
            relaSharePic.visibility = View.GONE
        }

        // Same flow as the WeChat button, but it targets WEIXIN_CIRCLE (Moments).
        tvWxPyShare.setOnClickListener {
            if (imgPath.isEmpty()) {
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            val image = UMImage(this@XZJsDetailActivity, File(imgPath))
            if (!Tools.isWeChatAppInstalled(this@XZJsDetailActivity)) {
                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                return@setOnClickListener
            }
            ShareAction(this@XZJsDetailActivity)
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(mShareListener).share()
            relaSharePic.visibility = View.GONE
        }

        // Same flow again, but it checks for the QQ client and targets SHARE_MEDIA.QQ.
        tvQQShare.setOnClickListener {
            if (imgPath.isEmpty()) {
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            val image = UMImage(this@XZJsDetailActivity, File(imgPath))
            if (!Tools.isQQClientAvailable(this@XZJsDetailActivity)) {
                ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                return@setOnClickListener
            }
            ShareAction(this@XZJsDetailActivity)
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(mShareListener).share()
            relaSharePic.visibility = View.GONE
        }

        presenter!!.reqXzDetail(medal_id!!)
    }

    override fun onError() {

    }

    override fun getXzDetail(data: XZDetailEntity) {

    }

    /**
     * The 1000 ms delay lets the now-visible panel lay out and draw before savePic captures
     * relaOutShare.
     */
    override fun getShareContent(data: ShereCEntity) {
        relaSharePic.visibility = View.VISIBLE
        Handler().postDelayed(Runnable {
            savePic()
        }, 1000)
    }

    /**
     * Must run after relaOutShare has been drawn; it captures the view's drawing cache and hands
     * the result to SaveLayoutBitUtil, whose callback updates the share paths.
     */
    fun savePic() {

        relaOutShare!!.isDrawingCacheEnabled = true
        relaOutShare!!.buildDrawingCache()

        // A mutable ARGB_8888 copy is taken because the cache bitmap is released on the next line,
        // and the canvas below must draw into it.
        val bitmap = relaOutShare!!.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true)
        relaOutShare!!.destroyDrawingCache()
        relaOutShare!!.isDrawingCacheEnabled = false
        // The canvas wraps the copied cache bitmap. Filling it with color_f1f2f4 and then
        // redrawing the view puts an opaque background behind transparent areas.
        val canvas = Canvas(bitmap)
        canvas.drawColor(resources.getColor(R.color.color_f1f2f4))
        relaOutShare!!.draw(canvas)

        // In onSavePriSuc, type 1 gives a single path used for both fields, and type 2 gives
        // separate private and public paths; any other type leaves both paths unchanged.
        val saveLayout = SaveLayoutBitUtil(object : SaveLayoutBitUtil.OnLoadCallBack{
            override fun onSavePriSuc(
                filePath: String,filePubPath: String,type: Int
            ) {
                Log.e("lllll", filePath)
                when(type){
                    1->{
                        imgPath = filePath
                        imgPubPath = filePath
                        ToastUtil(this@XZJsDetailActivity, "图片保存成功").show()
                    }
                    2 ->{
                        imgPath = filePath
                        ToastUtil(this@XZJsDetailActivity, "图片保存成功").show()
                        imgPubPath = filePubPath
                    }
                }
            }

            // On failure, the panel is closed and imgPath keeps its earlier value, so an image
            // from an earlier save can still be shared.
            override fun onSaveFail(msg: String) {
                Log.e("lllll", msg)
                relaSharePic.visibility = View.GONE
                ToastUtils.showShort("图片保存失败")
            }

        })
        saveLayout.saveBitmap(this@XZJsDetailActivity, bitmap)
    }
}
