/*
 * Holds a ranking as a list of entries with user, amount, order and avatar strings.
 */
package com.example.jingpinji.model.bean

/**
 * Desc: 先知杀牌 排行榜
 */
class XzPhEntity(val list: List<XzPhItem>) {

    /**
     * Inner, so entries need an owning ranking.
     */
    inner class XzPhItem(val user_id: String, val amount: String, val nickname: String, val order: String, val head_icon: String) {
        override fun toString(): String {
            return "XzPhItem(user_id='$user_id', amount='$amount', nickname='$nickname', order='$order', head_icon='$head_icon')"
        }
    }

    override fun toString(): String {
        return "XzPhEntity(list=$list)"
    }
}
