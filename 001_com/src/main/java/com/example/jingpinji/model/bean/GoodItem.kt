/*
 * Describes one listed good with its merchant info, display flags, several tag lists, and sale and
 * discount text.
 */
package com.example.jingpinji.model.bean

class GoodItem(var name: String, var pic: String, var price: String, var goods_id: String, var merchant_info: MerchantInfo,
               var is_show: Int, var is_tag: Int, var tag_img: List<String>, var tag_tips: List<String>,
               var tag_discount: List<String>, var tag_click: List<String>, var rush: Int,
               var sale_count: String, var desc_sale_count: String, var desc_discount: String,
               var exchange_money: String) {
    /**
     * The printed form covers only name, pic, price and sale_count and leaves out every other
     * field.
     */
    override fun toString(): String {
        return "GoodItem(name='$name', pic='$pic', price='$price', sale_count='$sale_count')"
    }

    class MerchantInfo(var merchant_name: String, var merchant_id: String)

}
