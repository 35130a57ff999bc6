/*
 * Runs a screen that pages through a ranked list, with a header of category tabs above a
 * ViewPager2 of grouped items and dot indicators. It also has overlays: relaXzJs for a locked
 * item, relaAlJs for an obtained item with one pager page per level, and relaSharePic for sharing
 * a captured image. initView sends the first requests, and the presenter answers through
 * getXzList, getXzPh, getXzDetail and getShareContent. Several fields are shared across these
 * steps: curCz is set by the detail views and read when sharing, and imgPath/imgPubPath are
 * cleared when share content arrives and filled once savePic has finished. xzState must be set
 * before reqXzDetail because getXzDetail branches on it.
 */
package com.example.jingpinji.view

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.HtmlTagHandler
import com.example.jingpinji.api.utils.SaveLayoutBitUtil
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.model.bean.IndicatorEntity
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.XZDetailEntity
import com.example.jingpinji.model.bean.XzListEntity
import com.example.jingpinji.model.bean.XzPhEntity
import com.example.jingpinji.model.contract.XZContract
import com.example.jingpinji.presenter.XZPstImpl
import com.example.jingpinji.view.adapter.BdXzAdapter
import com.example.jingpinji.view.adapter.IndicatorAdapter
import com.example.jingpinji.view.adapter.VPXZAdapter
import com.example.jingpinji.view.adapter.XzDetailAdapter
import com.example.jingpinji.view.adapter.XzTypeAdapter
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_xz.*
import kotlinx.android.synthetic.main.header_xz.view.*

import java.io.File

/**
 * Implements the view side of XZContract; every request goes through presenter with !!, so any
 * listener or callback that runs while it is null throws.
 */
class XZActivity : BaseMvpActivity<XZContract.XZView, XZPstImpl>(),
    XZContract.XZView {
    /**
     * Level shown in a detail overlay; set by getXzDetail and by vpXzDetail page changes, and read
     * with !! by getShareContent, so share content must follow a detail view.
     */
    private var curCz: XZDetailEntity.LevelItem? = null
    /**
     * Category list from getXzList; the tab click handler indexes it by the clicked position, so
     * it must be the same list the tab adapter holds.
     */
    private var dataXz: List<XzListEntity>? = null
    private var height: Int = 0
    /**
     * Copied from the clicked item's lock_status; getXzDetail opens the locked overlay for 1 and
     * the obtained overlay for any other value.
     */
    internal var xzState = 0//1 未获得
    //奖章列表
    private val adapter: BdXzAdapter by lazy { BdXzAdapter(this@XZActivity) }

    //奖章列表指示器
    private val dotAdapter: IndicatorAdapter by lazy { IndicatorAdapter(this@XZActivity) }
    /**
     * Last page merged into the list; load-more asks for page + 1, and getXzPh advances this only
     * when that result arrives, e.g. 1 → request 2 → 2.
     */
    private var page = 1
    private var count = 20
    /**
     * While true, the next getXzPh result picks the footer and attaches the adapter; a refresh
     * sets it again so both are redone.
     */
    private var isLoadFirst = true//加载完页面

    /**
     * Records the lock status before requesting detail, since getXzDetail reads xzState when the
     * answer comes back.
     */
    private val vpAdapter: VPXZAdapter by lazy {
        VPXZAdapter(this) {
            xzState = it.lock_status
            presenter!!.reqXzDetail(it.id)
        }
    }

    /**
     * Keeps a single selected tab: it clears every isSel, marks the clicked one, redraws, then
     * loads that category's pages into the header pager.
     */
    private val xzTypeAdapter = XzTypeAdapter(this) { holder, adapter, position ->
        adapter.datas?.forEach { it.isSel = false }
        adapter.datas?.get(position).apply {
            this!!.isSel = true
        }
        adapter.notifyDataSetChanged()
        changeXz(dataXz!![position].list, true)
    }

    //已获得
    private val dotAdapterAlready: IndicatorAdapter by lazy { IndicatorAdapter(this@XZActivity) }
    private val adapterAlready: XzDetailAdapter by lazy { XzDetailAdapter(this) }
    override fun getLayoutId(): Int {
        return R.layout.activity_xz

    }

    /**
     * Wires the title bar, the list with its header, the refresh and load-more handlers and both
     * overlays, then sends the first list and ranking requests.
     */
    override fun initView(rootView: View) {
        setAppBarView(ll_title_sec)
        setAppBarView(ll_title_secjs)
        setAppBarView(ll_title_secAlJs)
        tv_title_right.setOnClickListener {
            X5WebViewActivity.openH5(
                this,
                "https://m.medals.example/medal-info"
            )
        }
        img_back.setOnClickListener { finish() }
        recyclerViewXZ.layoutManager = LinearLayoutManager(this)
        // The header is inflated once and handed to the adapter; changeXz reaches its pager and
        // indicator through adapter.header afterwards.
        val header = View.inflate(this, R.layout.header_xz, null)
        header.recyclerViewXZType.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        header.recyclerViewXZType.adapter = xzTypeAdapter
        header.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // When a one-page category is chosen, changeXz returns before replacing dot data,
                // so the previous category's dots may still be here; getOrNull keeps a position
                // past their end from throwing.
                dotAdapter.datas?.forEach {
                    it.isSelect = false
                }
                // A category of one page has no dots (changeXz hides them).
                dotAdapter.datas?.getOrNull(position)?.apply {
                    this.isSelect = true
                    dotAdapter.notifyDataSetChanged()
                }
            }
        })
        adapter.setHeader(header)
        //下拉刷新  上拉加载
        smartRefreshLayoutXZ.setEnableScrollContentWhenLoaded(true)
        val view = smartRefreshLayoutXZ.findViewById<ImageView>(R.id.img_head)
        // Refresh restarts at page 1 and re-arms isLoadFirst; finishRefresh(1000) ends the spinner
        // after a second whether or not the response has arrived.
        smartRefreshLayoutXZ.setOnRefreshListener {//刷新
            page = 1
            isLoadFirst = true
            presenter!!.reqXzPh(page, count, false)
            smartRefreshLayoutXZ.finishRefresh(1000)
        }

        // Requests the next page without touching page; the counter advances in getXzPh once the
        // data is appended.
        smartRefreshLayoutXZ.setOnLoadMoreListener {//加载
            presenter!!.reqXzPh(page + 1, count, true)
            smartRefreshLayoutXZ.finishLoadMore(1000)
        }

        relaSharePic.setOnClickListener { }
        // The category list fills the header tabs and pager, and the ranking request fills the
        // list body.
        presenter!!.reqXzList()
        presenter!!.reqXzPh(page, count, false)
        //已获得卡牌
        xzAlreadyInit()
        //未获得卡牌
        xzJsInit()
    }

    /**
     * Sets up the locked-item overlay; closing it by its back button or by back press also
     * re-requests the category list, reloading the header.
     */
    private fun xzJsInit() {
        img_backjs.setOnClickListener {
            relaXzJs.visibility = View.GONE
            presenter!!.reqXzList()
        }
        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        relaXzJs.setOnClickListener {
        }
        // Reads the other app's version name if it is installed; if not, zb_version keeps its
        // previous value (initially empty) and the share request is sent anyway with 6.
        tvXyBtn.setOnClickListener {
            //查看是否安装
            try {
                val packageInfo: PackageInfo = this@XZActivity.getPackageManager()
                    .getPackageInfo("com.cloudLedger.speed", 0)
                Log.e("version", packageInfo.versionName)
                zb_version = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // 未安装
                e.printStackTrace()
            }
            presenter!!.reqShareContent(6, zb_version)
        }
    }

    /**
     * Version name last read from the other app, passed with each share-content request.
     */
    private var zb_version = ""
    /**
     * Private path of the saved share image; empty means the capture has not finished, and every
     * share button refuses to act until it is set.
     */
    private var imgPath = ""
    /**
     * Path handed to the external app's activity; equals imgPath or a separate public path
     * depending on the save type.
     */
    private var imgPubPath = ""

    //已获得初始化
    private fun xzAlreadyInit() {
        vpXzDetail.adapter = adapterAlready
        // On each page change it points curCz at that level and updates the count text and button:
        // status 0 disables it and shows exp_portion, status 1 enables it and shows e.g. "3 | 10"
        // (exp_get | exp_portion); other statuses leave the previous state.
        vpXzDetail.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                dotAdapterAlready.datas?.forEach {
                    it.isSelect = false
                }
                dotAdapterAlready.datas?.get(position).apply {
                    curCz = adapterAlready.datas?.get(position)
                    when (curCz!!.status) {
                        0 -> {
                            tvYyNumAlJs.text = curCz!!.exp_portion.toString()
                            tvXyBtnAlJs.isEnabled = false
                            tvXyBtnAlJs.text = "暂未获得"
                            tvXyBtnAlJs.setBackgroundResource(R.drawable.whdxz_shaper)
                        }
                        1 -> {
                            tvYyNumAlJs.text = curCz!!.exp_get + " | " + curCz!!.exp_portion
                            tvXyBtnAlJs.isEnabled = true
                            tvXyBtnAlJs.text = "炫耀一下"
                            tvXyBtnAlJs.setBackgroundResource(R.drawable.address_add_shaper)
                        }
                    }
                    this!!.isSelect = true
                    dotAdapterAlready.notifyDataSetChanged()
                }
            }


        })
        relaAlJs.setOnClickListener { }
        // Cancelling only hides the share overlay; the saved paths stay set.
        tvTwoCancle.setOnClickListener {
            relaSharePic.visibility = View.GONE
        }
        img_backAlJs.setOnClickListener {
            relaAlJs.visibility = View.GONE
        }
        // Same version lookup and share request as the locked overlay's button.
        tvXyBtnAlJs.setOnClickListener {
            //查看是否安装
            try {
                val packageInfo: PackageInfo = this@XZActivity.getPackageManager()
                    .getPackageInfo("com.cloudLedger.speed", 0)
                Log.e("version", packageInfo.versionName)
                zb_version = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // 未安装
                e.printStackTrace()
            }
            presenter!!.reqShareContent(6, zb_version)
        }

        // Launches the external app's MainActivity by explicit component, passing the public image
        // path and tag "1"; checked in order: saved image, then installed app.
        tvZbShare.setOnClickListener {
            if (imgPath.isEmpty()) {
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            if (!Tools.checkHasInstalledApp(this, "com.cloudLedger.speed")) {
                ToastUtils.showShort("当前手机没有安装账本极速版，请安装后再使用此功能。")
                return@setOnClickListener
            }
            val launchIntent = Intent("android.intent.action.MAIN")
            val componetName = ComponentName(
                "com.cloudLedger.speed", "com.cloudLedger.speed.ui.activity.MainActivity"
            )
            launchIntent.component = componetName
            launchIntent.putExtra("PICPATHSHARE", imgPubPath)
            launchIntent.putExtra("TAGSHARE", "1")
            startActivity(launchIntent)
            relaSharePic.visibility = View.GONE
        }
        // Builds the share image from the private path and sends it to WEIXIN through Umeng; the
        // outcome is reported by mShareListener, and the overlay is hidden right after the share
        // starts.
        tvWxShare.setOnClickListener {
            if (imgPath.isEmpty()) {
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            val imgShare = UMImage(this, File(imgPath))
            if (!Tools.isWeChatAppInstalled(this)) {
                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                return@setOnClickListener
            }
            ShareAction(this).withMedia(imgShare).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(mShareListener).share()
            relaSharePic.visibility = View.GONE
        }
        // Same flow as the previous button but to WEIXIN_CIRCLE.
        tvWxPyShare.setOnClickListener {
            if (imgPath.isEmpty()) {
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            val imgShare = UMImage(this, File(imgPath))
            if (!Tools.isWeChatAppInstalled(this)) {
                ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                return@setOnClickListener
            }
            ShareAction(this).withMedia(imgShare).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(mShareListener).share()
            relaSharePic.visibility = View.GONE
        }
        // Same flow, checking the QQ client and sharing to SHARE_MEDIA.QQ.
        tvQQShare.setOnClickListener {
            if (imgPath.isEmpty()) {
                ToastUtils.showShort("正在保存图片，请稍后")
                return@setOnClickListener
            }
            val imgShare = UMImage(this, File(imgPath))
            if (!Tools.isQQClientAvailable(this)) {
                ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                return@setOnClickListener
            }
            ShareAction(this).withMedia(imgShare).setPlatform(SHARE_MEDIA.QQ)
                .setCallback(mShareListener).share()
            relaSharePic.visibility = View.GONE
        }
    }

    override fun onError() {
    }

    /**
     * The list body stays empty until the first result, because the adapter is attached only here;
     * the footer layout depends on whether that first page is empty.
     */
    override fun getXzPh(data: XzPhEntity, isMore: Boolean) {
        if (isLoadFirst) {
            isLoadFirst = false
            if (data.list.isEmpty()) {
                val footer = View.inflate(this, R.layout.xzphno_footer, null)
                adapter.setFooter(footer)
            } else {
                val footer = View.inflate(this, R.layout.xzphhas_footer, null)
                adapter.setFooter(footer)
            }
            recyclerViewXZ.adapter = adapter
        }


        // A load-more result is appended and advances page; any other result replaces the list, as
        // on the first load or a refresh.
        if (isMore) {
            page++
            adapter.addDatas(data.list as ArrayList<XzPhEntity.XzPhItem>)
        } else {
            adapter.setDatas(data.list as ArrayList<XzPhEntity.XzPhItem>)
        }
    }

    /**
     * Selects the first tab, gives the same list to the tab adapter and shows the first category's
     * pages.
     */
    override fun getXzList(data: List<XzListEntity>) {
        dataXz = data
        data.forEachIndexed { index, datum ->
            if (index == 0) {
                datum.isSel = true
            }
        }
        xzTypeAdapter.setDatas(data as ArrayList<XzListEntity>?)
        changeXz(data[0].list, false)

    }

    /**
     * Closes overlays one at a time: the locked one first (also reloading categories), then the
     * obtained one, and only then finishes.
     */
    override fun onBackPressed() {
        if (relaXzJs.visibility == View.VISIBLE) {
            relaXzJs.visibility = View.GONE
            presenter!!.reqXzList()
            return
        }
        if (relaAlJs.visibility == View.VISIBLE) {
            relaAlJs.visibility = View.GONE
            return
        }
        finish()
    }

    /**
     * level_current is 1-based, so level_current 3 reads level_list[2]. For a locked item it shows
     * only that level, with the name and level styled through the myfont tag handler; the
     * flag-taking fromHtml overload is used on API 24 and above.
     */
    override fun getXzDetail(data: XZDetailEntity) {
        if (xzState == 1) {
            val curData = data.level_list[data.level_current - 1]
            curCz = curData
            Glide.with(this).load(curData.pic).into(imgXz)
            if (Build.VERSION.SDK_INT >= 24) {
                tvYearHy.text = Html.fromHtml(
                    "<myfont size='60px'>" + curData.name + "</myfont><myfont size='42px'>  LV." + curData.level + "</myfont>",
                    Html.FROM_HTML_MODE_LEGACY, null,
                    HtmlTagHandler("myfont")
                )
            } else {
                tvYearHy.text = Html.fromHtml(
                    "<myfont size='60px'>" + curData.name + "</myfont><myfont size='42px'>  LV." + curData.level + "</myfont>", null,
                    HtmlTagHandler("myfont")
                )
            }

            tvHyTime.text = curData.exp_medal
            tvYyNum.text = curData.exp_portion
            relaXzJs.visibility = View.VISIBLE
        } else {//已经获得
            // For an obtained item every level becomes a page. With 4 levels and level_current 2
            // the dots are [false, true, false, false] and the pager jumps to index 1 without
            // animation; the count and button are then set as in the page callback.
            adapterAlready.setDatas(data.level_list as ArrayList<XZDetailEntity.LevelItem>)
            val dotList = ArrayList<IndicatorEntity>()
            for (i in data.level_list.indices) {
                val dotItem = IndicatorEntity(i == data.level_current - 1)
                dotList.add(dotItem)
            }
            rv_indicatoraljs.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            rv_indicatoraljs.adapter = dotAdapterAlready
            dotAdapterAlready.setDatas(dotList)
            vpXzDetail.setCurrentItem(data.level_current - 1, false)
            curCz = data.level_list[data.level_current - 1]
            when (data.level_list[data.level_current - 1].status) {
                0 -> {
                    tvYyNumAlJs.text = data.level_list[data.level_current - 1].exp_portion.toString()
                    tvXyBtnAlJs.isEnabled = false
                    tvXyBtnAlJs.text = "暂未获得"
                    tvXyBtnAlJs.setBackgroundResource(R.drawable.whdxz_shaper)
                }
                1 -> {
                    tvYyNumAlJs.text =
                        data.level_list[data.level_current - 1].exp_get + " | " + data.level_list[data.level_current - 1].exp_portion
                    tvXyBtnAlJs.isEnabled = true
                    tvXyBtnAlJs.text = "炫耀一下"
                    tvXyBtnAlJs.setBackgroundResource(R.drawable.address_add_shaper)
                }
            }
            relaAlJs.visibility = View.VISIBLE
        }
    }


    /**
     * Shows the share overlay and clears both paths so the share buttons wait. savePic runs one
     * second later and captures whatever the views filled below are showing at that point.
     */
    override fun getShareContent(data: ShereCEntity) {
        relaSharePic.visibility = View.VISIBLE
        imgPath = ""
        imgPubPath = ""
        Handler().postDelayed({
            savePic()
        }, 1000)
        Glide.with(this).load(curCz!!.pic).into(imgXzShare)
        if (Build.VERSION.SDK_INT >= 24) {
            tvShareYearHy.text = Html
                .fromHtml(
                    "<myfont size='60px'>" + curCz!!.name + "</myfont><myfont size='42px'>  LV." + curCz!!.level + "</myfont>",
                    Html.FROM_HTML_MODE_LEGACY, null,
                    HtmlTagHandler("myfont")
                )
        } else {
            tvShareYearHy.text = Html
                .fromHtml(
                    "<myfont size='60px'>" + curCz!!.name + "</myfont><myfont size='42px'>  LV." + curCz!!.level + "</myfont>", null,
                    HtmlTagHandler("myfont")
                )
        }
        tvYyNumShare.text = curCz!!.exp_get + " | " + curCz!!.exp_portion
        // The QR code image becomes the background of imgTwoCodeTwo once Glide has loaded it.
        Glide.with(this).load(data.qrcode).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                imgTwoCodeTwo.background = resource
            }

        })
    }

    /**
     * Reattaches vpAdapter to the header pager and replaces its pages. Zero or one page hides the
     * indicator and leaves the dot data unchanged; otherwise it builds one dot per page with the
     * first selected, e.g. 3 pages → [true, false, false].
     */
    private fun changeXz(list: List<List<XzListEntity.XzTwoItem>>, flag: Boolean) {
        //给头部的ViewPager2设置适配器
        adapter.header!!.viewPager.adapter = vpAdapter
        //设置轮播图的数据源
        vpAdapter.setDatas(list as ArrayList<List<XzListEntity.XzTwoItem>>)
        //如果轮播图数据小于等于1 就隐藏指示器
        if (list.size <= 1) {
            adapter.header!!.rv_indicator.visibility = View.GONE
            return
        }
        adapter.header!!.rv_indicator.visibility = View.VISIBLE
        //生成指示器的数据源

        val dotList = ArrayList<IndicatorEntity>()
        for (i in list.indices) {
            val dotItem = IndicatorEntity(i == 0)
            dotList.add(dotItem)
        }
        //生成指示器布局管理器为横向
        adapter.header!!.rv_indicator.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        //给指示器添加数据源
        adapter.header!!.rv_indicator.adapter = dotAdapter
        //将指示器加载的数据填充上数据
        dotAdapter.setDatas(dotList)
    }

    //截取布局保存图片
    fun savePic() {
        // Renders relaOutShare into a copy of its drawing-cache bitmap, which is then written to
        // storage asynchronously.
        relaOutShare.isDrawingCacheEnabled = true
        // The copy is made mutable (the true argument) so a Canvas can draw on it; the drawing
        // cache is released right after copying.
        relaOutShare.buildDrawingCache()
        val bitmap = relaOutShare.drawingCache.copy(Bitmap.Config.ARGB_8888, true)
        relaOutShare.destroyDrawingCache()
        relaOutShare.isDrawingCacheEnabled = false
        // The view is drawn again onto the copied bitmap over the color_00000000 fill before it is
        // saved.
        val canvas = Canvas(bitmap)
        canvas.drawColor(resources.getColor(R.color.color_00000000))
        relaOutShare.draw(canvas)
        SaveLayoutBitUtil(object : SaveLayoutBitUtil.OnLoadCallBack {
            // Type 1 uses one path for both fields; type 2 keeps the private path for the Umeng
            // shares and a separate public path for the external app.
            override fun onSavePriSuc(path: String, pubPath: String, type: Int) {
                Log.e("lllll", path)
                when (type) {
                    1 -> {
                        imgPath = path
                        imgPubPath = path
                        ToastUtil(this@XZActivity, "图片保存成功").show()
                    }
                    2 -> {
                        imgPath = path
                        ToastUtil(this@XZActivity, "图片保存成功").show()
                        imgPubPath = pubPath
                    }
                }

            }

            // A failed save hides the share overlay, so the user must press the show-off button
            // again to retry.
            override fun onSaveFail(reason: String) {
                ToastUtil(this@XZActivity, "图片保存失败").show()
                relaSharePic.visibility = View.GONE
            }
        }).saveBitmap(this, bitmap)
    }

    /**
     * Each share outcome except onStart posts its text as a Message to handler, which shows it as
     * a toast.
     */
    private val mShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {

        }

        override fun onResult(share_media: SHARE_MEDIA) {
            if (handler != null) {
                val msg = handler!!.obtainMessage()
                msg.obj = "分享成功"
                handler!!.sendMessage(msg)
            }
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            Log.e(
                "MainActivity.TAG",
                "platform:" + share_media + ",msg:" + throwable
            )
            if (handler != null) {
                val msg = handler!!.obtainMessage()
                msg.obj = "分享失败:" + throwable.message
                handler!!.sendMessage(msg)
            }
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            if (handler != null) {
                val msg = handler!!.obtainMessage()
                msg.obj = "分享取消"
                handler!!.sendMessage(msg)
            }
        }
    }
    /**
     * Bound to the main looper; handleMessage casts obj to String, so only string messages may be
     * sent to it.
     */
    private var handler: Handler? =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val toast = msg.obj as String
                Toast.makeText(this@XZActivity, toast, Toast.LENGTH_SHORT).show()
            }
        }
}
