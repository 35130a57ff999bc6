/*
 * Lists entries as rows of two text views, the item's name as title and its info as reason,
 * inflated from adapter_ts through BaseRecyclerAdapter's hooks.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ShopTsEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class TsListAdapter(var mContext: Context) : BaseRecyclerAdapter<ShopTsEntity.ComTypeItem>() {


    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_ts,parent,false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: ShopTsEntity.ComTypeItem) {
        if (viewHolder is ViewHolder){
            // Both views are dereferenced with !!, so the layout must contain tvTsTitle and
            // tvTsReason or binding throws NullPointerException.
            viewHolder!!.tvTsTitle!!.text = data.name
            viewHolder!!.tvTsReason!!.text = data.info
        }
    }


    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvTsTitle: TextView? = itemView.findViewById(R.id.tvTsTitle)
        var tvTsReason: TextView? = itemView.findViewById(R.id.tvTsReason)
    }
}
