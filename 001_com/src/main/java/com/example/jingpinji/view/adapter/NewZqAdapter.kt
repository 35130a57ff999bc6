/*
 * Renders NewZqItem rows. Each row shows a picture, a name, a reduced price, a struck-through
 * prime price, a sold-count line and a progress bar of sold_amount against max_amount. Tapping the
 * row's button hands its item to the callBack lambda. The base adapter inflates newzq_item in
 * onCreate and fills it in onBind through the inner ViewHolder, whose views are looked up once per
 * row.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.NewZqEntity.NewZqItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

public class NewZqAdapter(var mContext: Context, var callBack:(NewZqItem)->Unit) : BaseRecyclerAdapter<NewZqItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
                LayoutInflater.from(mContext)
                        .inflate(R.layout.newzq_item, parent, false)
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: NewZqItem) {
        if (viewHolder is ViewHolder) {
            // The picture is skipped when the layout has no imgPic, while the other views use !!
            // and would throw.
            viewHolder.imgPic?.let {
                Glide.with(mContext).load(data.pic).placeholder(R.mipmap.ash_img).into(it)
            }
            viewHolder.tvTitle!!.text = data.name
            viewHolder.tvPrice!!.text = "￥" + data.reduce_price
            viewHolder.tvYPrice!!.text = "￥" + data.prime_price
            // OR-ing keeps the paint's other flags, and setting the flag again on a recycled row
            // changes nothing.
            viewHolder.tvYPrice!!.paint.flags = viewHolder.tvYPrice!!.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG//中间横线
            viewHolder.tvFfNum!!.text = "已发放" + data.sold_amount + "件"
            // Both fields are text parsed with Integer.parseInt, which throws
            // NumberFormatException on anything but a plain integer. Max is set before progress so
            // that progress is clamped to the new max; for example, sold 30 of max 20 shows a full
            // bar.
            viewHolder.progressBar!!.max = Integer.parseInt(data.max_amount)
            viewHolder.progressBar!!.progress = Integer.parseInt(data.sold_amount)
            viewHolder.tvNewFlBtn!!.setOnClickListener {
                callBack.invoke(data)
            }
        }
    }

    /**
     * Shrinks the text from the first dot to the end to 70% size. For example, "12.50" keeps "12"
     * at full size and draws ".50" smaller, and a value with no dot comes back unstyled.
     */
    public fun changTVsize(value: String): SpannableString? {

        val spannableString = SpannableString(value)
        if (value.contains(".")) {
            val sizeSpan = RelativeSizeSpan(0.7f)
            val start = value.indexOf(".")
            val end = value.length
            spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<NewZqItem>.Holder(itemView) {
        var imgPic: CustomRoundAngleImageView?
        var tvTitle: TextView?
        var tvPrice: TextView?
        var tvYPrice: TextView?
        var tvFfNum: TextView?
        var progressBar: ProgressBar?
        var tvNewFlBtn: TextView?

        init {
            imgPic = itemView.findViewById(R.id.imgPic)
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvPrice = itemView.findViewById(R.id.tvPrice)
            tvYPrice = itemView.findViewById(R.id.tvYPrice)
            tvFfNum = itemView.findViewById(R.id.tvFfNum)
            progressBar = itemView.findViewById(R.id.progressBar)
            tvNewFlBtn = itemView.findViewById(R.id.tvNewFlBtn)
        }
    }
}
