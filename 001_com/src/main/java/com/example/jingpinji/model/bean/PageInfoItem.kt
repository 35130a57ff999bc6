package com.example.jingpinji.model.bean

/**
 * Paging block of the message list; callers read no field of it.
 */
class PageInfoItem
