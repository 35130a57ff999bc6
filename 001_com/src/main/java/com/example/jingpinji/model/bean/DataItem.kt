/*
 * Holds a name with two money amounts, both kept as strings.
 */
package com.example.jingpinji.model.bean

class DataItem(var name:String,var surplus_money:String,var pay_money:String) {

}
