/*
 * Renders TsDetailEntity.OptItem entries as a vertical timeline of adapter_wl rows, where each
 * row's connector lines and marker icon depend on its place in the list. onBind first colours the
 * date, then picks one of three layouts: first row, last row or middle row. It reads the list size
 * from the base adapter's datas. Holders look up their child views once, in the ViewHolder
 * constructor, so binding only sets text, colours and visibility.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.TsDetailEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class WLAdapter:BaseRecyclerAdapter<TsDetailEntity.OptItem> {
    var mContext: Context
    constructor(mContext: Context) : super(){
        this.mContext = mContext
    }


    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.adapter_wl,
                parent, false
            )
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder?,
        RealPosition: Int,
        data: TsDetailEntity.OptItem
    ) {
        if(viewHolder is ViewHolder){
            // On any row, the date turns colour 51BE5B whenever its text contains "处理" and 999999
            // otherwise; the else branch resets the colour left on recycled holders.
            if(data.time.contains("处理")){
                viewHolder.tvDate!!.setTextColor(mContext.resources.getColor(R.color.color_51BE5B))
            }else{
                viewHolder.tvDate!!.setTextColor(mContext.resources.getColor(R.color.color_999999))
            }
            // Every branch sets all four line and icon visibilities, because recycled holders keep
            // whatever state the previous row left. The first row hides the short line, shows the
            // new icon instead of the old one and colours its title 51BE5B. For three items,
            // positions 0, 1 and 2 take the first, middle and last branches.
            if(RealPosition==0){
                viewHolder.v_short_line!!.visibility = View.INVISIBLE
                viewHolder.iv_new!!.visibility = View.VISIBLE
                viewHolder.v_long_line!!.visibility = View.VISIBLE
                viewHolder.iv_old!!.visibility = View.GONE
                viewHolder.tv_info!!.setText(data.title)
                viewHolder.tv_info!!.setTextColor(mContext.resources.getColor(R.color.color_51BE5B))
                viewHolder.tvDate!!.text = data.time
                viewHolder.tvContent!!.text = data.message
                // A single-item list only ever reaches this first branch, never the last-row one,
                // so the long line is hidden here instead.
                if (datas!!.size ==1){
                    viewHolder.v_long_line!!.visibility = View.GONE
                }
            }else if(RealPosition==datas!!.size-1){
                viewHolder.v_short_line!!.visibility = View.VISIBLE
                viewHolder.iv_new!!.visibility = View.GONE
                viewHolder.v_long_line!!.visibility = View.GONE
                viewHolder.iv_old!!.visibility = View.VISIBLE
                viewHolder.tv_info!!.setText(data.title)
                viewHolder.tv_info!!.setTextColor(mContext.resources.getColor(R.color.color_555555))
                viewHolder.tvDate!!.text = data.time
                viewHolder.tvContent!!.text = data.message

            }else{
                viewHolder.v_short_line!!.visibility = View.VISIBLE
                viewHolder.iv_new!!.visibility = View.GONE
                viewHolder.v_long_line!!.visibility = View.VISIBLE
                viewHolder.iv_old!!.visibility = View.VISIBLE
                viewHolder.tv_info!!.setText(data.title)
                viewHolder.tv_info!!.setTextColor(mContext.resources.getColor(R.color.color_555555))
                viewHolder.tvDate!!.text = data.time
                viewHolder.tvContent!!.text = data.message
            }


        }
    }
    inner class ViewHolder : BaseRecyclerAdapter<TsDetailEntity.OptItem>.Holder{
        var v_short_line : View?
        var v_long_line : View?
        var iv_new : ImageView?
        var iv_old : ImageView?
        var tv_info : TextView?
        var tvDate : TextView?
        var tvContent : TextView?

        constructor(itemView: View) : super(itemView){
            v_short_line = itemView.findViewById(R.id.v_short_line)
            v_long_line = itemView.findViewById(R.id.v_long_line)
            iv_new = itemView.findViewById(R.id.iv_new)
            iv_old  = itemView.findViewById(R.id.iv_old)
            tv_info = itemView.findViewById(R.id.tv_info)
            tvDate  = itemView.findViewById(R.id.tvDate)
            tvContent = itemView.findViewById(R.id.tvContent)

        }

    }
}
