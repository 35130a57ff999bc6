/*
 * A RecyclerView adapter that fills each row of the goods layout from a GoodItem: the price with
 * smaller decimals, the picture, a title that may gain a leading icon once it loads
 * asynchronously, and several tag badges. The constructor's flag picks how the merchant row and
 * the sales and discount lines are filled; 1 and 3 run the same steps, 2 always hides the merchant
 * row, and any other value sets none of these views. Clicks on the picture and on the merchant row
 * go through two private helpers to the listener interfaces passed in. Each ViewHolder looks up
 * its views once, and each bind rewrites them for the current item.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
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
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.CenterAlignImageSpan
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.GoodItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * mContext is used both to inflate rows and as the Glide context. flag is read on every bind, so
 * changing it affects only rows bound afterwards.
 */
class ShopDzAdapter(

    var mContext: Context,
    var listener: OnGoodClickListener,
    var hzsListener: OnHzSClickListener,
    var flag: Int

) : BaseRecyclerAdapter<GoodItem>() {

    /**
     * Every view type gets the same layout. attachToRoot is false because RecyclerView adds the
     * view to the parent itself.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {

        var view: View =
            LayoutInflater.from(mContext).inflate(R.layout.adapter_dzshop_item, parent, false)

        return ViewHolder(view)
    }


    /**
     * RealPosition is used only to choose the title's bottom margin.
     */
    override fun onBind(
        viewHolder: RecyclerView.ViewHolder?,
        RealPosition: Int,
        data: GoodItem
    ) {
        // Holders of any other type are left untouched.
        if (viewHolder is ViewHolder) {
            // For example, "12.50" shows ".50" at 70% size; a price without a dot stays unchanged.
            viewHolder.tvPrice!!.text = changTVsize(data.price)
            // Shown only when is_show is exactly 1. Any other value hides it.
            viewHolder.tvQi!!.visibility = if (data.is_show == 1) View.VISIBLE else View.GONE

            // The listener is set again on each bind, so a recycled holder reports the item it
            // currently shows.
            viewHolder.img!!.setOnClickListener {
                setOnGoodClickListener(listener, data)
            }
            when (flag) {
                1 -> {
                    // If tag_discount is null or empty, the activity badge is hidden. Only the
                    // first entry is ever used.
                    if (data.tag_discount != null && data.tag_discount.size > 0) {
                        viewHolder.tvShopAct!!.visibility =
                            if (data.tag_discount[0].isNotEmpty()) View.VISIBLE else View.GONE
                        Glide.with(mContext).load(
                            data.tag_discount[0]
                        ).into(viewHolder.tvShopAct!!)
                    } else {
                        viewHolder.tvShopAct!!.visibility = View.GONE
                    }
                    // The row is made visible first, and the merchant_info checks below then
                    // decide its final state.
                    viewHolder.linearHzs!!.visibility = View.VISIBLE
                    if (null != data.merchant_info) {
                        viewHolder.linearHzs!!.visibility =
                            if (!data.merchant_info.merchant_name.isNullOrEmpty()) View.VISIBLE else View.GONE
                        viewHolder.tvHzsName!!.text =
                            if (data.merchant_info.merchant_name.isNullOrEmpty()) {
                                ""
                            } else {
                                data.merchant_info.merchant_name
                            }
                        // INVISIBLE keeps the button's space in the layout, while GONE on the row
                        // removes the whole row.
                        viewHolder.tvGoLook!!.visibility =
                            if (data.merchant_info.merchant_name.isNullOrEmpty()) {
                                View.INVISIBLE
                            } else {
                                View.VISIBLE
                            }
                        // The row can be clicked only when merchant_id is present. A disabled view
                        // does not deliver the click set below.
                        viewHolder.linearHzs!!.isEnabled =
                            if (data.merchant_info.merchant_id.isNullOrEmpty()) {
                                false
                            } else {
                                true
                            }
                    } else {
                        viewHolder.tvGoLook!!.visibility = View.INVISIBLE
                        viewHolder.linearHzs!!.isEnabled = false
                        viewHolder.linearHzs!!.visibility = View.GONE
                    }
                    // The listener is attached whatever the state; whether it fires depends on
                    // isEnabled above.
                    viewHolder.linearHzs!!.setOnClickListener {
                        setOnHzSClickListener(hzsListener, data)
                    }
                    viewHolder.tvXl!!.text = data.desc_sale_count
                    // An empty desc_discount hides the discount line entirely.
                    viewHolder.tvDescDescontent!!.visibility = if (data.desc_discount.length > 0) View.VISIBLE else View.GONE
                    viewHolder.tvDescDescontent!!.text = data.desc_discount
                    viewHolder.tvXl!!.setTextColor(mContext.resources.getColor(R.color.color_AAAAAA))
                }
                // This branch reads tag_discount[0] with no null or size check, so it expects at
                // least one entry.
                2 -> {
                    viewHolder.tvXl!!.text = data.desc_sale_count
                    viewHolder.tvDescDescontent!!.visibility = if (data.desc_discount.length > 0) View.VISIBLE else View.GONE
                    viewHolder.tvDescDescontent!!.text = data.desc_discount
                    viewHolder.tvXl!!.setTextColor(mContext.resources.getColor(R.color.color_AAAAAA))
                    viewHolder.tvShopAct!!.visibility =
                        if (data.tag_discount[0].isNotEmpty()) View.VISIBLE else View.GONE
                    Glide.with(mContext).load(
                        data.tag_discount[0]
                    ).into(viewHolder.tvShopAct!!)
                    viewHolder.linearHzs!!.visibility = View.GONE

                }
                // Runs the same steps as flag 1.
                3 -> {
                    if (data.tag_discount != null && data.tag_discount.size > 0) {
                        viewHolder.tvShopAct!!.visibility =
                            if (data.tag_discount[0].isNotEmpty()) View.VISIBLE else View.GONE
                        Glide.with(mContext).load(
                            data.tag_discount[0]
                        ).into(viewHolder.tvShopAct!!)
                    } else {
                        viewHolder.tvShopAct!!.visibility = View.GONE
                    }

                    viewHolder.linearHzs!!.visibility = View.VISIBLE
                    if (null != data.merchant_info) {
                        viewHolder.linearHzs!!.visibility =
                            if (!data.merchant_info.merchant_name.isNullOrEmpty()) View.VISIBLE else View.GONE
                        viewHolder.tvHzsName!!.text =
                            if (data.merchant_info.merchant_name.isNullOrEmpty()) {
                                ""
                            } else {
                                data.merchant_info.merchant_name
                            }
                        viewHolder.tvGoLook!!.visibility =
                            if (data.merchant_info.merchant_name.isNullOrEmpty()) {
                                View.INVISIBLE
                            } else {
                                View.VISIBLE
                            }
                        viewHolder.linearHzs!!.isEnabled =
                            if (data.merchant_info.merchant_id.isNullOrEmpty()) {
                                false
                            } else {
                                true
                            }
                    } else {
                        viewHolder.tvGoLook!!.visibility = View.INVISIBLE
                        viewHolder.linearHzs!!.isEnabled = false
                        viewHolder.linearHzs!!.visibility = View.GONE
                    }
                    viewHolder.linearHzs!!.setOnClickListener {
                        setOnHzSClickListener(hzsListener, data)
                    }
                    viewHolder.tvXl!!.text = data.desc_sale_count
                    viewHolder.tvDescDescontent!!.visibility = if (data.desc_discount.length > 0) View.VISIBLE else View.GONE
                    viewHolder.tvDescDescontent!!.text = data.desc_discount
                    viewHolder.tvXl!!.setTextColor(mContext.resources.getColor(R.color.color_AAAAAA))
                }
                else -> {

                }
            }
            // The cast requires the title's parent to give it margin layout params.
            var layoutParams =
                viewHolder.tvTitle!!.layoutParams as ViewGroup.MarginLayoutParams //取控件textView当前的布局参数
            // The value is in pixels. Only RealPosition 1 gets 15; every other row is reset to 0,
            // which clears the margin on recycled holders.
            layoutParams.bottomMargin = if (RealPosition == 1) 15 else 0
            viewHolder.tvTitle!!.setLayoutParams(layoutParams)
            // Shown only when is_tag is exactly 1.
            viewHolder.tvJbj!!.visibility = if (data.is_tag == 1) View.VISIBLE else View.GONE
            // The badge is hidden when tag_img is null, empty, or has an empty first entry.
            viewHolder.tvJLXF!!.visibility =
                if (data.tag_img == null || data.tag_img.size == 0 || StringUtils.isEmpty(data.tag_img[0])) View.GONE else View.VISIBLE
            // The bound item is stored as the tag so the async icon callback can tell whether the
            // holder still shows this item.
            viewHolder.tvTitle?.tag = data
            // The icon path runs only when the first tag_tips entry is non-empty; otherwise the
            // title is the plain name.
            if (data.tag_tips != null && data.tag_tips.size > 0) {
                if (!StringUtils.isEmpty(data.tag_tips[0])) {
                    // The first character is a placeholder that the image span replaces. The space
                    // keeps the icon apart from the name.
                    var spanText = SpannableString("图 " + data.name);
                    // The plain name is shown right away, so the row has a title while the icon
                    // loads.
                    viewHolder.tvTitle?.text = data.name
                    Glide.with(mContext)
                        .load(data.tag_tips[0])
                        .into(object : SimpleTarget<Drawable>() {
                            // The title is only replaced once this image has loaded; until then
                            // the view shows the plain name. A result for an item no longer bound
                            // to this holder is ignored.
                            override fun onResourceReady(
                                drawable: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                // The check is by reference: if the holder was rebound to another
                                // item, even an equal one, the result is dropped.
                                if (viewHolder.tvTitle?.tag !== data) return
                                // On a screen exactly 720 px wide the icon is 50×28; on every
                                // other width it is 90×48.
                                if (ScreenUtils.getScreenWidth() == 720) {
                                    drawable.setBounds(0, 0, 50, 28)
                                } else {
                                    drawable.setBounds(0, 0, 90, 48)
                                }
                                val imageSpan = CenterAlignImageSpan(drawable)
                                // The span covers index 0 only, which is the placeholder
                                // character.
                                spanText.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                viewHolder.tvTitle?.text = spanText
                            }
                        });
                } else {
                    viewHolder.tvTitle?.text = data.name
                }
            } else {
                viewHolder.tvTitle?.text = data.name
            }
            // The image is loaded even when the badge was hidden above because the first entry is
            // empty.
            if (data.tag_img != null && data.tag_img.size > 0) {
                Glide.with(mContext).load(data.tag_img[0]).into(viewHolder.tvJLXF!!)

            }
            // The empty placeholder shows when pic is empty. pic is still passed to Glide below.
            viewHolder.imgEmpDz!!.visibility =
                if (data.pic.isEmpty()) View.VISIBLE else View.GONE
            viewHolder.img?.let {
                Glide.with(mContext).load(data.pic).into(it)
            }
        }
    }

    /**
     * Shrinks everything from the first "." to the end to 70% size. For "9.9", ".9" is shrunk;
     * "10" is returned with no span.
     */
    fun changTVsize(value: String) : SpannableString{
        val spannableSting = SpannableString(value)

        if (value.contains(".")) {
            spannableSting.setSpan(//设置"."-->结束的样式
                RelativeSizeSpan(.7f), value.indexOf("."),
                value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableSting
    }


    /**
     * Each view is looked up once when the holder is created. A cast to a non-null type throws if
     * an id is missing from the inflated layout, so the layout must contain every one of these
     * ids.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {

        var linearOne: RelativeLayout? = itemView.findViewById<View>(R.id.linearOne) as RelativeLayout
        var linearHzs: LinearLayout? = itemView.findViewById<View>(R.id.linearHzs) as LinearLayout

        var tvPrice: TextView? = itemView.findViewById<View>(R.id.tvPrice) as TextView
        var tvDescDescontent :TextView? = itemView.findViewById<View>(R.id.tvDescDescontent) as TextView
        var tvGoLook :TextView? = itemView.findViewById<View>(R.id.tvGoLook) as TextView
        var tvHzsName :TextView? = itemView.findViewById<View>(R.id.tvHzsName) as TextView
        /**
         * The generic findViewById needs no cast here, so a missing id would leave this field
         * null.
         */
        var tvShopAct :ImageView? = itemView.findViewById(R.id.tvShopAct)
        var tvXl :TextView? = itemView.findViewById<View>(R.id.tvXl) as TextView
        var tvJbj :TextView? = itemView.findViewById<View>(R.id.tvJbj) as TextView
        var imgEmpDz :ImageView? = itemView.findViewById<View>(R.id.imgEmpDz) as ImageView
        var tvJLXF :ImageView? = itemView.findViewById<View>(R.id.tvJLXF) as ImageView

        /**
         * This id comes from the cn.jl.ad.sdk R class, not the app's own, and must still exist in
         * adapter_dzshop_item.
         */
        var tvTitle :TextView? = itemView.findViewById<View>(cn.jl.ad.sdk.R.id.tv_title) as TextView

        var tvQi :TextView? = itemView.findViewById<View>(R.id.tvQi) as TextView

        var img: CustomRoundAngleImageView? = itemView.findViewById<View>(R.id.img) as CustomRoundAngleImageView
    }


    /**
     * The safe call turns a null listener into a no-op.
     */
    private fun setOnGoodClickListener(listener: OnGoodClickListener?, goodItem: GoodItem) {
        listener?.onOperate(goodItem)
    }

    /**
     * Forwards the merchant-row click along with the item bound at the time.
     */
    private fun setOnHzSClickListener(listener: OnHzSClickListener?, goodItem: GoodItem) {
        if (hzsListener != null) {
            hzsListener!!.onHzsClick(goodItem)
        }
    }

    /**
     * Receives the item whose picture was tapped.
     */
    interface OnGoodClickListener {
        fun onOperate(goodItem: GoodItem)
    }


    /**
     * Receives the item whose merchant row was tapped, which happens only while that row is
     * enabled.
     */
    interface OnHzSClickListener {
        fun onHzsClick(goodItem: GoodItem)
    }

}
