/*
 * Shows a row of second-level goods categories with one entry highlighted at a time.
 * selectPosition holds the highlighted position. A tap stores the holder's adapter position there
 * and reports the view and bound position to itemTwoClickCallBack. It then redraws every row so
 * the background and text colour follow the new choice.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.GoodsTypeBN
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class TwoTypeAdapter(var mContext:Context,val itemTwoClickCallBack:(View,Int)->Unit):BaseRecyclerAdapter<GoodsTypeBN.GoodsTypeSub>() {

    /**
     * Starts at 0, so the first entry is highlighted before any tap.
     */
    var selectPosition=0

    override fun onCreate(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return  ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.adapter_typetwo,
                viewGroup,
                false
            )
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data:GoodsTypeBN.GoodsTypeSub) {
        if (viewHolder is ViewHolder) {
            viewHolder.type!!.text=data.name

            viewHolder.itemView.setOnClickListener {
                if(selectPosition!=viewHolder.adapterPosition){
                    selectPosition=viewHolder.adapterPosition
                }
                itemTwoClickCallBack.invoke(it,RealPosition)
                // Rebinding all rows both clears the old highlight and draws the new one; without
                // it the colours set at each row's last bind would stay.
                notifyDataSetChanged()
            }

            // The same comparison picks both the background shape and the text colour, so the two
            // always agree for a row.
            viewHolder.type!!.setBackgroundResource(if(RealPosition==selectPosition) R.drawable.typetwo_shaper else R.drawable.typetwonor_shaper)
            viewHolder.type!!.setTextColor(if(RealPosition==selectPosition) mContext.resources.getColor(
                R.color.color_FA4338) else mContext.resources.getColor(R.color.color_333333))
        }
    }

    inner class ViewHolder(view: View):BaseRecyclerAdapter<GoodsTypeBN.GoodsTypeSub>.Holder(view) {
        var type:TextView?=null

        init {
            type = view.findViewById(R.id.type)
        }
    }
}
