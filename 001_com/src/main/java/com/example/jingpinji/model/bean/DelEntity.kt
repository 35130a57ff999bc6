/*
 * Groups price totals kept as strings, two integers, and lists of SKU ids, discount logs and
 * reduced-price entries.
 */
package com.example.jingpinji.model.bean

class DelEntity(var sum_price:String,var sum_sub_price:String,var sub_price:String,
                var num:Int,var status:Int,var sku_ids:List<String>,var discount_log:List<DisLogEntity>
                ,var sku_ids_reduce_price:List<RedPriceEntity>) {
    /**
     * Leaves out status, discount_log and sku_ids_reduce_price, and prints the prices without
     * quotes.
     */
    override fun toString(): String {
        return "DelEntity(sum_price=$sum_price, sum_sub_price=$sum_sub_price, sub_price=$sub_price, num=$num, sku_ids=$sku_ids)"
    }


}
