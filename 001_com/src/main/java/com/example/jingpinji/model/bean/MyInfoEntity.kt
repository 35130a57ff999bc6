/*
 * Holds ten mutable string fields of a user profile, all required by the constructor with no
 * defaults.
 */
package com.example.jingpinji.model.bean

class MyInfoEntity(
    var user_id: String,
    var nickname: String,
    var head_icon: String,
    var sex: String,
    var signature: String,
    var job: String,
    var address: String,
    var birthday: String,
    var city_shop: String,
    var mobile: String
)
