/*
 * Holds app update settings as mutable fields with zero or null defaults, so it can be filled
 * field by field.
 */
package com.example.jingpinji.model.bean

class AppEntity {
    var serial_num: String? = null
    var version: String? = null
    var intro: String? = null
    var down_url: String? = null
    var isforce //是否强制更新
            : Int = 0
    var isShowAlert //配置是否显示更新弹框
            = 0
    var loop_start_time //配置轮循开始时间
            : Long = 0
    var loop_end_time //配置轮循结束时间
            : Long = 0
    var is_hidden //是否隐藏
            = 0
    var app_url: String? = null

    override fun toString(): String {
        // The two loop time fields are not included in this text.
        return "AppEntity(serial_num=$serial_num, version=$version, intro=$intro, down_url=$down_url, isforce=$isforce, isShowAlert=$isShowAlert, is_hidden=$is_hidden, app_url=$app_url)"
    }
}
