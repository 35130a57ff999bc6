/*
 * Shows a list of stores, each with its logo, name and a nested vertical list of its coupons.
 * onBind builds a fresh KJItemAdapter for every bound store, feeds it coupon_list and forwards any
 * coupon the inner list reports to the callBack given in the constructor, so the owner handles
 * coupons from all stores through one function.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyKjEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView

class KJAdapter(//定义上下文对象引用
    var mContext: Context, val callBack: (data: MyKjEntity.KjItem.CouponItem) -> Unit
) :
    BaseRecyclerAdapter<MyKjEntity.KjItem>() {

    /**
     * 创建viewHolder的方法
     */
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_kj, parent, false)
        return ViewHolder(view)
    }

    /**
     * 绑定数据的方法 data参数相当于BaseReycyvlerViewAdapter里面的mDatas数据data
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: MyKjEntity.KjItem) {
        if (viewHolder is ViewHolder) {
            // store_name!! throws on a null name; trim drops surrounding whitespace before
            // display.
            viewHolder.tvStoreName!!.text = data.store_name!!.trim()
            // A new inner adapter is made on each bind, so a recycled holder never shows the
            // coupons of the store it held before.
            val kjItemAdaper = KJItemAdapter(mContext) {
                callBack(it)
            }
            // dian_tou is shown until the logo loads.
            Glide.with(mContext).load(data.store_logo).placeholder(R.mipmap.dian_tou).into(viewHolder.imgPic!!)
            viewHolder.recyTwo!!.layoutManager = LinearLayoutManager(mContext)
            viewHolder.recyTwo!!.adapter = kjItemAdaper
            kjItemAdaper.setDatas(data.coupon_list)
        }
    }
    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<MyKjEntity.KjItem>.Holder(itemView) {
        var imgPic: PrettyImageView? = null
        var tvStoreName : TextView? = null
        var recyTwo : RecyclerView? = null

        init {
            imgPic = itemView.findViewById(R.id.imgPic)
            tvStoreName = itemView.findViewById(R.id.tvStoreName)
            recyTwo = itemView.findViewById(R.id.recyTwo)
        }
    }
}
