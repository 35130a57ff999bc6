/*
 * Binds the goods of one order into order_gooditem rows. Each row shows the name, prime_price, the
 * quantity prefixed with "x", the norms name and the goods image, which Glide loads with a
 * placeholder. The tvExitMoney label is shown only for items whose item_status is "700". The rows
 * have no click handling.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.OrderEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * 订单item里边的商品列表
 */
class OrderGoodAdapter(var mContext: Context) :
    BaseRecyclerAdapter<OrderEntity.OrderItem.OrderItemItem>() {

    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.order_gooditem, parent, false)
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: OrderEntity.OrderItem.OrderItemItem) {
        if (viewHolder is ViewHolder) {
            viewHolder.goodTitle!!.text = data.goods_name
            viewHolder.tvPrice!!.text = data.prime_price
            // The quantity becomes a string after "x", so num 3 shows as "x3".
            viewHolder.tvNum!!.text = "x" + data.num
            viewHolder.tvGg!!.text = data.norms_name
            // The let block runs only when imgPic is non-null. ash_img is shown until Glide
            // finishes loading goods_url.
            viewHolder.imgPic?.let {
                Glide.with(mContext)
                    .load(data.goods_url)
                    .placeholder(R.mipmap.ash_img)
                    .into(it)
            }

            // Both branches set visibility because view holders are reused. Without the GONE
            // branch, a recycled row could keep a tvExitMoney label that was made visible for an
            // earlier item.
            if (data.item_status == "700") {
                viewHolder.tvExitMoney!!.visibility = View.VISIBLE
            } else {
                viewHolder.tvExitMoney!!.visibility = View.GONE
            }
        }
    }

    inner class ViewHolder(itemView: View) :
        BaseRecyclerAdapter<OrderEntity.OrderItem.OrderItemItem>.Holder(itemView) {
        /**
         * The as casts throw during construction if a view id is missing, so these fields are
         * never null once the holder exists, even though they are declared nullable.
         */
        var imgPic: CustomRoundAngleImageView? = itemView.findViewById<View>(R.id.imgPic) as CustomRoundAngleImageView
        var goodTitle: TextView? = itemView.findViewById<View>(R.id.goodTitle) as TextView
        var tvPrice: TextView? = itemView.findViewById<View>(R.id.tvPrice) as TextView
        var tvGg: TextView? = itemView.findViewById<View>(R.id.tvGg) as TextView
        var tvNum: TextView? = itemView.findViewById<View>(R.id.tvNum) as TextView
        var tvExitMoney: TextView? = itemView.findViewById<View>(R.id.tvExitMoney) as TextView
    }

}
