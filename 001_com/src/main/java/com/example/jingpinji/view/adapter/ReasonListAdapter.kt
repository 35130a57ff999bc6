/*
 * Lists complaint reasons by name. A tap on a row's relaItem sends the ReasonItem, its bound
 * position and the ViewHolder itself to OnReasonClickListener. onBind never sets imgCheckFlag, so
 * any check mark on a row is up to the listener, which can reach it through the holder it
 * receives.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ShopTsEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ReasonListAdapter(var mContext: Context,var listener:OnReasonClickListener): BaseRecyclerAdapter<ShopTsEntity.ComTypeItem.ReasonItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_tsreason,parent,false)
        return ViewHolder(view)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: ShopTsEntity.ComTypeItem.ReasonItem
    ) {
        if (viewHolder is ViewHolder){
            viewHolder.tvReason!!.text = data.name
            // Only relaItem takes the tap, not the whole itemView, so taps outside that layout do
            // nothing.
            viewHolder.relaItem!!.setOnClickListener {
                // The holder is passed so the listener can change this row's views directly. After
                // recycling, the same holder may be bound to another item.
                setOnReasonClickListener(data,RealPosition,viewHolder,listener)
            }
        }
    }
    interface OnReasonClickListener{
        fun onReasonClick(data:ShopTsEntity.ComTypeItem.ReasonItem,position:Int,holder:ViewHolder)
    }
    /**
     * This only forwards to the listener it is given, which need not be the listener passed to the
     * constructor.
     */
    fun setOnReasonClickListener(data:ShopTsEntity.ComTypeItem.ReasonItem,position: Int,holder: ViewHolder,listener: OnReasonClickListener){
        listener.onReasonClick(data,position,holder)
    }

    inner class ViewHolder(itemView:View):Holder(itemView){
        var tvReason: TextView? = itemView.findViewById(R.id.tvReason)
        var relaItem: RelativeLayout? = itemView.findViewById(R.id.relaItem)
        var imgCheckFlag: ImageView? = itemView.findViewById(R.id.imgCheckFlag)
    }
}
