/*
 * Holds two lists of banner items, and each item hands its pic string to the XBanner library as
 * the image to load.
 */
package com.example.jingpinji.model.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**加载淘客banner数据*/
class TbActEntity(val banner:List<TbBanner>,val list:List<TbBanner>) {
    /**
     * Inner class, so creating an item needs an enclosing TbActEntity instance.
     */
    inner class TbBanner(val name:String,
                         val link:String,
                         val pic:String):SimpleBannerInfo(){
        override fun getXBannerUrl(): Any {
            return pic
        }

    }
}
