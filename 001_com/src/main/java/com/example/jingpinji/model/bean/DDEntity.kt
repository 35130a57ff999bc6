/*
 * Holds five read-only string fields; toString prints each one in single quotes.
 */
package com.example.jingpinji.model.bean

class DDEntity(val app_id:String,val app_source:String,val dsi:String,val link:String,val pic:String) {

    override fun toString(): String {
        return "DDEntity(app_id='$app_id', app_source='$app_source', dsi='$dsi', link='$link', pic='$pic')"
    }
}
