/*
 * Builds one breakdown row per DisLogEntity: a title made of store_coupon_text with store_name in
 * full-width parentheses, a horizontal strip of images, a subtotal and two deduction amounts. The
 * images go through a nested MxItemAdapter inside a MyNoScrollRecyclerView.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.MyNoScrollRecyclerView
import com.example.jingpinji.model.bean.DisLogEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class CarMxAdapter(var mContext: Context, ) : BaseRecyclerAdapter<DisLogEntity>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.carmx_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, RealPosition: Int, data: DisLogEntity) {
        val holder = holder as? ViewHolder ?: return
        // Text "X" with store "Y" gives "X（Y）".
        holder.tvMxTitle!!.text=data.store_coupon_text+ "（" + data.store_name + "）"
        // A span count of 1 with HORIZONTAL orientation lays the images out in a single row.
        holder.recycleImgs!!.layoutManager=GridLayoutManager(mContext,1,GridLayoutManager.HORIZONTAL,false)
        // Every bind creates a new adapter and layout manager, so a recycled holder shows only
        // this row's img_list.
        val mItemAdapter = MxItemAdapter(mContext)
        holder.recycleImgs!!.adapter=mItemAdapter
        mItemAdapter.setDatas(data.img_list)
        holder.tvXJ!!.text="小计 ￥"+data.store_total_price
        // Amounts are shown as given after a "－￥" prefix, with no number formatting here; the
        // trailing space is part of the displayed text.
        holder.tvMjMoney!!.text="－￥"+data.manjian + " "
        holder.tvDpMoney!!.text="－￥"+data.store_coupon_money
    }

    inner class ViewHolder : BaseRecyclerAdapter<DisLogEntity>.Holder {
        var tvMxTitle: TextView?= null
        var recycleImgs: MyNoScrollRecyclerView?= null
        var tvXJ: TextView?= null
        var tvMjMoney: TextView?= null
        var tvDpMoney: TextView?= null

        constructor(itemView: View) : super(itemView) {
            tvMxTitle = itemView.findViewById(R.id.tvMxTitle)
            recycleImgs = itemView.findViewById(R.id.recycleImgs)
            tvXJ = itemView.findViewById(R.id.tvXJ)
            tvMjMoney = itemView.findViewById(R.id.tvMjMoney)
            tvDpMoney = itemView.findViewById(R.id.tvDpMoney)

        }

    }
}
