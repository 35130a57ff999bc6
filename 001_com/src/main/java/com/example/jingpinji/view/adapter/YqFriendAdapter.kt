/*
 * Binds YqFriendItem invitation records as rows that show the mobile number, the completion time
 * and a status label. onCreate inflates adapter_yqitem into the inner ViewHolder, which looks up
 * its views once. onBind then fills them for each row from RealPosition and the item's status.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.YqFriendJlEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class YqFriendAdapter(var mContext: Context) :
    BaseRecyclerAdapter<YqFriendJlEntity.YqFriendItem>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_yqitem, parent, false)
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: YqFriendJlEntity.YqFriendItem
    ) {
        if (viewHolder is ViewHolder) {
            // view and viewOne are hidden on the first row and shown on every other row. Both
            // cases are set because a recycled holder keeps the visibility from its last row. The
            // !! throws if adapter_yqitem lacks either id.
            viewHolder.view!!.isVisible=(RealPosition!=0)
            viewHolder.viewOne!!.isVisible=(RealPosition!=0)
            viewHolder.tvYqPhone?.text=data.mobile
            viewHolder.tvYqTime?.text=data.complete_ts
            // Only status 1 and 2 set the label. Any other status clears the text left from this
            // holder's previous item.
            when (data.status) {
                // Status 1 uses the lighter color_BBBBBB and status 2 the darker color_666666, so
                // the two states differ in text color as well as wording.
                1 -> {
                    viewHolder.tvYqState?.text="邀请中"
                    viewHolder.tvYqState?.setTextColor(mContext.resources.getColor(R.color.color_BBBBBB))
                }
                2 -> {
                    viewHolder.tvYqState?.text="邀请成功"
                    viewHolder.tvYqState?.setTextColor(mContext.resources.getColor(R.color.color_666666))
                }
                else -> {
                    viewHolder.tvYqState?.text=""
                }
            }
        }
    }


    inner class ViewHolder(itemView: View) :
        BaseRecyclerAdapter<YqFriendJlEntity.YqFriendItem>.Holder(itemView) {
        var tvYqPhone: TextView? = itemView.findViewById(R.id.tvYqPhone)
        var tvYqTime: TextView? = itemView.findViewById(R.id.tvYqTime)
        var tvYqState: TextView? = itemView.findViewById(R.id.tvYqState)
        var view: View? = itemView.findViewById(R.id.view)
        var viewOne: View? = itemView.findViewById(R.id.viewOne)
    }
}
