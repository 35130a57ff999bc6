/*
 * Links an sku_id to its reduce_price, both stored as strings.
 */
package com.example.jingpinji.model.bean

class RedPriceEntity(
    val sku_id: String,
    val reduce_price: String
) {
    override fun toString(): String {
        return "RedPriceEntity(sku_id='$sku_id', reduce_price='$reduce_price')"
    }
}
