/*
 * Has the same shape as SmLogEntity, but its LogToken is a separate nested type, so tokens from
 * the two classes are not interchangeable.
 */
package com.example.jingpinji.model.bean

class SmResultEntity(
    var code_type: Int, var code_id: String,
    var param: LogToken
) {
    override fun toString(): String {
        return "SmResultEntity(code_type=$code_type, code_id='$code_id', param=$param)"
    }

    class LogToken(var login_token: String) {
        override fun toString(): String {
            return "LogToken(login_token='$login_token')"
        }

    }
}
