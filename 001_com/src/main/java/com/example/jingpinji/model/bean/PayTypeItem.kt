/*
 * One payment option: its type, status flags and DataItem details.
 */
package com.example.jingpinji.model.bean

class PayTypeItem(
    var type: String,
    var status: Int,
    var is_use: Int,
    var data: DataItem
)
