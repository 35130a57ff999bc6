/*
 * Groups three lists: rotate and market hold BannerItem entries, and red_package holds HDStatus
 * values.
 */
package com.example.jingpinji.model.bean

class BannerBean(
    val rotate: List<BannerItem>,
    val market: List<BannerItem>,
    val red_package: List<HDStatus>
)
