/*
 * Runs the shopping home screen. initView builds a two-column goods list, inflates its header and
 * footer, wires every header click, shows placeholder goods and sends the first goods, main-info
 * and hz-info requests. The presenter's replies come back through getGoods, getMainInfo and
 * getHzInfo. getMainInfo restyles the page from the template and then calls getInfoEntity, which
 * fills the header and restarts the four flash-sale countdowns. Click handlers read state those
 * callbacks leave behind (mainEntity, hzEntity, track_key), and many write POSITION and
 * ISCLICKMAINGOOD to SPStaticUtils before reporting. The response callbacks find their views
 * through the adapter's header, so initView must run before any reply is applied.
 */
package com.example.jingpinji.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.App
import com.example.jingpinji.api.utils.GlideImageLoader
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.api.widget.CustomRoundAngleImageViewRadius
import com.example.jingpinji.api.widget.MyNoScrollRecyclerView
import com.example.jingpinji.api.widget.MyTextView
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.HzEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.UrlEntity
import com.example.jingpinji.model.contract.ShopFragmentContract
import com.example.jingpinji.presenter.ShopFragmentImpl
import com.example.jingpinji.view.BDActivity
import com.example.jingpinji.view.CXActivity
import com.example.jingpinji.view.CZHFActivity
import com.example.jingpinji.view.CoupGoodActivity
import com.example.jingpinji.view.DZActivity
import com.example.jingpinji.view.GoodActivity
import com.example.jingpinji.view.HotSaleActivity
import com.example.jingpinji.view.JPFLActivity
import com.example.jingpinji.view.MXGoodActivity
import com.example.jingpinji.view.NewZqActivity
import com.example.jingpinji.view.PlaceActivity
import com.example.jingpinji.view.ShopDpActivity
import com.example.jingpinji.view.StoreCarMainActivity
import com.example.jingpinji.view.StoreMainActivity
import com.example.jingpinji.view.ThirdActActivity
import com.example.jingpinji.view.ThirdTbActActivity
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.YqFriendActivity
import com.example.jingpinji.view.ZhLogActivity
import com.example.jingpinji.view.ZkGoodActivity
import com.example.jingpinji.view.adapter.MainHdAdapter
import com.example.jingpinji.view.adapter.ShopAdapter
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.stx.xhb.androidx.XBanner
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import com.sylaren.baseui.utils.ToolsUtil
import com.sylaren.baseui.widget.permissionutil.PermissionManager
import kotlinx.android.synthetic.main.main_fragment.*
import kotlinx.android.synthetic.main.main_header.view.*
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

/**
 * Acts as the presenter's view and as the listener for both ShopAdapter click callbacks.
 * It fills the adapter's shared header with home-page data and runs per-slot flash-sale
 * countdowns. It dispatches banner, channel and entry clicks to activities and sends
 * position and click stats through the presenter. It loads goods page by page, restyles the
 * header and footer from the main-info template, and opens goods detail pages.
 */
class ShopMainFragment :
    BaseMvpFragment<ShopFragmentContract.ShopFragmentView, ShopFragmentImpl>(),
    ShopFragmentContract.ShopFragmentView, ShopAdapter.OnGoodClickListener, ShopAdapter.OnHzSClickListener {

    /**
     * Latest main-info reply, stored by getInfoEntity. The channel clicks and the countdown
     * callbacks read it with !!, so a main-info reply has to arrive before any of them runs.
     */
    private var mainEntity: MainInfoEntity? = null

    /**
     * Goods list adapter, which also holds the inflated header and footer. The presenter callbacks
     * look up header and footer views through it with !!, so it must be built in initView before
     * they run.
     */
    private var adapter: ShopAdapter? = null


    var items: List<GoodItem>? = null
    /**
     * Last hz-info reply, stored by getHzInfo. onHzLinkClick reads its vip_link with !!, so the
     * VIP image must not be tapped before that reply.
     */
    private var hzEntity: HzEntity? = null

    /**
     * Last goods page known to be loaded. A refresh sets it to 1, load-more asks for page + 1, and
     * only a load-more reply in getGoods moves it forward.
     */
    private var page: Int = 1
    /**
     * Countdowns for flash-sale slots One to Four in the header. getInfoEntity cancels all four
     * before it starts new ones, and onDestroyView cancels them again.
     */
    var countDownTimer1: CountDownTimer? = null
    var countDownTimer2: CountDownTimer? = null
    var countDownTimer3: CountDownTimer? = null
    var countDownTimer4: CountDownTimer? = null
    /**
     * Receives each main-info reply. getMainInfo calls it with !!, so setOnBackMainInfoListener
     * must be called before the first reply arrives.
     */
    private var listener: OnBackInfoListener? = null
    private var entitys: MutableList<List<GoodItem>> = ArrayList()
    private var dyh = 0
    /**
     * Adapter for the focus-icon grid. It is lazy, so it is built on first use inside initView,
     * and requireActivity there needs the fragment to be attached.
     */
    private val hdAdapter: MainHdAdapter by lazy {
        MainHdAdapter(requireActivity())
    }
    /**
     * Track key from the last main-info reply, sent with every reqClickTj. It stays empty until
     * getMainInfo runs, so clicks before that report an empty key. It is separate from the
     * TRACKKEY value that the reqMainTj calls read from SPStaticUtils.
     */
    private var track_key: String = ""
    //滚动
    private var scrollDy = 0

    companion object {
        /**
         * Builds the fragment with no arguments. All content comes from the presenter requests
         * sent in initView and in the refresh listeners.
         */
        fun newInstance(): ShopMainFragment {
            return ShopMainFragment()
        }
    }


    /**
     * The synthetic main_fragment imports (ref_recyclerivew, imgTop, view1, linearRoot) refer to
     * views in this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.main_fragment
    }


    /**
     * Lets the host receive each main-info reply before this fragment restyles itself with it.
     */
    interface OnBackInfoListener {
        fun onUpdateInfo(data: MainInfoEntity)
    }

    // Placeholder goods shown before real data is loaded
    // (getGoods also shows them when the first page comes back empty)
    private val lists = mutableListOf(
        GoodItem(
            "示例商城商品",
            "",
            "",
            "",
            GoodItem.MerchantInfo("",""),
            1,
            0,
            mutableListOf<String>(""),
            mutableListOf(""),
            mutableListOf(""),
            mutableListOf<String>(""),
            0,"","","",""
        ),
        GoodItem(
            "示例商城商品",
            "",
            "",
            "",
            GoodItem.MerchantInfo("",""),
            1,
            0,
            mutableListOf<String>(""),
            mutableListOf(""),
            mutableListOf(""),
            mutableListOf<String>(""),
            0,"","","",""
        ),
        GoodItem(
            "示例商城商品",
            "",
            "",
            "",
            GoodItem.MerchantInfo("",""),
            1,
            0,
            mutableListOf<String>(""),
            mutableListOf(""),
            mutableListOf(""),
            mutableListOf<String>(""),
            0,"","","",""
        ),
        GoodItem(
            "示例商城商品",
            "",
            "",
            "",
            GoodItem.MerchantInfo("",""),
            1,
            0,
            mutableListOf<String>(""),
            mutableListOf(""),
            mutableListOf(""),
            mutableListOf<String>(""),
            0,"","","",""
        ),
        GoodItem(
            "示例商城商品",
            "",
            "",
            "",
            GoodItem.MerchantInfo("",""),
            1,
            0,
            mutableListOf<String>(""),
            mutableListOf(""),
            mutableListOf(""),
            mutableListOf<String>(""),
            0,"","","",""
        ),
        GoodItem(
            "示例商城商品",
            "",
            "",
            "",
            GoodItem.MerchantInfo("",""),
            1,
            0,
            mutableListOf<String>(""),
            mutableListOf(""),
            mutableListOf(""),
            mutableListOf<String>(""),
            0,"","","",""
        )
    )

    /**
     * Builds the goods list, header and footer, attaches every header listener, and sends the
     * first requests. All later presenter callbacks rely on the header that is set here.
     */
    override fun initView(view: View) {
        adapter = if (activity == null){
            null
        }else{
            // The fragment is passed as both the goods-click and the hz-click listener, so the
            // adapter's taps arrive in onOperate and onHzsClick.
            ShopAdapter(activity!!, this, this,1)
        }

        // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns to close gaps, so items keep their first placement.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        ref_recyclerivew.layoutManager = layoutManager
        ref_recyclerivew.addItemDecoration(ShopItemDecoration())

        // The back-to-top button is shown and hidden by the scroll listener below, and it hides
        // itself when tapped.
        imgTop.setOnClickListener {
            onTopButtonClick(it)
        }

        //头布局
        val mainHeader = View.inflate(activity, R.layout.main_header, null)

        // The activity banner and the main banner both use GlideImageLoader. getInfoEntity
        // supplies their data later from the main-info reply.
        mainHeader.banNewFl.loadImage(GlideImageLoader())
        mainHeader.banNewFl.setOnItemClickListener { banner: XBanner?, model: Any?, itemView: View?, position: Int ->
            onBannerItemClick(
                banner,
                model,
                itemView,
                position
            )
        }

        //滚动监听，控制回到顶部图标的显示
        ref_recyclerivew.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Visibility is decided only when scrolling stops. It uses the first span's first
            // fully visible position and the last dy recorded in onScrolled.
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
                        // First pass: the top button shows when that position is past 2. Position
                        // 5 shows it and position 2 hides it. The when below can hide it again.
                        imgTop.visibility =
                            if (firstCompletelyVisibleItemPosition[0] > 2) View.VISIBLE else View.GONE
                        // Position -1 or 0 means the top of the list is in view: the button is
                        // hidden, and the last scroll direction chooses between view1 and
                        // relaBack. Any deeper position shows relaBack and hides view1.
                        when (layoutManager!!.findFirstCompletelyVisibleItemPositions(null)[0]) {
                            -1, 0 -> {
                                imgTop.visibility = View.GONE
                                // A positive scrollDy means the last movement was downward, so
                                // relaBack stays in place. A last dy of 0 or less brings view1
                                // back instead.
                                if (scrollDy > 0) {
                                    view1.visibility = View.GONE
                                    mainHeader.relaBack.visibility = View.VISIBLE
                                } else {
                                    view1.visibility = View.VISIBLE
                                    mainHeader.relaBack.visibility = View.GONE
                                }
                            }
                            else -> {
                                view1.visibility = View.GONE
                                mainHeader.relaBack.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            // Records dy for the idle check and switches to relaBack as soon as the list moves
            // down. Upward movement changes nothing here, so view1 only returns when the list goes
            // idle at the top.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollDy = dy
                //向下滚动
                if (dy > 0) {
                    view1.visibility = View.GONE
                    mainHeader.relaBack.visibility = View.VISIBLE
                }

            }
        })

        // The focus grid is two horizontal rows; getInfoEntity fills it from focus_icon.
        val staggeredGridLayoutManager = GridLayoutManager(mainHeader.context,2, GridLayoutManager.HORIZONTAL,false)
        mainHeader.mainGrideView.layoutManager = staggeredGridLayoutManager
        mainHeader.mainGrideView.adapter = hdAdapter
        // Focus icons are routed by way and then type. Way 1 opens native pages (type 1) or H5
        // (type 2), and way 2 with type 1 handles the JD app link. Any other combination does
        // nothing.
        hdAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                // Each grid item is cast to FocusItem. hdAdapter is filled only with focus_icon in
                // getInfoEntity, so that cast matches what the grid holds.
                val hdFocus = data as MainInfoEntity.FocusItem
                //way 为 1 时 type 1:跳转原生页面 2:跳转H5
                when (hdFocus.way) {
                    1 -> when (hdFocus.type) {
                        1 -> {
                            // The click stat is sent before routing, for every type-1 url,
                            // including urls with no branch below. Any url containing charge-phone
                            // is reported as /charge_phone, so /charge-phone becomes
                            // /charge_phone.
                            presenter?.reqClickTj(track_key, if(hdFocus.url.contains("charge-phone")) "/charge_phone" else hdFocus.url)
                            Log.e("lllll",hdFocus.url)
                            // A url with no branch here falls through, and only the stat above is
                            // sent.
                            when (hdFocus.url) {
                                "/taobao" -> startActivity(Intent(requireActivity(),ThirdTbActActivity::class.java).putExtra("ACTFLAG", 1))
                                "/jd" -> startActivity(Intent(requireActivity(),ThirdActActivity::class.java).putExtra("ACTFLAG", 4))
                                "/pinduoduo" -> startActivity(Intent(requireActivity(),ThirdActActivity::class.java).putExtra("ACTFLAG", 2))
                                "/meituan" -> {
                                    HashMap<String, String>().set("MDroidS.permission-group.LOCATION", "用于获取位置信息推荐最近位置店铺")
                                    PermissionManager.permission(requireActivity() as Activity, MeituanLocationCallback(this@ShopMainFragment) ,"MDroidS.permission-group.LOCATION")

                                }
                                //代表三人行好友排行
                                "/contribution" -> {
                                    // POSITION is stored first because reqMainTj reads it back
                                    // from SPStaticUtils on the next line. The stat goes out
                                    // whether or not the user is logged in.
                                    SPStaticUtils.put("POSITION","15")
                                    presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
                                    // An empty TOKEN counts as logged out and sends the user to
                                    // ZhLogActivity instead of the target page. /invite, /travel
                                    // and /fuli use the same check.
                                    if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                                        startActivity(Intent(mainHeader.context, ZhLogActivity::class.java))
                                    } else {
                                        startActivity(Intent(requireActivity(), BDActivity::class.java))
                                    }
                                }
                                "/coupon_zone" -> startActivity(Intent(requireActivity(),CoupGoodActivity::class.java))  //优惠券专区
                                "/charge-phone" -> startActivity(Intent(requireActivity(),CZHFActivity::class.java))  //任性充话费
                                "/invite" -> {    //邀请 代表邀请好友
                                    // Unlike /contribution, the position stat for this route is
                                    // sent only on the logged-out path. The logged-in path opens
                                    // YqFriendActivity without one.
                                    if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                                        SPStaticUtils.put("POSITION","16")
                                        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
                                        startActivity(Intent(mainHeader.context, ZhLogActivity::class.java))
                                    } else {
                                        startActivity(Intent(requireActivity(), YqFriendActivity::class.java))
                                    }
                                }
                                "/exchange_credit" -> {  //代表积点兑换专区
                                    // Stores the same flag and POSITION as onExchangeCreditClick.
                                    // The generic reqClickTj sent above takes the place of the
                                    // /exchange_credit click stat that method sends.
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
                                    // Only ISCLICKMAINGOOD is stored here. No POSITION is written
                                    // or reported, and HotSaleActivity gets TZFLAG 1.
                                    SPStaticUtils.put("ISCLICKMAINGOOD", 1)
                                    startActivity(Intent(activity, HotSaleActivity::class.java).putExtra("TZFLAG", 1))
                                }
                                //代表任性出行
                                "/travel" -> {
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
                        // Type 2 opens the url as H5 through openActH5, with the same first
                        // argument as onHzLinkClick. The elvis return skips the click if the
                        // header view has no context.
                        2 -> {
                            val ctx = mainHeader.context ?: return
                            X5WebViewActivity.openActH5(ctx, 1, hdFocus.url)
                        }
                    }
                    // Way 2 handles only the /openapp.jd url, and its click is reported as /jd
                    // instead of the raw url.
                    2 -> when (hdFocus.type) {
                        1 -> {
                            when (hdFocus.url) {
                                "/openapp.jd" -> {
                                    presenter?.reqClickTj(track_key, "/jd")
                                    // Logged-out users go to the login page and return early, so
                                    // reqJdH5 is never sent without a TOKEN.
                                    if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                                        startActivity(Intent(mainHeader.context, ZhLogActivity::class.java))
                                        return
                                    }
                                    // getJdUrl is the view callback that receives a UrlEntity and
                                    // passes its url to openJdAct.
                                    presenter?.reqJdH5()
                                }
                            }
                        }
                    }
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {}
        })


        // Zero padding and a zero thumb offset let the thumb run the full width of the bar.
        // getInfoEntity shows the bar only when there are more than 8 focus icons.
        mainHeader.seekBar.setPadding(0, 0, 0, 0)
        mainHeader.seekBar.setThumbOffset(0);

        mainHeader.mainGrideView.addOnScrollListener(ShopScrollListener(mainHeader))
        mainHeader.myTextView.setScrollMode(2)

        // The three channel slots open GoodActivity for channel entry 0, 1 or 2 of mainEntity, so
        // they need a main-info reply first.
        mainHeader.relativeJp.setOnClickListener { onChannelFirstClick(it) }
        mainHeader.relativeYx.setOnClickListener { onChannelSecondClick(it) }
        mainHeader.relativeDz.setOnClickListener { onChannelThirdClick(it) }

        // imgCz and imgVip are shown or hidden by getHzInfo. onHzLinkClick needs that reply to
        // have been stored.
        mainHeader.imgCz.setOnClickListener { onCzhfClick(it) }
        mainHeader.imgVip.setOnClickListener { onHzLinkClick(mainHeader, it) }
        mainHeader.relaXPSJ.setOnClickListener { onNewGoodsClick(it) }
        mainHeader.relaMiao.setOnClickListener { onSaleGoodsClick(it) }
        mainHeader.relaDK.setOnClickListener { onExchangeCreditClick(it) }
        mainHeader.relaDZ.setOnClickListener { onLowPriceClick(it) }
        mainHeader.relaHot.setOnClickListener { onBestGoodsClick(it) }
        // Closing the notice hides it only until the next main-info reply with message_roll_status
        // 1 shows it again.
        mainHeader.imgClose.setOnClickListener { hideLinearTg(mainHeader) }

        //轮播图标
        mainHeader.banner.loadImage(GlideImageLoader())
        // Main banner clicks also receive the header root, which is used as the context for the
        // login and fuli routes.
        mainHeader.banner.setOnItemClickListener { banner: XBanner?, model: Any?, itemView: View?, position: Int ->
            onBannerClick(
                mainHeader,
                banner,
                model,
                itemView,
                position
            )
        }
        // Header and footer are attached before the adapter is set on the RecyclerView.
        adapter!!.setHeader(mainHeader) //头部布局
        //底部试图
        val mainFooter = View.inflate(activity, R.layout.main_footer, null)
        adapter!!.setFooter(mainFooter)

        ref_recyclerivew.adapter = adapter
        // The adapter shows the placeholder lists until the first goods response.
        adapter!!.setDatas(lists as ArrayList<GoodItem>)

        //请求数据
        presenter!!.reqGoods(page, 20, false)
        // Main info and hz info are requested after the first goods page (page 1, 20 items, not a
        // load-more). Their replies are applied in getMainInfo and getHzInfo, which look up views
        // in the header set above.
        presenter!!.reqMainInfo()
        presenter!!.reqHzIn()
    }

    // 用首页数据填充头部视图，并为秒杀商品启动倒计时
    fun getInfoEntity(mainInfoEntity: MainInfoEntity) {
        // Needs the header set in initView, because every lookup below goes through
        // adapter!!.header. The entity is stored first so that clicks and countdown callbacks read
        // this reply.
        this.mainEntity = mainInfoEntity

        //九宫格geideview
        if (mainInfoEntity.focus_icon != null && !mainInfoEntity.focus_icon.isEmpty()) {
            // The grid shows only when focus_icon has items. Otherwise the whole relaGride block
            // is hidden instead.
            adapter!!.header!!.findViewById<MyNoScrollRecyclerView>(R.id.mainGrideView).visibility =
                View.VISIBLE
            hdAdapter.setDatas(mainInfoEntity.focus_icon as ArrayList<Any>)
            // The scroll bar appears only past 8 icons. With 9 icons it shows, and with 8 it
            // hides.
            adapter!!.header!!.findViewById<SeekBar>(R.id.seekBar).visibility =
                if (mainInfoEntity.focus_icon.size > 8) View.VISIBLE else View.GONE
        } else {
            adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaGride).visibility = View.GONE
        }

        //公告
        when (mainInfoEntity.notice.message_roll_status) {
            // 0 hides the notice bar and 1 shows it with message_roll. Any other value leaves the
            // bar's visibility as it was.
            0 -> adapter!!.header!!.findViewById<RelativeLayout>(R.id.linear_tg).visibility =
                View.GONE
            1 -> {
                adapter!!.header!!.findViewById<RelativeLayout>(R.id.linear_tg).visibility =
                    View.VISIBLE
                adapter!!.header!!.findViewById<MyTextView>(R.id.myTextView)
                    .setText(mainInfoEntity.notice.message_roll)
            }
        }

        //频道图片
        if (mainInfoEntity.channel != null && !mainInfoEntity.channel.isEmpty()) {
            // Channel data is present, so the three empty placeholders are hidden.
            adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpJp).visibility = View.GONE
            adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpYp).visibility = View.GONE
            adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDz).visibility = View.GONE
            // Channel pictures load only when ADTYPE is 0. Entries 0 to 2 are indexed directly, so
            // a non-empty list needs at least three items. They replace any template channel
            // images getMainInfo started on the same views, because Glide cancels an earlier
            // request into the same view.
            if (SPStaticUtils.getInt("ADTYPE") == 0) {
                Glide.with(requireActivity()).load(mainInfoEntity.channel[0]!!.pic).centerCrop()
                    .into(adapter!!.header!!.findViewById<CustomRoundAngleImageView>(R.id.goodJp))

                Glide.with(requireActivity()).load(mainInfoEntity.channel[1]!!.pic).centerCrop()
                    .into(adapter!!.header!!.findViewById<CustomRoundAngleImageView>(R.id.goodYp))

                Glide.with(requireActivity()).load(mainInfoEntity.channel[2]!!.pic).centerCrop()
                    .into(adapter!!.header!!.findViewById<CustomRoundAngleImageView>(R.id.goodDz))
            }
        }else{
            // With no channel data the placeholders show. The channel images keep whatever they
            // last held.
            adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpJp).visibility = View.VISIBLE
            adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpYp).visibility = View.VISIBLE
            adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDz).visibility = View.VISIBLE
        }


        //首页轮播图
        if (!mainInfoEntity.rotate!!.isEmpty()) {
            // rotate is dereferenced with !!, so it must be non-null. An empty list leaves the
            // banner's earlier data in place.
            adapter!!.header!!.findViewById<XBanner>(R.id.banner)
                .setBannerData(mainInfoEntity.rotate)
        }

        //首页活动
        if (!mainInfoEntity.activity.isEmpty()) {
            // The activity banner is shown with the activity list, and is hidden when that list is
            // empty.
            adapter!!.header!!.findViewById<XBanner>(R.id.banNewFl).visibility = View.VISIBLE
            adapter!!.header!!.findViewById<XBanner>(R.id.banNewFl).setBannerData(mainInfoEntity.activity)
        } else {
            adapter!!.header!!.findViewById<XBanner>(R.id.banNewFl).visibility = View.GONE
        }

        // Flash-sale slots One to Four have their price and time views reset to hidden before
        // rush_sale is applied. A refresh therefore does not keep the previous state of any slot.
        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzOne).visibility = View.GONE
        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceOne).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeOne).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeOne).visibility = View.GONE

        adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarOne)?.let {
            Glide.with(requireActivity()).load("").into(it)
        }

        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzTwo).visibility = View.GONE
        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceTwo).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeTwo).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeTwo).visibility = View.GONE

        adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarTwo)?.let {
            Glide.with(requireActivity()).load("").into(it)
        }

        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzThree).visibility = View.GONE
        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceThree).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeThree).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeThree).visibility = View.GONE
        adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarThree)?.let {
            Glide.with(requireActivity()).load("").into(it)
        }
        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzFour).visibility = View.GONE
        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceFour).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeFour).visibility = View.GONE
        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeFour).visibility = View.GONE
        adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarFour)?.let {
            Glide.with(requireActivity()).load("").into(it)
        }

        // The empty markers of the exchange, low-price, hot and new sections are hidden whether or
        // not their lists have items.
        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzDKOne).visibility = View.GONE
        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzDKTwo).visibility = View.GONE

        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDZTwo).visibility = View.GONE
        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDZOne).visibility = View.GONE

        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzHotOne).visibility = View.GONE
        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzHotTwo).visibility = View.GONE

        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzNewOne).visibility = View.GONE
        adapter!!.header!!.findViewById<ImageView>(R.id.imgEmpDzNewTwo).visibility = View.GONE

        // 兑换券区域
        if (mainEntity!!.exchange_credit != null && !mainEntity!!.exchange_credit.isEmpty()) {
            // The section image uses index 0 when it is present, and index 1 only when the list
            // has exactly two items. A list of three shows only the first image. low_price,
            // hot_sale and new_goods repeat this pattern.
            if (mainEntity!!.exchange_credit[0] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarDKOne)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.exchange_credit[0].pic)
                            .into(it)
                    }
            }
            if (mainEntity!!.exchange_credit.size == 2) {
                if (mainEntity!!.exchange_credit[1] != null) {
                    adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarDKTwo)
                        ?.let {
                            Glide.with(requireActivity()).load(mainEntity!!.exchange_credit[1]?.pic)
                                .into(it)
                        }
                }
            }
        }


        // 超低区域
        if (mainEntity!!.low_price != null && !mainEntity!!.low_price.isEmpty()) {
            // Low-price section, with the same index-0 and exactly-two rule as the exchange
            // section above.
            if (mainEntity!!.low_price[0] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarDZOne)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.low_price[0].pic).into(it)
                    }
            }
            if (mainEntity!!.low_price.size == 2) {
                if (mainEntity!!.low_price[1] != null) {
                    adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarDZTwo)
                        ?.let {
                            Glide.with(requireActivity()).load(mainEntity!!.low_price[1].pic)
                                .into(it)
                        }
                }
            }
        }


        //  热销区域
        if (mainEntity!!.hot_sale != null && !mainEntity!!.hot_sale.isEmpty()) {
            // Hot-sale section, with the same index rule as the sections above.
            if (mainEntity!!.hot_sale[0] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarHotOne)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.hot_sale[0].pic).into(it)
                    }
            }
            if (mainEntity!!.hot_sale.size == 2) {
                if (mainEntity!!.hot_sale[1] != null) {
                    adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarHotTwo)
                        ?.let {
                            Glide.with(requireActivity()).load(mainEntity!!.hot_sale[1].pic)
                                .into(it)
                        }
                }
            }
        }


        // New-goods section, filled the same way as the three sections above.
        if (mainEntity!!.new_goods != null && !mainEntity!!.new_goods.isEmpty()) {
            if (mainEntity!!.new_goods[0] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarNewOne)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.new_goods[0].pic).into(it)
                    }
            }
            if (mainEntity!!.new_goods.size == 2) {
                if (mainEntity!!.new_goods[1] != null) {
                    adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarNewTwo)
                        ?.let {
                            Glide.with(requireActivity()).load(mainEntity!!.new_goods[1].pic)
                                .into(it)
                        }
                }
            }
        }

        //秒杀区域
        if (mainEntity!!.rush_sale != null) {
            // Whether the whole flash-sale section shows follows rush_sale.status.
            adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaMiao).visibility =
                if (mainInfoEntity.rush_sale.status) View.VISIBLE else View.GONE
            // Old timers are cancelled first, so a refresh does not leave earlier countdowns
            // writing into the same slot views.
            if (countDownTimer1 != null) {
                countDownTimer1!!.cancel()
            }
            if (countDownTimer2 != null) {
                countDownTimer2!!.cancel()
            }
            if (countDownTimer3 != null) {
                countDownTimer3!!.cancel()
            }
            if (countDownTimer4 != null) {
                countDownTimer4!!.cancel()
            }

            // The slots read list indexes 0 to 3 directly, so rush_sale.list must hold four
            // entries. A null entry leaves that slot in the reset state from above.
            if (mainEntity!!.rush_sale.list[0] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarOne)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.rush_sale.list[0].pic)
                            .into(it)
                    }
                // Status 0 counts down to the start, 1 shows the reduced price, and 2 shows the
                // end text. Any other value sets only the picture.
                when (mainEntity!!.rush_sale.list[0].status.toInt()) {
                    0 -> {
                        // The duration is surplus_ts seconds times 1000, with one tick per second.
                        // surplus_ts 90 gives 90,000 ms, and a tick at 89,500 ms shows 00:01:29
                        // because secToTime2 drops the fraction.
                        countDownTimer1 =
                            object : CountDownTimer(mainEntity!!.rush_sale.list[0].surplus_ts * 1000, 1000) {
                                // Each tick hides the price and end views and writes the remaining
                                // time into the start-time text.
                                override fun onTick(millisUntilFinished: Long) {
                                    val formatLongToTimeStr = secToTime2(millisUntilFinished)
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceOne)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeOne).visibility =
                                        View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeOne)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeOne)
                                        .text = (formatLongToTimeStr)
                                }

                                // At zero the slot switches to the price state, the same views
                                // that status 1 sets directly.
                                override fun onFinish() {
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceOne)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvPriceOne)
                                        .setText(mainEntity!!.rush_sale.list[0].reduce_price)
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeOne).visibility =
                                        View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeOne).visibility =
                                        View.GONE
                                }
                            }
                        countDownTimer1!!.start()
                    }
                    1 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceOne).visibility =
                            View.VISIBLE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvPriceOne)
                            .text = (mainEntity!!.rush_sale.list[0].reduce_price)
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeOne).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeOne).visibility =
                            View.GONE
                    }
                    // Status 2 shows only the end-time view. The text already in that view stays
                    // as it is.
                    2 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceOne).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeOne).visibility =
                            View.VISIBLE

                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeOne).visibility =
                            View.GONE
                    }
                }
            }


            // Slot Two works like slot One, with countDownTimer2 and the views ending in Two.
            if (mainEntity!!.rush_sale.list[1] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarTwo)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.rush_sale.list[1].pic)
                            .into(it)
                    }
                when (mainEntity!!.rush_sale.list[1].status.toInt()) {
                    0 -> {
                        countDownTimer2 =
                            object : CountDownTimer(mainEntity!!.rush_sale.list[1].surplus_ts * 1000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    val formatLongToTimeStr = secToTime2(millisUntilFinished)
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceTwo)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeTwo).visibility =
                                        View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeTwo)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeTwo)
                                        .text = (formatLongToTimeStr)
                                }

                                override fun onFinish() {
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceTwo)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvPriceTwo)
                                        .text = (mainEntity!!.rush_sale.list[1].reduce_price)
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeTwo).visibility =
                                        View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeTwo).visibility =
                                        View.GONE
                                }
                            }
                        countDownTimer2!!.start()
                    }
                    1 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceTwo).visibility =
                            View.VISIBLE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvPriceTwo)
                            .setText(mainEntity!!.rush_sale.list[1].reduce_price)
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeTwo).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeTwo).visibility =
                            View.GONE
                    }
                    2 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceTwo).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeTwo).visibility =
                            View.VISIBLE

                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeTwo).visibility =
                            View.GONE
                    }
                }
            }

            // Slot Three works like slot One, with countDownTimer3 and the views ending in Three.
            if (mainEntity!!.rush_sale.list[2] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarThree)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.rush_sale.list[2].pic)
                            .into(it)
                    }
                when (mainEntity!!.rush_sale.list[2].status.toInt()) {
                    0 -> {
                        countDownTimer3 =
                            object : CountDownTimer(mainEntity!!.rush_sale.list[2].surplus_ts * 1000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    val formatLongToTimeStr = secToTime2(millisUntilFinished)
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceThree)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeThree)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeThree)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeThree)
                                        .text = formatLongToTimeStr
                                }

                                override fun onFinish() {
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceThree)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvPriceThree)
                                        .text = mainEntity!!.rush_sale.list[2].reduce_price
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeThree)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeThree)
                                        .visibility = View.GONE
                                }
                            }
                        countDownTimer3!!.start()
                    }
                    1 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceThree).visibility =
                            View.VISIBLE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvPriceThree)
                            .text = mainEntity!!.rush_sale.list[2].reduce_price
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeThree).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeThree).visibility =
                            View.GONE
                    }
                    2 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceThree).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeThree).visibility =
                            View.VISIBLE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeThree).visibility =
                            View.GONE
                    }
                }
            }

            // Slot Four works like slot One, with countDownTimer4 and the views ending in Four.
            if (mainEntity!!.rush_sale.list[3] != null) {
                adapter!!.header!!.findViewById<CustomRoundAngleImageViewRadius>(R.id.iv_avatarFour)
                    ?.let {
                        Glide.with(requireActivity()).load(mainEntity!!.rush_sale.list[3].pic)
                            .into(it)
                    }
                when (mainEntity!!.rush_sale.list[3].status.toInt()) {
                    0 -> {
                        countDownTimer4 =
                            object : CountDownTimer(mainEntity!!.rush_sale.list[3].surplus_ts * 1000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    val formatLongToTimeStr = secToTime2(millisUntilFinished)
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceFour)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeFour)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeFour)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeFour)
                                        .text = (formatLongToTimeStr)
                                }

                                override fun onFinish() {
                                    adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceFour)
                                        .visibility = View.VISIBLE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvPriceFour)
                                        .text = (mainEntity!!.rush_sale.list[3].reduce_price)
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeFour)
                                        .visibility = View.GONE
                                    adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeFour)
                                        .visibility = View.GONE
                                }
                            }
                        countDownTimer4!!.start()
                    }
                    1 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceFour).visibility =
                            View.VISIBLE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvPriceFour)
                            .text = (mainEntity!!.rush_sale.list[3].reduce_price)
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeFour).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeFour).visibility =
                            View.GONE
                    }
                    2 -> {
                        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearPriceFour).visibility =
                            View.GONE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvEndTimeFour).visibility =
                            View.VISIBLE
                        adapter!!.header!!.findViewById<TextView>(R.id.tvStartTimeFour).visibility =
                            View.GONE
                    }
                }
            }
        }

    }

    // 将毫秒数格式化为 时:分:秒
    fun secToTime2(seconds: Long): String {
        // The input is in milliseconds, as the countdown passes it, and is split into hour, minute
        // and remaining-millisecond parts.
        var timeStr: String? = null
        var hour: Int
        var minute: Int
        var second: Int
        // Whole hours: 3,725,000 ms gives hour 1.
        hour = (seconds / (1000 * 60 * 60)).toInt()
        // Minutes left after removing the hours: 3,725,000 minus 3,600,000 leaves 125,000 ms,
        // which gives minute 2.
        minute = ((seconds - hour * 1000 * 60 * 60) / (1000 * 60)).toInt()
        // What remains is still in milliseconds, not seconds. In the example it is 125,000 minus
        // 120,000, which is 5,000.
        second = (seconds - hour * 1000 * 60 * 60 - minute * 1000 * 60).toInt()
        val sb = StringBuffer()
        // Hours 1 to 9 get a leading zero, 10 and above print as they are, and 0 prints as 00.
        // Minutes follow the same rule below.
        if (1 <= hour && hour <= 9) {
            sb.append("0$hour:")
        } else if (hour >= 10) {
            sb.append("$hour:")
        } else if (hour <= 0) {
            sb.append("00:")
        }
        if (1 <= minute && minute <= 9) {
            sb.append("0$minute:")
        } else if (minute >= 10) {
            sb.append("$minute:")
        } else if (minute <= 0) {
            sb.append("00:")
        }
        // The millisecond remainder is checked here. 1 to 9,999 prints 0 followed by whole seconds
        // (5,000 gives 05, so the example becomes 01:02:05). 10,000 and above prints whole seconds
        // (45,000 gives 45). A remainder of 1 to 999 prints 00.
        if (1 <= second && second <= 9999) {
            sb.append("0" + second / 1000)
        } else if (second >= 10) {
            sb.append("" + second / 1000)
        }
        // A remainder of exactly 0 matches neither branch above, so 00 is added here, and
        // 3,600,000 ms prints 01:00:00.
        if (second == 0) {
            sb.append("00")
        }
        timeStr = sb.toString()
        return timeStr!!
    }

    /**
     * Hides the button at once and jumps to position 0 without smooth scrolling. The idle check in
     * the scroll listener then settles view1 and relaBack.
     */
    private fun onTopButtonClick(v: View?)
    {
        view?.findViewById<View>(R.id.imgTop)!!.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.ref_recyclerivew)!!.scrollToPosition(0)
    }

    /** 点击banner */
    private fun onBannerItemClick(banner: XBanner?,
                                  model: Any?,
                                  view: View?,
                                  position: Int)
    {
        // When isFastDoubleClick returns false the tap is dropped with a toast. Many handlers here
        // share this guard, but the focus grid, onCzhfClick and onSaleGoodsClick do not.
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        // Smart-casts model to BannerItem for the rest of the method. Any other model type throws
        // ClassCastException.
        model as MainInfoEntity.BannerItem
        // Activity banner: type 1 handles only /newcomer, and type 2 opens the url as H5. No click
        // stat is sent here, unlike onBannerClick.
        when (model.type)
        {
            1 ->
            {
                when (model.url)
                {
                    "/newcomer" ->
                    {
                        val intent = Intent(requireActivity(), NewZqActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
            2 ->
            {
                activity?.let {
                    X5WebViewActivity.openH5ValueActivity(it,
                        model.url,
                        "2")
                }
            }
        }
    }

    /** 渠道点击 */
    private fun onChannelFirstClick(v: View?)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        // Reads channel entry 0 from mainEntity with !!, so it needs a main-info reply. TYPE 0, 1
        // or 2 tells GoodActivity which of the three slots was tapped.
        val intent = Intent(activity, GoodActivity::class.java)
        intent.putExtra("ID", mainEntity!!.channel[0].param.id)
        intent.putExtra("TITLE", mainEntity!!.channel[0].title)
        intent.putExtra("TYPE", 0)
        startActivity(intent)
    }

    private fun onChannelSecondClick(v: View?)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        val intent = Intent(activity, GoodActivity::class.java)
        // Second slot: channel entry 1 with TYPE 1.
        intent.putExtra("ID", mainEntity!!.channel[1].param.id)
        intent.putExtra("TITLE", mainEntity!!.channel[1].title)
        intent.putExtra("TYPE", 1)
        startActivity(intent)
    }

    private fun onChannelThirdClick(v: View?)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        val intent = Intent(activity, GoodActivity::class.java)
        // Third slot: channel entry 2 with TYPE 2.
        intent.putExtra("ID", mainEntity!!.channel[2].param.id)
        intent.putExtra("TITLE", mainEntity!!.channel[2].title)
        intent.putExtra("TYPE", 2)
        startActivity(intent)
    }

    private fun onCzhfClick(v: View?)
    {
        // No double-click guard and no stat, unlike the /charge-phone focus route, which reports
        // one.
        startActivity(Intent(requireActivity(), CZHFActivity::class.java))
    }

    private fun onHzLinkClick(root: View, v: View?)
    {
        // Needs hzEntity from getHzInfo, so tapping before that reply throws on the !!. The root's
        // context is used, so the link opens from the header view.
        root.context?.let {
            X5WebViewActivity.openActH5(it, 1, hzEntity!!.vip_link)
        }
    }

    private fun onNewGoodsClick(v: View?)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        // Sends both the position stat keyed from SPStaticUtils and a reqClickTj with track_key
        // before opening the page.
        SPStaticUtils.put("POSITION", "18")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
            0,
            SPStaticUtils.getString("POSITION"))
        presenter?.reqClickTj(track_key, "/new_goods")
        SPStaticUtils.put("ISCLICKMAINGOOD", 1)
        val mIntent = Intent(activity, GoodActivity::class.java)
        // There is no ID extra here, unlike the channel clicks. TYPE 3 marks this entry for
        // GoodActivity.
        mIntent.putExtra("TITLE", "新品上架")
        mIntent.putExtra("TYPE", 3)
        startActivity(mIntent)
    }

    private fun onSaleGoodsClick(v: View?)
    {
        // Reports its POSITION without a double-click guard, then opens the sale-goods web page
        // with the stored TOKEN as a query value. That value is empty when no token is saved.
        SPStaticUtils.put("POSITION", "17")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
            0,
            SPStaticUtils.getString("POSITION"))
        activity?.let {
            X5WebViewActivity.openH5(it,
                "https://m.shop.example/saleGoods?token=" + SPStaticUtils.getString("TOKEN", ""))
        }
    }

    private fun onExchangeCreditClick(v: View?)
    {
        // Same flag, POSITION and target as the /exchange_credit focus route, plus its own
        // reqClickTj. There is no double-click guard.
        SPStaticUtils.put("ISCLICKMAINGOOD", 1)
        SPStaticUtils.put("POSITION", "13")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
            0,
            SPStaticUtils.getString("POSITION"))
        presenter?.reqClickTj(track_key, "/exchange_credit")
        startActivity(Intent(requireActivity(), ZkGoodActivity::class.java))
    }

    private fun onLowPriceClick(v: View?)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        // Low-price entry: stores the flag and its POSITION, reports both stats, then opens
        // DZActivity.
        SPStaticUtils.put("ISCLICKMAINGOOD", 1)
        SPStaticUtils.put("POSITION", "19")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
            0,
            SPStaticUtils.getString("POSITION"))
        presenter?.reqClickTj(track_key, "/low_price")
        startActivity(Intent(requireActivity(), DZActivity::class.java))
    }

    private fun onBestGoodsClick(v: View?)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        SPStaticUtils.put("ISCLICKMAINGOOD", 1)
        // POSITION values are stored as strings, so this one is kept exactly as written.
        SPStaticUtils.put("POSITION", "1A")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
            0,
            SPStaticUtils.getString("POSITION"))
        presenter?.reqClickTj(track_key, "/best_goods")
        val mIntent = Intent(activity, MXGoodActivity::class.java)
        mIntent.putExtra("TITLE", "明星商品")
        startActivity(mIntent)
    }

    private fun hideLinearTg(v: View)
    {
        // Looks up the notice bar in the header view passed in from initView.
        v.findViewById<RelativeLayout>(R.id.linear_tg).visibility = View.GONE
    }

    private fun onBannerClick(root: View,
                              banner: XBanner?,
                              model: Any?,
                              view: View?,
                              position: Int)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        // Banner stats count from 1, so position 0 reports /banner1.
        presenter?.reqClickTj(track_key, "/banner" + (position + 1))
        model as MainInfoEntity.BannerItem
        when (model.type)
        {
            1 ->
            {
                when (model.url)
                {
                    "/pinduoduo" ->
                    {
                        val mIntent =
                            Intent(requireActivity(), ThirdActActivity::class.java).putExtra("ACTFLAG",
                                2)
                        startActivity(mIntent)
                    }
                    "/taobao" ->
                    {
                        val mIntent = Intent(requireActivity(), ThirdTbActActivity::class.java).putExtra("ACTFLAG",
                            1)
                        startActivity(mIntent)
                    }
                    "/jd" ->
                    {
                        val mIntent = Intent(requireActivity(), ThirdActActivity::class.java).putExtra("ACTFLAG",
                            4)
                        startActivity(mIntent)
                    }
                    "/charge-phone" ->
                    {
                        val xIntent = Intent(requireActivity(), CZHFActivity::class.java)
                        startActivity(xIntent)
                    }
                    "/fuli" ->
                    {
                        if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN")))
                        {
                            val intent = Intent(root.context, ZhLogActivity::class.java)
                            startActivity(intent)
                        }
                        else
                        {
                            val intent = Intent(root.context, JPFLActivity::class.java)
                            startActivity(intent)
                        }
                    }
                    "/store" ->
                    {
                        val intent = Intent(requireActivity(), ShopDpActivity::class.java)
                        startActivity(intent)
                    }
                    "/merchant" ->
                    {
                        // source is compared as a string. Values other than 1, 2 or 3 open
                        // nothing.
                        when (model.param.source)
                        {
                            "1" ->
                            {
                                // Sources 1 and 3 both report the same POSITION. Source 1 passes
                                // an empty coupon id, and source 3 passes the banner's coupon_id.
                                SPStaticUtils.put("ISCLICKMAINGOOD", 1)
                                SPStaticUtils.put("POSITION", "141")
                                presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
                                    0,
                                    SPStaticUtils.getString("POSITION"))
                                startActivity(Intent(activity, StoreMainActivity::class.java)
                                    .putExtra("STOREID",model.param.merchant_id)
                                    .putExtra("SOURCE",1)
                                    .putExtra("COUPONID",""))
                            }
                            "2" -> {
                                // Source 2 stores AddCar and opens the car store page without
                                // sending a stat.
                                SPStaticUtils.put("AddCar","1")
                                startActivity(Intent(requireActivity(), StoreCarMainActivity::class.java)
                                    .putExtra("STOREID",model.param.merchant_id)
                                    .putExtra("SOURCE",2))
                            }
                            "3" -> {
                                SPStaticUtils.put("POSITION", "141")
                                presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
                                    0,
                                    SPStaticUtils.getString("POSITION"))
                                startActivity(Intent(requireActivity(), StoreMainActivity::class.java)
                                    .putExtra("STOREID",model.param.merchant_id)
                                    .putExtra("SOURCE",3)
                                    .putExtra("COUPONID",model.param.coupon_id))
                            }
                        }
                    }
                    "/travel" ->
                    {
                        val intent = Intent(requireActivity(), CXActivity::class.java)
                        startActivity(intent)
                    }
                    "/invite" ->
                    {
                        if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN")))
                        {
                            val intent = Intent(root.context, ZhLogActivity::class.java)
                            startActivity(intent)
                        }
                        else
                        {
                            val intent = Intent(requireActivity(), YqFriendActivity::class.java)
                            startActivity(intent)
                        }
                    }
                    "/meituan" ->
                    {
                        val map = HashMap<String, String>()
                        map["MDroidS.permission-group.LOCATION"] = "用于获取位置信息推荐最近位置店铺"
                        // Requests the location permission group. Success opens PlaceActivity.
                        PermissionManager.permission(requireActivity(), object : PermissionManager.OnPermissionGrantCallback {
                            override fun onPermissionSuccess(permission: String?) {
                                //权限申请成功
                                Log.d(
                                    "ShopMainFragment",
                                    "Request Permission Success:$permission"
                                )
                                val intent = Intent(requireActivity(), PlaceActivity::class.java)
                                startActivity(intent)
                            }

                            // Denial shows a dialog that cannot be cancelled, whose only button
                            // closes it. Nothing is opened.
                            override fun onPermissionFailed(permissions: Array<String?>?) {
                                //权限申请失败
                                Log.e(
                                    "ShopMainFragment",
                                    "Request Permission Success:" + Arrays.toString(
                                        permissions
                                    )
                                )
                                val builder =
                                    AlertDialog.Builder(requireContext())
                                builder.setTitle("提示")
                                builder.setMessage("拒绝权限无法搜索附近店铺")
                                builder.setCancelable(false)
                                builder.setPositiveButton("确定") { dialog, which ->
                                    dialog.dismiss()
                                }
                                builder.create().show()
                            }
                        }, "MDroidS.permission-group.LOCATION")
                    }
                }
            }
            // Type 2 banners open their url as H5 with the same extra value as the activity
            // banner.
            2 ->
            {
                activity?.let {
                    X5WebViewActivity.openH5ValueActivity(it,
                        model.url,
                        "2")
                }
            }
        }
    }

	/**
	 * Opens a JD url in the JD app when its package is installed. Otherwise only the jdmsg toast
	 * is shown.
	 */
	private fun openJdAct(url:String){
		if(!Tools.checkHasInstalledApp(requireActivity(),"com.jingdong.app.mall")){
			showToast(R.string.jdmsg)
		}else{
			val keplerAttachParameter = KeplerAttachParameter()
			// The attach parameter is left at its defaults, and the result callback ignores its
			// data.
			KeplerApiManager.getWebViewService().openAppWebViewPage(requireActivity(), url,
					keplerAttachParameter) { data, extraData -> }
		}
	}

	override fun onResume() {
		super.onResume()
		// ISLOODING is cleared before the reload, so main info is fetched once each time the flag
		// is set.
		if(SPStaticUtils.getBoolean("ISLOODING")){
			SPStaticUtils.put("ISLOODING",false)
			presenter!!.reqMainInfo()
		}
	}
	override fun onDestroyView() {
		// The countdowns are stopped before the view is destroyed, so their ticks no longer touch
		// header views.
		countDownTimer1?.cancel()
		countDownTimer2?.cancel()
		countDownTimer3?.cancel()
		countDownTimer4?.cancel()
		super.onDestroyView()
	}
	override fun initListener() {
		view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout1)!!.setEnableScrollContentWhenLoaded(true)
		view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout1)!!.setOnRefreshListener {
			// A refresh resets to page 1 and requests all three datasets again. getGoods then
			// replaces the list, because isMore is false.
			page=1
			presenter!!.reqGoods(page, 20,false)
			presenter!!.reqMainInfo()
			presenter!!.reqHzIn()
			// The indicator closes after 1,000 ms, whenever the replies arrive.
			view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout1)!!.finishRefresh(1000)
		}
		view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout1)!!.setOnLoadMoreListener {
			// page itself moves only in getGoods. From page 2 this requests 3 and the reply sets
			// page to 3. If no reply comes, the next pull asks for 3 again.
			presenter!!.reqGoods(page + 1, 20,true)
			view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout1)!!.finishLoadMore(1000)
		}
	}
	/**
	 * Goods tap forwarded by ShopAdapter. It opens the goods detail page as H5.
	 */
	override fun onOperate(str: GoodItem){
		if (!ToolsUtil().isFastDoubleClick()) {
			showToast("请不要重复点击")
			return
		}
		// An empty goods_id stops here with a network-check toast, and no stat is sent.
		if(str.goods_id.isEmpty()){
			showToast("请检查网络")
			return
		}
		activity?.let {
			// The stat and flag are written before the detail page opens. The page gets the stored
			// TOKEN and the goods_id as query values.
			SPStaticUtils.put("POSITION","123")
			presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
			SPStaticUtils.put("ISCLICKMAINGOOD",1)
			X5WebViewActivity.openH5(it,"https://m.shop.example/goodsDetail?token="+SPStaticUtils.getString("TOKEN")+"&goods_id="+str.goods_id)
		}
	}

	override fun getMainInfo(data: MainInfoEntity) {
		// The host listener gets the data first. It must have been set, or this throws.
		listener!!.onUpdateInfo(data)
		// track_key is refreshed here and used by every later reqClickTj.
		track_key=data.keys.track
		// Reports with whatever POSITION the last click left in SPStaticUtils, or an empty one if
		// none has been stored yet.
		presenter?.reqMainTj(track_key,0,SPStaticUtils.getString("POSITION"))
		// type 0 uses the bundled look; types 1 and 2 take colours and images from the template params
		when{
			// Type 0 restores the bundled colours and backgrounds. A null template or any other
			// type keeps what the previous reply set.
			data.template?.type==0->{
				view?.findViewById<RelativeLayout>(R.id.linearRoot)!!.setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
				adapter!!.getFooter()!!.findViewById<RelativeLayout>(R.id.relaFoot)!!.setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
				adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaMiao)!!.background=resources.getDrawable(R.mipmap.miao_bg)
				adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaHot)!!.background=resources.getDrawable(R.mipmap.hot_bg)
				adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaDK)!!.background=resources.getDrawable(R.mipmap.dikou_bg)
				adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaDZ)!!.background=resources.getDrawable(R.mipmap.dizhi_bg)
				adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaXPSJ)!!.background=resources.getDrawable(R.mipmap.new_bg)
				adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaBack)!!.background=resources.getDrawable(R.mipmap.toptwo)
				view?.findViewById<View>(R.id.view1)!!.background=resources.getDrawable(R.mipmap.toptwo)
			}
			data.template?.type==2||data.template?.type==1->{
				// bg_colour must be hex digits without the #, so F1F2F4 becomes #F1F2F4.
				// Color.parseColor throws IllegalArgumentException on anything else.
				view?.findViewById<RelativeLayout>(R.id.linearRoot)!!.setBackgroundColor(Color.parseColor("#"+data.template?.param?.bg_colour))
				adapter!!.getFooter()!!.findViewById<RelativeLayout>(R.id.relaFoot)!!.setBackgroundColor(Color.parseColor("#"+data.template?.param?.bg_colour))
				// Template channel images. getInfoEntity, called at the end, replaces them when
				// ADTYPE is 0 and channel has items.
				Glide.with(requireActivity()).load(data.template?.param?.channel?.channel_img1).centerCrop().into(adapter!!.getHeader()!!.findViewById<ImageView>(R.id.goodJp)!!)
				Glide.with(requireActivity()).load(data.template?.param?.channel?.channel_img2).centerCrop().into(adapter!!.getHeader()!!.findViewById<ImageView>(R.id.goodYp)!!)
				Glide.with(requireActivity()).load(data.template?.param?.channel?.channel_img3).centerCrop().into(adapter!!.getHeader()!!.findViewById<ImageView>(R.id.goodDz)!!)
				// Section backgrounds are set in SimpleTarget callbacks, so each one changes only
				// when its image finishes loading, after this method has returned.
				Glide.with(this).load(data.template?.param?.rush_sale).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaMiao)!!.background=resource
					}
				})
				Glide.with(this).load(data.template?.param?.exchange_credit).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaDK)!!.background=resource
					}
				})
				Glide.with(this).load(data.template?.param?.low_price).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaDZ)!!.background=resource
					}
				})
				Glide.with(this).load(data.template?.param?.hot_sale).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaHot)!!.background=resource
					}
				})
				Glide.with(this).load(data.template?.param?.new_goods).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaXPSJ)!!.background=resource
					}
				})
				// bg_img2 goes to both relaBack and view1, the two views the scroll listener
				// swaps, so the swap keeps the same picture.
				Glide.with(this).load(data.template?.param?.bg_img2).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaBack)!!.background=resource
					}
				})
				Glide.with(this).load(data.template?.param?.bg_img2).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						view?.findViewById<View>(R.id.view1)!!.background=resource
					}
				})
			}
		}
		// Header contents are filled only after styling, so getInfoEntity's channel images take
		// the place of the template's.
		getInfoEntity(data)
	}

    /**
     * dp and px conversion for this fragment. Both methods round to the nearest whole number by
     * adding 0.5 before truncating.
     */
    object DipPx {
        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // At density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
            return (dpValue * scale + 0.5f).toInt()
        }

        /**
         * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
         */
        fun px2dip(context: Context, pxValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // At density 2.75, 100 px gives 36.36 + 0.5, which truncates to 36 dp.
            return (pxValue / scale + 0.5f).toInt()
        }
    }

    /**
     * Fresh loads replace the list and load-more replies append to it. Only load-more moves page.
     */
    override fun getGoods(goods: GoodsEntity, isMore: Boolean) {
        if (!isMore) {
            if (goods.list.isEmpty()) {
                // An empty first page brings back the placeholder goods instead of an empty list.
                adapter!!.setDatas(lists)
            }else
                adapter!!.setDatas(goods.list as ArrayList<GoodItem>)
        }else {
            // page moves on every load-more reply, even an empty one, so the next pull asks for
            // the page after it.
            page++
            if (goods.list.isEmpty()) {

            }else
                adapter!!.addPbDatas(goods.list as ArrayList<GoodItem>)
        }
    }

    /**
     * Replies to the position stat carry nothing that this screen uses.
     */
    override fun getMainTj(data: EmptyEntity) {  }

    /**
     * Replies to the click stat are ignored as well.
     */
    override fun getClickNum(data: EmptyEntity) {}

    /**
     * Stores the entity for onHzLinkClick, then sets the two hz images and their shared container
     * from the service flags.
     */
    override fun getHzInfo(data: HzEntity) {
        hzEntity = data
        // Values other than 0 or 1 leave the image's visibility as it was. The views are looked up
        // in the list header, which is set in initView.
        when (data.fill_service){//0-隐藏CZ,1-显示
            0-> {
                adapter!!.header!!.findViewById<ImageView>(R.id.imgCz)!!.visibility = View.GONE
            }
            1-> {
                adapter!!.header!!.findViewById<ImageView>(R.id.imgCz)!!.visibility = View.VISIBLE
                Glide.with(this).load(data.fill_img).into(adapter!!.header!!.findViewById<ImageView>(R.id.imgCz)!!)
            }
        }
        when (data.vip_service){//0-隐藏,1-显示
            0-> {
                adapter!!.header!!.findViewById<ImageView>(R.id.imgVip)!!.visibility = View.GONE
            }
            1-> {
                // 10 dp corner radius, applied only on the gif path below.
                var options=RequestOptions.bitmapTransform(RoundedCorners(DipPx.dip2px(App.appContext, 10f)));
                adapter!!.header!!.findViewById<ImageView>(R.id.imgVip)!!.visibility = View.VISIBLE
                // A vip_img that contains gif anywhere is loaded as an animated gif with rounded
                // corners. Any other image loads without them.
                if (data.vip_img.contains("gif")){
                    Glide.with(this).asGif().load(data.vip_img).apply(options).into(adapter!!.header!!.findViewById<ImageView>(R.id.imgVip)!!)
                }else Glide.with(this).load(data.vip_img).into(adapter!!.header!!.findViewById<ImageView>(R.id.imgVip)!!)
            }
        }
        // The container hides only when both services are 0. With vip 1 and fill 0 it stays
        // visible.
        if (data.vip_service == 0 && data.fill_service == 0){
            adapter!!.header!!.findViewById<LinearLayout>(R.id.linearHd)!!.visibility = View.GONE
        }else adapter!!.header!!.findViewById<LinearLayout>(R.id.linearHd)!!.visibility = View.VISIBLE
        // The divider shows only when both images show. With vip 1 and fill 0 it is hidden.
        if (data.vip_service == 1 && data.fill_service == 1) {
            adapter!!.header!!.findViewById<View>(R.id.viewfg)!!.visibility = View.VISIBLE
        }else adapter!!.header!!.findViewById<View>(R.id.viewfg)!!.visibility = View.GONE
    }

    /**
     * Reply to reqJdH5. The url goes straight to openJdAct.
     */
    override fun getJdUrl(data: UrlEntity) {//京东
        openJdAct(data.url)
    }

    /**
     * Call this before the first main-info reply arrives, because getMainInfo uses listener with
     * !!.
     */
    fun setOnBackMainInfoListener(listener: OnBackInfoListener){
        this.listener = listener
    }

    /**
     * Hz item tap from ShopAdapter. It stores the flag and POSITION, reports them, then opens the
     * merchant's store with SOURCE 1 and an empty coupon id.
     */
    override fun onHzsClick(goodItem: GoodItem) {
        SPStaticUtils.put("ISCLICKMAINGOOD",1)
        SPStaticUtils.put("POSITION","141")
        presenter?.reqMainTj(
            SPStaticUtils.getString("TRACKKEY")
            ,0,SPStaticUtils.getString("POSITION"))
        startActivity(Intent(activity ,StoreMainActivity::class.java)
            .putExtra("STOREID",goodItem.merchant_info.merchant_id)
            .putExtra("SOURCE",1)
            .putExtra("COUPONID",""))
    }
}
