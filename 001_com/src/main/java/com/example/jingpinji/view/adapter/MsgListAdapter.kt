/*
 * Binds one service-notice row per MsgListItem, and each row's tap reports the item and its
 * position to the listener.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MsgListItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * Binds service-notice rows: time (create_ts in seconds), content, and a red dot while is_read
 * is 0.
 */
class MsgListAdapter(
    var mContext: Context, var mListener: OnItemClickListener
) : BaseRecyclerAdapter<MsgListItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_msg_list_item, parent, false)
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: MsgListItem) {
        if (viewHolder is ViewHolder) {
            // The 1000L literal makes the product a Long, so seconds such as 1600000000 become
            // 1600000000000 milliseconds without Int overflow. The library's default pattern then
            // formats the result.
            viewHolder.tvDate?.text = TimeUtils.millis2String(data.create_ts * 1000L)
            viewHolder.tvContent?.text = data.content
            // INVISIBLE keeps the dot's space, so rows line up whether read or not. Any is_read
            // value other than 0 hides the dot.
            viewHolder.tvRed?.visibility = if (data.is_read == 0) View.VISIBLE else View.INVISIBLE
            viewHolder.llMsg?.setOnClickListener {
                // RealPosition is captured when the row is bound, so the listener gets the
                // position the row had at that time.
                mListener.onItemMsg(data, RealPosition)
            }
        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvDate: TextView? = itemView.findViewById<View>(R.id.tv_msg_list_date) as TextView
        var tvContent: TextView? = itemView.findViewById<View>(R.id.tv_msg_list_content) as TextView
        var tvRed: TextView? = itemView.findViewById<View>(R.id.tv_msg_list_red) as TextView
        var llMsg: LinearLayout? = itemView.findViewById<View>(R.id.ll_msg_list) as LinearLayout
    }

    interface OnItemClickListener {
        fun onItemMsg(data: MsgListItem, pos: Int)
    }
}
