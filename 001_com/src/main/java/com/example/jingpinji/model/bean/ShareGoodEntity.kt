/*
 * Holds a good's share data: image lists, minimum price, sign, name and a nested detail record.
 */
package com.example.jingpinji.model.bean

class ShareGoodEntity (
     var goods_img:List<String>,
     var goods: GoodDetail,
     var min_price: String,
     var goods_sign: String,
     var goods_name: String,
     var goods_lunbo_urls: List<String>
){
    /**
     * Declared inner, so each GoodDetail can only be created from an enclosing ShareGoodEntity
     * instance.
     */
    inner class GoodDetail(
        var goods_type: String,
        var share_url: String,
        var max_amount: String,
        var sku_id: String,
        var status: Int,
        var is_del: Int,
        var sale_count: String,
        var goods_id: String,
        var chat_id: String,
        var tag_type: List<Int>,
        var name: String,
        var price: String


    )
}
