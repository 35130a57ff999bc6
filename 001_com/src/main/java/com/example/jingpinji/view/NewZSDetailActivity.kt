package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.GoodItem
import com.sylaren.baseui.activity.BaseActivity

/**
 * New-goods detail from the home list: shows the goods item passed in the "GINFO" extra (picture,
 * name, price, sales and merchant).
 */
class NewZSDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_newzs_detail

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.ll_title_sec))
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        @Suppress("DEPRECATION")
        val good = intent.extras?.get("GINFO") as? GoodItem ?: return
        Glide.with(this).load(good.pic).placeholder(R.mipmap.ash_img).into(findViewById(R.id.imgGood))
        findViewById<TextView>(R.id.tvGoodName).text = good.name
        findViewById<TextView>(R.id.tvGoodPrice).text = "¥" + good.price
        findViewById<TextView>(R.id.tvGoodSale).text = good.desc_sale_count
        findViewById<TextView>(R.id.tvGoodMerchant).text = good.merchant_info?.merchant_name
    }

    override fun onError() {
    }
}
