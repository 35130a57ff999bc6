/*
 * Holds a store's detail data as string and int fields, with nested types for its score, roll
 * setting and coupons. ScoreInfo, RollInfo and CouponInfo are inner classes, so each instance is
 * tied to an enclosing StoreDetailEntity and can be built only through one. The toString methods
 * print only part of the data.
 */
package com.example.jingpinji.model.bean

/**
 * Every constructor parameter is non-null with no default, so creating one needs all fourteen
 * values, including the nested score, the roll and the coupon list.
 */
class StoreDetailEntity(
    var store_pic: String,//店铺详情封面
    var qrcode: String,//店铺二维码
    var create_ts: String,//时间戳
    var store_name: String,//店铺名称
    var location: String,//店铺详情位置
    var intro: String,//店铺详情简介
    var level: String,//店铺等级
    var close_ts: String,//店铺关门时间
    var close_status: Int,//店铺关店状态0营业 1打烊
    var score_info: ScoreInfo,//店铺评分
    var activity_name: String,//店铺活动
    var merchant_id: String,//店铺id
    val roll: RollInfo,
    val coupon:List<CouponInfo>
)
{

    /**
     * Leaves out qrcode, close_ts, close_status, activity_name, roll and coupon, so those never
     * show in this string.
     */
    override fun toString(): String {
        return "StoreDetailEntity(store_pic='$store_pic', create_ts='$create_ts', store_name='$store_name', location='$location', intro='$intro', level='$level', score_info=$score_info, merchant_id='$merchant_id')"
    }

    /**
     * roll and coupon are val while the other fields are var, so they cannot be replaced after
     * construction.
     */
    inner class RollInfo(
        val merchant_roll_status: Int,
        val merchant_roll:String
    )
    {
        override fun toString(): String {
            return "RollInfo(merchant_roll_status=$merchant_roll_status, merchant_roll='$merchant_roll')"
        }


    }
    /**
     * status is the only var here, so a coupon's claim state can change while its other values
     * stay fixed.
     */
    inner class CouponInfo(
        val coupon_id: String,//红包id
        val name: String,//名称
        val money: String,//红包 红包展示的金额
        val pay_money: String,//满，满多少钱才能用
        val amount: String,//红包 0满减 0，商品数量限制
        val notes: String,//红包描述
        val expiry_date: String,//红包有效期
        val merchant_id: String,//商家id
        var status: Int//1立即领取 2立即使用 3已领取
    )
    {
        /**
         * Prints every coupon field, status included.
         */
        override fun toString(): String {
            return "CouponInfo(coupon_id='$coupon_id', name='$name', money='$money', pay_money='$pay_money', amount='$amount', notes='$notes', expiry_date='$expiry_date', merchant_id='$merchant_id', status='$status')"
        }
    }

    //店铺评分
    inner class ScoreInfo(
        var score: String,//店铺总分
        var review_score: String,//点评评分
        var support_score: String,//服务评分
        var deliver_score: String,//交付评分交付
        var deduct_score: String//扣分
    )
    {
        override fun toString(): String {
            return "ScoreInfo(score='$score', review_score='$review_score', support_score='$support_score', deliver_score='$deliver_score', deduct_score='$deduct_score')"
        }
    }
}
