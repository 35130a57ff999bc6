/*
 * Shows a list of ShopRzSmInfoEntity.PriItem entries, each as an icon, a title and an
 * HTML-formatted intro. onCreate inflates adapter_rztq into a ViewHolder that looks up its three
 * views once, and onBind fills those views from the item at that position.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ShopRzSmInfoEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ShopTqAdapter(var mContext: Context) : BaseRecyclerAdapter<ShopRzSmInfoEntity.PriItem>() {


    /**
     * Passing parent with attachToRoot false lets the row take the parent's layout params while
     * leaving the attaching to RecyclerView.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_rztq, parent, false))
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder?,
        RealPosition: Int,
        data: ShopRzSmInfoEntity.PriItem
    ) {
        // Holders of any other type are skipped silently; the !! calls below throw if adapter_rztq
        // lacks one of the ids.
        if (viewHolder is ViewHolder) {
            // The dian_tou image is shown until the pic image has loaded.
            Glide.with(mContext)
                .load(data.pic)
                .placeholder(R.mipmap.dian_tou)
                .into(viewHolder.imgIcon!!)
            viewHolder.tvTitle!!.text = data.title
            // intro is parsed as HTML, so its tags become text styling rather than literal
            // characters.
            viewHolder.tvIntro!!.text = Html.fromHtml(data.intro)
        }
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<ShopRzSmInfoEntity.PriItem>.Holder(itemView) {
        var imgIcon: ImageView? = itemView.findViewById(R.id.imgIcon)
        var tvTitle: TextView? = itemView.findViewById(R.id.tvTitle)
        var tvIntro: TextView? = itemView.findViewById(R.id.tvIntro)
    }
}
