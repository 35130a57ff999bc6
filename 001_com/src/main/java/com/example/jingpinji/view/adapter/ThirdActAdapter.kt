/*
 * Binds third-party product items into a RecyclerView list, inflating one row per item through
 * BaseRecyclerAdapter's onCreate and onBind hooks. onBind fills each row in two passes. First, the
 * item's user_type picks the icon and hides the reward block. Then the adapter-wide flag picks the
 * icon for flags 2 and 4 and decides whether the reward and coupon blocks show. The flag runs
 * second, so for flags 2 and 4 its icon replaces the one chosen from user_type.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.PDDEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * 第三方平台的商品适配器 (user_type 0、3:淘宝 1:天猫；flag 2:拼多多 4：京东)
 */
class ThirdActAdapter(var mContext: Context, var flag : Int) : BaseRecyclerAdapter<PDDEntity.PDDItem>() {


    /**
     * Inflates against parent with attachToRoot false, so the layout params come from parent but
     * the RecyclerView attaches the row itself.
     */
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_thirdact_item,parent,false))

    }

    /**
     * Only rows built by this adapter's own ViewHolder are filled; any other holder type passes
     * through unchanged.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: PDDEntity.PDDItem) {

        if (viewHolder is ViewHolder){

            // Glide loads the image asynchronously into the rounded image view, and the load is
            // skipped when that view is absent from the layout.
            viewHolder.iv_avatar?.let {
                Glide.with(mContext).load(data.goods_url).into(it)
            }
            // User types other than 0, 1 and 3 set no icon and leave the reward block's visibility
            // as it already was.
            when(data.user_type){
                0,3-> {
                    viewHolder.actIcon!!.setImageResource(R.mipmap.tb_icon)
                    viewHolder.linearJl!!.visibility = View.GONE

                }
                1-> {
                    viewHolder.actIcon!!.setImageResource(R.mipmap.tian_icon)
                    viewHolder.linearJl!!.visibility = View.GONE
                }
            }
            // Each branch parses prize_money and coupon_discount with toFloat, so both must be
            // numeric strings. "1.5" shows the block, "0" or "0.00" hides it, and a non-numeric
            // string throws NumberFormatException. Flag values other than 1, 2 and 4 leave both
            // blocks and tvJiang untouched.
            when (flag) {
                // Flag 1 sets no icon, so the row keeps the icon chosen from user_type above.
                1 -> {
                    viewHolder.linearJl!!.visibility =
                        if (data.prize_money.toFloat() > 0) View.VISIBLE else View.GONE
                    viewHolder.linearHzs!!.visibility =
                        if (data.coupon_discount.toFloat() > 0) View.VISIBLE else View.GONE
                    viewHolder.tvJiang!!.text = data.prize_money
                }
                2 -> {
                    viewHolder.actIcon!!.setImageResource(R.mipmap.pdd_icon)
                    viewHolder.linearJl!!.visibility =
                        if (data.prize_money.toFloat() > 0) View.VISIBLE else View.GONE
                    viewHolder.linearHzs!!.visibility =
                        if (data.coupon_discount.toFloat() > 0) View.VISIBLE else View.GONE
                    viewHolder.tvJiang!!.text = data.prize_money
                }
                4 -> {
                    viewHolder.actIcon!!.setImageResource(R.mipmap.jd_icon)
                    viewHolder.linearJl!!.visibility =
                        if (data.prize_money.toFloat() > 0) View.VISIBLE else View.GONE
                    viewHolder.linearHzs!!.visibility =
                        if (data.coupon_discount.toFloat() > 0) View.VISIBLE else View.GONE
                    viewHolder.tvJiang!!.text = data.prize_money
                }
            }

            // The placeholder image shows only when goods_url is null or empty; the Glide load
            // above is still issued in that case.
            viewHolder.imgEmpDz!!.visibility = if (data.goods_url.isNullOrEmpty()) View.VISIBLE else View.GONE
            viewHolder.tv_title!!.text = data.goods_name
            viewHolder.tvPrice!!.text = data.min_price
            // Prefixes the currency sign, so price "39.9" shows as ￥39.9, before the next line
            // strikes it through.
            viewHolder.tvYj!!.text = "￥"+data.price
            // Adds strike-through to the existing paint flags, keeping the others.
            viewHolder.tvYj!!.paint.flags = viewHolder.tvYj!!.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // Appends the unit only when it is missing, so "5" becomes "5元" while "5元" stays as
            // is, with no doubled suffix.
            viewHolder.tvJuan!!.text = if (data.coupon_discount.contains("元")) data.coupon_discount
            else  "${data.coupon_discount}元"
        }
    }


    /**
     * Looks up each child view once per holder. The fields are nullable, and onBind dereferences
     * every one except iv_avatar with !!, so a layout lacking any of those ids fails at bind time.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var iv_avatar: CustomRoundAngleImageView? = itemView.findViewById(R.id.iv_avatar)
        var linearHzs: LinearLayout? = itemView.findViewById(R.id.linearHzs)
        var imgEmpDz: ImageView? = itemView.findViewById(R.id.imgEmpDz)
        var actIcon: ImageView? = itemView.findViewById(R.id.actIcon)
        var tv_title: TextView? = itemView.findViewById(R.id.tv_title)
        var tvPrice: TextView? = itemView.findViewById(R.id.tvPrice)
        var tvYj: TextView? = itemView.findViewById(R.id.tvYj)
        var tvJuan: TextView? = itemView.findViewById(R.id.tvJuan)
        var linearJl: LinearLayout? = itemView.findViewById(R.id.linearJl)
        var tvJiang: TextView? = itemView.findViewById(R.id.tvJiang)

    }


}
