/*
 * Holds one ordered good's image, order number, name, SKU, quantity, payment time and price, all
 * as mutable strings.
 */
package com.example.jingpinji.model.bean

class GoodEntity(var image: String, var order_no: String, var goods_name: String, var sku_name: String,
                 var num: String, var pay_ts: String, var price: String) {
    override fun toString(): String {
        return "GoodEntity(image='$image', order_no='$order_no', goods_name='$goods_name', sku_name='$sku_name', num='$num', pay_ts='$pay_ts', price='$price')"
    }
}
