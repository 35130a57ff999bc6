/*
 * Same fields as MessageItem, except id is a String and create_ts a Long, plus an attached
 * OrderInfoItem.
 */
package com.example.jingpinji.model.bean

class MsgListItem(
    var message_id: String,
    var id: String,
    var type: Int,
    var create_ts: Long,
    var content: String,
    var url: String,
    var is_read: Int,
    var order_info: OrderInfoItem,
)
