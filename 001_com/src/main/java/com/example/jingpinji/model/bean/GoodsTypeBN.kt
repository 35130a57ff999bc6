/*
 * Models a category tree in which each GoodsTypeSub has a parent_id and a sub list of nested nodes
 * of the same type.
 */
package com.example.jingpinji.model.bean

class GoodsTypeBN(val list:List<GoodsTypeSub>) {

    /**
     * Declared inner, so each node keeps a reference to an enclosing GoodsTypeBN.
     */
    inner class GoodsTypeSub(
        val id: String,
        val name: String,
        val parent_id: String,
        val icon: String,
        val level: Int,
        val sub: List<GoodsTypeSub>){

        /**
         * Prints sub recursively, so the output covers the whole subtree below this node.
         */
        override fun toString(): String {
            return "GoodsTypeSub(id='$id', name='$name', parent_id='$parent_id', icon='$icon', level=$level, sub=$sub)"
        }
    }

    override fun toString(): String {
        return "GoodsTypeBN(list=$list)"
    }
}
