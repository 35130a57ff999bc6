/*
 * Shows a shop home screen made of a two-column staggered list of goods, with a header that holds
 * two banners, a grid of focus entries and shortcut buttons, plus a back-to-top image. initView
 * wires the list, the header and its click routing, then asks the presenter for goods (page 1, 20
 * per page), main info and the Hz data. The presenter answers through the on...Success and
 * on...Failed callbacks, which fill the shared `lists` and hand it back to ShopAdapter. `page` and
 * `track_key` are shared between requests, and refresh resets them. Many entries check whether the
 * stored "TOKEN" string is empty and send the user to ZhLogActivity instead of the target screen.
 */
package com.example.jingpinji.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.GlideImageLoader
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.MyNoScrollRecyclerView
import com.example.jingpinji.api.widget.MyTextView
import com.example.jingpinji.model.bean.BannerEntity
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.HzInEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.contract.ShopFragmentContract
import com.example.jingpinji.presenter.ShopFragmentImpl
import com.example.jingpinji.view.BDActivity
import com.example.jingpinji.view.CXActivity
import com.example.jingpinji.view.CZHFActivity
import com.example.jingpinji.view.CoupGoodActivity
import com.example.jingpinji.view.HotSaleActivity
import com.example.jingpinji.view.JPFLActivity
import com.example.jingpinji.view.NewZSDetailActivity
import com.example.jingpinji.view.ShopDpActivity
import com.example.jingpinji.view.ThirdActActivity
import com.example.jingpinji.view.ThirdTbActActivity
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.YqFriendActivity
import com.example.jingpinji.view.ZhLogActivity
import com.example.jingpinji.view.ZkGoodActivity
import com.example.jingpinji.view.adapter.ShopAdapter
import com.stx.xhb.androidx.XBanner
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import com.sylaren.baseui.widget.permissionutil.PermissionManager
import kotlinx.android.synthetic.main.main_fragment.*
import kotlinx.android.synthetic.main.main_fragment.view.*
import kotlinx.android.synthetic.main.main_header.view.*
import java.util.ArrayList
import java.util.HashMap

/**
 * Serves as the MVP view for ShopFragmentImpl and as both ShopAdapter click listeners, which is
 * why initView passes `this` twice into the adapter.
 */
class ShopMainFragment : BaseMvpFragment<ShopFragmentContract.ShopFragmentView, ShopFragmentImpl>()
    , ShopFragmentContract.ShopFragmentView, ShopAdapter.OnGoodClickListener, ShopAdapter.OnHzSClickListener {

    /**
     * Left null when initView runs without an attached activity; most callbacks dereference it
     * with !!, so they rely on initView having built it.
     */
    private var adapter: ShopAdapter? = null

    companion object {
        /**
         * JvmStatic lets Java callers use ShopMainFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance() = ShopMainFragment()

    }

    override fun getLayoutId(): Int = R.layout.main_fragment


    override fun createPresenter(): ShopFragmentImpl {
        return ShopFragmentImpl()
    }


    //页面刷新
    override fun onRefreshData() {
        // Refresh always restarts from the first page of 20; it passes true as the third argument,
        // where initView and onReLoadData pass false.
        page = 1
        // This is the only place track_key is assigned, so until the first refresh the focus-grid
        // click tracking sends null.
        track_key = SPStaticUtils.getString("TRACKKEY")
        presenter!!.reqGoods(page, 20, true)
    }

    override fun onViewCreate(view: View, isViewCreated: Boolean) {
        initView(view)
    }

    /**
     * Shows the reload view, then asks again for page 1 goods and main info; the Hz data is
     * requested only in initView.
     */
    override fun onReLoadData() {
        showReLoadView()
        page = 1
        presenter!!.reqGoods(page, 20, false)
        presenter!!.reqMainInfo()
    }




    /**
     * Backing list shared with the adapter; callbacks change it in place and pass it again cast to
     * ArrayList, which holds because it is created as one.
     */
    private val lists: MutableList<GoodItem> = ArrayList<GoodItem>()
    //滚动
    private var scrollDy = 0
    /**
     * Page index sent to reqGoods; the shown code sets it only to 1.
     */
    private var page = 1
    private var track_key: String? = null
    /**
     * Empty list handed to the adapter when it is created; onMSSuccess later swaps the adapter's
     * mDatas for hdFocusList.
     */
    private val hdFocusData = ArrayList<MainInfoEntity.HdFocus>()
    /**
     * Lazy, so the adapter is built on first use in initView, when `activity` is available.
     */
    private val hdAdapter: MainHdAdapter by lazy {
        MainHdAdapter(activity, hdFocusData)
    }

    /**
     * Order matters: the list and header are wired and the adapter is attached before the three
     * requests at the end, so the callbacks find the adapter and header in place.
     */
    override fun initView(view: View) {
        adapter = if (activity == null){
            null
        }else{
            ShopAdapter(activity!!, this, this,1)
        }

        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // across spans to fill gaps after scrolling.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        ref_recyclerivew.layoutManager = layoutManager
        ref_recyclerivew.addItemDecoration(ShopItemDecoration())

        imgTop.setOnClickListener {
            onImgTopClick(it)
        }

        //头布局
        val mainHeader = View.inflate(activity, R.layout.main_header, null)

        // The image loader has to be set before onGMSuccess calls setBannerData on this banner.
        mainHeader.banNewFl.loadImage(GlideImageLoader())
        mainHeader.banNewFl.setOnItemClickListener { banner: XBanner?, model: Any?, itemView: View?, position: Int ->
            onHeaderBannerItemClick(
                banner,
                model,
                itemView,
                position
            )
        }

        //滚动监听，控制回到顶部图标的显示
        ref_recyclerivew.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Acts only when scrolling settles (idle), so the top image and header swap are not
            // recalculated on every frame.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //获取到layoutManager
                val layoutManager =
                    recyclerView.layoutManager as StaggeredGridLayoutManager?
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //获取到第一个可见itemposition
                        // 计算所有完整可显示的Item的position
                        val firstCompletelyVisibleItemPosition =
                            layoutManager!!.findFirstCompletelyVisibleItemPositions(null)
                        // Example: a first fully visible position of 5 shows imgTop, and 2 hides
                        // it.
                        imgTop.visibility =
                            if (firstCompletelyVisibleItemPosition[0] > 2) View.VISIBLE else View.GONE
                        // Same lookup again: -1 or 0 means the top of the list is in view, so
                        // imgTop is hidden whatever the line above set.
                        when (layoutManager!!.findFirstCompletelyVisibleItemPositions(null)[0]) {
                            -1, 0 -> {
                                imgTop.visibility = View.GONE
                                // scrollDy holds the dy from the last onScrolled call; a positive
                                // value means the last move was downward, so relaBack stays
                                // visible and view1 stays hidden.
                                if (scrollDy > 0) {
                                    view1.visibility = View.GONE
                                    mainHeader.relaBack.visibility = View.VISIBLE
                                } else {
                                    view1.visibility = View.VISIBLE
                                    mainHeader.relaBack.visibility = View.GONE
                                }
                            }
                            else -> {
                                // Any other position means the list is past the top, so relaBack
                                // stays visible.
                                view1.visibility = View.GONE
                                mainHeader.relaBack.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Keeps the latest delta for the idle handler above.
                scrollDy = dy
                //向下滚动
                if (dy > 0) {
                    // A downward move swaps view1 for relaBack at once; upward moves are handled
                    // only when the scroll goes idle.
                    view1.visibility = View.GONE
                    mainHeader.relaBack.visibility = View.VISIBLE
                }

            }
        })

        // Despite the variable's name, this is a GridLayoutManager with 2 rows that scrolls
        // sideways and fills column by column, so 6 entries form 3 columns of 2; onMSSuccess may
        // replace it.
        val staggeredGridLayoutManager = GridLayoutManager(mainHeader.context,2, GridLayoutManager.HORIZONTAL,false)
        mainHeader.mainGrideView.layoutManager = staggeredGridLayoutManager
        mainHeader.mainGrideView.adapter = hdAdapter
        hdAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                // Routes first on way and then on type: way 1 with type 1 opens native screens by
                // url, way 1 with type 2 opens the url as H5, and way 2 handles only
                // "/openapp.jd".
                val hdFocus = data as MainInfoEntity.FocusItem
                //way 为 1 时 type 1:跳转原生页面 2:跳转H5
                when (hdFocus.way) {
                    1 -> when (hdFocus.type) {
                        1 -> {
                            // Records the click before navigating; any url containing
                            // "charge-phone" is reported as "/charge_phone", e.g. "/charge-phone"
                            // becomes "/charge_phone", and other urls are reported as they are.
                            presenter?.reqClickTj(track_key, if(hdFocus.url.contains("charge-phone")) "/charge_phone" else hdFocus.url)
                            Log.e("lllll",hdFocus.url)
                            // Exact match on the url; an unmatched url is only tracked and opens
                            // nothing.
                            when (hdFocus.url) {
                                "/taobao" -> startActivity(Intent(requireActivity(),ThirdTbActActivity::class.java).putExtra("ACTFLAG", 1))
                                "/jd" -> startActivity(Intent(requireActivity(),ThirdActActivity::class.java).putExtra("ACTFLAG", 4))
                                "/pinduoduo" -> startActivity(Intent(requireActivity(),ThirdActActivity::class.java).putExtra("ACTFLAG", 2))
                                "/meituan" -> {
                                    HashMap<String, String>().set("MDroidS.permission-group.LOCATION", "用于获取位置信息推荐最近位置店铺")
                                    // Requests the permission string through PermissionManager;
                                    // the result goes to MeituanLocationCallback, which is given
                                    // this fragment.
                                    PermissionManager.permission(requireActivity() as Activity, MeituanLocationCallback(this@ShopMainFragment) ,"MDroidS.permission-group.LOCATION")

                                }
                                //代表三人行好友排行
                                "/contribution" -> {
                                    // Stores POSITION "15" and reads it straight back for
                                    // reqMainTj; tracking happens before the login check, whereas
                                    // "/invite" tracks only when the user is logged out.
                                    SPStaticUtils.put("POSITION","15")
                                    presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
                                    if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                                        startActivity(Intent(mainHeader.context, ZhLogActivity::class.java))
                                    } else {
                                        startActivity(Intent(requireActivity(), BDActivity::class.java))
                                    }
                                }
                                "/coupon_zone" -> startActivity(Intent(requireActivity(),CoupGoodActivity::class.java))  //优惠券专区
                                "/charge-phone" -> startActivity(Intent(requireActivity(),CZHFActivity::class.java))  //任性充话费
                                "/invite" -> {    //邀请 代表邀请好友
                                    // An empty TOKEN means logged out: record POSITION "16" and
                                    // open login; otherwise open the invite screen without
                                    // tracking.
                                    if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                                        SPStaticUtils.put("POSITION","16")
                                        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
                                        startActivity(Intent(mainHeader.context, ZhLogActivity::class.java))
                                    } else {
                                        startActivity(Intent(requireActivity(), YqFriendActivity::class.java))
                                    }
                                }
                                "/exchange_credit" -> {  //代表积点兑换专区
                                    // Sets the ISCLICKMAINGOOD flag, as "/store", "/hot_sale" and
                                    // onClickT also do, before tracking POSITION "13".
                                    SPStaticUtils.put("ISCLICKMAINGOOD", 1)
                                    SPStaticUtils.put("POSITION","13")
                                    presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))

                                    startActivity(Intent(requireActivity(), ZkGoodActivity::class.java))
                                }
                                "/store" -> {    //代表当地商家
                                    SPStaticUtils.put("ISCLICKMAINGOOD", 1)
                                    SPStaticUtils.put("POSITION","14")
                                    presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))

                                    startActivity(Intent(requireActivity(), ShopDpActivity::class.java))
                                }
                                //代表好单库
                                "/hot_sale" -> {
                                    SPStaticUtils.put("ISCLICKMAINGOOD", 1)
                                    // Passes TZFLAG 1 to HotSaleActivity; this entry does no
                                    // POSITION tracking.
                                    startActivity(Intent(activity, HotSaleActivity::class.java).putExtra("TZFLAG", 1))
                                }
                                //代表任性出行
                                "/travel" -> {
                                    // Login gate: an empty TOKEN opens ZhLogActivity instead of
                                    // the target.
                                    if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                                        startActivity(Intent(mainHeader.context, ZhLogActivity::class.java))
                                    } else {
                                        startActivity(Intent(requireActivity(), CXActivity::class.java))
                                    }
                                }
                                //福利 代表积点福利专区
                                "/fuli" -> {
                                    if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                                        startActivity(Intent(mainHeader.context, ZhLogActivity::class.java))
                                    } else {
                                        startActivity(Intent(mainHeader.context, JPFLActivity::class.java))
                                    }
                                }
                            }
                        }
                        // Way 1 with type 2 opens hdFocus.url in X5WebViewActivity with mode 1; it
                        // returns quietly if the header has no context.
                        2 -> {
                            val ctx = mainHeader.context ?: return
                            X5WebViewActivity.openActH5(ctx, 1, hdFocus.url)
                        }
                    }
                    2 -> when (hdFocus.type) {
                        1 -> {
                            when (hdFocus.url) {
                                "/openapp.jd" -> {
                                    // Tracked as "/jd"; when logged out, the method returns after
                                    // opening login, so reqJdH5 runs only with a stored TOKEN.
                                    presenter?.reqClickTj(track_key, "/jd")
                                    if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                                        startActivity(Intent(mainHeader.context, ZhLogActivity::class.java))
                                        return
                                    }
                                    presenter?.reqJdH5()
                                }
                            }
                        }
                    }
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {}
        })


        // Zero padding and zero thumb offset let the thumb reach both ends of the bar.
        mainHeader.seekBar.setPadding(0, 0, 0, 0)
        mainHeader.seekBar.setThumbOffset(0);

        mainHeader.mainGrideView.addOnScrollListener(ShopScrollListener(mainHeader))
        mainHeader.myTextView.setScrollMode(2)

        // Each header view forwards to its own handler; imgVip and imgClose also receive
        // mainHeader so they can reach other header views.
        mainHeader.relativeJp.setOnClickListener { onRelaJpClick(it) }
        mainHeader.relativeYx.setOnClickListener { onRelaYxClick(it) }
        mainHeader.relativeDz.setOnClickListener { onRelaDzClick(it) }

        mainHeader.imgCz.setOnClickListener { onImgCzClick(it) }
        mainHeader.imgVip.setOnClickListener { onImgVipClick(mainHeader, it) }
        mainHeader.relaXPSJ.setOnClickListener { onRelaXpsjClick(it) }
        mainHeader.relaMiao.setOnClickListener { onRelaMiaoClick(it) }
        mainHeader.relaDK.setOnClickListener { onRelaDkClick(it) }
        mainHeader.relaDZ.setOnClickListener { onRelaDZClick(it) }
        mainHeader.relaHot.setOnClickListener { onRelaHotClick(it) }
        mainHeader.imgClose.setOnClickListener { onImgCloseClick(mainHeader, it) }

        //轮播图标
        mainHeader.banner.loadImage(GlideImageLoader())
        // Banner clicks also receive mainHeader along with the XBanner arguments.
        mainHeader.banner.setOnItemClickListener { banner: XBanner?, model: Any?, itemView: View?, position: Int ->
            onBannerItemClick(
                mainHeader,
                banner,
                model,
                itemView,
                position
            )
        }
        // Header and footer are set before the adapter is attached below; onMSSuccess later
        // reaches this header through getHeaderView(0).
        adapter!!.setHeader(mainHeader) //头部布局
        //底部试图
        val mainFooter = View.inflate(activity, R.layout.main_footer, null)
        adapter!!.setFooter(mainFooter)

        ref_recyclerivew.adapter = adapter
        // Starts empty; the first goods callback fills it.
        adapter!!.setDatas(lists as ArrayList<GoodItem>)

        //请求数据
        presenter!!.reqGoods(page, 20, false)
        // Main info fills the banner and focus grid through onMSSuccess; reqHzIn answers through
        // onHzDisSuccess or onHzDisFailed.
        presenter!!.reqMainInfo()
        presenter!!.reqHzIn()
    }

    /**
     * Writes num to tvTitle and info to tvPrice, both looked up from the fragment root; the
     * annotation silences the lint warning about setting text directly.
     */
    @SuppressLint("SetTextI18n")
    override fun onHzDisSuccess(hzData: HzInEntity) {
        view!!.findViewById<MyTextView>(R.id.tvTitle).text = hzData.num
        view!!.findViewById<MyTextView>(R.id.tvPrice).text = hzData.info
    }

    /**
     * Shows a toast only for a non-null message, with a fixed notice appended after it.
     */
    override fun onHzDisFailed(msg: String?) {
        if (msg != null) {
            ToastUtils.showShort("$msg  ,内测期间成功获取积点补贴后请联系客服在六个月内提现")
        }
    }

    override fun onHzSClickSuccess(shareCode: String?) {
    }

    override fun onHzSClickFailed(msg: String?) {
        if (msg != null) {
            ToastUtils.showShort(msg)
        }
    }

    //商品加载成功
    override fun onAgSuccess(gs: MutableList<GoodItem>?) {
        // Clears first, so this result replaces the list instead of adding to it; a batch under 20
        // counts as the last page, e.g. 12 items turns load-more off and shows 12.
        lists.clear()
        if (gs!!.size < 20) {
            view!!.ref_recyclerivew.loadMoreEnd()
            view!!.ref_recyclerivew.setEnableLoadMore(false)
        }
        adapter!!.loadMoreComplete()
        lists.addAll(gs)
        Log.e("AdlistsAdlistsAdlists",lists.size.toString())
        // An empty result shows the empty view and returns before finishRefresh and finishLoadMore
        // run.
        if (lists.size == 0) {
            showEmptyView()
            return
        }
        if (view!!.uiStateLayout != null) {
            view!!.uiStateLayout.showContentView() //显示正常视图
        }
        adapter!!.setDatas(lists as ArrayList<GoodItem>)
        adapter!!.notifyDataSetChanged()
        view!!.ref_recyclerivew.finishRefresh()
        view!!.ref_recyclerivew.finishLoadMore()
    }

    /**
     * Fills banNewFl with banner_layout1 items only when banInfo's size is non-zero.
     */
    override fun onGMSuccess(banInfo: BannerEntity?) {
        if (banInfo!!.size != 0) {
            view!!.findViewById<XBanner>(R.id.banNewFl).setBannerData(R.layout.banner_layout1, banInfo)
        }
    }

    //右侧轮播列表，早起 下午 晚上
    private var hdFocusList: MutableList<MainInfoEntity.HdFocus>? = ArrayList()
    override fun onMSSuccess(bannerList: MainInfoEntity?) {
        // Safe calls, so a missing view or a null entity skips the banner update instead of
        // throwing.
        view?.findViewById<XBanner>(R.id.banner)?.setBannerData(R.layout.item_div_ban, bannerList?.banner)

        hdFocusList = bannerList?.hd_focus
        // Appends a fixed local share entry after the server entries, so it counts toward the size
        // check: 8 server entries become 9 and take the two-column branch.
        val hdFocus = MainInfoEntity.HdFocus(
            "全民返利新方式", "好友助力拿返利，金币兑现秒到账！", R.mipmap.ic_share1, 1, "http://share.example/wx/invite",
            "分享好友"
        )
        hdFocusList?.add( hdFocus)
        if (hdFocusList != null) {
            // More than 8 entries hides mainGrideView and shows them in mainHdFocusRv as a
            // two-column vertical staggered grid; otherwise mainHdFocusRv is hidden and
            // mainGrideView gets a 4-column grid; both branches stop if the adapter has no header.
            if (hdFocusList!!.size > 8) {
                if (adapter?.getHeaderSize() == 0) return
                adapter?.getHeaderView(0)!!.findViewById<MyNoScrollRecyclerView>(R.id.mainGrideView).visibility = View.GONE
                val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                adapter?.getHeaderView(0)!!.findViewById<MyNoScrollRecyclerView>(R.id.mainHdFocusRv).layoutManager = layoutManager
                adapter?.getHeaderView(0)!!.findViewById<MyNoScrollRecyclerView>(R.id.mainHdFocusRv) .addItemDecoration(GridSpacingItemDecoration(2, CommonUtil.dip2px(5f), false))
                adapter?.getHeaderView(0)!!.findViewById<MyNoScrollRecyclerView>(R.id.mainHdFocusRv).adapter = hdAdapter
                // Replaces the adapter data with hdFocusList, not hdFocusData, and then redraws
                // it.
                hdAdapter.mDatas = hdFocusList as ArrayList<MainInfoEntity.HdFocus>?
                hdAdapter.notifyDataSetChanged()
            } else {
                if (adapter?.getHeaderSize() == 0) return
                adapter?.getHeaderView(0)!!.findViewById<MyNoScrollRecyclerView>(R.id.mainHdFocusRv).visibility = View.GONE
                val gridLayoutManager = GridLayoutManager(activity, 4)
                adapter?.getHeaderView(0)!!.findViewById<MyNoScrollRecyclerView>(R.id.mainGrideView).layoutManager = gridLayoutManager
                adapter?.getHeaderView(0)!!.findViewById<MyNoScrollRecyclerView>(R.id.mainHdFocusRv) .addItemDecoration(GridSpacingItemDecoration(4, CommonUtil.dip2px(0f), false))
                adapter?.getHeaderView(0)!!.findViewById<MyNoScrollRecyclerView>(R.id.mainGrideView).adapter = hdAdapter
                hdAdapter.mDatas = hdFocusList as ArrayList<MainInfoEntity.HdFocus>?
                hdAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Shows the error view and hides the back-to-top image.
     */
    override fun onError() {
        showErrorView()
        view?.imgTop?.visibility = View.GONE
    }

    /**
     * Adds to the existing list instead of replacing it; fewer than 20 new items ends load-more,
     * e.g. 20 + 7 shows 27 and stops paging.
     */
    override fun onLoadMoreSuccess(gs: MutableList<GoodItem>?) {
        if (gs?.size!! < 20) {
            view!!.ref_recyclerivew.loadMoreEnd()
            view!!.ref_recyclerivew.setEnableLoadMore(false)
        }
        lists.addAll(gs!!)
        adapter?.setDatas(lists as ArrayList<GoodItem>)
        adapter?.notifyDataSetChanged()
        view!!.ref_recyclerivew.finishLoadMore()
    }

    override fun onLoadMoreFailed() {
        ToastUtils.showShort("加载失败,请重新加载")
    }

    /**
     * Marks the end of paging and turns load-more off.
     */
    override fun onLoadMoreEnd() {
        view!!.ref_recyclerivew.loadMoreEnd()
        view!!.ref_recyclerivew.setEnableLoadMore(false)
    }

    //刷新加载
    override fun onFreshSuccess(gs: MutableList<GoodItem>?) {
        // Clears any earlier no-more-data state before the batch is checked: an empty batch shows
        // the empty view, 1–19 items end load-more, and a full 20 keeps it enabled.
        view!!.ref_recyclerivew.setNoMoreData(false)
        ToastUtils.showShort("刷新成功")
        if (gs!!.isEmpty()) {
            showEmptyView()
        } else if (gs.size < 20) {
            view!!.ref_recyclerivew.loadMoreEnd()
            view!!.ref_recyclerivew.setEnableLoadMore(false)
        }
        lists.clear()
        lists.addAll(gs)
        // Hands the replaced list to the adapter through refreshData instead of setDatas.
        adapter!!.refreshData(lists as ArrayList<GoodItem>)
        if (view!!.uiStateLayout != null) {
            view!!.uiStateLayout.showContentView() //显示正常视图
        }
        view!!.ref_recyclerivew.finishRefresh()
        view!!.ref_recyclerivew.finishLoadMore()
    }

    /**
     * Stops both refresh and load-more indicators so the list is not left spinning after a
     * failure.
     */
    override fun onFreshFailed() {
        ToastUtils.showShort("刷新失败")
        view!!.ref_recyclerivew.finishRefresh()
        view!!.ref_recyclerivew.finishLoadMore()
    }

    /**
     * After a success toast, asks for the current page again with the refresh flag set to true.
     */
    override fun onRzSuccess(msg: String) {
        ToastUtils.showShort(msg)
        presenter!!.reqGoods(page, 20, true)
    }

    override fun onRzFailed(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    //点击商品  返回商品信息
    override fun onClickT(g: GoodItem?) {
        // Sets ISCLICKMAINGOOD, then for id 0 branches on cate: 4 calls reqXsLow, 5 calls
        // reqUseRl, and both return without opening a screen; other cates open the detail screen
        // with COUP_TYPE_FLAG 1.
        SPStaticUtils.put("ISCLICKMAINGOOD", 1)
        if (g!!.id == 0) {
            if (g.cate == 4) { //代表新商品有积点内购
                //判断是否有实名，若无实名，调用实名，若有实名调用直接购买接口生成二维码
                presenter!!.reqXsLow(g)
                return
            } else if (g.cate == 5) { //代表新商品没有积点内购
                presenter!!.reqUseRl(g)
                return
            }
            startActivity(Intent(activity, NewZSDetailActivity::class.java)
                    .putExtra("GINFO", g)
                    .putExtra("COUP_TYPE_FLAG", 1)
            )
        } else {
            // A non-zero id opens the detail screen with GINFO only and no COUP_TYPE_FLAG.
            startActivity(
                Intent(
                    activity,
                    NewZSDetailActivity::class.java
                ).putExtra("GINFO", g)
            )
        }
    }

    //扫码去购买点击
    override fun onScanToBuy(g: GoodItem?) {
        // Opens the same detail screen with the same GINFO extra as the non-zero id path of
        // onClickT, whatever the item's id or cate.
        startActivity(Intent(activity, NewZSDetailActivity::class.java).putExtra("GINFO", g))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
