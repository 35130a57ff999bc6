/*
 * Binds shopping-cart rows (CarItem) to the car_item layout, showing each item's picture, price,
 * quantity, coupon text and a per-status state, and passes every tap to an OnCheckClickListener as
 * an integer operation code. Each onBind also updates three adapter-level lists for the bound
 * item, keyed by sku_id: listXj for items whose status is not 0, list for status-0 items with
 * select 1, and listCheck for items whose check box is selected. After filling a row, onBind
 * recounts the whole data set from getDatas() and reports code 4 or 5 to the listener for a
 * select-all state. isEdit, ids, idMap and intoFlag are read during binding, so they must be set
 * before the rows are refreshed.
 */
package com.example.jingpinji.view.adapter

import android.annotation.SuppressLint
import android.content.Context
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

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.CarEntity.CarItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * intoFlag chooses how activity items (sku_id in ids) show their price. listener receives every
 * row operation code, and cdListener receives only taps on the coupon row.
 */
class CarAdapter(
    var intoFlag: Int,
    var mContext: Context,
    var listener: OnCheckClickListener,
    var cdListener: OnCdClickListener
) : BaseRecyclerAdapter<CarItem>() {
    /**
     * In edit mode, check boxes of rows whose status is not 0 are enabled and use the selectable
     * background. Select-all then reports 4 only when every item has select != 0.
     */
    var isEdit = false //默认不是编辑状态
    /**
     * Checked with contains(sku_id) in onBind. A match switches the price display by intoFlag.
     */
    var ids: List<String> = ArrayList() //活动商品
    /**
     * Maps sku_id to the text shown after the estimated-price label when intoFlag is 1.
     */
    var idMap: Map<String, String> = LinkedHashMap()
    /**
     * Status-0 items with select 1, one entry per sku_id. It changes only when a row is bound, so
     * items that have never been bound are not in it.
     */
    var list: MutableList<CarItem> = ArrayList()
    /**
     * Items whose bound check box is selected (select != 0), whatever their status, one entry per
     * sku_id.
     */
    var listCheck: MutableList<CarItem> = ArrayList()
    /**
     * Items with a non-zero status, one entry per sku_id. An item is removed when it is bound
     * again with status 0.
     */
    var listXj: MutableList<CarItem> = ArrayList() //下架 失效 售罄商品
    /**
     * Every row uses car_item with holder type 0, the only type for which ViewHolder looks up its
     * views.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.car_item, null)
        return ViewHolder(view, 0)
    }

    /**
     * Fills one row from data, then updates the tracking lists and reports the select-all state.
     * The lists change only for the item being bound, so their contents depend on which rows have
     * been bound so far.
     */
    @SuppressLint("ResourceAsColor", "WrongConstant")
    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: CarItem) {
        if (viewHolder is ViewHolder) {
            viewHolder.imgPic?.let {
                Glide.with(mContext).load(data.url).placeholder(R.mipmap.ash_img).into(it)
            }
            // The coupon row shows only when store_coupon_text is non-empty. Tapping it goes to
            // cdListener rather than listener.
            viewHolder.relaShopJ!!.visibility = if (data.store_coupon_text.length == 0) View.GONE else View.VISIBLE
            //凑单
            viewHolder.tvManJian!!.text = data.store_coupon_text
            //数量
            viewHolder.tvNum!!.text = data.cart_num.toString()
            //被选中
            viewHolder.imgCheck!!.isSelected = data.select != 0
            //判断是不是活动商品
            if (ids.contains(data.sku_id)) {
                // Activity items with intoFlag 1 get grey prices plus a visible line with the
                // estimated price looked up in idMap by sku_id. With intoFlag 2 they look like
                // normal items: red prices and no estimate.
                when (intoFlag) {
                    1 -> {
                        viewHolder.tvBj!!.setTextColor(mContext.resources.getColor(R.color.color_333333))
                        viewHolder.tvPrice!!.setTextColor(mContext.resources.getColor(R.color.color_333333))
                        viewHolder.tvYGPrice!!.visibility = View.VISIBLE
                        viewHolder.tvYGPrice!!.text = "预估到手价￥" + idMap.get(data.sku_id)
                    }
                    2 -> {
                        viewHolder.tvBj!!.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
                        viewHolder.tvPrice!!.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
                        viewHolder.tvYGPrice!!.visibility = View.GONE
                    }
                }
            } else {
                //原价
                viewHolder.tvBj!!.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
                viewHolder.tvPrice!!.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
                viewHolder.tvYGPrice!!.visibility = View.GONE
            }
            //失效/下架
            if (data.status == 0) {
                // A status-0 item is removed from listXj if present. Any other status adds it only
                // when no entry with the same sku_id exists.
                if (listXj.stream().filter { t: CarItem -> t.sku_id == data.sku_id }.findAny().isPresent)
                    listXj.removeIf { t: CarItem -> t.sku_id == data.sku_id }
            } else {
                //不存在就添加对象
                if (!listXj.stream().filter { t: CarItem -> t.sku_id == data.sku_id }.findAny().isPresent)
                    listXj.add(data)
            }
            //判断是否被选中
            if (data.status == 0) {
                // Only status-0 items change list. A select value other than 0 or 1 leaves it as
                // it is.
                when (data.select) {
                    0 -> {
                        //移除
                        if (list.stream().filter({ t: CarItem -> t.sku_id == data.sku_id }).findAny().isPresent) {
                            list.removeIf { t: CarItem -> t.sku_id == data.sku_id }
                        }
                    }
                    1 -> {
                        //添加
                        if (!list.stream().filter({ t: CarItem -> t.sku_id == data.sku_id })
                                .findAny()
                                .isPresent
                        ) {
                            list.add(data)
                        }
                    }
                }
            }
            // listCheck follows the check box state set above from select != 0. Unlike list, it
            // ignores status.
            if (viewHolder.imgCheck!!.isSelected) {
                if (!listCheck.stream().filter { t -> t.sku_id == data.sku_id }.findAny().isPresent)
                    listCheck.add(data)
            } else {
                if (listCheck.stream().filter { t -> t.sku_id == data.sku_id }.findAny().isPresent)
                    listCheck.removeIf { t -> t.sku_id == data.sku_id }
            }
            //金额转换
            viewHolder.tvPrice!!.text = changTVsize(data.prime_price)
            viewHolder.tvTitle!!.text = data.goods_name
            viewHolder.tvGg!!.text = data.sku_name.trim()
            //数量为0或1时 减为不能点击
            when (data.cart_num) {
                // A quantity of 0 or 1 greys out and disables the decrease button, so code 1
                // cannot be sent from this row. Any larger count sets the normal image and enables
                // it again. Both branches are needed because holders are reused for other items.
                1, 0 -> {
                    viewHolder.imgFu!!.setBackgroundResource(R.mipmap.fu_hui)
                    viewHolder.imgFu!!.isEnabled = false
                }
                else -> {
                    viewHolder.imgFu!!.setBackgroundResource(R.mipmap.fu)
                    viewHolder.imgFu!!.isEnabled = true
                }
            }
            // Status decides which parts of the row show. 0 is a normal item. 1 keeps the quantity
            // controls and adds a low-stock notice. 2, 3 and 5 hide the price, quantity and
            // options and show a sold-out, off-shelf or invalid label. 4 hides the price and
            // quantity and asks the user to choose options again. For every status except 0, the
            // check box is enabled only in edit mode.
            when (data.status) {
                0 -> {
                    viewHolder.relaType!!.visibility = View.GONE
                    viewHolder.linearPrice!!.visibility = View.VISIBLE
                    viewHolder.relaAddOrJian!!.visibility = View.VISIBLE
                    viewHolder.relativeGg!!.visibility = View.VISIBLE
                    viewHolder.tvXj!!.visibility = View.GONE
                    viewHolder.imgCheck!!.isEnabled = true
                    viewHolder.relativeGg!!.isEnabled = true
                    viewHolder.imgCheck!!.setBackgroundResource(R.drawable.quan_selector)
                    viewHolder.tvGg!!.setTextColor(mContext.resources.getColor(R.color.color_888888))
                    // INVISIBLE keeps the options row's space when sku_name is empty, so the row
                    // layout does not shift.
                    viewHolder.relativeGg!!.visibility = if (data.sku_name.length == 0) View.INVISIBLE else View.VISIBLE
                }
                1 -> {
                    viewHolder.linearPrice!!.visibility = View.GONE
                    viewHolder.relaAddOrJian!!.visibility = View.VISIBLE
                    viewHolder.relativeGg!!.visibility = View.VISIBLE
                    viewHolder.relaType!!.visibility = View.GONE
                    viewHolder.tvXj!!.visibility = View.VISIBLE
                    viewHolder.tvXj!!.text = "该商品库存不足"
                    viewHolder.imgCheck!!.isEnabled = isEdit
                    viewHolder.imgCheck!!.setBackgroundResource(if (isEdit) R.drawable.quan_selector else R.mipmap.quanno)
                    viewHolder.relativeGg!!.isEnabled = true
                    viewHolder.tvGg!!.setTextColor(mContext.resources.getColor(R.color.color_888888))
                    viewHolder.relativeGg!!.visibility = if (data.sku_name.length == 0) View.INVISIBLE else View.VISIBLE
                }
                2 -> {
                    viewHolder.linearPrice!!.visibility = View.GONE
                    viewHolder.relaAddOrJian!!.visibility = View.GONE
                    viewHolder.relativeGg!!.visibility = View.GONE
                    viewHolder.relaType!!.visibility = View.VISIBLE
                    viewHolder.tvShow!!.text = "售 罄"
                    viewHolder.tvXj!!.visibility = View.VISIBLE
                    viewHolder.tvXj!!.text = "该商品已售罄"
                    viewHolder.imgCheck!!.isEnabled = isEdit
                    viewHolder.imgCheck!!.setBackgroundResource(if (isEdit) R.drawable.quan_selector else R.mipmap.quanno)
                    viewHolder.relativeGg!!.isEnabled = isEdit
                    viewHolder.tvGg!!.setTextColor(mContext.resources.getColor(R.color.color_888888))
                }
                3 -> {
                    viewHolder.linearPrice!!.visibility = View.GONE
                    viewHolder.relaAddOrJian!!.visibility = View.GONE
                    viewHolder.relativeGg!!.visibility = View.GONE
                    viewHolder.relaType!!.visibility = View.VISIBLE
                    viewHolder.tvShow!!.text = "下 架"
                    viewHolder.tvXj!!.visibility = View.VISIBLE
                    viewHolder.tvXj!!.text = "该商品已下架"
                    viewHolder.imgCheck!!.isEnabled = isEdit
                    viewHolder.imgCheck!!.setBackgroundResource(if (isEdit) R.drawable.quan_selector else R.mipmap.quanno)
                    viewHolder.relativeGg!!.isEnabled = isEdit
                    viewHolder.tvGg!!.setTextColor(mContext.resources.getColor(R.color.color_888888))
                }
                4 -> {
                    viewHolder.relaType!!.visibility = View.GONE
                    viewHolder.linearPrice!!.visibility = View.GONE
                    viewHolder.relaAddOrJian!!.visibility = View.GONE
                    viewHolder.relativeGg!!.visibility = View.VISIBLE
                    viewHolder.tvXj!!.visibility = View.GONE
                    viewHolder.imgCheck!!.isEnabled = isEdit
                    viewHolder.imgCheck!!.setBackgroundResource(if (isEdit) R.drawable.quan_selector else R.mipmap.quanno)
                    viewHolder.relativeGg!!.isEnabled = true
                    // Status 4 replaces the spec text with a prompt in a different color. The
                    // options row is still hidden when sku_name is empty.
                    viewHolder.tvGg!!.text = "请重新选择商品选项"
                    viewHolder.tvGg!!.setTextColor(mContext.resources.getColor(R.color.color_FF6B65))
                    viewHolder.relativeGg!!.visibility = if (data.sku_name.length == 0) View.INVISIBLE else View.VISIBLE
                }
                5 -> {
                    viewHolder.linearPrice!!.visibility = View.GONE
                    viewHolder.relaAddOrJian!!.visibility = View.GONE
                    viewHolder.relativeGg!!.visibility = View.GONE
                    viewHolder.relaType!!.visibility = View.VISIBLE
                    viewHolder.tvShow!!.text = "失 效"
                    viewHolder.tvXj!!.visibility = View.VISIBLE
                    viewHolder.tvXj!!.text = "该商品已失效"
                    viewHolder.imgCheck!!.isEnabled = isEdit
                    viewHolder.imgCheck!!.setBackgroundResource(if (isEdit) R.drawable.quan_selector else R.mipmap.quanno)
                    viewHolder.relativeGg!!.isEnabled = isEdit
                    viewHolder.tvGg!!.setTextColor(mContext.resources.getColor(R.color.color_888888))
                }
            }
            // Tap codes passed to onOperate: 0 check box, 1 decrease, 2 increase, 3 delete, 6
            // options, 7 picture or title, 8 quantity. Codes 4 and 5 come from the select-all
            // check below. Each listener captures this bind's data, holder and position.
            viewHolder.imgCheck!!.setOnClickListener {
                setOnCheckClickListener(
                    listener,
                    0,
                    data,
                    viewHolder,
                    RealPosition
                )
            }
            viewHolder.imgFu!!.setOnClickListener { setOnCheckClickListener(listener, 1, data, viewHolder, RealPosition) }
            viewHolder.relaShopJ!!.setOnClickListener { setOnCdClickListener(cdListener, data) }
            viewHolder.imgAdd!!.setOnClickListener { setOnCheckClickListener(listener, 2, data, viewHolder, RealPosition) }
            viewHolder.relativeGg!!.setOnClickListener { setOnCheckClickListener(listener, 6, data, viewHolder, RealPosition) }
            viewHolder.relDel!!.setOnClickListener { setOnCheckClickListener(listener, 3, data, viewHolder, RealPosition) }
            viewHolder.imgPic!!.setOnClickListener { setOnCheckClickListener(listener, 7, data, viewHolder, RealPosition) }
            viewHolder.tvTitle!!.setOnClickListener { setOnCheckClickListener(listener, 7, data, viewHolder, RealPosition) }
            viewHolder.tvNum!!.setOnClickListener { setOnCheckClickListener(listener, 8, data, viewHolder, RealPosition) }
            //全选
            LogUtils.e(list.size)
            LogUtils.e(listXj.size)
            LogUtils.e(getDatas()!!.size)
            // getDatas() is the adapter's full item set, not just the rows bound so far. The !!
            // means binding throws if it is null.
            val datas = getDatas()!!
            // selCount counts normal items with select 1. All items count as selected when
            // selCount plus the non-normal items equals the list size. For example, 3 normal items
            // all selected plus 1 sold-out item gives 3 + 1 = 4 of 4. Outside edit mode that
            // reports 4, or 5 when selCount is 0 (every item non-normal). A shortfall always
            // reports 5.
            val selCount = datas.count { t -> t.status == 0 && t.select == 1 }
            if ((selCount + datas.count { t -> t.status != 0 }) == datas.size)//全选
                if (!isEdit) {
                    //非编辑状态
                    if (selCount == 0)
                    //未选
                        setOnCheckClickListener(listener, 5, data, viewHolder, RealPosition)
                    else
                        setOnCheckClickListener(listener, 4, data, viewHolder, RealPosition)
                } else {
                    // In edit mode, every item of any status must have select != 0 for code 4. For
                    // example, a sold-out item with select 0 makes it 5.
                    if (datas.count { t -> t.select != 0 } == datas.size)
                        setOnCheckClickListener(listener, 4, data, viewHolder, RealPosition)
                    else
                        setOnCheckClickListener(listener, 5, data, viewHolder, RealPosition)
                }
            else
                setOnCheckClickListener(listener, 5, data, viewHolder, RealPosition)
        }
    }


    /**
     * Calls onOperate only when a listener is set. type is the operation code and string is the
     * row's item.
     */
    private fun setOnCheckClickListener(listener: OnCheckClickListener?, type: Int, string: CarItem, holder: ViewHolder, position: Int) {
        listener?.onOperate(type, string, holder, position)
    }

    /**
     * Calls onClickCd with the row's item only when a listener is set.
     */
    private fun setOnCdClickListener(listener: OnCdClickListener?, data: CarItem) {
        listener?.onClickCd(data)
    }

    /**
     * Receives the operation code together with the row's item, its holder and its adapter
     * position, as passed from onBind.
     */
    interface OnCheckClickListener {
        fun onOperate(type: Int, string: CarItem, holder: ViewHolder, position: Int)
    }

    /**
     * Receives the item whose coupon row was tapped.
     */
    interface OnCdClickListener {
        fun onClickCd(data: CarItem)
    }

    /**
     * Makes the text from the first "." to the end 70% of normal size. For example, "12.50" keeps
     * "12" at full size and shows ".50" smaller. A value without a dot is returned with no span.
     */
    fun changTVsize(value: String): SpannableString {
        var spannedString = SpannableString(value)
        if (value.contains(".")) {
            spannedString.setSpan(
                RelativeSizeSpan(0.7f), value.indexOf("."), value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannedString
    }

    /**
     * Holds the row's views. They stay null unless type is 0, and onBind dereferences them with
     * !!, so binding depends on onCreate passing 0.
     */
    inner class ViewHolder(itemView: View, type: Int) : Holder(itemView) {
        var imgCheck: ImageView? = null
        var linearPrice: LinearLayout? = null
        var imgFu: ImageView? = null
        var imgAdd: ImageView? = null
        var tvYGPrice: TextView? = null
        var tvShow: TextView? = null
        var tvManJian: TextView? = null
        var tvBj: TextView? = null
        var tvXj: TextView? = null
        var tvNum: TextView? = null
        var tvTitle: TextView? = null
        var tvGg: TextView? = null
        var tvPrice: TextView? = null
        var relDel: RelativeLayout? = null
        var relaShopJ: RelativeLayout? = null
        var relaType: RelativeLayout? = null
        var relativeGg: RelativeLayout? = null
        var relaAddOrJian: LinearLayout? = null
        var linearItem: LinearLayout? = null
        var imgPic: CustomRoundAngleImageView? = null

        init {
            // Each lookup casts to the view class used in car_item. A view whose class differs
            // from the cast throws when the holder is created.
            if (type == 0) {
                imgCheck = itemView.findViewById<View>(R.id.imgCheck) as ImageView
                linearPrice = itemView.findViewById<View>(R.id.linearPrice) as LinearLayout
                imgFu = itemView.findViewById<View>(R.id.imgFu) as ImageView
                imgAdd = itemView.findViewById<View>(R.id.imgAdd) as ImageView
                tvYGPrice = itemView.findViewById<View>(R.id.tvYGPrice) as TextView
                tvShow = itemView.findViewById<View>(R.id.tvShow) as TextView
                tvManJian = itemView.findViewById<View>(R.id.tvManJian) as TextView
                tvBj = itemView.findViewById<View>(R.id.tvBj) as TextView
                tvXj = itemView.findViewById<View>(R.id.tvXj) as TextView
                tvNum = itemView.findViewById<View>(R.id.tvNum) as TextView
                tvTitle = itemView.findViewById<View>(R.id.tvTitle) as TextView
                tvGg = itemView.findViewById<View>(R.id.tvGg) as TextView
                tvPrice = itemView.findViewById<View>(R.id.tvPrice) as TextView
                relDel = itemView.findViewById<View>(R.id.relDel) as RelativeLayout
                relaShopJ = itemView.findViewById<View>(R.id.relaShopJ) as RelativeLayout
                relaType = itemView.findViewById<View>(R.id.relaType) as RelativeLayout
                relativeGg = itemView.findViewById<View>(R.id.relativeGg) as RelativeLayout
                relaAddOrJian = itemView.findViewById<View>(R.id.relaAddOrJian) as LinearLayout
                linearItem = itemView.findViewById<View>(R.id.linearItem) as LinearLayout
                imgPic = itemView.findViewById<View>(R.id.imgPic) as CustomRoundAngleImageView
            }
        }
    }


}
