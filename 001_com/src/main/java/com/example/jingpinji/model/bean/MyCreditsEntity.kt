/*
 * Pairs a mutable list of MyCreditsListItem rows with a tips string.
 */
package com.example.jingpinji.model.bean

class MyCreditsEntity(
    var list: List<MyCreditsListItem>,
    var tips: String
)
