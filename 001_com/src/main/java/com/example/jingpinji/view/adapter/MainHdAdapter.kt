/*
 * Binds MainInfoEntity.FocusItem entries into main_hd_item rows, sizes each row so four fit across
 * the screen, and loads each row's picture with Glide. The ViewHolder looks up both views once,
 * and onBind recomputes the width on every bind.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MainInfoEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MainHdAdapter(var mContext: Context) :
    BaseRecyclerAdapter<MainInfoEntity.FocusItem>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_hd_item, parent, false))
    }
    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: MainInfoEntity.FocusItem) {
        if (viewHolder is ViewHolder) {
            val hd = viewHolder

            // The cast only works when the relative view sits inside a RelativeLayout, and the
            // double-bang throws if the row layout has no R.id.relative view.
            var layoutParams = hd.relative!!.layoutParams as RelativeLayout.LayoutParams
            // The arithmetic is integer. A 720-pixel screen gives (720-120)/4 = 150, and a
            // 1080-pixel screen takes the other branch, giving (1080-180)/4 = 225.
            if (ScreenUtils.getScreenWidth() == 720){
                layoutParams.width = (ScreenUtils.getScreenWidth() - 120)/4
            }else{
                layoutParams.width = (ScreenUtils.getScreenWidth() - 180)/4
            }
            // Assigning the params back is what makes the new width take effect.
            hd.relative!!.layoutParams = layoutParams

            hd.imgItem?.let { 
                Glide.with(mContext)
                .load(data.pic)
                .placeholder(R.mipmap.default_icon)
                .into(it)
            }
        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var relative: RelativeLayout? = null
        var imgItem: ImageView? = null
        init {
            relative = itemView.findViewById(R.id.relative)
            imgItem = itemView.findViewById(R.id.imgItem)
        }
    }
}
