/*
 * Lists ShopLbItem entries by name and shows the imgGou mark when isChoice is true. A tap hands
 * the item and its bound position to callBack. The adapter never changes isChoice itself. The
 * caller must update the item and refresh the list for the mark to move.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ShopLbItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class RzPlAdapter(var mContext: Context,val callBack:(ShopLbItem,Int)->Unit): BaseRecyclerAdapter<ShopLbItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_lmitem,parent,false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: ShopLbItem) {
        if (viewHolder is ViewHolder){
            viewHolder.lmName!!.text = data.name
            // Both branches set visibility, so a recycled row never keeps the previous item's
            // mark. GONE also frees the mark's space.
            viewHolder.imgGou!!.visibility = if (data.isChoice) View.VISIBLE else View.GONE
            viewHolder.itemView.setOnClickListener {
                // RealPosition is the value from this row's most recent bind, captured when the
                // listener was set.
                callBack(data,RealPosition)
            }
        }
    }
    inner class ViewHolder(itemView:View):BaseRecyclerAdapter<ShopLbItem>.Holder(itemView){
        var lmName: TextView? = itemView.findViewById(R.id.lmName)
        var imgGou: ImageView? = itemView.findViewById(R.id.imgGou)
    }
}
