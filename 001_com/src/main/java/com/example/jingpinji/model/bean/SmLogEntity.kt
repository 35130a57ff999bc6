/*
 * Holds a code type, a code id and a nested login token; toString prints the token value in full.
 */
package com.example.jingpinji.model.bean

class SmLogEntity(
    var code_type: Int, var code_id: String,
    var param: LogToken
) {
    override fun toString(): String {
        return "SmLogEntity(code_type=$code_type, code_id=$code_id, param=$param)"
    }

    class LogToken(var login_token: String) {
        override fun toString(): String {
            return "LogToken(login_token='$login_token')"
        }


    }
}
