/*
 * Pairs an integer type code with its name, and toString prints both.
 */
package com.example.jingpinji.model.bean

class ThirdTypeEntity(var type:Int,var name:String) {
    override fun toString(): String {
        return "ThirdTypeEntity(type=$type, name='$name')"
    }
}
