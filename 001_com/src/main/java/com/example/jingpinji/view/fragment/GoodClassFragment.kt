/*
 * Lists the goods of one category, identified by id and level, in a two-column grid, 20 per page.
 * initData stores both in the arguments and onCreate restores them. The first request waits until
 * the view exists and the tab is visible; refresh and load-more send the later ones. getGoodInfo
 * replaces or appends the list. Taps on a card or its store store a tracking position, report it,
 * then open the goods page or the store.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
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
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_goods_list.*

/**
 * Goods of one category tab in MGoodsClassActivity; loads when its tab first becomes visible.
 */
class GoodClassFragment : BaseMvpFragment<MGoodsClassContract.MGoodsClassView, MGoodsClassPstImpl>(),
    MGoodsClassContract.MGoodsClassView, ShopAdapter.OnGoodClickListener, ShopAdapter.OnHzSClickListener {

    private val adapter by lazy { ShopAdapter(requireActivity(), this, this, 1) }

    private var categoryId = ""
    // Category level, sent to the presenter as a String.
    private var level = 0

    private var isInit = false
    private var isVisibleUser = false
    private var isLoadOver = false

    private var page = 1
    private var count = 20

    companion object {
        fun newInstance(): GoodClassFragment {
            return GoodClassFragment()
        }
    }

    /**
     * Sets the category (id and level) to list; index is its tab position. Called before the
     * fragment is added.
     */
    fun initData(categoryId: String, level: Int, index: Int) {
        this.categoryId = categoryId
        this.level = level
        // The system re-creates a fragment empty: the values are kept in the arguments, which it
        // restores.
        arguments = bundleOf("categoryId" to categoryId, "level" to level)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // getInt returns 0 when "level" is missing; getString!! throws when "categoryId" is
        // missing. This runs before super.onCreate.
        arguments?.let { categoryId = it.getString("categoryId")!!; level = it.getInt("level") }
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.fragment_goods_list

    override fun initView(view: View) {
        isInit = true
        goodsRecyclerivew.layoutManager = GridLayoutManager(requireActivity(), 2)
        goodsRecyclerivew.adapter = adapter
        loadLazy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isVisibleUser = isVisibleToUser
        loadLazy()
    }

    private fun loadLazy() {
        // The request goes out only once both the view and the visible tab are ready, and only the
        // first time.
        if (isInit && !isLoadOver && isVisibleUser) {
            isLoadOver = true
            page = 1
            // The template turns level 2 into "2".
            presenter!!.reqGoodInfo(categoryId, page, count, "$level", false)
        }
    }

    override fun initListener() {
        goodsRefreshLayout.setEnableScrollContentWhenLoaded(true)
        goodsRefreshLayout.setOnRefreshListener {
            page = 1
            presenter!!.reqGoodInfo(categoryId, page, count, "$level", false)
            goodsRefreshLayout.finishRefresh(1000)
        }
        goodsRefreshLayout.setOnLoadMoreListener {
            // Asks for page + 1; page itself advances only in getGoodInfo.
            presenter!!.reqGoodInfo(categoryId, page + 1, count, "$level", true)
            goodsRefreshLayout.finishLoadMore(1000)
        }
    }

    override fun getGoodInfo(goodEntity: GoodsEntity, isMore: Boolean) {
        if (isMore) {
            // The page advances even when the answer is empty.
            page++
            if (!goodEntity.list.isNullOrEmpty()) adapter.addDatas(goodEntity.list)
        } else {
            // The empty text reflects only a first-page answer.
            tvGoodsEmpty.visibility = if (goodEntity.list.isNullOrEmpty()) View.VISIBLE else View.GONE
            adapter.setDatas(goodEntity.list)
        }
    }

    override fun onOperate(goodItem: GoodItem) {
        SPStaticUtils.put("POSITION", "123")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
        X5WebViewActivity.openH5(requireActivity(), "https://m.shop.example/goodsDetail?token=" + SPStaticUtils.getString("TOKEN") + "&goods_id=" + goodItem.goods_id)
    }

    override fun onHzsClick(goodItem: GoodItem) {
        SPStaticUtils.put("POSITION", "141")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
        startActivity(Intent(requireActivity(), StoreMainActivity::class.java)
            .putExtra("STOREID", goodItem.merchant_info.merchant_id).putExtra("SOURCE", 1).putExtra("COUPONID", ""))
    }

    override fun getMainTj(data: EmptyEntity) {
    }
}
