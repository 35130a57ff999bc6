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
import com.example.jingpinji.model.contract.GoodContract
import com.example.jingpinji.presenter.GoodPstImpl
import com.example.jingpinji.view.adapter.ShopDzAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * 频道商品 / 新品上架. TYPE 0-2 lists a home channel's goods (ID, TITLE) page by page; TYPE 3 lists
 * the new arrivals, paged by the last_key of the previous response.
 */
class GoodActivity : BaseMvpActivity<GoodContract.GoodView, GoodPstImpl>(), GoodContract.GoodView,
    ShopDzAdapter.OnGoodClickListener, ShopDzAdapter.OnHzSClickListener {

    private val adapter by lazy { ShopDzAdapter(this, this, this, 1) }
    private var id = ""
    private var type = 0
    private var page = 1
    private var lastKey = 0
    private val count = 20

    override fun getLayoutId(): Int = R.layout.activity_goods_list

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_sec))
        // ID is whatever the home channel carries, so it is read as text whatever its type.
        id = intent.extras?.get("ID")?.toString() ?: ""
        type = intent.getIntExtra("TYPE", 0)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("TITLE")
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.ref_recyclerivew).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.ref_recyclerivew).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            load(false)
            it.finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            load(true)
            it.finishLoadMore(1000)
        }
        load(false)
    }

    private fun load(isMore: Boolean) {
        if (type == 3) {
            presenter!!.reqNewGoods(if (isMore) lastKey else 0, isMore)
        } else {
            page = if (isMore) page + 1 else 1
            presenter!!.reqGoodInfo(id, "", "", page, count, "", isMore)
        }
    }

    private fun showGoods(goodEntity: GoodsEntity, isMore: Boolean) {
        if (isMore) adapter.addDatas(goodEntity.list) else adapter.setDatas(goodEntity.list)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(goodEntity.list.size < count)
    }

    override fun getGoodInfo(goodEntity: GoodsEntity, isMore: Boolean) {
        showGoods(goodEntity, isMore)
    }

    override fun getNewGoodInfo(goodEntity: GoodsEntity, isMore: Boolean) {
        lastKey = goodEntity.last_key
        showGoods(goodEntity, isMore)
    }

    override fun onOperate(goodItem: GoodItem) {
        SPStaticUtils.put("POSITION", "123")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
        X5WebViewActivity.openH5(this, "https://m.shop.example/goodsDetail?token=" +
                SPStaticUtils.getString("TOKEN") + "&goods_id=" + goodItem.goods_id)
    }

    override fun onHzsClick(goodItem: GoodItem) {
        SPStaticUtils.put("POSITION", "141")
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
