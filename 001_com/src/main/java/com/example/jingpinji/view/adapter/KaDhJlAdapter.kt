/*
 * Shows card items as read-only adapter_kadhjl rows with name, time, money and type, and installs
 * no click handling. onCreate inflates the row into a ViewHolder that finds four text views once,
 * and onBind fills them.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyKaEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class KaDhJlAdapter(var mContext: Context) : BaseRecyclerAdapter<MyKaEntity.MyKaItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_kadhjl, parent, false))
    }
    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: MyKaEntity.MyKaItem) {
        if(viewHolder is ViewHolder){
            viewHolder.tvHbName.text=data.name
            // The use_ts value is shown as given after the 兑换时间： label, with no date formatting
            // applied here.
            viewHolder.tvDhTime.text="兑换时间："+data.use_ts
            viewHolder.tvPrice.text=data.money
            // The " | " prefix is always added, so an empty type_name still shows the separator.
            viewHolder.tvKaType.text=" | "+data.type_name
        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvHbName=itemView.findViewById<TextView>(R.id.tvHbName)
        var tvDhTime=itemView.findViewById<TextView>(R.id.tvDhTime)
        var tvPrice=itemView.findViewById<TextView>(R.id.tvPrice)
        var tvKaType=itemView.findViewById<TextView>(R.id.tvKaType)
    }
}
