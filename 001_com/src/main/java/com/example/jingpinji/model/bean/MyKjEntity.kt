/*
 * Three-level read-only structure: a list of stores, each with a name, a logo and a coupon list,
 * where each coupon holds eight strings.
 */
package com.example.jingpinji.model.bean

class MyKjEntity(
    val list: List<KjItem>
){

    /**
     * As inner classes, a KjItem needs a MyKjEntity instance to be created, and a CouponItem in
     * turn needs a KjItem.
     */
    inner class KjItem (
        val store_name:String,
        val store_logo:String,
        val coupon_list: List<CouponItem>
    ){
        inner class CouponItem (
            val coupon_id:String,
            val name:String,
            val money:String,
            val pay_money:String,
            val amount:String,
            val notes:String,
            val expiry_date:String,
            val merchant_id:String
        ){
            /**
             * Prints all eight coupon fields for debugging.
             */
            override fun toString(): String {
                return "CouponItem(coupon_id='$coupon_id', name='$name', money='$money', pay_money='$pay_money', amount='$amount', notes='$notes', expiry_date='$expiry_date', merchant_id='$merchant_id')"
            }
        }
    }

}
