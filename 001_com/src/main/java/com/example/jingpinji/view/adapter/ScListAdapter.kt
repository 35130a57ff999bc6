/*
 * Binds goods items into list rows showing picture, name, price, a status overlay, a price-drop
 * label and a check box, and passes taps and selection state to two callbacks. onCreate inflates
 * the row layout, ViewHolder caches its views, and onBind fills them. onBind also keeps two pieces
 * of adapter-wide state across binds: mapIds remembers per goods_id whether the price block may
 * show, and listCheck holds the bound items that are currently selected. Check-box taps are
 * reported with type 0, and every bind also reports whether listCheck now covers the whole data
 * list.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.ScGoodsEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ScListAdapter(var mContext: Context, var mListener: OnItemClickListener, var listener: OnCheckListener) :
    BaseRecyclerAdapter<ScGoodsEntity.ScGoodsItem>() {
    /**
     * Holds the selected items among rows bound so far, one entry per goods_id, kept in step with
     * isSelect on each bind.
     */
    var listCheck = mutableListOf<ScGoodsEntity.ScGoodsItem>()
    /**
     * Keyed by goods_id. Only the first bind writes an entry, so a later change in status_name
     * does not change the cached value.
     */
    var mapIds = mutableMapOf<String, Boolean>()
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_sc, parent, false);
        return ViewHolder(view)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder?,
        RealPosition: Int,
        data: ScGoodsEntity.ScGoodsItem
    ) {
        if (viewHolder is ScListAdapter.ViewHolder) {
            viewHolder.imgPic?.let {
                Glide.with(mContext).load(data.pic).placeholder(R.mipmap.ash_img).into(it)
            }
            viewHolder.tvTitle!!.text = data.name
            viewHolder.tvPrice!!.text = changTVsize(data.price)

            // Because this runs before the status branch, the mapIds lookup with !! further down
            // always finds an entry.
            if (!mapIds.containsKey(data.goods_id)) {
                mapIds.put(data.goods_id, !data.status_name.contains("下架"))
            }
            viewHolder.tvQi!!.visibility = if (data.is_show == 1) View.VISIBLE else View.GONE
            // An empty status_name gives the normal look with the price shown. Any other status
            // shows the overlay text, uses the faded colours, and shows the price only if mapIds
            // allows it.
            if (data.status_name == "") {
                viewHolder.relaType!!.visibility = View.GONE
                viewHolder.tvTitle!!.setTextColor(mContext.resources.getColor(R.color.color_333333))
                viewHolder.tvBj!!.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
                viewHolder.tvPrice!!.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
                viewHolder.tvQi!!.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
                viewHolder.relaPrice!!.visibility = View.VISIBLE
            } else {
                viewHolder.relaType!!.visibility = View.VISIBLE
                viewHolder.tvShow!!.text = data.status_name
                viewHolder.tvTitle!!.setTextColor(mContext.resources.getColor(R.color.color_80333333))
                viewHolder.tvBj!!.setTextColor(mContext.resources.getColor(R.color.color_80FA2E22))
                viewHolder.tvPrice!!.setTextColor(mContext.resources.getColor(R.color.color_80FA2E22))
                viewHolder.tvQi!!.setTextColor(mContext.resources.getColor(R.color.color_80FA2E22))
                viewHolder.relaPrice!!.visibility = if (mapIds.get(data.goods_id)!!) View.VISIBLE else View.GONE
            }
            viewHolder.imgCheck!!.visibility = if (data.isShowCheck == 1) View.VISIBLE else View.GONE
            viewHolder.imgCheck!!.isSelected = data.isSelect != 0

            // Presence is checked by goods_id, so binding the same row again does not add it
            // twice.
            if (viewHolder.imgCheck!!.isSelected) {
                if (!listCheck.stream().filter { (it.goods_id == data.goods_id) }.findAny().isPresent) {
                    listCheck.add(data)
                }
            } else {
                if (listCheck.stream().filter { (it.goods_id == data.goods_id) }.findAny().isPresent) {
                    listCheck.remove(data)
                }
            }
            // minus_price must parse as a float. The label shows only when the value is non-zero.
            viewHolder.tvJj!!.visibility = if (!(data.minus_price.toFloat() == 0f)) View.VISIBLE else View.GONE
            viewHolder.tvJj!!.text = "降价￥" + data.minus_price
            viewHolder.imgCheck!!.setOnClickListener {
                setOnCheckListener(listener, data, RealPosition, 0)
            }
            // This runs on every bind, not only on taps. With 3 items all having isSelect 1, the
            // first bind leaves listCheck at 1 of 3 and sends type 2, and the third bind reaches 3
            // of 3 and sends type 1.
            if (listCheck.size == datas!!.size) {
                setOnCheckListener(listener, data, RealPosition, 1)
            } else {
                setOnCheckListener(listener, data, RealPosition, 2)
            }
            Log.e("lllll", RealPosition.toString())
            viewHolder.linearItem!!.setOnClickListener {
                setOnItemClickListener(mListener, data, RealPosition)
            }
        }

    }

    private fun setOnItemClickListener(listener: OnItemClickListener?, data: ScGoodsEntity.ScGoodsItem, realPosition: Int) {
        if (listener != null) {
            listener.onItemMsg(data, realPosition)
        }
    }

    /**
     * type is 0 for a check-box tap, 1 when every item is in listCheck, and 2 otherwise.
     */
    private fun setOnCheckListener(listener: OnCheckListener?, data: ScGoodsEntity.ScGoodsItem, realPosition: Int, type: Int) {
        if (listener != null) {
            listener.onSelect(data, realPosition, type)
        }
    }

    /**
     * The views are looked up once per inflated row. onBind uses !! on each one, so the layout
     * must contain every one of these ids.
     */
    inner class ViewHolder(itemView: View) :
        BaseRecyclerAdapter<ScGoodsEntity.ScGoodsItem>.Holder(itemView) {
        var imgCheck: ImageView? = itemView.findViewById(R.id.imgCheck)
        var tvJj: TextView? = itemView.findViewById(R.id.tvJj)
        var relaPrice: RelativeLayout? = itemView.findViewById(R.id.relaPrice)
        var linearItem: LinearLayout? = itemView.findViewById(R.id.linearItem)
        var imgPic: CustomRoundAngleImageView? = itemView.findViewById<CustomRoundAngleImageView>(R.id.imgPic)
        var relaType: RelativeLayout? = itemView.findViewById(R.id.relaType)
        var tvTitle: TextView? = itemView.findViewById(R.id.tvTitle)
        var tvPrice: TextView? = itemView.findViewById(R.id.tvPrice)
        var tvShow: TextView? = itemView.findViewById(R.id.tvShow)
        var tvQi: TextView? = itemView.findViewById(R.id.tvQi)
        var tvBj: TextView? = itemView.findViewById(R.id.tvBj)
    }

    /**
     * The text from the first "." to the end is drawn at 70% size. For example, "19.90" keeps "19"
     * full size and shrinks ".90". Text with no dot is returned unstyled.
     */
    fun changTVsize(value: String): SpannableString {
        var spannableString = SpannableString(value);
        if (value.contains(".")) {
            spannableString.setSpan(RelativeSizeSpan(0.7f), value.indexOf("."), value.length, SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    interface OnItemClickListener {
        fun onItemMsg(data: ScGoodsEntity.ScGoodsItem, realPosition: Int)
    }

    interface OnCheckListener {
        fun onSelect(data: ScGoodsEntity.ScGoodsItem, realPosition: Int, type: Int)
    }


}
