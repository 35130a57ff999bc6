/*
 * Binds address entries into RecyclerView rows and reports taps back through OnAddressListener.
 * onCreate inflates one row layout into a ViewHolder, which looks up its child views once. onBind
 * then restyles and relabels that holder for each item. It replaces every click listener on each
 * bind, so a reused row never keeps the previous item's handler. The type string fixed at
 * construction chooses a swipe mode with delete, edit and default controls hidden ("1"), or a mode
 * that shows them (any other value).
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyAddressItem
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * types defaults to "0", so callers that omit it get the mode with the delete and edit controls
 * shown; only the exact string "1" selects swipe mode in onBind.
 */
class MyAddressadapter(mContext: Context, listener: OnAddressListener,types: String = "0") : BaseRecyclerAdapter<MyAddressItem>() {
    var mContext: Context = mContext
    var listener: OnAddressListener
    var type: String
    init {
        this.listener = listener
        this.type = types
    }
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_address_item, parent, false)

        return ViewHolder(view)
    }

    /**
     * RealPosition is not used; everything shown comes from data, and holders of any other class
     * are left unbound.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: MyAddressItem) {
        if (viewHolder is ViewHolder){
            var vh = viewHolder
            // Only a true value selects the red_white_8_shaper background; anything else resets to
            // the white one, so a reused row does not keep an earlier highlight.
            if(data.is_check_new == true){
                vh.rlAddressss?.setBackgroundResource(R.drawable.red_white_8_shaper)
            }else{
                vh.rlAddressss?.setBackgroundResource(R.drawable.white_8_shaper)
            }
            // The row is live only when is_check is not true and is_change is true. For example,
            // is_check=false with is_change=true gives dark text, and a row tap calls
            // onItemEditClick. is_check=true gives the dimmed b3 colours whatever is_change holds.
            if (!(data.is_check == true )){
                if (data.is_change == true ){
                    vh.tvName?.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    vh.tvPhone?.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    vh.tvInfo?.setTextColor(ColorUtils.getColor(R.color.color_888888))
                    vh.rlList!!.setOnClickListener { setOnEditClickListener(listener, data) }
                }else{
                    vh.tvName?.setTextColor(ColorUtils.getColor(R.color.color_b3333333))
                    vh.tvPhone?.setTextColor(ColorUtils.getColor(R.color.color_b3333333))
                    vh.tvInfo?.setTextColor(ColorUtils.getColor(R.color.color_b3888888))
                    // Clearing the listener is needed because holders are reused; without it a
                    // dimmed row would still fire the edit callback set for an earlier item.
                    vh.rlList?.setOnClickListener(null)
                }
            }else{
                vh.tvName?.setTextColor(ColorUtils.getColor(R.color.color_b3333333))
                vh.tvPhone?.setTextColor(ColorUtils.getColor(R.color.color_b3333333))
                vh.tvInfo?.setTextColor(ColorUtils.getColor(R.color.color_b3888888))
                vh.rlList?.setOnClickListener(null)
            }
            vh.tvName?.text = data.consignee
            vh.tvPhone?.text = data.mobile
            vh.tvInfo?.text = data.address
            // The edit area and the copy button both go to onItemClick, told apart by the int: 1
            // for the edit area, 2 for copy.
            vh.ll_edit_address!!.setOnClickListener {
                setOnAddressClickListener(listener, data,1)
            }
            vh.iv_address_copy!!.setOnClickListener {
                setOnAddressClickListener(listener, data,2)
            }
                // Swipe is enabled only here; the other branch leaves the SwipeMenuLayout setting
                // unchanged.
                if(type == "1"){
                    vh.mMsessage_item_swipeLayout?.setSwipeEnable(true)
                    vh.mMsessage_item_del?.visibility = View.GONE
                    vh.tvEdit?.visibility = View.GONE
                    vh.ivMr?.visibility = View.GONE
                }else{
                    vh.mMsessage_item_del?.visibility = View.VISIBLE
                    vh.tvEdit?.visibility = View.VISIBLE
                    vh.ivMr?.visibility = View.VISIBLE
                    // This overrides the VISIBLE set just above, so the default marker shows only
                    // when is_set is "1".
                    if(data.is_set == "1"){
                        vh.ivMr?.visibility = View.VISIBLE
                    }else{
                        vh.ivMr?.visibility = View.GONE

                    }
                }
                // This is bound in both modes, even when type "1" hides the delete view.
                vh.mMsessage_item_del!!.setOnClickListener {
                    setOnDelClickListener(listener,data)
                }


        }
    }
    /**
     * The as-casts mean the layout must hold each id with the stated view class, or creating the
     * holder throws.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvName: TextView? = itemView.findViewById<View>(R.id.tv_name) as TextView
        var tvPhone: TextView? = itemView.findViewById<View>(R.id.tv_phone) as TextView
        var tvInfo: TextView? = itemView.findViewById<View>(R.id.tv_info) as TextView
        var tvEdit: TextView? = itemView.findViewById<View>(R.id.iv_address_edit) as TextView
        var iv_address_copy: TextView? = itemView.findViewById<View>(R.id.iv_address_copy) as TextView
        var ivMr: ImageView? = itemView.findViewById<View>(R.id.iv_address_mr) as ImageView
        var rlList: RelativeLayout? = itemView.findViewById<View>(R.id.rlList) as RelativeLayout
        var ll_edit_address: LinearLayout? = itemView.findViewById<View>(R.id.ll_edit_address) as LinearLayout
        var rlAddressss: LinearLayout? = itemView.findViewById<View>(R.id.rl_addressss) as LinearLayout
        var mMsessage_item_del: LinearLayout? = itemView.findViewById<View>(R.id.mMsessage_item_del) as LinearLayout
        var mMsessage_item_swipeLayout: SwipeMenuLayout? = itemView.findViewById<View>(R.id.mMsessage_item_swipeLayout) as SwipeMenuLayout

    }

    interface OnAddressListener {
        fun onItemClick(myAddressItem: MyAddressItem,type:Int)
        fun onItemDelClick(myAddressItem: MyAddressItem)
        fun onItemEditClick(myAddressItem: MyAddressItem)
    }

    /**
     * 地址点击事件回调
     */
    private fun setOnAddressClickListener(
        listener: OnAddressListener?,
        myAddressItem: MyAddressItem,type:Int
    ) {
        // All three helpers forward to the listener only when it is non-null.
        if (listener != null) {
            listener.onItemClick(myAddressItem,type)
        }
    }
    private fun setOnDelClickListener(
        listener: OnAddressListener?,
        myAddressItem: MyAddressItem
    ) {
        if (listener != null) {
            listener.onItemDelClick(myAddressItem)
        }
    }
    private fun setOnEditClickListener(
        listener: OnAddressListener?,
        myAddressItem: MyAddressItem
    ) {
        if (listener != null) {
            listener.onItemEditClick(myAddressItem)
        }
    }
}
