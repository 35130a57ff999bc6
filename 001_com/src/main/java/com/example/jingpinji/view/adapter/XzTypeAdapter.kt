/*
 * Binds a list of XzListEntity entries as selectable type labels, each cell sized to a quarter of
 * the screen width minus a margin. onCreate inflates adapter_xztype into the inner ViewHolder, and
 * onBind, reached through BaseRecyclerAdapter, sets the width, the label and the selected or
 * unselected look from each entry's isSel flag. Taps on the label go to typeClick, so selection
 * state lives in the data and the caller changes it.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.XzListEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * typeClick receives the tapped holder, this adapter and RealPosition. Nothing here changes isSel,
 * so a tap only shows as selected after the entries are updated and rebound.
 */
class XzTypeAdapter(var mContext: Context, val typeClick: (ViewHolder, XzTypeAdapter, Int) -> Unit) :
    BaseRecyclerAdapter<XzListEntity>() {


    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var tvTypeName = itemView.findViewById<TextView>(R.id.tvTypeName)
        var relaXzType = itemView.findViewById<RelativeLayout>(R.id.relaXzType)
    }

    override fun onCreate(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_xztype, parent, false)
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: XzListEntity,
    ) {
        if (viewHolder is ViewHolder) {
            // The cast needs relaXzType's parent in adapter_xztype to be a RelativeLayout, or it
            // throws ClassCastException.
            var layoutParam = viewHolder.relaXzType.layoutParams as RelativeLayout.LayoutParams
            // Four items per row; 720px wide screens get a smaller margin
            if (ScreenUtils.getScreenWidth() == 720) {
                // Example: a 720px screen gives (720 - 120) / 4 = 150px. A 1080px screen takes the
                // other branch, (1080 - 180) / 4 = 225px. Integer division drops any remainder.
                layoutParam.width = (ScreenUtils.getScreenWidth() - 120)/4
            } else {
                layoutParam.width = (ScreenUtils.getScreenWidth() - 180)/4
            }

            viewHolder.relaXzType.layoutParams = layoutParam
            viewHolder.tvTypeName.text = data.label
            viewHolder.tvTypeName.setOnClickListener { typeClick(viewHolder, this, RealPosition) }
            viewHolder.tvTypeName.setBackgroundResource(
                if (data.isSel)
                    R.drawable.xztypesel_shaper
                else
                    R.drawable.xznol_shaper
            )
            viewHolder.tvTypeName.setTextColor(
                if (data.isSel)
                    mContext.resources.getColor(R.color.white)
                else
                    mContext.resources.getColor(R.color.white_50)
            )

        }
    }
}
