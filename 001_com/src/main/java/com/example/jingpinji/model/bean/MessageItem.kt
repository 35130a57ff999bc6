/*
 * Plain mutable holder for one message: identifiers, type, timestamp text, content, read flag and
 * URL.
 */
package com.example.jingpinji.model.bean

class MessageItem(
    var message_id: String,
    var id: Int,
    var type: Int,
    var create_ts: String,
    var content: String,
    var is_read: Int,
    var url: String
)
