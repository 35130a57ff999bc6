/*
 * Holds a banner response: a list of banner slides, a single prize entry and a tips string, where
 * each slide and the prize carry their own link targets. Slides extend SimpleBannerInfo, so they
 * can be passed to the banner view directly.
 */
package com.example.jingpinji.model.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

class ElmBanEntity(val list: List<ElmBanItem>, val prize_link: PrizeEntity, val tips: String) {
    /**
     * Because this is an inner class, each slide keeps a reference to its enclosing ElmBanEntity
     * and can only be constructed through one.
     */
    inner class ElmBanItem(val description: String, val end_time: String, val id: String, val picture: String,
                           val start_time: String, val title: String, val link: LinkEntity) : SimpleBannerInfo() {
        override fun toString(): String {
            return "ElmBanItem(description='$description', end_time='$end_time', id='$id', picture='$picture', start_time='$start_time', title='$title', link=$link)"
        }

        inner class LinkEntity(
                val wx_appid: String,
                val alipay_mini_url: String,
                val ele_scheme_url: String,
                val h5_short_link: String,
                val h5_url: String,
                val wx_path: String)

        /**
         * The banner takes each slide's image source from here, so a slide shows whatever picture
         * holds.
         */
        override fun getXBannerUrl(): Any {
            return picture
        }
    }

    inner class PrizeEntity(val description: String, val end_time: String, val id: String, val picture: String,
                            val start_time: String, val title: String, val link: PlinkEntity) {
        inner class PlinkEntity(
                val ele_scheme_url: String,
                val h5_short_link: String,
                val h5_url: String,
                val wx_appid: String,
                val wx_path: String)
    }

}
