/*
 * Binds complaint records into rows showing the type name, creation time, logo and store name, and
 * passes taps on the tvCk view to the listener given at construction. Each tap handler captures
 * its row's item and position and routes them through setOnCkClickListener, which calls onCkClick
 * on the listener.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.TsJlEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class TsjLAdapter(var mContext:Context, var mListener:OnCkClickListener):BaseRecyclerAdapter<TsJlEntity.TsJlItem>(){
    override fun onCreate(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.adapter_tsjl,
                viewGroup,
                false
            )
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data:TsJlEntity.TsJlItem) {
        if (viewHolder is ViewHolder) {
            // Each !! here means the layout must contain the id looked up in ViewHolder, otherwise
            // binding throws.
            viewHolder.tvQuesTitle!!.text=data.complaint_type_name
            // created_at is read as seconds and multiplied by 1000 because TimeUtils takes
            // milliseconds, so "60" becomes 60000; a value that is not a whole number makes
            // parseLong throw.
            viewHolder.tvDate!!.text=TimeUtils.millis2String(java.lang.Long.parseLong(data.created_at)*1000)
            viewHolder.imgPic?.let { Glide.with(mContext)
                .load(data.logo)
                .placeholder(R.mipmap.dp_mr)
                .into(it) }
            viewHolder.tvTsShopName!!.text=data.store_name
            // A new listener is set on every bind, so a recycled row reports the item and position
            // from its latest bind.
            viewHolder.tvCk!!.setOnClickListener {
                setOnCkClickListener(data,RealPosition,mListener)
            }
        }
    }

    public fun setOnCkClickListener(data:TsJlEntity.TsJlItem,position:Int,listener: OnCkClickListener){
        listener.onCkClick(data,position)
    }

    inner class ViewHolder(view:View):Holder(view){
       public var tvQuesTitle:TextView?=null
       public var tvDate:TextView?=null
       public var imgPic:CustomRoundAngleImageView?=null
       public var tvTsShopName:TextView?=null
       public var tvCk:TextView?=null

        init {
            tvQuesTitle = view.findViewById(R.id.tvQuesTitle)
            tvDate = view.findViewById(R.id.tvDate)
            imgPic = view.findViewById(R.id.imgPic)
            tvTsShopName = view.findViewById(R.id.tvTsShopName)
            tvCk = view.findViewById(R.id.tvCk)
        }
    }

    interface OnCkClickListener{
        public fun onCkClick(data:TsJlEntity.TsJlItem,position: Int)
    }
}
