/*
 * Holds a merchant's name and logo plus the complaint types offered against it, each type carrying
 * its own list of reasons to pick from.
 */
package com.example.jingpinji.model.bean

//投诉商家
class ShopTsEntity(
    var merchant_info: MerInfoEntity,
    var complaint_type: MutableList<ComTypeItem>
) {

    /**
     * Items of complaint_type print in the default Object form, because ComTypeItem has no
     * toString of its own.
     */
    override fun toString(): String {
        return "ShopTsEntity(merchant_info=$merchant_info, complaint_type=$complaint_type)"
    }


    // 商家信息
    class MerInfoEntity(
        var name: String,
        var logo: String
    ) {

        override fun toString(): String {
            return "MerInfoEntity(name='$name', logo='$logo')"
        }
    }

    // 投诉类型
    class ComTypeItem(
        var id: String,
        var name: String,
        var info: String,
        var reason: MutableList<ReasonItem>
    ) {

        //投诉类型中的投诉原因
        class ReasonItem(var id: String, var name: String) {

            override fun toString(): String {
                return "ReasonItem(id='$id', name='$name')"
            }
        }
    }

}
