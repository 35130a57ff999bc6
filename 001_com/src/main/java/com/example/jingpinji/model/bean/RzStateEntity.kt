/*
 * Holds a certification status code with its tips, picture, check and cooperation flags and their
 * messages.
 */
package com.example.jingpinji.model.bean

//认证状态查询
class RzStateEntity(
    var status: Int,
    var tips: String,
    var pic: String,
    var is_check: Boolean,
    var is_coop: Boolean,
    var not_coop_tips: String,
    var check_tips: String
) {
    override fun toString(): String {
        return "RzStateEntity(status=$status, tips='$tips', pic='$pic')"
    }
}
