/*
 * Wraps a replaceable list of ShopLbItem entries and gives it a printable form.
 */
package com.example.jingpinji.model.bean

/**
 * 店铺类别
 */
class ShopLbEntity(var list: List<ShopLbItem>) {
    override fun toString(): String {
        return "ShopLbEntity(list=$list)"
    }
}
