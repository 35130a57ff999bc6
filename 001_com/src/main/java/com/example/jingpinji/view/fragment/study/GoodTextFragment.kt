/*
 * Shows a paged list of shared texts with a banner header, in a fragment that acts as the view for
 * its presenter. initView wires the adapter, header and banner, then asks the presenter for banner
 * data and the first page. The presenter answers through getBanner and getGoodShare.
 * Pull-to-refresh and load-more listeners call the same page request, and getGoodShare updates the
 * page counter and the isLoadCom flag that decide whether another load is sent.
 */
package com.example.jingpinji.view.fragment.study

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.GlideImageLoader
import com.example.jingpinji.model.bean.BannerItem
import com.example.jingpinji.model.bean.GoodTextEntity
import com.example.jingpinji.model.bean.GoodTextItem
import com.example.jingpinji.model.contract.GoodTextContract
import com.example.jingpinji.presenter.GoodTextPstImpl
import com.example.jingpinji.view.DetailActivity
import com.example.jingpinji.view.adapter.GoodTextAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.stx.xhb.androidx.XBanner
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment
import java.util.ArrayList

class GoodTextFragment : BaseMvpFragment<GoodTextContract.GoodTextView, GoodTextPstImpl>(),
    GoodTextContract.GoodTextView {

    companion object {
        fun newInstance(): GoodTextFragment {
            return GoodTextFragment()
        }
    }

    /**
     * Created on first use and needs an attached context; this one instance gets both the header
     * and the list data.
     */
    private val mAdapter: GoodTextAdapter by lazy {
        GoodTextAdapter(context!!)
    }

    /**
     * Inflated once without a parent, so the header handed to the adapter is the same view the
     * banner is looked up in.
     */
    private val mHeader: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.good_text_header, null, false)
    }

    /**
     * Runs findViewById on the header on every access instead of caching the result.
     */
    private val goodBanner: XBanner
        get() = mHeader.findViewById(R.id.mBanner)

    /**
     * Last page whose data has been shown; starts at 1 and moves forward only when a load-more
     * response arrives, so a request that never answers leaves it unchanged.
     */
    private var page = 1

    /**
     * Set once a response brings fewer than 20 items; while true, load-more shows a toast instead
     * of asking the presenter.
     */
    private var isLoadCom = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_good_text
    }

    override fun initView(view: View) {
        mAdapter.setHeader(mHeader)
        val goodRecycler = requireView().findViewById<RecyclerView>(R.id.goodRecycler)
        goodRecycler.adapter = mAdapter
        goodRecycler.layoutManager = LinearLayoutManager(goodRecycler.context)
        with(goodBanner) {
            loadImage(GlideImageLoader())
            // Only banner items of type 2 open DetailActivity, carrying the item's url as the
            // "url" extra; other types do nothing on click.
            setOnItemClickListener { _, model, _, _ ->
                model as BannerItem
                if (model.type == 2) {
                    val intent = Intent(context, DetailActivity::class.java)
                    intent.putExtra("url", model.url)
                    this@GoodTextFragment.startActivity(intent)
                }
            }
        }
        // The banner request sends the app's version code as a string.
        presenter!!.reqBanner(AppUtils.getAppVersionCode().toString())
        // 20 is the same page size that getGoodShare compares against to decide whether more pages
        // exist.
        presenter!!.reqGoodShare(page, 20, 2, false)

    }


    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.goodSmartRefreshLayout)
            .setEnableScrollContentWhenLoaded(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.goodSmartRefreshLayout)
            .setOnRefreshListener {
                // Refresh starts over from page 1, and its response replaces the whole list.
                page = 1
                presenter!!.reqGoodShare(page, 20, 2, false)

            }
        requireView().findViewById<SmartRefreshLayout>(R.id.goodSmartRefreshLayout)
            .setOnLoadMoreListener {
                // Closes the load-more footer after a 1000 ms delay so it does not keep spinning
                // when nothing is requested.
                if (isLoadCom) {
                    ToastUtils.showShort("没有更多数据")
                    requireView().findViewById<SmartRefreshLayout>(R.id.goodSmartRefreshLayout)
                        .finishLoadMore(1000)
                } else {
                    // Asks for the next page without changing page yet; getGoodShare increments it
                    // when the data arrives.
                    presenter!!.reqGoodShare(page + 1, 20, 2, true)
                }
            }
        // Item clicks only log the tapped item.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                data as GoodTextItem
                LogUtils.e(data.toString())
            }

            override fun onItemLongClick(position: Int, data: Any?) {

            }
        })
    }

    override fun getBanner(bans: MutableList<BannerItem>?) {
        goodBanner.setBannerData(bans)
    }

    /**
     * Example: a load-more from page 1 that returns 12 items makes page 2, appends them and sets
     * isLoadCom, so the next pull only shows the toast. A refresh returning 20 items replaces the
     * data and leaves isLoadCom false.
     */
    override fun getGoodShare(goodTextEntity: GoodTextEntity, loadMore: Boolean) {
        if (loadMore) {
            page += 1
            if (goodTextEntity.list.isEmpty()) {
                isLoadCom = true
            } else {
                isLoadCom = goodTextEntity.list.size < 20
                mAdapter.addDatas(goodTextEntity.list as ArrayList<GoodTextItem>)
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.goodSmartRefreshLayout)
                .finishLoadMore(1000)
        } else {
            // An empty or short first page also marks the end, so load-more will not ask for page
            // 2.
            isLoadCom = goodTextEntity.list.isEmpty() || goodTextEntity.list.size < 20
            mAdapter.setDatas(goodTextEntity.list as ArrayList<GoodTextItem>)
            requireView().findViewById<SmartRefreshLayout>(R.id.goodSmartRefreshLayout)
                .finishRefresh(1000)
            // An empty refresh clears the adapter and then shows the empty status view.
            if (goodTextEntity.list.isEmpty()) {
                showStatusEmptyView("没有数据")
            }
        }
    }

}
