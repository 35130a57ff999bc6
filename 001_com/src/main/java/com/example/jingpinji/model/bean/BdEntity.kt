/*
 * Wraps a list of user entries, each with a nickname, icon, uid and amount.
 */
package com.example.jingpinji.model.bean

class BdEntity(
    val list: List<BdItem>
) {
    /**
     * Declared inner, so each BdItem keeps a reference to its enclosing BdEntity.
     */
    inner class BdItem(
        val nickname: String,
        val head_icon: String,
        val uid: String,
        val amount: String
    ) {
        override fun toString(): String {
            return "BdEntity(nickname='$nickname', head_icon='$head_icon', uid='$uid', amount='$amount')"
        }
    }
}
