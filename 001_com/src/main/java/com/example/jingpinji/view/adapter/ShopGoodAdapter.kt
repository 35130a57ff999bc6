/*
 * Binds NewGoodItem entries into rows of the adapter_shopgood layout, showing each item's picture
 * through Glide and its price as plain text.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.NewRzEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ShopGoodAdapter(var mContext: Context): BaseRecyclerAdapter<NewRzEntity.NewRzItem.NewGoodItem>(){
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated without being attached so that RecyclerView can add it.
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_shopgood, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: NewRzEntity.NewRzItem.NewGoodItem) {
        if (viewHolder is ViewHolder) {
            viewHolder.iv_avatar?.let {
                // ash_img is shown until the picture arrives, so a recycled row does not briefly
                // show the previous item's image.
                Glide.with(mContext).load(data.pic).placeholder(R.mipmap.ash_img)
                    .into(it)
            }
            // The price string is shown exactly as given, with no resizing of the decimal part.
            viewHolder.tvGoodPrice!!.text = data.price
        }
    }

    /**
     * The generic findViewById returns null when the id is absent, so the fields are nullable. The
     * safe call on iv_avatar then skips the image load.
     */
    inner class ViewHolder(itemView: View): Holder(itemView) {
        var iv_avatar: CustomRoundAngleImageView? = itemView.findViewById(R.id.img)
        var tvGoodPrice: TextView? = itemView.findViewById(R.id.tvGoodPrice)
    }
}
