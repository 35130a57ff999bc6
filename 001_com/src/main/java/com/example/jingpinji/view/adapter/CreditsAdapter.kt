/*
 * Lists credit records in a RecyclerView, one row per MyCreditsListItem, showing a signed amount,
 * a type name and a time. onCreate inflates the same row layout for every view type, and onBind
 * fills it from the item.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyCreditsListItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class CreditsAdapter(var mContext: Context) : BaseRecyclerAdapter<MyCreditsListItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(
            com.example.jingpinji.R.layout.adapter_credits_item,
            parent,
            false
        )
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        /**
         * Each holder looks its views up once and reuses them on every bind.
         */
        var tvDate: TextView? = itemView.findViewById<View>(R.id.tv_date) as TextView
        var tvCredits: TextView? = itemView.findViewById<View>(R.id.tv_credits) as TextView
        var tvTypeName: TextView? = itemView.findViewById<View>(R.id.tv_type_name) as TextView
    }


    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: MyCreditsListItem
    ) {
        if (viewHolder is ViewHolder) {
            // An is_in of 1 marks credit gained, so money 5 shows as "+5" in red; any other value
            // shows "-5" in grey.
            if (data.is_in == 1) {
                viewHolder.tvCredits?.text = "+" + data.money
                viewHolder.tvCredits?.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
            } else {
                viewHolder.tvCredits?.text = "-" + data.money
                viewHolder.tvCredits?.setTextColor(mContext.resources.getColor(R.color.color_555555))
            }

            viewHolder.tvTypeName?.text = data.name

            // create_ts is in seconds, so it is scaled to milliseconds before TimeUtils formats it
            // with its default pattern; a value of 60 becomes 60000 ms.
            viewHolder.tvDate?.text =
                TimeUtils.millis2String(data.create_ts.toLong()*1000)
        }
    }
}
