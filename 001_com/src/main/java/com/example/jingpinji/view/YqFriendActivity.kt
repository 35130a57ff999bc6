/*
 * Shows the invite-friends screen: a paged list of invite records under a header with the user's
 * invite code, QR code and counts, plus an overlay that renders a share card and sends it to
 * another app. Data flows from the presenter into the view callbacks. initView asks for page 1,
 * and the first getYqFriendList reply installs the footer and adapter before requesting the header
 * data through reqYqFriend, whose reply in getYqFriend fills the header and stores entity. A
 * header share icon asks the presenter for share content; getShareContent then fills the overlay
 * from entity, shows it and, after a delay, captures it as a bitmap saved by SaveLayoutBitUtil.
 * The share buttons read saveImgPath and saveImgPubPath, which stay empty until that save
 * succeeds, and share outcomes return through mShareListener as toasts posted via handler.
 */
package com.example.jingpinji.view

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.SaveLayoutBitUtil
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.YqFriendEntity
import com.example.jingpinji.model.bean.YqFriendJlEntity
import com.example.jingpinji.model.contract.YqFriendContract
import com.example.jingpinji.presenter.YqFriendPstImpl
import com.example.jingpinji.view.adapter.YqFriendAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import java.io.File

class YqFriendActivity : BaseMvpActivity<YqFriendContract.YqFriendView, YqFriendPstImpl>(), YqFriendContract.YqFriendView {
    override fun getLayoutId(): Int {
        return R.layout.activity_yqfriend
    }

    /**
     * Wires every click and refresh listener, attaches the header to the adapter, then sends the
     * first list request; the adapter is set on the RecyclerView only later, in getYqFriendList.
     */
    override fun initView(rootView: View) {
        var layout: RelativeLayout = findViewById(R.id.ll_title_sec)!!
        setAppBarView(layout)
        findViewById<RecyclerView>(R.id.recycleYqList).setLayoutManager(LinearLayoutManager(this))

        // Inflated with a null parent so it stays detached; adapter.setHeader takes it, and
        // getYqFriend later reaches its views through adapter.header.
        val common_header_view: View = View.inflate(this, R.layout.header_yqfriend, null)

        common_header_view.findViewById<ImageView>(R.id.imgShareRegCode)
            .setOnClickListener {
                // Reads the installed version of com.cloudLedger.speed; if that package is missing
                // the exception is swallowed and zb_version keeps its previous value, empty at
                // first, before the request is sent.
                try {
                    val packageInfo: PackageInfo = packageManager.getPackageInfo("com.cloudLedger.speed", 0)
                    Log.e("version",  packageInfo.versionName);
                     zb_version = packageInfo.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace();
                }
                // The last argument comes back as shareFlag in getShareContent: 1 here selects the
                // registration QR code, and 2 in the next listener selects the download QR code.
                getPresenter()!!.reqShareContent("",5,"",zb_version,1)
            }

        common_header_view.findViewById<ImageView>(R.id.imgShareDownCode)
            .setOnClickListener{
                try {
                    val packageInfo: PackageInfo = packageManager.getPackageInfo("com.cloudLedger.speed", 0)
                    Log.e("version",  packageInfo.versionName);
                    zb_version = packageInfo.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace();
                }
                getPresenter()!!.reqShareContent("",5,"",zb_version,2)
            }

        adapter.setHeader(common_header_view)

        findViewById<ImageView>(R.id.img_back).setOnClickListener{
            finish()
        }

        findViewById<TextView>(R.id.tvYqGz).setOnClickListener{
            X5WebViewActivity.openH5(this,"https://m.app.example/invite/rule")
        }

        findViewById<TextView>(R.id.tv_title_right).setOnClickListener{
            // Does nothing until getYqFriend has stored entity; the inviter is shown only when its
            // mobile is non-empty, and a nickname longer than 10 characters is cut, e.g. a
            // 12-character name shows its first 10 followed by "...".
            if (entity!=null){
                if (!entity?.invite_my?.mobile.isNullOrEmpty()){
                    findViewById<TextView>(R.id.tvYqr).setText(if (entity?.invite_my!!.nickname.length>10) entity?.invite_my!!.nickname.substring(0,10)+"..." else entity?.invite_my!!.nickname)
                    findViewById<TextView>(R.id.tvYqrCode).setText(entity?.invite_my!!.mobile)
                    findViewById<RelativeLayout>(R.id.relaMyYq).visibility = View.VISIBLE
                }else{
                    ToastUtil(this,"暂无邀请人").show()
                }
            }
        }

        findViewById<ImageView>(R.id.imgCloseDia).setOnClickListener{
            findViewById<RelativeLayout>(R.id.relaMyYq).visibility = View.GONE
        }

        // Swallow clicks so they don't reach the views underneath the overlay
        findViewById<RelativeLayout>(R.id.relaSharePic).setOnClickListener {

        }

        // Empty listener so taps on this dialog overlay are consumed, the same as relaSharePic
        // above.
        findViewById<RelativeLayout>(R.id.relaMyYq).setOnClickListener { }

        findViewById<TextView>(R.id.tvTwoCancle).setOnClickListener{
            findViewById<RelativeLayout>(R.id.relaSharePic).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvZbShare).setOnClickListener {
            // This target needs the public copy of the image, so it checks saveImgPubPath, which
            // type-2 saves fill separately from saveImgPath.
            if (Tools.checkHasInstalledApp(this, "com.cloudLedger.speed")) {
                if (saveImgPubPath.isEmpty()){
                    ToastUtils.showShort("正在保存图片，请稍后")
                    return@setOnClickListener
                }
                // Launches the MainActivity of com.cloudLedger.speed explicitly by component,
                // passing the image path under PICPATHSHARE and TAGSHARE "1"; the overlay is
                // hidden only after the launch.
                val launchIntent: Intent = Intent("android.intent.action.MAIN")
                val cn: ComponentName = ComponentName("com.cloudLedger.speed", "com.cloudLedger.speed.ui.activity.MainActivity")
                launchIntent.setComponent(cn)
                launchIntent.putExtra("PICPATHSHARE", saveImgPubPath)
                launchIntent.putExtra("TAGSHARE","1")
                startActivity(launchIntent)
                findViewById<RelativeLayout>(R.id.relaSharePic).visibility = View.GONE
            }else{
                ToastUtils.showShort("当前手机没有安装账本极速版，请安装后再使用此功能。")
            }
        }

        // Like the other two platform buttons, this waits for saveImgPath, builds a UMImage from
        // that file and hides the overlay only when a share was started; when the client app is
        // missing, the overlay stays open.
        findViewById<TextView>(R.id.tvWxShare).setOnClickListener {
            if (saveImgPath.isEmpty()){
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            val shareTest = UMImage(this, File(saveImgPath))
            if (Tools.isWeChatAppInstalled(this@YqFriendActivity)) {
                ShareAction(this).withMedia(shareTest).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(mShareListener).share()
            }else {
                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                return@setOnClickListener
            }
            findViewById<RelativeLayout>(R.id.relaSharePic).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvWxPyShare).setOnClickListener {
            if (saveImgPath.isEmpty()){
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            val shareTest = UMImage(this, File(saveImgPath))
            if (Tools.isWeChatAppInstalled(this@YqFriendActivity)) {
                ShareAction(this).withMedia(shareTest).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(mShareListener).share()
            }else {
                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                return@setOnClickListener
            }
            findViewById<RelativeLayout>(R.id.relaSharePic).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvQQShare).setOnClickListener {
            if (saveImgPath.isEmpty()){
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            val shareTest = UMImage(this, File(saveImgPath))
            if (Tools.isQQClientAvailable(this@YqFriendActivity)) {
                ShareAction(this).withMedia(shareTest).setPlatform(SHARE_MEDIA.QQ).setCallback(mShareListener).share()
            }else {
                ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                return@setOnClickListener
            }

            findViewById<RelativeLayout>(R.id.relaSharePic).visibility = View.GONE
        }

        findViewById<SmartRefreshLayout>(R.id.yqFriendRefreshLayout).setEnableScrollContentWhenLoaded(true)
        // Pull-to-refresh resets to page 1 and asks for a replacing list (isMore false); the
        // spinner is closed after 1000 ms whether or not the reply has arrived.
        findViewById<SmartRefreshLayout>(R.id.yqFriendRefreshLayout).setOnRefreshListener {
            page = 1
            getPresenter()!!.reqYqFriendList(page,count,false)
            findViewById<SmartRefreshLayout>(R.id.yqFriendRefreshLayout).finishRefresh(1000)
        }

        // 加载更多监听
        findViewById<SmartRefreshLayout>(R.id.yqFriendRefreshLayout).setOnLoadMoreListener {
            // The next page is requested, and page is raised when it arrives. For example, after
            // two load-mores from the start, page is 3 and each request asks for 20 items.
            getPresenter()!!.reqYqFriendList(page + 1,count,true)
            findViewById<SmartRefreshLayout>(R.id.yqFriendRefreshLayout).finishLoadMore(1000)
        }
        // First request; its reply triggers the one-time setup in getYqFriendList.
        getPresenter()!!.reqYqFriendList(page,count,false)
    }

    override fun onError() {

    }

    /**
     * Set by getYqFriend; read by the inviter dialog and by getShareContent, which dereferences it
     * with !!, so a share request must not complete before the header data has arrived.
     */
    private var entity: YqFriendEntity? = null
    private val adapter: YqFriendAdapter by lazy {
        YqFriendAdapter(this)
    }
    private var page = 1
    private val count = 20
    /**
     * True until the first list reply, so the footer choice, setAdapter and reqYqFriend each run
     * once per activity instance.
     */
    private var isLoadFirst = true

    /**
     * Fills the header views; text built by concatenation or toString on nullable fields shows
     * "null" when a field is missing.
     */
    override fun getYqFriend(data: YqFriendEntity) {
        entity = data
        adapter.header!!.findViewById<TextView>(R.id.tvYqCode).setText("邀请码："+entity?.invite_mobile)
        Glide.with(this).load(entity?.invite_reg_qrcode).into(adapter.header!!.findViewById<CustomRoundAngleImageView>(R.id.imgYqCode)!!)
        adapter.header!!.findViewById<TextView>(R.id.tvYqNum).setText(entity?.invite_info?.invite_count.toString())
        adapter.header!!.findViewById<TextView>(R.id.tvYqNumSuc).setText(entity?.invite_info?.succ_count.toString())
        adapter.header!!.findViewById<TextView>(R.id.tvYqNumSh).setText(entity?.invite_info?.money.toString())
    }

    override fun getYqFriendList(data: YqFriendJlEntity, isMore: Boolean) {
        if (isLoadFirst){
            isLoadFirst = false

            // The footer is chosen from the first page only: an empty first page hides
            // relaBotShaper and uses the empty-state footer, and later refreshes never change it.
            if (data.list.isEmpty()){
                findViewById<RelativeLayout>(R.id.relaBotShaper).visibility = View.GONE
                //没有邀请记录空页面
                var common_footer_view: View = View.inflate(this, R.layout.yqfriend_footer, null)
                adapter.setFooter(common_footer_view)
            }else{
                //有邀请记录
                var common_footer_view: View = View.inflate(this, R.layout.yqfriendhas_footer, null)
                adapter.setFooter(common_footer_view)
            }
            findViewById<RecyclerView>(R.id.recycleYqList).setAdapter(adapter)
            getPresenter()!!.reqYqFriend()
        }

        // page advances only when a load-more reply arrives, so if no reply comes back, the next
        // load-more asks for the same page again; replies with isMore false replace the adapter
        // data instead of appending.
        if (isMore){
            page++
            adapter.addDatas(data.list)
        }else{
            adapter.setDatas(data.list)
        }
    }


    /**
     * Both paths are cleared by visibLayout and filled by the save callback; an empty value means
     * the current share card is not saved yet, and the share buttons stop with a toast.
     */
    var saveImgPath = ""
    var saveImgPubPath = ""

    /**
     * Version of com.cloudLedger.speed read on header clicks and passed to reqShareContent; it
     * stays empty if that package was never found.
     */
    private var zb_version = ""

    /**
     * shareFlag is the value passed to reqShareContent; the com.cloudLedger.speed button is shown
     * only when data.zb_icon.pic is true.
     */
    override fun getShareContent(data: ShereCEntity,shareFlag: Int) {
        setYqCodeInfo(entity!!,shareFlag)
        findViewById<TextView>(R.id.tvZbShare).isVisible = data.zb_icon.pic
    }

    private fun setYqCodeInfo(yqData: YqFriendEntity,shareFlag: Int){
        //设置二维码
        when(shareFlag){
            1 -> {
                Glide.with(this).load(yqData?.invite_reg_qrcode).into(findViewById<CustomRoundAngleImageView>(R.id.imgYqTwoCode)!!)
            }
            2 ->{
                Glide.with(this).load(yqData?.app_down_qrcode).into(findViewById<CustomRoundAngleImageView>(R.id.imgYqTwoCode)!!)
            }
        }

        findViewById<TextView>(R.id.tvShareYqm).setText("——邀请码："+yqData?.invite_mobile+"——")
        visibLayout()
    }

    /**
     * Each outcome is turned into a toast by posting a message to handler whose obj is the text to
     * show.
     */
    private val mShareListener: UMShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {}
        override fun onResult(platform: SHARE_MEDIA) {
            if (handler!=null){
                val message = handler!!.obtainMessage()
                message.obj = "分享成功"
                handler!!.sendMessage(message)
            }
        }

        override fun onError(platform: SHARE_MEDIA, error: Throwable) {
            Log.e("MainActivity.TAG", "platform:$platform,msg:$error")
            if (handler!=null){
                val message = handler!!.obtainMessage()
                message.obj = "分享失败:${error.message}"
                handler!!.sendMessage(message)
            }
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            if (handler!=null){
                val message = handler!!.obtainMessage()
                message.obj = "分享取消"
                handler!!.sendMessage(message)
            }
        }
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * activity, so share results are toasted on that thread.
     */
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            val toastMsg = msg.obj as String
            Toast.makeText(this@YqFriendActivity, toastMsg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the overlay, clears the old paths so the share buttons wait for the new image, and
     * captures after 500 ms so the now-visible overlay has had a layout pass first.
     */
    fun visibLayout(){
        findViewById<RelativeLayout>(R.id.relaSharePic)!!.visibility = View.VISIBLE
        saveImgPath = ""
        saveImgPubPath = ""
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                savePic()
            }
        }.sendEmptyMessageDelayed(0, 500)
    }

    /**
     * Captures relaSaveSharePic through its drawing cache and hands the bitmap to
     * SaveLayoutBitUtil; the cache is disabled 200 ms later rather than at once, because disabling
     * it destroys the cached bitmap that the save may still be reading.
     */
    fun savePic() {
        findViewById<RelativeLayout>(R.id.relaSaveSharePic)!!.apply {
            isDrawingCacheEnabled = true
            buildDrawingCache()
        }
        val bitmap = findViewById<RelativeLayout>(R.id.relaSaveSharePic)!!.drawingCache

        Handler().postDelayed(Runnable {
            run {
                findViewById<RelativeLayout>(R.id.relaSaveSharePic)!!.apply {
                    isDrawingCacheEnabled = false
                }
            }
        }, 200)
        SaveLayoutBitUtil(@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
        object : SaveLayoutBitUtil.OnLoadCallBack {
            override fun onSavePriSuc(path: String, pubPath: String, type: Int) {
                Log.e("lllll",path)
                // Type 1 yields one file, so both paths point to it; type 2 supplies a separate
                // public copy, used only by the com.cloudLedger.speed button.
                when(type){
                    1 ->{
                        saveImgPath = path
                        saveImgPubPath = path
                        ToastUtil(this@YqFriendActivity,"图片保存成功").show()
                    }
                    2 ->{
                        saveImgPath = path
                        ToastUtil(this@YqFriendActivity,"图片保存成功").show()
                        saveImgPubPath = pubPath
                    }
                }
            }

            // On failure the overlay is hidden and both paths stay empty until the next capture.
            override fun onSaveFail(reason: String) {
                ToastUtil(this@YqFriendActivity,"图片保存失败:$reason").show()
                findViewById<RelativeLayout>(R.id.relaSharePic).visibility = View.GONE
            }
        }).saveBitmap(this, bitmap)
    }
}
