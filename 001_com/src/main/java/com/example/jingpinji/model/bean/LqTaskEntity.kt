package com.example.jingpinji.model.bean

/**
 * 领取任务实体类
 */
class LqTaskEntity (val income:String)
