/*
 * Describes one store's entry: total price, image list, manjian, name, and coupon text and amount,
 * all strings except the image list.
 */
package com.example.jingpinji.model.bean

class DisLogEntity(var store_total_price:String,var img_list:List<String>,var manjian:String,var store_name:String,
                   var store_coupon_text:String,var store_coupon_money:String) {
    /**
     * Prints all six fields, quoting the strings; img_list appears in the list's own toString
     * form.
     */
    override fun toString(): String {
        return "DisLogEntity(store_total_price='$store_total_price', img_list=$img_list, manjian='$manjian', store_name='$store_name', store_coupon_text='$store_coupon_text', store_coupon_money='$store_coupon_money')"
    }


}
