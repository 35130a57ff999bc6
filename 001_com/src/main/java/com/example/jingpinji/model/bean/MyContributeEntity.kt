/*
 * Carries an amount, a tips text and an explain text, all mutable strings.
 */
package com.example.jingpinji.model.bean

class MyContributeEntity(
    var amount: String,
    var tips: String,
    var explain: String
)
