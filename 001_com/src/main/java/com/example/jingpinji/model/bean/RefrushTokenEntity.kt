package com.example.jingpinji.model.bean

//刷新token
class RefrushTokenEntity(
    var auth_token: String,
    var refrush_token: String,
    var token_end_ts: String
)
