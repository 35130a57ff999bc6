/*
 * Pairs an Int total with a list of Item entries.
 */
package com.example.jingpinji.model.bean

class KWKDEntity(var total: Int, var list: List<Item>) {

    override fun toString(): String {
        return "KWKDEntity(total=$total, list=$list)"
    }
}
