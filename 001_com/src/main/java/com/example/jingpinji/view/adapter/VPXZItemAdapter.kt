/*
 * Fills one grid of items, and each cell shows an icon loaded by Glide and a name. Tapping a
 * cell's relaItem container calls userClick with that cell's item. VPXZAdapter creates one of
 * these per page and forwards userClick to its own callback.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.XzListEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class VPXZItemAdapter(var mContext:Context, val userClick:(XzListEntity.XzTwoItem)->Unit):BaseRecyclerAdapter<XzListEntity.XzTwoItem>(){
    override fun onCreate(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.adapter_xzitem,
                viewGroup,
                false
            )
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: XzListEntity.XzTwoItem
    ) {
        if (viewHolder is ViewHolder) {
            // imgYearIcon is forced with !!, so the layout must contain it; unlike the other
            // adapters, no placeholder is set while loading.
            Glide.with(mContext)
                .load(data.pic)
                .into(viewHolder.imgYearIcon!!)
            viewHolder.tvXzName!!.text=data.name
            // The click is set on relaItem rather than itemView, so only taps inside that
            // container reach userClick, and the lambda captures this bind's item.
            viewHolder.relaItem!!.setOnClickListener {
                userClick.invoke(data)
            }
        }
    }

    inner class ViewHolder(view: View):Holder(view){
        var imgYearIcon:ImageView?=null
        var tvXzName:TextView?=null
        var relaItem:RelativeLayout?=null
        init {
            imgYearIcon=view.findViewById(R.id.imgYearIcon)
            tvXzName=view.findViewById(R.id.tvXzName)
            relaItem=view.findViewById(R.id.relaItem)
        }
    }
}
