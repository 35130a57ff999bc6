/*
 * An immutable pair of an Int type and a name, with both shown in toString.
 */
package com.example.jingpinji.model.bean

class CXEntity(val type: Int, val name: String) {
    override fun toString(): String {
        return "CXEntity(type=$type, name='$name')"
    }
}
