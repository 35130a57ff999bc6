/*
 * Wraps a mutable list of HotGoodEntity items that describe goods by sales.
 */
package com.example.jingpinji.model.bean

//商品销量的javabean对象
class ShopXlEntity(var list: MutableList<HotGoodEntity>) {

    override fun toString(): String {
        return "ShopXlEntity(list=$list)"
    }
}
