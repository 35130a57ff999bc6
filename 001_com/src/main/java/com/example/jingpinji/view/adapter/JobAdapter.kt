/*
 * Lists JobEntity items as plain text rows: onCreate inflates adapter_job into a ViewHolder
 * holding one TextView, and onBind writes each entity's name into it.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.JobEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class JobAdapter(//定义上下文对象引用
    var mContext: Context
) :
    BaseRecyclerAdapter<JobEntity>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_job, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: JobEntity) {
        if(viewHolder is ViewHolder){
            // Only the name is shown; the !! throws if adapter_job has no tvJob view.
            viewHolder.tvJob!!.setText(data.name)
        }
    }

    /**
     * tvJob is found once per holder and reused across recycled binds.
     */
    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter<JobEntity>.Holder(itemView) {
        var tvJob: TextView? = null

        init {
            tvJob = itemView.findViewById(R.id.tvJob)
        }
    }
}
