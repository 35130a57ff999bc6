/*
 * Holds one product with its sale count, price, status flags and exchange fields, plus attr, a
 * list of variants that each carry their own price, image, amount and status. Most numeric values
 * are kept as strings.
 */
package com.example.jingpinji.model.bean

class GoodSkuEntity(val goods:SkuItemEntity) {

    /**
     * Declared inner, so each instance keeps a reference to an enclosing GoodSkuEntity and can
     * only be created through one.
     */
    inner class SkuItemEntity(
        val goods_id: String,
        val goods_img: String,
        val sale_count: String,
        val name: String,
        val rush_msg: String,
        val status: Int,
        val rush_status: Int,
        val is_del: Int,
        val price: String,
        val sku_id: String,
        val max_amount: String,
        val aic: String,
        val exchange_money: String,
        val attr: List<AttrItem>){
        /**
         * Also inner, tied to a SkuItemEntity; max_amount here is an Int, while the parent's
         * max_amount is a String.
         */
        inner class AttrItem(
            val sku_id: String,
            val sku_name: String,
            val prime_price: String,
            val base_price: String,
            val max_amount: Int,
            val sale_amount: String,
            val status: Int,
            val sku_thumb_img: String,
            val aic: String,
            val exchange_money: String
        )
    }
}
