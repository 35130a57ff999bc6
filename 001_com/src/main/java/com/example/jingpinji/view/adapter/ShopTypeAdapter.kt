/*
 * Renders top-level shop categories, each row showing a name and a nested vertical list of its
 * sub-items. For every bound row onBind builds a ShopTypeItemAdapter on the row's inner
 * RecyclerView and feeds it data.sub. A tap on a sub-item travels from that inner adapter through
 * its lambda into this adapter's callBack, so the caller receives the chosen ShopTypeSubItem
 * without knowing which row held it.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ShopTypeModel
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * Description:一级商品目录列表
 */

class ShopTypeAdapter(var mContext: Context,
                      val callBack: (subItem: ShopTypeModel.ShopTypeItem.ShopTypeSubItem) -> Unit)
    : BaseRecyclerAdapter<ShopTypeModel.ShopTypeItem>() {


    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_rztype, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: ShopTypeModel.ShopTypeItem) {
        if (viewHolder is ViewHolder) {

            //分类标题
            viewHolder.tvTypeTitle!!.text = data.name

            //二级分类列表
            viewHolder.recyShopType?.layoutManager = LinearLayoutManager(mContext)
            // A fresh layout manager and inner adapter are made on every bind, so a recycled row
            // never keeps the previous category's sub-items.
            val typeItemAdapter = ShopTypeItemAdapter(mContext) {
                callBack.invoke(it)
            }
            viewHolder.recyShopType?.adapter = typeItemAdapter
            typeItemAdapter.setDatas(data.sub)

            viewHolder.viewBot?.visibility = if (RealPosition != 1) View.VISIBLE else View.GONE
        }
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<ShopTypeModel.ShopTypeItem>.Holder(itemView) {

        var recyShopType: RecyclerView? = itemView.findViewById(R.id.recyShopType)
        var tvTypeTitle: TextView? = itemView.findViewById(R.id.tvTypeTitle)
        var viewBot: View? = itemView.findViewById(R.id.viewBot)
    }
}
