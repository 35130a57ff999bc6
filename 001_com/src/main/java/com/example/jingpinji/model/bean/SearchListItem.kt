/*
 * Holds one search result row as mutable properties, with a nested seller record; both classes
 * print every field through toString, so logged items show all their values.
 */
package com.example.jingpinji.model.bean

class SearchListItem(
    var name:String,
    var sale_count:String,
    var price:String,
    var is_show:Int,
    var merchant_info:MerchantInfo,
    var goods_id:String,
    var rush:Int,
    var is_tag:Int,
    var tag_img:List<String>,
    var tag_tips:List<String>,
    var tag_discount:List<String>,
    var tag_click:List<String>,
    var desc_sale_count:String,
    var desc_discount:String,
    var pic:String
) {
    /**
     * Seller name and id, both kept as strings and embedded in the item's toString output.
     */
    class MerchantInfo(
        var merchant_name: String,
        var merchant_id: String
    ){
        override fun toString(): String {
            return "MerchantInfo(merchant_name='$merchant_name', merchant_id='$merchant_id')"
        }
    }

    /**
     * Each list is printed through its own toString, so tag lists appear in square brackets.
     */
    override fun toString(): String {
        return "SearchListItem(name='$name', sale_count='$sale_count', price='$price', is_show=$is_show, merchant_info=$merchant_info, goods_id='$goods_id', rush=$rush, is_tag=$is_tag, tag_img=$tag_img, tag_tips=$tag_tips, tag_discount=$tag_discount, tag_click=$tag_click, desc_sale_count='$desc_sale_count', desc_discount='$desc_discount', pic='$pic')"
    }
}
