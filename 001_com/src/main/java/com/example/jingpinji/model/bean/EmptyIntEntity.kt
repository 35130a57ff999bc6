package com.example.jingpinji.model.bean

/**
 * Like EmptyEntity, but status is a number: 1 means done, 0 failed.
 */
class EmptyIntEntity(var status: Int)
