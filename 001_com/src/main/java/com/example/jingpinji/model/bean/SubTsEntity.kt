/*
 * Result of a submission: a success flag and an id.
 */
package com.example.jingpinji.model.bean

class SubTsEntity(
    var status: Boolean,//提交
    var id: String
)
