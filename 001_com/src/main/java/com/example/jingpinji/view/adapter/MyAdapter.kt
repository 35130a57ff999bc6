/*
 * Displays MyEntity sections, each with a title and a nested grid of MyItemEntity icons. For every
 * bound section, onBind creates a fresh MyItemAdapter, passes itself in as that adapter's
 * OnIconClickListener, and fills it with the section's list. When a nested icon is tapped, Operate
 * receives the item and passes it straight to the OnMyItemClickListener given to the constructor.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.MyEntity
import com.example.jingpinji.model.bean.MyItemEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class MyAdapter : BaseRecyclerAdapter<MyEntity>, MyItemAdapter.OnIconClickListener {

    var mContext: Context
    var mListener: OnMyItemClickListener

    constructor(mListener: OnMyItemClickListener, mContext: Context) {
        this.mListener = mListener
        this.mContext = mContext
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.my_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: MyEntity) {
        if (viewHolder is ViewHolder) {
            viewHolder.tv_title?.text = data.title
            // A new child adapter is created on every bind, so recycled rows never keep the
            // previous section's items.
            val adapter = MyItemAdapter(this, mContext)
            // two or three entries fill one row; otherwise use four columns
            viewHolder.ref_recyclerivew!!.layoutManager = GridLayoutManager(
                mContext,
                if (data.list.size <=3 && data.list.size >=2) data.list.size else 4
            )
            viewHolder.ref_recyclerivew!!.adapter = adapter
            // The section's list must be an ArrayList at runtime, otherwise this cast throws.
            adapter.setDatas(data.list as ArrayList<MyItemEntity>)
        }
    }

    /**
     * Called through MyItemAdapter.OnIconClickListener and relays the tapped icon to mListener.
     */
    override fun Operate(data: MyItemEntity) {
        setOnMyItemClickListener(mListener, data)
    }


    interface OnMyItemClickListener {


        fun onItemWork(data: MyItemEntity)

    }

    /**
     * This does not register anything; it calls listener.onItemWork at once with the given item.
     */
    fun setOnMyItemClickListener(
        listener: OnMyItemClickListener,
        data: MyItemEntity
    ) {
        listener.onItemWork(data)
    }


    inner class ViewHolder : BaseRecyclerAdapter<MyEntity>.Holder {


        var tv_title: TextView? = null
        var ref_recyclerivew: RecyclerView? = null


        constructor(rootView: View) : super(rootView) {


            // The ids come from library R classes. my_item must contain views with these ids, or
            // the fields stay null and the !! calls in onBind throw.
            tv_title = rootView.findViewById(cn.jl.ad.sdk.R.id.tv_title)
            ref_recyclerivew = rootView.findViewById(com.sylaren.baseui.R.id.ref_recyclerivew)


        }

    }


}
