/*
 * Holds a mutable list of MtBanItem entries plus a tips string. Each MtBanItem extends the XBanner
 * library's SimpleBannerInfo, so the items can be handed to a banner as entries.
 */
package com.example.jingpinji.model.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

class MtBanEntity(
    var list: MutableList<MtBanItem>,
    var tips: String

) {
    /**
     * Leaves tips out, so only the list is printed, through each item's own toString.
     */
    override fun toString(): String {
        return "MtBanEntity(list=${list})"
    }

    /**
     * As an inner class, each MtBanItem keeps a reference to its enclosing MtBanEntity and can
     * only be constructed through an instance of it.
     */
    inner class MtBanItem(
        var activity: String,
        var commonLink: String,
        var shortLink: String,
        var commonQrCode: String,
        var miniProgramPath: String,
        var miniProgramPathForCommon: String,
        var miniProgramQrCode: String,
        var materialDownloadLink: String,
        var deepLink: String,
        var beginTime: String,
        var endTime: String,
        var ruleInfo: String,
        var mt_pic: String,
    ) : SimpleBannerInfo() {
        /**
         * Supplies mt_pic as the image source the banner loads for this item.
         */
        override fun getXBannerUrl(): Any {
            return mt_pic
        }

        override fun toString(): String {
            return "MtBanItem(activity='$activity', commonLink='$commonLink', shortLink='$shortLink', commonQrCode='$commonQrCode', miniProgramPath='$miniProgramPath', miniProgramPathForCommon='$miniProgramPathForCommon', miniProgramQrCode='$miniProgramQrCode', materialDownloadLink='$materialDownloadLink', deepLink='$deepLink', beginTime='$beginTime', endTime='$endTime', ruleInfo='$ruleInfo', mt_pic='$mt_pic')"
        }
    }
}
