/*
 * Second area level, holding AddressAreaItemThress children in sub, empty by default.
 */
package com.example.jingpinji.model.bean

class AddressAreaItemTwo(
    var id: String="",
    var name: String="",
    var sub: List<AddressAreaItemThress> = arrayListOf()
)
