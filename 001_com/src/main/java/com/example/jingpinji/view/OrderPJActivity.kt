/*
 * Lists the items of one order for review and routes each item either to the review form or to the
 * page of past evaluations. initView reads the ORDERID extra, attaches an OrderPJAdapter in mode 1
 * to the RecyclerView and then asks the presenter for the order's items. The presenter answers
 * through getOrderPJInfo, which fills the adapter or shows the empty placeholder. The adapter
 * reports clicks back through onItemClick.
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

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.OrderPJEntity
import com.example.jingpinji.model.contract.OrderPJContract
import com.example.jingpinji.presenter.OrderPJImpl
import com.example.jingpinji.view.adapter.OrderPJAdapter
import com.sylaren.baseui.activity.BaseMvpActivity

class OrderPJActivity : BaseMvpActivity<OrderPJContract.OrderPJView, OrderPJImpl>(), OrderPJContract.OrderPJView,
    View.OnClickListener, OrderPJAdapter.OnPJListener {
    /**
     * Stays empty when the ORDERID extra is absent, and the request and the review form then
     * receive the empty value.
     */
    private var orderId = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_order_pj
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.ll_title_top))
        findViewById<LinearLayout>(R.id.ll_title_top).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        if (intent.hasExtra("ORDERID")) {
            orderId = intent.getStringExtra("ORDERID")!!
        }
        initListener()
        findViewById<TextView>(R.id.tv_title).text = "评价"
        // The adapter must exist before reqOrderPJ runs, because getOrderPJInfo dereferences it
        // with !!.
        adapter = OrderPJAdapter(this, this,1)
        findViewById<RecyclerView>(R.id.pj_recyclerivew).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.pj_recyclerivew).adapter = adapter
        presenter!!.reqOrderPJ(orderId)
    }

    private var adapter: OrderPJAdapter? = null
    fun initListener() {

        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.img_back -> {
                finish()
            }
        }
    }

    /**
     * Failures are ignored, so the list and placeholder keep their current visibility.
     */
    override fun onError() {

    }

    override fun getOrderPJInfo(orderPJEntity: OrderPJEntity) {
        // A non-empty list replaces the adapter's data; an empty one hides the list and shows
        // ll_no_info_pj instead.
        if (orderPJEntity.list.size > 0) {
            findViewById<RecyclerView>(R.id.pj_recyclerivew).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_info_pj).visibility = View.GONE
            adapter!!.setDatas(orderPJEntity.list as ArrayList<OrderPJEntity.CarPjItem>)
        } else {
            findViewById<RecyclerView>(R.id.pj_recyclerivew).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_info_pj).visibility = View.VISIBLE
        }
    }

    override fun onItemClick(carPjItem: OrderPJEntity.CarPjItem, pos: Int) {
        // Any pos other than 0 falls to the evaluations page, so only 0 reaches the review form.
        if (pos == 0) {
            //待评价去评价

            val intent = Intent()
            intent.setClass(this, AppraiseActivity::class.java)
            intent.putExtra("GOODS_NAME", carPjItem.goods_name)
            intent.putExtra("GOODS_PIC", carPjItem.goods_pic)
            intent.putExtra("SKU_NAME", carPjItem.sku_name)
            intent.putExtra("SKU_ID", carPjItem.sku_id)
            // Sends the screen's own order id, not an id taken from the clicked item.
            intent.putExtra("ORDERID", orderId)
            startActivity(intent)
        } else {
            //查看已评价
            var h5Url = "https://m.mall.example/myEvaluation?token=${SPStaticUtils.getString("TOKEN")}"
            X5WebViewActivity.openH5(this,h5Url)
        }
    }



}
