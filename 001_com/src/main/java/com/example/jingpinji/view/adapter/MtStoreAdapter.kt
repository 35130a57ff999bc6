/*
 * Displays a list of MtDdEntity.MtDdItem deals as cards in a RecyclerView. Each card shows a deal
 * image, a shop icon, price, names, a score and a coupon label. onCreate inflates adapter_mt and
 * wraps it in the inner ViewHolder, which looks up every child view once. onBind then fills those
 * cached views for each position. getJl is a standalone helper that formats a distance in metres.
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
import com.example.jingpinji.model.bean.MtDdEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MtStoreAdapter : BaseRecyclerAdapter<MtDdEntity.MtDdItem>{
    var mContext: Context
    constructor(mContext: Context){
        this.mContext = mContext
    }
    override fun onCreate(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only so the layout params resolve.
        var view: View = LayoutInflater.from(mContext).inflate(R.layout.adapter_mt, parent, false)
        var holder: ViewHolder = ViewHolder(view)
        return holder
    }

    /**
     * Binding only runs when the holder is this adapter's ViewHolder. Any other holder type is
     * left untouched.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: MtDdEntity.MtDdItem) {

        if (viewHolder is ViewHolder) {
            viewHolder.imgPic.let {
                Glide.with(mContext).load(data.deal_pic).placeholder(R.mipmap.dian_tou).into(
                    it!!
                );
            }

            viewHolder.imgStorePic.let {
                Glide.with(mContext).load(data.shop_icon).placeholder(R.mipmap.dian_tou).into(
                    it!!
                );
            }

            viewHolder.tvPrice!!.text="￥"+data.deal_real_price
            viewHolder.tvMainTitle!!.text=data.shop_name
            viewHolder.tvFTitle!!.text=data.deal_title

            // The score is the shop_power value divided by ten using integer division, so the
            // result is truncated. For example, 47 shows as "4".
            viewHolder.tvScore!!.text = ((data.shop_power.toInt()/10).toString())
            // A "元" suffix is added only when the coupon text lacks one. For example, "5" becomes
            // "5元" and "5元" stays "5元".
            viewHolder.tvJuan!!.text =when{
                data.coupon_discount.contains("元") -> {
                    data.coupon_discount
                }
                else -> {
                    data.coupon_discount + "元"
                }
            }
        }
    }


    inner class ViewHolder : BaseRecyclerAdapter<MtDdEntity.MtDdItem>.Holder{

        var  imgStorePic: CustomRoundAngleImageView? = null
        var  imgPic: CustomRoundAngleImageView? = null
        var  tvMainTitle: TextView? = null

        var  tvFTitle: TextView? = null

        var  tvPrice: TextView? = null

        var  tvScore: TextView? = null

        var  tvJuan: TextView? = null

        var  tvLjBuy: TextView? = null


        constructor(rootView: View) : super(rootView) {

            imgPic=rootView.findViewById(R.id.imgPic)
            imgStorePic=rootView.findViewById(R.id.imgStorePic)
            tvMainTitle=rootView.findViewById(R.id.tvMainTitle)
            tvScore=rootView.findViewById(R.id.tvScore)
            tvFTitle=rootView.findViewById(R.id.tvFTitle)
            tvPrice=rootView.findViewById(R.id.tvPrice)
            tvJuan=rootView.findViewById(R.id.tvJuan)
            tvLjBuy=rootView.findViewById(R.id.tvLjBuy)

        }

    }


    //如果小于1000m，以 m 为单位，如果大于 1000m，以 Km 为单位
    fun getJl(distance:Double):String{
        // Below 1000 the value is shown in metres; otherwise it is divided by 1000 and shown in
        // km. Both use one decimal and the default locale's separator. For example, 350.0 gives
        // "350.0m" and 1500.0 gives "1.5km". 999.96 rounds to "1000.0m" because the branch is
        // chosen before rounding.
        var jlStr=""
        var dis = distance
        if(distance < 1000)
        {
            jlStr = String.format("%.1f", dis)+ "m"
        }
        else
        {
            dis = dis / 1000
            jlStr = String.format("%.1f", dis) + "km"
        }
        return jlStr
    }

}
