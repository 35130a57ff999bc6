/*
 * Pages lists of XzTwoItem, and each page shows its whole list as a three-column grid through a
 * nested VPXZItemAdapter. A tap on any grid cell goes from the nested adapter straight up to
 * callBack.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.XzListEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class VPXZAdapter(var mContext:Context,val callBack:(XzListEntity.XzTwoItem)->Unit):BaseRecyclerAdapter<List<XzListEntity.XzTwoItem>>() {
    override fun onCreate(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.adapter_xzvp,
                viewGroup,
                false
            )
        )
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder,
        RealPosition: Int,
        data: List<XzListEntity.XzTwoItem>
    ) {
        if (viewHolder is ViewHolder) {
            viewHolder.recyclerVp!!.layoutManager=GridLayoutManager(mContext,3)
           // A fresh nested adapter and grid layout manager are made on every bind, so a recycled
           // page never keeps the previous page's items.
           var adapter=VPXZItemAdapter(mContext){
               callBack.invoke(it)
           }
            viewHolder.recyclerVp!!.adapter=adapter
            // The cast needs the page list to be an ArrayList at runtime, otherwise it throws
            // ClassCastException.
            adapter.setDatas(data as ArrayList<XzListEntity.XzTwoItem>)
        }
    }
    inner class ViewHolder(view: View):Holder(view){
        var recyclerVp : RecyclerView?=null
        init {
            recyclerVp=view.findViewById(R.id.recyclerVp)
        }
    }
}
