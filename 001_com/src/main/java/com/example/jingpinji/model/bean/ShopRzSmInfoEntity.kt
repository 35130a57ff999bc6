/*
 * Bundles a banner, a privilege list, a guide list and display flags into one object, with each
 * part modelled as an inner class that has its own toString.
 */
package com.example.jingpinji.model.bean

class ShopRzSmInfoEntity(
    val banner: BanEntity,
    val privilege: List<PriItem>,
    val guid: List<GuidItem>,
    val settle_display: DisPlayEntity

) {
    /**
     * Leaves settle_display out of the printed text, and DisPlayEntity has no toString of its own.
     */
    override fun toString(): String {
        return "ShopRzSmInfoEntity(banner=$banner, privilege=$privilege, guid=$guid)"
    }

    /**
     * The two flags are independent, so both may be true or both false.
     */
    inner class DisPlayEntity(val common: Boolean, val cool: Boolean)
    inner class BanEntity(val pic: String, val url: String) {
        override fun toString(): String {
            return "BanEntity(pic='$pic', url='$url')"
        }
    }

    inner class PriItem(
        val pic: String,
        val title: String,
        val intro: String
    ) {
        override fun toString(): String {
            return "PriItem(pic='$pic', title='$title', intro='$intro')"
        }
    }

    inner class GuidItem(
        val title: String,
        val intro: String,
        val url: String,
        val type: String
    ) {
        override fun toString(): String {
            return "GuidItem(title='$title', intro='$intro', url='$url', type='$type')"
        }
    }
}
