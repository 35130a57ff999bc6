/*
 * Shows a paged list of MyKaEntity items with pull-to-refresh and load-more. Pages are requested
 * from UseHisPstImpl through reqKaUseJl and come back in getKaUseJl. The isMore flag sent with
 * each request decides, when the result returns, whether that page replaces the list or is
 * appended. page is the only state shared between the listeners and that callback.
 */
package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyKaEntity
import com.example.jingpinji.model.contract.UseHisContract
import com.example.jingpinji.presenter.UseHisPstImpl
import com.example.jingpinji.view.adapter.KaDhJlAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

import java.util.ArrayList

/**兑换记录*/
class DhHisActivity:BaseMvpActivity<UseHisContract.UseHisView,UseHisPstImpl>(),UseHisContract.UseHisView {

    private val adapter by lazy {
        KaDhJlAdapter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dhjl
    }

    /**
     * Number of the last page shown. It grows only when an appended page arrives in getKaUseJl, so
     * a load-more whose result never comes asks for the same page again next time.
     */
    private var page=1
    private val count=20

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_sec))
        findViewById<RecyclerView>(R.id.recycleList).layoutManager= LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycleList).adapter=adapter
        initListener()
        // The first load asks for page 1 as a replacement, not an append.
        presenter?.reqKaUseJl(page,count,false)
    }
    /**初始化监听器*/
    private fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutDhJl).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutDhJl).setEnableScrollContentWhenLoaded(true)//是否在加载完成时滚动列表显示新的内容
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutDhJl).setOnRefreshListener{
            page=1
            presenter?.reqKaUseJl(page,count,false)
            // The refresh spinner closes after a fixed 1000 ms delay, not when the response
            // arrives.
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutDhJl).finishRefresh(1000)
        }//设置下拉刷新监听器
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutDhJl).setOnLoadMoreListener {
            // Asks for the next page without moving page yet. For example, with page=2 this
            // requests 3, and page becomes 3 only once that result is appended.
            presenter?.reqKaUseJl(page + 1,count,true)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutDhJl).finishLoadMore(1000)
        }//设置上拉加载更多监听器
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    override fun onError() {

    }

    override fun getKaUseJl(data: MyKaEntity, isMore: Boolean) {
        if (isMore){
            page++
            adapter.addDatas(data.list as ArrayList<MyKaEntity.MyKaItem>)
        }else{
            // The empty-state text is updated only on a replacement, so appending an empty page
            // leaves it as it was.
            findViewById<TextView>(R.id.tvNoKa).visibility=if (data.list.isNotEmpty()) View.GONE else View.VISIBLE
            adapter.setDatas(data.list as ArrayList<MyKaEntity.MyKaItem>)
        }
    }


}
