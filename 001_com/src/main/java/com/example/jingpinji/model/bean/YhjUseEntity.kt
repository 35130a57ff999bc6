/*
 * Wraps a list of coupon records whose amounts, limits and times are all strings.
 */
package com.example.jingpinji.model.bean

class YhjUseEntity(
    val list: List<UseItem>
) {
    /**
     * Lacks toString, so records print as default class-and-hash text.
     */
    inner class UseItem(
        val id: String,
        val user_id: String,
        val coupon_id: String,
        val merchant_id: String,
        val type: String,
        val status: String,
        val name: String,
        val type_name: String,
        val money: String,
        val limit_money: String,
        val start_ts: String,
        val end_ts: String,
        val status_name: String,
        val merchant_name: String
    )
}
