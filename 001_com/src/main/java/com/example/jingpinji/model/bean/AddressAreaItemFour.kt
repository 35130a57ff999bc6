package com.example.jingpinji.model.bean

/**
 * Fourth level of the area tree, the last: no sub.
 */
class AddressAreaItemFour(
    var id: String = "",
    var name: String = ""
)
