/*
 * Shows contribution records, giving each row a signed and coloured amount, the record title and a
 * formatted time. is_in decides the sign and colour, and created_at is converted from seconds to
 * milliseconds before formatting.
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
import com.example.jingpinji.model.bean.MyContributeListItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ContributeAdapter(var mContext: Context) :
    BaseRecyclerAdapter<MyContributeListItem>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.adapter_contribute_item, parent, false)
        return ViewHolder(view)

    }

    override fun onBind(holder: RecyclerView.ViewHolder, RealPosition: Int, data: MyContributeListItem) {
        val vh = holder as? ViewHolder ?: return
        // Any value other than 1 takes the expense branch.
        if (data.is_in == 1) { //是否是收入   0支出 1收入
            vh.tvCredits?.apply {
                text = "+"+data.amount
                // Income uses color_FA2E22 and expenses use color_555555, so the two kinds differ
                // in colour as well as sign.
                setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
            }
        } else {
            vh.tvCredits?.apply {
                text = "-"+data.amount
                setTextColor(mContext.resources.getColor(R.color.color_555555))
            }
        }
        vh.tvTypeName?.apply {
            text = data.title
        }
        vh.tvDate?.apply {
            // created_at is in seconds. Multiplying by 1000L gives a Long millisecond value, so 60
            // becomes 60000, and TimeUtils formats it with its default pattern.
            text = TimeUtils.millis2String(data.created_at * 1000L)
        }

    }

    /**
     * Each found view is cast to TextView, so the layout must provide all three ids as TextViews.
     */
    inner class ViewHolder : BaseRecyclerAdapter<MyContributeListItem>.Holder {
         var tvDate: TextView? = null
         var tvCredits: TextView? = null
         var tvTypeName: TextView? = null

        constructor(itemView: View) : super(itemView) {
            tvDate = itemView.findViewById<View>(R.id.tv_date) as TextView
            tvCredits = itemView.findViewById<View>(R.id.tv_credits) as TextView
            tvTypeName = itemView.findViewById<View>(R.id.tv_type_name) as TextView

        }
    }
}
