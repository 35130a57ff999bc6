/*
 * Holds a product summary: id, sale count, name, price and picture as strings, plus is_tag, status
 * and is_show as Ints.
 */
package com.example.jingpinji.model.bean

class HotGoodEntity(val goods_id: String,
                    val sale_count: String,
                    val name: String,
                    val price: String,
                    val pic:String,
                    val is_tag:Int,
                    val status:Int,
                    val is_show:Int) {

    /**
     * Labels the output HotGoodItem and leaves out status.
     */
    override fun toString(): String {
        return "HotGoodItem(goods_id='$goods_id', sale_count='$sale_count', name='$name', price='$price', pic='$pic', is_tag=$is_tag, is_show=$is_show)"
    }
}
