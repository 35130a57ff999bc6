/*
 * Pairs a numeric id with a price kept as text.
 */
package com.example.jingpinji.model.bean

class PriceEntity(
    val id: Int,
    val price: String
) {
    override fun toString(): String {
        return "PriceEntity()"
    }
}
