/*
 * Holds one titled block of text and prints both fields.
 */
package com.example.jingpinji.model.bean

/**
 * Desc: 先知杀牌 玩法说明
 */
class XjSmEntity(var title: String, var content: String) {
    override fun toString(): String {
        return "XjSmEntity(title='$title', content='$content')"
    }
}
