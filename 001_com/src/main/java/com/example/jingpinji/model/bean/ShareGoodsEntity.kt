/*
 * Holds a shared product's data in plain fields: image URL lists, a nested GoodDetail, a
 * MerchantEntity with its ScoreInfo, and a list of CouponItem. The nested types are Kotlin inner
 * classes, so each of their instances is tied to an enclosing instance and cannot be built without
 * one. Each class overrides toString to print all its fields, putting strings in single quotes and
 * letting nested objects and lists print through their own toString.
 */
package com.example.jingpinji.model.bean

/**
 * Prices and flags such as min_price, is_favor and buy_btn_status are kept as raw strings, not
 * numbers or Booleans; merchant and coupon are read-only val, every other field is a mutable var.
 */
class ShareGoodsEntity (var goods_img:List<String>,var detail_img:List<String>,var goods:GoodDetail,var min_price:String,
                        var is_favor:String,var link_url:String,var goods_sign:String,
                        var goods_name:String,var buy_btn_status:String,var goods_lunbo_urls:List<String>,
                        val merchant:MerchantEntity,val coupon: List<CouponItem>) {

    override fun toString(): String {
        return "ShareGoodEntity(goods_img=$goods_img, detail_img=$detail_img, goods=$goods, min_price='$min_price', is_favor='$is_favor', link_url='$link_url', goods_sign='$goods_sign', goods_name='$goods_name', buy_btn_status='$buy_btn_status', goods_lunbo_urls=$goods_lunbo_urls, merchant=$merchant, coupon=$coupon)"
    }

    inner class CouponItem(val coupon_id:String,val name:String,val money:String,val pay_money:String,val amount:String,
                           val notes:String,val expiry_date:String,val merchant_id:String,val code:String,val status:String
    ){
        override fun toString(): String {
            return "CouponItem(coupon_id='$coupon_id', name='$name', money='$money', pay_money='$pay_money', amount='$amount', notes='$notes', expiry_date='$expiry_date', merchant_id='$merchant_id', code='$code', status='$status')"
        }
    }
    /**
     * status and is_del are the only Int fields here, and tag_type is a list of Ints; every other
     * value, including price and sale_count, stays a string.
     */
    inner class GoodDetail(var goods_type:String,var share_url:String,var max_amount:String,
                           var sku_id:String,var status:Int,var is_del:Int,
                           var sale_count:String,var goods_id:String,var chat_id:String,
                           var tag_type:List<Int>,var name:String,var price:String){

        override fun toString(): String {
            return "GoodDetail(goods_type='$goods_type', share_url='$share_url', max_amount='$max_amount', sku_id='$sku_id', status=$status, is_del=$is_del, sale_count='$sale_count', goods_id='$goods_id', chat_id='$chat_id', tag_type=$tag_type, name='$name', price='$price')"
        }
    }
    inner class MerchantEntity(val store_pic:String,val store_name:String,val level:String,val merchant_id:String,
                                val score_info:ScoreInfo){
        override fun toString(): String {
            return "MerchantEntity(store_pic='$store_pic', store_name='$store_name', level='$level', merchant_id='$merchant_id', score_info=$score_info)"
        }
        /**
         * ScoreInfo is an inner class of an inner class, so creating one needs a MerchantEntity
         * instance, which in turn needs a ShareGoodsEntity instance.
         */
        inner class ScoreInfo(val score:String, val review_score:String, val support_score:String,
                              val deliver_score:String, val deduct_score:String){
            override fun toString(): String {
                return "ScoreInfo(score='$score', review_score='$review_score', support_score='$support_score', deliver_score='$deliver_score', deduct_score='$deduct_score')"
            }
        }
    }
}
