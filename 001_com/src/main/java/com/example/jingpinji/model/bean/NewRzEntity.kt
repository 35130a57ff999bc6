/*
 * Holds merchants as a two-level tree: each merchant carries its own list of goods, and every
 * field is a string. Both nested classes are static, so they can be built without an enclosing
 * instance.
 */
package com.example.jingpinji.model.bean

import androidx.annotation.Keep

@Keep
 class NewRzEntity(
    var list:List<NewRzItem>
) {
    override fun toString(): String {
        return "NewRzEntity(list=$list)"
    }

    class NewRzItem(
    var logo:String,
    var merchant_id:String,
    var name:String,
    var goods_list:List<NewGoodItem>){
   /**
    * merchant_id is repeated on each good, so a good still identifies its merchant when it is read
    * apart from its NewRzItem.
    */
   class NewGoodItem(
    var goods_id:String,
    var name:String,
    var pic:String,
    var sale_count:String,
    var price:String,
    var merchant_id: String
    ){
       override fun toString(): String {
           return "NewGoodItem(goods_id='$goods_id', name='$name', pic='$pic', sale_count='$sale_count', merchant_id='$merchant_id')"
       }
   }

        override fun toString(): String {
            return "NewRzItem(logo='$logo', merchant_id='$merchant_id', name='$name', goods_list=$goods_list)"
        }
    }
}
