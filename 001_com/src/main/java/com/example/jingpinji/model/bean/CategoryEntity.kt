/*
 * Wraps a list of categories, each holding a category_id and a name.
 */
package com.example.jingpinji.model.bean

class CategoryEntity(
    val list: List<CategoryItem>
) {
    /**
     * Declared inner, so each item needs an enclosing CategoryEntity.
     */
    inner class CategoryItem(
        val category_id: String,
        val name: String
    ) {
        override fun toString(): String {
            return "CategoryEntity(category_id='$category_id', name='$name')"
        }
    }
}
