/*
 * Shows hot goods as ranked rows: onCreate inflates one row layout per holder, and onBind loads
 * the item's picture into the rounded image and writes a two-digit rank into the badge.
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
import com.example.jingpinji.model.bean.HotGoodEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ShopHeaderAdapter(var mContext: Context):BaseRecyclerAdapter<HotGoodEntity>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Passing false for attachToRoot leaves it to RecyclerView to attach the row to the list.
        val view=LayoutInflater.from(mContext).inflate(R.layout.adapter_shopheader,parent,false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, realPosition: Int, data: HotGoodEntity) {
      if (viewHolder is ViewHolder){
          // The image is loaded only when the view was found, and the placeholder stays up until
          // Glide finishes.
          viewHolder.iv_avatar?.let {
              imageView->
              Glide.with(mContext).load(data.pic).placeholder(R.mipmap.ash_img).into(imageView)
          }
          // Rank badge: the first two places get their own background, the rest share the third-place one
          if (0==realPosition){
              viewHolder.tvPmNum!!.setBackgroundResource(R.drawable.one_shaper);
              viewHolder.tvPmNum!!.setText("01");
          }
          else if (1==realPosition){
              viewHolder.tvPmNum!!.setBackgroundResource(R.drawable.two_shaper);
              viewHolder.tvPmNum!!.setText("02");
          }
          else if (9==realPosition){
              viewHolder.tvPmNum!!.setBackgroundResource(R.drawable.three_shaper);
              viewHolder.tvPmNum!!.setText("10");
          }
          else{
              viewHolder.tvPmNum!!.setBackgroundResource(R.drawable.three_shaper);
              // The rank is realPosition plus one with a leading zero, so position 4 shows "05".
              viewHolder.tvPmNum!!.setText("0" + (realPosition + 1));
          }
      }

    }
    inner class ViewHolder(itemView: View):Holder(itemView){
        /**
         * Both views are looked up once per inflated row and reused on every rebind.
         */
        var iv_avatar=itemView.findViewById<CustomRoundAngleImageView>(R.id.iv_avatar)
        var tvPmNum=itemView.findViewById<TextView>(R.id.tvPmNum)

    }
}
