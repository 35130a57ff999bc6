package com.example.jingpinji.model.bean

/**
 * An entry of BannerBean.red_package; no screen reads its fields.
 */
class HDStatus
