/*
 * Renders shop rows, each with a logo, a name, a nested four-column grid of the shop's goods and a
 * go-to-shop button. On each bind, onBind builds a fresh ShopGoodAdapter for the row. A goods tap
 * opens a web page for that goods id, with the value stored under "TOKEN" appended to the address.
 * A button tap is handed, through setOnGoShopClickListener, to the OnGoShopClickListener given at
 * construction.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.NewRzEntity.NewRzItem
import com.example.jingpinji.view.X5WebViewActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView

class NewShopRzAdapter(var mContext: Context, var mListener: OnGoShopClickListener) :
    BaseRecyclerAdapter<NewRzItem>() {
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_newrz, parent, false)
        )
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: NewRzItem) {
        if (viewHolder is ViewHolder) {
            // Glide shows the dp_mr image while the logo is loading.
            Glide.with(mContext).asBitmap().load(data.logo).placeholder(R.mipmap.dp_mr)
                .into(viewHolder.imgShopHead!!)
            viewHolder.tvShopName!!.text = data.name
            val shopGoodAdapter = ShopGoodAdapter(mContext)
            shopGoodAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
                override fun onItemClick(position: Int, data: Any?) {
                    // The cast relies on the nested adapter passing its NewGoodItem as data; any
                    // other type throws ClassCastException.
                    val item = data as NewRzItem.NewGoodItem
                    // The token is read when the tap happens, so a token saved after binding is
                    // still used.
                    X5WebViewActivity.openH5(mContext, "https://m.shop.example/goodsDetail?token=" + SPStaticUtils.getString("TOKEN") + "&goods_id=" + item.goods_id)
                }

                override fun onItemLongClick(position: Int, data: Any?) {
                }

            })
            viewHolder.recyShopGoods!!.layoutManager = GridLayoutManager(mContext, 4)
            viewHolder.recyShopGoods!!.adapter = shopGoodAdapter
            // A null goods_list passes the cast, but a list that is not an ArrayList throws
            // ClassCastException.
            shopGoodAdapter.setDatas(data.goods_list as ArrayList<NewRzItem.NewGoodItem>?)
            viewHolder.tvGoShop!!.setOnClickListener {
                setOnGoShopClickListener(this.mListener, data)
            }
        }
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<NewRzItem>.Holder(itemView) {
        var imgShopHead: PrettyImageView?
        var tvShopName: TextView?
        var tvGoShop: TextView?
        var recyShopGoods: RecyclerView?

        init {
            imgShopHead = itemView.findViewById(R.id.imgShopHead)
            tvShopName = itemView.findViewById(R.id.tvShopName)
            tvGoShop = itemView.findViewById(R.id.tvGoShop)
            recyShopGoods = itemView.findViewById(R.id.recyShopGoods)
        }
    }

    /**
     * This calls the listener at once with the shop item; it stores nothing.
     */
    fun setOnGoShopClickListener(listener: OnGoShopClickListener, data: NewRzItem) {
        listener.onGoShopClick(data)
    }

    interface OnGoShopClickListener {
        fun onGoShopClick(data: NewRzItem)
    }
}
