/*
 * Holds a list of entries that each pair an id with a name.
 */
package com.example.jingpinji.model.bean

class JYLMEntity(val list:List<JYLMItem>) {
    /**
     * Declared inner, so each JYLMItem keeps a reference to an enclosing JYLMEntity.
     */
    inner class JYLMItem(
        val id: String,
        val name: String
    ){
        override fun toString(): String {
            return "JYLMItem(id='$id', name='$name')"
        }
    }

    override fun toString(): String {
        return "JYLMEntity(list=$list)"
    }
}
