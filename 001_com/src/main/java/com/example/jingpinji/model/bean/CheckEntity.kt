/*
 * Holds three validity flags, each paired with a tips string, and adds a readable toString.
 */
package com.example.jingpinji.model.bean

class CheckEntity(val change_new_valid:Boolean,val new_tips:String,val change_user_valid:Boolean,val change_user_tips:String,val change_type_valid:Boolean,val change_type_tips:String) {

    /**
     * Lists the fields in constructor order, wrapping the string fields in single quotes and
     * leaving booleans bare.
     */
    override fun toString(): String {
        return "CheckEntity(change_new_valid=$change_new_valid, new_tips='$new_tips', change_user_valid=$change_user_valid, change_user_tips='$change_user_tips', change_type_valid=$change_type_valid, change_type_tips='$change_type_tips')"
    }
}
