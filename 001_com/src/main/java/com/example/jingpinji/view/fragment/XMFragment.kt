/*
 * Shows a list of usage-history records for one `type` through HBUseAdapter. The data loads
 * lazily, once the view exists and the page is visible, and pull-to-refresh reloads it. `type`
 * comes in through the constructor, is copied into the arguments and is read back in onCreate. The
 * presenter answers through getYhjUseRes, which replaces the rows and toggles the empty-text view.
 */
package com.example.jingpinji.view.fragment

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.YhjUseEntity
import com.example.jingpinji.model.contract.XMFragmentContract
import com.example.jingpinji.presenter.XMPstImpl
import com.example.jingpinji.view.adapter.HBUseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.fragment.BaseMvpFragment

/**
 * The default value gives a no-argument constructor, which re-creation needs.
 */
class XMFragment(var type: Int = 0) : BaseMvpFragment<XMFragmentContract.XMView, XMPstImpl>(), XMFragmentContract.XMView {
    // The system re-creates a fragment through its no-argument constructor: the values are kept
    // in the arguments, which it restores.
    init { arguments = bundleOf("type" to type) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // init always sets the arguments, so requireArguments has a value; on re-creation the
        // restored arguments carry the original type.
        requireArguments().let { type = it.getInt("type") }
        super.onCreate(savedInstanceState)
    }

    /**
     * Created in initView; getYhjUseRes dereferences it, so a result must arrive after initView.
     */
    private var adapter: HBUseAdapter? = null
    private var isInit = false

    /**
     * Set by the first load so later visibility changes don't reload; the refresh listener
     * requests again without checking it.
     */
    private var isLoadOver = false
    private var isVisibleUser = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_xm
    }

    override fun initView(view: View) {
        isInit = true
        adapter = HBUseAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.recyclerivewHB)
            .setLayoutManager(LinearLayoutManager(requireActivity()))
        requireView().findViewById<RecyclerView>(R.id.recyclerivewHB).setAdapter(adapter)
        loadLazy()
    }

    companion object {
        fun newInstances(type:Int): XMFragment {
            return XMFragment(type)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isVisibleUser = isVisibleToUser
        loadLazy()
    }

    /**
     * Runs only when the view exists, the page is visible and nothing has loaded yet.
     */
    fun loadLazy() {
        if (!isInit || isLoadOver || !isVisibleUser) {
            return
        }
        isLoadOver = true
        getPresenter()!!.reqYhjUseHis(type)
    }

    /**
     * Load-more is disabled, and its listener only closes the footer. Refresh sends a new request
     * and closes the indicator after 1000 ms, whether or not the result has arrived.
     */
    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutHB).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutHB)
            .setEnableScrollContentWhenLoaded(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutHB).setOnRefreshListener {
            getPresenter()!!.reqYhjUseHis(type)
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutHB).finishRefresh(1000)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutHB)
            .setOnLoadMoreListener {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutHB).finishLoadMore(1000)
            }
    }

    /**
     * The empty text shows only for an empty list; the adapter's rows are replaced in both cases.
     */
    override fun getYhjUseRes(data: YhjUseEntity) {
        requireView().findViewById<View>(R.id.tvNoHBJuan)
            .setVisibility(if (data.list.size > 0) View.GONE else View.VISIBLE)
        adapter!!.setDatas(data.list as ArrayList)
    }

}
