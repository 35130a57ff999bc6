/*
 * Pairs a read-only integer type with a read-only name.
 */
package com.example.jingpinji.model.bean

class SearchTypeEntity (val type: Int, val name: String){
    override fun toString(): String {
        return "SearchTypeEntity(type=$type, name='$name')"
    }
}
