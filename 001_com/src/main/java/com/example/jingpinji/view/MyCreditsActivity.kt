/*
 * Shows the user's credit balance and a paged list of credit records, both filled in by presenter
 * callbacks. initView requests the balance and page 1. getCreditys writes the balance fields, and
 * getCreditsInfo appends each received page to lists before handing it to the adapter.
 * Pull-to-refresh restarts at page 1, while load-more asks for page + 1 and sets isLoadMore so
 * that the next list response advances page.
 */
package com.example.jingpinji.view

import android.graphics.Typeface
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyBalanceEntity
import com.example.jingpinji.model.bean.MyCreditsEntity
import com.example.jingpinji.model.bean.MyCreditsListItem
import com.example.jingpinji.model.contract.MyCreditsContract
import com.example.jingpinji.presenter.MyCreditsImpl
import com.example.jingpinji.view.adapter.CreditsAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_credits.*

import java.util.ArrayList

class MyCreditsActivity : BaseMvpActivity<MyCreditsContract.MyCreditsView, MyCreditsImpl>(), MyCreditsContract.MyCreditsView {

    override fun getLayoutId(): Int {
        return R.layout.activity_credits
    }
    /**
     * Created in initView before the first list request, so getCreditsInfo can use it with !!.
     */
    private var adapter : CreditsAdapter? = null
    private var page = 1
    /**
     * Set only by load-more and cleared by refresh or by the response it marks; while it is true,
     * the next getCreditsInfo call is treated as the reply for page + 1.
     */
    private var isLoadMore = false
    private val lists : MutableList<MyCreditsListItem> = ArrayList()
    override fun initView(rootView: View) {
        setAppBarView(ll_title_top)
        val typeface : Typeface = Typeface.createFromAsset(assets, "fonts/DIN-Bold.otf")
        //设置字体库
        tv_credit_con.typeface = typeface

        presenter!!.reqCreditys()
        imgBack.setOnClickListener { finish() }
        // An empty listener makes the panel clickable, so taps on it are consumed and do not reach
        // the views behind it.
        relaDialog.setOnClickListener {  }
        tv_title_right.setOnClickListener {
            relaDialog.visibility = if (relaDialog.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        imgClose.setOnClickListener {
            relaDialog.visibility = if (relaDialog.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        smartRefreshLayoutCredits.setEnableScrollContentWhenLoaded(true)//是否在加载完成时滚动列表显示新的内容
        //下拉刷新
        smartRefreshLayoutCredits.setOnRefreshListener {
            lists.clear()
            page = 1
            // Cleared so that the page 1 response from this refresh does not increment page.
            isLoadMore = false
            presenter!!.reqCredits(page)
            presenter!!.reqCreditys()
            smartRefreshLayoutCredits.finishRefresh(1000)
        }
        //加载更多
        smartRefreshLayoutCredits.setOnLoadMoreListener {
            // Page advances once the next page has arrived, and each loaded page is appended to
            // lists. A failed load-more asks for the same page again.
            isLoadMore = true

            presenter!!.reqCredits(page + 1)
            // Ends the loading animation after 1000 ms whether or not the page has arrived.
            smartRefreshLayoutCredits.finishLoadMore(1000)
        }
        adapter = CreditsAdapter(this@MyCreditsActivity)
        credits_recyclerivew.layoutManager = LinearLayoutManager(this)
        credits_recyclerivew.setAdapter(adapter)

        presenter!!.reqCredits(page)
    }

    override fun onError() {

    }

    override fun getCreditsInfo(creditsEntity: MyCreditsEntity) {
        // Example: page is 1 and load-more requests 2. The reply arrives with isLoadMore true, so
        // page becomes 2 before its rows are appended, and the next load-more then asks for 3.
        if (isLoadMore) {
            isLoadMore = false
            page++
        }
        tv_cre_jl.text = creditsEntity.tips

        // After any load-more reply page is at least 2, so an empty later page leaves the list
        // visible; only an empty first page shows ll_no_info.
        if ((creditsEntity.list.size <= 0) && page <= 1){
            credits_recyclerivew.visibility = View.GONE
            credits_recyclerivew.visibility = View.GONE
            ll_no_info.visibility = View.VISIBLE
        }else{
            for (msg in creditsEntity.list){
                lists.add(msg)
            }
            credits_recyclerivew.visibility = View.VISIBLE
            credits_recyclerivew.visibility = View.VISIBLE
            ll_no_info.visibility = View.GONE
        }
        // The whole accumulated list is passed each time, not just the rows from this page.
        adapter!!.setDatas(lists as ArrayList<MyCreditsListItem>)
    }

    override fun getCreditys(myBalanceEntity: MyBalanceEntity) {
        tv_credit_con.text = myBalanceEntity.total_aic
        tvNewZ.text = "昨日新增 " +myBalanceEntity.ye_add_aic
        // tips is parsed as HTML, so its markup shows as formatting instead of literal tags.
        tvScoreSm.text = Html.fromHtml(myBalanceEntity.tips)
    }
}
