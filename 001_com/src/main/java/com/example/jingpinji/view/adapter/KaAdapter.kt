/*
 * Shows card items as adapter_ka rows and hands the item of the row whose tvDh view is tapped to
 * callBack. onCreate inflates the row into a ViewHolder that finds its five text views once, and
 * onBind fills them from the item.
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

class KaAdapter(var mContext: Context, val callBack:(MyKaEntity.MyKaItem)->Unit) : BaseRecyclerAdapter<MyKaEntity.MyKaItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_ka, parent, false))
    }
    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: MyKaEntity.MyKaItem) {
        // Only holders of this ViewHolder type are filled; any other holder is left as it was.
        if(viewHolder is ViewHolder){
            viewHolder.tvHbName.text=data.name
            viewHolder.tvContent.text=data.explain
            viewHolder.tvPrice.text=data.money
            // The type name gets a leading " | " separator, so type_name "A" shows " | A".
            viewHolder.tvKaType.text=" | "+data.type_name
            // Rebinding replaces the listener, so a recycled row passes the item it now shows.
            viewHolder.tvDh.setOnClickListener {
                callBack.invoke(data)
            }
        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvHbName=itemView.findViewById<TextView>(R.id.tvHbName)
        var tvContent=itemView.findViewById<TextView>(R.id.tvContent)
        var tvPrice=itemView.findViewById<TextView>(R.id.tvPrice)
        var tvDh=itemView.findViewById<TextView>(R.id.tvDh)
        var tvKaType=itemView.findViewById<TextView>(R.id.tvKaType)
    }
}
