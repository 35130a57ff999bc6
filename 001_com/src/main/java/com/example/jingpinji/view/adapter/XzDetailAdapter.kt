/*
 * Binds XZDetailEntity.LevelItem entries to adapter_xzdetail rows. Glide loads the item's picture,
 * text views show exp_update and exp_medal, and a styled title combines name and level. A
 * highlight image appears only for items whose status is non-zero. The Context from the
 * constructor serves both inflation and Glide.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.HtmlTagHandler
import com.example.jingpinji.model.bean.XZDetailEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class XzDetailAdapter : BaseRecyclerAdapter<XZDetailEntity.LevelItem>{
    var mContext:Context
    constructor(mContext: Context){
        this.mContext = mContext
    }
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_xzdetail,parent,false))
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder?,
        RealPosition: Int,
        data: XZDetailEntity.LevelItem
    ) {
        if(viewHolder is ViewHolder){
            Glide.with(mContext).load(data.pic).into(viewHolder.imgXz!!)
            viewHolder.tvTj!!.text = data.exp_update
            // The flags overload of Html.fromHtml exists from API 24 (N), so older devices use the
            // three-argument form. Both parse the same markup, and the Html parser passes its
            // unknown myfont tags to HtmlTagHandler: the name sits in a 60px tag, followed by "
            // LV." and the level in a 42px tag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.tvYearHy!!.text = Html.fromHtml("<myfont size='60px'>${data.name}</myfont><myfont size='42px'>  LV.${data.level}</myfont>", Html.FROM_HTML_MODE_LEGACY, null, HtmlTagHandler("myfont"))
            } else {
                viewHolder.tvYearHy!!.text =  Html.fromHtml("<myfont size='60px'>${data.name}</myfont><myfont size='42px'>  LV.${data.level}</myfont>", null, HtmlTagHandler("myfont"))
            }
            viewHolder.tvHyTime!!.text = data.exp_medal
            // Any status other than 0 counts as active, so status 1 or 2 shows imgGuang and status
            // 0 hides it. Setting both states stops a recycled holder from keeping the previous
            // row's highlight.
            var isActive = data.status != 0
            if(isActive){
                viewHolder.imgGuang!!.visibility = View.VISIBLE
            }else{
                viewHolder.imgGuang!!.visibility = View.GONE
            }
        }
    }
    inner class ViewHolder : BaseRecyclerAdapter<XZDetailEntity.LevelItem>.Holder{
        var tvTj : TextView?
        var imgGuang : ImageView?
        var imgXz : ImageView?
        var tvYearHy : TextView?
        var tvHyTime : TextView?
        constructor(itemView: View) : super(itemView){
            tvTj = itemView.findViewById(R.id.tvTj)
            imgGuang = itemView.findViewById(R.id.imgGuang)
            imgXz = itemView.findViewById(R.id.imgXz)
            tvYearHy = itemView.findViewById(R.id.tvYearHy)
            tvHyTime = itemView.findViewById(R.id.tvHyTime)
        }

    }
}
