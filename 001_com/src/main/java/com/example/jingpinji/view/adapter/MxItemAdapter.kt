/*
 * Displays a list of image URL strings, one rounded image per row. onCreate inflates
 * adapter_mxitem into the inner ViewHolder, which looks up imgPic. onBind loads the string for
 * that position into it with Glide, using no placeholder.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MxItemAdapter : BaseRecyclerAdapter<String>{
    var mContext: Context
    constructor(mContext: Context){
        this.mContext = mContext
    }
    override fun onCreate(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var view: View = LayoutInflater.from(mContext).inflate(R.layout.adapter_mxitem, parent, false)
        var holder: ViewHolder = ViewHolder(view)
        return holder
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: String) {

        // Holders of any other type are ignored. The !! below throws if the layout has no view
        // with the id imgPic.
        if (viewHolder is ViewHolder) {
            viewHolder.imgPic.let {
                Glide.with(mContext).load(data).into(
                    it!!
                );
            }
        }
    }


    inner class ViewHolder : BaseRecyclerAdapter<String>.Holder{

        var  imgPic: CustomRoundAngleImageView? = null

        constructor(rootView: View) : super(rootView) {

            imgPic=rootView.findViewById(R.id.imgPic)
        }

    }


}
