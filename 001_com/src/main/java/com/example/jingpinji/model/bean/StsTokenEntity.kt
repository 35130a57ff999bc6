/*
 * Carries temporary access credentials, with Gson mapping capitalized JSON keys onto these
 * properties through @SerializedName.
 */
package com.example.jingpinji.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to an empty string, so a no-argument constructor exists; requestID has
 * no annotation and is matched by its own name.
 */
class StsTokenEntity(
    @SerializedName("StatusCode") var statusCode: String = "",
    @SerializedName("AccessKeyId") var accessKeyId: String = "",
    @SerializedName("AccessKeySecret") var accessKeySecret: String = "",
    @SerializedName("Expiration") var expiration: String = "",
    var requestID: String = "",
    @SerializedName("SecurityToken") var securityToken: String = "",
) {
    /**
     * Omits requestID but includes the key secret and the security token.
     */
    override fun toString(): String {
        return "StsTokenEntity(StatusCode='$statusCode', AccessKeyId='$accessKeyId', AccessKeySecret='$accessKeySecret', Expiration='$expiration', SecurityToken='$securityToken')"
    }
}
