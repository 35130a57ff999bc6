/*
 * Holds a payment response's fields in one flat class, including overlapping ids such as appid and
 * app_id; every field except expend is a String.
 */
package com.example.jingpinji.model.bean

/**
 * All parameters are non-null with no defaults, so every value must be supplied when constructing
 * it.
 */
class PayResEntity(
    var order_id: String,
    var body: String,
    var subject: String,
    var out_trade_no: String,
    var trade_status: String,
    var user_id: String,
    var total_amount: String,
    var appid: String,
    var partnerid: String,
    var prepayid: String,
    var pack: String,
    var noncestr: String,
    var timestamp: String,
    var sign: String,
    var app_id: String,
    var created_time: String,
    var description: String,
    var expend: ExpendEntity,
    var id: String,
    var objects: String,
    var order_no: String,
    var party_order_id: String,
    var pay_amt: String,
    var pay_channel: String,
    var prod_mode: String,
    var query_url: String,
    var status: String
)
