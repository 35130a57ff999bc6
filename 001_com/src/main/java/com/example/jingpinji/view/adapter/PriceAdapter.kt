/*
 * Shows price options as single-choice tags. isSelectPosition holds the highlighted row and starts
 * at 0, so the first row is highlighted before any tap. A tap stores the row's adapter position,
 * passes the PriceEntity to clickPrice, and redraws every row. onBind picks the background and
 * text color by comparing isSelectPosition with RealPosition.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.PriceEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class PriceAdapter(var mContext: Context,val clickPrice:(PriceEntity)->Unit): BaseRecyclerAdapter<PriceEntity>() {
    var isSelectPosition = 0
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_price,parent,false)
        return ViewHolder(view)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: PriceEntity
    ) {
        if (viewHolder is ViewHolder){
            viewHolder.tvShowCon!!.text = data.price
            viewHolder.itemView.setOnClickListener {
                // This stores adapterPosition, while onBind compares against RealPosition, so the
                // highlight follows the tapped row only where the two indexes agree.
                if (isSelectPosition != viewHolder.adapterPosition){
                    isSelectPosition = viewHolder.adapterPosition
                }
                clickPrice(data)
                // A full refresh is needed because both the old and the new selected rows must be
                // rebound to swap their styles.
                notifyDataSetChanged()
            }
            // For example, after a tap on row 2, only row 2 gets pricesel_shaper and color_FA4338.
            // Every other row gets pricenor_shaper and color_666666.
            viewHolder.tvShowCon!!.background = if (isSelectPosition == RealPosition) mContext.getDrawable(R.drawable.pricesel_shaper) else mContext.getDrawable(R.drawable.pricenor_shaper)
            viewHolder.tvShowCon!!.setTextColor(if (isSelectPosition == RealPosition) mContext.resources.getColor(R.color.color_FA4338) else mContext.resources.getColor(R.color.color_666666))
        }
    }

    inner class ViewHolder(itemView:View):Holder(itemView){
        var tvShowCon: TextView? = itemView.findViewById(R.id.tvShowCon)
    }
}
