/*
 * Shows a paged list of video items in a RecyclerView with pull-to-refresh and load-more, and
 * opens a share popup per item. The presenter is asked for pages of 20 items, and its answers
 * arrive through getXRKTList, which either appends or replaces the adapter's data depending on
 * isMore. The page and isLoadCom fields are shared state between the refresh listener, the
 * load-more listener and that callback.
 */
package com.example.jingpinji.view.fragment.study

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.SharePopWindow
import com.example.jingpinji.model.bean.VideoEntity
import com.example.jingpinji.model.bean.VideoItem
import com.example.jingpinji.model.contract.XRKTContract
import com.example.jingpinji.presenter.XRKTPstImpl
import com.example.jingpinji.view.adapter.VideoAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.fragment.BaseMvpFragment

class XRKTFragment() :
    BaseMvpFragment<XRKTContract.XRKTView, XRKTPstImpl>(),
    XRKTContract.XRKTView, VideoAdapter.OnShareClickListener {

    companion object {
        fun newInstance() = XRKTFragment()
    }

    // Set once a page returns fewer than 20 items, so no further pages are requested
    private var isLoadCom: Boolean = false
    var sharePopWindow: SharePopWindow? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_xrkt
    }

    /**
     * Created on first access from the attached activity, with this fragment as the share
     * listener; if no activity is attached then, the cached value stays null.
     */
    private val mAdapter: VideoAdapter? by lazy {
        activity?.let { VideoAdapter(it, this) }
    }

    override fun initView(view: View) {
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.videoRecyclerivew)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)


        // The first request asks for page 1 with isMore false, so its result replaces the adapter
        // contents.
        presenter!!.reqXRKTList(page, 20, 2, 1, false)
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.videoSmartRefreshLayout)
            .setEnableScrollContentWhenLoaded(true)

        requireView().findViewById<SmartRefreshLayout>(R.id.videoSmartRefreshLayout)
            .setOnRefreshListener {
                page = 1
                presenter!!.reqXRKTList(page, 20, 2, 1, false)
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.videoSmartRefreshLayout)
            .setOnLoadMoreListener {
                // Once the end is reached, no request is made and the load-more indicator is
                // closed after a 1000 ms delay.
                if (isLoadCom) {
                    ToastUtils.showShort("没有更多数据")
                    requireView().findViewById<SmartRefreshLayout>(R.id.videoSmartRefreshLayout)
                        .finishLoadMore(1 * 1000)
                } else {
                    // The call asks for the next page rather than repeating the current one; page
                    // advances only when that page arrives.
                    presenter!!.reqXRKTList(page + 1, 20, 2, 1, true)
                }
            }
    }

    private var page = 1
    /**
     * For example, a load-more request for page 2 that returns 15 items sets page to 2, appends
     * the 15 items and sets isLoadCom, because 15 is less than 20.
     */
    override fun getXRKTList(entity: VideoEntity, isMore: Boolean) {
        if (isMore) {
            // Page advances even when the returned list is empty.
            page += 1
            if (entity.list.isEmpty()) {
                isLoadCom = true
            } else {
                isLoadCom = entity.list.size < 20
                mAdapter!!.addDatas(entity.list as ArrayList<VideoItem>?)
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.videoSmartRefreshLayout)
                .finishLoadMore(1 * 1000)
        } else {
            // A refresh that returns a full page of 20 items clears isLoadCom, so load-more works
            // again.
            isLoadCom = entity.list.isEmpty() || entity.list.size < 20
            mAdapter!!.setDatas(entity.list as ArrayList<VideoItem>)
            requireView().findViewById<SmartRefreshLayout>(R.id.videoSmartRefreshLayout)
                .finishRefresh(1 * 1000)
        }
    }

    /**
     * Each tap builds a new popup; any flag dismisses it, and only flag 1 logs a message.
     */
    override fun onShare(item: VideoItem) {
        sharePopWindow = activity?.let { context ->
            SharePopWindow(context,object : SharePopWindow.OnItemBtnClickListener{
                override fun onShare(flag: Int) {
                    when (flag) {
                        1 -> {
                            LogUtils.e("这个是微信分享")
                        }
                    }
                    sharePopWindow!!.dismiss()
                }
            },-1,-2)
        }

        sharePopWindow!!.showPopupFromScreenBottom(R.layout.fragment_xrkt)

    }

}
