/*
 * Shows the goods of a shared order. onCreate inflates adapter_shareorder into a ViewHolder, and
 * onBind writes each GoodItem's name, quantity and picture into that holder's views.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.ShereCEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ShareGoodAdapter(var mContext: Context): BaseRecyclerAdapter<ShereCEntity.GoodItem>(){

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.adapter_shareorder, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: ShereCEntity.GoodItem
    ) {
        (viewHolder as? ViewHolder)?.apply {
            tvTitleTwo!!.text = data.name
            // The count is prefixed with a multiplication sign, so num 3 shows as ×3.
            tvGoodNum!!.text = "×${data.num}"
            // Glide fetches data.pic and fills imgGood, so the image may appear after the row is
            // already on screen.
            Glide.with(mContext).load(data.pic).into(imgGood!!)
        }
    }


    inner class ViewHolder(itemView: View): BaseRecyclerAdapter<ShereCEntity.GoodItem>.Holder(itemView){
        var tvTitleTwo: TextView?
        var imgGood: CustomRoundAngleImageView?
        var tvGoodNum: TextView?

        init {
            tvTitleTwo = itemView.findViewById<TextView>(R.id.tvTitleTwo)
            imgGood = itemView.findViewById<CustomRoundAngleImageView>(R.id.imgGood)
            tvGoodNum = itemView.findViewById<TextView>(R.id.tvGoodNum)
        }
    }

}
