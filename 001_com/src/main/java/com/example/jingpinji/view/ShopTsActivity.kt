/*
 * Shows a merchant complaint screen. It reads merchant and order ids from the launching intent,
 * asks the presenter for complaint categories, and renders them in a two-column grid under a
 * merchant header. Tapping a category stores its id and name, fills a reason list in an overlay
 * panel, and caps that panel at half the screen height. Picking a reason opens TsQuesActivity with
 * the ids, category and reason. onReasonClick relies on complaint_type and tsQues, which are set
 * only by a grid tap.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ShopTsEntity
import com.example.jingpinji.model.contract.ShopTsContract
import com.example.jingpinji.presenter.ShopTsPstImpl
import com.example.jingpinji.view.adapter.ReasonListAdapter
import com.example.jingpinji.view.adapter.TsListAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView

class ShopTsActivity: BaseMvpActivity<ShopTsContract.ShopTsView, ShopTsPstImpl>(), ShopTsContract.ShopTsView, ReasonListAdapter.OnReasonClickListener {

    /**
     * Both adapters are created lazily on first use in initView. The reason adapter receives this
     * activity as its click listener.
     */
    private val adapter: TsListAdapter by lazy { TsListAdapter(this) }
    private val reasonAdapter: ReasonListAdapter by lazy { ReasonListAdapter(this,this) }
    /**
     * These values stay empty strings when the matching intent extra is absent, and they are sent
     * to the presenter and forwarded to TsQuesActivity in that form.
     */
    private var merchant_id = ""
    private var out_order_id = ""
    private var order_item_id = ""
    private var complaint_type = ""
    private var tsQues = ""
    override fun getLayoutId() :Int{
        return R.layout.activity_shopts
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.ll_title_top))
        findViewById<LinearLayout>(R.id.ll_title_top).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        findViewById<TextView>(R.id.tv_title).setText("投诉商家")
        findViewById<TextView>(R.id.tv_title_right).visibility = View.GONE

        // Each extra is optional. When the key is present, a null value makes the `!!` throw.
        if(intent.hasExtra("MERCHANTID")){
            merchant_id = intent.getStringExtra("MERCHANTID")!!
        }
        if(intent.hasExtra("OUTORDERID")){
            out_order_id = intent.getStringExtra("OUTORDERID")!!
        }
        if(intent.hasExtra("ORDERITEMID")){
            order_item_id = intent.getStringExtra("ORDERITEMID")!!
        }
        
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerivewShopTs).layoutManager = GridLayoutManager(this,2)
        findViewById<RecyclerView>(R.id.recyclerivewShopTs).addItemDecoration(object: RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Despite its name, `position` holds the item's span size. It is compared with the
                // span count of 2 to detect full-width items.
                val position  = (view.layoutParams as GridLayoutManager.LayoutParams).spanSize
                val spanIdn  = (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
                val manager = findViewById<RecyclerView>(R.id.recyclerivewShopTs).layoutManager as GridLayoutManager
                if(position != manager.spanCount) {  //占满整行的条目不做处理
                    // Gives the two columns asymmetric padding. A left-column item gets 15dp
                    // outside and 5dp inside, and a right-column item gets the mirror. This leaves
                    // a 10dp gap between columns and 15dp at each screen edge.
                    when (spanIdn) {
                        0 -> {
                            outRect.left = ConvertUtils.dp2px(15f);
                            outRect.right = ConvertUtils.dp2px(5f);
                        }
                        1 -> {
                            outRect.left = ConvertUtils.dp2px(5f);
                            outRect.right = ConvertUtils.dp2px(15f);
                        }
                    }
                }
            }


        } )
        findViewById<RecyclerView>(R.id.recyclerivewShopTs).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerivewTsReason).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerivewTsReason).adapter = reasonAdapter

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener{
            override fun onItemClick(position: Int, data: Any?) {
                // The cast assumes every grid item is a ShopTsEntity.ComTypeItem, which matches
                // what getTsList passes to setDatas.
                var shopData = data as ShopTsEntity.ComTypeItem
                tsQues = shopData.name
                findViewById<RelativeLayout>(R.id.relaDialog).visibility = View.VISIBLE
                // complaint_type and tsQues are kept so that the later reason click can pass them
                // on.
                complaint_type = shopData.id
                reasonAdapter.setDatas(shopData.reason as ArrayList)
                val linearReason = findViewById<LinearLayout>(R.id.linReason)
                // The height is reset to wrap content before measuring. Without this, a
                // half-screen cap left over from an earlier, longer category would stay in place.
                val resetParams = linearReason.layoutParams
                resetParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                linearReason.layoutParams = resetParams
                val activity = this@ShopTsActivity
                // 原因列表高度超过半屏时限制为半屏
                linearReason.post { val screenHeight = ScreenUtils.getScreenHeight() / 2
                    // This height is read inside post so that it reflects the new layout. For
                    // example, on a 2000px screen any panel taller than 1000px is clamped to
                    // 1000px.
                    val reasonHeight = activity.findViewById<LinearLayout>(R.id.linReason).height
                    if (reasonHeight > screenHeight) {
                        val linearParams = activity.findViewById<LinearLayout>(R.id.linReason).layoutParams
                        linearParams.height = screenHeight
                        activity.findViewById<LinearLayout>(R.id.linReason).layoutParams = linearParams
                    }
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {
            }

        })
        // The close icon only hides the overlay. The reason list keeps its data until the next
        // category tap replaces it.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            findViewById<RelativeLayout>(R.id.relaDialog).visibility = View.GONE
        }
        // The empty listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the grid beneath.
        findViewById<RelativeLayout>(R.id.relaDialog).setOnClickListener {}
        // This request is issued only after the extras are read, because it needs the ids.
        presenter!!.reqTsList(merchant_id,out_order_id,order_item_id)
    }

    override fun onError() {
    }

    /**
     * This is the presenter callback that populates the screen. The merchant header is hidden when
     * merchant_info is null or its name is null or empty.
     */
    override fun getTsList(data: ShopTsEntity) {
        if(data.merchant_info != null){
            if(data.merchant_info.name.isNullOrEmpty()){
                findViewById<LinearLayout>(R.id.linearShopInfo).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.linearShopInfo).visibility = View.VISIBLE
                var img = findViewById<PrettyImageView>(R.id.imgShopHead)
                if(img != null)
                    // Glide shows the dp_mr placeholder while the logo loads.
                    Glide.with(this).load(data.merchant_info.logo).placeholder(R.mipmap.dp_mr).into(img)
                findViewById<TextView>(R.id.tvShopName).setText(data.merchant_info.name)
            }
        }else{
            findViewById<LinearLayout>(R.id.linearShopInfo).visibility = View.GONE
        }
        // The cast requires complaint_type to be an ArrayList at runtime.
        adapter.setDatas(data.complaint_type as ArrayList)
    }

    override fun onReasonClick(
        data: ShopTsEntity.ComTypeItem.ReasonItem,
        position: Int,
        holder: ReasonListAdapter.ViewHolder
    ) {
        if(complaint_type == "4"){
            // Each extra carries the selected reason name as TITLE, the reason id, the stored
            // category id and name, and the three ids read at startup.
            startActivity(Intent(this,TsQuesActivity::class.java).putExtra("TITLE",data.name).putExtra("OUTORDERID",out_order_id).putExtra("ORDERITEMID",order_item_id).putExtra("COMPLAINTTYPE",complaint_type).putExtra("REASONID",data.id).putExtra("MERCHANTID",merchant_id).putExtra("SHOWQUES",tsQues))

        }else{
            startActivity(Intent(this,TsQuesActivity::class.java).putExtra("TITLE",data.name).putExtra("OUTORDERID",out_order_id).putExtra("ORDERITEMID",order_item_id).putExtra("COMPLAINTTYPE",complaint_type).putExtra("REASONID",data.id).putExtra("MERCHANTID",merchant_id).putExtra("SHOWQUES",tsQues))


        }
        // The overlay is hidden after launching, so returning to this screen shows the category
        // grid.
        findViewById<RelativeLayout>(R.id.relaDialog).visibility = View.GONE

    }


}
