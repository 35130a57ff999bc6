/*
 * Holds a list of deal entries, each carrying prices, shop details and links as plain strings.
 */
package com.example.jingpinji.model.bean

class MtDdEntity (
    var list: List<MtDdItem>
){
    /**
     * Being inner, each item can only be built through an existing MtDdEntity instance.
     */
    inner class MtDdItem (
        var deal_title: String,
        var deal_pic: String,
        var deal_market_price: String,
        var deal_real_price: String,
        var deal_final_price: String,
        var deal_type: String,
        var shop_id: String,
        var shop_name: String,
        var distance: String,
        var mini_url: String,
        var shop_power: String,
        var shop_icon: String,
        var coupon_discount: String,
        var schema: String,
        var coupon_url: String
    )
}
