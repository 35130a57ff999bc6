/*
 * Lists GoodTextItem articles in rows from good_text_item, each showing a title, a date, a view
 * count and a "new" badge. onCreate inflates a row, and its ViewHolder caches the four child
 * views. onBind writes one item into them, taking the badge from the row position and the date
 * from a millisecond timestamp.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.GoodTextItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * 文章的列表适配器
 */
class GoodTextAdapter(var mContext: Context) : BaseRecyclerAdapter<GoodTextItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.good_text_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<GoodTextItem>.Holder(itemView) {
        var tvTitle: TextView?
        var imgNew: ImageView?
        var tvTime: TextView?
        var tvLooknum: TextView?

        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
            imgNew = itemView.findViewById(R.id.img_new)
            tvTime = itemView.findViewById(R.id.tv_time)
            tvLooknum = itemView.findViewById(R.id.tv_looknum)
        }
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: GoodTextItem) {
        if (viewHolder is ViewHolder) {
            val holder = viewHolder
            data.let {
                holder.tvTitle!!.text = data.title
                // Only the item at position 0 gets the badge. Setting GONE everywhere else matters
                // because a recycled row may have shown position 0 before.
                holder.imgNew!!.visibility = if (RealPosition == 0) View.VISIBLE else View.GONE
                // update_ts is read as epoch milliseconds and formatted as year-month-day, with no
                // time of day.
                holder.tvTime!!.text = TimeUtils.millis2String(data.update_ts, "yyyy-MM-dd")
                holder.tvLooknum!!.text = data.times
            }

        }
    }
}
