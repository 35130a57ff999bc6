package com.example.jingpinji.model.bean

/**
 * 登录信息实体类
 */
class LoginInfo (
    var user_id: String,
    var recommend_code: String,
    var nickname: String,
    var sex: String,
    var signature: String,
    var address: String,
    var job: String,
    var birthday: String,
    var city_shop: String,
    var mobile: String
)
