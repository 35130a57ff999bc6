/*
 * Renders coupon rows from StoreDetailEntity.CouponInfo: the amount with a shrunk currency sign, a
 * minimum-spend line, and a claim label styled by status. Status 0 gives red text and a click that
 * hands the position and item to lqCallBack; status 1 gives grey text and no click. The adapter
 * never changes a coupon's status itself, so a row only shows as claimed after the owner updates
 * the data and rebinds.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.StoreDetailEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class StoreYhjAdapter(mContext: Context, lqCallBack: (Int, StoreDetailEntity.CouponInfo) -> Unit) :
    BaseRecyclerAdapter<StoreDetailEntity.CouponInfo>() {
    var mContext = mContext
    /**
     * Called only from rows whose status is 0, with the bound position and coupon.
     */
    var lqCallBack:(Int, StoreDetailEntity.CouponInfo) -> Unit = lqCallBack
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_yhjitem, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: StoreDetailEntity.CouponInfo
    ) {
        if (viewHolder is ViewHolder) {
            val spannableString = SpannableString("￥" + data.money)
            // Span 0..1 covers just the currency sign, sized 39 px; for money 20 the text is ￥20,
            // and the digits keep the TextView's own size.
            spannableString.setSpan(
                AbsoluteSizeSpan(39), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            viewHolder.tvYhPrice.text = spannableString
            // For pay_money 100 this shows 满100可用.
            viewHolder.tvKuse.setText("满" + data.pay_money + "可用")

            // Any status other than 0 or 1 sets nothing here, so a recycled holder keeps the
            // background, colours, label and listener from the row it last showed.
            when (data.status) {
                0 -> {
                    viewHolder.relaBg.setBackgroundResource(R.mipmap.quan_img)
                    viewHolder.tvYhPrice.setTextColor(mContext.resources.getColor(R.color.color_FF4444))
                    viewHolder.tvKuse.setTextColor(mContext.resources.getColor(R.color.color_FF4444))
                    viewHolder.tvLjLq.setTextColor(mContext.resources.getColor(R.color.color_FF4444))
                    viewHolder.tvLjLq.text = "立即领取"
                    // The lambda captures this bind's position and data; the next bind of this
                    // holder replaces it.
                    viewHolder.tvLjLq.setOnClickListener {
                        lqCallBack.invoke(RealPosition,data)
                    }
                }
                1 -> {
                    viewHolder.relaBg.setBackgroundResource(R.mipmap.quan_hover)
                    viewHolder.tvYhPrice.setTextColor(mContext.resources.getColor(R.color.color_BBBBBB))
                    viewHolder.tvKuse.setTextColor(mContext.resources.getColor(R.color.color_BBBBBB))
                    viewHolder.tvLjLq.setTextColor(mContext.resources.getColor(R.color.color_BBBBBB))
                    viewHolder.tvLjLq.text = "已领取"
                    // A recycled holder may still carry the claim listener of another coupon
                    viewHolder.tvLjLq.setOnClickListener(null)
                }
            }

        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        /**
         * The views are looked up once per created holder and reused on every later bind.
         */
        var tvYhPrice = itemView.findViewById<TextView>(R.id.tvYhPrice)
        var tvKuse = itemView.findViewById<TextView>(R.id.tvKuse)
        var relaBg = itemView.findViewById<RelativeLayout>(R.id.relaBg)
        var tvLjLq = itemView.findViewById<TextView>(R.id.tvLjLq)
    }
}
