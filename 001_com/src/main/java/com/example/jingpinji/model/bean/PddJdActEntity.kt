/*
 * Holds the activity channel list and the banner list, both as ActItem, which the banner widget
 * reads through getXBannerUrl.
 */
package com.example.jingpinji.model.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

//活动频道与轮播图列表
class PddJdActEntity(
    val channel_list: List<ActItem>,
    val banner_list: List<ActItem>
) {
    inner class ActItem(
        val url: String,
        val pic: String
    ) : SimpleBannerInfo() {

        override fun toString(): String {
            return "ActItem(url='$url', pic='$pic')"
        }

        /**
         * Returns pic, not url.
         */
        override fun getXBannerUrl(): Any {
            //轮播图加载的图片地址
            return pic
        }

    }
}
