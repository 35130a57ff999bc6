/*
 * Holds one address entry with mutable selection flags; is_check_new defaults to false when left
 * out.
 */
package com.example.jingpinji.model.bean

class MyAddressItem (
    var consignee: String,
    var address_id: String,
    var address: String,
    var mobile: String,
    var is_set: String,
    var is_change: Boolean,
    var is_check:Boolean,
    var is_check_new:Boolean=false
){
    /**
     * Debug text is labelled AddressItem, shows consignee as name and leaves out is_check_new.
     */
    override fun toString(): String {
        return "AddressItem(name='$consignee', address_id='$address_id', address='$address', mobile='$mobile', is_set='$is_set', is_change=$is_change, is_check=$is_check)"
    }

}
