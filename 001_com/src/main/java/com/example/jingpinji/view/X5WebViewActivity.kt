/*
 * Hosts a web page in a WebView and links it to native screens, media pickers, cloud uploads and
 * sharing. The page calls methods of the JavaScriptMe object registered as AndroidWebView. Those
 * calls open other activities, ask the presenter for data, or start a camera-permission check that
 * leads to the camera or a gallery picker. Picked files return through onActivityResult. The
 * presenter then supplies upload credentials through getStsInfo or getSec, a background thread
 * uploads the files, and handlerImgUrl passes the uploaded paths to a JavaScript callback chosen
 * by posImg. Sharing runs from commonShare through the presenter to getShareContent and showPop,
 * whose popup acts on a numeric flag. The companion object starts this screen with URL and mode
 * extras and keeps the most recently initialised instance.
 */
package com.example.jingpinji.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl
import com.alibaba.sdk.android.vod.upload.VODUploadClient
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.devil.library.media.MediaSelectorManager
import com.devil.library.media.config.DVCameraConfig
import com.devil.library.media.enumtype.DVMediaType
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.AndroidBug5497Workaround
import com.example.jingpinji.api.utils.BitmapReturn
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.StorageUtil
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.utils.UploadHelper
import com.example.jingpinji.api.utils.photopicker.ImageCaptureManager
import com.example.jingpinji.api.utils.photos.GlideEngine
import com.example.jingpinji.api.widget.SharePopWindow
import com.example.jingpinji.model.bean.ChatH5Entity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.ShareChanEntity
import com.example.jingpinji.model.bean.ShareZbEntity
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.example.jingpinji.model.contract.X5WebViewContract
import com.example.jingpinji.presenter.X5WebViewPstImpl
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.sylaren.baseui.activity.BaseWebMvpActivity
import com.sylaren.baseui.utils.ToastUtil

import io.microshow.rxffmpeg.RxFFmpegInvoke

import kotlinx.android.synthetic.main.activity_webview.*

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * The presenter replies by calling the view methods implemented here (getStsInfo, getSec,
 * getShareContent and the empty ones), so presenter requests made from the JavaScript bridge or
 * from picker results finish in those methods.
 */
@SuppressLint("StaticFieldLeak")
class X5WebViewActivity : BaseWebMvpActivity<X5WebViewContract.X5WebViewView, X5WebViewPstImpl>(),
    X5WebViewContract.X5WebViewView {
    private var TAG = "X5WebViewActivity"

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    private val cache: CacheDiskUtils
        get() = CacheDiskUtils.getInstance()

    /**
     * Page address taken from the URL extra. It is loaded at start, on retry and by onError, and
     * it is compared with failing requests to decide whether to show the error layout. Several
     * later steps read it with !!, so the extra must be present.
     */
    private var url: String? = null
    /**
     * Taken from the FLAG extra. After a page finishes without error, 0 hides relative and 2 hides
     * linear; any other value leaves both visible.
     */
    private var flag = 0
    private var type = "2"
    private var orderId = ""
    /**
     * Taken from the FLAGTOP extra. "1" creates the video upload clients and keeps the web view
     * shown when the main page fails. "1" and "2" also turn on the window adjustment in initView.
     */
    private var flagTop = "0"
    private var captureManager: ImageCaptureManager? = null
    private var isOrder = 0
    private var vodsVideoUploadClient: VODSVideoUploadClient? = null
    private var uploader: VODUploadClient? = null
    private var isFJ = 3
    var images: ArrayList<String>? = null
    var imageIds: ArrayList<String>? = null

    /**
     * Runs the whole setup in one fixed order: read the extras, register observers and click
     * handlers, configure WebView settings, user agent and cookie, install the URL, error, chooser
     * and progress handlers, and only then load url. The clients must be in place before loadUrl
     * so that the first navigation already goes through them.
     */
    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.linear))
        setAppBarView(findViewById(R.id.viewLine))
        // Stores this instance in the companion so that startOrderBackOne can reach it later. Each
        // new instance replaces the previous one.
        x5WebViewActivity = this
        linear.visibility = View.VISIBLE
        if (intent.hasExtra("URL")) {
            url = intent.getStringExtra("URL")
        }
        if (intent.hasExtra("FLAG")) {
            flag = intent.getIntExtra("FLAG", 0)
        }
        if (intent.hasExtra("TYPE")) {
            // When TYPE, FLAGTOP or ORDERID is present it must be non-null, because !! throws on a
            // null extra.
            type = intent.getStringExtra("TYPE")!!
        }
        if (intent.hasExtra("FLAGTOP")) {
            flagTop = intent.getStringExtra("FLAGTOP")!!
        }
        if (intent.hasExtra("ORDERID")) {
            orderId = intent.getStringExtra("ORDERID")!!
        }
        // Any screen that posts "1" on the PJSX channel makes the current page reload. The
        // observer is bound to this activity's lifecycle, and any other value is ignored.
        LiveEventBus.get("PJSX", String::class.java).observe(this) { ai ->
            if (ai == "1") {
                webView.loadUrl("javascript:window.location.reload(true)")
            }
        }
        iv_Back.setOnClickListener { finish() }
        // Only pages opened with FLAGTOP "1" get the video upload clients. Elsewhere
        // vodsVideoUploadClient and uploader stay null.
        if (flagTop == "1") {
            vodsVideoUploadClient = VODSVideoUploadClientImpl(applicationContext)
            vodsVideoUploadClient!!.init()
            uploader = VODUploadClientImpl(applicationContext)
        }
        // The retry button clears isLoadError before reloading. Without that, onPageFinished would
        // keep the error layout up even after a successful load.
        btn_status_view_reply.setOnClickListener {
            isLoadError = false
            webView.loadUrl(url!!)
        }
        // Matching uses substrings of the whole URL, so a keyword anywhere in it, including the
        // query, turns on the window flags and the resize workaround.
        if (url.toString().contains("saleGoods") || url.toString()
                .contains("orderDetail") || url.toString()
                .contains("goodsDetail") || flagTop == "1" || flagTop == "2"
        ) {
            val params = window.attributes
            params.systemUiVisibility = 2050
            window.attributes = params
            AndroidBug5497Workaround.assistActivity(this)
        }
        // setAllowUniversalAccessFromFileURLs is looked up by reflection and called with false.
        // Any failure, such as the method being missing, is only printed and setup continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                val settingsClass = webView.settings.javaClass
                val allowUniversalAccessFromFileURLs = settingsClass.getMethod(
                    "setAllowUniversalAccessFromFileURLs", java.lang.Boolean.TYPE
                )
                allowUniversalAccessFromFileURLs?.invoke(webView.settings, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        webView.settings.setPluginState(WebSettings.PluginState.ON)
        // Before Lollipop the mixed-content setting does not exist, so it is applied only from
        // that version on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        val ws = webView.settings
        // The page reads device and app data from the user agent: SDK version name, model, app
        // version, "statusHeight/" followed by barHeight, and a JSON fragment with access_token.
        // The stored TRACKKEY goes into that fragment only when isOwnPage(url) is true; for any
        // other host the token value is an empty string.
        @SuppressLint("MissingPermission") val useragent = "Mozilla/5.0 (Linux; U; Android " + DeviceUtils.getSDKVersionName() + "; zh-cn; " + Build.MODEL + " Build/LRX22G) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.36" + " JingPinJi/" + AppUtils.getAppVersionName() + "statusHeight" + "/" + barHeight + "{\"access_token\":\"" + (if (isOwnPage(url)) SPStaticUtils.getString("TRACKKEY") else "") + "\"}"
        ws.userAgentString = useragent
        // 缩放比例 1
        ws.textZoom = 100
        // Sets a cookie whose value is the text "android" for the page URL before it loads, then
        // turns cookie acceptance on.
        val cookieManager = CookieManager.getInstance()
        val stringBuffer = StringBuffer()
        stringBuffer.append("android")
        cookieManager.setCookie(url, stringBuffer.toString())
        cookieManager.setAcceptCookie(true)
        /**
         * 设置WebChromeClient类
         */
        val wac = WebChromeClient()
        webView.webChromeClient = wac
        /**
         * 设置WebViewClient类
         */
        webView.addJavascriptInterface(JavaScriptMe(this), "AndroidWebView")
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                //处理alipays://
                if (request!!.url.toString().startsWith("alipays:") || request.url.toString()
                        .startsWith("alipay")
                ) {
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(request.url.toString())
                            )
                        )
                    } catch (e: Exception) {
                        AlertDialog.Builder(this@X5WebViewActivity)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装") { dialog: DialogInterface?, which: Int ->
                                val alipayUrl =
                                    Uri.parse("https://d.alipay.com")
                                startActivity(Intent(Intent.ACTION_VIEW, alipayUrl))
                            }.setNegativeButton("取消", null).show()
                    }
                    return true
                }
                // Web URLs go to the default handling so the WebView loads them. The "http" test
                // already matches "https".
                if (request.url.toString().startsWith("http") || request.url.toString().startsWith("https")) {
                    return super.shouldOverrideUrlLoading(view, request)
                }
                // Any other scheme is swallowed: returning true with no action means nothing
                // opens.
                return true
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only a failure of the exact starting URL switches to the error layout. Failing
                // sub-resources or later pages keep the web view as it is. isLoadError stays true
                // until the retry button or onError clears it.
                if (request!!.url.toString() == url) {
                    if (flagTop == "1") {
                        return
                    }
                    linearError.visibility = View.VISIBLE
                    webView.visibility = View.GONE
                    isLoadError = true
                    linear.visibility = View.VISIBLE
                }
            }

            // Cancels large zoom jumps. Example: from 1.0 to 9.0 the difference is 8, which is
            // over 7, so the initial scale becomes (1.0 / 9.0 * 100).toInt() = 11. A change from
            // 1.0 to 5.0 is left alone.
            override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
                if (newScale - oldScale > 7.0f) {
                    view!!.setInitialScale((oldScale / newScale * 100).toInt())
                }
            }

            // Runs for every finished page, including ones that failed. Because the visibility
            // changes are guarded by isLoadError, a failed load keeps the error layout shown.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!isLoadError) {
                    linearError.visibility = View.GONE
                    webView.visibility = View.VISIBLE
                    when (flag) {
                        0 -> relative.visibility = View.GONE
                        2 -> linear.visibility = View.GONE
                    }
                }
            }
        }
        /**
         * 设置WebChromeClient类
         */
        webView.webChromeClient = object : WebChromeClient() {
            // Stores the page's callback and starts the camera-permission path with mode 2. That
            // path ends in selectH5Photo and request code 166, or on refusal it answers null.
            // Returning true tells the WebView that the callback will be answered later.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                uploadMessageAboveL = filePathCallback
                checkAndRequestPermission(2)
                return true
            }

            // Shows the bar and its value while loading and hides it once progress reaches 100.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    progressBar1.visibility = View.INVISIBLE
                } else {
                    progressBar1.visibility = View.VISIBLE
                    progressBar1.progress = newProgress
                }
            }

            // -1 is MATCH_PARENT, so the placeholder fills its parent while video loads.
            override fun getVideoLoadingProgressView(): View {
                val frameLayout = FrameLayout(this@X5WebViewActivity)
                frameLayout.layoutParams = ViewGroup.LayoutParams(-1, -1)
                return frameLayout
            }

            // Full-screen video: the player view given by the page is moved into fl_VideoContainer
            // and the web view is hidden. isOnKeyDown records that a custom view is showing.
            override fun onShowCustomView(
                view: View,
                callback: CustomViewCallback
            ) {
                if (!isOnKeyDown) {
                    isOnKeyDown = true
                }
                fullScreen()
                webView.visibility = View.GONE
                fl_VideoContainer.visibility = View.VISIBLE
                fl_VideoContainer.addView(view)
                super.onShowCustomView(view, callback)
            }

            // Reverses onShowCustomView: clears isOnKeyDown, shows the web view again and empties
            // the container so the player view is released.
            override fun onHideCustomView() {
                if (isOnKeyDown) {
                    isOnKeyDown = false
                }
                fullScreen()
                webView.visibility = View.VISIBLE
                fl_VideoContainer.visibility = View.GONE
                fl_VideoContainer.removeAllViews()
                super.onHideCustomView()
            }
        } //  调用loadUrl方法为WebView加入链接
        // Loads the page after every client and setting above is installed. A missing URL extra
        // makes !! throw here.
        webView.loadUrl(url!!)

    }

    /**
     * Open a file chooser
     *
     * @param acceptType a MIME type
     */
    private fun openImageChooserActivity(acceptType: Array<String>) {
        // Builds a pick intent limited to images, with read permission on the returned URI. On
        // KitKat and later the caller's MIME types are passed as extras, and the result comes back
        // under FILE_CHOOSER_RESULT_CODE.
        val i = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        i.addCategory(Intent.CATEGORY_DEFAULT)
        i.type = "image/*"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            i.putExtra(Intent.EXTRA_MIME_TYPES, acceptType)
        }
        startActivityForResult(
            Intent.createChooser(i, "请选择图片"),
            FILE_CHOOSER_RESULT_CODE
        )
    }

    /**
     * True after the starting URL failed to load. While it is true, onPageFinished leaves the
     * error layout visible.
     */
    private var isLoadError = false
    /**
     * Presenter error callback: clears the error flag and reloads the starting URL.
     */
    override fun onError() {
        isLoadError = false
        Log.e("lllll", url!!)
        webView.loadUrl(url!!)
    }

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    override fun onBackPressed() {
        // Walks back through the page history first and closes the screen only when there is
        // nothing to go back to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    /**
     * The WebView is destroyed before super.onDestroy. Queued share-result messages are removed
     * and handler is set to null, so mShareListener callbacks that arrive later are dropped
     * instead of showing a toast.
     */
    override fun onDestroy() {
        if (webView != null) {
            webView.destroy()
        }
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        super.onDestroy()
    }

    var aaa = false
    var sharePopWindow: SharePopWindow? = null

    //分享
    fun showPop(
        mContext: Context?,
        str: String,
        channels: List<ShareChanEntity>,
        entity: ShereCEntity
    ) {
        LogUtils.e("分享", str)
        // The JSON string must hold url, title, desc and goods_img as strings and type as an
        // integer. A missing field or a different type makes the cast throw.
        val json = JSON.parseObject(str)
        val url = json["url"] as String
        val title = json["title"] as String
        val desc = json["desc"] as String
        val type = json["type"] as Int
        val goodsImg = json["goods_img"] as String

        //创建分享参数对象
        val share = UMWeb(url) //分享链接
        share.setTitle(title) //分享标题
        share.setDescription(desc) //分享描述
        // The popup is created only when mContext is not null. The calls after this block use
        // sharePopWindow!!, so they need that context.
        sharePopWindow = mContext?.let {
            SharePopWindow(
                it,
                object : SharePopWindow.OnItemBtnClickListener {
                    override fun onShare(flag: Int) {
                        when (flag) {
                            // onShare receives the flag chosen in the popup. Each plain return
                            // below leaves only onShare and keeps the popup open.
                            1 -> sharePopWindow!!.visibLayout()
                            // Copies the share code to the clipboard, then switches the popup to
                            // its code layout.
                            2 -> {
                                Tools.copy(entity.share_code, mContext)
                                sharePopWindow!!.visibLayoutKl()
                            }

                            3 -> {
                                // Hands the link to an external app, with url gaining
                                // "&project=yunzb", packed as Gson JSON in PICPATHSHARE. TAGSHARE
                                // "3" marks this kind of payload. Nothing is sent when the package
                                // is not installed.
                                if (!Tools.checkHasInstalledApp(mContext, "com.cloudLedger.speed")) {
                                    ToastUtils.showShort("当前手机没有安装账本极速版，请安装后再使用此功能。")
                                    return
                                }
                                val shereZbEntity =
                                    ShareZbEntity(
                                        goodsImg,
                                        "$url&project=yunzb",
                                        title,
                                        "鲸品集",
                                        entity.mini_logo,
                                        desc
                                    )
                                val bb =
                                    Gson().toJson(shereZbEntity)
                                val intent = Intent("android.intent.action.MAIN")
                                val cn = ComponentName(
                                    "com.cloudLedger.speed",
                                    "com.cloudLedger.speed.ui.activity.MainActivity"
                                )
                                intent.component = cn
                                intent.putExtra("PICPATHSHARE", bb)
                                intent.putExtra("TAGSHARE", "3")
                                startActivity(intent)
                            }

                            // The goods image is loaded first, and ShowPopOnShare1 or
                            // ShowPopOnShare2 gets the result. The actual share therefore happens
                            // after the image load, not inside this call.
                            4 -> {
                                BitmapReturn.LoadImageCallback(
                                    ShowPopOnShare1(
                                        type,
                                        entity,
                                        share,
                                        this@X5WebViewActivity,
                                        mContext,
                                        url,
                                        title,
                                        desc
                                    ), this@X5WebViewActivity, goodsImg
                                )
                            }

                            5 -> {
                                BitmapReturn.LoadImageCallback(
                                    ShowPopOnShare2(
                                        type,
                                        share,
                                        this@X5WebViewActivity,
                                        mContext
                                    ), this@X5WebViewActivity, goodsImg
                                )
                            }

                            // QQ link share: the title is cut to 30 characters when longer.
                            // Example: a 45-character title keeps characters 0 to 29.
                            6 -> {
                                share.setThumb(UMImage(this@X5WebViewActivity, goodsImg))
                                if (!Tools.isQQClientAvailable(mContext)) {
                                    ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                                    return
                                }
                                if (title.length > 30) {
                                    share.setTitle(title.substring(0, 30))
                                }
                                ShareAction(this@X5WebViewActivity).withMedia(share)
                                    .setPlatform(SHARE_MEDIA.QQ).setCallback(mShareListener).share()
                                sharePopWindow!!.dismiss()
                            }

                            // Same link share as 6 but to QZone, and without shortening the title.
                            7 -> {
                                share.setThumb(UMImage(this@X5WebViewActivity, goodsImg))
                                if (!Tools.isQQClientAvailable(mContext)) {
                                    ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                                    return
                                }
                                ShareAction(this@X5WebViewActivity).withMedia(share)
                                    .setPlatform(SHARE_MEDIA.QZONE)
                                    .setCallback(mShareListener).share()
                                sharePopWindow!!.dismiss()
                            }

                            8 -> sharePopWindow!!.dismiss()
                            // Sends the path of the image the popup saved to public storage, with
                            // TAGSHARE "1". Until the popup has saved the image the path is empty,
                            // and the user is asked to wait.
                            9 -> {
                                if (!Tools.checkHasInstalledApp(mContext, "com.cloudLedger.speed")) {
                                    ToastUtils.showShort("当前手机没有安装账本极速版，请安装后再使用此功能。")
                                    return
                                }
                                if (sharePopWindow!!.saveImgPubPath.isEmpty()) {
                                    ToastUtils.showShort("正在保存图片，请稍后")
                                    return
                                }
                                val intent = Intent("android.intent.action.MAIN")
                                val cn = ComponentName(
                                    "com.cloudLedger.speed",
                                    "com.cloudLedger.speed.ui.activity.MainActivity"
                                )
                                intent.component = cn
                                intent.putExtra("PICPATHSHARE", sharePopWindow!!.saveImgPubPath)
                                intent.putExtra("TAGSHARE", "1")
                                startActivity(intent)
                                sharePopWindow!!.dismiss()
                            }

                            // Cases 10, 11 and 12 share the image the popup saved locally
                            // (saveImgPath) as a file to WeChat, WeChat Moments or QQ. Each waits
                            // until the path is set and checks that the client is installed first.
                            10 -> {
                                if (sharePopWindow!!.saveImgPath.isEmpty()) {
                                    ToastUtils.showShort("正在保存图片，请稍后")
                                    return
                                }
                                val image = UMImage(
                                    this@X5WebViewActivity,
                                    File(sharePopWindow!!.saveImgPath)
                                )
                                if (!Tools.isWeChatAppInstalled(mContext)) {
                                    ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                                    return
                                }
                                ShareAction(this@X5WebViewActivity).withMedia(image)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(mShareListener).share()
                                sharePopWindow!!.dismiss()
                            }

                            11 -> {
                                if (sharePopWindow!!.saveImgPath.isEmpty()) {
                                    ToastUtils.showShort("正在保存图片，请稍后")
                                    return
                                }
                                val image = UMImage(
                                    this@X5WebViewActivity,
                                    File(sharePopWindow!!.saveImgPath)
                                )
                                if (!Tools.isWeChatAppInstalled(mContext)) {
                                    ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                                    return
                                }
                                ShareAction(this@X5WebViewActivity).withMedia(image)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(mShareListener).share()
                                sharePopWindow!!.dismiss()
                            }

                            12 -> {
                                if (sharePopWindow!!.saveImgPath.isEmpty()) {
                                    ToastUtils.showShort("正在保存图片，请稍后")
                                    return
                                }
                                val image = UMImage(
                                    this@X5WebViewActivity,
                                    File(sharePopWindow!!.saveImgPath)
                                )
                                if (!Tools.isQQClientAvailable(mContext)) {
                                    ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                                    return
                                }
                                ShareAction(this@X5WebViewActivity).withMedia(image)
                                    .setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(mShareListener).share()
                                sharePopWindow!!.dismiss()
                            }

                            // Sends the raw share code to the external app with TAGSHARE "2". No
                            // image or link is involved.
                            13 -> {
                                if (!Tools.checkHasInstalledApp(mContext, "com.cloudLedger.speed")) {
                                    ToastUtil(this@X5WebViewActivity, "当前手机没有安装账本极速版，请安装后再使用此功能。").show()
                                    return
                                }
                                val intent = Intent("android.intent.action.MAIN")
                                val cn = ComponentName(
                                    "com.cloudLedger.speed",
                                    "com.cloudLedger.speed.ui.activity.MainActivity"
                                )
                                intent.component = cn
                                intent.putExtra("PICPATHSHARE", entity.share_code)
                                intent.putExtra("TAGSHARE", "2")
                                startActivity(intent)
                                sharePopWindow!!.dismiss()
                            }

                            // Cases 14 and 15 send the share code as plain text, not as a link, to
                            // WeChat or Moments.
                            14 -> {
                                if (!Tools.isWeChatAppInstalled(mContext)) {
                                    ToastUtil(this@X5WebViewActivity, "当前手机没有安装微信应用，请安装后再使用此功能。").show()
                                    return
                                }
                                ShareAction(this@X5WebViewActivity).withText(entity.share_code)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(mShareListener).share()
                                sharePopWindow!!.dismiss()
                            }

                            15 -> {
                                if (!Tools.isWeChatAppInstalled(mContext)) {
                                    ToastUtil(this@X5WebViewActivity, "当前手机没有安装微信应用，请安装后再使用此功能。").show()
                                    return
                                }
                                ShareAction(this@X5WebViewActivity).withText(entity.share_code)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(mShareListener).share()
                                sharePopWindow!!.dismiss()
                            }

                            16 -> sharePopWindow!!.dismiss()
                        }
                    }
                }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Channels are set before the popup is shown, so the popup opens with the entries built in
        // getShareContent.
        sharePopWindow!!.setChannel(channels, entity, goodsImg, title)
        sharePopWindow!!.showPopupFromScreenBottom(R.layout.activity_webview)
    }

    val IMAGE_ITEM_ADD = -1
    val REQUEST_CODE_SELECT = 100
    val REQUEST_CODE_PREVIEW = 101
    val UPLOAD_IMG = 333

    /**
     * Share results come through this listener. Each result is turned into a toast text and posted
     * to handler, which shows it on the thread the activity was created on. After onDestroy
     * handler is null and results are ignored.
     */
    val mShareListener: UMShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {}
        override fun onResult(share_media: SHARE_MEDIA) {
            if (handler != null) {
                val msg = handler!!.obtainMessage() //获取Handler的消息message
                msg.obj = "分享成功"
                handler!!.sendMessage(msg)
            }
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            Log.e("MainActivity.TAG", "platform:$share_media,msg:$throwable")
            if (handler != null) {
                val msg = handler!!.obtainMessage() //获取Handler的消息message
                msg.obj = "分享失败:" + throwable.message
                handler!!.sendMessage(msg)
            }
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            if (handler != null) {
                val msg = handler!!.obtainMessage() //获取Handler的消息message
                msg.obj = "分享取消"
                handler!!.sendMessage(msg)
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            val objm = msg.obj as String //获取到的msg对象
            Toast.makeText(this@X5WebViewActivity, objm, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Media picked for upload. The pickers clear it before opening, so index 0 is the newest pick
     * in the 166 and 1 branches of onActivityResult. getImgPath and getShopImgPath upload every
     * entry.
     */
    private var selImageList: ArrayList<LocalMedia>? = ArrayList()
    /**
     * Local path of the video to upload. Set by showCamera or by the 188 result before
     * presenter.reqSec, and read by uploadAly once getSec returns credentials.
     */
    private var selVideoPath = ""

    // 用ffmpeg压缩视频
    @Throws(Throwable::class)
    private fun VideoYs(str: String) {
        val cmd =
            "ffmpeg -i " + selCopVidePath + " -r 24 -b 100k -vcodec libx264 -preset faster -qp 35 -y " + str
        // dropLastWhile removes empty trailing pieces, for example when str ends with a space.
        val commands = cmd.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        Thread { RxFFmpegInvoke.getInstance().runCommand(commands, VideoYsListener(this)) }
    }

    /**
     * @param requestCode The integer request code originally supplied to
     * startActivityForResult(), allowing you to identify who this
     * result came from.
     * @param resultCode The integer result code returned by the child activity
     * through its setResult().
     * @param data An Intent, which can return result data to the caller
     * (various data can be attached to Intent "extras").
     */
    @SuppressLint("Recycle")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super is called first so fragments and libraries also see the result.
        super.onActivityResult(requestCode, resultCode, data)
        // Checked before the resultCode guard: a confirmed address is passed raw into
        // changeAddress_callback, so the ADDRESS extra must already be a valid JavaScript
        // expression.
        if (requestCode == ADDRESS_CODE && resultCode == RESULT_OK) {
            webView.loadUrl("javascript:changeAddress_callback(" + data?.getStringExtra("ADDRESS") + ")")
        }
        // On cancel or failure only the page file chooser (166) is answered, with null. Answering
        // is needed so the page can open the chooser again; other pending flows simply stop here.
        if (resultCode != RESULT_OK) {
            if (requestCode == 166) {
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
            }
            return
        }
        when (requestCode) {
            //压缩玩的视频回调
            188 -> if (data != null) {
                // Result of singlePicSelect or singlePtPicSelect. Only the first selected item
                // decides between the video and image paths.
                var uris: Uri? = null
                val selectList = PictureSelector.obtainMultipleResult(data)
                selImageList?.addAll(selectList)
                // An item the picker did not compress is treated as video. With compress(true),
                // images come back compressed, so they go to the image upload path.
                isVideo = !selectList[0].isCompressed
                if (isVideo) {
                    // Below API 29 the real file path is wrapped as a file URI. From 29 on, the
                    // picker's path string is already a content URI and is parsed as such.
                    if (Build.VERSION.SDK_INT < 29) {
                        uris = Uri.fromFile(File(selectList[0].realPath))
                    } else {
                        uris = Uri.parse(selectList[0].path)
                    }
                    // The video is copied into the app's external files directory before upload.
                    // The path built next repeats the same getExternalFilesDir call, so it points
                    // at the copied file.
                    val isCopy =
                        copyUriToExternalFilesDir(uris, StorageUtil.getImageDir(this).absolutePath, selectList[0].fileName)
                    if (isCopy) {
                        val path =
                            getExternalFilesDir(StorageUtil.getImageDir(this).absolutePath).toString() + "/" + selectList[0].fileName
                        val f = File(path)
                        selVideoPath = f.absolutePath
                        // Starts the video path: the presenter answers in getSec, which calls
                        // uploadAly with selVideoPath.
                        presenter!!.reqSec()
                    } else {
                        ToastUtils.showShort("上传失败")
                    }
                } else {
                    // Starts the image path: the presenter answers in getStsInfo, which uploads
                    // every entry of selImageList.
                    presenter!!.reqStsToken()
                }
            }
            //压缩未操作的选择图片回调
            166 -> {
                // Result for the page file chooser started by selectH5Photo. It returns early when
                // no callback is waiting, otherwise it answers with a file URI of the first item's
                // compressed image.
                val selectList = PictureSelector.obtainMultipleResult(data)
                selImageList?.addAll(selectList)
                if (uploadMessage == null && uploadMessageAboveL == null) {
                    return
                }
                var result: Uri? = null
                if (data != null && resultCode == RESULT_OK) {
                    result = Uri.fromFile(File(selImageList!![0].compressPath))
                }
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, result)
                } else if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(result)
                    uploadMessage = null
                }
            }
            //拍照后选择的图片回调
            1 -> {
                // Keeps only the first selected item and starts the image upload.
                val selectList = PictureSelector.obtainMultipleResult(data)
                selImageList?.clear()
                selImageList?.add(selectList[0])
                presenter!!.reqStsToken()
            }
            else -> {
            }
        }
    }

    /**
     * Copies the content behind uri into getExternalFilesDir(dir)/fileName. Returns true only when
     * both the stream and the directory exist and copying raised no exception. Any failure is
     * logged and gives false.
     */
    fun copyUriToExternalFilesDir(uri: Uri, dir: String, fileName: String): Boolean {
        try {
            val inputStream = contentResolver.openInputStream(uri)
            // getExternalFilesDir can return null when external storage is not available, and the
            // copy is skipped in that case.
            val tempFilePath = getExternalFilesDir(dir)
            if (inputStream != null && tempFilePath != null) {
                // use closes the input stream even if copying fails. The output streams are closed
                // in the finally block below.
                inputStream.use {
                    // 这里我对上面获取的文件拷贝了一下, 获取的uri是一个临时文件, 不拷贝可能获取不到东西
                    val file = File(tempFilePath.toString() + "/" + fileName)
                    val fos = FileOutputStream(file)
                    val bis = BufferedInputStream(inputStream)
                    val bos = BufferedOutputStream(fos)
                    try {
                        val byteArray = ByteArray(1024)
                        var bytes = bis.read(byteArray)
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        // Example: a 2500-byte file is written as 1024, 1024 and 452 bytes.
                        while (bytes > 0) {
                            bos.write(byteArray, 0, bytes)
                            bos.flush()
                            bytes = bis.read(byteArray)
                        }
                    } finally {
                        bos.close()
                        fos.close()
                    }
                }
                return true
            }
            // Reached only when the stream or the directory was missing. An open stream is closed
            // before returning false.
            inputStream?.close()
        } catch (e: Exception) {
            Log.e("lllll", e.toString())
        }
        return false
    }

    /**
     * Answers the page file chooser for code 166 once. With RESULT_OK and a URI it delivers a
     * one-element array; with RESULT_OK and no URI it keeps the callback waiting. Any other result
     * sends null. The callback is cleared after answering, so it is never answered twice.
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, result: Uri?) {
        if (requestCode == 166) {
            if (uploadMessageAboveL == null) {
                return
            }
            if (resultCode == RESULT_OK) {
                if (result != null) {
                    val results = arrayOf(result)
                    uploadMessageAboveL!!.onReceiveValue(results)
                    uploadMessageAboveL = null
                }
            } else {
                uploadMessageAboveL!!.onReceiveValue(null)
                uploadMessageAboveL = null
            }
        }
    }

    /**
     * Returns the Jpj/image/ directory under external storage, with a trailing slash, and creates
     * it first. The result of mkdirs is not checked, so the directory may still be missing.
     */
    private fun getPath(): String {
        val path = Environment.getExternalStorageDirectory().toString() + "/Jpj/image/"
        val file = File(path)
        file.mkdirs()
        return path
    }

    /**
     * Single-URI file chooser callback. In the shown code it is only read and cleared, never set.
     */
    private var uploadMessage: ValueCallback<Uri?>? = null
    /**
     * Callback stored by onShowFileChooser. It must be answered exactly once, with URIs or null,
     * and is set to null afterwards. Every branch that answers it also clears it.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    private val FILE_CHOOSER_RESULT_CODE = 10000

    var listPath: MutableList<String>? = null
    var listVideoPath: MutableList<String>? = null

    @SuppressLint("HandlerLeak")
    private var handlerImgUrl: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            var str = ""
            super.handleMessage(msg)
            // When obj is null, as for the video message, listPath stays the empty list uploadAly
            // created, so the page gets an empty image list and a one-entry video list.
            if (msg.obj != null) listPath = msg.obj as MutableList<String>
            when (msg.what) {
                1 -> hideWaitDialog()
            }
            // listToString needs a non-empty list. The joined string is only written to the log.
            if (listPath != null && listPath!!.isNotEmpty()) {
                str = listToString(listPath!!)
            }
            LogUtils.e("告诉web我上传成功了$str")
            val chatH5Entity =
                ChatH5Entity(listPath!!, listVideoPath!!)
            val h5Json = Gson().toJson(chatH5Entity)
            LogUtils.e("告诉web我上传成功了$h5Json")
            if (posImg == 1) {
                webView.loadUrl("javascript:skipCamera_callback($h5Json)")
            } else if (posImg == 2) {
                webView.loadUrl("javascript:skipPhoto_callback($h5Json)")
            } else if (posImg == 3) {
                webView.loadUrl("javascript:takePhotos_callback($h5Json)")
            }
        }
    }
    /**
     * Which page request started the current media flow: 1 camera, 2 album, 3 after-sale photos.
     * Set by the bridge methods and read by getStsInfo and handlerImgUrl.
     */
    private var posImg = 0

    @SuppressLint("AddJavascriptInterface")
    inner class JavaScriptMe(private var mContext: Context?) {
        @SuppressLint("CheckResult")
        @JavascriptInterface
        fun showToast(json: String) {
        }

        /**
         * @jumpToEvalList去评价,字段:out_order_id_encry(加密的out_order_id)
         */
        @JavascriptInterface
        fun jumpToEvalList(json: String) {
            // Opens the review list for the order given by out_order_id_encry. Nothing happens
            // when mContext is null.
            LogUtils.e("评价", json)
            if (mContext != null) {
                val outOrderIdEncry = JSON.parseObject(json)["out_order_id_encry"] as String
                val intent = Intent()
                intent.setClass(mContext!!, OrderPJActivity::class.java)
                intent.putExtra("ORDERID", outOrderIdEncry)
                startActivity(intent)
            }
        }

        /**
         * 打开微信并返回
         */
        @JavascriptInterface
        fun toWeChat() {
            // Launches WeChat as a new task after checking that the package is installed.
            // getLaunchIntentForPackage may still return null, and !! would throw then.
            if (!Tools.checkHasInstalledApp(mContext, "com.tencent.mm")) {
                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                return
            }
            val intent = packageManager.getLaunchIntentForPackage("com.tencent.mm")
            intent!!.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            startActivity(intent)
        }

        /**
         * @notes:跳转评价
         */
        @JavascriptInterface
        fun toEvaluate(json: String) {
            LogUtils.e("90oajfakj", "$json")
            if (mContext != null) {
                val jsonObject = JSON.parseObject(json)
                // The details are nested under data, which is turned back into text and parsed
                // again. score is passed on only when present and must be an integer.
                val data = JSON.parseObject(jsonObject["data"].toString())
                val goods_name = data["goods_name"] as String
                val goods_pic = data["goods_pic"] as String
                val spec = data["sku_name"] as String
                val skuId = data["sku_id"] as String
                val orderId = data["out_order_id"] as String
                val intent = Intent()
                intent.setClass(mContext!!, AppraiseActivity::class.java)
                intent.putExtra("GOODS_NAME", goods_name)
                intent.putExtra("GOODS_PIC", goods_pic)
                intent.putExtra("SKU_NAME", spec)
                intent.putExtra("SKU_ID", skuId)
                intent.putExtra("ORDERID", orderId)
                if (data.containsKey("score")) {
                    val score = data["score"] as Int
                    intent.putExtra("SCORE", score)
                }
                startActivity(intent)
            }
        }

        /***
         * @notes:返回上一页
         */
        @JavascriptInterface
        fun back() {
            // Removes the YZBH5 preference before closing the screen.
            SPStaticUtils.remove("YZBH5")
            this@X5WebViewActivity.finish()
        }

        /***
         * @notes:跳转店铺
         */
        @JavascriptInterface
        fun jumpToMerchantDetail(json: String) {
            if (mContext != null) {
                val jsonObject = JSON.parseObject(json)
                val merchantId = jsonObject["merchant_id"] as String
                val couponId = jsonObject["coupon_id"] as String
                // POSITION is written and then read back for the tracking request, so the
                // presenter sees "141". The same pattern is used in toPay and jumpToCart.
                SPStaticUtils.put("POSITION", "141")
                presenter?.reqMainTj(
                    SPStaticUtils.getString("TRACKKEY"),
                    0,
                    SPStaticUtils.getString("POSITION")
                )
                // SOURCE is 1 when coupon_id is empty and 3 when it has a value. Example:
                // coupon_id "" gives 1, "55" gives 3. coupon_id must be present as a string.
                this@X5WebViewActivity.startActivity(
                    Intent(
                        mContext, StoreMainActivity::class.java
                    ).putExtra("STOREID", merchantId)
                        .putExtra(
                            "SOURCE",
                            if (couponId.isEmpty()) 1 else 3
                        ).putExtra("COUPONID", couponId)
                )
            }
        }

        /**
         * @notes:分享
         */
        @JavascriptInterface
        fun commonShare(str: String) {
            // Everything runs on the UI thread. With no stored TOKEN, the login screen opens
            // instead and nothing is shared.
            runOnUiThread {
                val json = JSON.parseObject(str)
                val skuId = json["goods_id"] as String
                val title = json["title"] as String
                val type = json["type"] as Int
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    this@X5WebViewActivity.startActivity(
                        Intent(
                            mContext,
                            ZhLogActivity::class.java
                        )
                    )
                    return@runOnUiThread
                }
                // The external app's versionName is sent along with the share request. When the
                // app is not installed, the lookup throws and version stays empty.
                var version = ""
                try {
                    // 获取账本极速版的versionName，未安装时会抛出一个异常
                    val packageInfo = this@X5WebViewActivity.packageManager
                        .getPackageInfo("com.cloudLedger.speed", 0)
                    Log.e("version", packageInfo.versionName)
                    version = packageInfo.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
                // The presenter answers in getShareContent with the untouched str, which showPop
                // parses again for url, title, desc, type and goods_img.
                presenter!!.reqShareContent(skuId, type, title, version, str)
            }
        }

        /***
         * @notes:从相机获取图片
         */
        @JavascriptInterface
        fun skipCamera() {
            // Sets the result target and the limit, then enters the permission path: mode 1 opens
            // the camera, mode 3 the album for up to 9 items.
            posImg = 1
            maxImgCount = 9
            checkAndRequestPermission(1)
        }

        /***
         * @notes:从相册获取图片
         */
        @JavascriptInterface
        fun skipPhoto() {
            posImg = 2
            maxImgCount = 9
            checkAndRequestPermission(3)
        }

        /**
         * @notes:售后原因选照片
         */
        @JavascriptInterface
        fun takePhotos() {
            // After-sale photos: images only, at most 4, and uploaded to the shop folder because
            // posImg is 3.
            posImg = 3
            maxImgCount = 4
            checkAndRequestPermission(4)
        }

        /**
         * @notes:回到订单列表
         */
        @JavascriptInterface
        fun jumpToOrderList() {
            finish()
        }

        /**
         * @notes:回到售后列表
         */
        @JavascriptInterface
        fun jumpToRefundList() {
            // Starts both screens at once: MainActivity with STATE 2 below, TSActivity on top.
            // Both use NEW_TASK and CLEAR_TOP, so an existing MainActivity instance is reused.
            val allFlag = Intent(this@X5WebViewActivity, MainActivity::class.java)
            allFlag.putExtra("STATE", 2)
            allFlag.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val tsActivity = Intent(this@X5WebViewActivity, TSActivity::class.java)
            tsActivity.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val allIntents = arrayOf(allFlag, tsActivity)
            startActivities(allIntents)
        }

        /**
         * @添加购物车刷新
         */
        @JavascriptInterface
        fun cartRefresh() {
            // Sets the AddCar flag to "1". The same flag is written by toPay and jumpToCart.
            SPStaticUtils.put("AddCar", "1")
        }

        /**
         * @notes:去登陆
         */
        @SuppressLint("WrongConstant")
        @JavascriptInterface
        fun login() {
            // Opens the login screen only when no TOKEN is stored. A logged-in user sees nothing
            // happen.
            this@X5WebViewActivity.runOnUiThread {
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(
                        Intent(
                            mContext,
                            ZhLogActivity::class.java
                        )
                    )
                }
            }
        }

        /***
         * @notes:退出并重新登录
         */
        @JavascriptInterface
        fun toLogin() {
            // Posts LOGOUT to observers before showing login and closing this page.
            LiveEventBus.get<String>("LOGOUT").post("LOGOUT")
            startActivity(
                Intent(
                    mContext,
                    ZhLogActivity::class.java
                )
            )
            this@X5WebViewActivity.finish()
        }

        /**
         * @notes:去结算
         */
        @JavascriptInterface
        fun toPay(str: String) {
            // Marks the cart as changed and records POSITION 2011 before opening order
            // confirmation. out_trade_no is passed as GOODID. A null mContext makes !! throw.
            SPStaticUtils.put("AddCar", "1")
            SPStaticUtils.put("POSITION", "2011")
            presenter?.reqMainTj(
                SPStaticUtils.getString("TRACKKEY"),
                0,
                SPStaticUtils.getString("POSITION")
            )
            val data = JSON.parseObject(str)
            val outTradeNo = data["out_trade_no"] as String
            val intent = Intent()
            intent.setClass(mContext!!, ShopSureOrderActivity::class.java)
            intent.putExtra("GOODID", outTradeNo)
            startActivity(intent)
        }

        /**
         * @notes:投诉商家
         */
        @JavascriptInterface
        fun toComplain(str: String) {
            // toComplain and toComplainRecord read the same three string fields and differ only in
            // the target screen.
            val jsonObject = JSON.parseObject(str)
            val merchant_id = jsonObject["merchant_id"] as String
            val out_order_id = jsonObject["out_order_id"] as String
            val order_item_id = jsonObject["order_item_id"] as String
            val intent = Intent()
            intent.setClass(mContext!!, ShopTsActivity::class.java)
            intent.putExtra("MERCHANTID", merchant_id)
            intent.putExtra("OUTORDERID", out_order_id)
            intent.putExtra("ORDERITEMID", order_item_id)
            startActivity(intent)
        }

        /**
         * @notes:投诉记录
         */
        @JavascriptInterface
        fun toComplainRecord(str: String) {
            Log.e("lllll", str)
            val jsonObject = JSON.parseObject(str)
            val merchant_id = jsonObject["merchant_id"] as String
            val out_order_id = jsonObject["out_order_id"] as String
            val order_item_id = jsonObject["order_item_id"] as String
            val intent = Intent()
            intent.setClass(mContext!!, TsJlActivity::class.java)
            intent.putExtra("MERCHANTID", merchant_id)
            intent.putExtra("OUTORDERID", out_order_id)
            intent.putExtra("ORDERITEMID", order_item_id)
            startActivity(intent)
        }

        /**
         * @notes 选择收货地址
         */
        @JavascriptInterface
        fun changeAddress(str: String) {
            val objects = JSON.parseObject(str)
            val keys = objects["order_id"]
            val intent = Intent()
            intent.setClass(mContext!!, MyAddressActivity::class.java)
            // TYPE "1" when the page sent an order_id and "2" otherwise. Without an order_id,
            // ORDERID is the text "null", because toString is called on a null value.
            if(keys!=null) {
                intent.putExtra("TYPE", "1")
            }else{
                intent.putExtra("TYPE", "2")
            }
            intent.putExtra("ORDERID", keys.toString())
            // The chosen address comes back through onActivityResult under ADDRESS_CODE and is
            // handed to changeAddress_callback.
            startActivityForResult(intent, ADDRESS_CODE)
        }

        @JavascriptInterface
        fun jumpToCart() {
            SPStaticUtils.put("POSITION", "2")
            presenter?.reqMainTj(
                SPStaticUtils.getString("TRACKKEY"),
                0,
                SPStaticUtils.getString("POSITION")
            )
            SPStaticUtils.put("AddCar", "1")
            val intent1 = Intent(this@X5WebViewActivity, CarActivity::class.java)
            startActivity(intent1)
        }
    }

    /**
     * Request code for the address screen. It must stay different from 166, 188, 1 and 10000,
     * which onActivityResult also uses.
     */
    private var ADDRESS_CODE = 1000

    private var titleName: String? = null

    //重定向到订单返回
    @SuppressLint("WrongConstant")
    fun startOrderBack(
        context: Context,
        isSQFP: Boolean,
        url: String?,
        titleName: String
    ) {
        // These fields are set on the instance this is called on, while the page opens in a new
        // activity started with CLEAR_TOP. If the stack clears back to this instance, the values
        // are already there.
        isShowBack = true
        this.isSQFP = isSQFP
        isFJ = 3
        this.titleName = titleName
        val intent = Intent(context, X5WebViewActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("URL", url)
        context.startActivity(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * True while a full-screen custom view is showing.
     */
    private var isOnKeyDown: Boolean = false

    //申请权限
    private fun checkAndRequestPermission(wzPos: Int) {
        // Only CAMERA is checked, for every mode including the gallery ones. qfType is saved
        // before asking so that onRequestPermissionsResult can resume the same flow under request
        // code 1024.
        val lackedPermission: MutableList<String> = ArrayList<String>()
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.CAMERA)
        }
        qfType = wzPos
        if (lackedPermission.size == 0) {
            when (wzPos) {
                1 -> showCamera()
                2 -> selectH5Photo()
                3 -> singlePicSelect()
                4 -> singlePtPicSelect()
            }
        } else {
            requestPermissions(lackedPermission.toTypedArray(), 1024)
        }
    }

    /**
     * Opens the library's own camera, which can take photos or videos of at most 10 seconds. Each
     * returned path containing "video" starts a video upload, and any other path replaces
     * selImageList and starts an image upload.
     */
    private fun showCamera() {
        MediaSelectorManager.getInstance().initImageLoader(ShowCameraImageLoader)
        val config: DVCameraConfig = MediaSelectorManager.getDefaultCameraConfigBuilder()
            .isUseSystemCamera(false) // true 系统相机，这种情况下 mediaType/ maxDuration 无效  false 自定义相机
            .needCrop(false) // 启动头像剪切
            .cropSize(1, 1, 200, 200) // 头像剪切尺寸
            .mediaType(DVMediaType.ALL) // 媒体类型
            .maxDuration(10) //配置相机录像允许的最大时长
            .flashLightEnable(true)
            .build()
        // The callback runs once per capture batch. With several paths, every image path clears
        // selImageList again, so each image request covers only the latest image.
        MediaSelectorManager.openCameraWithConfig(
            this@X5WebViewActivity,
            config
        ) { li_path ->
            for (path in li_path) {
                if (path.contains("video")) {
                    selVideoPath = path
                    presenter!!.reqSec()
                } else {
                    val locaMedia = LocalMedia()
                    locaMedia.compressPath = path
                    selImageList?.clear()
                    selImageList?.add(locaMedia)
                    presenter!!.reqStsToken()
                }
            }
        }
    }

    /**
     * Limit for the multi-select pickers: 9 for camera and album requests, 4 for after-sale
     * photos.
     */
    private var maxImgCount = 9

    //限制图片选择的个数
    fun singlePicSelect() {
        // The list is cleared first, so maxNumPhoto equals maxImgCount. Example: takePhotos sets
        // 4, so 4 - 0 = 4. Photos and videos can be chosen, but not mixed, and the result arrives
        // under code 188.
        selImageList!!.clear()
        val maxNumPhoto = maxImgCount - selImageList!!.size
        PictureSelector.create(this@X5WebViewActivity)
            .openGallery(PictureMimeType.ofAll()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine() as ImageEngine) //外部传入图片加载引擎，必传项
            .isWeChatStyle(true) // 是否开启微信图片选择风格
            .isWithVideoImage(false) // 是否可以同时选择图片和视频文件
            .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选
            .maxSelectNum(maxNumPhoto) // 最大图片选择数量 int
            .isEnableCrop(false) // 裁剪 true or false
            .withAspectRatio(1, 1) // 裁剪比例 如16:9 3:2 3:4 1：1 可自定义
            .isGif(false) // 是否显示gif图片 true or false
            .compress(true) // 是否压缩 true or false
            .isCamera(true)
            .freeStyleCropEnabled(true) // 裁剪框是否可拖拽 true or false
            .freeStyleCropMode(0)//剪切方式
            .showCropFrame(true) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
            .showCropGrid(true) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
            .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
            .forResult(188) //结果回调onActivityResult code
    }

    /**
     * Same as singlePicSelect but limited to images. It also returns under code 188, where
     * compressed images take the image upload path.
     */
    fun singlePtPicSelect() {
        selImageList!!.clear()
        val maxNumPhoto = maxImgCount - selImageList!!.size
        PictureSelector.create(this@X5WebViewActivity)
            .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine() as ImageEngine) //外部传入图片加载引擎，必传项
            .isWeChatStyle(true) // 是否开启微信图片选择风格
            .isWithVideoImage(false) // 是否可以同时选择图片和视频文件
            .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选
            .maxSelectNum(maxNumPhoto) // 最大图片选择数量 int
            .isEnableCrop(false) // 裁剪 true or false
            .withAspectRatio(1, 1) // 裁剪比例 如16:9 3:2 3:4 1：1 可自定义
            .isGif(false) // 是否显示gif图片 true or false
            .compress(true) // 是否压缩 true or false
            .isCamera(true) // 是否显示拍照按钮 true or false
            .freeStyleCropEnabled(true) // 裁剪框是否可拖拽 true or false
            .freeStyleCropMode(0)//剪切方式
            .showCropFrame(true) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
            .showCropGrid(true) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
            .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
            .forResult(188) //结果回调onActivityResult code
    }

    //只允许选择一张
    private fun selectH5Photo() {
        // Single image with compression for the page file chooser. Code 166 sends the compressed
        // file's URI back to uploadMessageAboveL instead of uploading it.
        selImageList!!.clear()
        PictureSelector.create(this@X5WebViewActivity)
            .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine() as ImageEngine) //外部传入图片加载引擎，必传项
            .isWeChatStyle(true) // 是否开启微信图片选择风格
            .isWithVideoImage(false) // 是否可以同时选择图片和视频文件
            .selectionMode(
                PictureConfig.SINGLE //单选PictureConfig.SINGLE 多选PictureConfig.MULTIPLE
            )
            .isEnableCrop(false) // 裁剪 true or false
            .withAspectRatio(1, 1) // 裁剪比例 如16:9 3:2 3:4 1：1 可自定义
            .isGif(false) // 是否显示gif图片 true or false
            .isCamera(true)
            .compress(true) // 是否压缩 true or false
            .freeStyleCropEnabled(true) // 裁剪框是否可拖拽 true or false
            .freeStyleCropMode(0)//剪切方式
            .showCropFrame(true) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
            .showCropGrid(true) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
            .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
            .forResult(166) //结果回调onActivityResult code
    }

    /**
     * Fresh lists are created so the page receives only this upload. The video upload runs off the
     * main thread, and what 1 tells handlerImgUrl to hide the wait dialog and call the page.
     */
    fun uploadAly(data: StsTokenEntity) {
        listPath = ArrayList()
        listVideoPath = ArrayList()
        Thread {
            val path = UploadHelper.uploadVideo(
                data.securityToken,
                data.expiration,
                Tools.getCurDate(),
                "video",
                data.accessKeyId,
                data.accessKeySecret,
                selVideoPath
            )
            listVideoPath!!.add(path)
            handlerImgUrl!!.sendEmptyMessage(1)
        }.start()
    }

    private fun getImgPath(stsTokenEntity: StsTokenEntity) {
        listPath = ArrayList()
        listVideoPath = ArrayList()
        // The selection is copied before the thread starts, so later changes to selImageList do
        // not affect the loop.
        val batch = ArrayList(selImageList!!)
        val paths = ArrayList<String>()
        Thread {
            for (i in batch.indices) {
                val path = UploadHelper.uploadPortrait(
                    stsTokenEntity.securityToken,
                    stsTokenEntity.expiration,
                    "chat",
                    "img",
                    stsTokenEntity.accessKeyId,
                    stsTokenEntity.accessKeySecret,
                    batch[i].compressPath
                )
                paths.add(path)
            }
            // All paths are sent in one message after every upload returns, in selection order.
            // That means one page callback per batch.
            handlerImgUrl!!.obtainMessage(0, paths).sendToTarget()
        }.start()
    }

    /**
     * Same as getImgPath, but uses uploadPortraitShop and the "shopdetail" folder. getStsInfo
     * picks it when posImg is 3.
     */
    private fun getShopImgPath(stsTokenEntity: StsTokenEntity) {
        listPath = ArrayList()
        listVideoPath = ArrayList()
        val batch = ArrayList(selImageList!!)
        val paths = ArrayList<String>()
        Thread {
            for (i in batch.indices) {
                val path = UploadHelper.uploadPortraitShop(
                    stsTokenEntity.securityToken,
                    stsTokenEntity.expiration,
                    "shopdetail",
                    "img",
                    stsTokenEntity.accessKeyId,
                    stsTokenEntity.accessKeySecret,
                    batch[i].compressPath
                )
                paths.add(path)
            }
            handlerImgUrl!!.obtainMessage(0, paths).sendToTarget()
        }.start()
    }

    /**
     * Joins the items with "|" after each one, then drops the final character. Example: ["a","b"]
     * builds "a|b|" and returns "a|b". An empty list makes substring(0, -1) throw, so callers
     * check for emptiness first.
     */
    fun listToString(list: List<*>): String {
        val sb = StringBuilder()
        for (i in list.indices) {
            sb.append(list[i])
            sb.append("|")
        }
        return sb.toString().substring(0, sb.toString().length - 1)
    }

    /**
     * Which picker to open once permission is granted: 1 camera, 2 page file chooser, 3 album, 4
     * after-sale images.
     */
    private var qfType = 1
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Resumes the flow saved in qfType when every requested permission was granted.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            when (qfType) {
                1 -> showCamera()
                2 -> selectH5Photo()
                3 -> singlePicSelect()
                4 -> singlePtPicSelect()
            }
        } else {
            // On refusal, a waiting page file chooser gets null so the page is not left waiting.
            // Other modes just show the toast.
            if (qfType == 2) {
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
            }
            ToastUtils.showShort("请打开相机权限")
        }
    }

    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            // -1 equals PackageManager.PERMISSION_DENIED. An empty result array counts as all
            // granted.
            if (grantResult == -1) {
                return false
            }
        }
        return true
    }

    private var isVideo = false
    private var isSQFP = false
    private var isShowBack = false
    /**
     * Image uploads start only when statusCode is "200". Any other status ends the flow without
     * calling the page.
     */
    override fun getStsInfo(stsTokenEntity: StsTokenEntity) {
        if (stsTokenEntity.statusCode == "200") {
            if (posImg == 3) {
                getShopImgPath(stsTokenEntity)
            } else {
                getImgPath(stsTokenEntity)
            }
        }
    }

    var selCopVidePath: String? = null
    /**
     * Builds six popup channels with ids 1 to 6. The popup reports the user's choice back to
     * showPop's onShare as a flag. jsonStr is the original string from commonShare.
     */
    override fun getShareContent(data: ShereCEntity, jsonStr: String) {
        val channels: MutableList<ShareChanEntity> = ArrayList()
        val it1 = ShareChanEntity(
            1, R.mipmap.baocun, "保存图片",
            data.channel.pic, data.channel.pic
        )
        val it2 = ShareChanEntity(
            2, R.mipmap.kouling, "复制口令",
            data.channel.code, data.channel.code
        )
        val it3 = ShareChanEntity(
            3, R.mipmap.zb_py, "账本朋友",
            data.zb_icon.url, true
        )
        val it4 = ShareChanEntity(
            4, R.mipmap.weixin, "微信",
            true, true
        )
        val it5 = ShareChanEntity(
            5, R.mipmap.ic_pquan, "朋友圈",
            true, true
        )
        val it6 = ShareChanEntity(
            6, R.mipmap.ic_qqq, "QQ",
            true, true
        )
        channels.add(it1)
        channels.add(it2)
        channels.add(it3)
        channels.add(it4)
        channels.add(it5)
        channels.add(it6)
        showPop(this@X5WebViewActivity, jsonStr, channels, data)
    }

    override fun getUploadVideoRes(data: EmptyEntity) {
    }

    override fun getMainTj(data: EmptyEntity) {
    }

    /**
     * Credentials for the video path requested by reqSec. uploadAly uploads selVideoPath with
     * them.
     */
    override fun getSec(data: StsTokenEntity) {
        uploadAly(data)
    }

    /**
     * 通过URI获取文件路径
     *
     * @param context
     * @param uri
     * @return
     */
    fun getRealPathFromUri(context: Context, uri: Uri): String? {
        // From KitKat on, document, content and file URIs are resolved; before it the URI is
        // always queried directly as content.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) getRealPathFromUriAboveApi19(
            context,
            uri
        ) else getRealPathFromUriBelowAPI19(
            context,
            uri
        )
    }

    /**
     * 适配api19以下(不包括api19),根据uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    private fun getRealPathFromUriBelowAPI19(
        context: Context,
        uri: Uri
    ): String? {
        // Queries the URI directly for its DATA column, with no selection.
        return getDataColumn(context, uri, null, null)
    }

    /**
     * 适配api19及以上,根据uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    private fun getRealPathFromUriAboveApi19(
        context: Context,
        uri: Uri
    ): String? {
        var filePath: String? = null
        // Document URIs are resolved through their provider: media documents by image id and
        // downloads by numeric id. A document from any other provider gives null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的uri, 则通过document id来进行处理
            val documentId = DocumentsContract.getDocumentId(uri)
            if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                val id = documentId.split(":").toTypedArray()[1]
                val selection = MediaStore.Images.Media._ID + "=?"
                val selectionArgs = arrayOf(id)
                filePath = getDataColumn(
                    context,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    selection,
                    selectionArgs
                )
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    java.lang.Long.valueOf(documentId)
                )
                filePath = getDataColumn(context, contentUri, null, null)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // 如果是 content 类型的 Uri
            filePath = getDataColumn(context, uri, null, null)
        } else if ("file" == uri.scheme) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.path
        }
        // null when no branch applied or the lookup found nothing.
        return filePath
    }

    /**
     * Returns the DATA column of the first row that matches, or null when there is no row or the
     * query fails. Exceptions are printed, and the cursor is closed in finally on every path.
     */
    private fun getDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var path: String? = null
        // 在选择的时候, 会有一个数据库的记录, 这里我们找到那张表
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(projection[0])
                path = cursor.getString(columnIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return path
    }

    /**
     * Document URIs from the media provider use this authority; isDownloadsDocument checks the
     * downloads one the same way.
     */
    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }


    companion object {
        /**
         * Most recent instance, set in initView or setActivity. startOrderBackOne uses it when it
         * is set.
         */
        var x5WebViewActivity: X5WebViewActivity? = null

        /** Whether [url] is one of the app's own pages (its sites, all under .example): only they get the user's tokens. */
        fun isOwnPage(url: String?) = Uri.parse(url ?: "").host?.endsWith(".example") == true

        /**
         * NEW_TASK lets callers without an activity context start the page. The starters differ
         * only in the extras they add: FLAG, TYPE with ORDERID, or FLAGTOP.
         */
        fun openH5(context: Context, url: String?) {
            val intent = Intent(context, X5WebViewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("URL", url)
            Log.e("uridizhi", "$url")
            context.startActivity(intent)
        }

        fun openActH5(context: Context, flag: Int, url: String?) {
            val intent = Intent(context, X5WebViewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("URL", url)
            intent.putExtra("FLAG", flag)
            context.startActivity(intent)
        }

        //用于调用appbar并带参数跳转
        fun openH5Value(context: FragmentActivity, url: String?, type: String?, orderId: String?) {
            val intent = Intent(context, X5WebViewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("URL", url)
            intent.putExtra("TYPE", type)
            intent.putExtra("ORDERID", orderId)
            Log.e("uridizhi", "$url")
            context.startActivity(intent)
        }

        //用于调用appbar并带参数跳转
        fun openH5TopValue(
            context: FragmentActivity,
            url: String?,
            type: String?,
            orderId: String?
        ) {
            // Uses CLEAR_TOP without NEW_TASK, so an existing X5WebViewActivity in the task is
            // brought back and the activities above it are closed.
            val intent = Intent(context, X5WebViewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("URL", url)
            intent.putExtra("TYPE", type)
            intent.putExtra("ORDERID", orderId)
            context.startActivity(intent)
        }

        //用于调用webview并带参数跳转
        fun openH5ValueActivity(context: Context, url: String?, flagTop: String?) {
            val intent = Intent(context, X5WebViewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("URL", url)
            intent.putExtra("FLAGTOP", flagTop)
            context.startActivity(intent)
        }

        fun setActivity(x5WebViewActivityOne: X5WebViewActivity) {
            x5WebViewActivity = x5WebViewActivityOne
        }

        @JvmStatic
        fun openH5(context: Activity, url: String) {
            val intent = Intent(context, X5WebViewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("URL", url)
            Log.e("uridizhi", "$url")
            context.startActivity(intent)
        }

        //重定向到订单返回
        fun startOrderBackOne(
            shopSureOrderActivity: ShopSureOrderActivity,
            isSQFP: Boolean,
            url: String,
            titleName: String
        ) {
            // Does nothing when no instance has been recorded. Otherwise the recorded instance
            // sets its fields and opens the URL.
            if (x5WebViewActivity != null) {
                x5WebViewActivity!!.startOrderBack(
                    shopSureOrderActivity,
                    isSQFP,
                    url,
                    titleName
                )
            }
        }
    }
}
