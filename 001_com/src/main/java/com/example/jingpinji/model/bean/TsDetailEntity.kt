/*
 * Holds one complaint's details as mutable properties: flat string fields, a GoodEntity, and three
 * nested types for the store, the merchant and the operation-record entries. Every parameter is
 * non-null, so each value must be supplied when the object is built.
 */
package com.example.jingpinji.model.bean

class TsDetailEntity(
    var id: String,
    var id_no: String,
    var complaint_no: String,
    var user_id: String,
    var merchant_id: String,
    var complaint_type: String,
    var harass_type: String,
    var reason: String,
    var order_no: String,
    var order_item_id: String,
    var reason_name: String,
    var status: String,
    var images: String,
    var info: String,
    var complaint_time: String,
    var result: String,
    var result_time: String,
    var is_assign: String,
    var assign_time: String,
    var created_at: String,
    var updated_at: String,
    var complaint_type_name: String,
    var is_in_complaint_time: Int,
    var order_goods_info: GoodEntity,
    var merchant_info: MerInfo,
    var store_info: StoreInfo,
    var opt_record: List<OptItem>
) {
    /**
     * Builds text from a subset of the fields. order_goods_info and each opt_record entry appear
     * through their own toString, while merchant_info and store_info are not included.
     */
    override fun toString(): String {
        return "TsDetailEntity(id='$id', complaint_no='$complaint_no', user_id='$user_id', complaint_type='$complaint_type', harass_type='$harass_type', reason='$reason', order_no='$order_no', order_item_id='$order_item_id', status='$status', images='$images', info='$info', complaint_time='$complaint_time', result='$result', result_time='$result_time', is_assign='$is_assign', assign_time='$assign_time', created_at='$created_at', updated_at='$updated_at', is_in_complaint_time=$is_in_complaint_time, order_goods_info=$order_goods_info, opt_record=$opt_record)"
    }

    /**
     * Store data inside a complaint detail; the toString below prints all seven properties.
     */
    class StoreInfo(
        var id: String,
        var merchant_id: String,
        var name: String,
        var logo: String,
        var credit: String,
        var level_id: String,
        var intro: String
    ) {
        override fun toString(): String {
            return "StoreInfo(id='$id', merchant_id='$merchant_id', name='$name', logo='$logo', credit='$credit', level_id='$level_id', intro='$intro')"
        }

    }

    /**
     * Merchant data for the complaint: status, is_merchant and type are Int, and both timestamps
     * are strings.
     */
    class MerInfo(
        var id: String,
        var name: String,
        var user_id: String,
        var status: Int,
        var is_merchant: Int,
        var type: Int,
        var create_ts: String,
        var update_ts: String
    ) {
        override fun toString(): String {
            return "MerInfo(id='$id', name='$name', user_id='$user_id', status=$status, is_merchant=$is_merchant, type=$type, create_ts='$create_ts', update_ts='$update_ts')"
        }
    }

    /**
     * One entry of opt_record, holding a title, a time and a message, all strings.
     */
    class OptItem(
        var title: String,
        var time: String,
        var message: String
    ) {
        override fun toString(): String {
            return "OptItem(title='$title', time='$time', message='$message')"
        }
    }
}
