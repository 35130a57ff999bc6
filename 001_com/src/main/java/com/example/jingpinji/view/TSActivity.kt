/*
 * Shows a paged list of TkEntity items with pull-to-refresh and load-more, and opens refund web
 * pages for an item. The presenter answers each reqTkList through getTkList, where isMore decides
 * whether rows are appended or replaced. page holds the last page received.
 */
package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.TkEntity
import com.example.jingpinji.model.contract.TSContract
import com.example.jingpinji.presenter.TSImpl
import com.example.jingpinji.view.adapter.TSGoodAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

class TSActivity : BaseMvpActivity<TSContract.TSView, TSImpl>(), TSContract.TSView,TSGoodAdapter.OnBtnClickListener {
    override fun onError() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ts
    }

    override fun initView(rootView: View) {
        val llTitleTs = findViewById<RelativeLayout>(R.id.ll_title_ts)
        this.setAppBarView(llTitleTs)

        refreshInitView()


        findViewById<ImageView>(R.id.img_backts).setOnClickListener {
            finish()
        }

        // The initial load asks for page 1 with a page size of 20; isMore is false, so the result
        // replaces the adapter's rows.
        presenter!!.reqTkList(page, 20, false)

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutOrderTs).setEnableScrollContentWhenLoaded(true)

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutOrderTs).setOnRefreshListener {
            // Refresh restarts at page 1 and replaces the list, and the spinner closes after 1000
            // ms regardless of the response.
            page = 1
            presenter!!.reqTkList(page, 20, false)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutOrderTs).finishRefresh(1000)

        }

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutOrderTs).setOnLoadMoreListener {
            // isMore true makes getTkList append, and page advances only when that page arrives.
            // The indicator closes after a fixed 1000 ms, whatever the response.
            presenter!!.reqTkList(page + 1, 20, true)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutOrderTs).finishLoadMore(1000)
        }
    }
    /**
     * Set by onDetailClick and never cleared in this class; onResume reads it.
     */
    private var isClickDetail = false
    private fun refreshInitView() {
        findViewById<RecyclerView>(R.id.ref_recyclerivewTs).layoutManager =
                LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ref_recyclerivewTs).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 with isMore false, which replaces the list. Once a detail click
        // sets the flag, every later resume reloads.
        if (isClickDetail){
            page = 1
            presenter!!.reqTkList(page, 20, false)
        }
    }

    /**
     * Created when the activity is constructed, before refreshInitView attaches it to the
     * RecyclerView.
     */
    private var adapter = TSGoodAdapter(this,this)
    /**
     * Load-more requests page + 1, and getTkList increments page only when an isMore response
     * arrives. For example, after pages 1 and 2 load, page is 2 and the next load-more asks for 3.
     */
    var page = 1

    override fun getTkList(data: TkEntity, isMore: Boolean) {
        // Appended pages never change the empty view, and an empty extra page still advances page.
        if (isMore){
            page = page + 1
            adapter.addDatas(data.list as java.util.ArrayList<TkEntity.TkItem>)
        }else{
            // An empty first page shows ll_order_ts and clears the adapter's rows.
            if (data.list.isEmpty()){
                findViewById<LinearLayout>(R.id.ll_order_ts).visibility = View.VISIBLE
                adapter.setDatas(java.util.ArrayList<TkEntity.TkItem>())
            }else{
                findViewById<LinearLayout>(R.id.ll_order_ts).visibility = View.GONE
                adapter.setDatas(data.list as java.util.ArrayList<TkEntity.TkItem>)
            }
        }
    }

    /**
     * Type 1 opens the refund index page for the item's order, and type 2 opens the detail of an
     * existing refund. Any other type only sets the flag. Both URLs carry the TOKEN string read
     * from SPStaticUtils.
     */
    override fun onDetailClick(type: Int, data: TkEntity.TkItem) {
        isClickDetail=true
        when (type) {
            1 -> {
                X5WebViewActivity.openH5(this,"https://m.storefront.example/refund/index?token="+SPStaticUtils.getString("TOKEN")+"&out_order_id="+data!!.out_order_id_enc+"&order_item_id="+data.order_item_id)
            }
            2 -> {
                X5WebViewActivity.openH5(this,"https://m.storefront.example/refund/detail?token="+SPStaticUtils.getString("TOKEN")+"&refund_id="+data!!.refund_id)
            }
            else -> {
            }
        }
    }

}
