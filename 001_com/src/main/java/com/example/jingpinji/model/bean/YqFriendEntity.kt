/*
 * Holds a mobile-and-nickname contact, an invite mobile, two QR code strings and invite totals.
 */
package com.example.jingpinji.model.bean

/**
 * Desc: 邀请好友数据
 */
class YqFriendEntity(
    val invite_my: InviteItem,
    val invite_mobile: String,
    val invite_reg_qrcode: String,
    val app_down_qrcode: String,
    val invite_info: InviteInfo
) {
    inner class InviteItem(val mobile: String, val nickname: String) {}

    /**
     * Counts are Ints; the earned total is a string.
     */
    inner class InviteInfo(
        val invite_count: Int, // 好友总	数
        val succ_count: Int,// 成款好友数
        val money: String//	累计赚取
    ) {

    }


}
