/*
 * Shows one row per category, each with a clickable title and a nested three-column grid of its
 * sub-categories. Title clicks go straight to itemBigTypeCallBack. Clicks inside the grid reach
 * itemThreeClickCallBack along with the row's name, so the caller learns which parent category
 * they came from.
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
import com.example.jingpinji.model.bean.GoodsTypeBN
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class ThreeTypeAdapter(var mContext: Context,val itemThreeClickCallBack : (data : GoodsTypeBN.GoodsTypeSub, pos : Int, bigTypeName : String ) -> Unit,
                                                       val itemBigTypeCallBack : (data : GoodsTypeBN.GoodsTypeSub) -> Unit) : BaseRecyclerAdapter<GoodsTypeBN.GoodsTypeSub>() {


    override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_typethree,parent,false))
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder, RealPosition: Int, data: GoodsTypeBN.GoodsTypeSub) {
        if (viewHolder is ViewHolder){

            viewHolder.type!!.text = data.name
            viewHolder.type!!.setOnClickListener {
                itemBigTypeCallBack.invoke(data)
            }
            // Every bind creates a fresh nested adapter and grid layout manager, so a recycled row
            // never keeps the previous category's children.
            val fourTypeAdapter = FourTypeAdapter(mContext) { threeData, threePos ->
                itemThreeClickCallBack.invoke(threeData, threePos, data.name)
            }
            viewHolder.recycler!!.adapter = fourTypeAdapter
            // The cast requires data.sub to be a non-null ArrayList at runtime; any other list
            // type, or null, makes the cast throw.
            fourTypeAdapter.setDatas(data.sub as ArrayList<GoodsTypeBN.GoodsTypeSub>)
            viewHolder.recycler!!.layoutManager = GridLayoutManager(mContext,3)


        }
    }


    inner class ViewHolder(itemView: View) : Holder(itemView) {
        var type : TextView? = itemView.findViewById(R.id.type)
        var recycler : RecyclerView? = itemView.findViewById(R.id.recycler)

    }

}
