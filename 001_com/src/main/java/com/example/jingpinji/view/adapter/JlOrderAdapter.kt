/*
 * Shows reward orders in a RecyclerView list: onCreate inflates adapter_jlorder into a ViewHolder
 * that looks up its views once, and onBind fills them from one JlOrderItem. The item's status
 * picks one of three looks (pending, rewarded, expired), each setting text, colors, strike-through
 * and the left and right backgrounds. Tapping the copy text passes that row's item to the
 * OnCopyClickListener given in the constructor.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.JlOrderEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * mContext is used for inflating, for Glide and for resolving colors; listener receives every copy
 * tap from all rows.
 */
class JlOrderAdapter(//定义上下文对象引用
    var mContext: Context,var listener:OnCopyClickListener
) :
    BaseRecyclerAdapter<JlOrderEntity.JlOrderItem>() {
    //重写BaseReycyclerAdapter的抽象方法

    /**
     * 创建viewHolder的方法
     */
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // attachToRoot is false, so the row takes layout params from parent while RecyclerView
        // itself adds the view.
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_jlorder, parent, false)
        return ViewHolder(view)
    }
    /**
     * 绑定数据的方法 data参数相当于BaseReycyvlerViewAdapter里面的mDatas数据data
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: JlOrderEntity.JlOrderItem) {

        // Holders of another type are left untouched, so onBind only fills rows built by onCreate
        // above.
        if(viewHolder is ViewHolder){
            // Only the image view is null-checked; the other views use !!, which throws if the
            // layout lacks that id.
            viewHolder.imgPic?.let {
                Glide.with(mContext).load(data.goods_pic).into(it)
            }

            viewHolder.tvOrderNum!!.setText("订单号："+data.order_sn)
            viewHolder.goodTitle!!.setText(data.goods_name)
            viewHolder.tvFkTime!!.setText("付款时间："+data.pay_ts)
            viewHolder.tvPrice!!.setText("￥"+data.order_money)
            viewHolder.tvJiang!!.setText(data.prize_money)

            // Holders are recycled, so each branch sets every view whose look differs between
            // statuses; for example, a holder last bound to status 3 and now to 1 gets tvReason
            // hidden, the strike-through cleared and the red price color back. A status other than
            // 1, 2 or 3 matches no branch and keeps the previous row's look.
            when(data.status.toInt()){
                1->{
                    viewHolder.tvJlState!!.setText("即将奖励")
                    viewHolder.tvFfTime!!.setVisibility(View.GONE)
                    viewHolder.tvReason!!.setVisibility(View.GONE)
                    // Clearing the strike-through flag removes one left from a status 3 row and
                    // keeps the other paint flags.
                    viewHolder.tvPrice!!.getPaint().setFlags(viewHolder.tvPrice!!.getPaint().getFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv())
                    viewHolder.tvPrice!!.setTextColor(mContext.getResources().getColor(R.color.color_FA2E22))
                    // Backgrounds use the jiang_ pair here and in status 2, and the ash_ pair for
                    // status 3.
                    viewHolder.imgJlLeft!!.setBackgroundResource(R.mipmap.jiang_left)
                    viewHolder.relaJlRight!!.setBackgroundResource(R.mipmap.jiang_right)
                    viewHolder.tvJiang!!.getPaint().setFlags(viewHolder.tvJiang!!.getPaint().getFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv())
                    viewHolder.tvJiang!!.setTextColor(mContext.getResources().getColor(R.color.white))
                    viewHolder.tvJlState!!.setTextColor(mContext.getResources().getColor(R.color.color_FA2E22))
                }
                2->{
                    viewHolder.tvJlState!!.setText("已奖励")
                    // Only status 2 shows the payout time; the other branches hide tvFfTime.
                    viewHolder.tvFfTime!!.setText("发放时间："+data.prize_ts)
                    viewHolder.tvFfTime!!.setVisibility(View.VISIBLE)
                    viewHolder.tvReason!!.setVisibility(View.GONE)
                    viewHolder.tvPrice!!.getPaint().setFlags(viewHolder.tvPrice!!.getPaint().getFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv())
                    viewHolder.tvPrice!!.setTextColor(mContext.getResources().getColor(R.color.color_FA2E22))
                    viewHolder.imgJlLeft!!.setBackgroundResource(R.mipmap.jiang_left)
                    viewHolder.relaJlRight!!.setBackgroundResource(R.mipmap.jiang_right)
                    viewHolder.tvJiang!!.getPaint().setFlags(viewHolder.tvJiang!!.getPaint().getFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv())
                    viewHolder.tvJiang!!.setTextColor(mContext.getResources().getColor(R.color.white))
                    viewHolder.tvJlState!!.setTextColor(mContext.getResources().getColor(R.color.color_2ABA36))
                }
                3->{
                    viewHolder.tvJlState!!.setText("已失效")
                    // Only status 3 shows the reason line.
                    viewHolder.tvReason!!.setVisibility(View.VISIBLE)
                    viewHolder.tvReason!!.setText("失效原因："+data.reason)
                    viewHolder.tvFfTime!!.setVisibility(View.GONE)
                    // Adds strike-through to the paint flags, so the price is shown crossed out.
                    viewHolder.tvPrice!!.getPaint().setFlags(viewHolder.tvPrice!!.getPaint().getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                    viewHolder.tvPrice!!.setTextColor(mContext.getResources().getColor(R.color.color_AAAAAA))
                    viewHolder.imgJlLeft!!.setBackgroundResource(R.mipmap.ash_left)
                    viewHolder.relaJlRight!!.setBackgroundResource(R.mipmap.ash_right)
                    viewHolder.tvJiang!!.getPaint().setFlags(viewHolder.tvJiang!!.getPaint().getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                    viewHolder.tvJiang!!.setTextColor(mContext.getResources().getColor(R.color.color_999999))
                    // The state label stays red for status 3, as in status 1; only status 2 uses
                    // green.
                    viewHolder.tvJlState!!.setTextColor(mContext.getResources().getColor(R.color.color_FA2E22))

                }

            }
            // The listener is set again on each bind so the lambda captures the item now in this
            // row, not one bound earlier.
            viewHolder.tvCopy!!.setOnClickListener{
                setOnCopyClickListener(listener,data)
            }
        }
    }
    /**
     * Views are looked up once per holder in init and reused on every bind; each field is null if
     * the layout has no view with that id.
     */
    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<JlOrderEntity.JlOrderItem>.Holder(itemView) {
        var imgPic: CustomRoundAngleImageView?= null
        var tvPrice: TextView? = null
        var tvOrderNum: TextView? = null
        var tvCopy: TextView? = null
        var tvJlState: TextView? = null
        var goodTitle: TextView? = null
        var tvFkTime: TextView? = null
        var tvFfTime: TextView? = null
        var tvJiang: TextView? = null
        var tvReason: TextView? = null
        var imgJlLeft: ImageView? = null
        var relaJlRight: RelativeLayout? = null

        init {
            imgPic = itemView.findViewById(R.id.imgPic)
            tvPrice = itemView.findViewById(R.id.tvPrice)
            tvOrderNum = itemView.findViewById(R.id.tvOrderNum)
            tvCopy = itemView.findViewById(R.id.tvCopy)
            tvJlState = itemView.findViewById(R.id.tvJlState)
            goodTitle = itemView.findViewById(R.id.goodTitle)
            tvFkTime = itemView.findViewById(R.id.tvFkTime)
            tvFfTime = itemView.findViewById(R.id.tvFfTime)
            tvJiang = itemView.findViewById(R.id.tvJiang)
            tvReason = itemView.findViewById(R.id.tvReason)
            imgJlLeft = itemView.findViewById(R.id.imgJlLeft)
            relaJlRight = itemView.findViewById(R.id.relaJlRight)
        }
    }
    /**
     * Receives the full item of the tapped row, not just its order number.
     */
    interface  OnCopyClickListener{
        fun onCopy(data: JlOrderEntity.JlOrderItem);
    }
    /**
     * Calls onCopy on the given listener at once with data; nothing is stored, so it runs on each
     * tap from onBind.
     */
    fun setOnCopyClickListener(listener:OnCopyClickListener,data: JlOrderEntity.JlOrderItem) {
      listener.onCopy(data)
    }
}
