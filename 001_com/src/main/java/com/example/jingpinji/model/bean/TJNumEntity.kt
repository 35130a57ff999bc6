/*
 * Wraps a list of TJNumItem title and count pairs.
 */
package com.example.jingpinji.model.bean

class TJNumEntity(
    val list: List<TJNumItem>
) {
    /**
     * Uses the list's own toString, which calls each item's.
     */
    override fun toString(): String {
        return "TJNumEntity(list=$list)"
    }
}
