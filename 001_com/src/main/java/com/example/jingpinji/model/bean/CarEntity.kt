/*
 * Describes a cart: its items, an Int last_sku_id and over value, and a SumEntity of totals.
 * CarItem and SumEntity are nested rather than inner, so either can be built without a CarEntity.
 * Most prices arrive as strings, except sum_prime_price, which is a Double. Totals live in
 * SumEntity as strings and lists, and nothing here computes them from the items.
 */
package com.example.jingpinji.model.bean

class CarEntity(
    var list: List<CarItem>,
    var last_sku_id: Int,
    var over: Int,
    var sum: SumEntity
) {
    override fun toString(): String {
        // over is not printed, and last_sku_id is shown in quotes even though it is an Int.
        return "CarEntity(list=$list, last_sku_id='$last_sku_id', sum=$sum)"
    }

    /**
     * One cart line. select, is_del and status are Int codes rather than Booleans.
     */
    class CarItem(
        var sku_id: String,             //购物id
        var goods_id: String,           //商品id
        var ysku_id: String,
        var merchant_id: String,
        var store_name: String,
        var store_coupon_text: String,
        var select: Int,                //是否被选中
        var cart_num: Int,              //购买数量
        var sku_name: String,           //规格名称
        var goods_name: String,         //商品名称
        var is_del: Int,
        var status: Int,                //商品上下架状态
        var url: String,                //商品链接
        var sum_prime_price: Double,    //数量✖️单价
        var reduce_price: String,       //券后价 单价    最低购买价
        var prime_price: String         //原价
    ) {
        override fun toString(): String {
            // ysku_id, merchant_id, store_name and store_coupon_text are left out of this text.
            return "CarItem(sku_id='$sku_id', goods_id='$goods_id', select=$select, cart_num=$cart_num, sku_name='$sku_name', goods_name='$goods_name', is_del=$is_del, status=$status, url='$url', sum_prime_price=$sum_prime_price, reduce_price=$reduce_price, prime_price=$prime_price)"
        }
    }

    /**
     * Holds cart totals as strings, the selected sku_ids, and two lists typed DisLogEntity and
     * RedPriceEntity.
     */
    class SumEntity(
        var sum_price: String,
        var sum_sub_price: String,
        var sub_price: String,
        var sku_ids: List<String>,
        var discount_log: List<DisLogEntity>,
        var sku_ids_reduce_price: List<RedPriceEntity>
    ) {
        override fun toString(): String {
            // discount_log and sku_ids_reduce_price are not printed.
            return "SumEntity(sum_price=$sum_price, sum_sub_price=$sum_sub_price, sub_price=$sub_price, sku_ids=$sku_ids)"
        }
    }
}
