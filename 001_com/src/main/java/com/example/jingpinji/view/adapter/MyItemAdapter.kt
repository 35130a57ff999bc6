/*
 * Shows menu entries, each with an icon, a label and an optional count badge, and reports taps to
 * an OnIconClickListener. onCreate inflates my_item_item into a ViewHolder, and onBind fills it
 * from the MyItemEntity and decides whether the badge appears. The listener and context are
 * assigned in the init block at the end of the class, which runs during construction, before any
 * binding.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.api.widget.DragPointView
import com.example.jingpinji.model.bean.MyItemEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MyItemAdapter(listener: OnIconClickListener,mContext:Context) : BaseRecyclerAdapter<MyItemEntity>() {
    var listener:OnIconClickListener
    var mContext:Context
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.my_item_item, parent, false)
        val holder:ViewHolder = ViewHolder(inflate)
        return holder
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: MyItemEntity) {

        if (viewHolder is ViewHolder){
            viewHolder.imgIcon!!.setImageResource(data.icon)
            viewHolder.tvCon!!.text = data.content
            viewHolder.relative!!.setOnClickListener {
                setOnIconClickListener(listener,data)
            }
            // && binds tighter than ||, so the badge is hidden when the position is outside 0..3
            // or num is "0"; only the first four rows can show it. INVISIBLE keeps the badge's
            // space in the layout.
            if ((RealPosition != 0) && (RealPosition != 1) &&(RealPosition != 2) && (RealPosition != 3) || data.num == "0"){
                viewHolder.sealNum?.visibility = View.INVISIBLE
            }else{
                // num must parse as an integer here or toInt throws; counts above 99 are capped,
                // so "150" shows "99" while "42" shows unchanged.
                if (data.num.toInt() > 99){
                    viewHolder.sealNum?.text ="99"
                }else{
                    viewHolder.sealNum?.text = data.num
                }
                viewHolder.sealNum?.visibility = View.VISIBLE
            }
        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var imgIcon : ImageView? =  itemView.findViewById(R.id.img_icon)
        var tvCon : TextView? =  itemView.findViewById(R.id.tv_con)
        var sealNum : DragPointView? =  itemView.findViewById(R.id.seal_num)
        var relative : RelativeLayout? =  itemView.findViewById(R.id.relative)

    }
    /**
     * Operate receives the item that was bound when the click listener was set.
     */
    private fun setOnIconClickListener(listener: OnIconClickListener?,data:MyItemEntity) {
        if (listener != null) {
            listener.Operate(data)
        }
    }
    interface OnIconClickListener{
        fun Operate(data:MyItemEntity)
    }
    init {
        this.listener = listener
        this.mContext = mContext
    }
}
