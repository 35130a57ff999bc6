/*
 * Binds ChatEntity.ChatItem conversations into message rows that show the last message, date,
 * unread marker, title and avatar. A tap on a row goes to an OnItemChatClickListener with the item
 * and its position. The title is support_name for customer-service and support chats, and a masked
 * send_user otherwise. onBind sets every view in each branch, so a recycled row keeps nothing from
 * its previous item.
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
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ChatEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MsgChatAdapter(
    var mContext: Context, var mListener: OnItemChatClickListener
) : BaseRecyclerAdapter<ChatEntity.ChatItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_msg_chat_item, parent, false)
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: ChatEntity.ChatItem
    ) {
        if (viewHolder is ViewHolder) {
            viewHolder.tvContent?.text = data.last_msg
            viewHolder.tvDate?.text = data.date
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift between read and unread items.
            if ("1" == data.is_tip) {
                viewHolder.tvRed?.visibility = View.VISIBLE
            } else {
                viewHolder.tvRed?.visibility = View.INVISIBLE
            }
            // is_kefu is checked first, so an item flagged as both kefu and support shows no iv_gf
            // badge.
            if ("1" == data.is_kefu) {
                viewHolder.tvTitle?.text = data.support_name.toString()
                viewHolder.iv_gf?.visibility = View.GONE
            } else if ("1" == data.is_support) {
                viewHolder.tvTitle?.text = data.support_name.toString()
                viewHolder.iv_gf?.visibility = View.VISIBLE
            } else {
                viewHolder.iv_gf?.visibility = View.GONE
                // The title is cleared first, so a null send_user leaves an empty title rather
                // than one left over from a recycled row.
                viewHolder.tvTitle?.text = ""
                data.send_user?.let { str ->
                    // Mask the middle digits of an 11-digit phone number
                    viewHolder.tvTitle?.text = if(str.length < 11) str else {
                        // For example, 13812345678 becomes 138****5678. A longer string also keeps
                        // only its first eleven characters.
                        str.substring(0,3)+"****"+str.substring(7,11)
                    }
                }
            }
            viewHolder.llMsgs?.setOnClickListener {
                setOnItemChatClickListener(mListener, data, RealPosition)
            }

            Glide.with(mContext).asBitmap().load(data.head_img)
                    .placeholder(R.mipmap.ic_kf).into(viewHolder.ivMsg!!)
        }

    }

    private fun setOnItemChatClickListener(
        listener: OnItemChatClickListener?, data: ChatEntity.ChatItem, realPosition: Int
    ) {
        listener?.onItemChatMsg(data, realPosition)
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        /**
         * The as casts throw when the holder is built if an id is missing from the layout, so
         * these fields start non-null.
         */
        var tvTitle: TextView? = itemView.findViewById<View>(R.id.tv_msg_title) as TextView
        var tvContent: TextView? = itemView.findViewById<View>(R.id.tv_msgs_content) as TextView
        var tvDate: TextView? = itemView.findViewById<View>(R.id.tv_msgs_date) as TextView
        var tvRed: TextView? = itemView.findViewById<View>(R.id.tv_msgs_red) as TextView
        var ivMsg: ImageView? = itemView.findViewById<View>(R.id.iv_msg) as ImageView
        var llMsgs: RelativeLayout? = itemView.findViewById<View>(R.id.rl_msg_list) as RelativeLayout
        var iv_gf:ImageView? = itemView.findViewById<View>(R.id.iv_gf) as ImageView
       
    }

    interface OnItemChatClickListener {
        fun onItemChatMsg(data: ChatEntity.ChatItem, realPosition: Int)
    }

}
