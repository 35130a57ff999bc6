/*
 * Holds a user's profile summary and one medal block. Money amounts, day counts and the login time
 * are all kept as strings, so any arithmetic needs parsing first. @Keep stops code shrinking from
 * removing or renaming the class and its members.
 */
package com.example.jingpinji.model.bean

import androidx.annotation.Keep

@Keep
class MyMainEntity(
    val nickname:String,
    val signature:String,
    val head_icon:String,
    val first_login_time:String,
    val join_plat_day:String,
    val join_jpj_day:String,
    val exchange_money:String,
    val pay_money:String,
    val contribution:String,
    val get_credit:String,
    val medal:MedalEntity){
    override fun toString(): String {
        return "MyMainEntity(nickname='$nickname', signature='$signature', head_icon='$head_icon', first_login_time='$first_login_time', join_plat_day='$join_plat_day', join_jpj_day='$join_jpj_day', exchange_money='$exchange_money', pay_money='$pay_money', contribution='$contribution', get_credit='$get_credit', memoir=$medal)"
    }

    /**
     * Because this is an inner class, each MedalEntity keeps a reference to its enclosing
     * MyMainEntity and can only be created from one. MedalItem likewise needs a MedalEntity
     * instance.
     */
    inner class MedalEntity(
        var list:List<MedalItem>,
        var have:String,
        var total:String
    ){
        inner class MedalItem(
            val id:String,
            val name:String,
            val pic:String,
            val status:Int,
            val type:Int
        ){

            override fun toString(): String {
                return "MedalItem(id='$id', name='$name', pic='$pic', status=$status, type=$type)"
            }
        }
    }
}
