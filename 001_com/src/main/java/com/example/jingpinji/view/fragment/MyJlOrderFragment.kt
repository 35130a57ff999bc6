/*
 * Shows one list of orders for a given type and source, requested through the presenter's
 * reqJlOrder and delivered back in getJlOrder. The first load waits until the view exists and the
 * page is visible to the user, and it runs once. Pull-to-refresh reloads page 1 and replaces the
 * list. Load-more asks for the next page and appends it. Tapping copy in a row copies that item's
 * order_sn.
 */
package com.example.jingpinji.view.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.model.bean.JlOrderEntity
import com.example.jingpinji.model.contract.JlOrderContract
import com.example.jingpinji.presenter.JlOrderPstImpl
import com.example.jingpinji.view.adapter.JlOrderAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_order.*

class MyJlOrderFragment(var type: Int = 0, var source: Int = 0) :
    BaseMvpFragment<JlOrderContract.JlOrderView, JlOrderPstImpl>(), JlOrderContract.JlOrderView,
    JlOrderAdapter.OnCopyClickListener {
    // The system re-creates a fragment through its no-argument constructor: the values are kept
    // in the arguments, which it restores.
    init { arguments = bundleOf("type" to type, "source" to source) }

    override fun onCreate(savedInstanceState: Bundle?) {
        requireArguments().let { type = it.getInt("type"); source = it.getInt("source") }
        super.onCreate(savedInstanceState)
    }

    private val adapter by lazy { JlOrderAdapter(requireActivity(), this) }

    private var isInit = false

    private var isVisibleUser = false

    // Set once the first load starts, so later visibility changes do not reload.
    private var isLoadOver = false

    // Page numbers start at 1; count is the page size sent with each request.
    private var page = 1
    private var count = 20

    companion object {
        fun newInstance(type: Int, source: Int): MyJlOrderFragment {
            return MyJlOrderFragment(type, source)
        }
    }

    override fun getLayoutId() = R.layout.fragment_order

    override fun initView(view: View) {
        isInit = true
        ref_recyclerivew.layoutManager = LinearLayoutManager(context)
        ref_recyclerivew.adapter = adapter
        loadLazy()
    }

    // This can run before initView, when isInit is false; loadLazy then does nothing, and the call
    // from initView starts the load instead.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isVisibleUser = isVisibleToUser
        loadLazy()
    }

    fun loadLazy() {
        if (isInit && !isLoadOver && isVisibleUser) {
            isLoadOver = true
            page = 1
            presenter!!.reqJlOrder(source, type, page, count, false)
        }
    }

    override fun initListener() {
        smartRefreshLayoutOrder.setEnableScrollContentWhenLoaded(true)
        smartRefreshLayoutOrder.setOnRefreshListener {
            page = 1
            presenter!!.reqJlOrder(source, type, page, count, false)
            // Ends the refresh animation after 1000 ms, whether or not the response has arrived.
            smartRefreshLayoutOrder.finishRefresh(1000)
        }
        smartRefreshLayoutOrder.setOnLoadMoreListener {
            // The page advances only when the next page arrives.
            presenter!!.reqJlOrder(source, type, page + 1, count, true)
            smartRefreshLayoutOrder.finishLoadMore(1000)
        }
    }

    override fun getJlOrder(data: JlOrderEntity, isMore: Boolean) {
        if (isMore) {
            // For example, page 1 plus load-more requests page 2, and on arrival page becomes 2.
            // This also happens when the returned list is empty.
            page++
            data!!.list?.let {
                if (!data.list.isEmpty())
                    adapter.addDatas(data.list as ArrayList<JlOrderEntity.JlOrderItem>)
            }
        } else {
            // An empty first page shows the ll_order_msg placeholder, and any non-empty result
            // hides it again.
            if (data!!.list.isEmpty()) {
                ll_order_msg.visibility = View.VISIBLE
            } else {
                ll_order_msg.visibility = View.GONE
            }
            adapter.setDatas(data.list as ArrayList<JlOrderEntity.JlOrderItem>)
        }
    }

    override fun onCopy(data: JlOrderEntity.JlOrderItem) {
        Tools.copy(data.order_sn, requireActivity())
    }
}
