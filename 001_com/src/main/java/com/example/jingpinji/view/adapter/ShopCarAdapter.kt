/*
 * Binds GoodItem records into rows of the adapter_shopcar_item layout through
 * BaseRecyclerAdapter's onCreate and onBind hooks. onBind writes the price and sales text with the
 * part after the decimal point shrunk, and shows or hides badges from flags and the first entries
 * of the tag lists. It loads pictures with Glide and wires two taps to the listeners given to the
 * constructor. The title first shows the plain name and may later be swapped for a span that
 * starts with a tag image loaded in the background. The holder's tag records the bound item so
 * that a late image is not written into a row that has been recycled.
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
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.CenterAlignImageSpan
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.GoodItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * Both listeners are held for the adapter's lifetime, and every row passes its own GoodItem to
 * them.
 */
class ShopCarAdapter(
    var mContext: Context,
    var listener: OnGoodClickListener,
    var hzsListener: OnHzSClickListener
): BaseRecyclerAdapter<GoodItem>(){
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the parent but without attaching, so RecyclerView can add the row itself.
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_shopcar_item, parent, false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: GoodItem) {
        if (viewHolder is ViewHolder) {
            // For example, price "19.90" shows ".90" at 0.7 of the normal size.
            viewHolder.tvPrice!!.text = changTVsize(data.price)
            // The prefix has no dot, so the text shrinks only if sale_count contains one.
            viewHolder.tvXl!!.text = changTVsize("销量"+data.sale_count)
            viewHolder.tvQi!!.visibility = if (data.is_show == 1) View.VISIBLE else View.GONE
            viewHolder.img!!.setOnClickListener {
                setOnGoodClickListener(listener, data)
            }
            viewHolder.linearCarLogo!!.setOnClickListener {
                setOnHzSClickListener(hzsListener, data)
            }
            // Reads only the first discount tag, and an empty string hides the badge. The Glide
            // load below still runs in that case.
            viewHolder.tvShopAct!!.visibility = if (data.tag_discount[0].length == 0) View.GONE else View.VISIBLE

            Glide.with(mContext).load(data.tag_discount[0])
                .into(viewHolder.tvShopAct!!)

            Glide.with(mContext).load(data.tag_click[0])
                .into(viewHolder.plus_go!!)
            // The tap target at linearCarLogo is hidden when the first click tag is empty, so the
            // hzs callback only fires for items that have one.
            viewHolder.linearCarLogo!!.visibility = if (data.tag_click[0].length == 0) View.GONE else View.VISIBLE

            viewHolder.tvJbj!!.visibility = if (data.is_tag == 1) View.VISIBLE else View.GONE


            // getOrNull yields null for an empty or missing list, and StringUtils.isEmpty treats
            // null as empty, so the badge stays hidden in that case.
            viewHolder.tvJLXF!!.visibility = if (!StringUtils.isEmpty(data.tag_img?.getOrNull(0))) View.VISIBLE else View.GONE

            // Holds the currently bound item. The tag-image callback compares against it by
            // identity.
            viewHolder.tvTitle?.tag = data
            viewHolder.tvTitle?.text = data.name
            // The image path is taken only when the list exists and its first entry is non-empty.
            // Otherwise the plain name stays.
            if (data.tag_tips != null && data.tag_tips!!.size>0){
                if (!StringUtils.isEmpty(data.tag_tips!![0])){
                    // the leading placeholder character is replaced by the tag image once it is loaded
                    val spanText = SpannableString("图 " + data.name)
                    Glide.with(mContext).load(data.tag_tips!![0]).into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // On a screen exactly 720 pixels wide the tag is drawn at 50×28. Every
                            // other width uses 90×48.
                            if(ScreenUtils.getScreenWidth() == 720){
                                resource.setBounds(0, 0, 50, 28);
                            }else{
                                resource.setBounds(0, 0, 90, 48);
                            }
                            val imageSpan = CenterAlignImageSpan(resource);
                            // The span covers only index 0, the placeholder character, so the name
                            // that follows keeps its normal text.
                            spanText.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The plain name shows until the image has loaded. A result for an
                            // item no longer bound to this holder is ignored.
                            if (viewHolder.tvTitle?.tag === data) viewHolder.tvTitle?.text = spanText
                        }
                    })
                }else{
                    viewHolder.tvTitle?.text = data.name
                }
            }else{
                viewHolder.tvTitle?.text = data.name
            }

            if (data.tag_img != null && data.tag_img!!.size>0){
                // The loaded drawable becomes the view's background, not its image content.
                Glide.with(mContext).load(data.tag_img!![0]).into(object : ViewTarget<ImageView, Drawable>(viewHolder.tvJLXF!!) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        viewHolder.tvJLXF!!.background = resource
                    }
                })
            }
            // The empty-picture image shows only when pic is an empty string.
            viewHolder.imgEmpDz!!.visibility = if (data.pic.length == 0) View.VISIBLE else View.GONE
            viewHolder.img?.let {
                Glide.with(mContext).load(data.pic)
                    .into(it)
            }
        }
    }

    /**
     * A null listener makes the tap do nothing.
     */
    private fun setOnGoodClickListener(listener: OnGoodClickListener?, goodItem: GoodItem) {
        listener?.onOperate(goodItem)
    }

    private fun setOnHzSClickListener(listener: OnHzSClickListener?, goodItem: GoodItem) {
        hzsListener?.onHzsClick(goodItem)
    }

    /**
     * Fired when the row's main picture is tapped.
     */
    interface OnGoodClickListener{
        fun onOperate(goodItem: GoodItem)
    }

    /**
     * Fired when the linearCarLogo area is tapped.
     */
    interface OnHzSClickListener{
        fun onHzsClick(goodItem: GoodItem)
    }

    /**
     * 改变部分字体大小
     */
    fun changTVsize(value: String): SpannableString {
        // With "12.50", indexOf gives 2, so the span covers indices 2 to 5, ".50". A value without
        // a dot comes back unstyled.
        val ss = SpannableString(value)
        if (value.contains(".")) {
            ss.setSpan(
                RelativeSizeSpan(0.7f),
                value.indexOf("."),
                value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return ss
    }

    /**
     * Views are looked up once per inflated row. Each cast fails when the holder is built if the
     * layout's view at that id has a different type.
     */
    inner class ViewHolder(itemView: View): Holder(itemView) {
        var linearOne: RelativeLayout? = itemView.findViewById<View>(R.id.linearOne) as RelativeLayout
        var tvPrice: TextView? = itemView.findViewById<View>(R.id.tvPrice) as TextView
        var tvShopAct: ImageView? = itemView.findViewById<View>(R.id.tvShopAct) as ImageView
        var tvXl: TextView? = itemView.findViewById<View>(R.id.tvXl) as TextView
        var linearCarLogo: LinearLayout? = itemView.findViewById(R.id.linearCarLogo)
        var tvJbj: TextView? = itemView.findViewById<View>(R.id.tvJbj) as TextView
        var imgEmpDz: ImageView? = itemView.findViewById<View>(R.id.img_emp_dz) as ImageView
        var plus_go: ImageView? = itemView.findViewById<View>(R.id.plus_go) as ImageView
        var tvJLXF: ImageView? = itemView.findViewById<View>(R.id.tvJLXF) as ImageView
        var tvTitle: TextView? = itemView.findViewById<View>(R.id.tv_title) as TextView
        var tvQi: TextView? = itemView.findViewById<View>(R.id.tvQi) as TextView
        var img: CustomRoundAngleImageView? = itemView.findViewById<View>(R.id.img) as CustomRoundAngleImageView
    }
}
