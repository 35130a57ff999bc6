package com.example.jingpinji.model.bean

/**
 * isChoice is mutable, so selection can be toggled on the item itself.
 */
class ShopLbItem(
    var name: String,//名字
    var id: String,//id
    var isChoice: Boolean,//是否被选中
    var parent_id: String//父级id
)
