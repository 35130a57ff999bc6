/*
 * Four string lists grouped as good, common, bad and all.
 */
package com.example.jingpinji.model.bean

class OrderPJNrEntity(
    var good: List<String>,
    var common: List<String>,
    var bad: List<String>,
    var all: List<String>
)
