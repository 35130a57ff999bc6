/*
 * Binds GoodItem records into the rows of a RecyclerView list, inflating one row layout for every
 * item and filling price, title, tags, images and an optional merchant strip from each record. The
 * constructor's flag chooses how onBind handles the merchant strip: flags 1 and 3 show it when the
 * item has a merchant name, and flag 2 hides it. Taps on the product image and on the merchant
 * strip are passed, with the bound item, to the two listener interfaces declared at the end.
 * Images are loaded with Glide. The title's leading tag picture arrives asynchronously and is
 * matched to its holder through the title view's tag.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.graphics.drawable.Drawable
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
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.CenterAlignImageSpan
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.GoodItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * mContext is used for inflation, Glide requests and colour lookups; flag selects the row variant
 * in onBind.
 */
class ShopAdapter(
    var mContext: Context,
    var listener: OnGoodClickListener,
    var hzsListener: OnHzSClickListener,
    var flag: Int
) : BaseRecyclerAdapter<GoodItem>() {


    /**
     * Every view type gets the same row layout; inflating with attachToRoot false lets the
     * RecyclerView attach the row itself while parent still supplies the layout params.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder = ViewHolder(LayoutInflater.from(mContext)
        .inflate(R.layout.adapter_shop_item, parent, false))


    /**
     * Only ViewHolder instances are filled; any other holder type passes through unchanged. Views
     * are set to shown or hidden explicitly because a recycled holder would otherwise keep the
     * previous item's state.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: GoodItem) {
        when (viewHolder) {
            is ViewHolder -> {
                // The price goes through changTVsize so the decimal part renders smaller.
                viewHolder.tvPrice!!.text = changTVsize(data.price)
                viewHolder.tvQi!!.isVisible = data.is_show == 1 //是否展示tag标识

                val img = viewHolder.img!!
                // The click lambda captures this bind's item, so a recycled holder reports the
                // item it currently shows.
                img.setOnClickListener {
                    setOnGoodClickListener(listener, data)
                }

                // Flags 1 and 3 run the same steps. Flag 2 sets only the sales and discount text
                // and the activity badge, and it hides the merchant strip. Any other value sets
                // none of these views here.
                when (flag) {
                    1 -> {
                        // The activity badge shows only when the first tag_discount entry is a
                        // non-empty string; a null or empty list hides it.
                        if (data.tag_discount != null && data.tag_discount.size > 0) {
                            viewHolder.tvShopAct!!.isVisible = data.tag_discount[0].isNotEmpty()
                            Glide.with(mContext).load(data.tag_discount[0]).into(viewHolder.tvShopAct!!)
                        }else{
                            viewHolder.tvShopAct!!.visibility = View.GONE
                        }
                        // The strip is made visible first and then narrowed below: with
                        // merchant_info present it stays visible only when merchant_name is
                        // non-empty, and without merchant_info it is hidden.
                        viewHolder.linearHzs!!.visibility = View.VISIBLE
                        if (data.merchant_info != null) {
                            viewHolder.linearHzs!!.isVisible =  !data.merchant_info.merchant_name.isNullOrEmpty()
                            viewHolder.tvHzsName!!.text = if (!data.merchant_info.merchant_name.isNullOrEmpty()) data.merchant_info.merchant_name else ""
                            viewHolder.tvGoLook!!.visibility =
                                if (!data.merchant_info.merchant_name.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
                            // The strip is enabled only with a non-empty merchant_id; a disabled
                            // view ignores taps, so the merchant listener fires only for items
                            // with an id.
                            viewHolder.linearHzs!!.isEnabled = !data.merchant_info.merchant_id.isNullOrEmpty()
                        } else {
                            viewHolder.tvGoLook!!.visibility = View.INVISIBLE
                            viewHolder.linearHzs!!.isEnabled = false
                            viewHolder.linearHzs!!.visibility = View.GONE
                        }
                        //商户
                        viewHolder.linearHzs!!.setOnClickListener { setOnHzSClickListener(hzsListener, data) }
                        viewHolder.tvXl!!.text = data.desc_sale_count
                        viewHolder.tvDescDescontent!!.isVisible = data.desc_discount.isNotEmpty()
                        viewHolder.tvDescDescontent!!.text = data.desc_discount
                        // Sales text is drawn in the color_AAAAAA resource on every bind of this
                        // variant.
                        viewHolder.tvXl!!.setTextColor(mContext.resources.getColor(R.color.color_AAAAAA))
                    }

                    2 -> {
                        viewHolder.tvXl!!.text = data.desc_sale_count
                        viewHolder.tvDescDescontent!!.isVisible = data.desc_discount.isNotEmpty()
                        viewHolder.tvDescDescontent!!.text = data.desc_discount
                        viewHolder.tvXl!!.setTextColor(mContext.resources.getColor(R.color.color_AAAAAA))
                        if (data.tag_discount != null && data.tag_discount.size > 0) {
                            viewHolder.tvShopAct!!.isVisible = data.tag_discount[0].isNotEmpty()
                            Glide.with(mContext).load(data.tag_discount[0]).into(viewHolder.tvShopAct!!)
                        } else {
                            viewHolder.tvShopAct!!.visibility = View.GONE
                        }
                        viewHolder.linearHzs!!.visibility = View.GONE
                    }

                    3 -> {
                        if (data.tag_discount != null && data.tag_discount.size > 0) {
                            viewHolder.tvShopAct!!.isVisible = data.tag_discount[0].isNotEmpty()
                            Glide.with(mContext).load(data.tag_discount[0]).into(viewHolder.tvShopAct!!)
                        }else{
                            viewHolder.tvShopAct!!.visibility = View.GONE
                        }
                        viewHolder.linearHzs!!.visibility = View.VISIBLE
                        if (data.merchant_info != null) {
                            viewHolder.linearHzs!!.isVisible =  !data.merchant_info.merchant_name.isNullOrEmpty()
                            viewHolder.tvHzsName!!.text = if (!data.merchant_info.merchant_name.isNullOrEmpty()) data.merchant_info.merchant_name else ""
                            viewHolder.tvGoLook!!.visibility =
                                if (!data.merchant_info.merchant_name.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
                            viewHolder.linearHzs!!.isEnabled = !data.merchant_info.merchant_id.isNullOrEmpty()
                        } else {
                            viewHolder.tvGoLook!!.visibility = View.INVISIBLE
                            viewHolder.linearHzs!!.isEnabled = false
                            viewHolder.linearHzs!!.visibility = View.GONE
                        }
                        //商户
                        viewHolder.linearHzs!!.setOnClickListener { setOnHzSClickListener(hzsListener, data) }
                        viewHolder.tvXl!!.text = data.desc_sale_count
                        viewHolder.tvDescDescontent!!.isVisible = data.desc_discount.isNotEmpty()
                        viewHolder.tvDescDescontent!!.text = data.desc_discount
                        viewHolder.tvXl!!.setTextColor(mContext.resources.getColor(R.color.color_AAAAAA))
                    }

                }

                // Only the row at RealPosition 1 gets a 15-pixel bottom margin under the title;
                // all others get 0, which also resets a recycled holder.
                val layoutParams = viewHolder.tvTitle!!.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = if (RealPosition == 1) 15 else 0
                viewHolder.tvTitle!!.layoutParams=layoutParams


                viewHolder.tvJbj!!.isVisible = data.is_tag == 1

                // The tag image view is shown only when tag_img has a non-empty first entry; the
                // image itself is loaded further down.
                viewHolder.tvJLXF!!.isVisible =
                    data.tag_img != null && data.tag_img.size > 0 && !StringUtils.isEmpty(data.tag_img[0])

                // Clearing the tag first means a pending image callback from an earlier bind of
                // this holder finds a mismatch and does nothing.
                viewHolder.tvTitle?.tag = null
                if (data.tag_tips != null && data.tag_tips.size > 0) {
                    if (!StringUtils.isEmpty(data.tag_tips[0])) {
                        // The first character is a placeholder that the image span will cover, and
                        // the space after it separates the picture from the name.
                        val spannableString = SpannableString("图 " + data.name)
                        // The plain name shows until the tag image has loaded. The spanned title is
                        // set inside this callback, because the span needs the loaded drawable.
                        viewHolder.tvTitle?.text = data.name
                        viewHolder.tvTitle?.tag = spannableString
                        Glide.with(mContext).load(data.tag_tips[0]).into(object : SimpleTarget<Drawable?>() {
                            override fun onResourceReady(
                                drawable: Drawable,
                                transition: Transition<in Drawable?>?
                            ) {
                                // Identity check: if the holder was rebound before the load
                                // finished, its tag is a different object or null, so this stale
                                // result is dropped.
                                if (viewHolder.tvTitle?.tag !== spannableString) return
                                //在此处设置自定义的Drawable大小
                                if (ScreenUtils.getScreenWidth() == 720) {
                                    drawable.setBounds(0, 0, 50, 28)
                                } else {
                                    drawable.setBounds(0, 0, 90, 48)
                                }
                                val imageSpan = CenterAlignImageSpan(drawable)
                                // The span covers index 0 to 1, exactly the placeholder character,
                                // so the name text keeps its place.
                                spannableString.setSpan(imageSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                                viewHolder.tvTitle?.text = spannableString
                            }
                        })
                    } else {
                        viewHolder.tvTitle?.text = data.name
                    }
                } else {
                    viewHolder.tvTitle?.text = data.name
                }

                // The load is requested whenever the list is non-empty, including when the first
                // entry is empty and the view was hidden above.
                if (data.tag_img != null && data.tag_img.size > 0){
                    Glide.with(mContext).load(data.tag_img[0]).into(viewHolder.tvJLXF!!)
                }


                // The empty-picture placeholder is shown whenever pic is an empty string; the
                // Glide request below still runs with that value.
                viewHolder.imgEmpDz!!.isVisible = data.pic.isEmpty()

                viewHolder.img?.let { Glide.with(mContext).load(data.pic).into(it) }
            }
        }
    }


    /**
     * Forwards an image tap to the good-click listener with the bound item, skipping the call when
     * the listener is null.
     */
    private fun setOnGoodClickListener(listener: OnGoodClickListener?, goodItem: GoodItem) {
        listener?.onOperate(goodItem)
    }

    /**
     * Forwards a merchant-strip tap, with the bound item, to the merchant listener.
     */
    private fun setOnHzSClickListener(listener: OnHzSClickListener?, goodItem: GoodItem) {
        hzsListener?.onHzsClick(goodItem)
    }


    /**
     * Shrinks everything from the first dot to the end to 70% size. For "19.90" the dot is at
     * index 2, so the span covers indexes 2 to 5, ".90". A value without a dot, such as "20", is
     * returned unstyled.
     */
    fun changTVsize(value: String): SpannableString {
        val str = SpannableString(value)
        if (value.contains(".")) {
            str.setSpan(
                RelativeSizeSpan(0.7f) as Any,
                value.indexOf("."),
                value.length, //结束位置
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return str
    }


    /**
     * Looks up every row view once when the holder is created, so onBind only assigns values; each
     * cast throws if the layout lacks that id or uses another view class.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {

        var linearOne: RelativeLayout? = itemView.findViewById<View>(R.id.linearOne) as RelativeLayout
        var linearHzs: LinearLayout? = itemView.findViewById<View>(R.id.linearHzs) as LinearLayout


        var tvPrice: TextView? = itemView.findViewById<View>(R.id.tvPrice) as TextView
        var tvDescDescontent: TextView? = itemView.findViewById<View>(R.id.tvDescDescontent) as TextView
        var tvGoLook: TextView? = itemView.findViewById<View>(R.id.tvGoLook) as TextView
        var tvHzsName: TextView? = itemView.findViewById<View>(R.id.tvHzsName) as TextView
        var tvShopAct: ImageView? = itemView.findViewById(R.id.tvShopAct)
        var tvXl: TextView? = itemView.findViewById<View>(R.id.tvXl) as TextView
        var tvJbj: TextView? = itemView.findViewById<View>(R.id.tvJbj) as TextView
        var imgEmpDz: ImageView? = itemView.findViewById<View>(R.id.imgEmpDz) as ImageView
        var tvJLXF: ImageView? = itemView.findViewById<View>(R.id.tvJLXF) as ImageView
        var tvTitle: TextView? = itemView.findViewById<View>(R.id.tv_title) as TextView

        var tvQi: TextView? = itemView.findViewById<View>(R.id.tvQi) as TextView

        var img: CustomRoundAngleImageView? = itemView.findViewById<View>(R.id.img) as CustomRoundAngleImageView


    }


    /**
     * Receives image taps; onOperate gets the item bound to the tapped row.
     */
    interface OnGoodClickListener {
        fun onOperate(goodItem: GoodItem)
    }

    /**
     * Receives merchant-strip taps, which only rows bound with flag 1 or 3 can produce.
     */
    interface OnHzSClickListener {
        fun onHzsClick(goodItem: GoodItem)
    }
}
