/*
 * Holds a list of complaint summary items and a total kept as a string. Each TsJlItem carries the
 * type, the creation time, and the store's name and logo.
 */
package com.example.jingpinji.model.bean

class TsJlEntity(
    var list: List<TsJlItem>,
    var total: String
) {

    /**
     * Prints the list through each item's own toString.
     */
    override fun toString(): String {
        return "TsJlEntity(list=$list, total='$total')"
    }

    class TsJlItem(
        var id: String,
        var complaint_type: String,
        var complaint_type_name: String,
        var created_at: String,
        var store_name: String,
        var logo: String
    ) {
        override fun toString(): String {
            return "TsJlItem(id='$id', complaint_type='$complaint_type', complaint_type_name='$complaint_type_name', created_at='$created_at', store_name='$store_name', logo='$logo')"
        }
    }
}
