/*
 * Holds two matching groups of mutable settings, fill and vip, each with an Int service value, a
 * link string and an image string.
 */
package com.example.jingpinji.model.bean

class HzEntity(var fill_service: Int,
               var vip_service: Int,
               var fill_link: String,
               var vip_link: String,
               var fill_img: String,
               var vip_img:String) {

    override fun toString(): String {
        return "HzEntity(fill_service=$fill_service, vip_service=$vip_service, fill_link='$fill_link', vip_link='$vip_link', fill_img='$fill_img', vip_img='$vip_img')"
    }

}
