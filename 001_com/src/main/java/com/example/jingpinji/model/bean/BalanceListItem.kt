/*
 * One balance list entry, built only through its mutable constructor properties.
 */
package com.example.jingpinji.model.bean

class BalanceListItem(
    var money: String,
    var type: Int,
    var name: String,
    var create_ts: Long,
    var is_in: Int
)
