package com.example.jingpinji.model.bean

/**
 * is_tips is read through is_tips(): 0 means no unread messages, otherwise number holds the count.
 */
class TipsEntity(private var is_tips: Int, var number: Int) {
    fun is_tips(): Int = is_tips

    override fun toString(): String {
        return "TipsEntity(is_tips=$is_tips, number=$number)"
    }
}
