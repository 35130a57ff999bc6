package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.example.jingpinji.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * Review tags for a TagFlowLayout: one text tag per word; the tag's look follows the checked
 * state of its frame.
 */
class FlowTagAdapter(var mContext: Context, datas: ArrayList<String>) : TagAdapter<String>(datas) {
    override fun getView(parent: FlowLayout, position: Int, t: String): View {
        val tv = LayoutInflater.from(mContext).inflate(R.layout.adapter_flow_tag, parent, false) as TextView
        tv.text = t
        return tv
    }
}
