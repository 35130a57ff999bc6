/*
 * Shows a list of top-up goods, each row with a picture, name, shop, price and a top-up button.
 * onBind loads the picture with Glide and renders the price through changTVsize, so the digits
 * after the decimal point draw smaller. It also wires the button to the OnCzClickListener given at
 * construction, so each tap reaches that listener with the row's own item.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.CZHFEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class CzHfAdapter(var mContext: Context,var mListener: OnCzClickListener):BaseRecyclerAdapter<CZHFEntity.HFItem>(){
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(com.example.jingpinji.R.layout.adapter_hf,parent,false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var imgPic:CustomRoundAngleImageView ? = itemView.findViewById( R.id.imgShopPic)
        var tvTitle:TextView? = itemView.findViewById(R.id.tvDescription)
        var tvPrice:TextView? = itemView.findViewById(R.id.tvPrice)
        var tvShopName:TextView? = itemView.findViewById(R.id.tvShopName)
        var tvLjCz:TextView? = itemView.findViewById(R.id.tvLjCz)
    }


    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: CZHFEntity.HFItem) {
        if (viewHolder is ViewHolder){
            // Glide loads the picture only when the layout holds the picture view.
            viewHolder.imgPic?.let {
                Glide.with(mContext).load(data.goods_url).into(it)
            }
            viewHolder.tvTitle!!.text = data.goods_name
            viewHolder.tvShopName!!.text = data.shop_name
            viewHolder.tvPrice!!.text = changTVsize(data.price)
            // The listener is set again on every bind, so a recycled row reports its current item
            // and not the one it showed before.
            viewHolder.tvLjCz!!.setOnClickListener {
                mListener.setOnCzClick(data)
            }
        }
    }

    // Shrinks the decimal part of the price
    fun changTVsize(value: String): SpannableString {
        val pStr: SpannableString = SpannableString(value)
        if (value.contains(".")){
            // For "12.50" the first dot is at index 2 and the length is 5, so ".50" is drawn at
            // 70% size; a price with no dot is returned unstyled.
            val fstartBlod: Int = value.indexOf(".")
            val fendBlod: Int = value.length
            pStr.setSpan(RelativeSizeSpan(0.7f), fstartBlod, fendBlod, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return pStr
    }

    interface OnCzClickListener{
        fun setOnCzClick(data: CZHFEntity.HFItem)
    }

    /**
     * Calls the given listener at once with data; it stores nothing and leaves mListener
     * unchanged.
     */
    fun setOnCzClickListener(listener:OnCzClickListener,data: CZHFEntity.HFItem){
        listener.setOnCzClick(data)
    }
}
