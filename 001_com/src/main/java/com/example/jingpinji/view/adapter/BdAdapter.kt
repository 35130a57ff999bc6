/*
 * Renders a ranked list of BdEntity.BdItem rows, each with a rank marker, avatar, nickname and
 * amount. The rank styling depends only on RealPosition, not on the item. Positions 0 to 2 show
 * one of three icons, and later positions hide the icon and show the rank number as text. Every
 * branch sets the visibility of view, imgPwIcon and tvIsYSbFour. Because of that, a reused holder
 * never keeps the styling of an earlier rank.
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
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.BdEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView

class BdAdapter(var mContext: Context) :
    BaseRecyclerAdapter<BdEntity.BdItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext)
                .inflate(
                    R.layout.adapter_bd,
                    parent,
                    false
                )
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: BdEntity.BdItem) {
        if (viewHolder is ViewHolder) {
            // Position 0 also hides view; for example, position 1 shows pdtwoicon with view
            // visible, and position 4 takes the else branch and shows "5".
            when(RealPosition){
                0->{
                    viewHolder.view!!.visibility = View.GONE
                    viewHolder.imgPwIcon!!.visibility = View.VISIBLE
                    viewHolder.tvIsYSbFour!!.visibility =View.GONE
                    viewHolder.imgPwIcon!!.setImageResource(R.mipmap.pdoneicon)
                }
                1->{
                    viewHolder.view!!.visibility = View.VISIBLE
                    viewHolder.imgPwIcon!!.visibility = View.VISIBLE
                    viewHolder.tvIsYSbFour!!.visibility =View.GONE
                    viewHolder.imgPwIcon!!.setImageResource(R.mipmap.pdtwoicon)
                }
                2->{
                    viewHolder.view!!.visibility = View.VISIBLE
                    viewHolder.imgPwIcon!!.visibility = View.VISIBLE
                    viewHolder.tvIsYSbFour!!.visibility =View.GONE
                    viewHolder.imgPwIcon!!.setImageResource(R.mipmap.pdthreeicon)
                }
                else->{
                    viewHolder.view!!.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the icon's space in the layout.
                    viewHolder.imgPwIcon!!.visibility = View.INVISIBLE
                    viewHolder.tvIsYSbFour!!.visibility =View.VISIBLE
                    viewHolder.tvIsYSbFour!!.text = (RealPosition+1).toString()
                }

            }
            // mo_tou is shown while the avatar loads.
            Glide.with(mContext).load(data.head_icon).placeholder(R.mipmap.mo_tou).into(viewHolder.img_my_head!!)
            // Long nicknames are cut to 6 characters, shorter ones get their last character masked
            viewHolder.tvOwnName!!.text = if (!data.nickname.isNullOrEmpty()){
                // The isNullOrEmpty check above lets Kotlin smart-cast nickname to non-null here,
                // and the length is at least 1, so substring never gets a negative end.
                if(data.nickname.length>6)data.nickname.substring(0,6)+"..."
                else data.nickname.substring(0,data.nickname.length-1)+"*"
            }else ""
            // amount is shown unformatted.
            viewHolder.tvGxz!!.text = data.amount
        }
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<BdEntity.BdItem>.Holder(itemView) {
        var imgPwIcon: ImageView? = itemView.findViewById(R.id.imgPwIcon)
        var tvOwnName: TextView? = itemView.findViewById(R.id.tvOwnName)
        var tvGxz: TextView? = itemView.findViewById(R.id.tvGxz)
        var view: View? = itemView.findViewById(R.id.view)
        var tvIsYSbFour:TextView?=itemView.findViewById(R.id.tvIsYSbFour)
        var img_my_head:PrettyImageView?=itemView.findViewById(R.id.img_my_head)
    }
}
