/*
 * Wraps a read-only list of strings; toString prints that list as is.
 */
package com.example.jingpinji.model.bean

class SearchSyEntity (val list: List<String>){
    override fun toString(): String {
        return "SearchSyEntity(list=$list)"
    }
}
