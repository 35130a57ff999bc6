/*
 * Holds address entries and a Delivery; toString prints only the list.
 */
package com.example.jingpinji.model.bean

class MyAddressEntity (
    var list: List<MyAddressItem>,
    var delivery: Delivery
){
    override fun toString(): String {
        return "MyAddressEntity(list=${list})"
    }

}
