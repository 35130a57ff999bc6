/*
 * Pairs a PageEntity with a list of ShopItem; toString prints both through their own toString.
 */
package com.example.jingpinji.model.bean

class ShopEntity(val pageinfo:PageEntity,val list:List<ShopItem>){
    override fun toString(): String {
        return "ShopEntity(pageinfo=$pageinfo, list=$list)"
    }
}
