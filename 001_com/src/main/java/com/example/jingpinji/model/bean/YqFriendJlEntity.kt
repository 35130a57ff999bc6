package com.example.jingpinji.model.bean

/**
 * Desc:  邀请好友 赚取记录
 */
class YqFriendJlEntity(
    val list: List<YqFriendItem>
) {


    /**
     * Inner, so each item needs an enclosing YqFriendJlEntity. Only type and status are Int; ids
     * and timestamps are strings and compare as text.
     */
    inner class YqFriendItem(
        val user_id: String,    //              用户U	D
        val mobile: String,    //                用户	mobile
        val invite_user_id: String,    //       邀请人邀请人U	D
        val type: Int,  //0:直接邀请用户，1间	接邀请用户
        val register_ip: String,    //            注册	IP
        val app_version: String,    //            app版本	
        val app_type: String,    //               app-1,	wap-2
        val mobile_system: String,    //          手机系统	
        val mobile_type: String,    //            手机品牌	
        val mobile_uuid: String,    //            手机uuid
        val status: Int,   // 状态：0-未注册，1-已注册	，2-已完款
        val complete_ts: String ,   //           已完款时间
        val create_ts: String //            创建时间	
    ) {

    }


}
