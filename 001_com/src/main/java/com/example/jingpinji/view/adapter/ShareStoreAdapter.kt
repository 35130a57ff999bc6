/*
 * Fills a list of store-sharing channels by inflating sharestore_item and binding each
 * ShareChanEntity's background image and title. Row width depends only on oneIsShow: half the
 * screen width when it is true, the full width when it is false. Rows whose isShow is false are
 * removed from layout.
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

//分享门店
class ShareStoreAdapter(var mContext: Context): BaseRecyclerAdapter<ShareChanEntity>(){

    /**
     * Read on every bind, so it must be set before rows are bound. Rows that are already bound
     * keep their width until they are bound again.
     */
    var oneIsShow = false

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.sharestore_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: ShareChanEntity) {
        (viewHolder as? ViewHolder)?.apply {
            //一排固定2个item，如果是一个item展示的情况就铺满

            val params = relative!!.layoutParams as (RelativeLayout.LayoutParams)

            // Both branches give the same result, so the width depends only on the screen width
            // and oneIsShow: on 1080 pixels a row is 540 wide with oneIsShow and 1080 without.
            if (ScreenUtils.getScreenWidth() == 720) {
                if (oneIsShow){
                    params.width = ScreenUtils.getScreenWidth() / 2
                }else{
                    params.width = ScreenUtils.getScreenWidth() / 1
                }
            } else {
                if (oneIsShow){
                    params.width = ScreenUtils.getScreenWidth() / 2
                }else{
                    params.width = ScreenUtils.getScreenWidth() / 1
                }
            }

            relative!!.layoutParams = params

            imgItem!!.setBackgroundResource(data.pic)
            tvItemTitle!!.text = data.chanText

            this.relative!!.visibility = if(data.isShow) View.VISIBLE else View.GONE
        }
    }

    inner class ViewHolder(itemView: View): BaseRecyclerAdapter<ShareChanEntity>.Holder(itemView){

        var relative: RelativeLayout? = itemView.findViewById<RelativeLayout>(R.id.relative)
        var imgItem: ImageView? = itemView.findViewById<ImageView>(R.id.imgItem)
        var tvItemTitle: TextView? = itemView.findViewById<TextView>(R.id.tvItemTitle)

    }
}
