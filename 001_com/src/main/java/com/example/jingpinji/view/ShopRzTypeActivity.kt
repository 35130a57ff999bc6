/*
 * Lets the user pick an application type from a list and opens the info form for the chosen type.
 * initView sets up the list with a footer, then asks the presenter for data. getShopTypeInfo fills
 * the footer's tip text, the list items and the two footer links, and records which type was
 * already applied for. Tapping an item compares its type with that recorded value to choose the
 * add-or-update flag passed to ShopRzPerInfoActivity.
 */
package com.example.jingpinji.view

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ShopTypeModel
import com.example.jingpinji.model.contract.ShopRzTypeContract
import com.example.jingpinji.presenter.ShopRzTypePstImpl
import com.example.jingpinji.view.adapter.ShopTypeAdapter
import com.sylaren.baseui.activity.BaseMvpActivity

class ShopRzTypeActivity:BaseMvpActivity<ShopRzTypeContract.ShopRzTypeView, ShopRzTypePstImpl>(),
    ShopRzTypeContract.ShopRzTypeView {
    private var  tvSm:TextView?=null
    override fun getShopTypeInfo(data: ShopTypeModel) {
        tvSm?.text=Html.fromHtml(data?.tips)
        // Records the type already applied for; the item tap handler compares against it to pick
        // flagAddOrUp.
        alreadySf=data?.apply_entity_type!!.toInt()
        shopTypeAdapter.setDatas(data?.list as ArrayList<ShopTypeModel.ShopTypeItem>)
        // Needs at least two doc entries: the first fills the first footer link's title and rzUrl,
        // the second fills bzjUrl.
        findViewById<TextView>(R.id.tvRzZzSm).text=data.doc[0]!!.title
        rzUrl=data.doc[0]!!.url
        findViewById<TextView>(R.id.tvRzBzjSm).text=data.doc[1]!!.title
        bzjUrl=data.doc[1]!!.url

    }

    var flag=0
    var flagAddOrUp=0
    var alreadySf=0
    /**
     * These keep their initial values until getShopTypeInfo runs, so the footer click handlers
     * read whatever has been stored by the time they are tapped.
     */
    private var rzUrl=""
    private var bzjUrl=""
    @SuppressLint("MissingSuperCall")
    override fun onError() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shoprztype
    }

    override fun initView(rootView: View) {
        val toolbarTop = findViewById<RelativeLayout>(R.id.ll_title_ts)//获取标题
        setAppBarView(toolbarTop)

        if (intent.hasExtra("FLAG")){
            flag=intent.getIntExtra("FLAG",0)
        }
        if (intent.hasExtra("FLAGUPORADD")){
            flagAddOrUp=intent.getIntExtra("FLAGUPORADD",0)
        }

        findViewById<RecyclerView>(R.id.recyRzType).layoutManager=LinearLayoutManager(this)
        // The footer is inflated here and kept by the adapter; its two links open the current
        // rzUrl and bzjUrl in X5WebViewActivity.
        var view=View.inflate(this,R.layout.footer_rztype,null)
        tvSm=view.findViewById<TextView>(R.id.tvWxTs)
        view.findViewById<TextView>(R.id.tvRzZzSm).setOnClickListener{
            X5WebViewActivity.openH5(this,rzUrl)
        }
        view.findViewById<TextView>(R.id.tvRzBzjSm).setOnClickListener{
            X5WebViewActivity.openH5(this,bzjUrl)
        }
        shopTypeAdapter.setFooter(view)
        findViewById<RecyclerView>(R.id.recyRzType).adapter=shopTypeAdapter
        // The request goes out only after the adapter is attached, so the response can fill the
        // list and footer.
        presenter?.reqShopTypeInfo()
        findViewById<ImageView>(R.id.img_backts).setOnClickListener {
            finish()
        }
    }
    private val shopTypeAdapter by lazy {
       ShopTypeAdapter(this){
        // This replaces the FLAGUPORADD value read in initView: if alreadySf is 2 and the tapped
        // item's entity_type is "2", flagAddOrUp becomes 2; any other type gives 1.
        if (alreadySf==it.entity_type.toInt()){
            flagAddOrUp=2
        }else{
            flagAddOrUp=1
        }
        startActivity(Intent(this,ShopRzPerInfoActivity::class.java).putExtra("FLAG",flag).putExtra("FLAGUPORADD",flagAddOrUp).putExtra("ENTITYTYPE",it.entity_type).putExtra("TYPENAME",it.title))
    }
    }

}
