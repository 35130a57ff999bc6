/*
 * Holds one page of search results, with page and size as strings and suggested categories in
 * suggest.
 */
package com.example.jingpinji.model.bean

//搜索列表
class SearchListEntity(
    var list: MutableList<SearchListItem>,
    var page: String,
    var size: String,
    var suggest: MutableList<CategoryItem>
) {

    override fun toString(): String {
        return "SearchListEntity(list=$list, page='$page', size='$size', suggest=$suggest)"
    }

    /**
     * An inner class, so each CategoryItem keeps a reference to an outer SearchListEntity.
     */
    inner class CategoryItem(
        var id: String,
        var type: String,
        var name: String
    ) {
        override fun toString(): String {
            return "CategoryItem(id='$id', name='$name')"
        }
    }
}
