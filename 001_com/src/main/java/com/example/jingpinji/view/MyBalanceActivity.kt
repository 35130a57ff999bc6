/*
 * Shows the account balance and a paged list of balance records, with pull-to-refresh and
 * load-more. The reply to reqBalance lands in getBalance, and each reqBalanceList reply lands in
 * getBalanceInfo, which appends to lists and hands the whole list to the adapter. page holds the
 * last page received, and isLoadMore marks that the pending reply is for the next page. Refresh
 * resets both and clears lists before asking again.
 */
package com.example.jingpinji.view

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.BalanceListItem
import com.example.jingpinji.model.bean.MyBalanceEntity
import com.example.jingpinji.model.bean.MyBalanceListEntity
import com.example.jingpinji.model.contract.MyBalanceContract
import com.example.jingpinji.presenter.MyBalanceImpl
import com.example.jingpinji.view.adapter.BalanceAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

class MyBalanceActivity : BaseMvpActivity<MyBalanceContract.MyBalanceView, MyBalanceImpl>(),MyBalanceContract.MyBalanceView {
    private var adapter: BalanceAdapter?=null

    /**
     * Number of the last page appended. It starts at 1 and grows only in getBalanceInfo.
     */
    private var page =1
    private var isLoadMore = false
    private var totalMoney = ""
    private var lists = mutableListOf<BalanceListItem>()
    override fun getLayoutId(): Int {
        return R.layout.activity_balance
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.ll_title_top))
        findViewById<TextView>(R.id.tv_title).text="我的余额"
        // Loads the bold font from the app's assets for the balance figure, so the file must exist
        // at that path.
        val tf = Typeface.createFromAsset(assets, "fonts/DIN-Bold.otf")

        findViewById<TextView>(R.id.tv_balance_con).typeface = tf

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutBalance).setEnableScrollContentWhenLoaded(true)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutBalance).setOnRefreshListener { _: RefreshLayout ->
            lists.clear()
            page=1
            isLoadMore = false
            presenter!!.reqBalanceList(page)
            presenter!!.reqBalance()
            // Closes the refresh indicator after 1000 ms, whether or not the replies have arrived.
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutBalance).finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutBalance).setOnLoadMoreListener { _: RefreshLayout ->
            // page advances only once the next page has arrived, so a failed load-more asks
            // for the same page again.
            isLoadMore = true
            presenter!!.reqBalanceList(page + 1)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutBalance).finishLoadMore(1000)
        }
        adapter = BalanceAdapter(this)
        findViewById<RecyclerView>(R.id.balance_recyclerivew).layoutManager =LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.balance_recyclerivew).adapter=adapter
        // Initial load of page 1 and the balance figure.
        presenter!!.reqBalanceList(page)
        presenter!!.reqBalance()

    }

    override fun onError() {
    }

    override fun getBalanceInfo(myBalanceListEntity: MyBalanceListEntity) {
        if (isLoadMore) {
            isLoadMore = false
            page++
        }
        // An empty page still shows the list when page is above 1, so a load-more that returns
        // nothing keeps the earlier records. Example: page 1 with 0 items shows the empty view,
        // but page 1 with 5 items followed by an empty page 2 leaves page at 2 and the 5 items
        // visible.
        if(myBalanceListEntity.list.size>0 || page>1){
            for( msg in myBalanceListEntity.list){
                lists.add(msg)
            }
            findViewById<RecyclerView>(R.id.balance_recyclerivew).visibility=View.VISIBLE
            findViewById<RecyclerView>(R.id.balance_recyclerivew).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_info_b).visibility = View.GONE
        }else{
            findViewById<RecyclerView>(R.id.balance_recyclerivew).visibility=View.GONE
            findViewById<RecyclerView>(R.id.balance_recyclerivew).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ll_no_info_b).visibility = View.VISIBLE
        }
        // The whole accumulated list is passed each time, not just the new page.
        adapter!!.setDatas(lists as ArrayList<BalanceListItem>)

    }

    override fun getBalance(myBalanceEntity: MyBalanceEntity) {
        findViewById<TextView>(R.id.tv_balance_con).text=myBalanceEntity.total_money
    }

}
