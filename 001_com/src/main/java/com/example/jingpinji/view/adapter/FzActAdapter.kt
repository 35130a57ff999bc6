/*
 * Displays FzActEntity.FzActItem activity pictures, one per adapter_fzact row, and sets each
 * picture as the background of imgFzAct rather than as its image content. The picture goes through
 * a custom SimpleTarget instead of an ImageView. For that reason each ViewHolder keeps its pending
 * target in bgTarget, and onBind clears that target before starting the next load.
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
import com.example.jingpinji.model.bean.FzActEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * 分组活动
 */
class FzActAdapter(var mContext: Context) : BaseRecyclerAdapter<FzActEntity.FzActItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.adapter_fzact, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<FzActEntity.FzActItem>.Holder(itemView) {
        var imgFzAct: ImageView?
        var bgTarget: SimpleTarget<Drawable>? = null

        init {
            imgFzAct = itemView.findViewById(R.id.imgFzAct)
        }
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: FzActEntity.FzActItem) {
        if (viewHolder is ViewHolder) {
            val holder = viewHolder
            // Glide cancels earlier loads automatically only for ImageView targets. Without this
            // clear, a slow load for the row's previous item could still finish and overwrite the
            // new background.
            holder.bgTarget?.let { Glide.with(mContext).clear(it) }
            holder.bgTarget = Glide.with(mContext).load(data.pic).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // Runs once the drawable is ready. Until then the view keeps whatever
                    // background it already had.
                    holder.imgFzAct!!.background = resource
                }
            })
        }
    }
}
