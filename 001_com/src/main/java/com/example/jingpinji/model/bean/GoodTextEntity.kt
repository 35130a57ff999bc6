/*
 * Pairs one list of text items with the PageEntity passed in alongside it.
 */
package com.example.jingpinji.model.bean

class GoodTextEntity(
    var pageInfo: PageEntity,
    var list: List<GoodTextItem>
) {
    override fun toString(): String {
        return "GoodTextEntity(pageInfo=$pageInfo, list=$list)"
    }
}
