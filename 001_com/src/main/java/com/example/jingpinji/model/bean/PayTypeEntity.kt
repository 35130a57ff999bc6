package com.example.jingpinji.model.bean

//支付页-获取支付方式
class PayTypeEntity(
    var list: MutableList<PayTypeItem>,
    var total_money: String,
    var expire_ts: String,
    var out_order_id: String,
    var description: String
)
