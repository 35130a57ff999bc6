/*
 * Pairs two strings, num and info; toString shows both quoted.
 */
package com.example.jingpinji.model.bean

class HzInEntity(var num: String, var info: String) {
    override fun toString(): String {
        return "HzInEntity(num='$num', info='$info')"
    }
}
