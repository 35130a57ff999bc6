/*
 * Holds a list of items, each made of a name, a link and a picture string.
 */
package com.example.jingpinji.model.bean

class FzActEntity(var list: List<FzActItem>) {
    inner class FzActItem(var name: String, var link: String, var pic: String) {
        override fun toString(): String {
            return "FzActItem(name='$name', link='$link', pic='$pic')"
        }
    }
}
