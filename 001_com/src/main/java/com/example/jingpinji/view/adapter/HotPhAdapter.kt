/*
 * Binds a list of HotGoodEntity items to rows inflated from hotph_item. Each row gets a title,
 * sales text, price and image, and badges are shown or hidden from the entity's flag fields.
 * onCreate builds the ViewHolder whose views onBind then fills. The first two positions get a top
 * image instead of a number label, and later positions get a numeric label. Price text passes
 * through changTVsize so the decimal part draws smaller.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.HotGoodEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class HotPhAdapter(var mContext:Context):BaseRecyclerAdapter<HotGoodEntity>() {

    /**
     * Looks up each child view once per inflated row, so binding only sets properties. The fields
     * are nullable, but onBind dereferences most of them with !!, so the layout must contain these
     * ids.
     */
    inner class ViewHolder(itemView: View):Holder(itemView) {
        //图片
        var imgPic:CustomRoundAngleImageView?=itemView.findViewById(R.id.imgPic)
        //价格一栏
        var linearPrice:LinearLayout?=itemView.findViewById(R.id.linearPrice)
        //多罐拼桌
        var imgTable:ImageView?=itemView.findViewById(R.id.imgTable)
        //上面标识点
        var imgTop:ImageView?=itemView.findViewById(R.id.imgTop)
        //预售期数
        var tvQi:TextView?=itemView.findViewById<View>(R.id.tvQi) as TextView
        //标题
        var tvTitle:TextView?=itemView.findViewById(R.id.tvTitle)
        var tvXl:TextView?=itemView.findViewById(R.id.tvXl)
        //价格
        var tvPrice:TextView?=itemView.findViewById(R.id.tvPrice)
        //显示条目的数字
        var tvText:TextView?=itemView.findViewById(R.id.tvText)
        //显示条目数字那一块
        var relaText:RelativeLayout?=itemView.findViewById(R.id.relaText)
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.hotph_item,parent,false))
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: HotGoodEntity
    ) {
        // Holders of any other type are left untouched.
        if (viewHolder is ViewHolder){
            viewHolder.tvTitle!!.text=data.name
            viewHolder.tvXl!!.text="销量"+data.sale_count
            viewHolder.tvPrice!!.text=changTVsize(data.price)
            // The flags are compared to exact values: is_tag 1 shows the table image, is_show 1
            // shows the period text, and status 0 hides the price row while any other status shows
            // it.
            viewHolder.imgTable!!.visibility=if (data.is_tag==1) View.VISIBLE else View.GONE
            viewHolder.tvQi!!.visibility=if (data.is_show==1) View.VISIBLE else View.GONE
            viewHolder.linearPrice!!.visibility=if (data.status==0) View.GONE else View.VISIBLE
            // The image loads only if the view was found, and the placeholder shows while it
            // loads.
            viewHolder.imgPic?.let {
                Glide.with(mContext).load(data.pic).placeholder(R.mipmap.ash_img).into(it)
            }
            viewHolder.imgTable!!.visibility = if (data.is_tag==1) View.VISIBLE else View.GONE
            //1.显示最前面的图片
            //2.右边显示的是条目序号
            when(RealPosition){
                // Every branch sets both imgTop and relaText visibility, because a recycled row
                // keeps whatever an earlier position left.
                0->{
                    viewHolder.imgTop!!.visibility=View.VISIBLE
                    viewHolder.imgTop!!.setImageResource(R.mipmap.top2)
                    viewHolder.relaText!!.visibility=View.GONE
                }
                1->{
                    viewHolder.imgTop!!.visibility=View.VISIBLE
                    viewHolder.imgTop!!.setImageResource(R.mipmap.top3)
                    viewHolder.relaText!!.visibility=View.GONE
                }
                else ->{
                    viewHolder.imgTop!!.visibility=View.GONE
                    viewHolder.relaText!!.visibility=View.VISIBLE
                    // The label is the position plus two, so position 2 shows "4" and position 5
                    // shows "7".
                    viewHolder.tvText!!.text=(RealPosition+2).toString()
                }
            }
        }
    }
    //构造方便，小数加后的文字比例变小
    fun changTVsize(value: String): SpannableString {
        // For "12.50", indexOf(".") is 2, so the span covers ".50" (indices 2 to 5) at 70% size.
        // Only the first dot counts, and text without a dot, including an empty string, is
        // returned unchanged.
        val spannableString = SpannableString(value)
        //小数点后的字体变小
        if (value.contains(".")) {
            spannableString.setSpan(
                RelativeSizeSpan(0.7f),
                value.indexOf("."),
                value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }
}
