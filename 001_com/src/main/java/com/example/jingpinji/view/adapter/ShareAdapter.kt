/*
 * Fills a share-channel list. onCreate inflates share_item into a ViewHolder, which looks up its
 * three views once. onBind then sets each row's width to a fifth of the reduced screen width, sets
 * its background image and title from a ShareChanEntity, and hides rows whose isShow is false.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ShareChanEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ShareAdapter(var mContext: Context): BaseRecyclerAdapter<ShareChanEntity>(){

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.share_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * A holder of any other type fails the safe cast and is left unbound.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: ShareChanEntity) {
        (viewHolder as? ViewHolder)?.apply {

            val params = relative!!.layoutParams as (RelativeLayout.LayoutParams)
            // Integer math: a 720-pixel screen gives (720 - 198) / 5 = 104, while a 1080-pixel
            // screen gives (1080 - 297) / 5 = 156.
            if (ScreenUtils.getScreenWidth() == 720) {
                params.width = (ScreenUtils.getScreenWidth() - 198) / 5
            } else {
                params.width = (ScreenUtils.getScreenWidth() - 297) / 5
            }
            relative!!.layoutParams = params

            imgItem!!.setBackgroundResource(data.pic)
            tvItemTitle!!.text = data.chanText

            // GONE rather than INVISIBLE, so a hidden channel takes no space in the list.
            this.relative!!.visibility = if(data.isShow) View.VISIBLE else View.GONE
        }
    }

    inner class ViewHolder(itemView: View): BaseRecyclerAdapter<ShareChanEntity>.Holder(itemView){
        var relative: RelativeLayout? = itemView.findViewById<RelativeLayout>(R.id.relative)
        var imgItem: ImageView? = itemView.findViewById<ImageView>(R.id.imgItem)
        var tvItemTitle: TextView? = itemView.findViewById<TextView>(R.id.tvItemTitle)
    }

}
