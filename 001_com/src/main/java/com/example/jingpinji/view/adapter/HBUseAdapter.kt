/*
 * Renders YhjUseEntity.UseItem coupon records in adapter_hbuse rows: amount, name, shop, validity
 * span, spending threshold and a status badge. onCreate inflates a row, and its ViewHolder caches
 * the six child views by id. onBind then maps the item's status to a badge image and formats the
 * remaining fields into text.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.YhjUseEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class HBUseAdapter(var mContext: Context) : BaseRecyclerAdapter<YhjUseEntity.UseItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.adapter_hbuse, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<YhjUseEntity.UseItem>.Holder(itemView) {
        var tvPrice: TextView?
        var tvMjTitle: TextView?
        var tvUseMoney: TextView?
        var tvUseTime: TextView?
        var tvShopName: TextView?
        var imgSign: ImageView?

        init {
            tvPrice = itemView.findViewById(R.id.tvPrice)
            tvMjTitle = itemView.findViewById(R.id.tvMjTitle)
            tvUseMoney = itemView.findViewById(R.id.tvUseMoney)
            tvUseTime = itemView.findViewById(R.id.tvUseTime)
            tvShopName = itemView.findViewById(R.id.tvShopName)
            imgSign = itemView.findViewById(R.id.imgSign)
        }
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: YhjUseEntity.UseItem) {
        if (viewHolder is ViewHolder) {
            val holder = viewHolder
            data.let {
                // A status of 2 shows the a_use badge and 3 shows the a_guoqi badge. Any other
                // value clears the view, so a recycled row does not keep the badge of the item it
                // showed before.
                when (data.status.toInt()) {
                    2 -> Glide.with(mContext).load(R.mipmap.a_use).into(holder.imgSign!!)
                    3 -> Glide.with(mContext).load(R.mipmap.a_guoqi).into(holder.imgSign!!)
                    else -> Glide.with(mContext).clear(holder.imgSign!!)
                }
                holder.tvPrice!!.text = data.money
                holder.tvMjTitle!!.setText(data.name)
                holder.tvShopName!!.text = data.merchant_name
                // start_ts and end_ts are shown as given and joined by 至, so a start of A and an
                // end of B read A至B.
                holder.tvUseTime!!.text = data.start_ts + "至" + data.end_ts
                // limit_money is wrapped in fixed text, so a limit_money of 50 reads 满50元可用.
                holder.tvUseMoney!!.text = "满" + data.limit_money + "元可用"
            }

        }
    }
}
