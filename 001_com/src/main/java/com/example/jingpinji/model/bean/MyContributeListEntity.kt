/*
 * Pairs a mutable list of MyContributeListItem rows with a tips string.
 */
package com.example.jingpinji.model.bean

class MyContributeListEntity(
    var list: List<MyContributeListItem>, var tips: String
)
