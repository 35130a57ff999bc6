/*
 * Pairs GoodItem entries with categories, each category holding an id and a name.
 */
package com.example.jingpinji.model.bean

class DZGoodEntity(val list:List<GoodItem>, val category:List<CategoryItem>) {

    class CategoryItem(val id:String,val name:String) {

        override fun toString(): String {
            return "CategoryItem(id='$id', name='$name')"
        }
    }
}
