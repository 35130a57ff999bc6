/*
 * Carries a list of PDDItem records, and both classes override toString so their printed form
 * lists field values.
 */
package com.example.jingpinji.model.bean

class PDDEntity(var list: List<PDDItem>) {
    /**
     * Relies on the List's own toString, which calls PDDItem.toString for each element.
     */
    override fun toString(): String {
        return "PDDEntity(" +
                "list=" + list +
                ')'
    }

    /**
     * Prices, coupon figures and rates are Strings, so any arithmetic needs parsing first; only
     * has_coupon and user_type are typed otherwise.
     */
    class PDDItem(
        var goods_name: String,
        var goods_sign: String,
        var goods_url: String,
        var has_coupon: Boolean,
        var coupon_discount: String,
        var coupon_min_order_amount: String,
        var coupon_remain_quantity: String,
        var promotion_rate: String,
        var price: String,
        var user_type: Int,
        var min_price: String,
        var prize_money: String,
        var unified_tags: String
    ) {
        /**
         * Quotes most String fields but prints has_coupon and unified_tags bare, and leaves out
         * user_type and prize_money.
         */
        override fun toString(): String {
            return "PDDItem(" +
                    "goods_name='" + goods_name + '\'' +
                    ", goods_sign='" + goods_sign + '\'' +
                    ", goods_url='" + goods_url + '\'' +
                    ", has_coupon=" + has_coupon +
                    ", coupon_discount='" + coupon_discount + '\'' +
                    ", coupon_min_order_amount='" + coupon_min_order_amount + '\'' +
                    ", coupon_remain_quantity='" + coupon_remain_quantity + '\'' +
                    ", promotion_rate='" + promotion_rate + '\'' +
                    ", price='" + price + '\'' +
                    ", min_price='" + min_price + '\'' +
                    ", unified_tags=" + unified_tags +
                    ')'
        }
    }
}
