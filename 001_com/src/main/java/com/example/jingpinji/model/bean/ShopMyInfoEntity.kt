/*
 * Holds user identity fields, an is_open flag and a nested owner/empower tip pair.
 */
package com.example.jingpinji.model.bean

/**
 * 店铺用户信息
 */
class ShopMyInfoEntity(
    var user_id: String,
    var mobile: String,
    var realname: String,
    var idcard: String,
    var tips: String,
    var apply_entity_type: String,
    val patent_tips: PatentTip,
    var is_open: Boolean
) {

    /**
     * Because it is inner, a PatentTip can only be built from an existing ShopMyInfoEntity.
     */
    inner class PatentTip(val owner: String, val empower: String) {
        override fun toString(): String {
            return "PatentTip(owner='$owner', empower='$empower')"
        }
    }
}
