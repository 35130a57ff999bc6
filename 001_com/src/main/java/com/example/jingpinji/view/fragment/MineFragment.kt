/*
 * Builds the user profile screen: a header that changes with login state, a four-column grid of
 * order-status shortcuts with counts, and a carousel of orders awaiting review that scrolls
 * itself, plus click routing to other screens. Login state is read from the "TOKEN" entry of
 * SPStaticUtils each time it matters, and an empty token means logged out. Requests go out through
 * the presenter, and the results come back through getMineInfo and getOrderList. Most navigation
 * clicks first store a code under "POSITION" and send it with "TRACKKEY" through reqMainTj. The
 * carousel is driven by handlerb and runnable, which onPause stops and onResume or getOrderList
 * restarts.
 */
package com.example.jingpinji.view.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.FloatButton
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.MineEntity
import com.example.jingpinji.model.bean.MyItemEntity
import com.example.jingpinji.model.bean.OrderPJEntity
import com.example.jingpinji.model.contract.MineFragmentContract
import com.example.jingpinji.presenter.MinePstImpl
import com.example.jingpinji.view.AppraiseActivity
import com.example.jingpinji.view.JPFLActivity
import com.example.jingpinji.view.MainMinActivity
import com.example.jingpinji.view.MessageHomeActivity
import com.example.jingpinji.view.MyAddressActivity
import com.example.jingpinji.view.MyBalanceActivity
import com.example.jingpinji.view.MyContributionValueActivity
import com.example.jingpinji.view.MyCreditsActivity
import com.example.jingpinji.view.MyKJActivity
import com.example.jingpinji.view.MyOrderActivity
import com.example.jingpinji.view.SCActivity
import com.example.jingpinji.view.SetActivity
import com.example.jingpinji.view.TSActivity
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.ZhLogActivity
import com.example.jingpinji.view.adapter.MyItemAdapter
import com.example.jingpinji.view.adapter.MyOrderPjAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.fragment.BaseMvpFragment

/**
 * 我的
 */
class MineFragment :
    BaseMvpFragment<MineFragmentContract.MineView, MinePstImpl>(),
    MineFragmentContract.MineView,
    MyItemAdapter.OnIconClickListener,
    View.OnClickListener{
    /**
     * Factory for the fragment; it takes no arguments and puts nothing in a bundle.
     */
    companion object {
        fun newInstances(): MineFragment {
            return MineFragment()
        }
    }
    /**
     * Index of the last page the order carousel reported as selected; the idle-scroll check
     * compares it with the last adapter position.
     */
    private var currentPos = 0

    /**
     * Set by onResume and cleared by every onHiddenChanged, so the first hide/show change after a
     * resume skips its own reload.
     */
    var flagNum=false

    /**
     * True between onPause and the next onResume; it tells onResume and getOrderList whether the
     * auto-scroll may be posted.
     */
    private var isPause=false

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Id taken from MineEntity.support_id in getMineInfo; it stays empty until profile data
     * arrives and is passed to the settings and customer-service screens.
     */
    private var kfUid = ""

    /**
     * Sets up the view once: grid, header visibility, floating button, event-bus observers,
     * pull-to-refresh and the carousel with its wrap-around callback.
     */
    override fun initView(view: View) {
        setAppBarView(view.findViewById(R.id.linearl))
        // The screen size is read here because FloatButton is given the pixel height and width
        // below.
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        // Fills the grid with four zero-count entries before any profile data arrives; lists
        // starts empty, so getItems yields exactly four items here.
        mAdapter.setDatas(getItems() as ArrayList<MyItemEntity>)
        //设置悬浮宽高
        view.findViewById<FloatButton>(R.id.floatButtom).setScreenHeight(dm.heightPixels)
        view.findViewById<FloatButton>(R.id.floatButtom).setScreenWidth(dm.widthPixels)
        // Header visibility by token: a stored token shows name, signature and arrow and hides the
        // login prompt; an empty token does the reverse.
        if (!IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
            view.findViewById<TextView>(R.id.tv_user_name).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_user_sign).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.imgNext).visibility=View.VISIBLE
            view.findViewById<TextView>(R.id.tv_no_login).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tv_user_name).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_user_sign).visibility = View.GONE
            view.findViewById<ImageView>(R.id.imgNext).visibility=View.GONE
            view.findViewById<TextView>(R.id.tv_no_login).visibility = View.VISIBLE
        }
        view.findViewById<RecyclerView>(R.id.ref_recyclerivew).run {
            // Four columns, one per entry in consOrder, so the status shortcuts sit in a single
            // row.
            layoutManager = GridLayoutManager(context, 4)
            adapter = mAdapter
        }
        // The observer is bound to this fragment's lifecycle; only the exact payload "LOGOUT"
        // clears the local session through loginOut.
        LiveEventBus.get("LOGOUT", String::class.java).observe(this, {
                if (it == "LOGOUT"){
                    loginOut()
                }
            })
        // A logged-out tap opens the login screen; a logged-in tap records a tracking position and
        // then opens JPFLActivity.
        view.findViewById<FloatButton>(R.id.floatButtom).setOnClickListener{
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                startActivity(Intent(context, ZhLogActivity::class.java))
            } else {
                // The value is written and then read back from SPStaticUtils, so reqMainTj
                // receives the stored value.
                SPStaticUtils.put("POSITION","38")
                presenter?.reqMainTj(
                    SPStaticUtils.getString("TRACKKEY"),
                    0,
                    SPStaticUtils.getString("POSITION")
                )
                startActivity(Intent(context,JPFLActivity::class.java))
            }
        }
        // Message badge: payload "1" switches the icon and shows the stored "HOTNUMBER" count; any
        // other payload hides the count and restores the plain icon.
        LiveEventBus.get("MSGTIPS", String::class.java).observe(this, {
            if (it=="1"){
                view.findViewById<ImageView>(R.id.tv_my_message).setBackgroundResource(R.mipmap.my_new_black_y)
                view.findViewById<TextView>(R.id.tv_seal_num_two).visibility=View.VISIBLE
                view.findViewById<TextView>(R.id.tv_seal_num_two).text=SPStaticUtils.getString("HOTNUMBER")
            }else{
                view.findViewById<TextView>(R.id.tv_seal_num_two).visibility=View.GONE
                view.findViewById<ImageView>(R.id.tv_my_message).setBackgroundResource(R.mipmap.ic_news_black)
            }
        })
        //设置是否加载更多
        view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutMine).setEnableLoadMore(false)
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutMine)?.setEnableScrollContentWhenLoaded(true)
        // Pull-to-refresh asks again for profile and order list with page 1 and count 50, the same
        // values initView uses.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutMine)?.setOnRefreshListener {
            presenter!!.reqMineInfo()
            presenter?.reqOrderList(page, count, 3)
            // The spinner closes after 1000 ms whether or not the requests have answered.
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutMine)?.finishRefresh(1000)
        }
        // Each carousel item opens AppraiseActivity, carrying the goods, SKU and order fields of
        // the tapped item as extras.
        pjAdapter = MyOrderPjAdapter(requireActivity()) {
            val intent = Intent()
            intent.setClass(requireActivity(), AppraiseActivity::class.java)
            intent.putExtra("GOODS_NAME", it.goods_name)
            intent.putExtra("GOODS_PIC", it.goods_pic)
            intent.putExtra("SKU_NAME", it.sku_name)
            intent.putExtra("SKU_ID", it.sku_id)
            intent.putExtra("ORDERID", it.out_order_id)
            startActivity(intent)
        }
        view.findViewById<ViewPager2>(R.id.orderViewPager2).adapter = pjAdapter
        // pjAdapter is created above before this request, so getOrderList can rely on it being
        // non-null when the result arrives.
        presenter?.reqOrderList(1, 50, 3)
        // Wrap-around for the looping carousel: getOrderList appends a copy of the first item, so
        // reaching the last page and going idle jumps to page 0 without animation. With three
        // orders the pages are A,B,C,A; idle at index 3 resets to index 0, which shows the same
        // item.
        view.findViewById<ViewPager2>(R.id.orderViewPager2).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPos = position
            }
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (currentPos == (pjAdapter!!.itemCount - 1)) {
                        //表示执行插入的位置
                        view.findViewById<ViewPager2>(R.id.orderViewPager2)
                            .setCurrentItem(0, false)
                    }

                }
            }
        })
    }

    /**
     * Stops the auto-scroll while the fragment is not in the foreground and marks it as paused.
     */
    override fun onPause() {
        super.onPause()
        isPause=true
        handlerb.removeCallbacks(runnable)
    }

    /**
     * Backing list for the grid; getItems and getMineInfo fill it and hand it to mAdapter, so both
     * write to the same list object.
     */
    private val lists: MutableList<MyItemEntity> = ArrayList()
    /**
     * Page and count used by refresh and by onHiddenChanged for reqOrderList.
     */
    private var page = 1
    private var count = 50
    /**
     * Number of real orders before the wrap-around copy is appended; runnable uses it to stop
     * advancing past the copy.
     */
    private var orderNum = 0
    private var pjAdapter: MyOrderPjAdapter? = null

    /**
     * Advances the carousel one page every 5000 ms and then reposts itself. With three orders
     * (itemCount 4), pages move 0→1→2→3; at 3 the target 4 equals orderNum + 1 and is skipped,
     * while the idle callback has already reset the view to 0.
     */
    private val runnable = object : Runnable {
        override fun run() {
            val currentItem: Int = view!!.findViewById<ViewPager2>(R.id.orderViewPager2).currentItem
            val newPosition = currentItem + 1
            if (newPosition != orderNum + 1) {
                view!!.findViewById<ViewPager2>(R.id.orderViewPager2).setCurrentItem(newPosition, true)
            }
            // Reposted unconditionally; only removeCallbacks in onPause or getOrderList ends the
            // cycle.
            handlerb.postDelayed(this, 5000)
        }
    }
    /**
     * Used only to post runnable; handleMessage adds nothing beyond the base class. The
     * no-argument Handler uses the looper of the thread that creates the fragment.
     */
    @SuppressLint("HandlerLeak")
    var handlerb = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    /**
     * Routes every listed control to onClick; iv_set and ll_set both lead to settings.
     */
    override fun initListener() {

        //通知
        view?.findViewById<ImageView>(R.id.tv_my_message)?.setOnClickListener(this)
        //登录
        view?.findViewById<RelativeLayout>(R.id.login_logo)?.setOnClickListener(this)
        //收货地址
        view?.findViewById<LinearLayout>(R.id.ll_address)?.setOnClickListener(this)
        //设置
        view?.findViewById<LinearLayout>(R.id.ll_set)?.setOnClickListener(this)
        //设置
        view?.findViewById<ImageView>(R.id.iv_set)?.setOnClickListener(this)
        //意见反馈
        view?.findViewById<LinearLayout>(R.id.ll_feedback)?.setOnClickListener(this)
        //我的积分
        view?.findViewById<LinearLayout>(R.id.ll_my_credits)?.setOnClickListener(this)
        //我的余额
        view?.findViewById<LinearLayout>(R.id.ll_my_balance)?.setOnClickListener(this)
        //全部订单
        view?.findViewById<TextView>(R.id.tv_all_order)?.setOnClickListener(this)
        //未登录
        view?.findViewById<TextView>(R.id.tv_no_login)?.setOnClickListener(this)
        //贡献值
        view?.findViewById<LinearLayout>(R.id.ll_gxz)?.setOnClickListener(this)
        //联系客服
        view?.findViewById<LinearLayout>(R.id.ll_kf)?.setOnClickListener(this)
        //收藏
        view?.findViewById<LinearLayout>(R.id.ll_Sc)?.setOnClickListener(this)
        //卡券
        view?.findViewById<LinearLayout>(R.id.ll_Card)?.setOnClickListener(this)
        //Next
        view?.findViewById<ImageView>(R.id.imgNext)?.setOnClickListener(this)
        // setOnScrollChangeListener on View exists from API 23, so older devices keep the top bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断api是否大于等于23
            // The top bar stays transparent while the scroll offset is below 206 px and turns
            // white from 206 onward.
            view?.findViewById<ScrollView>(R.id.sv_my)?.setOnScrollChangeListener(View.OnScrollChangeListener { v, x, y, oldx, oldy ->
                if (y < 206) {
                    view?.findViewById<LinearLayout>(R.id.ll_top)?.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    view?.findViewById<LinearLayout>(R.id.ll_top)?.setBackgroundColor(Color.WHITE)
                }
            })
        }
    }

    /**
     * 标题的 Next 点击及信息的整体点击事件
     * 如果用户未登录/注册则点击除意见反馈外的任何控件都跳转登录页面
     */
    override fun onClick(v: View?) {
        // Without a token, every control except ll_feedback opens the login screen instead of its
        // target.
        if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))&& v!!.id!=R.id.ll_feedback) {
            startActivity(Intent(context, ZhLogActivity::class.java))
        } else {
            when (v!!.id) {
                // The header arrow and the avatar area lead to the same screen with the same
                // tracking position.
                R.id.imgNext, R.id.login_logo -> {
                    SPStaticUtils.put("POSITION", "39")
                    presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
                    startActivity(Intent(context, MainMinActivity::class.java))
                }
                R.id.iv_set, R.id.ll_set ->{
                    SPStaticUtils.put("POSITION","3A")
                    presenter?.reqMainTj(
                        SPStaticUtils.getString("TRACKKEY"),
                        0,
                        SPStaticUtils.getString("POSITION")
                    )
                    // kfUid is whatever the last getMineInfo stored, or empty if profile data has
                    // not arrived yet.
                    startActivity(Intent(context,SetActivity::class.java).putExtra("kfUid",kfUid))
                }
                R.id.ll_Card->{
                    SPStaticUtils.put("POSITION","37")
                    presenter?.reqMainTj(
                        SPStaticUtils.getString("TRACKKEY"),
                        0,
                        SPStaticUtils.getString("POSITION")
                    )
                    startActivity(Intent(context,MyKJActivity::class.java))
                }
                //收藏
                R.id.ll_Sc->{
                    SPStaticUtils.put("POSITION","36")
                    presenter?.reqMainTj(
                        SPStaticUtils.getString("TRACKKEY"),
                        0,
                        SPStaticUtils.getString("POSITION")
                    )
                    startActivity(Intent(context,SCActivity::class.java))
                }
                R.id.tv_my_message -> {
                    startActivity(Intent(context, MessageHomeActivity::class.java))
                }
                R.id.ll_address -> {
                    startActivity(Intent(context, MyAddressActivity::class.java))
                }
                R.id.ll_feedback -> {
                    // Feedback opens as a web page through X5WebViewActivity and is the one action
                    // open without a login.
                    context?.let { X5WebViewActivity.openH5(it, "https://m.shop.example/feedback") }
                }
                R.id.ll_my_credits -> {
                    SPStaticUtils.put("POSITION","33")
                    presenter?.reqMainTj(
                        SPStaticUtils.getString("TRACKKEY"),
                        0,
                        SPStaticUtils.getString("POSITION")
                    )
                    startActivity(Intent(context, MyCreditsActivity::class.java))
                }
                R.id.ll_my_balance -> {
                    SPStaticUtils.put("POSITION","34")
                    presenter?.reqMainTj(
                        SPStaticUtils.getString("TRACKKEY"),
                        0,
                        SPStaticUtils.getString("POSITION")
                    )
                    startActivity(Intent(context, MyBalanceActivity::class.java))
                }
                R.id.ll_gxz ->{
                    SPStaticUtils.put("POSITION","35")
                    presenter?.reqMainTj(
                        SPStaticUtils.getString("TRACKKEY"),
                        0,
                        SPStaticUtils.getString("POSITION")
                    )
                    startActivity(Intent(context,MyContributionValueActivity::class.java))
                }
                //联系客服
                R.id.ll_kf -> {
                    // The customer-service page gets the current token and kfUid appended as query
                    // parameters, plus the extra argument "1".
                    context?.let {
                        X5WebViewActivity.openH5ValueActivity(
                            it,
                            "https://m.shop.example/service/chat?token=" + SPStaticUtils.getString("TOKEN") + "&uid=" + kfUid,
                            "1"
                        )
                    }
                }

                // Unreachable while logged in for the prompt itself, since it is hidden then; a
                // logged-out tap is caught by the check above first.
                R.id.tv_no_login -> startActivity(Intent(context, ZhLogActivity::class.java))
                // TYPESKIT 0 opens the full order list; Operate passes 1 and 2 for the filtered
                // views of the same screen.
                R.id.tv_all_order ->{
                    SPStaticUtils.put("POSITION","31")
                    presenter?.reqMainTj(
                        SPStaticUtils.getString("TRACKKEY"),
                        0,
                        SPStaticUtils.getString("POSITION")
                    )
                    startActivity(Intent(context, MyOrderActivity::class.java)
                        .putExtra("TYPESKIT", 0))
                }
            }
        }
    }

    /**
     * Callback from MyItemAdapter for grid taps; data.id is the index set when the grid was built,
     * so 0 to 3 follow the consOrder order. Without a token it opens login, and ids outside 0–3 do
     * nothing.
     */
    override fun Operate(data: MyItemEntity) {
        if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
            startActivity(Intent(context, ZhLogActivity::class.java))
        } else {
            when(data.id){
                0 -> startActivity(
                    Intent(
                        context,
                        MyOrderActivity::class.java
                    ).putExtra("TYPESKIT", 1)
                )

                1 -> startActivity(
                    Intent(
                        context,
                        MyOrderActivity::class.java
                    ).putExtra("TYPESKIT", 2)
                )

                // The reviews entry is a web page carrying the token, opened only when the
                // fragment is attached to an activity.
                2 -> activity?.let {
                    X5WebViewActivity.openH5(
                        it,
                        "https://m.shop.example/myEvaluation?token=" + SPStaticUtils.getString("TOKEN")
                    )
                }

                // The after-sales entry is the only grid item that sends a tracking request; it
                // opens TSActivity with TYPESKIT 4.
                3 ->{
                    SPStaticUtils.put("POSITION","32")
                    presenter?.reqMainTj(
                        SPStaticUtils.getString("TRACKKEY"),
                        0,
                        SPStaticUtils.getString("POSITION")
                    )
                    startActivity(
                        Intent(
                            context,
                            TSActivity::class.java
                        ).putExtra("TYPESKIT", 4)
                    )
                }
            }
        }
    }

    /**
     * 设置数据返回
     * 获取个人信息
     */
    override fun getMineInfo(mineEntity: MineEntity) {
        // isLogin is true when the token is empty, so the first branch runs for a stored token and
        // shows the user fields.
        val isLogin = IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))
        if (!isLogin) {
            view?.findViewById<TextView>(R.id.tv_user_name)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_user_sign)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.imgNext)?.visibility=View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_no_login)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.tv_user_name)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_user_sign)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.imgNext)?.visibility=View.GONE
            view?.findViewById<TextView>(R.id.tv_no_login)?.visibility = View.VISIBLE
        }
        // The balance row is shown only when icon.rmb is exactly "1"; any other value hides it.
        if (mineEntity.icon.rmb == "1") {
            view?.findViewById<LinearLayout>(R.id.ll_my_balance)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_my_balance)?.visibility = View.GONE
        }
        view?.findViewById<TextView>(R.id.tv_user_name)?.text = mineEntity.nickname
        view?.findViewById<TextView>(R.id.tv_user_sign)?.text = mineEntity.signature
        // Kept so that the settings and customer-service actions can pass it on later.
        kfUid = mineEntity.support_id

        // Loads the avatar with a placeholder; the view lookup is forced non-null, so this runs
        // only while the view exists.
        Glide.with(this)
            .asBitmap()
            .load(mineEntity.head_icon)
            .placeholder(R.mipmap.ic_no_logo)
            .into(view?.findViewById<ImageView>(R.id.img_my_head)!!)
        //添加集合数据
        lists.clear()
        // The grid is rebuilt from an empty list, so repeated profile responses do not add
        // duplicate entries.
        lists.clear()
        val listItems: MutableList<MyItemEntity> = lists
        // Index i selects icon, label and count together; 0 to 3 map to unpay, unreceive, unreview
        // and unsupport counts, and any other index would keep "0".
        for (i in 0..consOrder.size - 1) {
            var num = "0"
            when (i) {
                0 -> num = mineEntity.order.unpay_num
                1 -> num = mineEntity.order.unreceive_num
                2 -> num = mineEntity.order.unreview_num
                3 -> num = mineEntity.order.unsupport_num
            }
            lists.add(
                MyItemEntity(
                    i, iconOrder[i] , consOrder[i], num
                )
            )
        }

        // listItems is the same object as lists, an ArrayList, so the cast holds.
        mAdapter.setDatas(listItems as ArrayList<MyItemEntity>)
    }

    /**
     * The tracking response is ignored; callers start their next screen without waiting for it.
     */
    override fun getMainTj(data: EmptyEntity) {

    }

    /**
     * 设置首页评价数据
     * 获取下单列表
     */
    override fun getOrderList(data: OrderPJEntity) {
        // An empty list hides the carousel and clears its adapter; a non-empty one shows it and
        // rebuilds the loop.
        view?.findViewById<ViewPager2>(R.id.orderViewPager2)?.visibility =
            if (data.list.isNotEmpty()) View.VISIBLE else View.GONE
        if (data.list.isNotEmpty()) {
            view?.findViewById<ViewPager2>(R.id.orderViewPager2)?.offscreenPageLimit =
                data.list.size
            // Recorded before the copy is appended, so for three orders orderNum is 3 while the
            // adapter holds 4 items.
            orderNum = data.list.size
            val newOrderList = data.list as MutableList<OrderPJEntity.CarPjItem>
            // A single order gets no copy, so it shows alone with nothing to wrap to.
            if (data.list.size > 1) {
                newOrderList.add(data.list[0]) //添加一条数据 循环展示
            }
            pjAdapter!!.setDatas(newOrderList as ArrayList<OrderPJEntity.CarPjItem>)
            // Restarts the single 5000 ms auto-scroll cycle when a non-empty order list arrives
            // while not paused; onResume starts it otherwise.
            handlerb.removeCallbacks(runnable)
            if (!isPause) {
                handlerb.postDelayed(runnable, 5000)
            }
        } else {
            // Clears the old items; any auto-scroll already posted keeps running against the empty
            // carousel.
            pjAdapter!!.clear()
        }
    }

    /**
     * Created on first access, which happens in initView, so requireActivity succeeds there; this
     * fragment is the listener that receives Operate.
     */
    private val mAdapter: MyItemAdapter by lazy { MyItemAdapter(this, requireActivity()) }
    /**
     * Parallel to consOrder: the same index gives the icon and label of one grid entry, and both
     * arrays hold four items.
     */
    private val iconOrder: Array<Int> = arrayOf(        //资源文件
        R.mipmap.ic_my_dzf,
        R.mipmap.ic_my_dsh,
        R.mipmap.ic_pingj,
        R.mipmap.tui_icon
    )

    //名称
    private val consOrder: Array<String> = arrayOf(
        "待支付",
        "待收货",
        "待评价",
        "退款/售后",
    )

    //加入索引值
    fun getItems(): List<MyItemEntity>{
        // Appends four zero-count entries to lists and returns that same list, so the caller must
        // clear it first to get exactly four; loginOut does, and initView starts from the empty
        // list.
        val listItems: MutableList<MyItemEntity> = lists
        for (i in 0..consOrder.size - 1) {
            lists.add(
                MyItemEntity(
                    i, iconOrder[i], consOrder[i], "0"
                )
            )
        }
        return listItems
    }

    /**
     * Status 2021 clears the local session and the carousel in addition to the base handling.
     */
    override fun operate(status: Int) {
        super.operate(status)
        if (status==2021) {
            loginOut()
            pjAdapter!!.clear()
        }
    }

    /**
     * Each return to the foreground reloads the profile and marks flagNum, so an onHiddenChanged
     * that comes next does not fetch again.
     */
    override fun onResume() {
        super.onResume()
        // Stores "3" under "POSITION" without sending it; the stored value is what the next read
        // of "POSITION" returns.
        SPStaticUtils.put("POSITION", "3")
        presenter!!.reqMineInfo()
        flagNum=true
        // The auto-scroll restarts only after a real pause; on the first resume it is started by
        // getOrderList instead.
        if (isPause){
            isPause=false
            if (handlerb!=null){
                handlerb.postDelayed(runnable, 5000)
            }
        }
    }

    /**
     * Clears the local session and resets the screen to its logged-out state; it sends no request,
     * and the carousel is left as it is unless the caller clears it.
     */
    fun loginOut(){
        lists.clear()
        // Writing empty strings makes every later token check treat the user as logged out.
        SPStaticUtils.put("TOKEN", "")
        SPStaticUtils.put("MOBILE", "")
        view?.findViewById<ImageView>(R.id.imgNext)?.visibility=View.GONE
        view?.findViewById<TextView>(R.id.tv_user_name)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_user_sign)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_no_login)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_credit_con)?.text=""
        view?.findViewById<TextView>(R.id.tv_balance_con)?.text=""
        view?.findViewById<ImageView>(R.id.tv_my_message)?.setBackgroundResource(R.mipmap.ic_news_black)
        view?.findViewById<TextView>(R.id.tv_seal_num_two)?.visibility=View.GONE
        // The default avatar is loaded as a Bitmap through Glide, replacing any loaded user photo.
        Glide.with(this)
            .asBitmap()
            .load(R.mipmap.ic_no_logo)
            .into(view?.findViewById<ImageView>(R.id.img_my_head)!!)
        // lists was cleared at the top of this method, so getItems rebuilds exactly four
        // zero-count entries.
        mAdapter.setDatas(getItems()  as ArrayList<MyItemEntity>)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * When the fragment is shown again without a resume just before it, it refetches order list
     * and profile.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden&&!flagNum){
            presenter?.reqOrderList(page, count, 3)
            presenter!!.reqMineInfo()
        }
        // Reset on every change, so the skip applies to at most one hide/show change after each
        // resume.
        flagNum=false
    }
}
