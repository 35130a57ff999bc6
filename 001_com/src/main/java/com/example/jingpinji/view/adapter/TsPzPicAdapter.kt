/*
 * Shows a list of image strings, one per row, each loaded by Glide into a rounded image view from
 * the adapter_tspzpic layout, with a placeholder drawn until loading finishes.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class TsPzPicAdapter(var mContext:Context):BaseRecyclerAdapter<String>(){
    override fun onCreate(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_tspzpic, viewGroup, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data:String) {
        if (viewHolder is ViewHolder) {
            // The view is looked up as nullable, so if the layout lacks iv_Img the row is bound
            // with no image instead of failing.
            viewHolder.iv_Img?.let {
                Glide.with(mContext)
                    .load(data)
                    .placeholder(R.mipmap.ash_img)
                    .into(it)
            }
        }
    }

    inner class ViewHolder(view: View):Holder(view){
        public var iv_Img:CustomRoundAngleImageView?=null

        init {
            iv_Img = view.findViewById(R.id.iv_Img)
        }
    }
}
