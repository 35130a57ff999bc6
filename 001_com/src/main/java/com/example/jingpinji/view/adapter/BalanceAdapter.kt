/*
 * Renders balance history rows, turning each BalanceListItem into a signed amount, a type name and
 * a date. The sign and text colour come from is_in alone, and money is shown as given after the
 * sign.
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
import com.example.jingpinji.model.bean.BalanceListItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class BalanceAdapter(var mContext: Context) :
    BaseRecyclerAdapter<BalanceListItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext)
                .inflate(
                    R.layout.adapter_balance_item,
                    parent,
                    false
                )
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: BalanceListItem) {
        if (viewHolder is ViewHolder) {
            // Only is_in equal to 1 gives "+" in color_FA2E22; any other value, including 0, gives
            // "-" in color_555555. For example, money "5" with is_in 1 shows "+5".
            if (data.is_in == 1){
                viewHolder.tvCredits?.text = "+" + data.money
                viewHolder.tvCredits?.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
            }else{
                viewHolder.tvCredits?.text = "-" + data.money
                viewHolder.tvCredits?.setTextColor(mContext.resources.getColor(R.color.color_555555))
            }
            viewHolder.tvTypeName?.text = data.name
            // create_ts is in seconds
            viewHolder.tvDate?.text = TimeUtils.millis2String(data.create_ts * 1000L)
        }

    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<BalanceListItem>.Holder(itemView) {
        /**
         * Each cast throws during construction if the layout lacks the id, so after that these
         * fields are non-null despite their nullable type.
         */
        var tvDate: TextView? = itemView.findViewById<View>(R.id.tv_date_b) as TextView
        var tvCredits: TextView? = itemView.findViewById<View>(R.id.tv_balance) as TextView
        var tvTypeName: TextView? = itemView.findViewById<View>(R.id.tv_type_name_b) as TextView
    }
}
