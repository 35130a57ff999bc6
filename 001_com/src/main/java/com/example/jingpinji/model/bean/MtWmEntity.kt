/*
 * Holds a tip text, prize link data and a list of items that supply images to an XBanner carousel.
 */
package com.example.jingpinji.model.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

class MtWmEntity (
    var tips: String,
    var prize_link: String,
    var prize_mini_url: String,
    var prize_pic: String,
    var list: List<MtWmItem>
){
    inner class MtWmItem (
        var mt_link: String,
        var mini_url: String,
        var mt_pic: String
    ): SimpleBannerInfo() { //SimpleBannerInfo是XBanner轮播图的基类（此处重写了xBannerUrl）
        /**
         * XBanner takes each slide's image from this value, which is mt_pic.
         */
        override fun getXBannerUrl(): Any {
            return mt_pic
        }

        /**
         * mini_url is left out of this text.
         */
        override fun toString(): String {
            return "MtWmItem(mt_link='$mt_link', mt_pic='$mt_pic')"
        }
    }

    override fun toString(): String {
        return "MtWmEntity(tips='$tips', list=$list)"
    }
}
