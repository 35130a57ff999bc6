/*
 * Wraps a store's review list, where each StorePhItem is an inner class and needs an enclosing
 * StorePhEntity to exist.
 */
package com.example.jingpinji.model.bean

/**
 * All review fields are strings, including score, star, number and create_ts, so any numeric use
 * needs parsing.
 */
class StorePhEntity(
    var list: List<StorePhItem>
) {

    //店铺详情评论
    inner class StorePhItem(
        var merchant_id: String,//店铺id
        var score: String,//总评论分数
        var merchant_id_no: String,//店铺的编号
        var name: String,//评论者的名称
        var logo: String,//评论者的头像
        var star: String,//后台的星星
        var number: String,//评论者购买商品的数量
        var create_ts: String//评论的时间
    ) {
        override fun toString(): String {
            return "StorePhItem(merchant_id='$merchant_id', score='$score', merchant_id_no='$merchant_id_no', name='$name', logo='$logo', star='$star', number='$number', create_ts='$create_ts')"
        }
    }
}
