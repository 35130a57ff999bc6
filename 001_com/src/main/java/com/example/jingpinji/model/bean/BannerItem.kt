/*
 * A banner entry that the XBanner library can show directly.
 */
package com.example.jingpinji.model.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

class BannerItem(
    val pic: String,
    val type: Int,
    val url: String,
    val title: String
) : SimpleBannerInfo() {
    /**
     * Gives pic to the banner as its image source.
     */
    override fun getXBannerUrl(): Any? {
        return pic
    }
}
