package com.example.jingpinji.model.bean

/**
 * Paging block of the goods-text, video and shop lists; callers read no field of it.
 */
class PageEntity
