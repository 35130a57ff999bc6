/*
 * Shows one store's goods in a two-column list under a store header, with a cart panel, a SKU
 * picker sheet and a share popup on the same screen. Every request goes through the presenter, and
 * the results come back through the StoreMainContract callbacks (getStoreDetail, getStoreList,
 * getCarList and the rest), which update the views and adapters. initView reads the store id and
 * requests the store detail. getStoreDetail then decides whether the goods list loads, and
 * carClick wires up the cart panel and starts the cart load. Fields such as afterSkuId,
 * max_amount, goodSkuNum, carItem and carAtp are shared by a picker's opening callback, its tag
 * taps and its confirm button, so each time a picker opens it overwrites them.
 */
package com.example.jingpinji.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.AnimationUtil
import com.example.jingpinji.api.utils.BitmapReturn
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.utils.dialog.CommonNumDialog
import com.example.jingpinji.api.utils.dialog.CustomerKeyboard
import com.example.jingpinji.api.widget.MyNoScrollRecyclerView
import com.example.jingpinji.api.widget.MyRecyclerView
import com.example.jingpinji.api.widget.RecyclerViewDivider
import com.example.jingpinji.api.widget.ShareStorePopWindow
import com.example.jingpinji.api.widget.StoreGgDialog
import com.example.jingpinji.model.bean.CarEntity
import com.example.jingpinji.model.bean.CountEntity
import com.example.jingpinji.model.bean.DelEntity
import com.example.jingpinji.model.bean.DisLogEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.EmptyIntEntity
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.GoodSkuEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.ShareChanEntity
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.SkuEntity
import com.example.jingpinji.model.bean.StoreDetailEntity
import com.example.jingpinji.model.bean.SucEntity
import com.example.jingpinji.model.contract.StoreMainContract
import com.example.jingpinji.presenter.StoreMainImpl
import com.example.jingpinji.view.adapter.CarAdapter
import com.example.jingpinji.view.adapter.CarMxAdapter
import com.example.jingpinji.view.adapter.ShopCarAdapter
import com.example.jingpinji.view.adapter.StoreMainCarAdapter
import com.example.jingpinji.view.adapter.StoreYhjAdapter
import com.google.gson.Gson
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import com.sylaren.baseui.utils.ToolsUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_storecarmain.*
import kotlinx.android.synthetic.main.header_storemain.view.*

class StoreCarMainActivity : BaseMvpActivity<StoreMainContract.StoreMainView, StoreMainImpl>(), StoreMainContract.StoreMainView, ShopCarAdapter.OnGoodClickListener, CustomerKeyboard.CustomerKeyboardClickListener, ShopCarAdapter.OnHzSClickListener, CarAdapter.OnCheckClickListener, CarAdapter.OnCdClickListener {
    // Layout that supplies the synthetic views used throughout: the goods list, the cart panel
    // views and the SKU sheet views.
    override fun getLayoutId(): Int {
        return R.layout.activity_storecarmain
    }

    // Page number of the goods list. It starts at 1, a refresh sets it back to 1, and getStoreList
    // advances it only when a load-more result arrives.
    private var page = 1
    // getGoodSkuList sets this back to 1 each time it opens the sheet. After that, the minus and
    // plus buttons keep it between 1 and max_amount.
    private var goodSkuNum = 1//商品数量
    // Sent with every store-list request; it stays empty unless the COUPONID extra is present.
    private var coupon_id = ""
    // Almost every request reads this through merchant_id!!, so the screen needs a STOREID extra;
    // without one those calls throw.
    private var merchant_id: String? = null//店铺id
    var sharePopWindow: ShareStorePopWindow? = null
    private var tvCancle: TextView? = null
    private var tvComp: TextView? = null
    // The last store detail received. The share button does nothing until it is set, and showPop
    // takes the store name, intro and picture from it.
    private var entity: StoreDetailEntity? = null
    // Trimmed name of the last tag tapped in either picker; getChangeSkuRes writes it into the
    // changed cart row.
    private var changeSkuName: String? = null
    private var adapter: ShopCarAdapter? = null
    // SKU chosen in the open picker. An empty value means nothing is chosen yet, and it blocks the
    // quantity buttons and the add-to-cart confirm.
    private var afterSkuId: String? = null
    private val adapterCarMain: StoreMainCarAdapter by lazy { StoreMainCarAdapter(this) }
    // Height of the store header, refreshed on every layout pass of the header and used as the
    // reference for the title bar fade.
    private var headHeight = 0
    private var source = 0//来源
    private var ggContent = ""
    var subPrice: String? = null
    // Cart cursor. A value of 0 asks for the first chunk; otherwise it holds the previous
    // response's last_sku_id, and getCarList keeps requesting more while it is non-zero.
    private var pageCar = 0
    private var carAdapter: CarAdapter? = null
    private var carMxAdapter: CarMxAdapter? = null
    // Copy of the cart response's over value, stored on each getCarList call.
    private var isLoadOver: Int = 0
    private var goodItem: GoodItem? = null
    private var zb_version = ""
    // Index in carAdapter.datas of the row whose SKU is being changed; getChangeSkuRes patches
    // that row in place.
    private var carAtp = 0
    // Six items with an empty goods_id, shown before the first list response arrives; onOperate
    // turns away taps on them because their goods_id is empty. The later cast to ArrayList works
    // because mutableListOf builds an ArrayList.
    private val lists: MutableList<GoodItem> = mutableListOf(
            GoodItem("示例商城商品", "", "", "", GoodItem.MerchantInfo("", ""), 1, 0, mutableListOf(""), ArrayList(),
                    mutableListOf(""), mutableListOf(""),0,"","","",""),
            GoodItem("示例商城商品", "", "", "", GoodItem.MerchantInfo("", ""), 1, 0, mutableListOf(""), ArrayList(),
                    mutableListOf(""), mutableListOf(""),0,"","","",""),
            GoodItem("示例商城商品", "", "", "", GoodItem.MerchantInfo("", ""), 1, 0, mutableListOf(""), ArrayList(),
                    mutableListOf(""), mutableListOf(""),0,"","","",""),
            GoodItem("示例商城商品", "", "", "", GoodItem.MerchantInfo("", ""), 1, 0, mutableListOf(""), ArrayList(),
                    mutableListOf(""), mutableListOf(""),0,"","","",""),
            GoodItem("示例商城商品", "", "", "", GoodItem.MerchantInfo("", ""), 1, 0, mutableListOf(""), ArrayList(),
                    mutableListOf(""), mutableListOf(""),0,"","","",""),
            GoodItem("示例商城商品", "", "", "", GoodItem.MerchantInfo("", ""), 1, 0, mutableListOf(""), ArrayList(),
                    mutableListOf(""), mutableListOf(""),0,"","","",""))

    // Built again on every notice tap in showExit.
    lateinit var dialogGg: StoreGgDialog
    // The order of steps matters here. The header has to be attached to adapter before
    // getStoreDetail can reach its views, and the store detail request is sent before carClick
    // starts the cart load.
    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_sec))
        setAppBarView(findViewById<LinearLayout>(R.id.linearBack))

        // Without STOREID, merchant_id stays null and the later merchant_id!! calls throw.
        if (intent.hasExtra("STOREID")) {
            merchant_id = intent.getStringExtra("STOREID")
        }
        if (intent.hasExtra("COUPONID")) {
            // The string template turns a null extra into the literal text "null".
            coupon_id = "${intent.getStringExtra("COUPONID")}"
        }
        if (intent.hasExtra("SOURCE")) {
            // Passed unchanged into every store-list request; defaults to 0.
            source = intent.getIntExtra("SOURCE", 0)
        }
        adapter = ShopCarAdapter(this, this, this)
        storeRecyclerivew!!.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        storeRecyclerivew.addItemDecoration(StoreCarMainActivityInitView2())
        // Inflated without a parent, so adapter adds it to the list as its header row.
        val header = View.inflate(this, R.layout.header_storemain, null)
        // Updates headHeight after every layout of the header, so the fade always uses the current
        // header height.
        header.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> headHeight = v.height }
        //店铺优惠券
        val layoutManager = GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false)
        header.recyclerYhj.layoutManager = layoutManager
        header.recyclerYhj.adapter = yhjAdapter
        // Shows ggContent, which stays empty until getStoreDetail fills it.
        header.linear_tg.setOnClickListener {
            showExit(ggContent)
        }
        header.relaStoreHeader.setOnClickListener {
            startActivity(Intent(this, ShopDetailActivity::class.java).putExtra("STOREID", merchant_id))
        }
        // Header and footer are attached before the adapter is set on the list, so the first
        // layout already includes them.
        adapter!!.setHeader(header)
        val footer = View.inflate(this, R.layout.main_footer, null)
        adapter!!.setFooter(footer)
        storeRecyclerivew.adapter = adapter
        // The six initial items stay on screen until getStoreList replaces them.
        adapter!!.setDatas(lists as ArrayList<GoodItem>)
        storeRefreshLayout.setEnableScrollContentWhenLoaded(true)//是否在加载完成时滚动列表显示新的内容
        // Reloads page 1 and the store detail. getStoreDetail also requests the list when
        // close_status is 0 or 1, so one refresh can send two list requests for page 1.
        storeRefreshLayout.setOnRefreshListener {
            page = 1
            presenter!!.reqStoreList(coupon_id, source, merchant_id!!, page, "", 20, false)
            presenter!!.reqStoreDetail(merchant_id!!)
            // Ends the refresh state with a fixed 1000 argument, whether or not the responses have
            // arrived.
            storeRefreshLayout.finishRefresh(1000)
        }
        storeRefreshLayout.setOnLoadMoreListener {
            // page moves forward only when the requested page arrives.
            presenter!!.reqStoreList(coupon_id, source, merchant_id!!, page + 1, "", 20, true)
            storeRefreshLayout.finishLoadMore(1000)
        }
        //背景滑动渐变
        storeRecyclerivew.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Sets the alpha of the title bar and store bar from the estimated scroll offset,
            // using the header height as the reference point.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val scollyheight: Int = getscollyheight(true, headHeight)
                Log.e("lllll", "$scollyheight   $headHeight")
                // Worked example with headHeight 400: an offset of exactly 400 gives 0; 440 gives
                // 1.1 − 1 = 0.1; 480 gives 0.2; anything above 480 (ratio over 1.2) gives 1.
                var alpha: Float = if (scollyheight == headHeight) {
                    0f
                } else {
                    if (scollyheight / (headHeight * 1f) > 1.2) {
                        1f
                    } else {
                        scollyheight / (headHeight * 1f) - 1F
                    }
                }
                ll_title_sec.alpha = alpha
                linearStore.alpha = alpha
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        imgStoreback.setOnClickListener {
            finish()
        }
        imgSearchIcon.setOnClickListener {
            // Opens the search screen with TZFLAG 5 and this store's id.
            val intent = Intent(this, MainSearchActivity::class.java).putExtra("TZFLAG", 5).putExtra("merchant_id", merchant_id)
            startActivity(intent)
        }
        imgShareIcon.setOnClickListener {
            // Users without a saved TOKEN are sent to the login screen and no share request is
            // made.
            val isEmpty = IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))
            //没登录先登录
            if (isEmpty) {
                startActivity(Intent(this, ZhLogActivity::class.java))
                return@setOnClickListener
            }
            // Version of the package named in the lookup, sent with the share request. If that
            // package is missing, the exception is printed and zb_version keeps its previous
            // value, which is empty at first.
            var packageInfo: PackageInfo?
            try {
                packageInfo = packageManager.getPackageInfo("com.cloudLedger.speed", 0)
                Log.e("version", packageInfo.versionName)
                zb_version = packageInfo.versionName!!
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Sent only after store detail has arrived; the response comes back through
            // getShareContent.
            entity?.let { presenter!!.reqShareContent(10, merchant_id!!, it.store_name, zb_version) }

        }
        //未营业遮罩，点击吞噬
        relaNoOpen.setOnClickListener {

        }
        //点击吞噬
        relaDpDialog.setOnClickListener {

        }
        // Hides the closing-notice layer that getStoreDetail shows for close_status 1.
        tvKnow.setOnClickListener {
            relaDpDialog.visibility = View.GONE
        }
        // The goods list is not requested here; getStoreDetail requests it once the store's close
        // status is known.
        presenter!!.reqStoreDetail(merchant_id!!)
        carClick()
    }

    // Reloads the cart after returning from a goods page opened by onOperate, which sets the
    // AddStoreCar flag to "1".
    override fun onResume() {
        super.onResume()
        if (SPStaticUtils.getString("AddStoreCar", "0") == "1") {
            //表示是加车操作
            if (relaEmpty != null) {
                SPStaticUtils.put("AddStoreCar", "0")
                // Resets the cart cursor so the reload starts from the first chunk instead of
                // continuing a chain.
                pageCar = 0
                presenter!!.reqCarList(true, merchant_id!!, 1, pageCar, false)
                presenter!!.reqCarNum(merchant_id!!)
            }
        }
    }

    // Builds a new notice dialog each time; its confirm callback only dismisses it.
    private fun showExit(ggContent: String) {
        dialogGg = StoreGgDialog(this, R.style.MyDialog, R.layout.store_ggdialog, ggContent)
        dialogGg.showChooseDialog {
            dialogGg.dismiss()
        }
        dialogGg.show()
    }

    // Sets up the cart panel: the cart rows, the discount detail sheet, the open/close toggles,
    // select-all and checkout. It then starts the first cart load and the cart count request.
    private fun carClick() {
        myMainRecycler.setLayoutManager(LinearLayoutManager(this))
        val header = View.inflate(this, R.layout.storecar_header, null)
        // This MyRecyclerView is used as the layout manager of the header's inner list, with
        // setScrollEnabled(false), so the outer list handles scrolling.
        val myRecyclerView = MyRecyclerView(header.context)
        myRecyclerView.setScrollEnabled(false)
        header.findViewById<RecyclerView>(R.id.myRecycler).layoutManager = myRecyclerView
        val divider = RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.line, false)
        // This activity is passed in as the listeners, so row actions come back through
        // onOperate(type, …) and onClickCd.
        carAdapter = CarAdapter(2, this, this, this)
        header.findViewById<RecyclerView>(R.id.myRecycler).layoutManager = myRecyclerView
        header.findViewById<RecyclerView>(R.id.myRecycler).addItemDecoration(divider)
        header.findViewById<RecyclerView>(R.id.myRecycler).adapter = carAdapter
        // The cart rows live inside the header of adapterCarMain, not in adapterCarMain's own
        // items.
        adapterCarMain.setHeader(header)
        myMainRecycler.adapter = adapterCarMain
        // Opens or closes the discount detail sheet, with viewMX as its backdrop.
        linearYh.setOnClickListener {
            // This handler and the others guarded the same way go on only when
            // ToolsUtil().isFastDoubleClick() returns true; otherwise they show a toast and stop.
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            // viewMX is set from linearMX's state before linearMX flips, so the backdrop ends up
            // matching the sheet's new state.
            viewMX.visibility = if (linearMX.visibility != View.VISIBLE) View.VISIBLE else View.GONE
            if (linearMX.visibility == View.VISIBLE) {
                linearMX.visibility = View.GONE
                linearMX.setAnimation(AnimationUtil.moveToViewBottom())
            } else {
                linearMX.visibility = View.VISIBLE
                linearMX.setAnimation(AnimationUtil.moveBottomToViewLocation())
            }
        }
        // Closes the discount detail sheet and its backdrop together.
        imgCloseMX.setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            linearMX.visibility = View.GONE
            viewMX.visibility = View.GONE
            linearMX.setAnimation(AnimationUtil.moveToViewBottom())
        }
        // The empty listener makes the backdrop take taps, so they do not reach the page beneath
        // it.
        viewCartList.setOnClickListener { }

        // Closes the cart list sheet and its backdrop.
        imgCarClose.setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            viewCartList.visibility = View.GONE
            mxLinearCartList.visibility = View.GONE
            mxLinearCartList.setAnimation(AnimationUtil.moveToViewBottom())
        }
        // Opens or closes the cart list sheet; the backdrop is computed before the flip, in the
        // same way as the discount sheet.
        relaCarLogo.setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            viewCartList.visibility = if (mxLinearCartList.visibility != View.VISIBLE) View.VISIBLE else View.GONE
            if (mxLinearCartList.visibility == View.VISIBLE) {
                mxLinearCartList.visibility = View.GONE
                mxLinearCartList.setAnimation(AnimationUtil.moveToViewBottom())
            } else {
                mxLinearCartList.visibility = View.VISIBLE
                mxLinearCartList.setAnimation(AnimationUtil.moveBottomToViewLocation())
            }

        }
        //全选点击
        relaAllChenck.setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            // With null, testCreateJsonArray returns "[]", so the select-all request carries no
            // sku ids.
            val stringToStringMap: String = testCreateJsonArray(null)
            // The selected and unselected states send 3, 2 and 1, 3 in these argument slots.
            // getDelGoodInfo's select-all branch then switches on position values 2 and 3.
            if (imgAllCheck.isSelected) {
                presenter!!.reqDelCarGood(merchant_id!!, stringToStringMap, 1, 3, 2, 2, null)
            } else {
                presenter!!.reqDelCarGood(merchant_id!!, stringToStringMap, 1, 1, 3, 2, null)
            }
        }
        // Checkout: it needs at least one entry in carAdapter.list, closes the SKU sheet if it is
        // open, then opens the order confirmation page.
        tvJs.setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            if (carAdapter!!.list.isEmpty()){
                showToast("您还没有选择商品哦")
                return@setOnClickListener
            }
            var lx = mxLinear.visibility
            if (lx == View.VISIBLE) {
                mxLinear.visibility = View.GONE
                viewZZ.visibility = View.GONE
                mxLinear.setAnimation(AnimationUtil.moveToViewBottom())
            }
            // Only the saved token and a source value go into the page address; the cart selection
            // is not sent from here.
            X5WebViewActivity.openH5(this,"https://m.mall.example/orderConfirm?token=${SPStaticUtils.getString("TOKEN")}&source=2")

        }
        // Discount detail list. Every cart response replaces its rows with the latest
        // discount_log.
        carMxAdapter = CarMxAdapter(this)
        car_recyclerivew.layoutManager = LinearLayoutManager(this)
        car_recyclerivew.adapter = carMxAdapter
        // First cart load, starting at cursor 0; getCarList then requests the remaining chunks.
        pageCar = 0
        presenter!!.reqCarList(true, merchant_id!!, 1, pageCar, false)
        presenter!!.reqCarNum(merchant_id!!)
    }

    //把sku_id列表转成Json数组字符串
    fun testCreateJsonArray(list: MutableList<CarEntity.CarItem>?): String {
        // A null list gives an empty array, so the result is "[]". Two items with sku_id a and b
        // give ["a","b"].
        val ids = ArrayList<String>()
        list?.indices?.forEach {
            ids.add(list[it].sku_id)
        }
        val gson = Gson()
        return gson.toJson(ids)
    }

    // Estimates how far the goods list has scrolled by assuming every row before the first fully
    // visible one is as tall as that row.
    private fun getscollyheight(hashead: Boolean, headerheight: Int): Int {
        val layoutmanager = storeRecyclerivew!!.layoutManager as StaggeredGridLayoutManager
        // Takes only the first span's entry of the two-column grid; the value is -1 when no item
        // is fully visible.
        val position = layoutmanager.findFirstCompletelyVisibleItemPositions(null)[0]
        if (position > -1) {
            val firstvisiablechildview = layoutmanager.findViewByPosition(position)
            val itemheight = firstvisiablechildview!!.height
            val scollyheight: Int
            return if (hashead) {
                // Example: header 400, row height 300, first fully visible row at position 2 with
                // top 50 gives 300 × 2 + 400 − 50 = 950.
                scollyheight = itemheight * position + headerheight - firstvisiablechildview.top
                scollyheight
            } else {
                scollyheight = itemheight * position - firstvisiablechildview.top
                scollyheight
            }
        }
        // Falls back to 0 when no item is fully visible.
        return 0
    }

    // Presenter errors get no handling on this screen.
    override fun onError() {
    }

    // Goods row tap: it marks the cart for reload on resume, sends a tracking call and opens the
    // goods detail page.
    override fun onOperate(goodItem: GoodItem) {
        if (!ToolsUtil().isFastDoubleClick()) {
            showToast("请不要重复点击")
            return
        }
        // Rows whose goods_id is empty, such as the six initial items, show a network toast
        // instead of opening a page.
        if (goodItem.goods_id == "") {
            showToast("请检查网络")
            return
        }
        SPStaticUtils.put("AddStoreCar", "1")//标记为可以加车
        //商品订单埋点
        SPStaticUtils.put("POSITION", "123")
        // Sends the saved TRACKKEY along with the POSITION value stored just above.
        presenter?.reqMainTj( SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
        X5WebViewActivity.openH5(this,"https://m.mall.example/goodsDetail?token=${SPStaticUtils.getString("TOKEN")}&goods_id=${goodItem.goods_id}")
    }

    // Stores the tapped item so getGoodSkuList can read its price, then requests its SKU list.
    override fun onHzsClick(goodItem: GoodItem) {
        this.goodItem = goodItem
        presenter!!.reqGoodSkuList(goodItem.goods_id)
    }

    // Created when the activity is constructed, so it already exists when initView attaches it. A
    // coupon tap sends the coupon id and row position, and getCouponRes gets that position back.
    val yhjAdapter: StoreYhjAdapter = StoreYhjAdapter(this) { position, data ->
        presenter?.reqLqCoupon(data.coupon_id, position)
    }

    // When isMore is false the whole list is replaced; when it is true, results are appended and
    // page moves forward by one.
    override fun getStoreList(goods: GoodsEntity, isMore: Boolean) {
        if (!isMore) {
            if (goods.list.isEmpty()) {
                // An empty first page clears the list, including the six initial items, and shows
                // the empty layer.
                adapter!!.clear()
                relaEmpty.visibility = View.VISIBLE
            } else {
                relaEmpty.visibility = View.GONE
                adapter!!.setDatas(goods.list as java.util.ArrayList<GoodItem>)
            }
        } else {
            page++
            adapter!!.addPbDatas(goods.list as java.util.ArrayList<GoodItem>)
        }
    }

    // Fills the header (notice, coupons, activity, name, score, picture) and the star row, then
    // uses close_status to decide whether the goods list loads.
    override fun getStoreDetail(storeDetailEntity: StoreDetailEntity) {
        entity = storeDetailEntity
        //店铺公告
        adapter!!.header!!.findViewById<RelativeLayout>(R.id.linear_tg).visibility = if (storeDetailEntity.roll.merchant_roll_status == 1) View.VISIBLE else View.GONE
        // The text is also kept in ggContent so the notice tap can show it in full.
        adapter!!.header!!.findViewById<TextView>(R.id.myTextView).text = storeDetailEntity.roll.merchant_roll
        ggContent = storeDetailEntity.roll.merchant_roll
        //优惠券
        adapter!!.header!!.findViewById<MyNoScrollRecyclerView>(R.id.recyclerYhj).visibility = if (storeDetailEntity.coupon.isEmpty()) View.GONE else View.VISIBLE
        // Coupon rows are replaced even when the list is empty; the row is just hidden in that
        // case.
        yhjAdapter.setDatas(storeDetailEntity.coupon as java.util.ArrayList<StoreDetailEntity.CouponInfo>)
        //活动
        adapter!!.header!!.findViewById<LinearLayout>(R.id.linearHd).visibility = if (storeDetailEntity.activity_name.isEmpty()) View.GONE else View.VISIBLE
        adapter!!.header!!.findViewById<TextView>(R.id.tvActContent).text = storeDetailEntity.activity_name
        tvStoreListName.text = storeDetailEntity.store_name
        tvScore.text = storeDetailEntity.score_info.score

        // Skips loading the picture when the synthetic lookup finds no imgPic.
        imgPic?.let {
            Glide.with(this).load(storeDetailEntity.store_pic)
                    .placeholder(R.mipmap.dian_tou).into(it)
        }
        // Values 0 and 1 load the current page of goods, 1 with a closing notice. Value 2 covers
        // the page with the not-open layer and loads nothing. Any other value changes nothing.
        when (storeDetailEntity.close_status) {
            0 -> {
                relaNoOpen.visibility = View.GONE
                relaDpDialog.visibility = View.GONE
                presenter!!.reqStoreList(coupon_id, source, merchant_id!!, page, "", 20, false)
            }
            1 -> {
                //提示信息问题
                relaNoOpen.visibility = View.GONE
                relaDpDialog.visibility = View.VISIBLE
                // Builds the notice text from close_ts exactly as the server sends it.
                tvHbSm.text = "该商家已通过关店审核\n将于" + storeDetailEntity.close_ts + "关闭，请知晓"
                presenter!!.reqStoreList(coupon_id, source, merchant_id!!, page, "", 20, false)
            }
            2 -> {
                relaNoOpen.visibility = View.VISIBLE
                relaDpDialog.visibility = View.GONE
            }
        }
        // Only the stars up to the level (rounded up) are made visible; the rest keep the
        // visibility the layout gives them. For example, "2.5" shows three stars, the third half
        // filled. Any other string changes no star.
        when (storeDetailEntity.level) {
            "1" -> {
                //一颗星
                imgStoreOne.visibility = View.VISIBLE
                imgStoreOne.setImageResource(R.mipmap.stars)
                imgStoreTwo.setImageResource(R.mipmap.stars_hui)
                imgStoreThree.setImageResource(R.mipmap.stars_hui)
                imgStoreFour.setImageResource(R.mipmap.stars_hui)
                imgStoreFive.setImageResource(R.mipmap.stars_hui)
            }
            "2" -> {
                imgStoreOne.visibility = View.VISIBLE
                imgStoreTwo.visibility = View.VISIBLE
                imgStoreOne.setImageResource(R.mipmap.stars)
                imgStoreTwo.setImageResource(R.mipmap.stars)
                imgStoreThree.setImageResource(R.mipmap.stars_hui)
                imgStoreFour.setImageResource(R.mipmap.stars_hui)
                imgStoreFive.setImageResource(R.mipmap.stars_hui)

            }
            "3" -> {
                imgStoreOne.visibility = View.VISIBLE
                imgStoreTwo.visibility = View.VISIBLE
                imgStoreThree.visibility = View.VISIBLE
                imgStoreOne.setImageResource(R.mipmap.stars)
                imgStoreTwo.setImageResource(R.mipmap.stars)
                imgStoreThree.setImageResource(R.mipmap.stars)
                imgStoreFour.setImageResource(R.mipmap.stars_hui)
                imgStoreFive.setImageResource(R.mipmap.stars_hui)
            }
            "4" -> {
                imgStoreOne.visibility = View.VISIBLE
                imgStoreTwo.visibility = View.VISIBLE
                imgStoreThree.visibility = View.VISIBLE
                imgStoreFour.visibility = View.VISIBLE
                imgStoreOne.setImageResource(R.mipmap.stars)
                imgStoreTwo.setImageResource(R.mipmap.stars)
                imgStoreThree.setImageResource(R.mipmap.stars)
                imgStoreFour.setImageResource(R.mipmap.stars)
                imgStoreFive.setImageResource(R.mipmap.stars_hui)
            }
            "5" -> {
                imgStoreOne.visibility = View.VISIBLE
                imgStoreTwo.visibility = View.VISIBLE
                imgStoreThree.visibility = View.VISIBLE
                imgStoreFour.visibility = View.VISIBLE
                imgStoreFive.visibility = View.VISIBLE
                imgStoreOne.setImageResource(R.mipmap.stars)
                imgStoreTwo.setImageResource(R.mipmap.stars)
                imgStoreThree.setImageResource(R.mipmap.stars)
                imgStoreFour.setImageResource(R.mipmap.stars)
                imgStoreFive.setImageResource(R.mipmap.stars)
            }
            "0.5" -> {
                imgStoreOne.visibility = View.VISIBLE
                imgStoreOne.setImageResource(R.mipmap.stars_ban)
                imgStoreTwo.setImageResource(R.mipmap.stars_hui)
                imgStoreThree.setImageResource(R.mipmap.stars_hui)
                imgStoreFour.setImageResource(R.mipmap.stars_hui)
                imgStoreFive.setImageResource(R.mipmap.stars_hui)
            }
            "1.5" -> {
                imgStoreOne.visibility = View.VISIBLE
                imgStoreTwo.visibility = View.VISIBLE
                imgStoreOne.setImageResource(R.mipmap.stars)
                imgStoreTwo.setImageResource(R.mipmap.stars_ban)
                imgStoreThree.setImageResource(R.mipmap.stars_hui)
                imgStoreFour.setImageResource(R.mipmap.stars_hui)
                imgStoreFive.setImageResource(R.mipmap.stars_hui)
            }
            "2.5" -> {
                imgStoreOne.visibility = View.VISIBLE
                imgStoreTwo.visibility = View.VISIBLE
                imgStoreThree.visibility = View.VISIBLE
                imgStoreOne.setImageResource(R.mipmap.stars)
                imgStoreTwo.setImageResource(R.mipmap.stars)
                imgStoreThree.setImageResource(R.mipmap.stars_ban)
                imgStoreFour.setImageResource(R.mipmap.stars_hui)
                imgStoreFive.setImageResource(R.mipmap.stars_hui)

            }
            "3.5" -> {
                imgStoreOne.visibility = View.VISIBLE
                imgStoreTwo.visibility = View.VISIBLE
                imgStoreThree.visibility = View.VISIBLE
                imgStoreFour.visibility = View.VISIBLE
                imgStoreOne.setImageResource(R.mipmap.stars)
                imgStoreTwo.setImageResource(R.mipmap.stars)
                imgStoreThree.setImageResource(R.mipmap.stars)
                imgStoreFour.setImageResource(R.mipmap.stars_ban)
                imgStoreFive.setImageResource(R.mipmap.stars_hui)
            }
            "4.5" -> {
                imgStoreOne.visibility = View.VISIBLE
                imgStoreTwo.visibility = View.VISIBLE
                imgStoreThree.visibility = View.VISIBLE
                imgStoreFour.visibility = View.VISIBLE
                imgStoreFive.visibility = View.VISIBLE
                imgStoreOne.setImageResource(R.mipmap.stars)
                imgStoreTwo.setImageResource(R.mipmap.stars)
                imgStoreThree.setImageResource(R.mipmap.stars)
                imgStoreFour.setImageResource(R.mipmap.stars)
                imgStoreFive.setImageResource(R.mipmap.stars_ban)
            }
        }
    }

    // Price of the chosen SKU. It starts from the item's or cart row's price and follows tag taps;
    // getChangeSkuRes copies it into the cart row.
    private var goodChangePrice: String? = null
    // Upper bound for the quantity plus button, and the stock limit checked when a cart row's SKU
    // changes.
    private var max_amount = 0
    // Opens the add-to-cart sheet for a goods item: it resets the quantity, shows the picture and
    // price, builds the SKU tags and wires the quantity and confirm buttons for this item.
    override fun getGoodSkuList(data: GoodSkuEntity) {
        goodSkuNum = 1
        tvGoodShowNum.text = "$goodSkuNum"
        tvSkuSure.visibility = View.VISIBLE
        linearAddCar.visibility = View.GONE
        tvScoreSign.visibility = View.VISIBLE
        relaGoodAddOrJian.visibility = View.VISIBLE

        Glide.with(this).load(data.goods.goods_img)
                .placeholder(R.mipmap.ash_img).into(imgStoreGoodPic)

        tvScoreSign.text = "学分可抵扣" + data.goods.exchange_money + "元"
        // Overrides the VISIBLE set above: the credit line is hidden when exchange_money is
        // exactly "0".
        tvScoreSign.visibility = if (data.goods.exchange_money != "0") View.VISIBLE else View.GONE

        //售价
        tvSkuPrice.text = changTVsize(data.goods.price)
        // Needs goodItem to be set by onHzsClick before this response arrives.
        goodChangePrice = goodItem!!.price
        //是否有没有属性，有属性就让他选择
        if (data.goods.attr[0].sku_name.isEmpty()) {
            //代表没有属性 默认id
            afterSkuId = data.goods.attr[0].sku_id
            tag_goodGg.visibility = View.GONE
            tvSx.visibility = View.GONE
            // Only the no-attribute case sets max_amount here. With attributes, max_amount keeps
            // its previous value and afterSkuId stays empty until a tag is tapped. Reading attr[0]
            // needs at least one entry.
            max_amount = data.goods.max_amount.toInt()
        } else {
            //代表有属性
            tvSx.visibility = View.VISIBLE
            tag_goodGg.visibility = View.VISIBLE
            afterSkuId = ""//开始为空
        }
        // Collects each tag's text view in creation order, so the tap handler can repaint every
        // tag by attr position.
        val textList = ArrayList<View>()
        val adapter: TagAdapter<GoodSkuEntity.SkuItemEntity.AttrItem> = object : TagAdapter<GoodSkuEntity.SkuItemEntity.AttrItem>(data.goods.attr) {
            override fun getView(parent: FlowLayout, position: Int, attrItem: GoodSkuEntity.SkuItemEntity.AttrItem): View {
                val tv = LayoutInflater.from(mActivity).inflate(R.layout.item_tag, parent, false) as TextView
                tv.text = attrItem.sku_name.trim()
                // In this picker a status of 1 marks a tag that can be chosen; getSkuList treats
                // status 0 that way instead.
                if (attrItem.status== 1) {
                    tv.setBackgroundResource(R.drawable.history_shaper)
                    tv.setTextColor(resources.getColor(R.color.color_555555))
                } else {
                    tv.setBackgroundResource(R.drawable.skunoback_shaper)
                    tv.setTextColor(resources.getColor(R.color.color_66666630))

                }
                textList.add(tv.findViewById(R.id.item_tag))
                return tv
            }
        }
        tag_goodGg.setAdapter(adapter)
        // Returns false in every case. Only taps on status 1 tags change afterSkuId, max_amount,
        // the price and the picture; taps on other tags change nothing.
        tag_goodGg.setOnTagClickListener { view, position, parent ->
                //如果有库存
                if (data.goods.attr[position].status== 1) {
                    Glide.with(this).load(data.goods.attr[position].sku_thumb_img)
                        .placeholder(R.mipmap.ash_img).into(imgStoreGoodPic)
                    afterSkuId = data.goods.attr[position].sku_id
                    max_amount = data.goods.attr[position].max_amount
                    changeSkuName = data.goods.attr[position].sku_name.trim()
                    // Repaints every tag to its base style first, then the tapped one is
                    // highlighted, so only one tag looks selected at a time.
                    textList.indices.forEach {
                        if (data.goods.attr[it].status== 1) {
                            (textList[it] as TextView).setBackgroundResource(R.drawable.history_shaper)
                            (textList[it] as TextView).setTextColor(resources.getColor(R.color.color_555555))
                        } else {
                            (textList[it] as TextView).setBackgroundResource(R.drawable.skunoback_shaper)
                            (textList[it] as TextView).setTextColor(resources.getColor(R.color.color_66666630))
                        }
                    }
                    view.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.drawable.skuback_shaper)
                    view.findViewById<TextView>(R.id.item_tag).setTextColor(resources.getColor(R.color.white))

                    // The price shown is prime_price from the tapped SKU, not the item's own
                    // price.
                    goodChangePrice = data.goods.attr[position].prime_price
                    //售价
                    tvSkuPrice.text = changTVsize(goodChangePrice!!)

                }

            false
        }
        tag_goodGg.setMaxSelectCount(1)
        //标签的最多可选项

        relaZz.isClickable = relaZz.visibility == View.VISIBLE
        // Closes the sheet without changing any of the stored picker fields.
        imgClose.setOnClickListener {
            relaZz.isClickable = false
            mxLinear.visibility = View.GONE
            viewZZ.visibility = View.GONE
            mxLinear.setAnimation(AnimationUtil.moveToViewBottom())
        }

        // The sheet and its backdrop are shown only after all of its content and listeners are set
        // up.
        viewZZ.visibility = View.VISIBLE
        mxLinear.visibility = View.VISIBLE
        mxLinear.setAnimation(AnimationUtil.moveBottomToViewLocation())
        // At 1 (or 0) the button is greyed and disabled and nothing is subtracted. Example: from
        // 3, taps go to 2, then 1; the next tap disables the button. The plus button enables it
        // again.
        imgGoodFu.setOnClickListener {
            if (afterSkuId!!.isEmpty()){
                ToastUtil(this, "请选择商品属性").show()
                return@setOnClickListener
            }
            when (goodSkuNum) {
                1, 0 -> {
                    imgGoodFu.setBackgroundResource(R.mipmap.fu_hui)
                    imgGoodFu.isEnabled = false
                }
                else -> {
                    imgGoodFu.setBackgroundResource(R.mipmap.fu)
                    imgGoodFu.isEnabled = true
                    goodSkuNum--
                }
            }
            tvGoodShowNum.text = "$goodSkuNum"
        }
        imgGoodAdd.setOnClickListener {
            if (afterSkuId!!.isEmpty()){
                ToastUtil(this, "请选择商品属性").show()
                return@setOnClickListener
            }
            // Example with max_amount 3: starting from 1, taps go to 2 and then 3, and the next
            // tap only shows the stock toast.
            if (goodSkuNum >= max_amount) {
                ToastUtil(this, "商品超过最大库存").show()
            } else {
                goodSkuNum++
                imgGoodFu.setBackgroundResource(R.mipmap.fu)
                imgGoodFu.isEnabled = true
                tvGoodShowNum.text = "$goodSkuNum"
            }
        }
        tvSkuSure.setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            // rush_status 0 adds to the cart and 1 shows rush_msg; any other value does nothing.
            when (data.goods.rush_status) {
                0 -> {
                    if (afterSkuId!!.isEmpty()){
                        ToastUtil(this, "请选择商品属性").show()
                        return@setOnClickListener
                    }
                    // The quantity is read back from tvGoodShowNum, which always mirrors
                    // goodSkuNum.
                    presenter!!.reqAddCar( afterSkuId!!, tvGoodShowNum.text.toString().toInt())
                }
                1 -> {
                    ToastUtil(this, data.goods.rush_msg).show()
                }
            }

        }
    }

    // Cart row whose SKU picker is open; onOperate type 6 sets it together with carAtp.
    private var carItem: CarEntity.CarItem? = null
    // Result of changing a cart row's SKU. When type is true, the row at carAtp is patched in
    // place with the new SKU and the totals; when it is false, the whole cart reloads from cursor
    // 0.
    override fun getChangeSkuRes(data: SucEntity) {
        //sku商品切换
        relaZz.isClickable = false
        mxLinear.visibility = View.GONE
        viewZZ.visibility = View.GONE
        mxLinear.setAnimation(AnimationUtil.moveToViewBottom())
        // Takes the row out of carAdapter.list before it is patched or reloaded.
        carAdapter!!.list.remove(carItem!!)
        if (data.type) {
            subPrice = data.sum.sub_price
            linearYh.visibility = if (subPrice!!.toDouble()>0.0) View.VISIBLE else View.GONE
            tvYhPrice.text = "优惠￥$subPrice"
            // The total uses sum_sub_price when it is above 0, otherwise sum_price. For example,
            // "0" and "100.00" show 100.00. Both strings must parse as numbers.
            tvTotalPrice.text = "合计:￥" + if (data.sum.sum_sub_price.toDouble()>0.0) data.sum.sum_sub_price else data.sum.sum_price
            carAdapter!!.ids = data.sum.sku_ids
            // Needs changeSkuName and goodChangePrice to be non-null; for a different SKU both are
            // set by a tag tap in getSkuList.
            carAdapter!!.datas!![carAtp].status = data.status
            carAdapter!!.datas!![carAtp].sku_name = changeSkuName!!
            carAdapter!!.datas!![carAtp].sku_id = data.sku_id
            carAdapter!!.datas!![carAtp].cart_num = data.cart_num
            carAdapter!!.datas!![carAtp].prime_price = goodChangePrice!!
            carAdapter!!.datas!![carAtp].url = data.sku_thumb_img
            carAdapter!!.notifyDataSetChanged()
            carMxAdapter!!.setDatas(data.sum.discount_log as ArrayList<DisLogEntity>)
        } else {
            pageCar = 0
            presenter!!.reqCarList(false, merchant_id!!, 2, pageCar, false)
        }
    }

    // Applies one chunk of the cart. A non-zero last_sku_id requests the next chunk with isMore
    // true, so the chunks keep loading until the server returns 0.
    override fun getCarList(data: CarEntity, isMore: Boolean, isFirst: Boolean) {
        subPrice = data.sum.sub_price
        linearYh.visibility = if(subPrice!!.toDouble()>0.0) View.VISIBLE else View.GONE
        tvYhPrice.text = "共优惠￥$subPrice"
        // Marks that at least one cart response has arrived.
        isLoadInfo = 1
        carAdapter!!.ids = data.sum.sku_ids
        pageCar = data.last_sku_id
        isLoadOver = data.over
        tvTotalPrice.text = "合计:￥" + if (data.sum.sum_sub_price.toDouble()>0.0) data.sum.sum_sub_price else data.sum.sum_price
        if (isMore) {
            carAdapter!!.addDatas(data.list as ArrayList<CarEntity.CarItem>)
        } else {
            cardV.visibility = if(data.list.isEmpty())View.GONE else View.VISIBLE
            // A fresh load clears the adapter's three side lists before replacing the rows, so no
            // stale selection survives.
            carAdapter!!.list.clear()
            carAdapter!!.listXj.clear()
            carAdapter!!.listCheck.clear()
            carAdapter!!.setDatas(data.list as ArrayList<CarEntity.CarItem>)
            carMxAdapter!!.setDatas(data.sum.discount_log as ArrayList<DisLogEntity>)
        }
        if (pageCar != 0) {
            // isFirst is passed along and also picks the mode argument (1 or 2), so every chunk of
            // a chain uses the first call's mode.
            presenter!!.reqCarList(isFirst, merchant_id!!, if (isFirst) 1 else 2, pageCar, true)
        }
    }

    // Applies the result of a cart edit. Totals and discounts are refreshed first, then lx chooses
    // the row change: 0 single delete, 1 single select, 2 select all, 3 and 4 delete the checked
    // rows.
    override fun getDelGoodInfo(data: DelEntity, position: Int, lx: Int, holder: CarAdapter.ViewHolder?) {
        tvTotalPrice.text = "合计:￥" + if (data.sum_sub_price.toDouble()>0.0) data.sum_sub_price else data.sum_price
        subPrice = data.sub_price
        linearYh.visibility = if(subPrice!!.toDouble()>0.0) View.VISIBLE else View.GONE
        tvYhPrice.text = "共优惠￥$subPrice"
        carAdapter!!.ids = data.sku_ids
        carMxAdapter!!.setDatas(data.discount_log as ArrayList<DisLogEntity>)
        when (lx) {
            0 -> { //单个商品删除
                // The row is taken out of the three side lists before datas; the removal from
                // datas has to come last, because the earlier lines look it up by position.
                carAdapter!!.list.remove(carAdapter!!.datas!![position])
                carAdapter!!.listXj.remove(carAdapter!!.datas!![position])
                carAdapter!!.listCheck.remove(carAdapter!!.datas!![position])
                carAdapter!!.datas!!.remove(carAdapter!!.datas!![position])
                // When the last row is deleted, the whole cart reloads from cursor 0 instead of
                // redrawing an empty list.
                if (carAdapter!!.datas!!.size > 0) {
                    carAdapter!!.notifyDataSetChanged()
                } else {
                    pageCar = 0
                    presenter!!.reqCarList(false, merchant_id!!, 2, pageCar, false)
                }
                presenter!!.reqCarNum(merchant_id!!)
            }
            1 -> { //单选
                // Flips the row's select value from the holder's current checked state: unchecked
                // gives 1, checked gives 0.
                carAdapter!!.datas!![position].select = if (!holder!!.imgCheck!!.isSelected) 1 else 0
                carAdapter!!.notifyDataSetChanged()
            }
            2 -> {//全选
                // The select-all icon is flipped only once the server has answered.
                imgAllCheck.isSelected = !imgAllCheck.isSelected
                //item ItemCar 选中
                when (position) {
                    // Each pair of assignments leaves the last value, so position 2 ends with
                    // every row at 0 and position 3 ends with every row at 1.
                    2 -> {
                        for (carItem in carAdapter!!.datas!!) {
                            carItem.select = 1
                            carItem.select = 0
                        }
                    }
                    3 -> {
                        for (carItem in carAdapter!!.datas!!) {
                            carItem.select = 0
                            carItem.select = 1
                        }
                    }
                }
                carAdapter!!.notifyDataSetChanged()
            }
            3 -> {//选中删除
                // Removes all checked rows, clears the selection lists and leaves edit mode.
                carAdapter!!.datas!!.removeAll(carAdapter!!.listCheck)
                carAdapter!!.listCheck.clear()
                carAdapter!!.list.clear()
                carAdapter!!.listXj.clear()
                carAdapter!!.isEdit = false
                carAdapter!!.notifyDataSetChanged()
                linearZC.visibility = View.VISIBLE
                tvDel.visibility = View.GONE
                if (carAdapter!!.datas!!.isNotEmpty()) {
                    relaEmpty.visibility = View.GONE
                    relaCar.visibility = View.VISIBLE
                } else {
                    cardV.visibility = View.GONE
                    relaEmpty.visibility = View.VISIBLE
                    relaCar.visibility = View.GONE
                }
                // Only case 3 hides the cart count badge; case 4 leaves it as it is.
                tvCarNum.visibility = View.GONE
            }
            4 -> {//选中删除

                carAdapter!!.datas!!.removeAll(carAdapter!!.listCheck)
                carAdapter!!.listCheck.clear()
                carAdapter!!.list.clear()
                carAdapter!!.listXj.clear()

                carAdapter!!.isEdit = false
                carAdapter!!.notifyDataSetChanged()
                linearZC.visibility = View.VISIBLE
                tvDel.visibility = View.GONE
                if (carAdapter!!.datas!!.isNotEmpty()) {
                    relaEmpty.visibility = View.GONE
                    relaCar.visibility = View.VISIBLE
                } else {
                    cardV.visibility = View.GONE
                    relaEmpty.visibility = View.VISIBLE
                    relaCar.visibility = View.GONE
                }
            }
        }
    }

    // Applies a quantity change to the row at position and refreshes the totals, discounts and
    // sku_ids from the same response.
    override fun getAddNumInfo(data: DelEntity, string: CarEntity.CarItem, holder: CarAdapter.ViewHolder, type: String, position: Int) {
        //更新车内商品数量
        carAdapter!!.datas!![position].cart_num = data.num
        carAdapter!!.datas!![position].status = data.status
        carMxAdapter!!.setDatas(data.discount_log as ArrayList<DisLogEntity>)
        subPrice = data.sub_price
        linearYh.visibility = if(subPrice!!.toDouble()>0.0) View.VISIBLE else View.GONE
        tvYhPrice.text = "共优惠￥$subPrice"
        tvTotalPrice.text = "合计:￥" + if (data.sum_sub_price.toDouble()>0.0) data.sum_sub_price else data.sum_price
        carAdapter!!.ids = data.sku_ids
        carAdapter!!.notifyDataSetChanged()
    }

    // Shows the badge only for a count above 0.
    override fun getCarNum(data: CountEntity) {
        if (data.cart_count.toInt() > 0) {
            tvCarNum.visibility = View.VISIBLE
            tvCarNum.text = data.cart_count.toString()
        } else {
            tvCarNum.visibility = View.GONE
        }
    }

    // Opens the sheet to change a cart row's SKU. Quantity controls and the credit line are
    // hidden, and the row's own price and picture are shown first.
    override fun getSkuList(data: SkuEntity) {
        tvSkuSure.visibility = View.VISIBLE
        linearAddCar.visibility = View.GONE
        tvScoreSign.visibility = View.GONE
        relaGoodAddOrJian.visibility = View.GONE

        Glide.with(this).load(carItem!!.url)
                .placeholder(R.mipmap.ash_img).into(imgStoreGoodPic)

        //售价
        tvSkuPrice.text = changTVsize(carItem!!.prime_price)
        goodChangePrice = carItem!!.prime_price
        // Starts empty; creating the tag views fills it when the row's current SKU is found.
        afterSkuId = ""
        val textList = ArrayList<View>()
        val adapter: TagAdapter<SkuEntity.AttrItem> = object : TagAdapter<SkuEntity.AttrItem>(data.attr) {
            override fun getView(parent: FlowLayout, position: Int, attrItem: SkuEntity.AttrItem): View {
                val tv = LayoutInflater.from(mActivity).inflate(R.layout.item_tag, parent, false) as TextView
                tv.text = attrItem.sku_name.trim()
                // In this picker a status of 0 marks a tag that can be chosen.
                when {
                    //默认
                    attrItem.status== 0 -> {
                        // Matches the cart row's current SKU by name. When the tag is created, it
                        // is preselected, and afterSkuId and max_amount come from it.
                        if (attrItem.sku_name == carItem!!.sku_name) {
                            afterSkuId = attrItem.sku_id
                            max_amount = attrItem.max_amount
                            tv.setBackgroundResource(R.drawable.skuback_shaper)
                            tv.setTextColor(resources.getColor(R.color.white))
                        } else {
                            tv.setBackgroundResource(R.drawable.history_shaper)
                            tv.setTextColor(resources.getColor(R.color.color_555555))
                        }
                    }
                    else -> {
                        tv.setBackgroundResource(R.drawable.skunoback_shaper)
                        tv.setTextColor(resources.getColor(R.color.color_66666630))
                    }
                }
                textList.add(tv.findViewById(R.id.item_tag))
                return tv
            }
        }
        tag_goodGg.adapter = adapter
        tag_goodGg.setOnTagClickListener { view, position, parent ->
            //如果有库存
            if (data.attr[position].status == 0) {
                Glide.with(this).load(data.attr[position].sku_thumb_img)
                    .placeholder(R.mipmap.ash_img).into(imgStoreGoodPic)
                afterSkuId = data.attr[position].sku_id
                max_amount = data.attr[position].max_amount
                changeSkuName = data.attr[position].sku_name.trim()
                textList.indices.forEach {
                    when {
                        data.attr[it].status== 0 -> {
                            (textList[it] as TextView).setBackgroundResource(R.drawable.history_shaper)
                            (textList[it] as TextView).setTextColor(resources.getColor(R.color.color_555555))
                        }
                        else -> {
                            (textList[it] as TextView).setBackgroundResource(R.drawable.skunoback_shaper)
                            (textList[it] as TextView).setTextColor(resources.getColor(R.color.color_66666630))
                        }
                    }
                }
                view.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.drawable.skuback_shaper)
                view.findViewById<TextView>(R.id.item_tag).setTextColor(resources.getColor(R.color.white))
                goodChangePrice = data.attr[position].prime_price
                //售价
                tvSkuPrice.text = changTVsize(goodChangePrice!!)
            }

            // Returns false in every case; only taps on status 0 tags change the choice.
            false
        }
        tag_goodGg.setMaxSelectCount(1)
        //标签的最多可选项

        relaZz.isClickable = relaZz.visibility == View.VISIBLE
        imgClose.setOnClickListener {
            relaZz.isClickable = false
            mxLinear.visibility = View.GONE
            viewZZ.visibility = View.GONE
            mxLinear.setAnimation(AnimationUtil.moveToViewBottom())
        }

        viewZZ.visibility = View.VISIBLE
        mxLinear.visibility = View.VISIBLE
        mxLinear.setAnimation(AnimationUtil.moveBottomToViewLocation())
        // Confirms the SKU change. It checks stock against max_amount, closes without a request
        // when the same SKU is kept, and otherwise sends the old and new sku ids.
        tvSkuSure.setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(afterSkuId)) {
                showToast("请重新选择商品选项")
                return@setOnClickListener
            }
            // Example: a cart quantity of 5 with max_amount 3 gives the stock toast and no
            // request.
            if (carItem!!.cart_num > max_amount) {
                Toast.makeText(this, "该商品库存不足", Toast.LENGTH_SHORT).show();
            } else {
                if (StringUtils.isEmpty(afterSkuId)){
                    showToast("请重新选择商品选项")
                    return@setOnClickListener
                }
                // The same SKU needs no request. An in-stock row just closes the sheet; an
                // out-of-stock row asks for another choice.
                if (afterSkuId == carItem!!.sku_id){
                    //开始 数量和结束为同一个 sku 不能做处理
                    if(carItem!!.status == 0){
                        //开始是有库存的
                        relaZz.isClickable = false
                        mxLinear.visibility = View.GONE
                        viewZZ.visibility = View.GONE
                        mxLinear.setAnimation(AnimationUtil.moveToViewBottom())
                    }else{
                        //开始是没有库存的，提示选择其他选项
                        Toast.makeText(this, "请重新选择商品选项", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    //前后不一样 可以处理操作
                    presenter!!.reqChangeSku(1, carItem!!.sku_id, afterSkuId!!)
                }
            }
        }
    }

    // Status 1 closes the sheet and reloads both the cart from cursor 0 and the cart count; any
    // other status shows a failure toast.
    override fun getAddCarRes(data: EmptyIntEntity) {
        if (data.status.toInt() == 1) {
            relaZz.isClickable = false
            mxLinear.visibility = View.GONE
            viewZZ.visibility = View.GONE
            mxLinear.setAnimation(AnimationUtil.moveToViewBottom())
            pageCar = 0
            presenter!!.reqCarList(false, merchant_id!!, 2, pageCar, false)
            presenter!!.reqCarNum(merchant_id!!)
        } else {
            ToastUtil(this, "添加失败").show()
        }
    }

    // The tracking response needs no handling here.
    override fun getMainTj(data: EmptyEntity) {

    }

    // Status 1 marks the coupon at pos as claimed and redraws the list; other statuses only show a
    // toast or do nothing.
    override fun getCouponRes(data: EmptyIntEntity, pos: Int) {
        when (data.status.toInt()) {
            1 -> {
                ToastUtil(this, "领取成功").show()
                val yhjBean = yhjAdapter.datas!!
                yhjBean[pos].status = 1
                yhjAdapter.notifyDataSetChanged()
            }
            0 -> {
                ToastUtil(this, "领取失败").show()
            }
        }
    }

    // Builds the two share channels shown in the popup and opens it with the share content and the
    // stored store detail.
    override fun getShareContent(data: ShereCEntity) {
        val itemThree = ShareChanEntity(1, R.mipmap.zb_py, "账本朋友", data.zb_icon.code, true)
        val itemFour = ShareChanEntity(2, R.mipmap.weixin, "微信", true, true)
        val chans = mutableListOf(itemThree, itemFour)
        showPop(this, entity, chans, data)
    }

    private var mCustomerKeyboard: CustomerKeyboard? = null
    // Flags 1 to 5 come from the popup's buttons. Flag 1 opens another app's main screen with the
    // share code, 2 and 3 load the store picture and hand it to callbacks, 4 shares the code as
    // text to QQ, and 5 just closes the popup.
    fun showPop(mContext: Context?, data: StoreDetailEntity?, channels: List<ShareChanEntity>, entity: ShereCEntity) {
        val url: String = entity.share_url
        val title: String = data!!.store_name
        val desc: String = data.intro
        val goods_img: String = data.store_pic
        val shareParams = UMWeb(url)
        shareParams.title = title  //标题
        shareParams.description = desc //描述
        // No popup is made without a context; the !! calls below then throw.
        sharePopWindow = if (mContext == null) null else ShareStorePopWindow(mContext, object : ShareStorePopWindow.OnItemBtnClickListener {
            override fun onShare(flag: Int) {
                when (flag) {
                    1 -> {
                        // When the package is missing, only a toast is shown and the popup stays
                        // open.
                        if (Tools.checkHasInstalledApp(mContext, "com.cloudLedger.speed")) {
                            val intent = Intent(Intent.ACTION_MAIN)
                            val cn = ComponentName("com.cloudLedger.speed", "com.cloudLedger.speed.ui.activity.MainActivity")
                            intent.component = cn
                            intent.putExtra("PICPATHSHARE", entity.share_code)
                            intent.putExtra("TAGSHARE", "2")
                            startActivity(intent)
                        } else {
                            ToastUtils.showShort("当前手机没有安装账本极速版，请安装后再使用此功能。")
                        }
                    }
                    2 -> {
                        // The store picture is loaded before sharing, and the url, title and
                        // description go to the callback object.
                        BitmapReturn.LoadImageCallback(StoreCarMainActivityShowPopOnShare1(
                    entity,
                    mContext,
                    this@StoreCarMainActivity,
                    url,
                    title,
                    desc
                ),
                            this@StoreCarMainActivity,
                            goods_img
                        )
                    }
                    3 -> {
                        BitmapReturn.LoadImageCallback(
                            StoreCarMainActivityShowPopOnShare2(
                    entity,
                    mContext,
                    this@StoreCarMainActivity,
                    url,
                    title,
                    desc
                ),
                            this@StoreCarMainActivity,
                            goods_img
                        )
                    }
                    4 -> {
                        //QQ
                        if (!Tools.isQQClientAvailable(mContext)) {
                            ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                        } else {
                            // Results of the QQ share reach mShareListener, which turns them into
                            // toasts through handler.
                            ShareAction(this@StoreCarMainActivity)
                                .withText(entity.share_code)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(mShareListener)
                                .share()
                            sharePopWindow!!.dismiss()
                        }
                    }

                    5 -> {
                        sharePopWindow!!.dismiss()
                    }
                }
            }


        }, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Both channels, the share entity, the picture and the title go to the popup before it is
        // shown.
        sharePopWindow!!.setChannel(channels, entity, goods_img, title)
        sharePopWindow!!.showPopupFromScreenBottom(R.layout.activity_webview)

    }

    // Shrinks everything from the first dot to the end to 0.7 size. For example, "12.50" keeps
    // "12" at normal size and shows ".50" smaller; "12" stays unchanged.
    fun changTVsize(value: String): SpannableString {
        val spannableString = SpannableString(value)
        if (value.contains(".")){
            val sizeSpan = RelativeSizeSpan(0.7f)//小数部分缩小为默认字体大小的0.7倍
            spannableString.setSpan(sizeSpan, value.indexOf("."), value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    // Set to 1 by getCarList.
    private var isLoadInfo = 0

    // Cart row actions from CarAdapter, chosen by type: 0 select, 1 plus, 2 minus, 3 delete, 4 and
    // 5 set the select-all icon, 6 change SKU, 7 open the goods page, 8 type a quantity.
    override fun onOperate(type: Int, string: CarEntity.CarItem, holder: CarAdapter.ViewHolder, position: Int) {
        when (type) {
            //单选
            0 -> {
                // The single row's sku id is sent as a one-element JSON array; the checked state
                // chooses between the two request forms.
                val stringToStringMap: String = testCreateJsonArray(mutableListOf(string))
                //选中
                if (holder.imgCheck!!.isSelected) {
                    presenter!!.reqDelCarGood(merchant_id!!, stringToStringMap, 2, 3, position, 1, holder)
                } else {
                    presenter!!.reqDelCarGood(merchant_id!!, stringToStringMap, 2, 1, position, 1, holder)
                }
            }
            //加
            1 -> {
                // Plus and minus send the same request and differ only in the "2" or "1" value;
                // the result comes back through getAddNumInfo.
                presenter!!.reqAddNum( 1, "", "", string.sku_id, "2", string, holder, position)
            }
            //减
            2 -> {
                presenter!!.reqAddNum( 1, "", "", string.sku_id, "1", string, holder, position)
            }
            //删除
            3 -> {
                val stringToStringMap: String = testCreateJsonArray(mutableListOf(string))
                presenter!!.reqDelCarGood(merchant_id!!, stringToStringMap, 2, 2, position, 0, holder)
            }
            //全选再次
            4 -> {
                // Only the icon changes here; no request is sent.
                imgAllCheck.isSelected = true
            }
            //全选二次
            5 -> {
                imgAllCheck.isSelected = false
            }
            // 商品SKU切换
            6 -> {
                // Both values have to be stored before the request, because getSkuList and
                // getChangeSkuRes read them when the responses arrive.
                carAtp = position
                carItem = string
                presenter!!.reqSkuList(carItem!!.goods_id, carItem!!.sku_id)
            }
            //商品跳转
            7 -> {
                if (!ToolsUtil().isFastDoubleClick()) {
                    showToast("请不要重复点击")
                    return
                }
                //商品订单埋点
                SPStaticUtils.put("POSITION", "123")
                presenter?.reqMainTj( SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
                X5WebViewActivity.openH5(this,"https://m.mall.example/goodsDetail?token=${SPStaticUtils.getString("TOKEN")}&goods_id=${string.goods_id}")

            }
            8 -> {
                // 加入输入数量按钮功能
                val location = IntArray(2)
                // The screen position is only logged; it does not affect what happens next.
                holder.linearItem!!.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                Log.e("lllll", "x是" + x + "},y是" + y)
                //移动屏幕
                car_recyclerivew.scrollToPosition(position)
                // The dialog edits holder.tvNum directly, and the keyboard callbacks below write
                // into the same view.
                pwdDialog(holder.tvNum!!, string, holder, position);
            }
        }
    }

    // 凑单: the row's store is this page, so the cart list closes to show its goods.
    override fun onClickCd(data: CarEntity.CarItem) {
        viewCartList.visibility = View.GONE
        mxLinearCartList.visibility = View.GONE
        mxLinearCartList.setAnimation(AnimationUtil.moveToViewBottom())
    }

    // State of the quantity dialog, shared with the custom keyboard callbacks click and delete.
    private var builder: CommonNumDialog.Builder? = null
    private var startNum = 0
    private var tvGoodNum: TextView? = null
    private var goodNum: String? = null

    // Opens the number keyboard dialog for a cart row. Cancel restores the number shown when it
    // opened, and done sends the typed quantity.
    private fun pwdDialog(etPwd: TextView, item: CarEntity.CarItem, holder: CarAdapter.ViewHolder, position: Int) {
        // The row's current text has to parse as an integer, or this throws.
        startNum = etPwd.text.toString().toInt()
        tvGoodNum = etPwd
        builder = CommonNumDialog.Builder(this, R.style.dialog_parent)
                .setView(R.layout.dialog_num_keyboard)
        builder!!.fromBottom().fullWidth().create().show()
        //禁止系统软键盘弹出
        disableShowSoftInput(etPwd)
        tvComp = builder!!.getView(R.id.tvComp) as TextView
        tvCancle = builder!!.getView(R.id.tvCancle) as TextView
        //取消
        tvCancle!!.setOnClickListener {
            // Restores the quantity shown when the dialog opened.
            etPwd.text = startNum.toString()
            builder!!.dismiss()
        }
        //完成
        tvComp!!.setOnClickListener {
            // Empty input becomes "1". A value of 0 only shows a toast and keeps the dialog open.
            goodNum = etPwd.text.toString()
            if (IsNullOrEmpty.isNullOrEmpty(goodNum)) {
                etPwd.text = "1"
            }
            goodNum = etPwd.text.toString()
            if (goodNum.toString().toInt() <= 0) {
                showToast("数量不能为0")
                return@setOnClickListener
            }
            Log.e("llllll", "${etPwd.text}")
            Log.e("llllll", "$startNum")
            // Sends the typed number as the new quantity; the result comes back through
            // getAddNumInfo.
            presenter!!.reqAddNum( 1, "1", "${tvGoodNum!!.text}", item.sku_id, "", item, holder, position)
            builder!!.dismiss()
        }
        //自定义键盘
        mCustomerKeyboard = builder!!.getView(R.id.custom_key_board) as CustomerKeyboard
        // Key presses come back to click and delete on this activity.
        mCustomerKeyboard!!.setOnCustomerKeyboardClickListener(this)
    }

    // Keeps the system keyboard from opening for the field, using setShowSoftInputOnFocus through
    // reflection. Any failure of the reflective call is caught and ignored, and the view is left
    // unchanged.
    fun disableShowSoftInput(et_pwd: TextView) {
        if (Build.VERSION.SDK_INT <= 10) {
            et_pwd.inputType = InputType.TYPE_NULL
        } else {
            try {
                val cls = EditText::class.java
                val setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(et_pwd, false)
            } catch (e: Exception) {

            }

        }
    }

    override fun click(number: String?) {
        var num: String = tvGoodNum!!.text.toString().trim()
        // Input is capped at four characters, so the highest quantity that can be typed is 9999.
        if (num.length >= 4) return
        num += number
        tvGoodNum!!.text = num
    }

    // Removes the last character; "120" becomes "12", and empty text stays empty.
    override fun delete() {
        var num: String = tvGoodNum!!.text.toString().trim()
        if (TextUtils.isEmpty(num)) return
        num = num.substring(0, num.length - 1)
        tvGoodNum!!.text = num
    }

    // Turns each share outcome into a message for handler, which shows it as a toast.
    val mShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {
        }

        override fun onResult(platform: SHARE_MEDIA) {
            // handler is declared after this object, but these callbacks run only after
            // construction has finished, and the null check guards them anyway.
            handler?.let {
                val msg = handler!!.obtainMessage()
                msg.obj = "分享成功"
                handler!!.sendMessage(msg)
            }
        }

        override fun onError(platform: SHARE_MEDIA, error: Throwable) {
            Log.e("MainActivity.TAG", "platform:" + platform + ",msg:" + error.toString())
            handler?.let {
                val msg = handler!!.obtainMessage()
                msg.obj = "分享失败:" + error.message
                handler!!.sendMessage(msg)
            }
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            handler?.let {
                val msg = handler!!.obtainMessage()
                msg.obj = "分享取消"
                handler!!.sendMessage(msg)
            }
        }
    }

    // Bound to the main looper, so share results from any thread show their toast on the UI
    // thread; msg.obj must be a String.
    private var handler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            Toast.makeText(this@StoreCarMainActivity, msg.obj as String, Toast.LENGTH_SHORT).show();
        }
    }

}
