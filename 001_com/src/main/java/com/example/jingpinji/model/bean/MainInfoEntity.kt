/*
 * Holds a tree of plain value classes: one MainInfoEntity gathers a notice, several item lists, a
 * popup-style BouncedEntity, a rush-sale block, a template with nested image settings, and a keys
 * holder. The nested classes only carry constructor properties and have no logic beyond toString
 * output and one image accessor. BannerItem extends the XBanner library's SimpleBannerInfo, so the
 * rotate, channel and activity lists can be handed straight to a banner view, which reads each
 * item's image through getXBannerUrl.
 */
package com.example.jingpinji.model.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 * HotEntity is shared by four lists and BannerItem by three, so one item shape serves several
 * sections.
 */
class MainInfoEntity(
    val notice: NoticeItem,
    val nav: List<NavItem>,
    val rotate: List<BannerItem>,
    val bounced: BouncedEntity,
    val channel: List<BannerItem>,
    val exchange_credit: List<HotEntity>,
    val low_price: List<HotEntity>,
    val hot_sale: List<HotEntity>,
    val new_goods: List<HotEntity>,
    val rush_sale: RushEntity,
    val template: Template,
    val focus_icon: List<FocusItem>,
    val keys: Keys,
    val activity: List<BannerItem>
) {
    /**
     * Only nine of the fourteen properties appear; exchange_credit, low_price, focus_icon, keys
     * and activity are left out. Lists print through their elements' own toString.
     */
    override fun toString(): String {
        return "MainInfoEntity(notice=$notice, nav=$nav, rotate=$rotate, bounced=$bounced, channel=$channel, hot_sale=$hot_sale, new_goods=$new_goods, rush_sale=$rush_sale, template=$template)"
    }


    class Keys(val track: String) {

    }

    /**
     * Declared with var, so these fields can be reassigned after construction, unlike NavItem's
     * val fields of the same shape.
     */
    class FocusItem(
        var pic: String,
        var type: Int,
        var url: String,
        var title: String,
        var way: Int
    ) {
        override fun toString(): String {
            return "FocusItem(pic='$pic', type=$type, url='$url', title='$title', way=$way)"
        }

    }

    class NoticeItem(
        val message_num: Int,
        val message_roll_status: Int,
        val message_roll: String
    ) {
        override fun toString(): String {
            return "NoticeItem(message_num=$message_num, message_roll='$message_roll')"
        }
    }

    /**
     * param is the only nullable property in these classes, so code reading NavItem.param must
     * handle null, while BannerItem.param is non-null.
     */
    class NavItem(
        val pic: String,
        val type: Int,
        val url: String,
        val title: String,
        val param: ParamEntity?,
        val way: Int
    ) {
        override fun toString(): String {
            return "NavItem(pic='$pic', type=$type, url='$url', title='$title', param=$param, way=$way)"
        }
    }

    /**
     * There is no toString override here, so rotate and channel inside MainInfoEntity.toString
     * print default object identities.
     */
    class BannerItem(
        val pic: String,
        val type: Int,
        val url: String,
        val title: String,
        val param: ParamEntity,
        val way: Int

    ) : SimpleBannerInfo() {
        /**
         * Returns the pic string typed as Any, which the banner view uses as each slide's image
         * source.
         */
        override fun getXBannerUrl(): Any {
            return pic
        }
    }

    class BouncedEntity(
        val pic: List<String>,
        val min_pic: String,
        val type: Int,
        val way: Int,
        val url: String,
        val title: String,
        val content: String,
        val status: Int,
        val param: BParam,
        val min_pic_status: Int
    ) {
        /**
         * pic is a list but is printed inside quotes, so two images appear as pic='[a, b]'; way
         * and param are not printed.
         */
        override fun toString(): String {
            return "BouncedEntity(pic='$pic', min_pic='$min_pic', type=$type, url='$url', title='$title', content='$content', status=$status, min_pic_status=$min_pic_status)"
        }

        /**
         * merchant_id is a var, so it stays reassignable even though the enclosing BouncedEntity's
         * fields are read-only.
         */
        class BParam(var merchant_id: String) {
            override fun toString(): String {
                return "BParam(merchant_id='$merchant_id')"
            }

        }

    }

    class ParamEntity(
        val id: String,
        val source: String,
        val merchant_id: String,
        val coupon_id: String,
        val level: Int
    ) {
        /**
         * Prints only id, under the label category_id: an id of "7" gives
         * ParamEntity(category_id='7').
         */
        override fun toString(): String {
            return "ParamEntity(category_id='$id')"
        }
    }

    class HotEntity(
        val goods_id: String,
        val name: String,
        val pic: String
    ) {
        override fun toString(): String {
            return "HotEntity(goods_id='$goods_id', name='$name', pic='$pic')"
        }
    }

    class RushEntity(
        val status: Boolean,
        val list: List<ListItem>
    ) {
        /**
         * surplus_ts is a Long while surplus_count and status are strings, so count values need
         * parsing before arithmetic.
         */
        class ListItem(
            val goods_id: String,
            val name: String,
            val pic: String,
            val reduce_price: String,
            val surplus_ts: Long,
            val status: String,
            val surplus_count: String
        ) {
            /**
             * reduce_price is not included in this text.
             */
            override fun toString(): String {
                return "ListItem(goods_id='$goods_id', name='$name', pic='$pic', surplus_ts=$surplus_ts, status='$status', surplus_count='$surplus_count')"
            }
        }


    }

    class Template(
        var type: Int, var param: Param
    ) {
        override fun toString(): String {
            return "Template(type=$type, param=$param)"
        }

        class Param(
            var bg_img1: String,
            var bg_img2: String,
            var bg_colour: String,
            var button: BtnEntity,
            var button_click: BtnClicEntity,
            var channel: ChanEntity,
            var low_price: String,
            var exchange_credit: String,
            var hot_sale: String,
            var new_goods: String,
            var rush_sale: String,
        ) {
            /**
             * bg_colour is printed under the label bg_front; button_click, channel and the five
             * string fields are not printed.
             */
            override fun toString(): String {
                return "Param(bg_img1='$bg_img1', bg_img2='$bg_img2', bg_front='$bg_colour', button=$button)"
            }

            class BtnEntity(
                var button_img1: String,
                var button_img2: String,
                var button_img3: String
            ) {
                override fun toString(): String {
                    return "BtnEntity(button_img1='$button_img1', button_img2='$button_img2', button_img3='$button_img3')"
                }

            }

            class ChanEntity(
                var channel_img1: String,
                var channel_img2: String,
                var channel_img3: String
            ) {
                override fun toString(): String {
                    return "ChanEntity(channel_img1='$channel_img1', channel_img2='$channel_img2', channel_img3='$channel_img3')"
                }

            }

            /**
             * Same three fields as BtnEntity but a separate type, so values of one cannot be
             * assigned to the other.
             */
            class BtnClicEntity(
                var button_img1: String,
                var button_img2: String,
                var button_img3: String
            ) {
                override fun toString(): String {
                    return "BtnClicEntity(button_img1='$button_img1', button_img2='$button_img2', button_img3='$button_img3')"
                }

            }
        }

    }

}
