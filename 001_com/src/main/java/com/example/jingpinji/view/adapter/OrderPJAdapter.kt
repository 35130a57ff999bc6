/*
 * Lists order goods for reviewing. Each row shows the picture, the goods name and the sku name,
 * plus a button whose look and click code depend on the adapter-wide type and on the item's
 * is_review flag. Clicks are forwarded through setOnPJClickListener to the OnPJListener given at
 * construction. They pass the item with 0 from the unreviewed state and 1 from the view state.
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
import com.example.jingpinji.model.bean.OrderPJEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * 订单评价列表
 */
class OrderPJAdapter(
    var mContext: Context,
    var listener: OnPJListener,
    var type: Int
) : BaseRecyclerAdapter<OrderPJEntity.CarPjItem>() {

    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.order_pj_item, parent, false)
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: OrderPJEntity.CarPjItem) {
        if (viewHolder is ViewHolder) {
            viewHolder.imgPic?.let {
                Glide.with(mContext)
                    .load(data.goods_pic)
                    .placeholder(R.mipmap.ash_img)
                    .into(it)
            }
            viewHolder.goodTitle?.text = data.goods_name
            viewHolder.tvGg?.text = data.sku_name
            // type is fixed for the whole adapter, so with type 2 every row hides vvOne.
            if (type == 2) {
                viewHolder.vvOne?.visibility = View.GONE
            } else {
                viewHolder.vvOne?.visibility = View.VISIBLE
            }
            // type 2 forces the unreviewed state whatever is_review holds. For example, type 1
            // with is_review "1" shows "查看" and reports 1, while type 2 with is_review "1" shows
            // "评价有奖" and reports 0.
            if (data.is_review == "0" || type == 2) {//未评价
                viewHolder.tvPJ?.text = "评价有奖"
                viewHolder.tvPJ?.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
                viewHolder.tvPJ?.setBackgroundResource(R.drawable.linefa_shaper)
                // The click listener is replaced on each bind, so a recycled holder reports the
                // current item and code rather than those of an earlier item.
                viewHolder.tvPJ!!.setOnClickListener {
                    setOnPJClickListener(listener, data, 0)
                }
            } else {
                viewHolder.tvPJ?.text = "查看"
                viewHolder.tvPJ?.setTextColor(mContext.resources.getColor(R.color.color_555555))
                viewHolder.tvPJ?.setBackgroundResource(R.drawable.linecc_shaper)
                viewHolder.tvPJ!!.setOnClickListener {
                    setOnPJClickListener(listener, data, 1)
                }
            }
        }
    }

    //评价按钮点击
    private fun setOnPJClickListener(
        listener: OnPJListener?,
        carPjItem: OrderPJEntity.CarPjItem,
        pos: Int
    ) {
        // This only forwards the call, and it does nothing when the listener is null.
        listener?.onItemClick(carPjItem, pos)
    }

    /**
     * The callback receives the item together with 0 for the unreviewed state or 1 for the view
     * state.
     */
    interface OnPJListener {
        fun onItemClick(carPjItem: OrderPJEntity.CarPjItem, pos: Int)
    }

    inner class ViewHolder(itemView: View) :
        BaseRecyclerAdapter<OrderPJEntity.CarPjItem>.Holder(itemView) {
        var imgPic: ImageView? = itemView.findViewById<View>(R.id.imgPic) as ImageView
        var goodTitle: TextView? = itemView.findViewById<View>(R.id.goodTitle) as TextView
        var tvGg: TextView? = itemView.findViewById<View>(R.id.tvGg) as TextView
        var tvPJ: TextView? = itemView.findViewById<View>(R.id.tvPJ) as TextView
        /**
         * vvOne is a plain View whose visibility is switched by type in onBind.
         */
        var vvOne: View? = itemView.findViewById<View>(R.id.vv_one) as View
    }

}
