/*
 * Shows numbered guide steps from ShopRzSmInfoEntity.GuidItem, each row with a two-digit index, a
 * title and a plain-text intro. The number comes from the bind position rather than from the item,
 * so it follows list order.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ShopRzSmInfoEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ShopZdAdapter(var mContext: Context) : BaseRecyclerAdapter<ShopRzSmInfoEntity.GuidItem>() {


    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_rzzd, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: ShopRzSmInfoEntity.GuidItem) {
        if (viewHolder is ViewHolder) {
            // 序号补零到两位
            viewHolder.tvBj!!.text = if (RealPosition + 1 < 10) "0${RealPosition + 1}" else "${RealPosition + 1}"
            viewHolder.tvTitle!!.text = data.title
            // intro is set as plain text here, so any markup in it shows literally.
            viewHolder.tvContent!!.text = data.intro
        }
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<ShopRzSmInfoEntity.GuidItem>.Holder(itemView) {
        var tvBj: TextView? = itemView.findViewById(R.id.tvBj)
        var tvTitle: TextView? = itemView.findViewById(R.id.tvTitle)
        var tvContent: TextView? = itemView.findViewById(R.id.tvContent)
    }
}
