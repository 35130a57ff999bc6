/*
 * Pairs a MsgItem with event and way strings, and toString embeds MsgItem's own toString.
 */
package com.example.jingpinji.model.bean

class MessageTsEntity(
    var data: MsgItem,
    var event: String,
    var way: String
) {
    override fun toString(): String {
        return "MessageTsEntity(data=$data, event='$event', way='$way')"
    }
}
