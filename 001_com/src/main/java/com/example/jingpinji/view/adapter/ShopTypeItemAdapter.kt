/*
 * Lists the second-level entries of a shop category, each with a picture, a title and an HTML
 * intro, and reports taps to the owner through callBack. ShopTypeAdapter creates one of these per
 * category row, so the lambda passed here is the link that carries the tapped ShopTypeSubItem up
 * to the top-level list's callback.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ShopTypeModel
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * Description:二级商品目录列表
 */

class ShopTypeItemAdapter(var mContext: Context,
                          val callBack: (item: ShopTypeModel.ShopTypeItem.ShopTypeSubItem) -> Unit)
    : BaseRecyclerAdapter<ShopTypeModel.ShopTypeItem.ShopTypeSubItem>() {


    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_typeitem, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?,
                        RealPosition: Int,
                        data: ShopTypeModel.ShopTypeItem.ShopTypeSubItem) {
        if (viewHolder is ViewHolder) {

            // The dian_tou image is shown while pic loads; the !! throws if adapter_typeitem has
            // no imgType view.
            Glide.with(mContext)
                .load(data.pic)
                .placeholder(R.mipmap.dian_tou)
                .into(viewHolder.imgType!!)

            viewHolder.tvTypeName!!.text = data.title
            viewHolder.tvTypeCon!!.text = Html.fromHtml(data.intro)

            // The listener is set again on each bind so that a recycled row reports the item it
            // now shows, not the one it held before.
            viewHolder.itemView.setOnClickListener {
                callBack.invoke(data)
            }
        }
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<ShopTypeModel.ShopTypeItem.ShopTypeSubItem>.Holder(itemView) {
        var imgType: ImageView? = itemView.findViewById(R.id.imgType)
        var tvTypeName: TextView? = itemView.findViewById(R.id.tvTypeName)
        var tvTypeCon: TextView? = itemView.findViewById(R.id.tvTypeCon)
    }
}
