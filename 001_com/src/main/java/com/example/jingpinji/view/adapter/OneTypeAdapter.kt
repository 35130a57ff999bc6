/*
 * Shows the first-level goods categories as a list of names and highlights one selected row. The
 * shared selectPosition drives the styling in onBind and starts at 0, so the first row is
 * highlighted before any click. A click updates selectPosition, reports the click through
 * itemOneClickCallBack and then rebinds every row, so the previous row loses its highlight and the
 * new one gains it.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.GoodsTypeBN
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * @Description 产品一级分类列表类
 */
class OneTypeAdapter(
    var mContext: Context,
    val itemOneClickCallBack: ((View, Int) -> Unit)
) : BaseRecyclerAdapter<GoodsTypeBN.GoodsTypeSub>() {

    //点击的
    var selectPosition = 0

    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_typeone, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: GoodsTypeBN.GoodsTypeSub) {
        if (viewHolder is ViewHolder) {
            viewHolder.type!!.text = data.name

            // The listener is set again on every bind. It reads adapterPosition when the click
            // happens, while the callback receives the RealPosition captured at bind time.
            viewHolder.itemView.setOnClickListener {
                if (selectPosition != viewHolder.adapterPosition) {
                    selectPosition = viewHolder.adapterPosition
                }
                itemOneClickCallBack.invoke(it, RealPosition)
                // A full rebind is needed because two rows change style: the previously selected
                // row and the newly selected one.
                notifyDataSetChanged()
            }
            // For example, with selectPosition 2, row 2 gets bold text, 16f and color_FA4338, and
            // row 0 gets normal text, 14f and color_555555.
            viewHolder.type!!.setTypeface(
                null, if (RealPosition == selectPosition) {
                    Typeface.BOLD
                } else {
                    Typeface.NORMAL
                }
            )//字体加粗
            viewHolder.type!!.textSize = if (RealPosition == selectPosition) 16f else 14f//字体大小
            viewHolder.type!!.setTextColor(
                if (RealPosition == selectPosition) {
                    mContext.resources.getColor(R.color.color_FA4338)
                } else {
                    mContext.resources.getColor(R.color.color_555555)
                }
            )//字体颜色
        }
    }

    inner class ViewHolder(itemView: View) :
        BaseRecyclerAdapter<GoodsTypeBN.GoodsTypeSub>.Holder(itemView) {
        var type: TextView? = itemView.findViewById<TextView>(R.id.type)
    }


}
