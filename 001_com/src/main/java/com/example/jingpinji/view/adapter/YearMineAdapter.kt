/*
 * Shows each MyMainEntity.MedalEntity.MedalItem as an image. onCreate inflates adapter_yearmine
 * into the inner ViewHolder, and onBind loads the item's pic into imgYearIcon with Glide.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyMainEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class YearMineAdapter(var mContext: Context) :
    BaseRecyclerAdapter<MyMainEntity.MedalEntity.MedalItem>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_yearmine, parent, false)
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: MyMainEntity.MedalEntity.MedalItem
    ) {
        if (viewHolder is ViewHolder) {
            // Glide ties the request to mContext and replaces any load still pending on this
            // recycled ImageView, so a quickly scrolled row does not end up showing an earlier
            // item's picture.
            Glide.with(mContext).load(data.pic).into(viewHolder.imgYearIcon)
        }
    }


    inner class ViewHolder(itemView: View) :
        BaseRecyclerAdapter<MyMainEntity.MedalEntity.MedalItem>.Holder(itemView) {
        var imgYearIcon = itemView.findViewById<ImageView>(R.id.imgYearIcon)
    }
}
