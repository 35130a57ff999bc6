/*
 * Shows the user's contribution value summary and a list of contribution records, both filled in
 * by presenter callbacks. initView requests the summary and page 1 of the list. getContributeValue
 * writes the summary text, and getContributeInfo appends the received records to lists, which is
 * then handed to the adapter. Pull-to-refresh clears lists and repeats both requests; load-more is
 * disabled and page is only ever set to 1.
 */
package com.example.jingpinji.view

import android.graphics.Typeface
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyContributeEntity
import com.example.jingpinji.model.bean.MyContributeListEntity
import com.example.jingpinji.model.bean.MyContributeListItem
import com.example.jingpinji.model.contract.MyContributeValueContract
import com.example.jingpinji.presenter.MyContributeImpl
import com.example.jingpinji.view.adapter.ContributeAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_contribute.*

import java.util.ArrayList

class MyContributionValueActivity : BaseMvpActivity<MyContributeValueContract.MyContributeView, MyContributeImpl>(), MyContributeValueContract.MyContributeView{

    override fun getLayoutId(): Int {
        return R.layout.activity_contribute
    }

    /**
     * Created in initView before the list is first requested, so getContributeInfo can use it with
     * !!.
     */
    private var adapter : ContributeAdapter? = null
    private var page = 1
    /**
     * Holds every record received since the last refresh; it is built as a java.util.ArrayList,
     * which is what lets the cast before setDatas succeed.
     */
    private val lists : MutableList<MyContributeListItem> = ArrayList()
    override fun initView(rootView: View) {
        setAppBarView(ll_title_top)
        val typeface : Typeface = Typeface.createFromAsset(assets, "fonts/DIN-Bold.otf")
        //设置字体库
        tv_gxz_con.typeface = typeface

        presenter!!.reqContributeValue()

        imgBack.setOnClickListener { v -> finish() }
        tv_title_right.setOnClickListener {
            // The title's right text and the close icon both flip the panel between shown and
            // hidden, so either one can open or close it.
            relaDialog.visibility = if (relaDialog.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        imgClose.setOnClickListener {
            relaDialog.visibility = if (relaDialog.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        smartRefreshLayoutGxz.setEnableScrollContentWhenLoaded(true)//是否在加载完成时滚动列表显示新的内容
        //是否启用上拉加载功能
        smartRefreshLayoutGxz.setEnableLoadMore(false)

        //下拉刷新
        smartRefreshLayoutGxz.setOnRefreshListener {
            // Clearing before the requests means the refreshed response replaces the rows already
            // shown instead of adding a second copy of them.
            lists.clear()
            page = 1
            presenter!!.reqContributeValue()
            presenter!!.reqContributeList(page)

            // Ends the refresh animation after 1000 ms whether or not the requests have answered.
            smartRefreshLayoutGxz.finishRefresh(1000)
        }
        //加载更多
        smartRefreshLayoutGxz.setOnLoadMoreListener {
        }
        adapter = ContributeAdapter(this@MyContributionValueActivity)
        gxz_recyclerivew.layoutManager = LinearLayoutManager(this)
        gxz_recyclerivew.setAdapter(adapter)

        presenter!!.reqContributeList(page)
    }

    override fun onError() {
    }


    override fun getContributeInfo(myContributeListEntity: MyContributeListEntity) {

        tv_gxz_mx.text = myContributeListEntity.tips + ""
        // The empty state is meant for an empty first page; since page is never raised in this
        // file, every empty response shows ll_no_info and hides the list.
        if ((myContributeListEntity.list.size <= 0) && page <= 1){
            gxz_recyclerivew.visibility = View.GONE
            gxz_recyclerivew.visibility = View.GONE
            ll_no_info.visibility = View.VISIBLE
        }else{
            for (msg in myContributeListEntity.list){
                lists.add(msg)
            }
            gxz_recyclerivew.visibility = View.VISIBLE
            gxz_recyclerivew.visibility = View.VISIBLE
            ll_no_info.visibility = View.GONE
        }

        // The whole accumulated list is passed each time, not just the records from this response.
        adapter!!.setDatas(lists as ArrayList<MyContributeListItem>)
    }

    override fun getContributeValue(myContributeEntity: MyContributeEntity) {

        tv_gxz_con.text = myContributeEntity.amount
        tv_gxz_tip.text = "温馨提示：\n"+myContributeEntity.explain
        // tips is parsed as HTML, so its markup shows as formatting instead of literal tags.
        tvScoreSm.text = Html.fromHtml(myContributeEntity.tips)
    }
}
