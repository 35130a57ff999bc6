/*
 * Reward-record model: a JlOrderEntity wraps a list of JlOrderItem rows, and each row stores every
 * order and reward field as a non-null String.
 */
package com.example.jingpinji.model.bean

/**
 * 奖励记录实体类
 */
class JlOrderEntity (var list:List<JlOrderItem>) {
    /**
     * As an inner class, each item keeps a reference to an enclosing JlOrderEntity, so it can only
     * be built from an existing instance.
     */
    inner class JlOrderItem(
        var id: String,
        var source: String,
        var order_sn: String,
        var user_id: String,
        var goods_pic: String,
        var goods_name: String,
        var order_money: String,
        var prize_money: String,
        var pay_ts: String,
        var status: String,
        var reason: String,
        var prize_ts: String,
        var source_name: String,
        var status_name: String
    )
}
