/*
 * Holds two string values, aic and money, with no behaviour.
 */
package com.example.jingpinji.model.bean

class MyAccInfo(
    var aic: String,
    var money: String
) {
}
