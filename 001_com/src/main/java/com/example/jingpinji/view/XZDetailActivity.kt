/*
 * Shows the levels of one medal, whose id comes from the "MEDALID" intent extra, and lets the user
 * share a picture of them. The presenter's detail reply fills a ViewPager2 of levels and a row of
 * dots, and a page callback keeps one dot selected to match the page. The "tvXyBtn" button reads
 * the version of the installed com.cloudLedger.speed package and asks the presenter for share
 * content. The reply opens the share panel, renders "relaOutShare" to a bitmap and saves it, which
 * sets imgPath and imgPubPath. The share buttons refuse to act until imgPath is set, and share
 * results come back as toasts through a main-looper Handler.
 */
package com.example.jingpinji.view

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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.SaveLayoutBitUtil
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.model.bean.IndicatorEntity
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.XZDetailEntity
import com.example.jingpinji.model.contract.XZDetailContract
import com.example.jingpinji.presenter.XZDetailPstImpl
import com.example.jingpinji.view.adapter.IndicatorAdapter
import com.example.jingpinji.view.adapter.XzDetailAdapter
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil

import java.io.File

/**
 * Acts as the view side of the contract: the presenter calls getXzDetail and getShareContent back
 * on this instance.
 */
class XZDetailActivity : BaseMvpActivity<XZDetailContract.XZDetailView, XZDetailPstImpl>(), XZDetailContract.XZDetailView {

    override fun getLayoutId(): Int {
        return R.layout.activity_xzdetail
    }

    override fun onError() {

    }

    /**
     * Wires every listener first and requests the detail last, so the reply finds the views ready.
     * The intent must carry a non-null "MEDALID", or the medal_id!! on the last line throws.
     */
    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_sec))
        if (intent.hasExtra("MEDALID")) {
            medal_id = intent.getStringExtra("MEDALID")
        }

        // The lazy adapter is created on this first access and filled later by getXzDetail.
        findViewById<ViewPager2>(R.id.vpXzDetail).adapter = adapter

        //监听viewpager滚动事件
        findViewById<ViewPager2>(R.id.vpXzDetail).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Clears every dot and then marks the one at the page index. The dot list must have at
            // least one entry per page; getXzDetail builds exactly one per level, so position 2 of
            // 3 pages gives [false, false, true].
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                dotAdapter.datas?.forEach { it.isSelect = false }
                val bean = dotAdapter.datas?.get(position)
                bean!!.isSelect = true
                dotAdapter.notifyDataSetChanged()
            }
        })

        findViewById<TextView>(R.id.tvTwoCancle).setOnClickListener {
            findViewById<RelativeLayout>(R.id.relaSharePic).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        // If the package is missing, the exception is swallowed and zb_version keeps its earlier
        // value ("" at first), but the request with type 6 is still sent.
        findViewById<TextView>(R.id.tvXyBtn).setOnClickListener {
            try {
                val packageInfo = this.packageManager.getPackageInfo("com.cloudLedger.speed", 0)
                Log.e("version", packageInfo.versionName)
                zb_version = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            this.presenter!!.reqShareContent(6, zb_version)
        }

        findViewById<TextView>(R.id.tvZbShare).setOnClickListener {
            // imgPath stays empty until the save callback in savePic succeeds, so this check also
            // blocks shares while the bitmap is still being written.
            if (imgPath.isEmpty()) {
                ToastUtils.showShort("正在保存图片，请稍后");
                return@setOnClickListener
            }

            if (!Tools.checkHasInstalledApp(this, "com.cloudLedger.speed")) {
                ToastUtils.showShort("当前手机没有安装账本极速版，请安装后再使用此功能。");
                return@setOnClickListener
            }
            // Starts that app's MainActivity by explicit component, handing it the public image
            // path and the tag "1".
            val intent = Intent(Intent.ACTION_MAIN)
            val cn = ComponentName("com.cloudLedger.speed",
                    "com.cloudLedger.speed.ui.activity.MainActivity")
            intent.component = cn
            intent.putExtra("PICPATHSHARE", imgPubPath)
            intent.putExtra("TAGSHARE", "1")
            startActivity(intent)
            findViewById<RelativeLayout>(R.id.relaSharePic).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvWxShare).setOnClickListener {
            if (imgPath.isEmpty()) {
                ToastUtils.showShort("正在保存图片，请稍后");
                return@setOnClickListener
            }
            // The WeChat, Moments and QQ buttons share the private path imgPath; only the ledger
            // app receives imgPubPath.
            val image = UMImage(this, File(imgPath));
            if (!Tools.isWeChatAppInstalled(this)) {
                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。");
                return@setOnClickListener
            }
            ShareAction(this).withMedia(image)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(mShareListener)/*调用分享*/
                    .share()
            findViewById<RelativeLayout>(R.id.relaSharePic).visibility = View.GONE

        }

        findViewById<TextView>(R.id.tvWxPyShare).setOnClickListener {
            if (imgPath.isEmpty()) {
                ToastUtils.showShort("正在保存图片，请稍后");
                return@setOnClickListener
            }
            val image = UMImage(this, File(imgPath));
            if (!Tools.isWeChatAppInstalled(this)) {
                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。");
                return@setOnClickListener
            }
            ShareAction(this).withMedia(image)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(mShareListener)/*调用分享*/
                    .share()
            findViewById<RelativeLayout>(R.id.relaSharePic).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvQQShare).setOnClickListener {
            if (imgPath.isEmpty()) {
                ToastUtils.showShort("正在保存图片，请稍后");
                return@setOnClickListener
            }
            val image = UMImage(this, File(imgPath));
            if (!Tools.isQQClientAvailable(this)) {
                ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。");
                return@setOnClickListener
            }
            ShareAction(this).withMedia(image)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(mShareListener)/*调用分享*/
                    .share()
            findViewById<RelativeLayout>(R.id.relaSharePic).visibility = View.GONE
        }
        this.presenter!!.reqXzDetail(medal_id!!)
    }

    /**
     * Shared by the page callback and getXzDetail; it is created lazily on first use.
     */
    private val dotAdapter: IndicatorAdapter by lazy { IndicatorAdapter(this) }

    private val adapter: XzDetailAdapter by lazy { XzDetailAdapter(this) }
    /**
     * Read from the intent in initView and passed unchecked to reqXzDetail.
     */
    private var medal_id: String? = null
    private var zb_version: String = ""
    /**
     * Set only by a successful save. A failed save leaves the earlier path in place.
     */
    private var imgPath: String = ""
    /**
     * Equals imgPath for save type 1, or the separate public path for type 2.
     */
    private var imgPubPath: String = ""
    /**
     * Builds one dot per level with only the first selected, then jumps to level_current without
     * animation. If that index differs from 0, the jump fires onPageSelected and moves the mark:
     * with 4 levels and level_current 2, the dots [T,F,F,F] become [F,F,T,F]. An empty level list
     * gives the empty range 0..-1, so no dots are made.
     */
    override fun getXzDetail(data: XZDetailEntity) {
        adapter.setDatas(data.level_list)
        val dotList = mutableListOf<IndicatorEntity>()
        //设置指示器的数量
        for (i in 0..data.level_list.size - 1) {
            var dotItem = IndicatorEntity(i == 0)
            dotList.add(dotItem)
        }
        findViewById<RecyclerView>(R.id.rv_indicator).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_indicator).adapter = dotAdapter
        dotAdapter.setDatas(dotList)
        findViewById<ViewPager2>(R.id.vpXzDetail).setCurrentItem(data.level_current, false)
    }

    /**
     * The reply data is not read. The panel is shown first, and the capture waits 1000 ms so the
     * panel has been laid out before it is drawn. Handler() with no argument binds to the calling
     * thread's looper.
     */
    override fun getShareContent(data: ShereCEntity) {
        findViewById<RelativeLayout>(R.id.relaSharePic).visibility = View.VISIBLE
        Handler().postDelayed({
            savePic()
        }, 1000)
    }

    /**
     * Copies the drawing cache into a mutable ARGB_8888 bitmap. The copy outlives
     * destroyDrawingCache and can be used as a Canvas target.
     */
    fun savePic() {
        // 调用下面这句话的目的：将绘图缓存设置可用
        findViewById<RelativeLayout>(R.id.relaOutShare).isDrawingCacheEnabled = true
        // 构建绘图缓存
        findViewById<RelativeLayout>(R.id.relaOutShare).buildDrawingCache()
        // 调用下面这行代码获得了由控件xxx显示的内容组成的Bitmap对象
        val bitmap: Bitmap = findViewById<RelativeLayout>(R.id.relaOutShare).drawingCache.copy(Bitmap.Config.ARGB_8888, true)
        findViewById<RelativeLayout>(R.id.relaOutShare).destroyDrawingCache()
        findViewById<RelativeLayout>(R.id.relaOutShare).isDrawingCacheEnabled = false
        // The canvas draws onto the copied cache bitmap: the background is filled first and the
        // layout drawn over it, so transparent areas come out in that colour in the saved file.
        val canvas: Canvas = Canvas(bitmap)
        canvas.drawColor(resources.getColor(R.color.color_f1f2f4))//设置背景颜色
        findViewById<RelativeLayout>(R.id.relaOutShare).draw(canvas)
        //调用保存工具类保存图片
        SaveLayoutBitUtil(object : SaveLayoutBitUtil.OnLoadCallBack {
            // Type 1 stores one path for both uses. Type 2 keeps the private path for the in-app
            // shares and the public path for the ledger app.
            override fun onSavePriSuc(path: String, pubPath: String, type: Int) {
                Log.e("lllll", path)
                when (type) {
                    1 -> {
                        imgPath = path
                        imgPubPath = path
                        ToastUtil(this@XZDetailActivity, "图片保存成功").show()
                    }
                    2 -> {
                        imgPath = path
                        ToastUtil(this@XZDetailActivity, "图片保存成功").show()
                        imgPubPath = pubPath
                    }
                }

            }

            // Closes the panel so the user can start the share flow again.
            override fun onSaveFail(reason: String) {
                findViewById<RelativeLayout>(R.id.relaSharePic).visibility = View.GONE
                ToastUtil(this@XZDetailActivity, "图片保存失败").show()
            }

        }).saveBitmap(this, bitmap)
    }


    /**
     * Every callback except onStart posts a String message to handler, so the toasts are shown on
     * the main looper whatever thread the library reports on.
     */
    private val mShareListener: UMShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onResult(platform: SHARE_MEDIA) {
            if (handler != null) {
                var message = handler!!.obtainMessage()
                message.obj = "分享成功"
                handler!!.sendMessage(message)
            }
        }

        override fun onError(platform: SHARE_MEDIA, error: Throwable) {
            Log.e("MainActivity.TAG", "platform:" + platform + ",msg:" + error)
            if (handler != null) {
                var message = handler!!.obtainMessage()
                message.obj = "分享失败:" + error.message
                handler!!.sendMessage(message)
            }
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            if (handler != null) {
                var message = handler!!.obtainMessage()
                message.obj = "分享取消"
                handler!!.sendMessage(message)
            }
        }
    }

    /**
     * Assigned in the init block during construction. mShareListener, declared earlier, reads it
     * only when a share finishes, so declaration order does not matter.
     */
    private var handler: Handler? = null
    init {
        handler = object : Handler(Looper.getMainLooper()){
            override fun handleMessage(msg: Message) {
                // The cast holds because every sender in mShareListener puts a String in obj.
                var toastMsg = msg.obj as String
                Toast.makeText(this@XZDetailActivity, toastMsg, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
