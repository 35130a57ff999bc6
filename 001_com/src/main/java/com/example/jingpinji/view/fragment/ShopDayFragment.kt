/*
 * Shows one category's goods in a two-column staggered grid, fetched through the presenter 20 at a
 * time. initData must run before the fragment is added, so that the category is in the arguments
 * for onCreate to read back. initView then builds the list and asks for page 1. The refresh
 * layout's listeners ask for page 1 again or for the next page. Every answer comes back through
 * getGoodInfo, which replaces the list for a first page or appends for a further one. Taps on a
 * card or its store part set a flag in shared preferences, then open the web detail or the store
 * screen.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.contract.MGoodsClassContract
import com.example.jingpinji.presenter.MGoodsClassPstImpl
import com.example.jingpinji.view.StoreMainActivity
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.adapter.ShopAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.fragment.BaseMvpFragment

/**
 * One home tab after the first: the goods of the nav item's category (param id and level), 20 a
 * page, refreshed by pulling down and extended by pulling up.
 */
class ShopDayFragment : BaseMvpFragment<MGoodsClassContract.MGoodsClassView, MGoodsClassPstImpl>(),
    MGoodsClassContract.MGoodsClassView, ShopAdapter.OnGoodClickListener, ShopAdapter.OnHzSClickListener {

    companion object {
        /**
         * Returns an empty fragment; the category only arrives through initData.
         */
        fun newInstance() = ShopDayFragment()
    }

    private var categoryId = ""
    private var level = 0
    /**
     * Last page shown; only getGoodInfo moves it forward, and a pull-down resets it to 1.
     */
    private var page = 1
    private var adapter: ShopAdapter? = null

    /**
     * Called before the fragment is added, with the nav item's category; the tab index is not
     * needed.
     */
    fun initData(id: String, level: Int, index: Int) {
        this.categoryId = id
        this.level = level
        // The system re-creates a fragment empty: the values are kept in the arguments, which it
        // restores.
        arguments = bundleOf("categoryId" to id, "level" to level)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the fields hold the category before the base class goes
        // on. If arguments exist, they must contain categoryId, or the !! throws.
        arguments?.let { categoryId = it.getString("categoryId")!!; level = it.getInt("level") }
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.fragment_shopday

    override fun initView(view: View) {
        // This fragment is passed as both click listeners, so taps come back to onOperate and
        // onHzsClick.
        adapter = ShopAdapter(requireActivity(), this, this, 1)
        val rv = view.findViewById<RecyclerView>(R.id.rvShopDay)
        rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv.addItemDecoration(ShopItemDecoration())
        rv.adapter = adapter
        // The level travels as text, so level 2 is sent as "2". false marks a first page, which
        // getGoodInfo uses to replace the list rather than append.
        presenter!!.reqGoodInfo(categoryId, page, 20, "$level", false)
    }

    override fun initListener() {
        val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshDay)
        refresh.setOnRefreshListener {
            // Reset before the request so that a later load-more asks for page 2.
            page = 1
            presenter!!.reqGoodInfo(categoryId, page, 20, "$level", false)
            // Closes the header after 1000 ms, whether or not the answer has come.
            refresh.finishRefresh(1000)
        }
        refresh.setOnLoadMoreListener {
            // Asks for page + 1 without changing page. For example, with page 3 shown this asks
            // for 4, and page becomes 4 only when getGoodInfo receives it.
            presenter!!.reqGoodInfo(categoryId, page + 1, 20, "$level", true)
            refresh.finishLoadMore(1000)
        }
    }

    override fun getGoodInfo(goodEntity: GoodsEntity, isMore: Boolean) {
        // The page counter advances only for appended results, never on a refresh.
        if (isMore) page++
        if (isMore) adapter!!.addPbDatas(goodEntity.list) else adapter!!.setDatas(goodEntity.list)
    }

    override fun getMainTj(data: EmptyEntity) {
    }

    override fun onOperate(goodItem: GoodItem) {
        // The flag is stored before leaving the screen, on both tap paths.
        SPStaticUtils.put("ISCLICKMAINGOOD", 1)
        // The detail page gets the stored TOKEN and the tapped item's goods_id as query values.
        X5WebViewActivity.openH5(requireActivity(), "https://m.shop.example/goodsDetail?token=" + SPStaticUtils.getString("TOKEN") + "&goods_id=" + goodItem.goods_id)
    }

    override fun onHzsClick(goodItem: GoodItem) {
        SPStaticUtils.put("ISCLICKMAINGOOD", 1)
        // Opens the store screen for the item's merchant, with SOURCE 1 and an empty COUPONID.
        startActivity(Intent(activity, StoreMainActivity::class.java)
            .putExtra("STOREID", goodItem.merchant_info.merchant_id)
            .putExtra("SOURCE", 1)
            .putExtra("COUPONID", ""))
    }
}
