/*
 * Shows a list of order goods awaiting evaluation. Each row loads the goods picture with Glide and
 * shows the goods name. Tapping the row's button passes that row's CarPjItem to the pjCallBack
 * lambda. The base recycler adapter calls onCreate to inflate a row and onBind with the item for
 * its position. The inner ViewHolder looks up its three views once for each inflated row.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageViewRadius
import com.example.jingpinji.model.bean.OrderPJEntity.CarPjItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MyOrderPjAdapter(var mContext: Context, var pjCallBack:(CarPjItem)->Unit) : BaseRecyclerAdapter<CarPjItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_myorderpj, parent, false)
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: CarPjItem) {
        if (viewHolder is ViewHolder) {
            Glide.with(mContext).load(data.goods_pic).into(viewHolder.iv_avatar!!)
            viewHolder.tvGoodName!!.text = data.goods_name
            // A new listener replaces the old one on every bind, so a recycled row always reports
            // the item it currently shows.
            viewHolder.tvPjYj!!.setOnClickListener {
                pjCallBack.invoke(data)
            }
        }
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<CarPjItem>.Holder(itemView) {
        var iv_avatar: CustomRoundAngleImageViewRadius?
        var tvGoodName: TextView?
        var tvPjYj: TextView?

        init {
            // If the layout lacks one of these ids, the field stays null and the !! in onBind
            // throws.
            iv_avatar = itemView.findViewById(R.id.iv_avatar)
            tvGoodName = itemView.findViewById(R.id.tvGoodName)
            tvPjYj = itemView.findViewById(R.id.tvPjYj)
        }
    }
}
