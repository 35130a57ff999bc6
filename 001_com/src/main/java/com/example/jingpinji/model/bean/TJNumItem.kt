package com.example.jingpinji.model.bean

//用户管理模块：推荐的下级1级 2级 3级
class TJNumItem(
    val title: String,//对应标题
    val count: String//对应的数量
) {
    /**
     * count is text, so parse it before adding or comparing counts.
     */
    override fun toString(): String {
        return "TJNumItem(title='$title', count='$count')"
    }
}
