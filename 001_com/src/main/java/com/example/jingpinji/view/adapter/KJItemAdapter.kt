/*
 * Shows coupon items as adapter_kjitem rows and passes the item of the tapped row to the caller's
 * useClick callback. onCreate inflates a row, and its ViewHolder looks up the text views once.
 * onBind then copies the item's fields into those views.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyKjEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class KJItemAdapter(var mContext: Context,var useClick:(MyKjEntity.KjItem.CouponItem) -> Unit) : BaseRecyclerAdapter<MyKjEntity.KjItem.CouponItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_kjitem, parent, false))
    }
    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: MyKjEntity.KjItem.CouponItem) {
        if(viewHolder is ViewHolder){
            viewHolder.tvMjTitle.text=data.name
            viewHolder.tvUseMoney.text=data.notes
            viewHolder.tvUseTime.text=data.expiry_date
            viewHolder.tvPrice.text= data.money
            viewHolder.tvXlNum.text="限领"+data.amount+"张"
            // Only the exact string "0" hides the limit text, and INVISIBLE keeps its space so the
            // row does not shift; for example, amount "3" shows 限领3张.
            viewHolder.tvXlNum.visibility=if (data.amount != "0") View.VISIBLE else View.INVISIBLE
            // Setting the listener on every bind replaces the old one, so a recycled row always
            // reports the item it currently shows.
            viewHolder.tvUse.setOnClickListener {
                useClick.invoke(data)
            }
        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvXlNum=itemView.findViewById<TextView>(R.id.tvXlNum)
        var tvPrice=itemView.findViewById<TextView>(R.id.tvPrice)
        var tvMjTitle=itemView.findViewById<TextView>(R.id.tvMjTitle)
        var tvUseMoney=itemView.findViewById<TextView>(R.id.tvUseMoney)
        var tvUseTime=itemView.findViewById<TextView>(R.id.tvUseTime)
        var tvUse=itemView.findViewById<TextView>(R.id.tvUse)
    }
}
