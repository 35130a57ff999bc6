/*
 * Shows each suggestion string in a row and draws the first occurrence of searchKey in red. Every
 * piece of the text passes through htmlEncode before it is joined into the markup given to
 * Html.fromHtml, so characters in the data or the key are not read as tags. searchKey is read at
 * bind time, so it must be set before rows are bound.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class SearchSyAdapter (var mContext: Context) : BaseRecyclerAdapter<String>() {
    var searchKey = ""
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.adapter_searchsy, parent, false);
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: String) {
        if (viewHolder is SearchSyAdapter.ViewHolder) {
            // When data does not contain the key, this bind does not set the row's text.
            if (data.contains(searchKey)) {
                // The "!" prefix shows whether the key sits at the very start of the text
                val str = "!$data"
                // With limit 2, the split stops after the first match, so list[1] keeps any later
                // matches unhighlighted. For "app app" with key "app", the row shows a red "app"
                // followed by " app".
                val list = str.split(searchKey, limit = 2)
                if (list.size==1) {
                    viewHolder.tvSyName!!.text = Html.fromHtml(TextUtils.htmlEncode(data.split(searchKey)[0]) + "<font color=#FF4444>" + TextUtils.htmlEncode(searchKey) + "</font>")
                }else{
                    // For "red apple" with key "app", str is "!red apple" and list is ["!red ",
                    // "le"], so this test fails and the else branch shows "red ", a red "app",
                    // then "le".
                    if (list[0] == "!") {
                        viewHolder.tvSyName!!.text =
                            Html.fromHtml("<font color=#FF4444>" + TextUtils.htmlEncode(searchKey) + "</font>" + TextUtils.htmlEncode(list[1]))
                    } else {
                        // Otherwise the row shows the text before the first match, the key in red,
                        // then the rest of the text.
                        viewHolder.tvSyName!!.text =
                            Html.fromHtml(TextUtils.htmlEncode(data.split(searchKey)[0]) + "<font color=#FF4444>" + TextUtils.htmlEncode(searchKey) + "</font>" + TextUtils.htmlEncode(list[1]))
                    }
                }
            }
        }

    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<String>.Holder(itemView) {
        var tvSyName: TextView? = itemView.findViewById(R.id.tvSyName)
    }
}
