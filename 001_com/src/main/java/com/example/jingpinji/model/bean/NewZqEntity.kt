/*
 * Carries a mutable list of discounted goods with a count and a total. total_num is an Int, while
 * total_money and every per-item price or amount stay strings.
 */
package com.example.jingpinji.model.bean

import androidx.annotation.Keep

@Keep
class NewZqEntity(val list:MutableList<NewZqItem>,val total_num:Int,val total_money:String){
    override fun toString(): String {
        return "NewZqEntity(list=$list, total_num=$total_num, total_money='$total_money')"
    }

    /**
     * As an inner class, each item holds a reference to a NewZqEntity and needs one to be created.
     */
    inner class NewZqItem(
    val goods_id:String,
    val name:String,
    val prime_price:String,
    val reduce_price:String,
    val max_amount:String,
    val sold_amount:String,
    val pic:String,
    val rate:String){
        override fun toString(): String {
            return "NewZqItem(goods_id='$goods_id', name='$name', prime_price='$prime_price', reduce_price='$reduce_price', max_amount='$max_amount', sold_amount='$sold_amount', pic='$pic', rate=$rate)"
        }
    }
}
