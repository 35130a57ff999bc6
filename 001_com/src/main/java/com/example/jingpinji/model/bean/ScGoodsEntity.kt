/*
 * Wraps the favorites list, where each ScGoodsItem carries goods data plus display and selection
 * flags stored as Int.
 */
package com.example.jingpinji.model.bean

import com.google.gson.annotations.SerializedName

//获取收藏列表
class ScGoodsEntity(
    var list: MutableList<ScGoodsItem>
) {

    override fun toString(): String {
        return "ScGoodsEntity(list=$list)"
    }

    /**
     * Gson's SerializedName reads the JSON key select into isSelect, while the other properties
     * keep their own names.
     */
    class ScGoodsItem(
        var goods_id: String,
        var pic: String,
        var price: String,
        var status: String,
        var status_name: String,
        var minus_price: String,
        var isShowCheck: Int,  //自定义,判断是否显示选择图标
        var is_show: Int,
        @SerializedName("select") var isSelect: Int,
        var name: String
    ) {
        override fun toString(): String {
            return "ScGoodsItem(goods_id='$goods_id', pic='$pic', price='$price', status='$status', status_name='$status_name', isShowCheck=$isShowCheck, is_show=$is_show, select=$isSelect, name='$name')"
        }
    }
}
