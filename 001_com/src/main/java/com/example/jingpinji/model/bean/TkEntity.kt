/*
 * Wraps a list of refund entries, each holding order ids, item details, the amount, a status and a
 * reapply flag.
 */
package com.example.jingpinji.model.bean

class TkEntity(var list:List<TkItem>) {
    override fun toString(): String {
        // The list's toString calls TkItem.toString for each entry.
        return "TkEntity(list=$list)"
    }

    class TkItem(var refund_id:String,var name:String,
                 var attr:String,var out_order_id:String,
                 var order_item_id:String, var status:String,
                 var pic:String, var out_order_id_enc:String,
                 var money:String,var apply_num:String,
                 var tips:String,var is_reapply:Boolean,
                 var status_name:String) {
        override fun toString(): String {
            // Prints only five of the thirteen fields; money, tips, pic and the rest are left out.
            return "TkItem(refund_id='$refund_id', name='$name', attr='$attr', out_order_id='$out_order_id', status='$status')"
        }

    }
}
