/*
 * Shows GoodsTypeBN.GoodsTypeSub categories as rows from adapter_typefour, each with a name and an
 * icon, and reports taps to the caller. The constructor callback receives the tapped item and its
 * position. onBind installs the callback on the whole row each time the row is bound, so a
 * recycled row reports the item it currently shows.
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
import com.example.jingpinji.model.bean.GoodsTypeBN
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class FourTypeAdapter(var mContext: Context, val itemFourClickCallBack: (obj: GoodsTypeBN.GoodsTypeSub, position: Int) -> Unit) : BaseRecyclerAdapter<GoodsTypeBN.GoodsTypeSub>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_typefour, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) :
        BaseRecyclerAdapter<GoodsTypeBN.GoodsTypeSub>.Holder(itemView) {
        var type: TextView?
        var icon: ImageView?

        init {
            type = itemView.findViewById(R.id.type)
            icon = itemView.findViewById(R.id.icon)
        }
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: GoodsTypeBN.GoodsTypeSub) {
        if (viewHolder is ViewHolder) {
            val holder = viewHolder
            data.let {
                holder.type!!.text = data.name
                // Setting the listener on every bind replaces the one left from the row's earlier
                // item. The position passed to the callback is the RealPosition captured at bind
                // time, not one looked up at tap time.
                holder.itemView.setOnClickListener({
                    itemFourClickCallBack(data, RealPosition)
                })
                val iv: ImageView? = holder.icon
                // The icon load is skipped when the layout has no icon view. Otherwise typemoren
                // stands in until data.icon arrives.
                iv?.let {
                    Glide.with(mContext).load(data.icon)
                        .placeholder(R.mipmap.typemoren).into(iv)
                }
            }
        }
    }
}
