/*
 * Third area level, whose sub holds AddressAreaItemFour entries; no defaults.
 */
package com.example.jingpinji.model.bean

class AddressAreaItemThress(
    var id: String,
    var name: String,
    var sub: List<AddressAreaItemFour>
)
