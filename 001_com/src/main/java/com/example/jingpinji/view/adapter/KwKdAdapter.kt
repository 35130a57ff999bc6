/*
 * Shows Item entries as kukd_item rows with a title, a round avatar, a nickname, an answer count
 * and two flag labels. The ViewHolder looks up the views once. onBind fills them and loads the
 * avatar through Glide with a CircleCrop.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.Item
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class KwKdAdapter (var mContext: Context) : BaseRecyclerAdapter<Item>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.kukd_item, parent, false))
    }
    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: Item) {
        if(viewHolder is ViewHolder){
            viewHolder.tvTitle.text = data.title
            // Glide ties the request to mContext, and into() clears any earlier request on the
            // same ImageView, so a recycled row does not keep a stale avatar.
            Glide.with(mContext).load(data.avatar_url).transform(CircleCrop()).into(viewHolder.imgHead)
            viewHolder.tvUsername.text = data.nickname
            // Any non-zero is_good shows tvJ, and GONE removes its space when hidden; is_reward
            // drives tvS by the same rule.
            viewHolder.tvJ.visibility = if(data.is_good==0) View.GONE else View.VISIBLE
            viewHolder.tvS.visibility = if ((data.is_reward==0)) View.GONE else View.VISIBLE
            // A num of 5 shows 5条回答, while 0 or a negative count shows 暂无回答.
            viewHolder.tvAnsnum.text = if ((data.num> 0)) data.num.toString() + "条回答" else "暂无回答"
        }
    }
    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvTitle = itemView.findViewById<TextView>(cn.jl.ad.sdk.R.id.tv_title)
        var imgHead = itemView.findViewById<ImageView>(R.id.img_head)
        var tvUsername = itemView.findViewById<TextView>(R.id.tv_username)
        var tvAnsnum = itemView.findViewById<TextView>(R.id.tv_ansnum)
        var tvJ = itemView.findViewById<TextView>(R.id.tv_j)
        var tvS = itemView.findViewById<TextView>(R.id.tv_s)

    }
}
