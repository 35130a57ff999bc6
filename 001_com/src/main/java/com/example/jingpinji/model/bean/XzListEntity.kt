/*
 * Groups items under a label as a list of rows, with a mutable isSel flag that starts false.
 */
package com.example.jingpinji.model.bean

/**
 * Desc:  先知杀牌列表
 */
class XzListEntity(val label: String, var isSel: Boolean = false, val list: List<List<XzTwoItem>>) {
    /**
     * Inner: built only through an owning list instance.
     */
    inner class XzTwoItem(val id: String, val name: String, val pic: String, val lock_status: Int, val type: Int) {
        override fun toString(): String {
            return "XzTwoItem(id='$id', name='$name', pic='$pic', status=$lock_status, type=$type)"
        }
    }

    override fun toString(): String {
        return "XzListEntity(label='$label', list=$list)"
    }
}
