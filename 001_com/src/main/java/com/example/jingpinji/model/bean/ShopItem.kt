/*
 * Holds one shop record as read-only constructor properties, mostly strings even for number-like
 * values such as score, sale, distance and coordinates, with a few Int flags and a Long creation
 * timestamp; the only behaviour is a toString that prints every property.
 */
package com.example.jingpinji.model.bean

/**
 * 店铺信息
 */
class ShopItem(
    val _id: String,
    val name: String,
    val type: String,
    val avatar_url: String,
    val score: String,//评分
    val sale: String,//销量
    val review_num: String,//评论数
    val vote_num: String,//	点赞数
    val is_auth: Int,//是否认证
    val sale_thq: String,
    val sold_thq: String,
    val parent_category: String,
    val category: String,
    val city: String,
    val area: String,
    val create_ts: Long,
    val id: String,
    val front_type: Int,
    val distance: String,
    val longitude: String,
    val latitude: String,
    val is_vote: Int,
    val store_bans: Int
) {
    /**
     * Wraps each String value in single quotes and leaves Int and Long values bare, so an empty
     * string prints as '' instead of vanishing.
     */
    override fun toString(): String {
        return "ShopItem(_id='$_id', name='$name', type='$type', avatar_url='$avatar_url', score='$score', sale='$sale', review_num='$review_num', vote_num='$vote_num', is_auth=$is_auth, sale_thq='$sale_thq', sold_thq='$sold_thq', parent_category='$parent_category', category='$category', city='$city', area='$area', create_ts=$create_ts, id='$id', front_type=$front_type, distance='$distance', longitude='$longitude', latitude='$latitude', is_vote=$is_vote, store_bans=$store_bans)"
    }


}
