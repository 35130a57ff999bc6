/*
 * Renders category names as a single-choice list in which a tap toggles the selection.
 * isSelectPosition holds the selected position. A click reports the item and whether it was
 * already selected through clickPrice, then updates the selection and redraws every row so
 * backgrounds and text colours match.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.SearchListEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class CoupAdapter(var mContext: Context, val clickPrice: ((SearchListEntity.CategoryItem, Boolean) -> Unit)) : BaseRecyclerAdapter<SearchListEntity.CategoryItem>() {

    /**
     * -1 means no row is selected.
     */
    var isSelectPosition =-1

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.adapter_coup, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, RealPosition: Int, data: SearchListEntity.CategoryItem) {
        val holder = holder as? ViewHolder ?: return
        holder.tvShowCon!!.text=data.name
        holder.itemView.setOnClickListener {
            // Reports the state before the tap: true means this tap deselects the row.
            clickPrice.invoke(data, if(isSelectPosition==holder.adapterPosition){
                true
            }else{
                false
            })
            // With row 2 selected, tapping row 2 clears the selection to -1 and tapping row 4
            // moves it to 4.
            isSelectPosition = if(isSelectPosition!=holder.adapterPosition){
                holder.adapterPosition
            }else{
                -1
            }
            // Every row is rebound so the previously selected row also loses its highlight.
            notifyDataSetChanged()
        }
        holder.tvShowCon!!.setBackground(
            if (isSelectPosition==RealPosition){
                mContext.getDrawable(R.drawable.pricesel_shaper)
            }else{
                mContext.getDrawable(R.drawable.pricenor_shaper)
            }
        )
        holder.tvShowCon!!.setTextColor(
            if(isSelectPosition==RealPosition){
                mContext.resources.getColor(R.color.color_FA4338)
            }else {
                mContext.resources.getColor(R.color.color_666666)
            }
        )
    }

    inner class ViewHolder : BaseRecyclerAdapter<SearchListEntity.CategoryItem>.Holder {
        var tvShowCon: TextView?= null
        constructor(itemView: View) : super(itemView) {
           tvShowCon = itemView.findViewById(R.id.tvShowCon)
        }

    }
}
