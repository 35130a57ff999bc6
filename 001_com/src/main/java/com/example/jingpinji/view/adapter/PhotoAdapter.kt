/*
 * Shows a list of picture strings, with a trailing placeholder entry turned into an add button.
 * getItemViewType gives view type 4 to that placeholder and 5 to every other entry. onCreate
 * inflates the add layout or the photo layout to match. onBind loads photos with Glide and sends
 * delete taps to OnPicDelClickListener. For the add button, it shows or hides the button by
 * comparing the inherited datas size with maxNum. The adapter never removes entries itself; the
 * listener must change the data.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class PhotoAdapter(var maxNum:Int,var mContext: Context,var listener:OnPicDelClickListener): BaseRecyclerAdapter<String>() {

    override fun getItemViewType(position: Int): Int {
        // The last entry is the "select picture" placeholder used as the add button
        if (position == datas!!.size -1 && datas!!.contains("选择图片")){
            return 4
        }
        return 5
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These numbers must match the 4 and 5 returned by getItemViewType, or the add row gets
        // the photo layout.
        if (viewType == 4){
            val view = LayoutInflater.from(mContext).inflate(R.layout.photo_add_img,parent,false)
            return SelectViewHolder(view)
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.photo_select,parent,false)
        return ViewHolder(view)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: String
    ) {
        if (viewHolder is ViewHolder){
            viewHolder.ivImg?.let {
                Glide.with(mContext).load(data).placeholder(R.mipmap.ash_img).into(it)
            }
            viewHolder.imgPicDel.setOnClickListener {
                // The listener gets the position and string from this row's most recent bind,
                // captured when the click listener was set.
                setOnPicDelClickListener(RealPosition,data)
            }

        }else if (viewHolder is SelectViewHolder){
            // datas.size includes the placeholder. With maxNum 3, three photos plus the
            // placeholder give size 4, so 3 < 4 hides the button. Two photos give size 3, so it
            // stays visible.
            if (maxNum < datas!!.size){
                viewHolder.llSelectImg!!.visibility = View.GONE
            }else{
                viewHolder.llSelectImg!!.visibility = View.VISIBLE
            }
        }
    }
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 10dp at density 2.0 gives 20.5, which becomes 20.
        return (dpValue * scale + 0.5f).toInt()
    }
    private fun setOnPicDelClickListener(position: Int,data:String){
        listener?.let { it.onDel(position,data) }
    }
    interface OnPicDelClickListener{
        fun onDel(position: Int,data:String)
    }

    inner class ViewHolder(itemView:View):Holder(itemView){
        var ivImg: ImageView = itemView.findViewById(R.id.iv_Img)
        var imgPicDel: ImageView = itemView.findViewById(R.id.img_del)
    }
    inner class SelectViewHolder(itemView:View):Holder(itemView){
        /**
         * The layout must hold ll_SelectImg as a LinearLayout, or the cast throws while the holder
         * is built.
         */
        var llSelectImg: LinearLayout? = itemView.findViewById<View>(R.id.ll_SelectImg) as LinearLayout
    }

}
