/*
 * A titled group of MyItemEntity entries; toString prints the title and the whole list.
 */
package com.example.jingpinji.model.bean

class MyEntity(var title:String,var list:List<MyItemEntity>){
    override fun toString(): String {
        return "MyEntity(title='$title', list=$list)"
    }
}
