/*
 * Shows a banner and a red-packet button, and builds a tab pager of MtFragment pages from a type
 * list. A tap on either opens a deep link in an installed app, checked by its package name, after
 * a confirm dialog; if that app is missing, it launches a WeChat mini program instead. Both tap
 * paths first need a stored TOKEN and send users without one to ZhLogActivity. initView wires the
 * views and then asks the presenter for banner data and location. The presenter answers through
 * the MtStoreView callbacks: getMtWmBans stores dataMt and fills the banner, getLocationInfo saves
 * coordinates, and getMtTypeList builds the tabs, while keyWord and curPosition let search and
 * refresh act on the selected tab's page.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.GlideRadiusImageLoader
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.widget.CustomDialog
import com.example.jingpinji.model.bean.MtBanEntity
import com.example.jingpinji.model.bean.MtDdEntity
import com.example.jingpinji.model.bean.MtStoreEntity
import com.example.jingpinji.model.bean.MtWmEntity
import com.example.jingpinji.model.bean.ThirdTypeEntity
import com.example.jingpinji.model.contract.MtStoreContract
import com.example.jingpinji.presenter.MtStorePstImpl
import com.example.jingpinji.view.ZhLogActivity
import com.example.jingpinji.view.adapter.ThirdTabViewAdapter
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.stx.xhb.androidx.XBanner
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.sylaren.baseui.fragment.BaseMvpFragment

/**
 * The suppressions cover deprecated calls such as resources.getColor(int) in initTableText.
 */
@Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
class MtMainFragment : BaseMvpFragment<MtStoreContract.MtStoreView, MtStorePstImpl>(), MtStoreContract.MtStoreView {

    companion object {
        /**
         * Takes no arguments, so each call returns a fresh fragment with no preset state.
         */
        fun newInstances(): MtMainFragment {
            return MtMainFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mtstore
    }

    override fun initView(view: View) {
        requireView().findViewById<LinearLayout>(R.id.linearTb).visibility = View.GONE
        requireView().findViewById<ViewPager>(R.id.vp_MtPager).visibility = View.GONE

        // This button reads its links from dataMt, the latest getMtWmBans result, while banner
        // taps use the tapped item's own links.
        requireView().findViewById<ImageView>(R.id.imgLqHb).setOnClickListener {
            //领取美团红包是否登录
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                // An empty or missing TOKEN counts as logged out: the login screen opens and the
                // rest of the handler is skipped.
                startActivity(
                    Intent(
                        requireActivity(), ZhLogActivity::class.java
                    )
                )
                return@setOnClickListener
            }

            // If the app is installed, a confirm dialog leads to prize_link via ACTION_VIEW.
            // Otherwise the handler falls back to WeChat, or shows mtmsg when WeChat is missing
            // too.
            if (Tools.checkHasInstalledApp(requireActivity(), "com.sankuai.meituan")) {
                // dialogExit is reassigned on each tap, and the listener reads the property when
                // clicked, so dismiss acts on the most recently created dialog.
                dialogExit = CustomDialog(
                    requireActivity(),
                    R.style.MyDialog,
                    R.layout.actdialog,
                    "鲸品集将打开美团APP\n是否允许？"
                )
                dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                    override fun onCancelClick() {
                        dialogExit.dismiss()
                    }

                    override fun onOkClick() {
                        dialogExit.dismiss()
                        // dataMt is set only by getMtWmBans, so a tap before the banner data
                        // arrives opens nothing.
                        val uri: Uri = Uri.parse(dataMt?.prize_link ?: return)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    }
                })
                dialogExit.show()
            } else {
                if (!Tools.isWeChatAppInstalled(requireActivity())) {
                    showToast(R.string.mtmsg)
                    return@setOnClickListener
                }
                // A null dataMt or prize_mini_url ends the handler without launching anything.
                openWx(dataMt?.prize_mini_url ?: return@setOnClickListener)
            }

        }

        // The cast expects every banner model to be an MtWmEntity.MtWmItem; any other type throws
        // ClassCastException here.
        requireView().findViewById<XBanner>(R.id.mtBanner)
            .setOnItemClickListener { banner, model, itemView, position ->
                val item: MtWmEntity.MtWmItem = model as MtWmEntity.MtWmItem
                //判断用户是否登录
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(
                        Intent(
                            requireActivity(), ZhLogActivity::class.java
                        )
                    )
                    return@setOnItemClickListener
                }
                if (Tools.checkHasInstalledApp(requireActivity(), "com.sankuai.meituan")) {
                    dialogExit = CustomDialog(
                        requireActivity(),
                        R.style.MyDialog,
                        R.layout.actdialog,
                        "鲸品集将打开美团APP\n是否允许？"
                    )
                    dialogExit.showChooseDialog(object : CustomDialog.OnBtnClickListener {
                        override fun onCancelClick() {
                            dialogExit.dismiss()
                        }

                        override fun onOkClick() {
                            dialogExit.dismiss()
                            // This uses the tapped item's mt_link, so unlike the button it does
                            // not depend on dataMt.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.mt_link))
                            startActivity(intent)
                        }
                    })
                    dialogExit.show()
                } else {
                    if (!Tools.isWeChatAppInstalled(requireActivity())) {
                        showToast(R.string.mtmsg)
                        return@setOnItemClickListener
                    }
                    openWx(item.mini_url)
                }
            }
        // Banner images are drawn by GlideRadiusImageLoader, which is set here before any data is
        // given to the banner.
        requireView().findViewById<XBanner>(R.id.mtBanner).loadImage(GlideRadiusImageLoader())

        //禁用上拉加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.mtShopRefreshLayout)
            .setEnableLoadMore(false)
        //禁用下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.mtShopRefreshLayout)
            .setEnableRefresh(false)
        //加载完成时滚动列表显示新的内容
        requireView().findViewById<SmartRefreshLayout>(R.id.mtShopRefreshLayout)
            .setEnableScrollContentWhenLoaded(true)
        // Refresh and load-more both act on the page at curPosition. finishRefresh(1000) and
        // finishLoadMore(1000) close the indicator after 1000 ms, independent of when the page
        // finishes loading.
        requireView().findViewById<SmartRefreshLayout>(R.id.mtShopRefreshLayout)
            .setOnRefreshListener { refreshLayout ->
                (tabFragments[curPosition] as MtFragment).flushData(keyWord)
                requireView().findViewById<SmartRefreshLayout>(R.id.mtShopRefreshLayout)
                    .finishRefresh(1000)
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.mtShopRefreshLayout)
            .setOnLoadMoreListener { refreshLayout ->
                (tabFragments[curPosition] as MtFragment).loadMoreDatas(keyWord)
                requireView().findViewById<SmartRefreshLayout>(R.id.mtShopRefreshLayout)
                    .finishLoadMore(1000)
            }
        // Search trims the entered text and keeps it in keyWord, so later refreshes and load-mores
        // reuse it, then reloads the current tab.
        requireView().findViewById<TextView>(R.id.tvSear).setOnClickListener {
            keyWord = requireView().findViewById<EditText>(R.id.etSearCon).text.toString().trim()
            (tabFragments[curPosition] as MtFragment).flushData(keyWord)
        }

        // Both requests are sent on every initView. The answers come back through getMtWmBans and
        // getLocationInfo.
        presenter!!.reqMtWmBan()
        presenter!!.reqLocation()
    }

    override fun initListener() {
    }

    /**
     * Assigned only in the tap handlers, so reading it before the first dialog is created throws.
     */
    lateinit var dialogExit: CustomDialog
    /**
     * Null until getMtWmBans runs. The button handler reads prize_link and prize_mini_url from it.
     */
    var dataMt: MtWmEntity? = null
    /**
     * Copied from data.tips in getMtWmBans.
     */
    var smInfo = ""
    /**
     * Builds a launch request for the release build of the mini program named in userName, with
     * miniUrl as the page path. Each call sends it through a fresh IWXAPI created for the current
     * activity.
     */
    fun openWx(miniUrl: String) {
        val appId = "YOUR_WECHAT_APP_ID"
        val api: IWXAPI = WXAPIFactory.createWXAPI(requireActivity(), appId)
        val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID"
        req.path = miniUrl
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }

    override fun getMtBans(data: MtBanEntity) {
    }

    /**
     * Replacing dataMt here changes what the next button tap opens. The banner list is swapped for
     * data.list.
     */
    override fun getMtWmBans(data: MtWmEntity) {
        dataMt = data
        smInfo = data.tips
        requireView().findViewById<XBanner>(R.id.mtBanner).setBannerData(data.list)
    }

    /**
     * Coordinates are stored as strings under LAT and LNG (31.2 becomes "31.2"), so readers must
     * parse them back.
     */
    override fun getLocationInfo(lata: Double, lona: Double) {
        SPStaticUtils.put("LAT", lata.toString())
        SPStaticUtils.put("LNG", lona.toString())
    }

    override fun getMtStores(data: MtStoreEntity, isMore: Boolean) {
    }

    override fun getMtDdStores(data: MtDdEntity, isMore: Boolean) {
    }

    /**
     * Inflates tab_mt_item against the tabs view without attaching it, sets the title from
     * mTitles[position], and applies the unselected look. position must be a valid index into
     * mTitles.
     */
    private fun getTabView(position: Int): View? {
        val v: View = layoutInflater.inflate(
            R.layout.tab_mt_item,
            requireView().findViewById(R.id.tabs),
            false
        )!!
        LogUtils.e(mTitles[position].name)
        v.findViewById<TextView>(R.id.tv_tab).text =
            mTitles[position].name
        val tvTab = v.findViewById<TextView>(R.id.tv_tab)
        val imgTabRed = v.findViewById<ImageView>(R.id.imgTabRed)
        initTableText(false, tvTab, imgTabRed, 14f, R.color.color_888888)
        return v
    }

    /**
     * Selected means 16sp, red, fake-bold text and a visible mark; unselected means 14sp and gray.
     * INVISIBLE rather than GONE keeps the mark's space, so the title does not shift when
     * selection changes.
     */
    private fun initTableText(
        isSelected: Boolean,
        tv: TextView,
        img: ImageView,
        textSize: Float,
        color: Int
    ) {
        tv?.isSelected = isSelected
        img.setVisibility(if (isSelected) View.VISIBLE else View.INVISIBLE)
        tv.textSize = textSize
        tv.setTextColor(resources.getColor(color))
        tv.paint.isFakeBoldText = isSelected
    }

    /**
     * mTitles and tabFragments stay index-aligned: title i labels page i.
     */
    private val mTitles: ArrayList<ThirdTypeEntity> = ArrayList()
    private var keyWord = ""
    /**
     * Updated by onTabSelected and starts at 0, the tab styled as selected during setup.
     */
    private var curPosition = 0
    private val tabFragments: ArrayList<Fragment> =
        ArrayList()
    /**
     * Created on first use in getMtTypeList with childFragmentManager, so the pages belong to this
     * fragment.
     */
    private val mAdapter: ThirdTabViewAdapter by lazy {
        ThirdTabViewAdapter(
            childFragmentManager
        )
    };

    /**
     * An empty list leaves the tabs untouched.
     */
    override fun getMtTypeList(data: List<ThirdTypeEntity>) {
        if (data.isNotEmpty()) {
            // Once more than one title is held, later calls return here; with zero or one held,
            // the new list is appended.
            if (mTitles.size > 1) {
                return
            }
            mTitles.addAll(data!!)
            tabFragments.clear()
            // The loop runs over mTitles indices but reads data[i]; these match when mTitles was
            // empty before, e.g. 3 types give pages 0 to 2, each keyed by type.toString().
            for (i in 0..mTitles.size - 1) {
                tabFragments.add(MtFragment.instance(data[i].type.toString()))
            }
            mAdapter.setTitles(mTitles)
            mAdapter.setFragments(
                requireView().findViewById(R.id.vp_MtPager),
                tabFragments as MutableList<Fragment>
            )
            requireView().findViewById<ViewPager>(R.id.vp_MtPager)!!.adapter = mAdapter
            requireView().findViewById<ViewPager>(R.id.vp_MtPager)!!.currentItem = 0
            //ViewPager缓存19页
            requireView().findViewById<ViewPager>(R.id.vp_MtPager)!!.offscreenPageLimit = 19
            val tabLayout = requireView().findViewById<TabLayout>(R.id.tabs)
            // setupWithViewPager recreates the tabs from the adapter titles, which is why the
            // custom views are assigned afterwards in the loop below.
            tabLayout!!.setupWithViewPager(requireView().findViewById(R.id.vp_MtPager))
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Remembering the position lets search and refresh target this tab's page.
                    curPosition = tab.position
                    // customView is set for every tab by the loop below; the !! relies on that
                    // having run before any selection.
                    var selectedView = tab!!.customView
                    val tvTab = selectedView!!.findViewById<TextView>(R.id.tv_tab)
                    val imgTabRed = selectedView.findViewById<ImageView>(R.id.imgTabRed)
                    initTableText(true, tvTab, imgTabRed, 16f, R.color.color_FB2E21)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    var selectedView = tab?.customView
                    val tvTab = selectedView!!.findViewById<TextView>(R.id.tv_tab)
                    val imgTabRed = selectedView.findViewById<ImageView>(R.id.imgTabRed)
                    initTableText(false, tvTab, imgTabRed, 14f, R.color.color_888888)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            // Each tab index i gets a custom view titled mTitles[i].
            for (i in 0..mTitles.size - 1) {
                val tab = requireView().findViewById<TabLayout>(R.id.tabs)!!.getTabAt(i)
                tab?.customView = getTabView(i)
            }
            //修改默认第一个tab选中
            val tabCurr = requireView().findViewById<TabLayout>(R.id.tabs)!!.getTabAt(0)?.customView!!
            val tvTab1 = tabCurr.findViewById<TextView>(R.id.tv_tab)
            val imgTabRed = tabCurr.findViewById<ImageView>(R.id.imgTabRed)
            initTableText(true, tvTab1, imgTabRed, 16f, R.color.color_FB2E21)
        }

    }


}
