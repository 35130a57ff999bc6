/*
 * Loads one category type of goods from the platform that flag names into a two-column staggered
 * grid, 20 a page. The first load runs only once, as soon as the view exists and the tab is
 * visible, whichever happens last. Later loads come through flushData and loadMoreDatas. reqGoods
 * routes each request to the Taobao, Pinduoduo or JD call, and the three answers all meet in
 * showGoods, which replaces or appends the list. Tapping an item opens the detail screen with the
 * same flag as ACTFLAG.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ComTaskEntity
import com.example.jingpinji.model.bean.PDDEntity
import com.example.jingpinji.model.bean.PddJdActEntity
import com.example.jingpinji.model.bean.TbActEntity
import com.example.jingpinji.model.bean.ThirdTypeEntity
import com.example.jingpinji.model.contract.PDDContract
import com.example.jingpinji.presenter.PDDPstImpl
import com.example.jingpinji.view.ThirdActGoodDetailActivity
import com.example.jingpinji.view.ThirdActActivity
import com.example.jingpinji.view.adapter.ThirdActAdapter
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_thirdgoods.*

/**
 * One goods category tab of ThirdActActivity for platform flag 1 (Taobao), 2 (Pinduoduo) or
 * 4 (JD); the activity's refresh layout drives flushData and loadMoreDatas. In task mode
 * scrolling runs the activity's browse countdown.
 */
class ThirdActFragment(var flag: Int = 0, var type: Int = 0, var isTask: Int = 0) :
    BaseMvpFragment<PDDContract.PDDView, PDDPstImpl>(), PDDContract.PDDView {
    // The system re-creates a fragment through its no-argument constructor: the values are kept
    // in the arguments, which it restores.
    init { arguments = bundleOf("flag" to flag, "type" to type, "isTask" to isTask) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing keys read as 0. A flag of 0 makes reqGoods send nothing, so the list stays
        // empty.
        requireArguments().let { flag = it.getInt("flag"); type = it.getInt("type"); isTask = it.getInt("isTask") }
        super.onCreate(savedInstanceState)
    }

    // Lazy, so it is built in initView, after onCreate has restored flag, and the adapter gets the
    // right platform.
    private val adapter by lazy { ThirdActAdapter(requireActivity(), flag) }

    private var isInit = false
    private var isVisibleUser = false
    // Becomes true once the first load has been sent, so that later visibility changes do not load
    // again.
    private var isLoadOver = false

    private var page = 1
    private var count = 20

    companion object {
        fun newInstance(flag: Int, type: Int, isTask: Int): ThirdActFragment {
            return ThirdActFragment(flag, type, isTask)
        }
    }

    override fun getLayoutId() = R.layout.fragment_thirdgoods

    override fun initView(view: View) {
        // Set before loadLazy so its check can pass here.
        isInit = true
        thirdGoodsRecyclerivew.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        thirdGoodsRecyclerivew.adapter = adapter
        loadLazy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can come before the view exists; loadLazy then waits until initView sets
        // isInit.
        isVisibleUser = isVisibleToUser
        loadLazy()
    }

    private fun loadLazy() {
        // Whichever of initView and the visibility hint comes second triggers the load. The flag
        // is set first so that nothing loads twice.
        if (isInit && !isLoadOver && isVisibleUser) {
            isLoadOver = true
            flushData()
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
        // The browse countdown only runs while the list is being dragged.
        thirdGoodsRecyclerivew.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When isTask is 0, scrolling never touches the countdown.
                if (isTask == 0) return
                when (newState) {
                    // Only DRAGGING and IDLE are acted on, so during SCROLL_STATE_SETTLING the
                    // activity stays as the drag left it until the list rests.
                    RecyclerView.SCROLL_STATE_DRAGGING -> (requireActivity() as ThirdActActivity).startHd()
                    RecyclerView.SCROLL_STATE_IDLE -> (requireActivity() as ThirdActActivity).cancle()
                }
            }
        })
    }

    fun flushData() {
        // Reset before the request so that the next load-more asks for page 2.
        page = 1
        reqGoods(false)
    }

    fun loadMoreDatas() {
        reqGoods(true)
    }

    private fun reqGoods(isMore: Boolean) {
        // A further page is asked for as page + 1; page advances only when it arrives.
        val p = if (isMore) page + 1 else page
        // Any flag other than 1, 2 or 4 matches no branch, and no request is sent.
        when (flag) {
            1 -> presenter?.reqTbGoosList(p, count, type, isMore)
            2 -> presenter?.reqPddGoosList(p, count, type, isMore)
            4 -> presenter?.reqJdGoosList(p, count, type, isMore)
        }
    }

    override fun getTbGoods(data: PDDEntity?, isMore: Boolean) {
        // All three platform answers go through showGoods, so each one is handled the same way.
        showGoods(data, isMore)
    }

    override fun getPddGoods(data: PDDEntity?, isMore: Boolean) {
        showGoods(data, isMore)
    }

    override fun getJdGoods(data: PDDEntity?, isMore: Boolean) {
        showGoods(data, isMore)
    }

    private fun showGoods(data: PDDEntity?, isMore: Boolean) {
        if (isMore) {
            // page advances even when the answer is empty, so the next load-more asks for the
            // following page.
            page++
            if (!data?.list.isNullOrEmpty()) adapter.addDatas(data!!.list)
        } else {
            // The empty text shows for null data as well as for an empty list.
            tvThirdGoodsEmpty.visibility = if (data?.list.isNullOrEmpty()) View.VISIBLE else View.GONE
            adapter.setDatas(data?.list)
        }
    }

    // The callbacks from here down belong to other screens of the shared contract and do nothing
    // in this fragment.
    override fun getTbActs(data: TbActEntity) {
    }

    override fun getPddActs(data: PddJdActEntity) {
    }

    override fun getJdActs(data: PddJdActEntity) {
    }

    override fun getTaskRes(data: ComTaskEntity) {
    }

    override fun getTbTypeList(data: List<ThirdTypeEntity>) {
    }

    override fun getPddTypeList(data: List<ThirdTypeEntity>) {
    }

    override fun getJdTypeList(data: List<ThirdTypeEntity>) {
    }
}
