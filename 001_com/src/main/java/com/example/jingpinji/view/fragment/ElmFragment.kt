package com.example.jingpinji.view.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.example.jingpinji.view.ZhLogActivity
import com.example.jingpinji.view.adapter.ElmShopAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.stx.xhb.androidx.XBanner
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_elm.*
import kotlinx.android.synthetic.main.header_elm.view.*

class ElmFragment : BaseMvpFragment<ElmContract.ElmView, ElmPstImpl>(), ElmContract.ElmView {
    override fun getLayoutId(): Int {
        return R.layout.fragment_elm
    }
   // Records the new visibility and retries the lazy load. This can run before initView; while
   // isInit is still false, loadLazy does nothing, and initView calls it again later.
   override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isVisibleUser = isVisibleToUser
        loadLazy()
    }
    companion object{
        fun newInstances(): ElmFragment {
            return ElmFragment()
        }
    }
    // The first load needs all three flags. isLoadOver is set before the requests go out, so the
    // location and banner requests run at most once per fragment instance. For example, if the
    // hint arrives before the view, it is skipped, and the call at the end of initView performs
    // the load.
    fun loadLazy() {
        if (isInit&&!isLoadOver &&isVisibleUser){
            isLoadOver=true
            // The location result comes back through getLocationInfo, which starts the first goods
            // request. The goods list therefore waits for a city code.
            getPresenter()!!.reqLocation()
            // The banner response arrives in getElmBanRes, which fills the header banner and
            // stores the red-packet link.
            getPresenter()!!.reqElmBanner()
        }
    }
    // A new dialog is assigned on every banner or red-packet click that reaches the confirm step.
    // The lateinit field is read only inside that dialog's own button callbacks.
    lateinit var dialogExit: CustomDialog
    private var isInit=false
    private var isLoadOver=false
    private var isVisibleUser=false
    // Sets isInit first so that the loadLazy call at the end can fire if the fragment is already
    // visible.
    override fun initView(view:View) {
        isInit=true
        recyclerivewElm.layoutManager = LinearLayoutManager(requireActivity())
        recyclerivewElm.adapter = adapter
        // Tapping an item sends users without a stored TOKEN to the login screen. Otherwise it
        // opens the item's mini-program path in WeChat, or shows a toast if WeChat is not
        // installed.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                val mtData=data as ElmGoodEntity.ElmItem
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))){
                    startActivity(Intent(requireActivity(),ZhLogActivity::class.java))
                }else{
                    if (Tools.isWeChatAppInstalled(requireActivity())){
                        openWx(mtData.wx_path)
                    }else{
                        showToast(R.string.elmmsg)
                    }
                }

            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }
        })
        // The header is inflated without a parent. It is handed to the adapter below, which later
        // lets getElmBanRes reach the banner through adapter.header.
        val header=View.inflate(requireActivity(),R.layout.header_elm,null)
        header.findViewById<XBanner>(R.id.elmBanner).setOnItemClickListener(object : XBanner.OnItemClickListener {
            override fun onItemClick(banner: XBanner?, model: Any?, itemView: View?, position: Int) {
                val item=model as ElmBanEntity.ElmBanItem
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))){
                    startActivity(Intent(requireActivity(),ZhLogActivity::class.java))
                    return
                }

                // A non-empty scheme URL leads to a confirm dialog only when the app checked below
                // is installed. Every other case falls back to the WeChat mini program, or to the
                // toast if WeChat is missing.
                if (!item.link?.ele_scheme_url.isNullOrEmpty()){
                    //查询用户手机是否安装饿了吗APP
                    var isHasInstalled=Tools.checkHasInstalledApp(requireActivity(), "me.ele")
                    if (isHasInstalled){
                        /**
                         * 拉起饿了么提示弹框
                         */
                        dialogExit = CustomDialog(requireActivity(), R.style.MyDialog, R.layout.actdialog, "鲸品集将打开饿了么APP\n是否允许？")
                        dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                            override fun onCancelClick() {
                                dialogExit.dismiss()
                            }
                            // Confirming dismisses the dialog and hands the scheme URL to the
                            // system as an ACTION_VIEW intent.
                            override fun onOkClick() {
                                dialogExit.dismiss()
                                val uri = Uri.parse(item.link?.ele_scheme_url)
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                startActivity(intent)
                            }
                        })
                        dialogExit.show()

                    }else{
                        if (Tools.isWeChatAppInstalled(requireActivity())){
                            openWx(item.link.wx_path)
                        }else{
                            showToast(R.string.elmmsg)
                        }
                    }
                }else{
                    if (Tools.isWeChatAppInstalled(requireActivity())){
                        openWx(item.link.wx_path)
                    }else{
                        showToast(R.string.elmmsg)
                    }
                }
            }
        })
        header.findViewById<XBanner>(R.id.elmBanner).loadImage(GlideRadiusElmImageLoader())
        // hbEntity stays null until the banner response arrives. A tap before then skips the
        // scheme branch, and the let below skips openWx when the path is null.
        header.imgLqHb.setOnClickListener {
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))){
                startActivity(Intent(requireActivity(),ZhLogActivity::class.java))
                return@setOnClickListener
            }
            if (!hbEntity?.link?.ele_scheme_url.isNullOrEmpty()){
                //查询用户手机是否安装饿了吗APP
                var isHasInstalled=Tools.checkHasInstalledApp(requireActivity(), "me.ele")
                if (isHasInstalled){
                    /**
                     * 拉起饿了么提示弹框
                     */
                    dialogExit = CustomDialog(requireActivity(), R.style.MyDialog, R.layout.actdialog, "鲸品集将打开饿了么APP\n是否允许？")
                    dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                        override fun onCancelClick() {
                            dialogExit.dismiss()
                        }
                        override fun onOkClick() {
                            dialogExit.dismiss()
                            val uri = Uri.parse(hbEntity?.link?.ele_scheme_url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                        }
                    })
                    dialogExit.show()
                }else{
                    if (Tools.isWeChatAppInstalled(requireActivity())){
                        openWx(hbEntity?.link?.wx_path!!)
                    }else{
                        showToast(R.string.elmmsg)
                    }
                }
            }else{
                if (Tools.isWeChatAppInstalled(requireActivity())){
                    hbEntity?.link?.wx_path?.let { openWx(it) }
                }else{
                    showToast(R.string.elmmsg)
                }
            }
        }
        // The header is attached before the adapter is set again, so the list is rebuilt with the
        // header in place.
        adapter.setHeader(header)
        recyclerivewElm.adapter = adapter
        loadLazy()
    }
    //唤起微信，跳转到小程序
    fun openWx(miniUrl: String) {
        val appId = "YOUR_WECHAT_APP_ID" //填应用AppId
        // The API object is bound to the given app id. The request names the mini program, the
        // page path to open and the release build type, then sendReq passes it to WeChat.
        val api = WXAPIFactory.createWXAPI(requireActivity(), appId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
        req.path = miniUrl //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }
    // The adapter is built lazily, when initView first uses it. requireActivity means the fragment
    // must be attached by then.
    private val adapter: ElmShopAdapter by lazy {
        ElmShopAdapter(requireActivity())
    }
    // page is the last page actually loaded. A refresh resets it to 1, while a load-more asks for
    // page + 1 and only advances page once the result arrives. For example, with page at 1 a
    // load-more requests page 2, and getElmStores then sets page to 2.
    private var page=1
    private var count=20
    private var city_code=""
    override fun initListener() {
        smartRefreshLayoutElm.setEnableScrollContentWhenLoaded(true)
        smartRefreshLayoutElm.setOnRefreshListener {
            page=1
            getPresenter()!!.reqElmTjGoods(page,count,city_code,false)
            // The refresh and load-more indicators close after a fixed one-second delay, whether
            // or not the response has arrived.
            smartRefreshLayoutElm.finishRefresh(1000)
        }
        smartRefreshLayoutElm.setOnLoadMoreListener {
            getPresenter()!!.reqElmTjGoods(page + 1,count,city_code,true)
            smartRefreshLayoutElm.finishLoadMore(1000)
        }
    }

    // isMore mirrors the flag passed to reqElmTjGoods. When true, results are appended and page
    // advances; when false, the list is replaced, as on the first load and on refresh.
    override fun getElmStores(data: ElmGoodEntity, isMore: Boolean) {
        if (isMore){
            page++
            adapter.addDatas(data.list as ArrayList<ElmGoodEntity.ElmItem>)
        }else{
            adapter.setDatas(data.list as ArrayList<ElmGoodEntity.ElmItem>)
        }
    }
    // Stores the city code for later refresh and paging requests, then asks for the current page
    // as a replacing load.
    override fun getLocationInfo(code: String) {
        city_code=code
        getPresenter()!!.reqElmTjGoods(page,count,city_code,false)
    }
    internal var hbEntity: ElmBanEntity.PrizeEntity?=null
    // Holds the tips text from the latest banner response.
    var smInfo=""
    // adapter.header is set in initView before loadLazy can send the banner request, so the header
    // is present when this response arrives.
    override fun getElmBanRes(data: ElmBanEntity) {
        hbEntity=data.prize_link
        smInfo=data.tips
        adapter.header!!.findViewById<XBanner>(R.id.elmBanner).setBannerData(data.list)
    }
}
