package com.example.jingpinji.model.bean

//图片验证码
class PicCodeEntity(
    val img_url: String
)
