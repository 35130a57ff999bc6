/*
 * Pairs a numeric merchant type with the notice text shown about changing it.
 */
package com.example.jingpinji.model.bean

//商家类型及变更类型提示的javabean
class ShopTypeEntity(val type: Int, val change_type_notice: String) {

    override fun toString(): String {
        return "ShopTypeEntity(type=$type, change_type_notice='$change_type_notice')"
    }

}
