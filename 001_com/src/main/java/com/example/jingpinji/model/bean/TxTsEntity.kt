/*
 * Wraps one mutable tip string, with no toString override.
 */
package com.example.jingpinji.model.bean

class TxTsEntity (
    var tip: String
)
