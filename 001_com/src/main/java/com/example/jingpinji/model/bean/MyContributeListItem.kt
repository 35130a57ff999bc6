/*
 * One contribution row: string amount and title, Long created_at, Int is_in.
 */
package com.example.jingpinji.model.bean

class MyContributeListItem(
    var amount: String,
    var title: String,
    var created_at: Long,
    var is_in: Int
)
