/*
 * Carries one product's details: its name, images, original and discounted price, coupon amount,
 * terms, validity window and links, sales volume and channel data. Prices, counts and times are
 * all strings, so callers must parse them before doing arithmetic.
 */
package com.example.jingpinji.model.bean

/**商品详情的实体类*/
class ThirdGoodDetail(
    var goods_name:String,
    var goods_sign:String,
    var goods_url:String,
    var goods_lunbo_urls:List<String>,
    var price:String,//原价
    var min_price:String,//优惠价
    var coupon_discount:String,//优惠金额
    var coupon_click_url:String,//优惠券详情
    var coupon_info:String,//优惠卷满多少使用
    var sale_volume:String,//销量
    var has_coupon:Boolean,//是否有优惠卷
    var goods_desc:String,
    var coupon_remain_quantity:String,
    var coupon_start_time:String,//优惠卷开始使用时间
    var coupon_end_time:String,//优惠卷结束使用时间
    var goods_id:String,
    var coupon_url:String,//优惠卷地址
    var prize_money:String,
    var material_list:List<String>,
    var channel_type:Int,
    var user_type:Int,
    var param:Param,
    var channel_desc:String
) {
    /**
     * Nested rather than inner, so it can be built without a ThirdGoodDetail.
     */
    class Param(
        var user_id:String
    )
}
