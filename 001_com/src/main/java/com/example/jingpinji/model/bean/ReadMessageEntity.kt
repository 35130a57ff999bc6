package com.example.jingpinji.model.bean

/**
 * status 1 means the message(s) were marked read.
 */
class ReadMessageEntity(var status: Int)
