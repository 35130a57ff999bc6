/*
 * Supplies RecyclerView rows for MyKjEntity.KjItem items through BaseRecyclerAdapter, inflating
 * R.layout.adapter_line for each holder; binding currently sets nothing on the row.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyKjEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class StoreMainCarAdapter(mContext: Context) : BaseRecyclerAdapter<MyKjEntity.KjItem>() {
    /**
     * Kept so that onCreate can build its LayoutInflater from this context.
     */
    var mContext = mContext
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing parent with attachToRoot false resolves the layout params against the
        // RecyclerView but leaves adding the view to the RecyclerView.
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_line, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: MyKjEntity.KjItem
    ) {
        if (viewHolder is ViewHolder) {

        }
    }

    inner class ViewHolder(itemView: View) : Holder(itemView) {

    }
}
