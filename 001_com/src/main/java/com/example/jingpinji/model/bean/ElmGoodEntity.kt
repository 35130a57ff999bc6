/*
 * Holds a list of goods entries, each with coupon, price and mini-program link fields kept as
 * plain strings.
 */
package com.example.jingpinji.model.bean

class ElmGoodEntity(val list: List<ElmItem>) {
    inner class ElmItem(val user_type: Int, val has_coupon: Boolean, val coupon_discount: String, val valid_info: String,
                        val rest_time: String, val goods_sign: String, val goods_name: String, val wx_appid: String,
                        val wx_path: String, val price: String, val goods_url: String, val min_price: String)
}
