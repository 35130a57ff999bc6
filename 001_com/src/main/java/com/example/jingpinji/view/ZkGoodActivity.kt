/*
 * Lists the points-exchange goods in a two-column grid, 20 per page, through the presenter.
 * Pull-to-refresh reloads page 1 and replaces the list. Load-more asks for the next page and
 * appends it, and the presenter's answer arrives in getDkGoodsList. Tapping a goods card or its
 * store entry first stores a tracking position in SPStaticUtils and reports it through reqMainTj.
 * It then opens the goods page in X5WebViewActivity or the store in StoreMainActivity.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.contract.ZKGoodContract
import com.example.jingpinji.presenter.ZKGoodPstImpl
import com.example.jingpinji.view.adapter.ShopDzAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * 积点兑换专区: goods bought with points, page by page.
 */
class ZkGoodActivity : BaseMvpActivity<ZKGoodContract.ZKGoodView, ZKGoodPstImpl>(), ZKGoodContract.ZKGoodView,
    ShopDzAdapter.OnGoodClickListener, ShopDzAdapter.OnHzSClickListener {

    private val adapter by lazy { ShopDzAdapter(this, this, this, 3) }
    /**
     * Last page shown. It advances only when a load-more answer arrives, so a load-more that gets
     * no answer asks for the same page again.
     */
    private var page = 1
    private val count = 20

    override fun getLayoutId(): Int = R.layout.activity_goods_list

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_sec))
        findViewById<TextView>(R.id.tv_title).text = "积点兑换专区"
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.ref_recyclerivew).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.ref_recyclerivew).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            page = 1
            presenter!!.reqDkList(page, count, false)
            // finishRefresh(1000) ends the spinner after a fixed delay, whether or not the answer
            // has come back.
            it.finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            // Requests page + 1 without changing page; getDkGoodsList makes the increment once the
            // answer arrives.
            presenter!!.reqDkList(page + 1, count, true)
            it.finishLoadMore(1000)
        }
        presenter!!.reqDkList(page, count, false)
    }

    override fun getDkGoodsList(data: GoodsEntity, isMore: Boolean) {
        if (isMore) page++
        if (isMore) adapter.addDatas(data.list) else adapter.setDatas(data.list)
        // A short page ends paging. With count 20, an answer of 12 items turns load-more off, and
        // a refresh that returns a full 20 turns it back on.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(data.list.size < count)
    }

    override fun onOperate(goodItem: GoodItem) {
        // The value is written and then read back from storage for the tracking call, so the put
        // must come first.
        SPStaticUtils.put("POSITION", "123")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
        X5WebViewActivity.openH5(this, "https://m.shop.example/goodsDetail?token=" +
                SPStaticUtils.getString("TOKEN") + "&goods_id=" + goodItem.goods_id)
    }

    override fun onHzsClick(goodItem: GoodItem) {
        SPStaticUtils.put("POSITION", "141")
        // Position "141" marks the store entry, as "123" marks the goods card; the store opens
        // with SOURCE 1 and an empty COUPONID.
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
        startActivity(Intent(this, StoreMainActivity::class.java)
            .putExtra("STOREID", goodItem.merchant_info.merchant_id)
            .putExtra("SOURCE", 1)
            .putExtra("COUPONID", ""))
    }

    override fun getMainTj(data: EmptyEntity) {
    }

    override fun onError() {
    }
}
