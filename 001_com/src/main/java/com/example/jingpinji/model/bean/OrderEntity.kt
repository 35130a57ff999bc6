/*
 * Models one page of orders: a list of orders, each with its line items, plus paging state. Almost
 * every order and item field is nullable, so readers must handle missing values. Both lists are
 * declared non-null, so an empty page arrives as an empty list rather than null. @Keep keeps class
 * and member names intact through code shrinking.
 */
package com.example.jingpinji.model.bean

import androidx.annotation.Keep

/**
 * 描述：订单页面实体
 */
@Keep
class OrderEntity(
    var list: List<OrderItem>,
    var pageinfo: PageInfo
) {

    override fun toString(): String {
        return "OrderEntity(list=$list)"
    }

    /**
     * Statuses, amounts and flags are strings here. Only create_ts and order_expire_time are
     * numeric, and both are nullable Long values.
     */
    class OrderItem(
        var id: String?,
        var out_order_id: String?,
        var user_id: String?,
        var total_money: String?,
        var items_money: String?,
        var order_status: String?,
        var create_ts: Long?,
        var order_expire_time: Long?,
        var order_id_encry: String?,
        /*
         * 原单加单id 编码
         * */
        var out_order_id_encry: String?,
        /*
         * 加单 支付差额
         */
        var up_address_status: String?,
        /*
         * 整体状态
         */
        var all_delivery_status: String?,
        //订单是否支持评价
        var evaluate_show_status: String?,
        //查看物流
        var is_view_delivery: String?,
        /*
         * 物流单号
         * */
        var shipping_sn:String?,
        var shipping_name: String?,
        var order_item: List<OrderItemItem>
    ) {
        /**
         * Each line item repeats order_id and out_order_id, so an item can still be matched to its
         * order when it is handled apart from the parent OrderItem.
         */
        class OrderItemItem(
            var goods_id: String?,
            var goods_name: String?,
            var goods_url: String?,
            var norms_name: String?,
            var prime_price: String?,
            var num: String?,
            var order_id: String?,
            var out_order_id: String?,
            var item_status: String?,
            var remarks: String?
        ) {
            override fun toString(): String {
                return "OrderItemItem(goods_id=$goods_id, goods_name=$goods_name, goods_url=$goods_url, norms_name=$norms_name, prime_price=$prime_price, num=$num, order_id=$order_id, out_order_id=$out_order_id, item_status=$item_status, remarks=$remarks)"
            }
        }

        override fun toString(): String {
            return "OrderItem(id=$id, out_order_id=$out_order_id, user_id=$user_id, total_money=$total_money, items_money=$items_money, order_status=$order_status, create_ts=$create_ts, order_expire_time=$order_expire_time, order_id_encry=$order_id_encry, order_item=$order_item)"
        }


    }

    /**
     * Every paging field is nullable, so a missing nextAble or nextPage has to be handled
     * explicitly rather than read as false or zero.
     */
    class PageInfo(
        var page: Int?,
        var pageSize: Int?,
        var nextPage: Int?,
        var nextAble: Boolean?
    ) {
        override fun toString(): String {
            return "PageInfo(page=$page, pageSize=$pageSize, nextPage=$nextPage, nextAble=$nextAble)"
        }
    }
}
