/*
 * Shows a list of image URLs, one image per row. onCreate inflates adapter_actdetail into a
 * ViewHolder, and onBind passes the row's string to Glide, which loads it into the holder's
 * imgDetailMs view.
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
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ActDetailAdapter(var mContext: Context) :
    BaseRecyclerAdapter<String>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext)
                .inflate(
                    R.layout.adapter_actdetail,
                    parent,
                    false
                )
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: String) {
        if (viewHolder is ViewHolder) {
            viewHolder.imgDetailMs!!.let {
                // Loading into the same ImageView makes Glide cancel any earlier request on that
                // view, so a reused holder never shows a late image from its previous row.
                Glide.with(mContext).load(data).into(it)
            }
        }
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<String>.Holder(itemView) {
        var imgDetailMs: ImageView? = itemView.findViewById(R.id.imgDetailMs)
    }
}
