/*
 * Shows a paged list of items as the view for its presenter, with the same page and isLoadCom
 * bookkeeping as the text list. initView binds the adapter and requests page 1, the refresh and
 * load-more listeners request pages, and getList applies each response. Tapping an item opens a
 * web page in X5WebViewActivity whose address carries the stored token and the item's id.
 */
package com.example.jingpinji.view.fragment.study

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.Item
import com.example.jingpinji.model.bean.KWKDEntity
import com.example.jingpinji.model.contract.KWKDContract
import com.example.jingpinji.presenter.KWKDPstImpl
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.adapter.KwKdAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import java.util.ArrayList

class KWKDFragment : BaseMvpFragment<KWKDContract.KWKDView, KWKDPstImpl>(),
    KWKDContract.KWKDView {
    companion object {
        fun newInstances(): KWKDFragment {
            return KWKDFragment()
        }
    }

    /**
     * Evaluated once; if the fragment has no activity at first access, lazy keeps that null for
     * good.
     */
    private val mAdapter: KwKdAdapter? by lazy {
        activity?.let { KwKdAdapter(it) }
    }

    /**
     * Last page applied; it moves forward only in getList, when a load-more response comes back.
     */
    private var page = 1

    /**
     * True after a page with fewer than 20 items; while set, it blocks further load-more requests.
     */
    private var isLoadCom = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_kwkd
    }

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.kwkdRecyclerview).adapter = mAdapter
        requireView()
            .findViewById<RecyclerView>(R.id.kwkdRecyclerview).layoutManager =
            LinearLayoutManager(requireView()
                .findViewById<RecyclerView>(R.id.kwkdRecyclerview).context)
        // The first request asks for page 1 with false; load-more sends true, and getList branches
        // on that flag.
        presenter!!.reqList(page, false)
    }

    override fun initListener() {
        mAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                data as Item
                // Combines the token stored under "TOKEN" with the tapped item's id.
                val url =
                    "https://m.appsite.example/answerList?token=${SPStaticUtils.getString("TOKEN")}&threadId=${data.id}"
                // Opens the page only while the fragment still has an activity.
                activity?.let { X5WebViewActivity.openH5(it, url) }
            }

            override fun onItemLongClick(position: Int, data: Any?) {

            }
        })

        requireView().findViewById<ImageView>(R.id.imgPublish).setOnClickListener {
        }
        requireView()
            .findViewById<SmartRefreshLayout>(R.id.kwkdSmartRefreshLayout)
            .setEnableScrollContentWhenLoaded(true)
        requireView()
            .findViewById<SmartRefreshLayout>(R.id.kwkdSmartRefreshLayout)
            .setOnRefreshListener {
                // Refresh resets paging to the first page, and the response replaces the list.
                page = 1
                presenter!!.reqList(page, false)
            }
        requireView()
            .findViewById<SmartRefreshLayout>(R.id.kwkdSmartRefreshLayout)
            .setOnLoadMoreListener {
                // Once the end is reached, load-more only shows a toast and closes the footer
                // after 1000 ms.
                if (isLoadCom) {
                    ToastUtils.showShort("没有更多数据")
                    requireView()
                        .findViewById<SmartRefreshLayout>(R.id.kwkdSmartRefreshLayout)
                        .finishLoadMore(1000)
                } else {
                    // page stays unchanged until getList applies the response.
                    presenter!!.reqList(page + 1, true)
                }
            }
    }

    /**
     * Example: at page 2 a load-more returning 20 items makes page 3, appends them and keeps
     * isLoadCom false. An empty response still advances page, appends nothing and sets isLoadCom
     * true.
     */
    override fun getList(entity: KWKDEntity, isLoadMore: Boolean) {
        if (isLoadMore) {
            page += 1
            if (entity.list.isEmpty()) {
                isLoadCom = true
            } else {
                isLoadCom = entity.list.size < 20
                mAdapter!!.addDatas(entity.list as ArrayList<Item>)
            }
            requireView()
                .findViewById<SmartRefreshLayout>(R.id.kwkdSmartRefreshLayout)
                .finishLoadMore(1000)
        } else {
            isLoadCom = entity.list.isEmpty() || entity.list.size < 20
            mAdapter!!.setDatas(entity.list as ArrayList<Item>)
            requireView()
                .findViewById<SmartRefreshLayout>(R.id.kwkdSmartRefreshLayout)
                .finishRefresh(1000)
            // An empty refresh shows the empty-state view after clearing the adapter.
            if (entity.list.isEmpty()) {
                showStatusEmptyView("没有数据")
            }
        }
    }

}
