/*
 * Groups profile text (nickname, signature, head icon, support id) with MyAccInfo, MyOrderInfo and
 * MyIcon objects.
 */
package com.example.jingpinji.model.bean

class MineEntity(
    var nickname: String,
    var signature: String,
    var head_icon: String,
    var account_info: MyAccInfo,
    var order: MyOrderInfo,
    var icon: MyIcon,
    var support_id: String,
)
