/*
 * Shows a paged list of records filtered by three optional intent extras, and opens a detail
 * screen when a row is tapped. The presenter is asked for page 1 on start. A pull-to-refresh asks
 * for page 1 again and replaces the rows. A load-more asks for the page after the current one and
 * appends the rows. getTsJl is the presenter's callback, and the boolean passed with each request
 * tells it whether to replace or append. An empty first page swaps the list for the empty-state
 * layout.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.TsJlEntity
import com.example.jingpinji.model.contract.TsJlContract
import com.example.jingpinji.presenter.TsJlPstImpl
import com.example.jingpinji.view.adapter.TsjLAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

class TsJlActivity : BaseMvpActivity<TsJlContract.TsJlView, TsJlPstImpl>(), TsJlContract.TsJlView, TsjLAdapter.OnCkClickListener {
    private val adapter: TsjLAdapter by lazy { TsjLAdapter(this, this) }

    /**
     * Last page shown. It advances only when an appended response arrives, so a load-more that
     * never answers asks for the same page again.
     */
    private var page: Int = 1
    private var count: Int = 20
    private var merchant_id = ""
    private var out_order_id = ""
    private var order_item_id = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_tsjl_list_info
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_sec))
        findViewById<TextView>(R.id.tv_title).text = "投诉记录"
        // Absent extras leave the filter as an empty string. A present key holding no String makes
        // getStringExtra return null, and !! then throws.
        if (intent.hasExtra("MERCHANTID")) merchant_id = intent.getStringExtra("MERCHANTID")!!
        if (intent.hasExtra("OUTORDERID")) out_order_id = intent.getStringExtra("OUTORDERID")!!
        if (intent.hasExtra("ORDERITEMID")) order_item_id = intent.getStringExtra("ORDERITEMID")!!

        findViewById<RecyclerView>(R.id.tsJlListRecyclerivew).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.tsJlListRecyclerivew).adapter = adapter

        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }

        findViewById<SmartRefreshLayout>(R.id.tsJlListRefresh).setEnableScrollContentWhenLoaded(true)
        findViewById<SmartRefreshLayout>(R.id.tsJlListRefresh).setOnRefreshListener {
            page = 1
            // Passing false makes the response replace the adapter rows rather than extend them.
            presenter!!.reqTsJl(page, count, merchant_id, out_order_id, order_item_id, false)
            // The spinner stops after a fixed delay, not when the response arrives.
            findViewById<SmartRefreshLayout>(R.id.tsJlListRefresh).finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.tsJlListRefresh).setOnLoadMoreListener {
            // The next page is requested, and page advances only when it arrives. True makes the
            // response append to the rows already shown.
            presenter!!.reqTsJl(page + 1, count, merchant_id, out_order_id, order_item_id, true)
            findViewById<SmartRefreshLayout>(R.id.tsJlListRefresh).finishLoadMore(1000)
        }

        presenter!!.reqTsJl(page, count, merchant_id, out_order_id, order_item_id, false)
    }

    override fun onError() {
    }

    /**
     * Example: page 1 is shown, load-more asks for page 2, and the reply comes back with isMore
     * true, so page becomes 2 and the next load-more asks for page 3.
     */
    override fun getTsJl(data: TsJlEntity, isMore: Boolean) {
        if (isMore) {
            page += 1
            // An empty or null appended page adds no rows but still advances page.
            if (data!!.list != null && data.list.isNotEmpty()) adapter.addDatas(data.list)
        } else {
            // Only a replacing response can switch to the empty state. An empty appended page
            // keeps the list visible.
            if (data!!.list.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.tsJlListRefresh).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_no_msg_list).visibility = View.VISIBLE
            } else {
                findViewById<SmartRefreshLayout>(R.id.tsJlListRefresh).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_no_msg_list).visibility = View.GONE
            }
            adapter.setDatas(data.list)
        }
    }

    override fun onCkClick(data: TsJlEntity.TsJlItem, position: Int) {
        // The detail screen receives the row id and FLAG set to 2.
        startActivity(Intent(this, TsDetailActivity::class.java)
                .putExtra("TSDETAILID", data.id)
                .putExtra("FLAG", 2))
    }
}
