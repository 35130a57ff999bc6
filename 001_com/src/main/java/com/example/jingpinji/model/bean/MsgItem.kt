/*
 * Holds type and url strings; MessageTsEntity's toString embeds this toString output.
 */
package com.example.jingpinji.model.bean

class MsgItem(
    var type: String,
    var url: String,
) {
    override fun toString(): String {
        return "MsgItem(type='$type', url='$url')"
    }
}
