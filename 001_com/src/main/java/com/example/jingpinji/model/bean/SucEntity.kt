/*
 * Holds one SKU's response with its cart count and thumbnail, plus a SumEntity of price totals and
 * discount lists.
 */
package com.example.jingpinji.model.bean

class SucEntity(
    var  status: Int,
    var sku_id: String,
    var type: Boolean,
    var cart_num: Int,
    var sku_thumb_img: String,
    var sum: SumEntity
) {
    /**
     * Nested rather than inner, so it can be created without a SucEntity.
     */
    class SumEntity(
        var sum_price: String,
        var sum_sub_price: String,
        var sub_price: String,
        var sku_ids: List<String>,
        var discount_log: List<DisLogEntity>,
        var sku_ids_reduce_price: List<RedPriceEntity>
    )
    {
        /**
         * Leaves out discount_log and sku_ids_reduce_price.
         */
        override fun toString(): String {
            return "SumEntity(sum_price=$sum_price, sum_sub_price=$sum_sub_price, sub_price=$sub_price, sku_ids=$sku_ids)"
        }
    }


}
