/*
 * Wraps a read-only list of MyKaItem records, each holding nine strings; toString prints the list
 * through each item's own text.
 */
package com.example.jingpinji.model.bean

class MyKaEntity(val list:List<MyKaItem>) {

    /**
     * Being inner, a MyKaItem can only be built from an existing MyKaEntity instance; its toString
     * leaves out use_ts and tips.
     */
    inner class MyKaItem (val id:String, val user_id:String, val explain:String, val name:String, val type_name:String, val money:String, val use_ts:String, val code:String, val tips:String){

        override fun toString(): String {
            return "MyKaItem(id='$id', user_id='$user_id', explain='$explain', name='$name', type_name='$type_name', money='$money', code='$code')"
        }
    }

    override fun toString(): String {
        return "MyKaEntity(list=$list)"
    }
}
