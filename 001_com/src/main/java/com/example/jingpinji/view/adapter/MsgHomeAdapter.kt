/*
 * Binds one row per message category: icon, name, latest message with its time, and an unread
 * badge. The time and the count arrive as Strings and are parsed leniently, so bad values fall
 * back to showing text or hiding the badge. Holders of other types are left alone. A row tap hands
 * the whole entity to the listener.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MsgHomeEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * Binds the message-centre categories: icon, name, latest message and its time, and the unread
 * count (num, a String) as a badge when it is above 0.
 */
class MsgHomeAdapter(
    var mContext: Context, var mListener: OnMsgItemClickListener
) : BaseRecyclerAdapter<MsgHomeEntity>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_msg_home_item, parent, false)
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: MsgHomeEntity) {
        // Only this adapter's ViewHolder is bound; any other holder type the base adapter creates
        // is skipped.
        if (viewHolder is ViewHolder) {
            viewHolder.tvName?.text = data.name
            viewHolder.tvContent?.text = data.message?.content ?: ""
            // create_ts arrives as a String; seconds are shown as a date, anything else as sent.
            val ts = data.message?.create_ts
            // For example, "1600000000" is turned into milliseconds and formatted. A non-numeric
            // string is shown unchanged, and a missing message gives empty text.
            viewHolder.tvDate?.text =
                ts?.toLongOrNull()?.let { TimeUtils.millis2String(it * 1000L, "yyyy-MM-dd HH:mm") } ?: (ts ?: "")
            // For example, "5" shows 5 and "150" shows 99+. Null or non-numeric text counts as 0,
            // which hides the badge.
            val num = data.num?.toIntOrNull() ?: 0
            if (num > 0) {
                viewHolder.tvNum?.text = if (num > 99) "99+" else num.toString()
                viewHolder.tvNum?.visibility = View.VISIBLE
            } else {
                viewHolder.tvNum?.visibility = View.GONE
            }
            // The placeholder image shows until the icon has loaded.
            Glide.with(mContext).load(data.icon).placeholder(R.mipmap.ash_img).into(viewHolder.ivIcon!!)
            viewHolder.rlMsg?.setOnClickListener {
                mListener.onItemMsg(data)
            }
        }
    }

    /**
     * Each view is looked up once per holder. The casts throw if the layout lacks the id or the
     * view has another type.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var ivIcon: ImageView? = itemView.findViewById<View>(R.id.iv_msg_home_icon) as ImageView
        var tvName: TextView? = itemView.findViewById<View>(R.id.tv_msg_home_name) as TextView
        var tvContent: TextView? = itemView.findViewById<View>(R.id.tv_msg_home_content) as TextView
        var tvDate: TextView? = itemView.findViewById<View>(R.id.tv_msg_home_date) as TextView
        var tvNum: TextView? = itemView.findViewById<View>(R.id.tv_msg_home_num) as TextView
        var rlMsg: RelativeLayout? = itemView.findViewById<View>(R.id.rl_msg_home) as RelativeLayout
    }

    interface OnMsgItemClickListener {
        fun onItemMsg(data: MsgHomeEntity)
    }
}
