/*
 * Shows the shop application introduction in one RecyclerView: a header with a banner and a
 * three-column privilege grid, a list of guide items, and a footer. initView builds the header and
 * footer, attaches them to zdAdapter, then asks the presenter for data. getShopRzSmInfo keeps the
 * result in shopRzSmEntity and fills both adapters and the banner. The start button and guide-item
 * clicks read that stored result to choose the next screen.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ShopRzSmInfoEntity
import com.example.jingpinji.model.contract.ShopRzSmContract
import com.example.jingpinji.presenter.ShopRzSmPstImpl
import com.example.jingpinji.view.adapter.ShopTqAdapter
import com.example.jingpinji.view.adapter.ShopZdAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.activity_shoprzsm.*
import kotlinx.android.synthetic.main.header_shaoprz.view.*

class ShopRzSmActivity : BaseMvpActivity<ShopRzSmContract.ShopRzSmView, ShopRzSmPstImpl>(), ShopRzSmContract.ShopRzSmView {
    override fun onError() {

    }

    private val tqAdapter by lazy {  ShopTqAdapter(this) }
    private val zdAdapter by lazy {  ShopZdAdapter(this)}
    // Null until getShopRzSmInfo runs, so the start button does nothing before then and a banner
    // tap passes a null url.
    private var shopRzSmEntity: ShopRzSmInfoEntity? = null
    override fun getShopRzSmInfo(data: ShopRzSmInfoEntity) {
        shopRzSmEntity = data
      // These casts require privilege and guid to already be ArrayList instances; any other list
      // type makes the cast throw.
      tqAdapter.datas = data?.privilege as ArrayList<ShopRzSmInfoEntity.PriItem>
      zdAdapter.datas = data?.guid as ArrayList<ShopRzSmInfoEntity.GuidItem>
      // The loaded image is set as the header ImageView's background, not its image source, and it
      // is looked up through zdAdapter.header when the load finishes.
      Glide.with(this).load(data.banner.pic).into(object : SimpleTarget<Drawable>() {
          override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                  zdAdapter.header?.findViewById<ImageView>(R.id.imgBan)?.background = resource
          }

      })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shoprzsm
    }

    override fun initView(rootView: View) {
       setAppBarView(ll_title_ts)
        recyZd.layoutManager = LinearLayoutManager(this@ShopRzSmActivity)
        // The privilege grid sits inside the list header, so tqAdapter is shown only through
        // zdAdapter's header view.
        val headView = View.inflate(this, R.layout.header_shaoprz, null)
        headView.recyTq.layoutManager = GridLayoutManager(this,3)
        headView.recyTq.adapter = tqAdapter
        headView.imgBan.setOnClickListener {
            X5WebViewActivity.openH5(this,shopRzSmEntity?.banner?.url)
        }
        // The header and footer are attached before the adapter is set and before the data request
        // is sent.
        zdAdapter.header = headView
        val footerView = View.inflate(this,R.layout.xzphhas_footer,null)
        zdAdapter.footer = footerView
        recyZd.adapter = zdAdapter
        this.presenter?.reqShopRzSmInfo()

        img_backts.setOnClickListener {
            finish()
        }

        tvStartRz.setOnClickListener {
            if (shopRzSmEntity == null) return@setOnClickListener
            // If either settle_display flag is true, ShopRzInActivity opens and receives both
            // flags; ShopRzActivity opens only when both are false.
            if (shopRzSmEntity!!.settle_display.common ||shopRzSmEntity!!.settle_display.cool) {
                    startActivity(Intent(this@ShopRzSmActivity, ShopRzInActivity::class.java).putExtra("COMMON",shopRzSmEntity!!.settle_display.common).putExtra("COOL", shopRzSmEntity!!.settle_display.cool))
            }else{
                startActivity(Intent(this@ShopRzSmActivity, ShopRzActivity::class.java))
            }
        }
        
        zdAdapter.setOnItemClickListener(object :BaseRecyclerAdapter.onItemClickListener{
            override fun onItemClick(position: Int, data: Any?) {
                // Each item must be a GuidItem. For inner items, common_notice opens
                // ShopRzXzActivity with FLAG 1 and cool_notice opens it with FLAG 2, both with
                // FLAGUPORADD 1; other inner urls do nothing. h5 items open their url in
                // X5WebViewActivity, and any other type does nothing.
                var guidItem = data as ShopRzSmInfoEntity.GuidItem
                if (guidItem.type == "inner"){
                    if (guidItem.url == "common_notice"){
                            startActivity(Intent(this@ShopRzSmActivity,ShopRzXzActivity::class.java).putExtra("FLAG",1).putExtra("FLAGUPORADD",1))
                    }else if (guidItem.url == "cool_notice"){
                        startActivity(Intent(this@ShopRzSmActivity,ShopRzXzActivity::class.java).putExtra("FLAG",2).putExtra("FLAGUPORADD",1))
                    }
                }else if (guidItem.type == "h5"){
                    X5WebViewActivity.openH5(this@ShopRzSmActivity,guidItem.url)
                }

            }

            override fun onItemLongClick(position: Int, data: Any?) {
                
            }


        })
            
    }
 
    
}
