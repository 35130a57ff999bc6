/*
 * Binds a ranked list to rows. The first three positions each show their own icon image; later
 * positions hide the icon and show a one-based rank number instead. Each row also loads the avatar
 * from head_icon through Glide with a fallback image, shows a shortened and partly masked
 * nickname, and shows amount followed by a medal suffix. onCreate inflates adapter_bdxz and wraps
 * it in ViewHolder, and onBind then fills that holder's fields.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.XzPhEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.widget.PrettyImageView

class BdXzAdapter(var mContext: Context, ) : BaseRecyclerAdapter<XzPhEntity.XzPhItem>() {

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.adapter_bdxz, parent, false)
        return ViewHolder(view)
    }


    override fun onBind(holder: RecyclerView.ViewHolder, RealPosition: Int, data: XzPhEntity.XzPhItem) {
        // A holder of any other type is left untouched.
        val holder = holder as? ViewHolder ?: return
        // Every branch sets all three visibilities because holders are recycled; a row that once
        // showed rank 5 must not keep its number when it is rebound to position 0.
        when (RealPosition) {
            0 -> {
                holder.view!!.visibility =View.GONE
                holder.imgPwIcon!!.visibility=View.VISIBLE
                holder.tvIsYSbFour!!.visibility =View.GONE
                holder.imgPwIcon!!.setImageResource(R.mipmap.pdoneicon)
            }
            1 -> {
                holder.view!!.visibility =View.VISIBLE
                holder.imgPwIcon!!.visibility=View.VISIBLE
                holder.tvIsYSbFour!!.visibility =View.GONE
                holder.imgPwIcon!!.setImageResource(R.mipmap.pdtwoicon)
            }
            2 -> {
                holder.view!!.visibility =View.VISIBLE
                holder.imgPwIcon!!.visibility=View.VISIBLE
                holder.tvIsYSbFour!!.visibility =View.GONE
                holder.imgPwIcon!!.setImageResource(R.mipmap.pdthreeicon)
            }
            else -> {
                holder.view!!.visibility =View.VISIBLE
                // INVISIBLE keeps the icon's space, unlike GONE, so the row's layout does not
                // shift when the number is shown instead.
                holder.imgPwIcon!!.visibility=View.INVISIBLE
                holder.tvIsYSbFour!!.visibility =View.VISIBLE
                // Position 3 shows "4" and position 9 shows "10".
                holder.tvIsYSbFour!!.text=(RealPosition+1).toString() //排名
            }
        }
        Glide.with(mContext).load(data.head_icon).placeholder(R.mipmap.mo_tou).into(holder.img_my_head!!)
        // A null or empty nickname shows an empty string.
        holder.tvOwnName!!.text= if (data.nickname!=null && data.nickname!!.isNotEmpty()) {
            // Names over six characters keep their first six plus "...", so "abcdefgh" becomes
            // "abcdef...". Names of up to six have their last character replaced by "*", so "Tom"
            // shows "To*" and a one-character name shows only "*".
            if (data.nickname!!.length > 6) {
                data.nickname!!.substring(0, 6) + "..."
            } else {
                data.nickname!!.substring(0, data.nickname!!.length - 1) + "*"
            }
        } else {
            ""
        }
        // amount is joined to the suffix as text, so an amount of 12 shows "12枚勋章".
        holder.tvGxz!!.setText(data.amount+"枚勋章")
    }

    /**
     * Looks up each child view once per inflated row so onBind does not repeat findViewById; the
     * fields are nullable, but onBind dereferences them all with !!.
     */
    inner class ViewHolder : BaseRecyclerAdapter<XzPhEntity.XzPhItem>.Holder {
        var imgPwIcon: ImageView? = null
        var tvOwnName: TextView? = null
        var tvGxz: TextView? = null
        var view: View? = null
        var tvIsYSbFour: TextView? = null
        var img_my_head: PrettyImageView? = null

        constructor(itemView: View) : super(itemView) {
            imgPwIcon = itemView.findViewById(R.id.imgPwIcon)
            tvOwnName = itemView.findViewById(R.id.tvOwnName)
            tvGxz = itemView.findViewById(R.id.tvGxz)
            view = itemView.findViewById(R.id.view)
            tvIsYSbFour = itemView.findViewById(R.id.tvIsYSbFour)
            img_my_head = itemView.findViewById(R.id.img_my_head)
        }
    }
}
