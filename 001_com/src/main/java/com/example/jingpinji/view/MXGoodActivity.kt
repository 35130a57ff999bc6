package com.example.jingpinji.view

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
import com.example.jingpinji.model.contract.MXContract
import com.example.jingpinji.presenter.MXPstImpl
import com.example.jingpinji.view.adapter.ShopDzAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * 明星商品: the best-goods list, page by page. The rows hide the merchant line (adapter flag 2).
 */
class MXGoodActivity : BaseMvpActivity<MXContract.MXView, MXPstImpl>(), MXContract.MXView,
    ShopDzAdapter.OnGoodClickListener, ShopDzAdapter.OnHzSClickListener {

    private val adapter by lazy { ShopDzAdapter(this, this, this, 2) }
    private var page = 1
    private val count = 20

    override fun getLayoutId(): Int = R.layout.activity_goods_list

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_sec))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("TITLE")
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.ref_recyclerivew).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.ref_recyclerivew).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            page = 1
            presenter!!.reqMxGoodsList(page, count, false)
            it.finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            presenter!!.reqMxGoodsList(page + 1, count, true)
            it.finishLoadMore(1000)
        }
        presenter!!.reqMxGoodsList(page, count, false)
    }

    override fun getMxGoodsList(goodEntity: GoodsEntity, isMore: Boolean) {
        if (isMore) page++
        if (isMore) adapter.addDatas(goodEntity.list) else adapter.setDatas(goodEntity.list)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(goodEntity.list.size < count)
    }

    override fun onOperate(goodItem: GoodItem) {
        SPStaticUtils.put("POSITION", "123")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
        X5WebViewActivity.openH5(this, "https://m.shop.example/goodsDetail?token=" +
                SPStaticUtils.getString("TOKEN") + "&goods_id=" + goodItem.goods_id)
    }

    override fun onHzsClick(goodItem: GoodItem) {
    }

    override fun getMainTj(data: EmptyEntity) {
    }

    override fun onError() {
    }
}
