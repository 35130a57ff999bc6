package com.example.jingpinji.model.bean

/**token实体类*/
class TokenEntity(var operate_token:String) {

}
