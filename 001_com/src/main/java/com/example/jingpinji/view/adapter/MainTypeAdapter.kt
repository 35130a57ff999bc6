/*
 * Binds GoodsEntity.ThreeCategory entries into adapter_typemain rows, showing the category name
 * and icon. A tap anywhere on a row is reported through itemMainClickCallBack with that row's
 * category. onCreate inflates the row, and the ViewHolder looks up the name and icon views once.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.GoodsEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MainTypeAdapter(var mContext: Context,val itemMainClickCallBack:((GoodsEntity.ThreeCategory) -> Unit)) :
    BaseRecyclerAdapter<GoodsEntity.ThreeCategory>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_typemain, parent, false))
    }
    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: GoodsEntity.ThreeCategory) {
        if (viewHolder is ViewHolder) {
            val home_tj = viewHolder
            // Throws if the row layout has no R.id.type view.
            home_tj.type!!.text = data.name
            // The listener is set again on every bind, so a recycled row reports the category it
            // shows now, not the one it showed before.
            home_tj.itemView.setOnClickListener {
                itemMainClickCallBack.invoke(data)
            }
            home_tj.icon?.let { 
                Glide.with(mContext)
                //if 为分类管理特定id，专处理
                .load(if (data.id == "-1") R.mipmap.plus else data.icon)
                .placeholder(R.mipmap.ash_img)
                .into(it)
            }
        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var type: TextView? = null
        var icon:ImageView? = null

        init {
            type = itemView.findViewById(R.id.type)
            icon = itemView.findViewById(R.id.icon)
        }
    }
}
