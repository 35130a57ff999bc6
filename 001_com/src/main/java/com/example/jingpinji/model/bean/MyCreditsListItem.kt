/*
 * One credits row: string money and name, Int type and is_in, Long create_ts.
 */
package com.example.jingpinji.model.bean

class MyCreditsListItem(
    var money: String,
    var type: Int,
    var name: String,
    var create_ts: Long,
    var is_in: Int
)
