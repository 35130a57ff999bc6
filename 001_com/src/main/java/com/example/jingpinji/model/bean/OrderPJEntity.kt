/*
 * Wraps a page of CarPjItem records together with its PageInfo; the paging counts and the review
 * flag are kept as Strings, so callers must parse them.
 */
package com.example.jingpinji.model.bean

class OrderPJEntity(var list: List<CarPjItem>, var pageinfo: PageInfo) {
    class PageInfo(
        var pageinfo: String,
        var total: String,
        var page: String,
        var count: String
    )

    class CarPjItem(
        var goods_name: String,
        var goods_pic: String,
        var sku_name: String,
        var out_order_id: String,
        var sku_id: String,
        // Compiles to is_review() / set_review()
        var is_review: String
    )
}
