/*
 * Fills a RecyclerView list of TkItem rows from the ts_item layout and forwards button taps on
 * each row to a caller-supplied listener. onCreate inflates a row and wraps it in ViewHolder,
 * which looks up every child view once. onBind then sets the texts and image, picks price and
 * state styling by the status string, lets non-empty tips override that styling, and decides
 * whether tvTwo is shown. Taps on tvTwo and tvThree reach OnBtnClickListener through
 * setOnBtnClickListener with type code 1 or 2.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.TkEntity.TkItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class TSGoodAdapter(
    var mContext: Context,
    var listener: OnBtnClickListener
) : BaseRecyclerAdapter<TkItem>() {

    /**
     * Receives type 1 when tvTwo is tapped and type 2 when tvThree is tapped, together with that
     * row's item.
     */
    interface OnBtnClickListener {
        fun onDetailClick(type: Int, data: TkItem)

    }

    /**
     * Passing attachToRoot false lets the parent supply layout params while RecyclerView attaches
     * the row itself.
     */
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.ts_item, parent, false)
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder?,
        RealPosition: Int,
        data: TkItem
    ) {
        // A holder of any other class is left unbound.
        if (viewHolder is ViewHolder) {
            viewHolder.tvOrderNum!!.text = "申请单号：${data.apply_num}"
            viewHolder.goodTitle!!.text = data.name
            viewHolder.tvGg!!.text = data.attr
            viewHolder.tvTsState!!.text = data.status_name
            // The placeholder shows until Glide finishes loading data.pic into the rounded image
            // view.
            Glide.with(mContext).load(data.pic)
                .placeholder(R.mipmap.ash_img)
                .into(viewHolder.imgPic!!)
            // Status is matched as a string, so any value other than "1" to "4", including null,
            // runs no branch and leaves whatever visibility and colours a recycled holder already
            // had.
            when (data.status) {
                "1" -> {
                    // Statuses "1" to "3" hide the price row and show only the total; they differ
                    // only in the state colour, color_FA2E22 for "1" and "3" and color_AAAAAA for
                    // "2".
                    viewHolder.linearPrice!!.visibility = View.GONE
                    viewHolder.tvTotalPrice!!.visibility = View.VISIBLE
                    viewHolder.tvTotalPrice!!.text = "${data.money}元"
                    viewHolder.tvPrice!!.setTextColor(mContext.resources.getColor(R.color.color_333333))
                    viewHolder.tvTsState!!.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
                    viewHolder.tvTwo!!.visibility = View.GONE
                }
                "2" -> {
                    viewHolder.linearPrice!!.visibility = View.GONE
                    viewHolder.tvTotalPrice!!.visibility = View.VISIBLE
                    viewHolder.tvTotalPrice!!.text = "${data.money}元"
                    viewHolder.tvPrice!!.setTextColor(mContext.resources.getColor(R.color.color_333333))
                    viewHolder.tvTsState!!.setTextColor(mContext.resources.getColor(R.color.color_AAAAAA))
                    viewHolder.tvTwo!!.visibility = View.GONE
                }
                "3" -> {
                    viewHolder.linearPrice!!.visibility = View.GONE
                    viewHolder.tvTotalPrice!!.visibility = View.VISIBLE
                    viewHolder.tvTotalPrice!!.text = "${data.money}元"
                    viewHolder.tvPrice!!.setTextColor(mContext.resources.getColor(R.color.color_333333))
                    viewHolder.tvTsState!!.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))
                    viewHolder.tvTwo!!.visibility = View.GONE
                }

                "4" -> {
                    // Status "4" shows both the price row, holding the tips text, and the total.
                    viewHolder.linearPrice!!.visibility = View.VISIBLE
                    viewHolder.tvTotalPrice!!.visibility = View.VISIBLE
                    viewHolder.tvPrice!!.setTextColor(mContext.resources.getColor(R.color.color_333333))
                    viewHolder.tvPrice!!.text = data.tips
                    // Statuses "1" to "4" set the total text, e.g. money 12.5 shows "12.5元".
                    viewHolder.tvTotalPrice!!.text = "${data.money}元"
                    viewHolder.tvTsState!!.setTextColor(mContext.resources.getColor(R.color.color_AAAAAA))
                    viewHolder.tvTwo!!.visibility = View.GONE
                }
            }

            // Runs after the status branch, so non-empty tips win over every status: for status
            // "2" with tips set, the row ends with linearPrice visible, tips in color_FA2E22 and
            // the total hidden.
            if (!data.tips.isNullOrEmpty()) {
                viewHolder.linearPrice!!.visibility = View.VISIBLE
                viewHolder.tvPrice!!.text = data.tips
                viewHolder.tvPrice!!.setTextColor(mContext.resources.getColor(R.color.color_FA2E22))

                viewHolder.tvTotalPrice!!.visibility = View.GONE
            }
            // Set last, so is_reapply alone decides tvTwo's visibility and the GONE from each
            // status branch never sticks.
            viewHolder.tvTwo!!.visibility = if (data.is_reapply) View.VISIBLE else View.GONE
            // Listeners are reassigned on every bind so a recycled row reports its current item
            // rather than one it showed earlier.
            viewHolder.tvTwo!!.setOnClickListener {
                setOnBtnClickListener(listener, 1, data)
            }
            viewHolder.tvThree!!.setOnClickListener {
                setOnBtnClickListener(listener, 2, data)
            }
        }
    }

    /**
     * The fields are typed nullable but filled by casts, so a missing view or one of another type
     * throws when the holder is built.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvOrderNum: TextView? = itemView.findViewById<View>(R.id.tvOrderNum) as TextView
        var tvTsState: TextView? = itemView.findViewById<View>(R.id.tvTsState) as TextView
        var goodTitle: TextView? = itemView.findViewById<View>(R.id.goodTitle) as TextView
        var tvGg: TextView? = itemView.findViewById<View>(R.id.tvGg) as TextView
        var tvPrice: TextView? = itemView.findViewById<View>(R.id.tvPrice) as TextView
        var tvTotalPrice: TextView? = itemView.findViewById<View>(R.id.tvTotalPrice) as TextView
        var tvTwo: TextView? = itemView.findViewById<View>(R.id.tvTwo) as TextView
        var tvThree: TextView? = itemView.findViewById<View>(R.id.tvThree) as TextView
        var linearPrice: LinearLayout? = itemView.findViewById<View>(R.id.linearPrice) as LinearLayout
        var imgPic: CustomRoundAngleImageView? =
            itemView.findViewById<View>(R.id.imgPic) as CustomRoundAngleImageView
    }

    /**
     * Skips the callback when listener is null.
     */
    private fun setOnBtnClickListener(
        listener: OnBtnClickListener?,
        type: Int,
        data: TkItem
    ) {
        if (listener != null) {
            listener.onDetailClick(type, data)
        }
    }
}
