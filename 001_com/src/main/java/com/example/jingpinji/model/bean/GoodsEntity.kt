/*
 * Holds a list of goods items, a list of leaf categories and an Int named last_key.
 */
package com.example.jingpinji.model.bean

class GoodsEntity(var list: List<GoodItem>, var leaf_category:List<ThreeCategory>, var last_key:Int) {
    class ThreeCategory(
        val id: String,
        val name: String,
        val icon: String,
        val level: Int
    ){
        /**
         * Wraps level in quotes even though it is an Int.
         */
        override fun toString(): String {
            return "ThreeCategory(id='$id', name='$name', icon='$icon', level='$level')"
        }
    }

    /**
     * Prints only list; leaf_category and last_key are left out.
     */
    override fun toString(): String {
        return "GoodsEntity(list=$list)"
    }
}
