/*
 * Groups four mutable string values describing a balance.
 */
package com.example.jingpinji.model.bean

class MyBalanceEntity(
    var total_money: String,
    var ye_add_aic: String,
    var tips: String,
    var total_aic: String
)
