/*
 * Shows a read-only list of RzTjItem names and sets each name's text color from the item's
 * is_valid text. No click handling is set, so rows only display data.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.RzTjEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class RzTjAdapter(var mContext: Context): BaseRecyclerAdapter<RzTjEntity.RzTjItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.rztj_item,parent,false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: RzTjEntity.RzTjItem) {
        if (viewHolder is ViewHolder){
            viewHolder.tvItemRzTj!!.text = data.name
            // is_valid holds text, not a Boolean. Any value other than "true" or "false"
            // leaves the color the view already had, including one from a recycled row.
            when(data.is_valid){
                "true" ->{
                    // A "true" value uses color_333333.
                    viewHolder.tvItemRzTj!!.setTextColor(mContext.getColor(R.color.color_333333))
                }
                "false" ->{
                    // A "false" value uses color_B3333333.
                    viewHolder.tvItemRzTj!!.setTextColor(mContext.getColor(R.color.color_B3333333))
                }
            }
        }
    }

    inner class ViewHolder(itemView:View):BaseRecyclerAdapter<RzTjEntity.RzTjItem>.Holder(itemView){
        /**
         * The layout must hold tvItemRzTj as a TextView, or the cast throws while the holder is
         * built.
         */
        var tvItemRzTj: TextView? = itemView.findViewById<View>(R.id.tvItemRzTj) as TextView
    }
}
