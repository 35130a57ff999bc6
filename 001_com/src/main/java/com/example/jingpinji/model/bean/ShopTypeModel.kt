/*
 * Groups merchant types by name, with each group listing concrete types that have a picture, title
 * and intro, alongside document links, a tips string and the applied entity type.
 */
package com.example.jingpinji.model.bean

//商家类型的javabbean

class ShopTypeModel(
    val list: List<ShopTypeItem>,
    val doc: MutableList<DocItem>, val tips: String, val apply_entity_type: String
) {

    /**
     * Only list is printed; doc, tips and apply_entity_type are left out.
     */
    override fun toString(): String {
        return "ShopTypeModel(list=$list)"
    }

    /**
     * DocItem and ShopTypeItem are inner classes, so each can only be built from an existing
     * ShopTypeModel instance; ShopTypeSubItem likewise needs a ShopTypeItem.
     */
    inner class DocItem(val title: String, val type: String, val url: String) {

        override fun toString(): String {
            return "DocItem(title='$title', type='$type', url='$url')"
        }

    }

    //商家类型分组
    inner class ShopTypeItem(val name: String, val sub: MutableList<ShopTypeSubItem>) {
        override fun toString(): String {
            return "ShopTypeItem(name='$name', sub=$sub)"
        }

        //商家类型分组中的具体类型
        inner class ShopTypeSubItem(
            val entity_type: String, val pic: String,
            val title: String, val intro: String
        ) {

            override fun toString(): String {
                return "ShopTypeSubItem(entity_type='$entity_type', pic='$pic', title='$title', intro='$intro')"
            }

        }

    }
}
