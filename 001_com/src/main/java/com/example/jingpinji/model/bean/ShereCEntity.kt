/*
 * Holds share data: strings for a QR code, link, tips and mini fields, two ChanEntity flag sets,
 * and a list of GoodItem rows.
 */
package com.example.jingpinji.model.bean

class ShereCEntity(var qrcode:String,var share_url:String,
                   var tips:String,var share_code:String,
                   var mini_logo:String,var mini_id:String,
                   var mini_path:String,var channel: ChanEntity,
                   var zb_icon: ChanEntity, var list: List<GoodItem>,
                   var top_tips:String) {

    /**
     * Holds three Boolean flags; as an inner class, it needs an enclosing ShereCEntity instance.
     */
    inner class ChanEntity(var url:Boolean,var pic:Boolean,var code:Boolean)

    inner class GoodItem(var pic:String,var name:String,var num:Int)
}
