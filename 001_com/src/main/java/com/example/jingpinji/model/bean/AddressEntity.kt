/*
 * Holds a status flag and a private is_town, read by is_town() and written by set_town().
 */
package com.example.jingpinji.model.bean

class AddressEntity(var status: Boolean, private var is_town: Int) {

    fun is_town(): Int {
        return is_town
    }

    fun set_town(is_town:Int) {
        this.is_town=is_town
    }

}
