/*
 * Shown after a review, this screen pairs a list of the order's items with a two-column grid of
 * recommended goods. Both RecyclerViews refuse vertical scrolling. initView requests the first
 * page of four recommendations and the items for ORDERID. The presenter answers through
 * getOrderPJInfoList and getCarTjList, which fill adapterTop and adapter respectively. Leaving by
 * the back button or img_back also finishes OrderPJActivity and AppraiseActivity through
 * AppManager, and those two exits post "1" on the PJSX LiveEventBus channel. tvBackHome instead
 * opens MainActivity and closes only this screen.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.OrderPJEntity
import com.example.jingpinji.model.contract.OrderPJSucessContract
import com.example.jingpinji.presenter.OderPjSucessImpl
import com.example.jingpinji.view.adapter.OrderPJAdapter
import com.example.jingpinji.view.adapter.ShopAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.AppManager

class OrderPJSucessActivity : BaseMvpActivity<OrderPJSucessContract.OrderPJSucessView, OderPjSucessImpl>(), OrderPJSucessContract.OrderPJSucessView, View.OnClickListener, ShopAdapter.OnGoodClickListener, ShopAdapter.OnHzSClickListener, OrderPJAdapter.OnPJListener {
    private var orderId: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_order_sucess
    }

    override fun initView(rootView: View) {

        setAppBarView(findViewById(R.id.ll_title_top))
        // page is only ever set to 0 here, so the recommendation request always asks for the first
        // page.
        page = 0
        presenter!!.reqTjGoodList(page, 4, false)
        // A missing extra becomes an empty id, which is still sent to reqOrderPJList.
        orderId = intent.getStringExtra("ORDERID") ?: ""
        initListener()
        initData()
    }

    private fun initData() {
        adapterTop = OrderPJAdapter(this, this,2)
        // canScrollVertically returns false, so this list never scrolls vertically by itself.
        var linearLayoutManager: LinearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.pj_recyclerivew).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.pj_recyclerivew).adapter = adapterTop
        presenter!!.reqOrderPJList(orderId)


        var gridLayoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.pj_s_recyclerivew).layoutManager = gridLayoutManager

        adapter = ShopAdapter(this, this, this,2)
        // Items narrower than the full span get column gutters: column 0 has a 15dp left and 7.5dp
        // right offset, and column 1 has the mirror image. Two adjacent items therefore leave 7.5
        // + 7.5 = 15dp between them, matching the 15dp outer edges. Each also gets 15dp below. An
        // item spanning both columns (spanSize 2 == spanCount) gets no offsets.
        findViewById<RecyclerView>(R.id.pj_s_recyclerivew).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val params: GridLayoutManager.LayoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                val spanSize = params.spanSize
                val spanIndex = params.spanIndex
                // The layout manager is looked up from the view on every call instead of using the
                // local gridLayoutManager.
                val gridLayoutManager = findViewById<RecyclerView>(R.id.pj_s_recyclerivew).layoutManager as GridLayoutManager
                if (spanSize != gridLayoutManager.spanCount) {
                    when (spanIndex) {
                        0 -> {
                            outRect.left = ConvertUtils.dp2px(15f)
                            outRect.right = ConvertUtils.dp2px(7.5f)
                            outRect.bottom = ConvertUtils.dp2px(15f)
                        }
                        1 -> {
                            outRect.left = ConvertUtils.dp2px(7.5f)
                            outRect.right = ConvertUtils.dp2px(15f)
                            outRect.bottom = ConvertUtils.dp2px(15f)
                        }
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.pj_s_recyclerivew).adapter = adapter

    }

    private var adapter: ShopAdapter? = null
    private var page = 0
    fun initListener() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBackHome).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCkPj).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_more).setOnClickListener(this)


    }

    /**
     * Closes the review flow behind this screen before finishing, so going back does not land on
     * the review form or item list again.
     */
    override fun onBackPressed() {

        AppManager.getAppManager().finishActivity(OrderPJActivity::class.java)
        AppManager.getAppManager().finishActivity(AppraiseActivity::class.java)
        LiveEventBus.get<String>("PJSX").post("1")
        finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            R.id.img_back -> {
                AppManager.getAppManager().finishActivity(OrderPJActivity::class.java)
                AppManager.getAppManager().finishActivity(AppraiseActivity::class.java)
                LiveEventBus.get<String>("PJSX").post("1")
                finish()
            }
            R.id.ll_more -> {
                var h5Url = "https://m.mall.example/myEvaluation?token=${SPStaticUtils.getString("TOKEN")}"
                X5WebViewActivity.openH5(this,h5Url)
            }
            // Leaves with STATE 0 and finishes only this activity; unlike the back paths it posts
            // nothing on PJSX and leaves the other review screens to AppManager's stack as they
            // are.
            R.id.tvBackHome->{
                var intent = Intent(this, MainActivity::class.java)
                intent.putExtra("STATE", 0)
                startActivity(intent)
                finish()
            }
            // Opens the same evaluations page as ll_more.
            R.id.tvCkPj->{
                var h5Url = "https://m.mall.example/myEvaluation?token=${SPStaticUtils.getString("TOKEN")}"
                X5WebViewActivity.openH5(this,h5Url)
            }
        }
    }

    /**
     * Errors are ignored; both lists keep whatever they already show.
     */
    override fun onError() {

    }

    override fun getCarTjList(data: GoodsEntity, isMore: Boolean) {
        // isMore true appends to the grid, while false replaces its contents.
        if (isMore) {
            adapter!!.addDatas(data.list as ArrayList<GoodItem>)
        } else {
            adapter!!.setDatas(data.list as ArrayList<GoodItem>)
        }
    }

    /**
     * Without a stored token, the user is sent to ZhLogActivity and nothing is reported. With one,
     * it records the click, then opens the goods detail page with the token and goods_id.
     */
    override fun onOperate(goodItem: GoodItem) {
        var name = SPStaticUtils.getString("TOKEN")
        if (name.isNullOrEmpty() || name.length <= 0) {
            startActivity(Intent(this, ZhLogActivity::class.java))
        } else {
            // POSITION is written and then read straight back, so reqMainTj always receives "123"
            // here.
            SPStaticUtils.put("POSITION", "123")
            presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
            var h5Url =
                "https://m.mall.example/goodsDetail?token=${SPStaticUtils.getString("TOKEN")}&goods_id=${goodItem.goods_id}"
            X5WebViewActivity.openH5(this, h5Url)
        }
    }

    /**
     * The tracking response is not used.
     */
    override fun getMainTj(data: EmptyEntity) {

    }

    /**
     * Unlike onBackPressed and img_back, this path posts nothing on PJSX itself before finishing.
     * It still passes the key on to super.onKeyDown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity(OrderPJActivity::class.java)
            AppManager.getAppManager().finishActivity(AppraiseActivity::class.java)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    private var adapterTop: OrderPJAdapter? = null
    override fun getOrderPJInfoList(orderPJEntity: OrderPJEntity) {
        // An empty list hides the whole ll_more_list section rather than showing a placeholder.
        if (orderPJEntity.list.size > 0) {
            findViewById<LinearLayout>(R.id.ll_more_list).visibility = View.VISIBLE
            adapterTop!!.setDatas(orderPJEntity.list as ArrayList<OrderPJEntity.CarPjItem>)
        } else {
            findViewById<LinearLayout>(R.id.ll_more_list).visibility = View.GONE
        }

    }

    /**
     * Every click goes to the review form whatever pos is, and it passes the item's out_order_id
     * rather than the screen's orderId.
     */
    override fun onItemClick(carPjItem: OrderPJEntity.CarPjItem, pos: Int) {
        val intent = Intent()
        intent.setClass(this, AppraiseActivity::class.java)
        intent.putExtra("GOODS_NAME", carPjItem.goods_name)
        intent.putExtra("GOODS_PIC", carPjItem.goods_pic)
        intent.putExtra("SKU_NAME", carPjItem.sku_name)
        intent.putExtra("SKU_ID", carPjItem.sku_id)
        intent.putExtra("ORDERID", carPjItem.out_order_id)
        startActivity(intent)
    }

    /**
     * Clicks reported through OnHzSClickListener are ignored.
     */
    override fun onHzsClick(goodItem: GoodItem) {

    }
}
