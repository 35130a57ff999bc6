/*
 * An activity that shows a paged store list under a banner header, with clicks leading out to a
 * WeChat mini program or to another installed app. initView wires the list and header, then asks
 * the presenter for the location and the banner. getLocationInfo stores the city code and loads
 * page one, and getElmStores either replaces or appends rows. getElmBanRes fills the banner and
 * keeps the prize link and tips text used later by the header button and the tips panel. Every
 * click first checks for a saved TOKEN and sends users without one to the login screen.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.GlideRadiusElmImageLoader
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.model.bean.ElmBanEntity
import com.example.jingpinji.model.bean.ElmGoodEntity
import com.example.jingpinji.model.contract.ElmContract
import com.example.jingpinji.presenter.ElmPstImpl
import com.example.jingpinji.view.adapter.ElmShopAdapter
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.activity_elm.*
import kotlinx.android.synthetic.main.header_elm.view.*

/**
 *饿了么
 */
class ElmActivity : BaseMvpActivity<ElmContract.ElmView, ElmPstImpl>(), ElmContract.ElmView {

    // Built lazily on first access, so initView and the callbacks all share this one instance.
    private val adapter: ElmShopAdapter by lazy { ElmShopAdapter(this@ElmActivity) }
    // Holds the last page that loaded successfully; it is not the page being requested.
    private var page = 1
    private var count = 20
    // Empty until getLocationInfo runs, so a refresh before then requests stores with an empty
    // code.
    private var city_code = ""
    // The page counter moves only when a load-more result arrives: from page 1, load-more requests
    // 2, and page becomes 2 only here, so a failed load-more leaves page at 1 and the next try
    // asks for 2 again.
    override fun getElmStores(data: ElmGoodEntity, isMore: Boolean) {
        if (isMore) {
            page++
            adapter.addDatas(data.list as ArrayList<ElmGoodEntity.ElmItem>)
        } else {
            adapter.setDatas(data.list as ArrayList<ElmGoodEntity.ElmItem>)
        }
    }

    // The presenter calls this after reqLocation, so the first store load always waits for the
    // city code.
    override fun getLocationInfo(code: String) {
        this.city_code = code
        presenter!!.reqElmTjGoods(page, count, city_code,false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_elm
    }

    override fun initView(rootView: View) {
        setAppBarView(ll_title_ts)
        initListener()
        recyclerivewElm.layoutManager= LinearLayoutManager(this)
        recyclerivewElm.adapter=adapter
        // The click data is cast to ElmItem, so only that row type can come through this listener.
        adapter.setOnItemClickListener(object:BaseRecyclerAdapter.onItemClickListener{
            override fun onItemClick(position: Int, data: Any?) {
                val mtData = data as ElmGoodEntity.ElmItem
                // An empty saved TOKEN means the user is not logged in; the WeChat check runs only
                // after login.
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(Intent(this@ElmActivity,ZhLogActivity::class.java))
                    return
                }
                if (!Tools.isWeChatAppInstalled(this@ElmActivity)) {
                    showToast(R.string.elmmsg)
                    return
                }
                openWx(mtData.wx_path)
            }

            override fun onItemLongClick(position: Int, data: Any?) {

            }
        })
         val view =View.inflate(this, R.layout.header_elm,null)
        view.elmBanner.setOnItemClickListener { _, model, _, _ ->
            val item = model as ElmBanEntity.ElmBanItem
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(this,ZhLogActivity::class.java))
                return@setOnItemClickListener
            }
            // A banner with no scheme URL goes to WeChat. One with a URL opens the confirm dialog
            // only if the app with package "me.ele" is installed; otherwise it falls back to the
            // WeChat path.
            if (item.link?.ele_scheme_url.isNullOrEmpty()) {
                if (!Tools.isWeChatAppInstalled(this)) {
                    showToast(R.string.elmmsg)
                    return@setOnItemClickListener
                }
                openWx(item.link.wx_path)
            } else if (Tools.checkHasInstalledApp(this, "me.ele")) {
                dialogExit = CustomDialog(
                    this, R.style.MyDialog, R.layout.actdialog,
                    "鲸品集将打开饿了么APP\n是否允许？"
                )
                dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onOkClick() {
                        dialogExit.dismiss()
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.link?.ele_scheme_url))
                        startActivity(intent)
                    }

                    override fun onCancelClick() {
                        dialogExit.dismiss()
                    }
                })
                dialogExit.show()
            } else {
                if (!Tools.isWeChatAppInstalled(this)) {
                    showToast(R.string.elmmsg)
                    return@setOnItemClickListener
                }
                openWx(item.link.wx_path)
            }
        }
        view.elmBanner.loadImage(GlideRadiusElmImageLoader())
        view.imgLqHb.setOnClickListener {
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(this,ZhLogActivity::class.java))
                return@setOnClickListener
            }
            // hbEntity is set only by getElmBanRes, so a tap before the banner response does
            // nothing.
            if (hbEntity == null) return@setOnClickListener
            if (hbEntity?.link?.ele_scheme_url.isNullOrEmpty()) {
                if (!Tools.isWeChatAppInstalled(this)) {
                    showToast(R.string.elmmsg)
                    return@setOnClickListener
                }
                // The !! means this branch needs a prize link with a WeChat path once the scheme
                // URL is empty.
                openWx(hbEntity?.link?.wx_path!!)
            } else if (Tools.checkHasInstalledApp(this, "me.ele")) {
                dialogExit = CustomDialog(
                    this, R.style.MyDialog, R.layout.actdialog,
                    "鲸品集将打开饿了么APP\n是否允许？"
                )
                dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onOkClick() {
                        dialogExit.dismiss()
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(hbEntity?.link?.ele_scheme_url)
                        )
                        startActivity(intent)
                    }

                    override fun onCancelClick() {
                        dialogExit.dismiss()
                    }
                })
                dialogExit.show()
            } else {
                if (!Tools.isWeChatAppInstalled(this)) {
                    showToast(R.string.elmmsg)
                    return@setOnClickListener
                }
                openWx(hbEntity?.link?.wx_path!!)
            }
        }
        // The header is attached here and the adapter is set again after it.
        adapter!!.setHeader(view)
        recyclerivewElm.adapter=adapter
        // The two requests are independent; the location reply starts the store load and the
        // banner reply fills the header.
        presenter!!.reqLocation()
        presenter!!.reqElmBanner()
    }

    override fun getElmBanRes(data: ElmBanEntity) {
        // Keeps the prize link and tips for the header button and the tips panel.
        this.hbEntity = data.prize_link
        this.smInfo = data.tips
        // header!! relies on initView having set the header before this reply arrives.
        adapter.header!!.elmBanner.setBannerData(data.list)
    }

    override fun onError() {

    }

    // Builds a launch request for the configured mini program with the given page path and sends
    // it through the WeChat API.
    fun openWx(miniUrl: String) {
        val appId = "YOUR_WX_APP_ID" // 填应用AppId
        val api = WXAPIFactory.createWXAPI(
            this,
            appId
        )
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
        req.path = miniUrl                 //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = 0// 0正式版  1开发版  2体验版
        api.sendReq(req)
    }

    // Replaced with a new dialog on each tap that needs one; the OK and Cancel callbacks dismiss
    // the current instance.
    lateinit var dialogExit: CustomDialog
    internal var hbEntity: ElmBanEntity.PrizeEntity? = null
    // HTML tips text from the banner response; it stays empty, and the panel shows nothing, until
    // that response arrives.
    var smInfo = ""

    fun initListener() {
        tvSm.setOnClickListener {
            // The text is rendered on each open, so it picks up tips that arrived after the screen
            // was built.
            tvHbSm.text = Html.fromHtml(smInfo)
            relaDialog.visibility = View.VISIBLE
        }
        imgClose.setOnClickListener {
            relaDialog.visibility = View.GONE
        }
        img_backts.setOnClickListener { finish()}
        smartRefreshLayoutElm.setEnableScrollContentWhenLoaded(true)
        // A refresh resets to page 1 and replaces the list. The indicator closes after a fixed
        // 1000 ms whether or not the request has finished.
        smartRefreshLayoutElm.setOnRefreshListener { _ ->
            page = 1
            presenter!!.reqElmTjGoods(page, count, city_code,false)
            smartRefreshLayoutElm.finishRefresh(1000)
        }
        smartRefreshLayoutElm.setOnLoadMoreListener { _ ->
            presenter!!.reqElmTjGoods(page + 1, count, city_code,true)
            smartRefreshLayoutElm.finishLoadMore(1000)
        }
    }

}
