/*
 * Shows one complaint's details and lets the user withdraw it or file it again. initView reads the
 * complaint id and a flag from the intent, wires two lists and asks the presenter for the details.
 * The presenter answers through getTsDetail, which stores the entity, fills the views and sets the
 * action button from the status. Pressing the button with its status-0 label calls reqCxTs, whose
 * answer in getCxTs shows a confirm panel; confirming calls reqOptTs, and a success in getOptTs
 * records a position, opens the order page and finishes. The back arrow and the Back key share the
 * same flag-based handling.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.SubTsEntity
import com.example.jingpinji.model.bean.TsDetailEntity
import com.example.jingpinji.model.bean.TxTsEntity
import com.example.jingpinji.model.contract.TsDetailContract
import com.example.jingpinji.presenter.TsDetailPstImpl
import com.example.jingpinji.view.adapter.TsPzPicAdapter
import com.example.jingpinji.view.adapter.WLAdapter
import com.sylaren.baseui.activity.BaseMvpActivity

class TsDetailActivity: BaseMvpActivity<TsDetailContract.TsDetailView, TsDetailPstImpl>(), TsDetailContract.TsDetailView {
    /**
     * Created on first use in initView; lists the operation records passed to getTsDetail.
     */
    private val wlAdapter by lazy { WLAdapter(this) }

    /**
     * Shown in a four-column grid and holds the image strings split from the entity's images
     * field.
     */
    private val picAdapter by lazy { TsPzPicAdapter(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_tsdetail
    }
    /**
     * Stays empty when the TSDETAILID extra is missing, and the details request in initView is
     * then sent with the empty id.
     */
    private var tsDetailId = ""
    /**
     * Chooses back behaviour: 1 opens the order page, 2 finishes, and any other value, including
     * the default 0, does nothing.
     */
    private var flag = 0
    /**
     * Null until getTsDetail runs; the back handlers skip the order page while it is null, but the
     * re-file branch and getOptTs read it directly.
     */
    private var entity: TsDetailEntity?=null
    private var pics:MutableList<String>?=null
    protected override fun initView(rootView: View) {
        val appBarView=findViewById<RelativeLayout>(R.id.ll_title)
        setAppBarView(appBarView)
        if (intent.hasExtra("TSDETAILID")){
            tsDetailId = intent.getStringExtra("TSDETAILID")!!
        }
        if (intent.hasExtra("FLAG")){
            flag = intent.getIntExtra("FLAG",0)
        }
        findViewById<RecyclerView>(R.id.tsDetailRecyclerivew).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.tsDetailRecyclerivew).adapter = wlAdapter
        findViewById<RecyclerView>(R.id.picPzRecycler).layoutManager = GridLayoutManager(this,4)
        findViewById<RecyclerView>(R.id.picPzRecycler).adapter = picAdapter
        // Sent after both adapters are attached, so getTsDetail has lists to fill.
        presenter!!.reqTsDetail(tsDetailId)
        findViewById<TextView>(R.id.tvCxTs).setOnClickListener {
            // The label set in getTsDetail picks the action: the status-0 label asks for
            // withdrawal, and any other label opens ShopTsActivity with the merchant, order and
            // order item ids.
            if (findViewById<TextView>(R.id.tvCxTs).text.toString() == "撤销投诉") {
                presenter!!.reqCxTs()
            }else{
                val intent = Intent()
                intent.setClass(this@TsDetailActivity, ShopTsActivity::class.java)
                intent.putExtra("MERCHANTID",entity!!.merchant_id)
                intent.putExtra("OUTORDERID",entity!!.order_no)
                intent.putExtra("ORDERITEMID",entity!!.order_item_id)
                startActivity(intent)
            }
        }
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            when(flag){
                1 -> {
                    // The position is stored first and read back, so the tracking call sends "311"
                    // along with the stored tracking key.
                    SPStaticUtils.put("POSITION","311")
                    presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
                    // Opens the order page with the stored token and order number, and this
                    // activity stays open.
                    entity?.let { X5WebViewActivity.openH5TopValue(this@TsDetailActivity, "https://m.shop.example/orderDetail?token=" + SPStaticUtils.getString("TOKEN").toString() + "&out_order_id=" + it.order_no,"1",it.order_no) }
                }
                2 -> {
                    finish()
                }
            }
        }
        findViewById<TextView>(R.id.tvCancle).setOnClickListener {
            // Closes the confirm panel without sending anything.
            findViewById<RelativeLayout>(R.id.relaDialog).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // Confirms withdrawal with the id from the intent; the answer arrives in getOptTs.
            presenter!!.reqOptTs(tsDetailId)
        }
    }

    protected override fun onError() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Super is skipped for Back, so the default back handling never runs. Flag 1 opens the
            // order page once the details have loaded, without finishing, flag 2 finishes, and any
            // other flag leaves the screen open.
            when(flag){
                1 -> {
                    SPStaticUtils.put("POSITION","311")
                    presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
                    entity?.let { X5WebViewActivity.openH5TopValue(this@TsDetailActivity, "https://m.shop.example/orderDetail?token=" + SPStaticUtils.getString("TOKEN").toString() + "&out_order_id=" + it.order_no,"1",it.order_no) }
                }
                2 -> {
                    finish()
                }
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun getTsDetail(data: TsDetailEntity) {
        entity = data
        // Records are replaced only when the list is non-empty, so an empty list leaves the
        // adapter's earlier content.
        if (data.opt_record.isNotEmpty()){
            wlAdapter.setDatas(data.opt_record as ArrayList<MutableMap<String?, String?>>?)
        }
        if (data.order_goods_info != null){
            findViewById<CustomRoundAngleImageView>(R.id.imgPic)?.let {
                Glide.with(this).load(data.order_goods_info.image).placeholder(R.mipmap.ash_img).into(it)
            }
            findViewById<TextView>(R.id.goodTitle).text = data.order_goods_info.goods_name
            findViewById<TextView>(R.id.tvPrice).text = data.order_goods_info.price
            findViewById<TextView>(R.id.tvGg).text = data.order_goods_info.sku_name
            findViewById<TextView>(R.id.tvNum).text = "×${data.order_goods_info.num}"
        }
        if (data.store_info != null){
            // Falls back to the merchant name when the store name is null or empty, so a store
            // name of "" shows the merchant's name.
            findViewById<TextView>(R.id.tvStoreName).text = if (data.store_info.name.isNullOrEmpty()) data.merchant_info.name else data.store_info.name
        }
        findViewById<TextView>(R.id.tvTsBh).text = data.complaint_no
        findViewById<TextView>(R.id.tvTsReason).text = data.reason_name
        findViewById<TextView>(R.id.tvTsMs).text = data.info
        // A value without commas becomes a one-element list, while "a,b" becomes two entries; a
        // null or empty value leaves the grid as it was.
        if (!data.images.isNullOrEmpty()){
            if (data.images.contains(",")){
                pics = data.images.split(",") as MutableList<String>
            }else{
                pics = mutableListOf()
                pics!!.add(data.images)
            }
            picAdapter.setDatas(pics as ArrayList<String>)
        }
        // Status 0 offers withdrawal. Status 4 offers re-filing while is_in_complaint_time is 1
        // and hides the button when it is 0, leaving visibility unchanged for any other value.
        // Every other status hides the button.
        when(data.status.toInt()){
            0 -> {
                findViewById<TextView>(R.id.tvCxTs).text = "撤销投诉"
                findViewById<TextView>(R.id.tvCxTs).visibility = View.VISIBLE
            }
            4 -> {
                when(data.is_in_complaint_time){
                    0 -> {
                        findViewById<TextView>(R.id.tvCxTs).visibility = View.GONE
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tvCxTs).text = "重新投诉"
                        findViewById<TextView>(R.id.tvCxTs).visibility = View.VISIBLE
                    }
                }
            }
            else -> {
                findViewById<TextView>(R.id.tvCxTs).visibility = View.GONE
            }
        }
    }

    /**
     * The tracking reply is not used.
     */
    override fun getMainTj(data: EmptyEntity) {

    }

    override fun getCxTs(data: TxTsEntity) {
        findViewById<RelativeLayout>(R.id.relaDialog).visibility = View.VISIBLE
        // Shows the server's tip in the confirm panel; nothing more is sent until tvSure is
        // pressed.
        findViewById<TextView>(R.id.tvTs).text = data.tip

    }

    override fun getOptTs(data: SubTsEntity) {
        // On a false status the panel stays open and nothing else happens.
        if (data.status){
            findViewById<RelativeLayout>(R.id.relaDialog).visibility = View.GONE
            SPStaticUtils.put("POSITION","311")
            presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
            // Opens the same order page as the back handlers, but this screen then finishes.
            X5WebViewActivity.openH5TopValue(this@TsDetailActivity, "https://m.shop.example/orderDetail?token=" + SPStaticUtils.getString("TOKEN").toString() + "&out_order_id=" + entity!!.order_no,"1",entity!!.order_no)
            finish()
        }
    }
}
