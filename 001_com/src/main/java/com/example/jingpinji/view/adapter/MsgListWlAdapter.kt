/*
 * Binds one logistics row per MsgListItem, taking its time, content and read flag from the item
 * and the order's title, product name and picture from order_info. A row tap reports the item and
 * its position to the listener.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MsgListItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * Binds logistics rows: time (create_ts in seconds), the order's title, product picture and name,
 * the message content, and a red dot while is_read is 0.
 */
class MsgListWlAdapter(
    var mContext: Context, var mListener: OnItemWlClickListener
) : BaseRecyclerAdapter<MsgListItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_msg_wl_item, parent, false)
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: MsgListItem) {
        if (viewHolder is ViewHolder) {
            // Multiplying by the 1000L literal turns seconds into Long milliseconds, e.g.
            // 1600000000 becomes 1600000000000, without Int overflow.
            viewHolder.tvDate?.text = TimeUtils.millis2String(data.create_ts * 1000L)
            // When order_info is missing, the safe calls set the title and name to null text
            // instead of throwing.
            viewHolder.tvTitle?.text = data.order_info?.title
            viewHolder.tvName?.text = data.order_info?.product_name
            viewHolder.tvContent?.text = data.content
            // INVISIBLE keeps the dot's space so rows stay aligned. Any is_read value other than 0
            // hides the dot.
            viewHolder.tvRed?.visibility = if (data.is_read == 0) View.VISIBLE else View.INVISIBLE
            // The picture loads asynchronously with the placeholder shown meanwhile; a recycled
            // row starts a new request for its own item.
            Glide.with(mContext).load(data.order_info?.product_img).placeholder(R.mipmap.ash_img)
                .into(viewHolder.ivPic!!)
            viewHolder.llMsg?.setOnClickListener {
                mListener.onItemWlMsg(data, RealPosition)
            }
        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvDate: TextView? = itemView.findViewById<View>(R.id.tv_msg_wl_date) as TextView
        var tvTitle: TextView? = itemView.findViewById<View>(R.id.tv_msg_wl_title) as TextView
        var tvName: TextView? = itemView.findViewById<View>(R.id.tv_msg_wl_name) as TextView
        var tvContent: TextView? = itemView.findViewById<View>(R.id.tv_msg_wl_content) as TextView
        var tvRed: TextView? = itemView.findViewById<View>(R.id.tv_msg_wl_red) as TextView
        var ivPic: ImageView? = itemView.findViewById<View>(R.id.iv_msg_wl_pic) as ImageView
        var llMsg: LinearLayout? = itemView.findViewById<View>(R.id.ll_msg_wl) as LinearLayout
    }

    interface OnItemWlClickListener {
        fun onItemWlMsg(data: MsgListItem, pos: Int)
    }
}
