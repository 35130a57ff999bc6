/*
 * Holds one saved address as strings, each defaulting to empty so an instance can be built with no
 * arguments; is_set stays private and is read through is_set() and written through set_set().
 */
package com.example.jingpinji.model.bean

class AddressInfoEntity(
   var id: String = "",
   var name: String = "",
    var user_id: String = "",
    var consignee: String = "",
    var mobile: String = "",
    var country: String = "",
    var province_id: String = "",
    var city_id: String = "",
    var area_id: String = "",
    var town_id: String = "",
    var address_name: String = "",
    var address: String = "",
    private var is_set: String = ""
) {

    fun is_set(): String {
        return is_set
    }

    fun set_set(is_set:String) {
        this.is_set=is_set
    }

}
