/*
 * Drives a shopping-cart screen made of several parts: a cart list inside the header of a
 * two-column recommendation grid, a bottom bar with total, discount, checkout and delete, a
 * slide-up discount-detail panel, a slide-up spec-change sheet and a numeric keypad dialog for
 * quantities. Taps become presenter requests, and the matching view callbacks (getCarList,
 * getDelGoodInfo, getAddNumInfo, getSkuList, getChangeSkuRes, getCarNum, getCarTjList) rewrite the
 * adapters and summary texts from each reply. Check and edit state live in CarAdapter's datas,
 * list, listXj, listCheck and isEdit, which the fragment changes directly before calling
 * notifyDataSetChanged. The spec sheet and the keypad keep their working values in fragment fields
 * (carItem, carAtp, afterSkuId, tvGoodNum, startNum), so each flow must open before its confirm or
 * key callbacks run.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.os.Build
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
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
import com.blankj.utilcode.util.CacheDiskUtils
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
 * Implements the view side of DJFragmentContract and the click callbacks of ShopAdapter,
 * CarAdapter and CustomerKeyboard, so presenter replies and all list and keypad taps come back to
 * this one instance.
 */
class CarFragment : BaseMvpFragment<DJFragmentContract.DJFragmentView, DJPstImpl>(), DJFragmentContract.DJFragmentView,
    ShopAdapter.OnGoodClickListener, ShopAdapter.OnHzSClickListener, CarAdapter.OnCheckClickListener,
    CustomerKeyboard.CustomerKeyboardClickListener, CarAdapter.OnCdClickListener {

    /**
     * Adapter of the outer recommendation grid; it also holds the header view that contains the
     * cart list, so empty-state lookups go through adapter.header.
     */
    private var adapter: ShopAdapter? = null
    /**
     * Cart rows; created in initView only when an activity is attached, and every later use
     * dereferences it with !!.
     */
    private var carAdapter: CarAdapter? = null
    private var isClickDetail = false
    /**
     * Keypad dialog builder, replaced on each pwdDialog call; its confirm and cancel handlers both
     * dismiss it.
     */
    private var builder: CommonNumDialog.Builder? = null
    /**
     * Rows of the discount-detail panel, refilled from discount_log by the cart, delete, quantity
     * and spec replies.
     */
    private var carMxAdapter: CarMxAdapter? = null
    private var tvComp: TextView? = null
    private var tvCancle: TextView? = null

    //自定义键盘
    private var mCustomerKeyboard: CustomerKeyboard? = null
    /**
     * Quantity TextView of the row being edited through the keypad; click, delete and operate(1)
     * write into it, so pwdDialog must have set it first.
     */
    private var tvGoodNum: TextView? = null
    /**
     * Quantity shown before the keypad opened; cancel and operate(1) put it back.
     */
    private var startNum: Int = 0
    private var isLoadOver = 0

    /**
     * Text read from the quantity view when the keypad's confirm button is pressed.
     */
    private var goodNum: String? = null
    private var isLoadInfo = 0

    /**
     * Cart row whose spec sheet is open; getSkuList and getChangeSkuRes read it with !!, so type 6
     * in the cart onOperate must set it before reqSkuList is sent.
     */
    private var carItem: CarEntity.CarItem? = null

    private var carMxList: MutableList<DisLogEntity>? = null

    /**
     * Sku picked in the spec sheet; reset to an empty string each time the sheet opens and set
     * only from a tag with status 0, so an empty value blocks the confirm button.
     */
    private var afterSkuId: String? = null
    /**
     * Stock limit of the picked sku; confirm refuses when the row's cart_num is above it.
     */
    private var max_amount = 0

    /**
     * Discount amount from the latest reply, kept as text; it must parse as a number, because
     * every update compares it with 0 to show or hide the discount line.
     */
    var subPrice: String? = null

    /**
     * Price of the sku currently picked in the sheet, copied into the row when the server accepts
     * the change.
     */
    private var goodChangePrice: String? = null

    /**
     * Index in carAdapter.datas of the row whose spec is being changed; getChangeSkuRes patches
     * that index, so the rows must not be reordered or removed while the sheet is open.
     */
    private var carAtp = 0

    /**
     * Trimmed name of the sku last tapped in the sheet, written into the row after a successful
     * change.
     */
    private var changeSkuName: String? = null

    private var viewList: List<View>? = null

    /**
     * Cart cursor rather than a page number: it holds last_sku_id from the latest cart reply, and
     * 0 means start from the first row.
     */
    private var page = 0

    /**
     * Last loaded recommendation page; load-more asks for pageTj + 1, and getCarTjList increments
     * it only when the appended batch arrives.
     */
    private var pageTj = 1

    private fun getCache(): CacheDiskUtils = CacheDiskUtils.getInstance()

    companion object {
        fun newInstance(): CarFragment {
            return CarFragment()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_cartwo
    }

    fun setView(view: MutableList<View>) {
        viewList = view
    }


    /**
     * Wires every button of the screen, builds the nested lists and sends the first requests;
     * carAdapter, adapter and its header are all created here before reqCarList and reqTjGoodList
     * go out, because their replies write into them.
     */
    override fun initView(view: View) {
        setAppBarView(requireView().findViewById(R.id.linear))

        // Edit toggle: the button's own label is the mode flag, 编辑 meaning browse mode and 完成
        // meaning edit mode.
        requireView().findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            // The guard shows the toast and stops whenever ToolsUtil().isFastDoubleClick() returns
            // false; the same guard opens most handlers below.
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }

            carAdapter!!.notifyDataSetChanged()

            if (requireView().findViewById<TextView>(R.id.tvEdit).text == "编辑") {
                //设置Adapter的是否是编辑模式的布尔
                carAdapter!!.isEdit = true
                requireView().findViewById<TextView>(R.id.tvEdit).text = "完成"

                // Edit mode swaps the checkout bar linearZC for the delete button.
                requireView().findViewById<View>(R.id.linearZC).visibility = View.GONE

                requireView().findViewById<View>(R.id.tvDel).visibility = View.VISIBLE

                //如果全选中被选中的话，就将所有Item置为全选中
                if (requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected) {
                    // With select-all on, every row gets select = 1, including rows whose status
                    // is not 0.
                    for (item in carAdapter!!.datas) {
                        item.select = 0
                        item.select = 1
                    }
                }


            } else {

                //完成之后，如果是全选状态，将有效的Item置为选中状态
                if (requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected) {
                    // On leaving edit mode with select-all on, only rows with status 0 keep select
                    // = 1; every other status is set back to 0.
                    for (item in carAdapter!!.datas) {
                        item.select = 1
                        //完成后防止失效选中
                        if (item.status != 0) {
                            item.select = 0
                        } else {
                            item.select = 1
                        }

                    }
                }

                carAdapter!!.isEdit = false

                requireView().findViewById<TextView>(R.id.tvEdit).text = "编辑"
                requireView().findViewById<View>(R.id.linearZC).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.tvDel).visibility = View.GONE
            }
        }

        //返回
        requireView().findViewById<ImageView>(R.id.img_back).setOnClickListener {
            requireActivity().finish()
        }

        // An empty click listener makes the bottom bar clickable, so taps on it are consumed
        // instead of reaching the views behind it.
        requireView().findViewById<RelativeLayout>(R.id.relaBottom).setOnClickListener {

        }

        //关闭明细弹出框
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }

            // Closing hides both the detail panel and the dim overlay viewZZ, then plays the
            // slide-down animation.
            requireView().findViewById<View>(R.id.mxLinear).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewZZ).visibility = View.GONE

            requireView().findViewById<LinearLayout>(R.id.mxLinear).setAnimation(AnimationUtil.moveToViewBottom())
        }

        // Tapping the dim overlay closes the panel the same way as the close icon, but without the
        // double-click guard.
        requireView().findViewById<View>(R.id.viewZZ).setOnClickListener {
            requireView().findViewById<View>(R.id.mxLinear).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewZZ).visibility = View.GONE

            requireView().findViewById<LinearLayout>(R.id.mxLinear).setAnimation(AnimationUtil.moveToViewBottom())
        }

        requireView().findViewById<LinearLayout>(R.id.linearYhTwo).setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            // The overlay's new visibility is computed from the panel's state before the panel
            // flips, so both end up visible or both hidden.
            requireView().findViewById<View>(R.id.viewZZ).visibility =
                if (requireView().findViewById<View>(R.id.mxLinear).visibility != View.VISIBLE) View.VISIBLE else View.GONE


            if (requireView().findViewById<View>(R.id.mxLinear).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.mxLinear).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.mxLinear).setAnimation(AnimationUtil.moveToViewBottom())
            } else {
                requireView().findViewById<View>(R.id.mxLinear).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.mxLinear)
                    .setAnimation(AnimationUtil.moveBottomToViewLocation())
            }
        }

        // Select-all posts the ids from testCreateJsonArray(null); the trailing numbers are 3, 2,
        // 2 when select-all is on and 1, 3, 2 when it is off, and in getDelGoodInfo's lx 2 case
        // position 2 clears every row and 3 checks every row.
        requireView().findViewById<RelativeLayout>(R.id.relaAllChenck).setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }

            // A null list gives the JSON text [].
            val jsonIds = testCreateJsonArray(null)
            if (requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected) {

                presenter!!.reqDelCarGood(jsonIds, 1, 3, 2, 2, null)
            } else {
                presenter!!.reqDelCarGood(jsonIds, 1, 1, 3, 2, null)

            }
        }

        // Checkout needs at least one entry in carAdapter.list; it closes the detail panel if it
        // is open, then opens the order-confirm H5 page with the stored TOKEN and source=1.
        requireView().findViewById<TextView>(R.id.tvJs).setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }

            if (carAdapter!!.list.isEmpty()) {
                showToast("您还没有选择商品哦")
                return@setOnClickListener
            }

            if (requireView().findViewById<View>(R.id.mxLinear).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.mxLinear).visibility = View.GONE
                requireView().findViewById<View>(R.id.viewZZ).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.mxLinear).setAnimation(AnimationUtil.moveToViewBottom())
            }




            activity?.let {
                X5WebViewActivity.openH5(
                    it,
                    "https://m.shop.example/orderConfirm?token=" + SPStaticUtils.getString("TOKEN") + "&source=1"
                )
            }
        }

        //删除逻辑
        requireView().findViewById<TextView>(R.id.tvDel).setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }

            //判断删除的集合里面有没有东西，没有东西点击删除提示选择
            if (carAdapter!!.list.isEmpty()) {
                showToast("请选择要删除的商品")
                return@setOnClickListener
            }

            // Deletion posts the sku ids of listCheck, while the emptiness check above reads
            // carAdapter.list; the trailing numbers are 4, 3 with select-all on and 5, 4
            // otherwise, and getDelGoodInfo's lx 3 and 4 cases both remove every listCheck row
            // from datas.
            val jsonIds = testCreateJsonArray(carAdapter!!.listCheck)
            LogUtils.e(jsonIds)
            if (requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected) {
                presenter!!.reqDelCarGood(jsonIds, 1, 2, 4, 3, null)
            } else {
                presenter!!.reqDelCarGood(jsonIds, 2, 2, 5, 4, null)
            }
        }

        // adapter!! below requires that an activity was attached when this ran.
        adapter = activity?.let { ShopAdapter(it, this, this, 2) }
        // Recommendations fill a two-column vertical staggered grid.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)


        requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew).layoutManager = layoutManager

        requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {})

        //添加headerview
        val header = View.inflate(activity, R.layout.car_header, null)
        val recycler = MyRecyclerView(header.context)
        recycler.setScrollEnabled(false)
        header.findViewById<RecyclerView>(R.id.myRecycler).layoutManager = recycler
        val adapterDecoration = RecyclerViewDivider(activity, 1, R.drawable.line, false)
        carAdapter = activity?.let { CarAdapter(1, it, this, this) }
        header.findViewById<RecyclerView>(R.id.myRecycler).layoutManager = recycler

        header.findViewById<RecyclerView>(R.id.myRecycler).addItemDecoration(adapterDecoration)

        header.findViewById<RecyclerView>(R.id.myRecycler)
            .addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(activity))

        header.findViewById<RecyclerView>(R.id.myRecycler).adapter = carAdapter



        adapter!!.header = header

        //添加footview
        val footer = View.inflate(activity, R.layout.car_footer, null)
        adapter!!.footer = footer

        requireView().findViewById<RecyclerView>(R.id.ref_recyclerivew).adapter = adapter


        // The discount-detail rows use a plain vertical list.
        carMxAdapter = activity?.let { CarMxAdapter(it) }
        requireView().findViewById<RecyclerView>(R.id.car_recyclerivew).layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.car_recyclerivew).adapter = carMxAdapter

        // First load: cart from cursor 0, recommendation page 0 with 10 items, and the cart-count
        // badge.
        page = 0

        presenter!!.reqTjGoodList(page, 10, false)

        presenter!!.reqCarList(page, false)

        presenter!!.reqCarNum()

    }

    /**
     * Pull-to-refresh resets both cursors to 0 and reloads cart, recommendations and badge;
     * load-more only fetches recommendations, because the cart pages itself from getCarList.
     */
    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar).setEnableScrollContentWhenLoaded(true)

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar)
            .setOnRefreshListener {
                isClickDetail = false

                page = 0

                pageTj = 0


                presenter!!.reqTjGoodList(pageTj, 10, false)
                presenter!!.reqCarList(page, false)

                presenter!!.reqCarNum()

                // finishRefresh(1000) ends the spinner after a fixed 1000 ms, whether or not the
                // replies have arrived.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar).finishRefresh(1000)
            }

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar)
            .setOnLoadMoreListener {
                presenter!!.reqTjGoodList(pageTj + 1, 10, true)
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar).finishLoadMore(1000)
            }

    }

    //猜你喜欢
    override fun onOperate(goodItem: GoodItem) {
        var stored = SPStaticUtils.getString("TOKEN")

        if (stored.isNotEmpty()) {

            isClickDetail = true

            // POSITION is written just before it is read back as the third reqMainTj argument, so
            // the call always sends the value stored here.
            SPStaticUtils.put("POSITION", "123")

            presenter?.reqMainTj(
                SPStaticUtils.getString("TRACKKEY"),
                0,
                SPStaticUtils.getString("POSITION")
            )

            activity?.let {
                X5WebViewActivity.openH5(
                    it,
                    "https://m.shop.example/goodsDetail?token=" + SPStaticUtils.getString("TOKEN") + "&goods_id=" + goodItem.goods_id
                )
            }
        } else {
            val intent = Intent(context, ZhLogActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * Maps each sku_id to its reduce_price in reply order; a repeated sku_id keeps the later
     * price, so [(a,1),(b,2),(a,3)] gives {a=3, b=2}.
     */
    private fun listToMap(list: List<RedPriceEntity>): Map<String, String> {
        var idMap = LinkedHashMap<String, String>()

        for (data in list) {
            idMap[data.sku_id] = data.reduce_price
        }

        return idMap
    }

    //购物车点击接口
    override fun onOperate(type: Int, item: CarEntity.CarItem, holder: CarAdapter.ViewHolder, position: Int) {

        when (type) {
            //勾选
            0 -> {
                // The toggle sends 3 when the row's icon is checked and 1 when it is not, always
                // with lx 1; getDelGoodInfo's lx 1 case then flips that row's select using the
                // same holder icon.
                val jsonIds = testCreateJsonArray(mutableListOf(item))
                if (holder.imgCheck!!.isSelected) {
                    presenter!!.reqDelCarGood(jsonIds, 2, 3, position, 1, holder)
                } else {
                    presenter!!.reqDelCarGood(jsonIds, 2, 1, position, 1, holder)
                }
            }
            //加
            1 -> {
                // Plus passes "2" and minus "1" as the fourth argument with the first two left
                // empty; pwdDialog uses the opposite layout, sending "1" and the typed count first
                // with an empty fourth.
                presenter!!.reqAddNum("", "", item.sku_id, "2", item, holder, position)
            }
            //减
            2 -> {
                presenter!!.reqAddNum("", "", item.sku_id, "1", item, holder, position)
            }
            //删除
            3 -> {
                val jsonIds = testCreateJsonArray(mutableListOf(item))
                // Single delete uses lx 0, which removes datas[position] in getDelGoodInfo and
                // refreshes the badge.
                presenter!!.reqDelCarGood(jsonIds, 2, 2, position, 0, holder)
            }
            //全选
            4 -> {
                requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected = true
            }
            //取消全选
            5 -> {
                requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected = false
            }
            //更改商品规格
            6 -> {

                //记录当前点击item
                carAtp = position
                carItem = item

                // Requests the spec list for this row's goods_id and current sku_id; getSkuList
                // then builds the sheet from the reply.
                presenter!!.reqSkuList(carItem!!.goods_id,  carItem!!.sku_id)
            }
            //商品详情
            7 -> {
                if (!ToolsUtil().isFastDoubleClick()) {
                    showToast("请不要重复点击")
                    return
                }


                SPStaticUtils.put("POSITION", "123")

                presenter?.reqMainTj(
                    SPStaticUtils.getString("TRACKKEY"),
                    0,
                    SPStaticUtils.getString("POSITION")
                )

                activity?.let {
                    X5WebViewActivity.openH5(
                        it,
                        "https://m.shop.example/goodsDetail?token=" + SPStaticUtils.getString("TOKEN") + "&goods_id=" + item.goods_id
                    )
                }

            }
            //更改数量
            8->{
                // Scroll offset example: a row at y = 1000 px scrolls the refresh layout by 286,
                // and any row with y below 714 scrolls by 0; both keypad buttons scroll back to 0.
                val location = IntArray(2)
                holder.linearItem!!.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                Log.e("lllll", "x是" + x + "},y是" + y)

                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar).scrollTo(0,if (y < 714) 0 else y-714)
                requireView().findViewById<RecyclerView>(R.id.car_recyclerivew).scrollToPosition(position)
                pwdDialog(holder.tvNum!!, item, holder,position)
            }
        }
    }


    /**
     * Serialises each item's sku_id, in order, as a JSON string array through Gson; null or empty
     * input gives [], and items with ids 12 and 7 give ["12","7"].
     */
    fun testCreateJsonArray(list: List<CarEntity.CarItem>?): String {
        val ids = ArrayList<String>()
        if (list != null) {
            for (i in 0..list.size - 1) {
                ids.add(list[i].sku_id)
            }
        }

        val gson2 = Gson()
        val jsonString2 = gson2.toJson(ids)
        return jsonString2
    }


    //相关请求接口
    override fun getCarList(data: CarEntity, isMore: Boolean) {
        this.subPrice = data.sum.sub_price

        // sub_price must parse as a number; above 0 the discount line is shown, for example
        // 优惠￥5.00.
        requireView().findViewById<View>(R.id.linearYhTwo).visibility =
            if (this.subPrice!!.toDouble() > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvYhPriceTwo).text = "优惠￥" + this.subPrice

        isLoadInfo = 1

        carAdapter!!.ids = data.sum.sku_ids
        carAdapter!!.idMap = listToMap(data.sum.sku_ids_reduce_price)
        // The next cursor is this batch's last_sku_id; any non-zero value sends the next request
        // at the end of this method, so batches keep being requested until a reply carries 0.
        page = data.last_sku_id
        isLoadOver = data.over

        // Total uses sum_sub_price when it is above 0 and sum_price otherwise: sum_price 100.00
        // with sum_sub_price 85.00 shows 合计:￥85.00, and with 0 it shows 合计:￥100.00.
        requireView().findViewById<TextView>(R.id.tvTotalPrice).text =
            "合计:￥" + if (data.sum.sum_sub_price.toDouble() > 0) data.sum.sum_sub_price else data.sum.sum_price

        if (isMore) {
            carAdapter!!.addDatas(data.list)

        } else {
            if (data.list.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tvEdit).visibility = View.VISIBLE

                requireView().findViewById<RelativeLayout>(R.id.cardV).visibility = View.VISIBLE

                adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvEdit).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.cardV).visibility = View.GONE


                adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility = View.GONE
            }
            // A fresh first batch clears list, listXj and listCheck before the rows are replaced,
            // so no check state points at rows that are gone.
            carAdapter!!.list.clear()
            carAdapter!!.listXj.clear()
            carAdapter!!.listCheck.clear()
            carAdapter!!.setDatas(data.list)
            carMxAdapter!!.setDatas(data.sum.discount_log)
        }


        if (this.page != 0) {
            presenter!!.reqCarList(page, true)
        }


    }

    /**
     * pageTj moves forward only when a page is appended; a replacing load leaves it at the value
     * the caller set.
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
     * Every reply first refreshes total, discount line, ids, id map and detail rows; lx then picks
     * the row update: 0 removes one row, 1 flips one row's check, 2 flips select-all, and 3 and 4
     * drop the checked rows and leave edit mode.
     */
    override fun getDelGoodInfo(data: DelEntity, position: Int, lx: Int, holder: CarAdapter.ViewHolder?) {
        requireView().findViewById<TextView>(R.id.tvTotalPrice).text =
            "合计:￥" + if (data.sum_sub_price.toDouble() > 0) data.sum_sub_price else data.sum_price

        this.subPrice = data.sub_price

        requireView().findViewById<View>(R.id.linearYhTwo).visibility =
            if (this.subPrice!!.toDouble() > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvYhPriceTwo).text = "优惠￥" + this.subPrice

        carAdapter!!.ids = data.sku_ids
        carAdapter!!.idMap = listToMap(data.sku_ids_reduce_price)
        carMxAdapter!!.setDatas(data.discount_log)

        when (lx) {
            0 -> {

                // datas[position] is read before datas shrinks; removing it from datas first would
                // shift the index and take the wrong row out of list, listXj and listCheck.
                carAdapter!!.list.remove(carAdapter!!.datas[position])
                carAdapter!!.listXj.remove(carAdapter!!.datas[position])
                carAdapter!!.listCheck.remove(carAdapter!!.datas[position])
                carAdapter!!.datas.remove(carAdapter!!.datas[position])

                carAdapter!!.notifyDataSetChanged()


                presenter!!.reqCarNum()
            }
            1 -> {

                // The holder's icon still shows the old state, so a checked icon gives select 0
                // and an unchecked one gives 1.
                carAdapter!!.datas[position].select = if (holder!!.imgCheck!!.isSelected) 0 else 1

                carAdapter!!.notifyDataSetChanged()
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected =
                    !requireView().findViewById<ImageView>(R.id.imgAllCheck).isSelected
                // Here position carries a mode rather than a row index: 2 sets select to 0 on
                // every row and 3 sets it to 1.
                when (position) {
                    //取消全选
                    2 -> {
                        for (item in carAdapter!!.datas) {
                            item.select = 1
                            item.select = 0
                        }
                    }
                    //全选
                    3 -> {

                        for (item in carAdapter!!.datas) {
                            item.select = 0
                            item.select = 1
                        }
                    }
                }

                carAdapter!!.notifyDataSetChanged()
            }
            //删除数据
            3 -> {
                // removeAll drops every row equal to an entry of listCheck, then all three check
                // lists are emptied and the screen returns to browse mode.
                carAdapter!!.datas.removeAll(carAdapter!!.listCheck)
                carAdapter!!.listCheck.clear()
                carAdapter!!.list.clear()
                carAdapter!!.listXj.clear()
                carAdapter!!.isEdit = false
                carAdapter!!.notifyDataSetChanged()
                requireView().findViewById<TextView>(R.id.tvEdit).text = "编辑"
                requireView().findViewById<View>(R.id.linearZC).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.tvDel).visibility = View.GONE

                if (carAdapter!!.datas.isNotEmpty()) {
                    adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tvEdit).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.cardV).visibility = View.GONE

                    adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility = View.GONE
                }

                // Case 3 hides the count badge directly, while case 4 asks the server for a new
                // count instead.
                requireView().findViewById<View>(R.id.tvCarNumtwo).visibility = View.GONE

            }
            //删除数据
            4 -> {

                carAdapter!!.datas.removeAll(carAdapter!!.listCheck)
                carAdapter!!.listCheck.clear()
                carAdapter!!.list.clear()
                carAdapter!!.listXj.clear()
                carAdapter!!.isEdit = false
                carAdapter!!.notifyDataSetChanged()
                requireView().findViewById<TextView>(R.id.tvEdit).text = "编辑"
                requireView().findViewById<View>(R.id.linearZC).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.tvDel).visibility = View.GONE

                if (carAdapter!!.datas.isNotEmpty()) {
                    adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tvEdit).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.cardV).visibility = View.GONE
                    adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility = View.GONE
                }

                presenter!!.reqCarNum()
            }
        }
    }

    /**
     * Status 1 puts startNum back into the quantity view the keypad edited; status 2021 switches
     * the screen to its empty-cart layout and hides the badge.
     */
    override fun operate(status: Int) {
        super.operate(status)
        when (status) {
            1 -> {
                tvGoodNum!!.text = startNum.toString()
            }
            2021 -> {
                requireView().findViewById<TextView>(R.id.tvEdit).visibility = View.GONE

                requireView().findViewById<RelativeLayout>(R.id.cardV).visibility = View.GONE

                adapter!!.header!!.findViewById<RelativeLayout>(R.id.relaEmpty).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.relaCar).visibility = View.GONE
                requireView().findViewById<View>(R.id.tvCarNumtwo).visibility = View.GONE
            }
        }
    }

    /**
     * Updates only the row at position with the server's num and status, then replaces the
     * discount rows, discount line, total, ids and id map; the row redraws through
     * notifyDataSetChanged.
     */
    override fun getAddNumInfo(
        data: DelEntity,
        item: CarEntity.CarItem,
        holder: CarAdapter.ViewHolder,
        type: String,
        position: Int
    ) {
        carAdapter!!.datas[position].cart_num = data.num

        carAdapter!!.datas[position].status = data.status
        carMxAdapter!!.setDatas(data.discount_log)

        this.subPrice = data.sub_price
        requireView().findViewById<View>(R.id.linearYhTwo).visibility =
            if (this.subPrice!!.toDouble() > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvYhPriceTwo).text = "优惠￥" + this.subPrice

        requireView().findViewById<TextView>(R.id.tvTotalPrice).text =
            "合计:￥" + if (data.sum_sub_price.toDouble() > 0) data.sum_sub_price else data.sum_price

        carAdapter!!.ids = data.sku_ids
        carAdapter!!.idMap = listToMap(data.sku_ids_reduce_price)
        carAdapter!!.notifyDataSetChanged()
    }

    /**
     * Shrinks everything from the first dot to the end to 0.7 size: for 12.50 the span covers .50
     * (indices 2 to 5), while 12 comes back unstyled.
     */
    fun changTVsize(value: String): SpannableString {
        val ss_lss = SpannableString(value)
        if (value.contains(".")) {
            ss_lss.setSpan(
                RelativeSizeSpan(0.7f),
                value.indexOf("."),
                value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) //涉及小数点以后的设为0.7倍大小
        }
        return ss_lss
    }

    /**
     * Fills and opens the spec sheet for carItem: image and price start from the current row, tags
     * come from data.attr, and tvSureTwo chooses between closing the sheet, a stock warning and
     * reqChangeSku.
     */
    override fun getSkuList(data: SkuEntity) {
        Glide.with(this)
            .load(carItem!!.url)
            .placeholder(R.mipmap.ash_img)
            .into(requireView().findViewById<ImageView>(R.id.iv_avatarTwo))

        // Cleared so that only a status-0 tag matching the row's current sku_name, or a later tap,
        // can set it.
        afterSkuId = ""

        val tvPriceTwo = requireView().findViewById<TextView>(R.id.tvPriceTwo)
        tvPriceTwo.text = changTVsize(carItem!!.prime_price)

        goodChangePrice = carItem!!.prime_price

        // Collects tag views as getView creates them; the click handler indexes it in step with
        // data.attr, so textList[i] is expected to be the tag for data.attr[i].
        val textList = ArrayList<TextView>()

        val tagAdapter = object : TagAdapter<SkuEntity.AttrItem>(data.attr) {
            override fun getView(parent: FlowLayout?, position: Int, goodTag: SkuEntity.AttrItem?): View? {
                val view = LayoutInflater.from(mActivity).inflate(R.layout.item_tag, parent, false) as TextView
                view.text = goodTag!!.sku_name.trim()


                // Status-0 tags can be picked: the one matching the row's sku_name is highlighted
                // and preselected, the others get the normal style, and tags with any other status
                // are drawn greyed.
                if (goodTag.status == 0) {
                    if (goodTag.sku_name == carItem!!.sku_name) {
                        afterSkuId = goodTag.sku_id
                        max_amount = goodTag.max_amount
                        view.setBackgroundResource(R.drawable.skuback_shaper)
                        view.setTextColor(activity!!.resources.getColor(R.color.white))
                    } else {
                        view.setBackgroundResource(R.drawable.history_shaper)
                        view.setTextColor(activity!!.resources.getColor(R.color.color_555555))
                    }
                } else {
                    view.setBackgroundResource(R.drawable.skunoback_shaper)
                    view.setTextColor(activity!!.resources.getColor(R.color.color_66666630))
                }
                textList.add(view.findViewById(R.id.item_tag))

                return view
            }
        }
        requireView().findViewById<TagFlowLayout>(R.id.tag_goodGgTwo).adapter = tagAdapter

        requireView().findViewById<TagFlowLayout>(R.id.tag_goodGgTwo)
            .setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                    // Taps on tags whose status is not 0 change nothing.
                    if (data.attr[position].status == 0) {
                        Glide.with(this@CarFragment).load(data.attr[position].sku_thumb_img)
                            .placeholder(R.mipmap.ash_img).into(requireView().findViewById<ImageView>(R.id.iv_avatarTwo))

                        afterSkuId = data.attr[position].sku_id
                        max_amount = data.attr[position].max_amount
                        changeSkuName = data.attr[position].sku_name.trim()

                        // Every tag is reset to its base style first, then only the tapped one is
                        // highlighted.
                        for (i in 0..textList.size - 1) {
                            if (data.attr[i].status == 0) {
                                textList[i].setBackgroundResource(R.drawable.history_shaper)
                                textList[i].setTextColor(resources.getColor(R.color.color_555555))
                            } else {
                                textList[i].setBackgroundResource(R.drawable.skunoback_shaper)
                                textList[i].setTextColor(resources.getColor(R.color.color_66666630))
                            }
                        }

                        view!!.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.drawable.skuback_shaper)
                        view.findViewById<TextView>(R.id.item_tag).setTextColor(resources.getColor(R.color.white))

                        goodChangePrice = data.attr[position].prime_price
                        requireView().findViewById<TextView>(R.id.tvPriceTwo).text = changTVsize(goodChangePrice!!)

                    }
                    return false
                }
            })

        // setMaxSelectCount(1) limits the layout's own selection to one tag.
        requireView().findViewById<TagFlowLayout>(R.id.tag_goodGgTwo).setMaxSelectCount(1)

        // relaZzTwo accepts clicks only if it is visible at the moment the sheet is built.
        requireView().findViewById<RelativeLayout>(R.id.relaZzTwo).isClickable =
            if (requireView().findViewById<RelativeLayout>(R.id.relaZzTwo).visibility == View.VISIBLE) true else false

        requireView().findViewById<ImageView>(R.id.imgCloseTwo).setOnClickListener {

            requireView().findViewById<RelativeLayout>(R.id.relaZzTwo).isClickable = false

            requireView().findViewById<View>(R.id.mxLinearTwo).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewZZTwo).visibility = View.GONE

            requireView().findViewById<RelativeLayout>(R.id.mxLinearTwo).setAnimation(AnimationUtil.moveToViewBottom())
        }

        requireView().findViewById<View>(R.id.viewZZTwo).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.mxLinearTwo).visibility = View.VISIBLE

        requireView().findViewById<RelativeLayout>(R.id.mxLinearTwo)
            .setAnimation(AnimationUtil.moveBottomToViewLocation())
        requireView().findViewById<TextView>(R.id.tvSureTwo).setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }

            if(StringUtils.isEmpty(afterSkuId)){
                showToast("请重新选择商品选项")
                return@setOnClickListener
            }


            //库存不足
            if (carItem!!.cart_num > max_amount) {
                Toast.makeText(activity, "该商品库存不足", Toast.LENGTH_SHORT).show()
            } else {

                if(StringUtils.isEmpty(afterSkuId)){
                    showToast("请重新选择商品选项")
                    return@setOnClickListener
                }
                // sku_id没发生改变的情况下需要判断状态，为0隐藏弹框
                if (afterSkuId == carItem!!.sku_id) {
                    if (carItem!!.status == 0) {
                        requireView().findViewById<RelativeLayout>(R.id.relaZzTwo).isClickable = false
                        requireView().findViewById<View>(R.id.mxLinearTwo).visibility = View.GONE
                        requireView().findViewById<View>(R.id.viewZZTwo).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.mxLinearTwo)
                            .setAnimation(AnimationUtil.moveToViewBottom())
                    } else {
                        Toast.makeText(activity, "请重新选择商品选项", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // A different sku is sent as old id then new id; the sheet closes in
                    // getChangeSkuRes.
                    presenter!!.reqChangeSku(carItem!!.sku_id, afterSkuId!!)
                }
            }
        }
    }

    /**
     * Closes the sheet and removes carItem from carAdapter.list; with type true it patches the row
     * at carAtp from the reply plus changeSkuName and goodChangePrice, otherwise it reloads the
     * whole cart from cursor 0.
     */
    override fun getChangeSkuRes(data: SucEntity) {
        requireView().findViewById<RelativeLayout>(R.id.relaZzTwo).isClickable = false
        requireView().findViewById<View>(R.id.mxLinearTwo).visibility = View.GONE
        requireView().findViewById<View>(R.id.viewZZTwo).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.mxLinearTwo).setAnimation(AnimationUtil.moveToViewBottom())

        carAdapter!!.list.remove(carItem!!)

        if (data.type) {
            this.subPrice = data.sum.sub_price

            requireView().findViewById<View>(R.id.linearYhTwo).visibility =
                if (this.subPrice!!.toDouble() > 0) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tvYhPriceTwo).text = "优惠￥" + this.subPrice

            requireView().findViewById<TextView>(R.id.tvTotalPrice).text =
                "合计:￥" + if (data.sum.sum_sub_price.toDouble() > 0) data.sum.sum_sub_price else data.sum.sum_price
            carAdapter!!.ids = data.sum.sku_ids
            carAdapter!!.idMap = listToMap(data.sum.sku_ids_reduce_price)

            carAdapter!!.datas[carAtp].sku_name = changeSkuName!!
            carAdapter!!.datas[carAtp].status = data.status
            carAdapter!!.datas[carAtp].sku_id = data.sku_id
            carAdapter!!.datas[carAtp].cart_num = data.cart_num
            carAdapter!!.datas[carAtp].prime_price = goodChangePrice!!
            carAdapter!!.datas[carAtp].url = data.sku_thumb_img

            carAdapter!!.notifyDataSetChanged()

        } else {

            page = 0

            presenter!!.reqCarList(page, false)

        }
    }

    /**
     * cart_count arrives as text and must parse as an integer; 3 shows (3), while 0 or less hides
     * the badge.
     */
    override fun getCarNum(data: CountEntity) {
        if (data.cart_count.toInt() > 0) {
            requireView().findViewById<View>(R.id.tvCarNumtwo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCarNumtwo).text = "(" + data.cart_count + ")"
        } else {
            requireView().findViewById<View>(R.id.tvCarNumtwo).visibility = View.GONE
        }
    }

    override fun getMainTj(data: EmptyEntity) {
    }


    //自定义键盘实现
    private fun pwdDialog(et_pwd: TextView, item: CarEntity.CarItem, holder: CarAdapter.ViewHolder, position: Int) {
        // The current quantity text must be an integer, or toInt throws before the dialog opens.
        startNum = et_pwd.text.toString().toInt()
        tvGoodNum = et_pwd

        builder = CommonNumDialog.Builder(activity, R.style.dialog_parent)
        builder!!.setView(R.layout.dialog_num_keyboard)!!
            .fromBottom()
            .fullWidth()
            .create()
            .show()


        disableShowSoftInput(et_pwd)

        tvComp = builder!!.getView<TextView>(R.id.tvComp)
        tvCancle = builder!!.getView<TextView>(R.id.tvCancle)


        tvCancle!!.setOnClickListener {
            et_pwd.text = startNum.toString()

            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar).scrollTo(0,0)
            builder!!.dismiss()
        }


        tvComp!!.setOnClickListener {

            //输入为空时默认为1
            goodNum = et_pwd.text.toString()
            if (IsNullOrEmpty.isNullOrEmpty(goodNum)) {
                et_pwd.text = "1"
            }

            goodNum = et_pwd.text.toString()
            // A count of 0 is rejected with a toast and the dialog stays open.
            if (goodNum!!.toInt() <= 0) {
                showToast("数量不能为0")
                return@setOnClickListener
            }


            Log.e("llllll", et_pwd.text.toString())
            Log.e("llllll", startNum.toString())

            // tvGoodNum is the same view as et_pwd here, so this sends the typed count.
            presenter!!.reqAddNum("1", tvGoodNum!!.text.toString(), item.sku_id, "", item, holder, position)

            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCar).scrollTo(0,0)
            builder!!.dismiss()
        }
        mCustomerKeyboard = builder!!.getView<CustomerKeyboard>(R.id.custom_key_board)
        mCustomerKeyboard!!.setOnCustomerKeyboardClickListener(this)

    }

    /**
     * On API level 10 and below the view only loses its input type; on newer levels
     * setShowSoftInputOnFocus(false) is called through reflection, and any exception is ignored,
     * so the dialog still opens.
     */
    fun disableShowSoftInput(et_pwd: TextView) {
        if (Build.VERSION.SDK_INT <= 10) {
            et_pwd.inputType = InputType.TYPE_NULL
        } else {
            try {
                val cls: Class<EditText> = EditText::class.java
                val method: Method = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                method.isAccessible = true
                method.invoke(et_pwd, false)
            } catch (e: Exception) {
            }
        }

    }

    /**
     * Appends a key unless the trimmed text already has 4 characters: 123 plus 4 gives 1234, after
     * which further keys are ignored; an empty field simply takes the key.
     */
    override fun click(number: String) {
        var password: String = tvGoodNum!!.text.toString().trim { it <= ' ' }
        if (!TextUtils.isEmpty(password)) {
            if (password.length >= 4) {
                return
            }
        }

        password += number
        tvGoodNum!!.text = password

    }

    /**
     * Removes the last character of the trimmed text, so 12 becomes 1; an empty field is left as
     * it is.
     */
    override fun delete() {

        var password: String = tvGoodNum!!.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(password) || password.length <= 0) {
            return
        }

        password = password.substring(0, password.length - 1)
        tvGoodNum!!.text = password
    }

    override fun onHzsClick(goodItem: GoodItem) {
    }

    /**
     * Opens StoreCarMainActivity for the row's merchant_id, with SOURCE 2.
     */
    override fun onClickCd(data: CarEntity.CarItem) {
        //店铺点击
        startActivity(
            Intent(requireActivity(),StoreCarMainActivity::class.java).putExtra("STOREID",data.merchant_id).putExtra("SOURCE",2)
        )
    }


}
