package com.example.jingpinji.model.bean

/**
 * Every field defaults to "", so the class can be built with no arguments.
 */
class StsTokenEntity(
    var StatusCode: String = "",
    var AccessKeyId: String = "",
    var AccessKeySecret: String = "",
    var Expiration: String = "",
    var requestID: String = "",
    var SecurityToken: String = "",
) {
    override fun toString(): String {
        return "StsTokenEntity(StatusCode='$StatusCode', AccessKeyId='$AccessKeyId', AccessKeySecret='$AccessKeySecret', Expiration='$Expiration', SecurityToken='$SecurityToken')"
    }
}
