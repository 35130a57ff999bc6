package com.example.jingpinji.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.PDDEntity
import com.example.jingpinji.model.contract.ThirdSearchContract
import com.example.jingpinji.presenter.ThirdSearchPstImpl
import com.example.jingpinji.view.ThirdActGoodDetailActivity
import com.example.jingpinji.view.adapter.ThirdActAdapter
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_goods_list.*

/**
 * Search results of one platform tab in ThirdSearchActivity. type is the search type sent with
 * the request; flag picks the adapter's platform look and the detail screen's ACTFLAG. Nothing
 * loads until the activity calls clickLoad with a keyword.
 */
class ThirdSearchFragment(var type: Int = 0, var flag: Int = 0) :
    BaseMvpFragment<ThirdSearchContract.ThirdSearchView, ThirdSearchPstImpl>(),
    ThirdSearchContract.ThirdSearchView {
    // The system re-creates a fragment through its no-argument constructor: the values are kept
    // in the arguments, which it restores.
    init { arguments = bundleOf("type" to type, "flag" to flag) }

    override fun onCreate(savedInstanceState: Bundle?) {
        requireArguments().let { type = it.getInt("type"); flag = it.getInt("flag") }
        super.onCreate(savedInstanceState)
    }

    private val adapter by lazy { ThirdActAdapter(requireActivity(), flag) }

    private var isInit = false
    // Set when clickLoad comes before the view exists; initView then sends the request.
    private var isLoadWait = false

    private var keyWord = ""
    private var page = 1
    private var count = 20

    companion object {
        fun newInstance(type: Int, flag: Int): ThirdSearchFragment {
            return ThirdSearchFragment(type, flag)
        }
    }

    override fun getLayoutId() = R.layout.fragment_goods_list

    override fun initView(view: View) {
        isInit = true
        goodsRecyclerivew.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        goodsRecyclerivew.adapter = adapter
        if (isLoadWait) {
            isLoadWait = false
            presenter!!.reqSearchGoods(keyWord, page, count, type, false)
        }
    }

    override fun initListener() {
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                data as PDDEntity.PDDItem
                startActivity(Intent(requireActivity(), ThirdActGoodDetailActivity::class.java)
                    .putExtra("GOODSIGN", data.goods_sign).putExtra("ACTFLAG", flag))
            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }
        })
        goodsRefreshLayout.setEnableScrollContentWhenLoaded(true)
        goodsRefreshLayout.setOnRefreshListener {
            page = 1
            presenter!!.reqSearchGoods(keyWord, page, count, type, false)
            goodsRefreshLayout.finishRefresh(1000)
        }
        goodsRefreshLayout.setOnLoadMoreListener {
            presenter!!.reqSearchGoods(keyWord, page + 1, count, type, true)
            goodsRefreshLayout.finishLoadMore(1000)
        }
    }

    /**
     * Searches keyWord from the first page.
     */
    fun clickLoad(keyWord: String) {
        this.keyWord = keyWord
        page = 1
        if (isInit) {
            presenter!!.reqSearchGoods(keyWord, page, count, type, false)
        } else {
            isLoadWait = true
        }
    }

    /**
     * Keeps the keyword for the next refresh or load-more without searching.
     */
    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    fun clearData() {
        if (isInit) adapter.clear()
    }

    override fun getSearchGoods(data: PDDEntity, isMore: Boolean) {
        if (isMore) {
            page++
            if (!data.list.isNullOrEmpty()) adapter.addDatas(data.list)
        } else {
            tvGoodsEmpty.visibility = if (data.list.isNullOrEmpty()) View.VISIBLE else View.GONE
            adapter.setDatas(data.list)
        }
    }
}
