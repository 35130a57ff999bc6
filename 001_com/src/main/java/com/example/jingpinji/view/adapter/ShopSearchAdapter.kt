/*
 * Binds search result items to RecyclerView rows. Each row shows a price, sales text, discount and
 * tag images, an optional merchant strip and a title that may gain a leading tag icon. onCreate
 * inflates the row layout, and ViewHolder looks up its views once per row. onBind then sets those
 * views from one SearchListItem, assigning visibility in both branches of most checks so a
 * recycled row does not keep the previous item's state. Images load through Glide. Because the
 * title icon arrives asynchronously, the item is stored as the title's tag and checked before the
 * tagged text is applied. Row and merchant taps go to two listener interfaces.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.CenterAlignImageSpan
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.SearchListItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * The flag value 5 hides the merchant strip and its link on every row. Other values show the strip
 * when the item has merchant data.
 */
class ShopSearchAdapter(
    var flag: Int,
    var mContext: Context,
    var listener: OnGoodClickListener,
    var hzsListener: OnHzSClickListener
) :
    BaseRecyclerAdapter<SearchListItem>() {

    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Called for each visible position. It must set every view, because the same holder is reused
     * for different items as the list scrolls.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: SearchListItem) {
        if (viewHolder is ViewHolder) {
            // The placeholder image appears only when the item has no picture URL.
            viewHolder.imgEmpDz!!.visibility = if (data.pic.isEmpty()) View.VISIBLE else View.GONE
            // The price text is turned into a span whose decimal part is drawn smaller.
            viewHolder.tvPrice!!.setText(changTVsize(data.price))
            viewHolder.tvShopAct!!.visibility = if (data.tag_discount!![0].isEmpty()) View.GONE else View.VISIBLE
            Glide.with(mContext)
                .load(data.tag_discount!![0])
                .into(viewHolder.tvShopAct!!)
            viewHolder.tvXl!!.text = data.desc_sale_count
            viewHolder.tvDescDescontent!!.visibility = if (data.desc_discount.length > 0) View.VISIBLE else View.GONE
            viewHolder.tvDescDescontent!!.text = data.desc_discount
            viewHolder.tvQi!!.visibility = if (data.is_show == 1) View.VISIBLE else View.GONE
            viewHolder.tvJbj!!.visibility = if (data.is_tag == 1) View.VISIBLE else View.GONE
            viewHolder.tvJLXF!!.visibility = if (StringUtils.isEmpty(data.tag_img!!.getOrNull(0))) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // tvGoLook uses INVISIBLE rather than GONE, so it keeps its layout space while the
            // merchant row is removed.
            if (flag == 5) {
                viewHolder.tvGoLook!!.visibility = View.INVISIBLE
                viewHolder.linearHzs!!.visibility = View.GONE
            } else {
                // The strip and its link are shown only when merchant_name is non-empty. The click
                // target is enabled only when merchant_id is non-empty, so a merchant with a name
                // but no id is shown but disabled.
                if (data.merchant_info!= null) {
                    viewHolder.linearHzs!!.visibility = if (data.merchant_info!!.merchant_name.isNullOrEmpty().not()) View.VISIBLE else View.GONE
                    viewHolder.tvHzsName!!.text = if (data.merchant_info!!.merchant_name.isNullOrEmpty().not()) data.merchant_info!!.merchant_name else ""
                    viewHolder.tvGoLook!!.visibility= if (data.merchant_info!!.merchant_name.isNullOrEmpty().not()) View.VISIBLE else View.INVISIBLE
                    viewHolder.linearHzs!!.isEnabled = data.merchant_info!!.merchant_id.isNullOrEmpty().not()
                    viewHolder.linearHzs!!.setOnClickListener { setOnHzSClickListener(hzsListener, data) }
                } else {
                    viewHolder.tvGoLook!!.visibility = View.INVISIBLE
                    viewHolder.linearHzs!!.visibility = View.GONE
                }
            }
            // The bound item is stored on the title view. The asynchronous icon callback below
            // compares against this tag to detect that the row was rebound meanwhile.
            viewHolder.tvTitle?.tag = data
            // The plain title is set first, so a recycled row never shows the old item's title
            // while the tag icon is still loading.
            viewHolder.tvTitle?.setText(data.name)
            if (data.tag_tips!= null && data.tag_tips.size>0) {
                if (!StringUtils.isEmpty(data.tag_tips[0])) {
                    // The leading character is only a placeholder. The image span replaces index
                    // 0..1, and the tagged title replaces the plain one once the tag image loads.
                    var spanText = SpannableString("图 " + data.name)
                    Glide.with(mContext).load(data.tag_tips[0]).into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                            // The icon bounds switch on an exact screen width of 720 pixels. Every
                            // other width gets the larger 90 by 48 size.
                            if (ScreenUtils.getScreenWidth() == 720) {
                                drawable.setBounds(0, 0, 50, 28)
                            } else {
                                drawable.setBounds(0, 0, 90, 48)
                            }
                            var imageSpan = CenterAlignImageSpan(drawable)
                            // The span covers index 0 to 1, which replaces the placeholder
                            // character with the icon while the space and name follow it.
                            spanText.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // The identity check (===) drops the result if the holder now shows a
                            // different item, so a late load cannot put one product's title on
                            // another row.
                            if (viewHolder.tvTitle?.tag === data) viewHolder.tvTitle?.setText(spanText)
                        }
                    })
                } else {
                    viewHolder.tvTitle?.setText(data.name)
                }
            }else{
                viewHolder.tvTitle?.setText(data.name)
            }
            if (data.tag_img!= null && data.tag_img.size>0){
                // A custom ViewTarget applies the loaded drawable as the background rather than
                // the image source.
                Glide.with(mContext).load(data.tag_img!![0]).into(object :ViewTarget<ImageView, Drawable>(viewHolder.tvJLXF!!){
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        viewHolder.tvJLXF!!.setBackground(resource)
                    }
                })
            }
            // A tap anywhere on the row reports this row's item to the goods listener.
            viewHolder.linearOne!!.setOnClickListener {
                setOnGoodClickListener(listener, data)
            }
            viewHolder.img?.let {
                Glide.with(mContext).load(data.pic).into(it)
            }
        }
    }

    /**
     * Forwards the item only when a listener is present.
     */
    private fun setOnGoodClickListener(listener: OnGoodClickListener?, goodItem: SearchListItem) {
        if (listener != null) {
            listener.onOperate(goodItem)
        }
    }

    /**
     * Calls onHzsClick on the adapter's hzsListener field with the tapped item.
     */
    private fun setOnHzSClickListener(listener: OnHzSClickListener?, goodItem: SearchListItem) {
        hzsListener?.onHzsClick(goodItem)
    }

    /**
     * Views are looked up once when the holder is created. The casts throw if the layout lacks an
     * id or holds a different view type.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvPrice: TextView? = itemView.findViewById<View>(R.id.tvPrice) as TextView
        var tvXl: TextView? = itemView.findViewById<View>(R.id.tvXl) as TextView
        var tvTitle: TextView? = itemView.findViewById<View>(R.id.tv_title) as TextView
        var tvShopAct: ImageView? = itemView.findViewById(R.id.tvShopAct)
        var img: CustomRoundAngleImageView? = itemView.findViewById<View>(R.id.img) as CustomRoundAngleImageView
        var tvQi: TextView? = itemView.findViewById<View>(R.id.tvQi) as TextView
        var tvJbj: TextView? = itemView.findViewById<View>(R.id.tvJbj) as TextView
        var imgEmpDz: ImageView? = itemView.findViewById<View>(R.id.imgEmpDz) as ImageView
        var tvJLXF: ImageView? = itemView.findViewById<View>(R.id.tvJLXF) as ImageView
        var tvDescDescontent: TextView? = itemView.findViewById<View>(R.id.tvDescDescontent) as TextView
        var linearHzs: LinearLayout? = itemView.findViewById<View>(R.id.linearHzs) as LinearLayout
        var tvGoLook: TextView? = itemView.findViewById<View>(R.id.tvGoLook) as TextView
        var tvHzsName: TextView? = itemView.findViewById<View>(R.id.tvHzsName) as TextView
        var linearOne: RelativeLayout? = itemView.findViewById<View>(R.id.linearOne) as RelativeLayout
    }

    /**
     * The span starts at the first dot and runs to the end at 0.7 size. For example, "12.90" keeps
     * "12" full size and shrinks ".90", which is index 2 to 5. A value with no dot is returned
     * unstyled.
     */
    fun changTVsize(value: String): SpannableString? {
        val spannableString = SpannableString(value)
        if (value.contains(".")) {
            spannableString.setSpan(
                RelativeSizeSpan(0.7f),
                value.indexOf("."), value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * Receives the item when its row is tapped.
     */
    interface OnGoodClickListener {
        fun onOperate(goodItem: SearchListItem)
    }

    /**
     * Receives the item when its merchant strip is tapped.
     */
    interface OnHzSClickListener {
        fun onHzsClick(goodItem: SearchListItem)
    }
}
