/*
 * Holds a list of chat items, each storing its sender, message, date and flags as plain strings.
 */
package com.example.jingpinji.model.bean

class ChatEntity(var list: List<ChatItem>) {

    class ChatItem(var head_img: String, var send_user: String, var last_msg: String,
                   var date: String,var is_tip: String,var is_kefu: String,var uid:String,
                   var is_support: String,var support_name: String)
}
