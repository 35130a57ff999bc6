/*
 * Holds four read-only ranking values as strings; toString prints all four for debugging.
 */
package com.example.jingpinji.model.bean

class MyBdEntity(val nickname:String, val head_icon:String, val rank:String, val score:String) {
    override fun toString(): String {
        return "MyBdEntity(nickname='$nickname', head_icon='$head_icon', rank='$rank', score='$score')"
    }
}
