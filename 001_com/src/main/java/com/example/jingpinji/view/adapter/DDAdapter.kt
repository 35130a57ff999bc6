/*
 * Shows a list of DDEntity pictures. Glide loads each one from its pic field and sets it as the
 * background of the row's image view. Each holder keeps the Glide target of its last request, so a
 * rebind can cancel that request first.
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
import com.example.jingpinji.model.bean.DDEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class DDAdapter(var mContext: Context):BaseRecyclerAdapter<DDEntity>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.adapter_dd,parent,false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var imgDD: ImageView? = itemView.findViewById(R.id.imgDD)
        /**
         * Stays null until the holder's first bind.
         */
        var ddTarget: SimpleTarget<Drawable>? = null

    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: DDEntity) {
        if (viewHolder is ViewHolder){
            // Clearing the previous request stops a late image from the item this recycled holder
            // showed earlier from landing on the new row.
            Glide.with(mContext).clear(viewHolder.ddTarget)
            viewHolder.ddTarget = Glide.with(mContext).load(data.pic)
                .into(   object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable , transition: Transition<in Drawable>? ) {
                        //将加载的图片设为背景
                        viewHolder.imgDD!!.background = resource
                    }
                });
        }
    }
}
