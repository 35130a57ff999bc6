/*
 * Pairs a named entry with an icon and num text to a single MessageItem.
 */
package com.example.jingpinji.model.bean

class MsgHomeEntity(
    var id: Int,
    var name: String,
    var icon: String,
    var num: String,
    var message: MessageItem
)
