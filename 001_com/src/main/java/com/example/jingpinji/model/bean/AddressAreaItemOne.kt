/*
 * Top area level, holding AddressAreaItemTwo children in sub, empty by default.
 */
package com.example.jingpinji.model.bean

class AddressAreaItemOne(
    var id: String="",
    var name: String="",
    var sub: List<AddressAreaItemTwo> = arrayListOf()
)
