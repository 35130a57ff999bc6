/*
 * Shows a list of image URLs, but each loaded drawable becomes the ImageView's background rather
 * than its image. Each holder keeps the custom Glide target of its last load in banTarget. onBind
 * first clears that target, then starts a new load and stores the new target. The order matters
 * because holders are reused: without the clear, a slower earlier load could finish later and
 * overwrite the image of the row now shown.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ActDetailBanAdapter(var mContext: Context) :
    BaseRecyclerAdapter<String>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext)
                .inflate(
                    R.layout.adapter_actbandetail,
                    parent,
                    false
                )
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: String) {
        if (viewHolder is ViewHolder) {
            Glide.with(mContext).clear(viewHolder.banTarget)
            viewHolder.banTarget = Glide.with(mContext).load(data)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // As a background, the drawable is stretched to the view's bounds, and the
                        // ImageView's scale type does not apply.
                        viewHolder.imgDetailBan!!.background = resource
                    }
                })
        }
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<String>.Holder(itemView) {
        var imgDetailBan: ImageView? = itemView.findViewById(R.id.imgDetailBan)
        /**
         * Stays null until the first bind; passing null to Glide's clear does nothing.
         */
        var banTarget: SimpleTarget<Drawable>? = null
    }
}
