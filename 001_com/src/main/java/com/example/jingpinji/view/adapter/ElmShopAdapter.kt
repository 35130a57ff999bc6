/*
 * Binds a list of ElmGoodEntity.ElmItem coupon entries to rows inflated from adapter_elm, on top
 * of BaseRecyclerAdapter. onCreate inflates a row and wraps it in ViewHolder, which looks up the
 * row's child views once. onBind then fills those cached views from one item: it loads the goods
 * picture through Glide and builds the validity, price and discount labels from item fields. The
 * adapter's context is used both to inflate rows and to start Glide requests.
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
import com.example.jingpinji.model.bean.ElmGoodEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * 饿了么优惠券列表
 */
class ElmShopAdapter(var mContext: Context) : BaseRecyclerAdapter<ElmGoodEntity.ElmItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.adapter_elm, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up the child views by id once for each inflated row, so onBind does not search the
     * view tree again when a row is reused.
     */
    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<ElmGoodEntity.ElmItem>.Holder(itemView) {
        var imgPic: CustomRoundAngleImageView?
        var tvMainTitle: TextView?
        var tvFTitle: TextView?
        var tvHasTime //有效期
                : TextView?
        var tvPrice: TextView?
        var tvZk //折扣信息
                : TextView?
        var tvLjBuy //立即购买
                : TextView?

        init {
            imgPic = itemView.findViewById(R.id.imgPic)
            tvMainTitle = itemView.findViewById(R.id.tvMainTitle)
            tvFTitle = itemView.findViewById(R.id.tvFTitle)
            tvHasTime = itemView.findViewById(R.id.tvHasTime)
            tvPrice = itemView.findViewById(R.id.tvPrice)
            tvZk = itemView.findViewById(R.id.tvZk)
            tvLjBuy = itemView.findViewById(R.id.tvLjBuy)
        }
    }

    /**
     * Holders of any other type are left untouched. Each field below is dereferenced with !!, so a
     * layout that lacks one of these ids throws NullPointerException at bind time.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: ElmGoodEntity.ElmItem) {
        if (viewHolder is ViewHolder) {
            val holder = viewHolder
            //商品图片
            data.let {
                // Glide shows dian_tou until goods_url loads. Loading into the same ImageView
                // replaces any request left over from the row's previous item.
                Glide.with(mContext).load(data.goods_url).placeholder(R.mipmap.dian_tou).into(holder.imgPic!!)
                holder.tvMainTitle!!.setText(data.valid_info)
                holder.tvFTitle!!.text = data.goods_name
                // rest_time is wrapped in fixed text, so a rest_time of 7 reads 有效期7天.
                holder.tvHasTime!!.text = "有效期" + data.rest_time + "天"
                // A min_price of 9.9 gives ￥9.9, and on the next line a coupon_discount of 8.5
                // gives 8.5折.
                holder.tvPrice!!.text = "￥" + data.min_price
                holder.tvZk!!.text = data.coupon_discount + "折"
            }

        }
    }
}
