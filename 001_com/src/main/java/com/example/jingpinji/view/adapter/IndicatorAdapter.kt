/*
 * Renders a row of indicator dots, one per IndicatorEntity, with each item inflated from
 * adapter_indicator. onBind picks a selected or normal dot drawable from each entity's isSelect
 * flag. Moving the highlight means updating those flags and binding the rows again.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.IndicatorEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class IndicatorAdapter(var mContext:Context):BaseRecyclerAdapter<IndicatorEntity>() {
    inner class ViewHolder(itemView: View):Holder(itemView) {
        /**
         * The lookup is nullable, but onBind uses !!, so adapter_indicator must contain indicaImg.
         */
        var indicaImg: ImageView? =itemView.findViewById(R.id.indicaImg)
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_indicator,
            parent,false))
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: IndicatorEntity
    ) {
        if (viewHolder is ViewHolder){
            //判断是否被选中
            if (data.isSelect){
                // Both branches set the drawable, so a recycled dot never keeps an earlier item's
                // state.
                viewHolder.indicaImg!!.setImageResource(R.drawable.dotsel_shaper)
            }else{
                viewHolder.indicaImg!!.setImageResource(R.drawable.dotnol_shaper)
            }
        }
    }
}
