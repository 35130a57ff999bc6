/*
 * Carries the SKU options for a product, a discount rule and a timestamp; prices stay as strings,
 * while select, status and max_amount are integers.
 */
package com.example.jingpinji.model.bean

//商品sku属性的javabean对象
class SkuEntity(
    var attr: MutableList<AttrItem>,
    var discount: DisEntity,
    var timestamp: Long

) {

    /**
     * timestamp is not included in the output.
     */
    override fun toString(): String {
        return "SkuEntity(attr=$attr, discount=$discount)"
    }

    /**
     * 规格列表数据
     */
    class AttrItem(
        var sku_id: String,
        var sku_name: String,
        var prime_price: String,
        var base_price: String,
        var sku_thumb_img: String,
        var select: Int,
        var status: Int,
        var max_amount: Int
    ) {

        /**
         * Prints under the label attrItem and leaves out sku_thumb_img, status and max_amount.
         */
        override fun toString(): String {
            return "attrItem(sku_id='$sku_id', sku_name='$sku_name', prime_price='$prime_price', base_price='$base_price', select=$select)"
        }
    }

    /**
     * 优惠数据
     */
    class DisEntity(var amount: Int, var reduce_price: String) {

        override fun toString(): String {
            return "DisEntity(amount=$amount, reduce_price='$reduce_price')"
        }
    }


}
