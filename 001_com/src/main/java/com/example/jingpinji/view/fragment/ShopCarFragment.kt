/*
 * Drives the shopping-cart screen, which has four parts. The first is a two-column staggered list
 * of recommended goods whose header holds the cart rows. The others are a slide-up discount-detail
 * panel, an edit mode for batch deletion, and a SKU picker built from views handed in through
 * setView, plus a numeric keypad dialog for typing quantities. User actions go to the DJPstImpl
 * presenter as requests. Results return through the DJFragmentView callbacks, which rewrite the
 * totals, the discount text and CarAdapter's lists. SPStaticUtils keys such as AddCar, SET, TOKEN
 * and POSITION decide when onResume or onHiddenChanged reload the cart.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.os.Build
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.AnimationUtil
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.dialog.CommonNumDialog
import com.example.jingpinji.api.utils.dialog.CustomerKeyboard
import com.example.jingpinji.api.widget.MyRecyclerView
import com.example.jingpinji.api.widget.RecyclerViewDivider
import com.example.jingpinji.api.widget.SwipeItemLayout
import com.example.jingpinji.model.bean.CarEntity
import com.example.jingpinji.model.bean.CountEntity
import com.example.jingpinji.model.bean.DelEntity
import com.example.jingpinji.model.bean.DisLogEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.RedPriceEntity
import com.example.jingpinji.model.bean.SkuEntity
import com.example.jingpinji.model.bean.SucEntity
import com.example.jingpinji.model.contract.DJFragmentContract
import com.example.jingpinji.presenter.DJPstImpl
import com.example.jingpinji.view.StoreCarMainActivity
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.ZhLogActivity
import com.example.jingpinji.view.adapter.CarAdapter
import com.example.jingpinji.view.adapter.CarMxAdapter
import com.example.jingpinji.view.adapter.ShopAdapter
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.fragment.BaseMvpFragment
import com.sylaren.baseui.utils.ToolsUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.lang.reflect.Method

/**
 * Implements the presenter's view contract and the click callbacks of ShopAdapter, CarAdapter and
 * CustomerKeyboard, so the adapters and the keypad report straight back into this fragment.
 */
class ShopCarFragment : BaseMvpFragment<DJFragmentContract.DJFragmentView, DJPstImpl>(),
    DJFragmentContract.DJFragmentView,
    ShopAdapter.OnGoodClickListener, ShopAdapter.OnHzSClickListener,
    CarAdapter.OnCheckClickListener, CustomerKeyboard.CustomerKeyboardClickListener, CarAdapter.OnCdClickListener {
    // 当前页
    private var page = 0
    /**
     * Becomes 1 on the first show in onHiddenChanged or whenever a cart list arrives; while it is
     * 0 the next show triggers a full load, and the SET-flag reload in onHiddenChanged needs it to
     * be 1.
     */
    private var isLoadInfo = 0//是否加载过
    /**
     * Set when a recommended good is opened with a token; it stays true until pull-to-refresh
     * clears it, so each later show of the fragment reloads the cart and the recommendations.
     */
    private var isClickDetail = false//商品详情页
    /**
     * Quantity shown when the keypad dialog opened; cancel and operate(1) write it back into the
     * row's text.
     */
    private var startNum = 0
    /**
     * Discount total from the latest response; it is parsed as a number to decide whether the
     * discount row shows.
     */
    var subPrice: String? = null
    private var adapter: ShopAdapter? = null
    private var carAdapter: CarAdapter? = null
    private var carMxAdapter: CarMxAdapter? = null
    private var carMxList: MutableList<DisLogEntity>? = null
    /**
     * Keypad dialog builder from the latest pwdDialog call; the confirm and cancel handlers
     * dismiss the dialog through it.
     */
    private var builder: CommonNumDialog.Builder? = null
    /**
     * Views of the SKU picker, passed in through setView; getSkuList reads indices 0 to 7, so the
     * list must hold at least eight views before a spec list arrives.
     */
    private var viewList: List<View>? = null
    private var goodNum: String? = null
    private var mCustomerKeyboard: CustomerKeyboard? = null
    private var tvComp: TextView? = null
    private var tvCancle: TextView? = null
    /**
     * Quantity TextView of the row being edited by the keypad; click and delete change its text
     * directly.
     */
    private var tvGoodNum: TextView? = null
    /**
     * Copied from each cart response's over field.
     */
    private var isLoadOver = 0//当前页商品加载均失效
    /**
     * Recommendation page last received; it starts at 1, refresh resets it to 1, and it grows only
     * when a load-more page arrives.
     */
    private var pageTj = 1
    /**
     * Stock limit of the chosen SKU; confirm refuses when the row's cart_num is larger.
     */
    private var max_amount = 0
    /**
     * SKU chosen in the picker; it stays empty until a matching default tag or a tag click sets
     * it, and an empty value blocks confirm.
     */
    private var afterSkuId: String? = null
    /**
     * Cart row whose spec is being changed; carAtp holds its index in CarAdapter's data. Both are
     * set by onOperate type 6 and read again in getChangeSkuRes.
     */
    private var carItem: CarEntity.CarItem? = null
    private var carAtp = 0
    /**
     * Price of the chosen SKU, written into the row after a successful change.
     */
    private var goodChangePrice: String? = null
    /**
     * Trimmed name of the tag last clicked; only a tag click sets it.
     */
    private var changeSkuName: String? = null

    companion object {
        fun newInstance(): ShopCarFragment {
            val fg = ShopCarFragment()
            return fg
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_car
    }

    /**
     * Stores the picker views; see viewList for the index layout that getSkuList relies on.
     */
    fun setView(view: MutableList<View>) {
        viewList = view
    }

    /**
     * Wires every click handler, then builds the nested lists: CarAdapter runs in a non-scrolling
     * recycler inside the header of ShopAdapter, which fills the outer grid. Later callbacks
     * dereference these adapters with !!, so this must run first.
     */
    override fun initView(view: View) {
        setAppBarView(requireView().findViewById(R.id.linear))
        // The button's own text is the mode flag: "编辑" means normal mode, and the tap enters edit
        // mode; any other text means the tap leaves it.
        requireView().findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            // A true result from isFastDoubleClick is treated as an accepted tap, and false shows
            // the repeated-click toast; most handlers below use the same guard.
            if (ToolsUtil().isFastDoubleClick()) {
                if (requireView().findViewById<TextView>(R.id.tvEdit).text == "编辑") {
                    carAdapter!!.isEdit = true//记录是否进入编辑模式
                    requireView().findViewById<TextView>(R.id.tvEdit).text = "完成"
                    // Edit mode swaps the checkout bar (linearZC) for the delete button.
                    requireView().findViewById<View>(R.id.linearZC).visibility = View.GONE
                    requireView().findViewById<View>(R.id.tvDel).visibility = View.VISIBLE
                    if (requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected) {
                        for (item in carAdapter!!.getDatas()!!) {
                            item.select = 0
                            item.select = 1
                        }
                    }
                } else {
                    // When leaving edit mode with everything checked, rows with status 0 end up
                    // checked (select 1) and rows with any other status end up unchecked.
                    if (requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected) {
                        for (item in carAdapter!!.getDatas()!!) {
                            item.select = 1
                            if (item.status != 0) {
                                item.select = 0
                            } else {
                                item.select = 1
                            }
                        }
                    }
                    carAdapter!!.isEdit = false//记录是否进入编辑模式
                    requireView().findViewById<TextView>(R.id.tvEdit).text = "编辑"
                    requireView().findViewById<View>(R.id.linearZC).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.tvDel).visibility = View.GONE
                }
                // One full refresh redraws every row for the new mode and selection.
                carAdapter!!.notifyDataSetChanged()
            } else {
                showToast("请不要重复点击")
            }
        }
        // An empty listener makes the bottom bar consume taps, so they don't reach the list behind
        // it.
        requireView().findViewById<RelativeLayout>(R.id.relaBottom).setOnClickListener {}
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            if (ToolsUtil().isFastDoubleClick()) {
                // Closes the discount panel and its dim overlay together, then attaches the
                // slide-down animation.
                requireView().findViewById<View>(R.id.mxLinear).visibility = View.GONE
                requireView().findViewById<View>(R.id.viewZZ).visibility = View.GONE
                (requireView().findViewById<LinearLayout>(R.id.mxLinear)).animation =
                    AnimationUtil.moveToViewBottom()
            } else {
                showToast("请不要重复点击")
            }
        }
        // Tapping the dim overlay also closes the panel, without the double-tap guard.
        requireView().findViewById<View>(R.id.viewZZ).setOnClickListener {
            requireView().findViewById<View>(R.id.mxLinear).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewZZ).visibility = View.GONE
            (requireView().findViewById<LinearLayout>(R.id.mxLinear)).animation =
                AnimationUtil.moveToViewBottom()
        }

        //查看优惠明细
        requireView().findViewById<LinearLayout>(R.id.linearYh).setOnClickListener {
            if (ToolsUtil().isFastDoubleClick()) {
                // The overlay's new visibility is read from the panel before the toggle: an open
                // panel hides the overlay and a closed one shows it, so both flip together.
                requireView().findViewById<View>(R.id.viewZZ).visibility =
                    if (requireView().findViewById<View>(R.id.mxLinear).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                if (requireView().findViewById<View>(R.id.mxLinear).visibility == View.VISIBLE) { //说明当前已展开
                    requireView().findViewById<View>(R.id.mxLinear).visibility = View.GONE
                    (requireView().findViewById<LinearLayout>(R.id.mxLinear)).animation =
                        AnimationUtil.moveToViewBottom()
                } else {
                    requireView().findViewById<View>(R.id.mxLinear).visibility = View.VISIBLE
                    (requireView().findViewById<LinearLayout>(R.id.mxLinear)).animation =
                        AnimationUtil.moveBottomToViewLocation()
                }
            } else {
                showToast("请不要重复点击")
            }
        }
        //批量选择
        requireView().findViewById<RelativeLayout>(R.id.relaAllChenck).setOnClickListener {
            if (ToolsUtil().isFastDoubleClick()) {
                // Given null, the helper returns an empty JSON array, so the select-all request
                // carries no sku ids.
                val jsonIds = testCreateJsonArray(null)
                // The numeric flags depend on whether all rows are checked now; getDelGoodInfo
                // case 2 later flips imgAllCheck and sets the select value of every row.
                if (requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected) {//当前是全选
                    (presenter as DJPstImpl).reqDelCarGood(jsonIds, 1, 3, 2, 2, null)
                } else {
                    (presenter as DJPstImpl).reqDelCarGood(jsonIds, 1, 1, 3, 2, null)
                }
            } else {
                showToast("请不要重复点击")
            }
        }
        requireView().findViewById<TextView>(R.id.tvJs).setOnClickListener {
            if (ToolsUtil().isFastDoubleClick()) {
                // carAdapter.list is the checkout selection here; when it is empty, checkout stops
                // with a toast.
                if (carAdapter!!.list.size == 0) {
                    showToast("您还没有选择商品哦")
                } else {
                    // An open discount panel is closed before leaving for the order page.
                    if (requireView().findViewById<View>(R.id.mxLinear).visibility == View.VISIBLE) { //说明当前已展开
                        requireView().findViewById<View>(R.id.mxLinear).visibility = View.GONE
                        requireView().findViewById<View>(R.id.viewZZ).visibility = View.GONE
                        (requireView().findViewById<LinearLayout>(R.id.mxLinear)).animation =
                            AnimationUtil.moveToViewBottom()
                    }
                    // AddCar is set to "1" so that onResume reloads the cart list and count after
                    // returning from the order page.
                    SPStaticUtils.put("AddCar", "1")
                    // The order page opens only while the fragment has an activity; the stored
                    // token and source=1 go into the query string.
                    activity?.let {
                        X5WebViewActivity.openH5(
                            it,
                            "https://m.mall.example/orderConfirm?" + "token=" + SPStaticUtils.getString(
                                "TOKEN"
                            ) + "&source=1"
                        )
                    }
                }

            } else {
                showToast("请不要重复点击")
            }

        }
        requireView().findViewById<TextView>(R.id.tvDel).setOnClickListener {
            if (ToolsUtil().isFastDoubleClick()) {
                // Deletion works on listCheck, the rows ticked in edit mode; when it is empty,
                // only a toast shows.
                if (carAdapter!!.listCheck.size > 0) {
                    val jsonIds = testCreateJsonArray(carAdapter!!.listCheck)
                    LogUtils.e(jsonIds)
                    // Both branches send the checked sku ids; they differ only in the numeric
                    // flags passed to the presenter, chosen by whether all rows are checked.
                    if (requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected) {//当前是全选
                        (presenter as DJPstImpl).reqDelCarGood(jsonIds, 1, 2, 4, 3, null)
                    } else {
                        (presenter as DJPstImpl).reqDelCarGood(jsonIds, 2, 2, 5, 4, null)
                    }
                } else {
                    showToast("请选择要删除的商品")
                }
            } else {
                showToast("请不要重复点击")
            }

        }
        // The adapters are built only when the fragment has an activity; the !! uses below assume
        // it does.
        adapter = activity?.let { ShopAdapter(it, this, this, 2) }
        requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew).layoutManager =
            StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )
        requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {})
        // The header inflated here holds the cart recycler and the relaEmpty placeholder that the
        // cart callbacks show or hide.
        val headView: View = View.inflate(activity, R.layout.car_header, null)
        // A MyRecyclerView with scrolling turned off is the layout manager for myRecycler, so the
        // outer grid does all the scrolling.
        val linearLayoutManager: MyRecyclerView = MyRecyclerView(headView.context);
        linearLayoutManager.setScrollEnabled(false);
        headView.findViewById<RecyclerView>(R.id.myRecycler).layoutManager =
            linearLayoutManager
        val divider = RecyclerViewDivider(
            activity,
            1,
            R.drawable.line,
            false
        )
        carAdapter = activity?.let { CarAdapter(1, it, this, this) }
        headView.findViewById<RecyclerView>(R.id.myRecycler).layoutManager =
            linearLayoutManager
        headView.findViewById<RecyclerView>(R.id.myRecycler).addItemDecoration(divider)
        // Touches on cart rows go through SwipeItemLayout's item touch listener.
        headView.findViewById<RecyclerView>(R.id.myRecycler)
            .addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(activity))
        headView.findViewById<RecyclerView>(R.id.myRecycler).adapter = carAdapter
        // The cart header sits above the recommendations, with car_footer added below them.
        adapter!!.setHeader(headView)
        val footView: View = View.inflate(activity, R.layout.car_footer, null)
        adapter!!.setFooter(footView)
        requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew).adapter = adapter
        // The discount-detail panel lists discount_log entries from each response.
        carMxAdapter = activity?.let { CarMxAdapter(it) }
        requireView().findViewById<RecyclerView>(R.id.car_recyclerivew).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.car_recyclerivew).adapter = carMxAdapter
    }

    override fun onResume() {
        super.onResume()
        // POSITION is reset to "2" on each resume; onOperate overwrites it with "123" just before
        // reporting a detail click.
        SPStaticUtils.put("POSITION", "2")
        // AddCar is set by checkout and by onClickCd. The reload runs, and the flag is cleared,
        // only when relaEmpty can be found under the fragment's view; otherwise the flag waits for
        // a later resume. page 0 restarts the cart from its first page.
        if (SPStaticUtils.getString("AddCar", "0") == "1") {
            if (view?.findViewById<View>(R.id.relaEmpty) == null) {
            } else {
                SPStaticUtils.put("AddCar", "0")
                page = 0
                (presenter as DJPstImpl).reqCarList(page, false)
                (presenter as DJPstImpl).reqCarNum()
            }
        }

    }

    /**
     * The four checks below run in order, and once one of them reloads the later ones are skipped,
     * so one call issues the three requests at most once.
     */
    override fun onHiddenChanged(hidden: Boolean) { //这个方法当fragment中的ui发生显示或隐藏变化时会被调用，也就是说只有在开始时第一次是不会调用此方法的，之后每次切换ui显示变化时都会调用这个方法
        // Each reload below requests recommendations at the current pageTj as a fresh list, the
        // cart from page 0, and the item count.
        super.onHiddenChanged(hidden)
        var reloaded = false
        // Check one: a SET flag of "1" reloads once the fragment has loaded before; as in
        // onResume, the flag is cleared only when relaEmpty is found.
        if (SPStaticUtils.getString("SET", "0") == "1" && isLoadInfo == 1) {
            if (view?.findViewById<View>(R.id.relaEmpty) == null) {
            } else {
                SPStaticUtils.put("SET", "0")
                reloaded = true
                page = 0
                (presenter as DJPstImpl).reqTjGoodList(pageTj, 10, false)
                (presenter as DJPstImpl).reqCarList(page, false)
                (presenter as DJPstImpl).reqCarNum()
            }
        }
        // Check two: the first show loads everything and marks the fragment as loaded.
        if (!hidden && isLoadInfo == 0) {
            isLoadInfo = 1
            reloaded = true
            page = 0
            (presenter as DJPstImpl).reqTjGoodList(pageTj, 10, false)
            (presenter as DJPstImpl).reqCarList(page, false)
            (presenter as DJPstImpl).reqCarNum()
        }
        if (!hidden) {
            // Check three: with no stored token, every show reloads.
            if (!reloaded && SPStaticUtils.getString("TOKEN", "").length == 0) {
                reloaded = true
                page = 0
                (presenter as DJPstImpl).reqTjGoodList(pageTj, 10, false)
                (presenter as DJPstImpl).reqCarList(page, false)
                (presenter as DJPstImpl).reqCarNum()
            }
        }
        // Check four: after a good's detail page was opened, showing the fragment again refreshes
        // everything until a pull-to-refresh clears isClickDetail.
        if (!hidden && isClickDetail && !reloaded) {
            page = 0
            (presenter as DJPstImpl).reqTjGoodList(pageTj, 10, false)
            (presenter as DJPstImpl).reqCarList(page, false)
            (presenter as DJPstImpl).reqCarNum()
        }
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar)
            .setEnableScrollContentWhenLoaded(true) //以默认的形式加载更多（不回弹）
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar)
            .setOnRefreshListener {
                // Refresh clears the detail flag and restarts both cursors: the cart at 0 and the
                // recommendations at page 1.
                isClickDetail = false
                page = 0
                pageTj = 1
                (presenter as DJPstImpl).reqTjGoodList(pageTj, 10, false)
                (presenter as DJPstImpl).reqCarList(page, false)
                (presenter as DJPstImpl).reqCarNum()
                // The spinner is finished after a one-second delay and does not wait for the
                // responses.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar)
                    .finishRefresh(1000)
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar)
            .setOnLoadMoreListener {
                // The next page is requested, and the page counter advances only when that page
                // arrives.
                (presenter as DJPstImpl).reqTjGoodList(pageTj + 1, 10, true)
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar)
                    .finishLoadMore(1000)
            }
    }

    /**
     * Opening a recommended good needs a stored token; without one, the login activity starts
     * instead.
     */
    override fun onOperate(goodItem: GoodItem) {
        if (SPStaticUtils.getString("TOKEN").length > 0) {
            isClickDetail = true
            // POSITION is written and then read back, so the tracking request gets TRACKKEY, 0 and
            // "123".
            SPStaticUtils.put("POSITION", "123")
            (presenter as DJPstImpl?)?.reqMainTj(
                SPStaticUtils.getString("TRACKKEY"),
                0,
                SPStaticUtils.getString("POSITION")
            )
            activity?.let {
                X5WebViewActivity.openH5(
                    it,
                    "https://m.mall.example/goodsDetail?" + "token=" + SPStaticUtils.getString("TOKEN") + "&goods_id=" + goodItem.goods_id
                )
            }
        } else {
            startActivity(Intent(context, ZhLogActivity::class.java))
        }
    }

    /**
     * Dispatches row actions from CarAdapter by type code. position is the row's index in the
     * adapter's data, and the callbacks use it later to update that row.
     */
    override fun onOperate(
        type: Int,
        carItem: CarEntity.CarItem,
        holder: CarAdapter.ViewHolder,
        position: Int
    ) {
        when (type) {
            0 -> {//选择商品
                // Checking a row sends only its own sku id, with a flag that depends on whether
                // its box is selected now; getDelGoodInfo case 1 then stores the opposite state in
                // select.
                val jsonIds = testCreateJsonArray(mutableListOf(carItem))
                if (holder.imgCheck!!.isSelected) {
                    (presenter as DJPstImpl).reqDelCarGood(jsonIds, 2, 3, position, 1, holder)
                } else {
                    (presenter as DJPstImpl).reqDelCarGood(jsonIds, 2, 1, position, 1, holder)
                }
            }
            // Minus and plus both go through reqAddNum with "2" or "1" as the operation and empty
            // strings for the typed amount; getAddNumInfo writes the result back into the row.
            1 -> {//减少
                (presenter as DJPstImpl).reqAddNum("", "", carItem.sku_id, "2", carItem, holder, position)
            }
            2 -> {//加
                (presenter as DJPstImpl).reqAddNum("", "", carItem.sku_id, "1", carItem, holder, position)
            }
            // A single delete sends just this row's sku id.
            3 -> {//删除
                val jsonIds = testCreateJsonArray(mutableListOf(carItem))
                (presenter as DJPstImpl).reqDelCarGood(jsonIds, 2, 2, position, 0, holder)
            }
            // Cases 4 and 5 only mirror the adapter's all-checked state onto imgAllCheck, without
            // any request.
            4 -> {//全选
                requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected = true
            }
            5 -> {//取消全选
                requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected = false
            }
            // The row and its index are kept, because getSkuList and getChangeSkuRes work on them
            // after the spec list arrives.
            6 -> {//商品规格
                carAtp = position
                this.carItem = carItem
                (presenter as DJPstImpl).reqSkuList(
                    this.carItem!!.goods_id,
                    this.carItem!!.sku_id
                )
            }
            // Opens the same detail page as onOperate(goodItem), but without the token check and
            // without setting isClickDetail.
            7 -> {
                if (ToolsUtil().isFastDoubleClick()) {
                    SPStaticUtils.put("POSITION", "123")
                    (presenter as DJPstImpl?)?.reqMainTj(
                        SPStaticUtils.getString("TRACKKEY"),
                        0,
                        SPStaticUtils.getString("POSITION")
                    )
                    activity?.let {
                        X5WebViewActivity.openH5(
                            it,
                            "https://m.mall.example/goodsDetail?" + "token=" + SPStaticUtils.getString("TOKEN") + "&goods_id=" + carItem.goods_id
                        )
                    }
                } else {
                    showToast("请不要重复点击")
                }

            }
            8 -> {
                // getLocationOnScreen fills the array with the row's screen x and y.
                val location = IntArray(2)
                holder.linearItem!!.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                Log.e("lllll", "x是" + x + "},y是" + y)
                // A row at screen y below 714 resets the scroll to 0; otherwise the layout scrolls
                // by y minus 714, so y = 1000 scrolls by 286. Both keypad buttons scroll back to
                // 0.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar).scrollTo(
                    0,
                    if (y < 714) 0 else (y.toInt() - 714)
                )
                requireView().findViewById<RecyclerView>(R.id.car_recyclerivew)
                    .scrollToPosition(position)
                // The row's quantity text becomes the keypad's target.
                pwdDialog(holder.tvNum!!, carItem, holder, position)
            }

        }
    }

    /**
     * Builds the JSON array of sku ids that the presenter's requests take, in list order: rows
     * with ids "a" and "b" give ["a","b"], and null or empty input gives [].
     */
    fun testCreateJsonArray(data: MutableList<CarEntity.CarItem>?): String {
        val list: MutableList<String?> = ArrayList()
        if (data != null) {
            for (i in 0..data.size - 1) {
                val skuId: String? = data.get(i).sku_id
                list.add(skuId)
            }
        }
        val gson = Gson()
        return gson.toJson(list)
    }

    override fun getCarList(
        data: CarEntity,
        isMore: Boolean
    ) {
        // sub_price decides whether the discount row shows; its text is set either way.
        subPrice = data.sum.sub_price
        if (subPrice!!.toDouble() > 0.00) {
            requireView().findViewById<View>(R.id.linearYh).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.linearYh).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tvYhPrice).text = "优惠￥$subPrice"
        isLoadInfo = 1
        // The sku ids and the per-sku reduce prices are handed to CarAdapter for drawing the rows.
        carAdapter!!.ids = data.sum.sku_ids
        val map = listToMap(data.sum.sku_ids_reduce_price)
        carAdapter!!.idMap = map
        // last_sku_id is the paging cursor. A nonzero value triggers the request at the end for
        // the next page with isMore true, so pages keep chaining until a response carries 0.
        page = data.last_sku_id
        isLoadOver = data.over
        // The total shows sum_sub_price when it is positive and falls back to sum_price otherwise:
        // "0.00" and "59.90" display 合计:￥59.90. getDelGoodInfo, getAddNumInfo and getChangeSkuRes
        // use the same rule.
        requireView().findViewById<TextView>(R.id.tvTotalPrice).text = "合计:￥" + if (data.sum.sum_sub_price.toDouble() > 0.00) data.sum.sum_sub_price else data.sum.sum_price
        // An appended page only adds rows; the selection lists, empty-state views and discount
        // details stay as the first page set them.
        if (isMore) {
            carAdapter!!.addDatas(data.list)
        } else {
            // A first page with rows shows the edit button and the cart views and hides the
            // placeholder; an empty first page does the opposite.
            if (data.list.size > 0) {
                requireView().findViewById<TextView>(R.id.tvEdit).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.cardV).visibility = View.VISIBLE
                adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility = View.VISIBLE
            } else {//说明购物车是空数据
                requireView().findViewById<TextView>(R.id.tvEdit).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.cardV).visibility = View.GONE
                adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility = View.GONE
            }
            // The three selection lists are cleared before setDatas, so no row objects from the
            // previous load remain selected.
            carAdapter!!.list.clear()
            carAdapter!!.listXj.clear()
            carAdapter!!.listCheck.clear()
            carAdapter!!.setDatas(data.list)
            carMxAdapter!!.setDatas(data.sum.discount_log)
        }
        if (page != 0) {
            (presenter as DJPstImpl).reqCarList(page, true)
        }
    }

    /**
     * Load-more pages append and advance pageTj; any other page replaces the grid's data.
     */
    override fun getCarTjList(data: GoodsEntity, isMore: Boolean) {
        if (isMore) {
            pageTj++
            adapter!!.addPbDatas(data.list)
        } else {
            adapter!!.setDatas(data.list)
        }
    }

    /**
     * Every response first rewrites the totals, the discount text, the per-sku prices and the
     * discount details. lx then chooses how the rows change; position is a row index only for lx 0
     * and 1.
     */
    override fun getDelGoodInfo(
        data: DelEntity,
        position: Int,
        lx: Int,
        holder: CarAdapter.ViewHolder?
    ) {
        requireView().findViewById<TextView>(R.id.tvTotalPrice).text = "合计:￥" + if (data.sum_sub_price.toDouble() > 0.00) data.sum_sub_price else data.sum_price
        subPrice = data.sub_price
        if (subPrice!!.toDouble() > 0.00) {
            requireView().findViewById<View>(R.id.linearYh).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.linearYh).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tvYhPrice).text = "优惠￥$subPrice"
        carAdapter!!.ids = data.sku_ids
        val map = listToMap(data.sku_ids_reduce_price)
        carAdapter!!.idMap = map
        carMxAdapter!!.setDatas(data.discount_log)
        when (lx) {
            0 -> {
                // lx 0 takes the row at position out of the three selection lists before removing
                // it from the data. Each removal reads getDatas()[position] again, so the data
                // removal has to come last.
                carAdapter!!.list.remove(carAdapter!!.getDatas()!![position])
                carAdapter!!.listXj.remove(carAdapter!!.getDatas()!![position])
                carAdapter!!.listCheck.remove(carAdapter!!.getDatas()!![position])
                carAdapter!!.getDatas()!!.remove(carAdapter!!.getDatas()!![position])
                // When the last row is gone, the cart reloads from page 0 so getCarList shows the
                // empty state; the count is requested in both cases.
                if (carAdapter!!.getDatas()!!.size > 0) {
                    carAdapter!!.notifyDataSetChanged()
                } else {
                    page = 0
                    (presenter as DJPstImpl).reqCarList(page, false)
                }
                (presenter as DJPstImpl).reqCarNum()
            }
            1 -> {
                // lx 1 stores the opposite of the box's current state: a selected box gives select
                // 0, an unselected one gives 1.
                carAdapter!!.getDatas()!![position]!!.select = if (holder!!.imgCheck!!.isSelected != true) 1 else 0
                carAdapter!!.notifyDataSetChanged()
            }
            2 -> {
                // lx 2 flips imgAllCheck, and position picks the row value here: with 2 every row
                // ends at select 0, and with 3 every row ends at select 1.
                requireView().findViewById<ImageView>(R.id.imgAllCheck)
                    .setSelected(!requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected)
                when (position) {
                    2 -> {
                        for (item in carAdapter!!.getDatas()!!) {
                            item.select = 1
                            item.select = 0
                        }
                    }
                    3 -> {
                        for (item in carAdapter!!.getDatas()!!) {
                            item.select = 0
                            item.select = 1
                        }
                    }
                }
                carAdapter!!.notifyDataSetChanged()
            }
            3 -> {
                // lx 3 removes every row in listCheck from the data, clears the selection lists
                // and leaves edit mode; the button text is reset so the next tvEdit tap enters
                // edit mode again.
                val list = carAdapter!!.getDatas()!!
                list.removeAll(carAdapter!!.listCheck)
                carAdapter!!.listCheck.clear()
                carAdapter!!.list.clear()
                carAdapter!!.listXj.clear()
                carAdapter!!.isEdit = false//记录是否进入编辑模式
                carAdapter!!.notifyDataSetChanged()
                requireView().findViewById<TextView>(R.id.tvEdit).text = "编辑"
                requireView().findViewById<View>(R.id.linearZC).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.tvDel).visibility = View.GONE
                // If rows remain, the cart stays visible; if none remain, the empty state shows.
                if (list.size > 0) {
                    adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tvEdit).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.cardV).visibility = View.GONE
                    adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility = View.GONE
                }
                // Only the all-checked delete hides the count badge. Case 4 asks for the count again.
                requireView().findViewById<View>(R.id.tvCarNum).visibility = View.GONE
            }
            4 -> {
                // lx 4 does the same removal and mode reset as lx 3.
                val list = carAdapter!!.getDatas()!!
                list.removeAll(carAdapter!!.listCheck)
                carAdapter!!.listCheck.clear()
                carAdapter!!.list.clear()
                carAdapter!!.listXj.clear()
                carAdapter!!.isEdit = false//记录是否进入编辑模式
                carAdapter!!.notifyDataSetChanged()
                requireView().findViewById<TextView>(R.id.tvEdit).text = "编辑"
                requireView().findViewById<View>(R.id.linearZC).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.tvDel).visibility = View.GONE
                if (list!!.size > 0) {
                    adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tvEdit).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.cardV).visibility = View.GONE
                    adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility = View.GONE
                }
                (presenter as DJPstImpl).reqCarNum()
            }
        }
    }

    /**
     * Status 1 restores the keypad row's text to startNum; status 2021 shows the empty-cart state
     * and hides the count badge.
     */
    override fun operate(status: Int) {
        super.operate(status)
        when (status) {
            1 -> tvGoodNum!!.text = startNum.toString()
            2021 -> {
                requireView().findViewById<TextView>(R.id.tvEdit).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.cardV).visibility = View.GONE
                adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility = View.GONE
                requireView().findViewById<View>(R.id.tvCarNum).visibility = View.GONE
            }
        }
    }

    /**
     * Writes the server's num and status into the row at position instead of adjusting the local
     * count, then refreshes the totals, the discounts and the per-sku prices, and redraws every
     * row.
     */
    override fun getAddNumInfo(
        data: DelEntity,
        carItem: CarEntity.CarItem,
        holder: CarAdapter.ViewHolder,
        type: String,
        position: Int
    ) {
        carAdapter!!.getDatas()!![position].cart_num = data.num
        carAdapter!!.getDatas()!![position].status = data.status
        carMxAdapter!!.setDatas(data.discount_log)
        subPrice = data.sub_price
        if (subPrice!!.toDouble() > 0.00) {
            requireView().findViewById<View>(R.id.linearYh).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.linearYh).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tvYhPrice).text = "优惠￥$subPrice"
        requireView().findViewById<TextView>(R.id.tvTotalPrice).text = "合计:￥" + if (data.sum_sub_price.toDouble() > 0.00) data.sum_sub_price else data.sum_price
        carAdapter!!.ids = data.sku_ids
        val map = listToMap(data.sku_ids_reduce_price)
        carAdapter!!.idMap = map
        carAdapter!!.notifyDataSetChanged()
    }

    /**
     * Shrinks the decimal point and everything after it to 70% size: "12.50" keeps "12" at full
     * size and draws ".50" smaller; a value without "." comes back unstyled.
     */
    fun changTVsize(value: String): SpannableString {
        val str = SpannableString(value)
        if (value.contains(".")) {
            str.setSpan(
                RelativeSizeSpan(0.7f),
                value.indexOf("."),
                value.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            ) // 小数点及之后的部分缩小显示
        }
        return str
    }

    /**
     * Fills the picker from the spec list: the row's image goes to view 3, its price to view 4 and
     * the tags to view 6, and then views 1 and 2 slide in. It starts from the row saved in
     * carItem, so onOperate type 6 must have run first.
     */
    override fun getSkuList(data: SkuEntity) {
        Glide.with(this@ShopCarFragment)
            .load(carItem!!.url)
            .placeholder(R.mipmap.ash_img)
            .into(viewList!![3] as ImageView)
        (viewList!![4] as TextView).text = changTVsize(carItem!!.prime_price)
        goodChangePrice = carItem!!.prime_price
        // afterSkuId is cleared before the tags are built, so if no enabled tag matches the row's
        // current sku_name, confirm asks for a new choice.
        afterSkuId = ""
        val textList: MutableList<View> = ArrayList()
        (viewList!![6] as TagFlowLayout).adapter = object :
            TagAdapter<SkuEntity.AttrItem>(data.attr) {
            override fun getView(
                parent: FlowLayout,
                position: Int,
                s: SkuEntity.AttrItem
            ): View {
                val tv: TextView = (LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_tag, parent, false)) as TextView
                tv.text = s.sku_name.trim()
                // Tags with status 0 are selectable; the one whose name equals the row's sku_name
                // is drawn selected and becomes the default choice, with its stock limit.
                if (s.status == 0) { //不置灰
                    if (s.sku_name == carItem!!.sku_name) { //默认
                        afterSkuId = s.sku_id
                        max_amount = s.max_amount
                        tv.setBackgroundResource(R.drawable.skuback_shaper)
                        tv.setTextColor(requireActivity().resources.getColor(R.color.white))
                    } else {
                        tv.setBackgroundResource(R.drawable.history_shaper)
                        tv.setTextColor(requireActivity().resources.getColor(R.color.color_555555))
                    }
                } else { //置灰
                    tv.setBackgroundResource(R.drawable.skunoback_shaper)
                    tv.setTextColor(requireActivity().resources.getColor(R.color.color_66666630))
                }
                // textList is filled in getView order, and the click loop below reads textList[i]
                // against data.attr[i]. The two must stay index-aligned.
                val view: View = tv.findViewById(R.id.item_tag)
                textList.add(view)
                return tv
            }
        }
        (viewList!![6] as TagFlowLayout).setOnTagClickListener { view, position, parent -> //view 当前对象
            //position 当前item索引
            //FlowLayout 当前父布局
            //判断当前商品是否置灰 0是不置灰
            if (data.attr.get(position).status == 0) {
                // A click on a disabled tag (status not 0) changes nothing; an enabled tag updates
                // the image, the chosen sku, the stock limit and the name.
                Glide.with(this@ShopCarFragment)
                    .load(data.attr.get(position).sku_thumb_img)
                    .placeholder(R.mipmap.ash_img)
                    .into(viewList!![3] as ImageView)
                afterSkuId = data.attr.get(position).sku_id
                max_amount = data.attr.get(position).max_amount
                changeSkuName = data.attr.get(position).sku_name.trim()
                var i = 0
                // Every tag is first reset to its enabled or disabled look, and then the clicked
                // one is highlighted, so only one tag looks selected.
                while (i <= textList.size - 1) { //设置置灰和原始图片
                    if (data.attr.get(i).status == 0) { //不置灰
                        (textList?.get(i) as TextView).setBackgroundResource(R.drawable.history_shaper)
                        (textList?.get(i) as TextView).setTextColor(resources.getColor(R.color.color_555555))
                    } else { //置灰
                        (textList?.get(i) as TextView).setBackgroundResource(R.drawable.skunoback_shaper)
                        (textList?.get(i) as TextView).setTextColor(resources.getColor(R.color.color_66666630))
                    }
                    i++
                }
                view.findViewById<TextView>(R.id.item_tag)
                    .setBackgroundResource(R.drawable.skuback_shaper)
                view.findViewById<TextView>(R.id.item_tag)
                    .setTextColor(resources.getColor(R.color.white))
                // The chosen tag's price replaces the shown price and is kept for getChangeSkuRes.
                goodChangePrice = data.attr.get(position).prime_price
                (viewList!![4] as TextView).text = changTVsize(goodChangePrice!!)
            }
            false
        }
        (viewList!![6] as TagFlowLayout).setMaxSelectCount(1)
        // View 0 is clickable only while it is visible; view 5 closes the picker by making view 0
        // unclickable and hiding views 1 and 2.
        viewList!![0].isClickable = viewList!![0].visibility == View.VISIBLE
        viewList!![5].setOnClickListener {
            viewList!![0].isClickable = false
            viewList!![2].visibility = View.GONE
            viewList!![1].visibility = View.GONE
            viewList!![2].animation = AnimationUtil.moveToViewBottom()
        }
        viewList!![1].visibility = View.VISIBLE
        viewList!![2].visibility = View.VISIBLE
        viewList!![2].animation = AnimationUtil.moveBottomToViewLocation()
        // Confirm checks in order: that a SKU is chosen, that the row's cart_num fits the chosen
        // SKU's max_amount (5 in the cart against 3 in stock is refused), and then whether the SKU
        // changed.
        viewList!![7].setOnClickListener {
            if (ToolsUtil().isFastDoubleClick()) {
                if (StringUtils.isEmpty(afterSkuId)) {
                    showToast("请重新选择商品选项")
                } else {
                    if (carItem!!.cart_num > max_amount) {
                        Toast.makeText(activity, "该商品库存不足", Toast.LENGTH_SHORT).show()
                    } else {
                        if (StringUtils.isEmpty(afterSkuId)) {
                            showToast("请重新选择商品选项")
                        } else {
                            // Keeping the same SKU closes the picker only when the row's status is
                            // 0; any other status asks for a different choice. A changed SKU is
                            // sent as the old and the new sku id.
                            if (afterSkuId == carItem!!.sku_id) {
                                if (carItem!!.status == 0) {
                                    viewList!![0].isClickable = false
                                    viewList!![2].visibility = View.GONE
                                    viewList!![1].visibility = View.GONE
                                    viewList!![2].animation = AnimationUtil.moveToViewBottom()
                                } else {
                                    Toast.makeText(activity, "请重新选择商品选项", Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                (presenter as DJPstImpl).reqChangeSku(
                                    carItem!!.sku_id,
                                    afterSkuId!!
                                )
                            }
                        }
                    }
                }
            } else {
                showToast("请不要重复点击")
            }
        }
    }

    /**
     * Closes the picker and drops the row from carAdapter.list. When type is true, the row at
     * carAtp is patched in place and marked selected. The server supplies its status, id, count
     * and image, and the picker supplies its name and price. Otherwise the whole cart reloads from
     * page 0.
     */
    override fun getChangeSkuRes(data: SucEntity) {
        viewList!![0].isClickable = false
        viewList!![2].visibility = View.GONE
        viewList!![1].visibility = View.GONE
        viewList!![2].animation = AnimationUtil.moveToViewBottom()
        carAdapter!!.list.remove(carItem!!)
        if (data.type) {
            subPrice = data.sum.sub_price
            if (subPrice!!.toDouble() > 0.00) {
                requireView().findViewById<View>(R.id.linearYh).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.linearYh).visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tvYhPrice).text = "优惠￥$subPrice"
            requireView().findViewById<TextView>(R.id.tvTotalPrice).text = "合计:￥" + if (data.sum.sum_sub_price.toDouble() > 0.00) data.sum.sum_sub_price else data.sum.sum_price
            carAdapter!!.ids = data.sum.sku_ids
            val map = listToMap(data.sum.sku_ids_reduce_price)
            carAdapter!!.idMap = map
            carAdapter!!.getDatas()!![carAtp]!!.status = data.status
            carAdapter!!.getDatas()!![carAtp]!!.select = 1
            carAdapter!!.getDatas()!![carAtp]!!.sku_name = changeSkuName!!
            carAdapter!!.getDatas()!![carAtp]!!.sku_id = data.sku_id
            carAdapter!!.getDatas()!![carAtp]!!.cart_num = data.cart_num
            carAdapter!!.getDatas()!![carAtp]!!.prime_price = goodChangePrice!!
            carAdapter!!.getDatas()!![carAtp]!!.url = data.sku_thumb_img
            carAdapter!!.notifyDataSetChanged()
        } else {
            page = 0
            (presenter as DJPstImpl).reqCarList(page, false)
        }
    }

    /**
     * Turns the reduce-price list into a map from sku_id to reduce_price, kept in list order; a
     * repeated sku_id keeps its last price, and an empty list gives an empty map.
     */
    private fun listToMap(list: List<RedPriceEntity>): Map<String, String> {
        val mMap: MutableMap<String, String> = LinkedHashMap()
        for (bean in list) {
            mMap[bean.sku_id] = bean.reduce_price
        }
        return mMap
    }

    override fun onHzsClick(goodItem: GoodItem) {

    }

    /**
     * Opens the store page for the row's merchant with SOURCE 2, and sets AddCar so onResume
     * reloads the cart on return.
     */
    override fun onClickCd(data: CarEntity.CarItem) {
        SPStaticUtils.put("AddCar", "1")
        startActivity(
            Intent(
                requireActivity(),
                StoreCarMainActivity::class.java
            ).putExtra("STOREID", data.merchant_id).putExtra("SOURCE", 2)
        )
    }

    /**
     * A positive cart_count shows as "(3)" for 3; zero or less hides the badge.
     */
    override fun getCarNum(data: CountEntity) {
        if (data.cart_count.toInt() > 0) {
            requireView().findViewById<View>(R.id.tvCarNum).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCarNum)
                .setText("(" + data.cart_count + ")")
        } else {
            requireView().findViewById<View>(R.id.tvCarNum).visibility = View.GONE
        }
    }

    override fun getMainTj(data: EmptyEntity) {

    }

    /**
     * Opens the bottom keypad dialog for one row's quantity. The current text is saved in
     * startNum, so it must parse as an integer. The dialog's keys call click and delete on this
     * fragment, which edit the row's text through tvGoodNum.
     */
    private fun pwdDialog(
        et_pwd: TextView,
        carItem: CarEntity.CarItem,
        holder: CarAdapter.ViewHolder,
        position: Int
    ) {
        startNum = et_pwd.text.toString().toInt()
        tvGoodNum = et_pwd
        builder = CommonNumDialog.Builder(activity, R.style.dialog_parent)
        builder!!.setView(R.layout.dialog_num_keyboard)!!
            .fromBottom()
            .fullWidth()
            .create().show()
        // Blocks the system keyboard on the quantity view, so only the dialog's keypad types into
        // it.
        disableShowSoftInput(et_pwd)
        tvComp = builder!!.getView(R.id.tvComp) as TextView
        tvCancle = builder!!.getView(R.id.tvCancle) as TextView
        // Cancel restores the starting number, scrolls back to the top and closes the dialog.
        tvCancle!!.setOnClickListener {
            et_pwd.text = startNum.toString()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar).scrollTo(0, 0)
            builder!!.dismiss()
        }
        tvComp!!.setOnClickListener {
            // Empty text is replaced by "1" and then read again; a value of 0 shows a toast and
            // leaves the dialog open. Any other value goes out through reqAddNum with "1" as the
            // first flag and an empty operation, unlike the plus and minus buttons.
            goodNum = et_pwd.text.toString()
            if (IsNullOrEmpty.isNullOrEmpty(goodNum)) {
                et_pwd.text = "1"
            }
            goodNum = et_pwd.text.toString()
            if (goodNum!!.toInt() <= 0) {
                showToast("数量不能为0")
                return@setOnClickListener
            }
            Log.e("llllll", et_pwd.text.toString())
            Log.e("llllll", startNum.toString())
            (presenter as DJPstImpl).reqAddNum("1", tvGoodNum!!.text.toString(), carItem.sku_id, "", carItem, holder, position)
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar).scrollTo(0, 0)
            builder!!.dismiss()
        }
        // Key presses on the custom keyboard are routed to click and delete below.
        mCustomerKeyboard = builder!!.getView(R.id.custom_key_board) as CustomerKeyboard?
        mCustomerKeyboard!!.setOnCustomerKeyboardClickListener(this)
    }

    /**
     * On API 10 and below the input type is cleared; later versions call
     * EditText.setShowSoftInputOnFocus(false) by reflection. Any exception from the lookup or the
     * call is caught and ignored.
     */
    fun disableShowSoftInput(et_pwd: TextView) {
        if (Build.VERSION.SDK_INT <= 10) {
            et_pwd.inputType = InputType.TYPE_NULL
        } else {
            try {
                val clsEdit = EditText::class.java
                val method: Method = clsEdit.getMethod(
                    "setShowSoftInputOnFocus",
                    *arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!)
                )
                method.setAccessible(true)
                method.invoke(et_pwd, false)
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Appends a key to the trimmed quantity text, up to four characters: "12" plus "3" gives
     * "123", and at "9999" further keys are ignored. Leading zeros are kept, so "0" then "5" gives
     * "05", which confirm reads as 5.
     */
    override fun click(number: String?) {
        var pwd = tvGoodNum!!.text.toString().trim { it <= ' ' }
        if (pwd.length >= 4) {
            return
        }
        pwd += number
        tvGoodNum!!.text = pwd
    }

    /**
     * Removes the last character of the trimmed text, so "123" becomes "12"; empty text is left as
     * it is.
     */
    override fun delete() {
        val pswLenght = tvGoodNum!!.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(pswLenght)) {
            return
        }
        val subSeq = pswLenght.substring(0, pswLenght.length - 1)
        tvGoodNum!!.text = subSeq
    }
}
