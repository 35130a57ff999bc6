/*
 * Every constructor argument has a default, so MyItemEntity() is valid; toString shows only icon
 * and content.
 */
package com.example.jingpinji.model.bean

class MyItemEntity(var id:Int=0,var icon:Int=0,var content:String="",var num:String=""){
    override fun toString(): String {
        return "MyItemEntity(icon=$icon, content='$content')"
    }
}
